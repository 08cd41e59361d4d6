/*
 * Server command macro that sends a permission mask and reads back a boolean saying whether access
 * is granted. The route is a shared static, and retries are allowed.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdAccessTest extends CommandMacro
{
  private static final CommandRoute m_route = new CommandRoute(1073741824, 0, 2030, "SRVR_CMD_ACCESS_TEST");

  /**
   * Holds -1 until the constructor sets it; push writes it as a single int.
   */
  private int m_permissions = -1;

  public boolean m_granted;

  protected boolean isRetrySupported()
  {
    return true;
  }

  protected void push(Command cmd)
    throws IOException
  {
    cmd.writeInt(this.m_permissions);
  }

  protected void pop(Command cmd)
    throws IOException
  {
    // Stores the reply in the public m_granted field once the response is read.
    this.m_granted = cmd.readBoolean();
  }

  protected CommandRoute getCommandRoute()
  {
    return m_route;
  }

  public CmdAccessTest(int permissions)
  {
    this.m_permissions = permissions;
  }
}
