package com.caltalix.starteam.vts.comm;

import java.util.EventObject;

/**
 * The event passed to all user-defined listeners for the server commands.
 */
public class ServerCommandEvent extends EventObject
{
    /**
     * Returns the connection's session ID of the executed command.
     */
    public int getSessionID()
    {
        return m_ID;
    }
    /**
     * Returns the command sequential number, which is in essence
     * the number assigned to the command in the course of the 
     * entire session.
     */
    public int getCommandCount()
    {
        return m_nCommand;
    }
    /**
     * Returns the command identifier of the executed command.
     */
    public int getCommandID()
    {
        return m_commandID;
    }
    /**
     * Returns the command name of the executed command.
     */
    public String getCommandName()
    {
        return m_commandName;
    }
    /**
     * Returns the total number of the bytes sent by
     * the executed command.
     */
    public long getBytesSent()
    {
        return m_sent;
    }
    /**
     * Returns the total number of the bytes received as the result of 
     * the executed command.
     */
    public long getBytesReceived()
    {
        return m_received;
    }
    /**
     * Returns command execution time.
     */
    public long getCommandTime()
    {
        return m_time;
    }
    /**
     * Returns a <tt>boolean</tt> flag indicating whether the command has been
     * completed.
     */
    public boolean isCommandFinished()
    {
        return m_bFinished;
    }
    /**
     * Returns a <tt>boolean</tt> flag indicating whether the command has been
     * executed successfully.
     */
    public boolean isSuccessful()
    {
        // Success only means that no error was supplied, so a start event built with a null error
        // also reports success.
        return m_error==null;
    }
    /**
     * Returns the error that has caused the command failure; or null
     * if the command has been completed successfully. 
     */
    public Throwable getError()
    {
        return m_error;
    }
    /**
     * Returns the number of running commands.
     */
    public int getPendingCommandCount()
    {
        return m_nPending;
    }

    //
    // Private members.
    //
    private int m_ID = 0, m_nCommand = 0, m_commandID = 0;
    private String m_commandName = null;
    private boolean m_bFinished = false;
    private Throwable m_error = null;
    /**
     * The byte counts are held as int and only widened to long by the getters.
     */
    private int m_sent = 0, m_received = 0;
    private long m_time = 0;
    private int m_nPending = 0;
    
    /**
     * The NetMonitor becomes the event source. Bytes sent, bytes received and time are copied only
     * for finished commands, so a start event reports 0 for them.
     */
    ServerCommandEvent(NetMonitor nm, boolean bFinished, Throwable error)
    {
        super(nm);    
        m_ID = nm.getSessionID();
        m_nCommand = nm.getCommandNumber();
        m_commandID = nm.getCommandID();
        m_commandName = nm.getCommandName();
        m_bFinished = bFinished;
        if (m_bFinished)
        {
            m_sent = nm.getBytesSent();
            m_received = nm.getBytesReceived();
            m_time = nm.getCommandTime();
        }
        m_error = error;
        // This is a snapshot of the static running count taken at construction time, not a live
        // value.
        m_nPending = NetMonitor.getRunningCommandCount();
    }
}
