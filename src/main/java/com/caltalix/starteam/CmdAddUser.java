/*
 * Creates a user account on the server through the user marshaller. The user ID from the reply is
 * then recorded on the account, and the account is added to the server's administration, so
 * registration happens only after the reply is read.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.UserMarshaller;

import java.io.IOException;

class CmdAddUser extends CmdMacroGlobalServiceCommand {
  private static final CommandRoute m_route =
    new CommandRoute(
	  1073741824,
	  0, 
	  2025,
          "SRVR_CMD_ADD_EDIT_USER_INFO");
  
  private UserAccount m_User;
  private UserMarshaller m_marshaller;
  private Server m_server;
  
  protected boolean isRetrySupported()
  { return isRetrySupportedForEditCommand(); }
  
  protected void push(Command cmd)
    throws IOException
  {
    // The constant 1 is written before the account data as part of the request layout, as in
    // CmdAddGroup.
    cmd.writeInt(1);
    m_marshaller.writeUserAccount(cmd, m_User);
  }
  
  protected void pop(Command cmd)
    throws IOException
  {
    m_marshaller.setUserID(cmd.readInt(), m_User);
    m_server.getAdministration().addUserAccount(m_User);
  }
  
  protected CommandRoute getCommandRoute()
  { return m_route; }
    
  public CmdAddUser(Server server, UserAccount User)
  {
    super(server, 0);
    m_server = server;
    m_User = User;
    m_marshaller = new UserAccountMarshaller(server);
  }    
}
