/*
 * Carries a command's routing data; CommandMacro.prepare ORs its flag into the compression and
 * encryption bits and hands the command, service and name to the connection.
 */
package com.caltalix.starteam.vts.comm;

public class CommandRoute
{
    private int m_flag = 0;
    private int m_service = 0;
    private int m_command = 0;
    private String m_commandName;

    public int getFlag()
    {
        return m_flag;
    }

    public int getService()
    {
        return m_service;
    }

    public int getCommand()
    {
        return m_command;
    }
    
    public String getCommandName()
    {
        return m_commandName;
    }

    /**
     * Fields are set only here, so a route never changes after creation.
     */
    public CommandRoute(int flag, int service, int command, String commandName)
    {
        m_flag = flag;
        m_service = service;
        m_command = command;
        m_commandName = commandName;
    }
}
