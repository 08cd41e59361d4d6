package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.vts.comm.Command;

import java.io.IOException;

/**
 * <CODE>ChangeInfo</CODE> represents both the set of information used to revert
 * a change back onto an item and the metadata necessary to display the revisions at
 * top down tree display.
 */
public class ChangeInfo
{
	private static final String EMPTY=""; 	// string optimization

	// ============================================================================
	// Data Members
	// ============================================================================

	/** The item ID of the item we are describing. */
	private int    m_dwID = -1;	
	/** The new revision of the item after a change was made to the tip. */
	private int    m_nRevision = 0;		
	/** The comment that accompanies this revision.  That is, the comment the user provide when they modified the item. */
	private int    m_dwCommentID = -1;
	/** The user who made the change. */
	private int    m_dwUserID = -1;
	/** The time the change took place. */
	private double m_fTime = 0.0;
	/** In a multi-level branch/revision view, this specifies the path of this depth. */
	private int    m_dwPathRevision = 0;	
	/** The view that this info pertains to. */
	private int    m_dwViewID = -1;
	/** The dot notation as of this change */
	private String m_DotNotation;	
	
	// ============================================================================
	// Accessors to Our Data Members
	// ============================================================================

	/**
	 * Returns a vault item ID describing the item which this info applies to.
	 */
	public int getID()
	{
		return m_dwID;
	}

	/**
	 * Returns the revision to which the item was created (after the modificiation).
	 */
	public int getRevision()
	{
		return m_nRevision;
	}

	/**
	 * Returns a vault comment ID that applies to this change.
	 */
	public int getCommentID()
	{
		return m_dwCommentID;
	}

	/**
	 * Returns the vault User ID of the user who made this change.
	 */
	public int getUserID()
	{
		return m_dwUserID;
	}

	/**
	 * Returns the time at which this change took place.
	 */
	public double getTime()
	{
		return m_fTime;
	}

	/**
	 * Returns the depth in the tree of this specified by this change, as
	 * far as dotted notation is concerned.
	 */
	public int getPathRevision()
	{
		return m_dwPathRevision;
	}

	/**
	 * Returns the view ID associated with this change.
	 */
	public int getViewID()
	{
		return m_dwViewID;
	}

	/**
	 * Returns the dot notation of this change.
	 */
	public String getDotNotation()
	{
		return m_DotNotation;
	}

	/**
	 * Dump the changeInfo, one field per line.
	 */
	public String toString()
	{
		String eol=System.getProperty("line.separator");
		StringBuffer buffer = new StringBuffer(100);
		
		buffer.append(super.toString()+eol);
		buffer.append(" ID: "+m_dwID+eol);
		buffer.append(" Revision: "+m_nRevision+eol);
		buffer.append(" CommentID: "+m_dwCommentID+eol);
		buffer.append(" UserID: "+m_dwUserID+eol);
		buffer.append(" Time: "+m_fTime+eol);
		buffer.append(" PathRevision: "+m_dwPathRevision+eol);
		buffer.append(" ViewID: "+m_dwViewID+eol);
		buffer.append(" DotNotation: "+m_DotNotation+eol);
		
		return buffer.toString();
	}
	
	// ============================================================================
	// Model methods.  These are the interface for buildig objects and converting
	// to streams and back.
	// ============================================================================
	
	public static ChangeInfo read(Command command)
		throws IOException
	{
		ChangeInfo that = new ChangeInfo();	
		that.readGuts(command);
		return that;
	}
	
	public void readGuts(Command command)
		throws IOException
	{
		m_dwID =           command.readInt();
        m_nRevision =      command.readInt();
        m_dwCommentID =    command.readInt();
        m_dwUserID =       command.readInt();
        m_fTime =          command.readTime();
        m_dwPathRevision = command.readInt();
        m_dwViewID =       command.readInt();
        m_DotNotation =    command.readString();
	}
	

	/**
	 * This is written back to the server.
	 */
	public void writeGuts(Command command)
		throws IOException
	{
        command.writeInt(m_dwID);
        command.writeInt(m_nRevision);
        command.writeInt(m_dwCommentID);
        command.writeInt(m_dwUserID);
        command.writeTime(m_fTime);
        command.writeInt(m_dwPathRevision);
        command.writeInt(m_dwViewID);
        command.writeString(m_DotNotation);		
	}

	// ============================================================================
	// Constructors.
	// ============================================================================


	public ChangeInfo(int dwID,int nRevision,int dwCommentID,int dwUserID,double fTime)
	{
		m_dwID=			dwID;
		m_nRevision=	nRevision;
		m_dwCommentID=	dwCommentID;
		m_dwUserID=		dwUserID;
		m_fTime=		fTime;
		m_dwPathRevision= -1;
		m_dwViewID=		-1;
		m_DotNotation=	EMPTY;
	}

	public ChangeInfo(int dwID, 		int nRevision, 		int dwCommentID,
				 	  int dwUserID,		double fTime,		int dwPathRevision,
				 	  int dwViewID, 	String DotNotation)
	{
		m_dwID=dwID;
		m_nRevision=nRevision;
		m_dwCommentID=dwCommentID;
		m_dwUserID=dwUserID;
		m_fTime=fTime;
		m_dwPathRevision=dwPathRevision;
		m_dwViewID = dwViewID;
		m_DotNotation=DotNotation;
	}
	
	public ChangeInfo()
	{
	}		
}
