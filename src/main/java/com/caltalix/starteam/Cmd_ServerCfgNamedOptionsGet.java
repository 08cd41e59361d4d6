/*
 * Sends a list of option keys to the server and reads back a table of key to value. push writes
 * the keys into the request and pop builds a fresh table from the reply. getOptions then returns
 * that table, which stays null until a reply has been read.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;
import java.util.Hashtable;

class Cmd_ServerCfgNamedOptionsGet
  extends CmdMacroServerCommand
{
  private String[] m_keys = null;
  private Hashtable m_options = null;
  private final CommandRoute m_route = new CommandRoute(m_commandRouteFlag, 0, 51, "SRVR_CMD_CONFIGURATION_GET");

  protected boolean isRetrySupported()
  {
    return true;
  }

  public Hashtable getOptions()
  {
    return this.m_options;
  }

  protected void push(Command command)
    throws IOException
  {
    command.writeStringArray(this.m_keys);
  }

  protected void pop(Command command)
    throws IOException
  {
    // The reply is a count followed by that many key/value string pairs, read in order; a key that
    // appears twice keeps its last value because Hashtable.put replaces the earlier one.
    int count = command.readInt();
    this.m_options = new Hashtable();
    String key = null;
    String value = null;
    for (int i = 0; i < count; i++)
    {
      key = command.readString();
      value = command.readString();
      this.m_options.put(key, value);
    }
  }

  protected CommandRoute getCommandRoute()
  {
    return this.m_route;
  }

  public Cmd_ServerCfgNamedOptionsGet(Server server, String[] keys)
  {
    super(server, 0);
    // A null key array becomes an empty array, so push never writes a null array.
    if (keys == null)
      this.m_keys = new String[0];
    else
      this.m_keys = keys;
  }
}
