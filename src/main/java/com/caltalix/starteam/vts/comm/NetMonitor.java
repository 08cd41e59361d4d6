/*
 * Tracks timing and byte counts of network commands and reports them to one output delegate (an
 * AWT window, the console or a file) and to registered ServerCommandListeners. The delegate, the
 * on flag, the listener list, the running-command count and the session counter are static and
 * shared by every instance. on, onConsole and onFile replace the delegate through kill. Each
 * instance follows one command at a time: start resets its counters and marks it running, wrote
 * and read add bytes, and end or error stops it and notifies listeners. Nothing is recorded while
 * m_On is false, which holds exactly when there is neither a delegate nor a listener.
 */
package com.caltalix.starteam.vts.comm;

import java.io.File;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

public class NetMonitor
{
    //  Static data
    private static int	            m_nextID           = 0;
    /**
     * Read without a lock by println, start, wrote, read, error and end as a cheap gate; every
     * static method that changes the delegate or the listeners recomputes it.
     */
    private static boolean          m_On               = false;
    private static NetMonitorImpl 	m_delegate         = null;
    /**
     * Number of instances between start and end or error, across all threads; tally keeps it from
     * going below zero.
     */
    private static int              m_nTotalRunning    = 0;
    /**
     * Also serves as the lock for adding, removing and notifying listeners.
     */
    private static Vector			m_listeners        = new Vector();

    //  Instance data
    private boolean     m_bRunning     = false;
    private long        m_Start        = 0L;
    private long        m_End          = 0L;
    // Bytes sent/got in the LAST command
    private int         m_Sent         = 0;
    private int         m_Got          = 0;
    private int         m_ID           = 0;
    /**
     * Number of start calls this instance has seen, unlike m_commandID, which is the command code
     * passed to start.
     */
    private int 		m_nCommand	   = 0;
    private int         m_commandID    = 0;
    private String      m_commandName  = null;


    //  Static methods

    public static synchronized void on()
    {
        // kill destroys the previous delegate first, closing its window or file, so only one
        // delegate is live at a time.
        kill();
        m_On = true;
        m_delegate = new NetMonitorGUI();
    }

    public static synchronized void onConsole()
    {
        kill();
        m_On = true;
        m_delegate = new NetMonitorConsole();
    }

    public static synchronized void onFile(File outfile)
    {
        kill();
        m_On = true;
        m_delegate = new NetMonitorFile(outfile);
    }

    public static synchronized void kill()
    {
        if(m_delegate != null)
        {
            m_delegate.destroy();
            m_delegate = null;
        }

        // Stays on without a delegate if listeners are registered, because they are still notified
        // from start, end and error.
        m_On = (m_listeners.size() > 0);
    }

    /**
     * Puts the marker before the line end, so each message ends with the platform separator: with
     * separator \n, "abc\n" becomes "abc>> \n", and "abc" becomes "abc>> " and then gets the \n
     * added.
     */
    public static void println(String message)
    {
        if(m_On)
        {
            String    marker = ">> ";
            String    strChkEOL = System.getProperty("line.separator");
            String        strMessageOut = message.endsWith(strChkEOL)
                ? message.substring(0, message.length() - strChkEOL.length()) + marker + strChkEOL
                : message+marker;

            if(!strMessageOut.endsWith(strChkEOL))
            {
                strMessageOut = strMessageOut + strChkEOL;
            }

            // Copied to a local so a concurrent kill that nulls m_delegate cannot slip in between
            // the null check and the call; locking the delegate keeps messages from different
            // threads from interleaving.
            NetMonitorImpl    monitor = m_delegate;

            if(monitor != null)
            {
                synchronized(monitor)
                {
                    monitor.display(strMessageOut);
                }
            }
        }
    }

    public static synchronized int getRunningCommandCount()
    {
        return m_nTotalRunning;
    }

    public static synchronized void addServerCommandListener(ServerCommandListener li)
    {
    	// The vector lock is taken as well because onStart, onEnd and onError lock on the vector,
    	// not on the class, while they iterate.
    	synchronized (m_listeners)
    	{
	    	m_listeners.addElement(li);
	    	m_On = true;
	    }
    }

    public static synchronized void removeServerCommandListener(ServerCommandListener li)
    {
    	synchronized (m_listeners)
    	{
    		m_listeners.removeElement(li);
    		// Monitoring stays on while a delegate exists, even after the last listener is
    		// removed.
    		m_On = (m_delegate != null) || (m_listeners.size() > 0);
    	}
    }

    private static synchronized int getNextSessionID()
    {
        return ++m_nextID;
    }

    /**
     * Counts a command as started (true) or finished (false); extra finishes leave the count at
     * zero.
     */
    private static synchronized void tally(boolean bOnOrOff)
    {
        if(bOnOrOff)
        {
            ++m_nTotalRunning;
        }
        else if(m_nTotalRunning > 0)
        {
            --m_nTotalRunning;
        }
    }

    /**
     * Resets this instance for a new command and reports it; if start comes again before end, the
     * running count is not raised a second time. Example message for revision 3: "Start: (rev 3)
     * name ".
     */
    void start(int nCommand, String commandName, short revisionLevel)
    {
        if(m_On)
        {
            synchronized(this)
            {
                m_Start = System.currentTimeMillis();
                ++m_nCommand;

                m_commandID = nCommand;
                m_commandName = commandName;
                // Byte counts cover only the latest command, so earlier totals are discarded here.
                m_Sent = m_Got = 0;
                // Setting m_End to m_Start makes getCommandTime read 0 until end or error.
                m_End = m_Start;

                if(!m_bRunning)
                {
                    tally(true);
                    m_bRunning = true;
                }

                // Values are passed as strings so MessageFormat prints them without locale
                // grouping separators.
                String message = MessageFormat.format("Start: (rev {0})" + " {1} ",
                                                       new Object[] { Short.toString(revisionLevel), commandName });

                NetMonitorImpl    monitor = m_delegate;

                if(monitor != null)
                {
                    synchronized(monitor)
                    {
                        monitor.showVM();
                        monitor.display(message);
                    }
                }

                onStart();
            }
        }
    }

