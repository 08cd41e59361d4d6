/*
 * Sends a file archive conversion command for a single item. push writes the item ID as a
 * one-element int array, then a 0, then the mode, and pop reads nothing from the reply. Retry
 * follows the superclass's edit-command rule, and the route is fixed per instance.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;

class File_CmdArchiveConversion extends CmdMacroComponentSpecificCommand
{
  public boolean isRetrySupported()
  {
    return isRetrySupportedForEditCommand();
  }
  
  protected void push(Command command)
    throws java.io.IOException
  {
    command.writeIntArray(new int[]{m_itemID});
    command.writeInt(0);
    command.writeInt(m_mode);
  }

  protected void pop(Command command)
    throws java.io.IOException
  {
  }
 
  protected CommandRoute getCommandRoute()
  {
    return m_route;
  }


  
  private int m_itemID;
  private int m_mode;
  
  private final CommandRoute m_route =
    new CommandRoute(Integer.MIN_VALUE,0,10123,"FILE_CMD_ARCHIVE_CONVERSION");
  
  
  public File_CmdArchiveConversion(
    Server server, View view, int compID, int itemID, int mode)
  {
    super(server, view, compID);
    m_itemID = itemID;
    m_mode   = mode;
  }
}
