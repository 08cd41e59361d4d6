/*
 * Sends a table of string options to the server as a configuration-set request. push writes the
 * entry count and then each key followed by its value, and pop reads nothing from the reply.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

class Cmd_ServerCfgNamedOptionsSet
  extends CmdMacroServerCommand
{
  private Hashtable m_options = null;
  private final CommandRoute m_route = new CommandRoute(m_commandRouteFlag, 0, 52, "SRVR_CMD_CONFIGURATION_SET");

  protected boolean isRetrySupported()
  {
    return true;
  }

  protected void push(Command command)
    throws IOException
  {
    // The count is written first so the reader knows how many key/value pairs follow; keys and
    // values are cast to String, so any other type in the table throws ClassCastException here.
    command.writeInt(this.m_options.size());
    Enumeration keys = this.m_options.keys();
    while (keys.hasMoreElements())
    {
      String key = (String)keys.nextElement();
      command.writeString(key);
      command.writeString((String)this.m_options.get(key));
    }
  }

  protected void pop(Command command)
    throws IOException
  {
  }

  protected CommandRoute getCommandRoute()
  {
    return this.m_route;
  }

  public Cmd_ServerCfgNamedOptionsSet(Server server, Hashtable options)
  {
    super(server, 0);
    // The table is stored by reference, so entries changed after construction but before push are
    // what get sent.
    this.m_options = options;
  }
}