    /**
     * Bytes are added only while monitoring is on, so traffic that happens while it is off is
     * never counted.
     */
    void wrote(int numBytes)
    {
        if(m_On)
        {
            synchronized(this)
            {
                m_Sent += numBytes;
            }
        }
    }

    void read(int numBytes)
    {
        if(m_On)
        {
            synchronized(this)
            {
                m_Got += numBytes;
            }
        }
    }

    /**
     * Stops a running command like end, but writes no timing message to the delegate; listeners
     * get an event carrying the throwable. Does nothing if the command is not running, so an error
     * after end is ignored.
     */
    void error(Throwable e)
    {
    	if (m_On)
    	{
			synchronized (this)
			{
				if (m_bRunning)
				{
                    m_End = System.currentTimeMillis();

					tally(false);
					m_bRunning = false;

					onError(e);
				}
			}
    	}
    }

    /**
     * Only the first end after start reports, e.g. "Time: 120 millis; Sent: 300 bytes; Got: 40
     * bytes"; later calls find m_bRunning false and do nothing.
     */
    void end()
    {
        if(m_On)
        {
			synchronized(this)
			{
	             if(m_bRunning)
	             {
	                 m_End = System.currentTimeMillis();

	                 tally(false);
	                 m_bRunning = false;

	                 String     newline = System.getProperty("line.separator");
	                 String message = MessageFormat.format("Time: {0} millis; Sent: {1} bytes; Got: {2} bytes",
	                                                        new Object[] { Long.toString (m_End - m_Start),
	                                                                       Integer.toString (m_Sent),
	                                                                       Integer.toString (m_Got) });
	                 NetMonitorImpl    monitor = m_delegate;

	                 if(monitor != null)
	                 {
	                     synchronized(monitor)
	                     {
	                         monitor.showVM();
	                         monitor.display(message + newline);
	                    }
	                 }

	                 onEnd();
	             }
			}
        }
    }

    /**
     * Builds the memory line shown by the GUI delegate from the Runtime totals, in bytes.
     */
    static String getVMEM()
    {
        long    nTotal = Runtime.getRuntime().totalMemory();
        long    nFree = Runtime.getRuntime().freeMemory();
        String  strMessage = MessageFormat.format("Memory: Total: {0}; Free: {1}",
                                                   new Object[] { Long.toString (nTotal),
                                                                  Long.toString (nFree) });
        return strMessage;
    }

    /**
     * The unlocked size check skips the lock when nobody listens. One event object is shared by
     * all listeners, and any Throwable a listener throws is discarded, so the remaining listeners
     * are still called and the command is not disturbed.
     */
    private void onStart()
    {
	    if(m_listeners.size() > 0)
	    {
			synchronized (m_listeners)
			{
				ServerCommandEvent event = new ServerCommandEvent(this, false, null);

				for (Enumeration elements = m_listeners.elements(); elements.hasMoreElements();)
				{
					ServerCommandListener li = (ServerCommandListener)elements.nextElement();
					try {
						try {
							li.start(event);
						}
						catch (Throwable e){ }
					}
					catch (Exception e){}
				}
			}
		}
    }

    private void onEnd()
    {
	    if(m_listeners.size() > 0)
	    {
			synchronized (m_listeners)
			{
				ServerCommandEvent event = new ServerCommandEvent(this, true, null);

				for (Enumeration elements = m_listeners.elements(); elements.hasMoreElements();)
				{
					ServerCommandListener li = (ServerCommandListener)elements.nextElement();
					try {
						try {
							li.end(event);
						}
						catch (Throwable e){ }
					}
					catch (Exception e){}
				}
			}
		}
    }

    /**
     * Same pattern as onEnd, but the event carries the throwable passed to error.
     */
    private void onError(Throwable t)
    {
	    if(m_listeners.size() > 0)
	    {
			synchronized (m_listeners)
			{
				ServerCommandEvent event = new ServerCommandEvent(this, true, t);

				for (Enumeration elements = m_listeners.elements(); elements.hasMoreElements();)
				{
					ServerCommandListener li = (ServerCommandListener)elements.nextElement();
					try {
						try {
							li.error(event);
						}
						catch (Throwable e){ }
					}
					catch (Exception e){}
				}
			}
		}
    }

    int getSessionID()
    {
        return m_ID;
    }

    int getCommandNumber()
    {
    	return m_nCommand;
    }

    int getCommandID()
    {
    	return m_commandID;
    }

    String getCommandName()
    {
    	return m_commandName;
    }

    int getBytesSent()
    {
    	return m_Sent;
    }

    int getBytesReceived()
    {
    	return m_Got;
    }

    /**
     * Elapsed milliseconds of the last command; 0 from start until end or error.
     */
    long getCommandTime()
    {
    	return m_End - m_Start;
    }

    /**
     * Only assigns a new unique session ID; monitoring begins with start.
     */
    NetMonitor(Command cmd)
    {
        m_ID = getNextSessionID();
    }

}
