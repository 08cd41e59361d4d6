package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;

import java.io.IOException;

/**
 * Identifies a revision of an item.
 * 
 */
public class RevisionID
{
  /**
   * -1 is the default for both fields; for the revision, -1 means the tip.
   */
  private int m_objectID = -1;

  private int m_revision = -1;

  public RevisionID( int i, int r )
  {
    m_objectID = i;
    m_revision = r;
  }

  /**
   * Returns the ObjectID of the item that this revision ID refers to.
   * 
   * @return The ObjectID of the item that this revision ID refers to.
   */
  public int getObjectID()
  {
    return m_objectID;
  }

  /**
   * Sets the ObjectID of the item that this revision ID refers to.
   * 
   * @param v
   *          The ObjectID of the item that this revision ID refers to.
   */
  public void setObjectID( int v )
  {
    m_objectID = v;
  }

  /**
   * @return the actual revision of this object. Value will be -1 if it
   *         represents the tip revision.
   */
  public int getRevision()
  {
    return m_revision;
  }

  /**
   * Sets the actual revision of this object. Value will be -1 if it
   * represents the tip revision.
   * 
   * @param v
   *          actual revision number.
   */
  public void setRevision( int v )
  {
    m_revision = v;
  }

  /**
   * Determines whether this revision ID refers to the tip revision (i.e. the
   * most recent version) of the item, as opposed to a particular version.
   * 
   * @return True if this revision ID refers to the tip revision of the item,
   *         False otherwise.
   */
  public boolean isTip()
  {
    // Any other value, including other negative numbers, counts as a specific revision.
    return m_revision == -1;
  }

  public String toString()
  {
    return "[RevID: " + m_objectID + " : " + m_revision + "]"; //$NON-NLS-1$
  }

  /*=========================================================================
   * static method(s) used to marshall PDUs
   *=======================================================================*/

  static RevisionID read( Command cmd )
      throws IOException
  {
    // Java evaluates arguments left to right, so the first int read is the object ID and the
    // second is the revision, the same order writeGuts() writes them.
    return new RevisionID( cmd.readInt(), cmd.readInt() );
  }

  void writeGuts( Command cmd )
      throws IOException
  {
    // This write order must stay in step with read().
    cmd.writeInt( m_objectID );
    cmd.writeInt( m_revision );
  }
}
