/*
 * Creates a folder and its whole subtree on the server in one request, then stores the returned
 * item IDs on each folder. The constructor flattens the tree depth-first, with each parent before
 * its children. push sends names and child counts in that order, and pop assigns IDs by the same
 * index, so the flattened list must not change between push and pop.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.util.Assert;

import java.io.IOException;
import java.util.Vector;

class CmdAddFolders extends CommandMacro {
  private static final CommandRoute m_route =
    new CommandRoute(
	  Integer.MIN_VALUE,
	  0, 
	  10023, 
          "PROJ_CMD_ADD_FOLDERS");
  
  private Folder m_folder;
  private Vector m_flattenedFolders=null;
  
  protected boolean isRetrySupported()
  { return isRetrySupportedForEditCommand(); }
    
  protected CommandRoute getCommandRoute() {
    return m_route;
  }
  
  protected void push(Command cmd) throws IOException {
    cmd.writeInt(m_folder.getParentFolder().getItemID());
    cmd.writeString(m_folder.getName());
    cmd.writeString(m_folder.getDefaultPathFragment());
    cmd.writeString(m_folder.getDescription()==null?"":m_folder.getDescription());
    cmd.writeInt(m_flattenedFolders.size());
    for( int i=0; i< m_flattenedFolders.size(); i++ )
    {
      Folder fld=(Folder)m_flattenedFolders.elementAt(i);
      cmd.writeString(fld.getName());
    }

    // Names in pre-order plus each folder's child count give the tree's shape. For example, A with
    // children B (which holds C) and D gives the order A, B, C, D with counts 2, 1, 0, 0.
    cmd.writeInt(m_flattenedFolders.size());
    for( int i=0; i< m_flattenedFolders.size(); i++ )
    {
      Folder fld=(Folder)m_flattenedFolders.elementAt(i);
      cmd.writeInt(fld.getSubFolderCount());
    }
  }
  
  protected void pop(Command cmd) throws IOException {
    int nCount = cmd.readInt();
    if( nCount != m_flattenedFolders.size() )
    {
      Assert.internalError("CmdAddFolders.pop(), count=" + nCount + ", m_flattenedFolders.size()=" + m_flattenedFolders.size() + ".");
    }
    Folder fld;
    for( int i=0; i< nCount; i++ )
    {
      int nID=cmd.readInt();
      fld=(Folder)m_flattenedFolders.elementAt(i);
      fld.setItemID(nID);
    }
  }

  /**
   * Recursion depth equals the depth of the folder tree.
   */
  private void flattenFolders(Folder folder)
  {
    m_flattenedFolders.addElement(folder);
    Folder[] folders=folder.getSubFolders();
    for( int i=0; i < folders.length; i++ )
    {
      flattenFolders(folders[i]);
    }
  }

  public CmdAddFolders(Folder folder)
  {
    m_folder=folder;
    m_flattenedFolders = new Vector();
    flattenFolders(m_folder);
  }
}
