/*
 * Creates a group account on the server by writing it through a group marshaller. The reply's
 * group ID is then set on the account, and the account is registered with the server's
 * administration object, so the local entry appears only after a successful reply.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.GroupMarshaller;

import java.io.IOException;

class CmdAddGroup extends CmdMacroSecureServerCommand {
  private static final CommandRoute m_route =
    new CommandRoute(
	  1073741824,
	  0, 
	  2022,
          "SRVR_CMD_ADD_EDIT_GROUP_INFO");

  private GroupAccount m_group;
  private GroupMarshaller m_marshaller;
  private Server m_server;
    
  protected boolean isRetrySupported()
  { return isRetrySupportedForEditCommand(); }
  
  protected void push(Command cmd)
    throws IOException
  {
    // The constant 1 is part of the request layout and must precede the account data.
    cmd.writeInt(1);
    m_marshaller.writeGroupAccount(cmd,m_group);
  }
  
  protected void pop(Command cmd)
    throws IOException
  {
    m_marshaller.setGroupID(cmd.readInt(), m_group);
    m_server.getAdministration().addGroupAccount(m_group);
  }
  
  protected CommandRoute getCommandRoute()
  { return m_route; }
    
  public CmdAddGroup(Server server, GroupAccount group)
  {
    super(server, true);
    m_server = server;
    m_group  = group;
    m_marshaller = new GroupAccountMarshaller(server);
  }    
}
