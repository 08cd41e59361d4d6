/*
 * Fetches the server's log and copies it into a caller-supplied file stream. The constructor
 * records whether the server is localized and uses that flag to translate the requested log mode
 * before anything is sent. push then writes the type, an optional locale and the mode. pop reads
 * the reply under the same flag, so the request and reply layouts always agree.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.util.StreamUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

class CmdGetLog extends CmdMacroServerCommand
{
	// m_nLogType
	public static final int LOG_ALL        = 0xFFFF;
	public static final int LOG_MESSAGES   = 0x1001;
	public static final int LOG_WARNINGS   = 0x1002;
	public static final int LOG_EXCEPTIONS = 0x1004;
	public static final int LOG_ASSERTIONS = 0x1008;
	
	// m_nLogMode
	public static final int LOG_MODE_ALL = 0;
	public static final int LOG_MODE_ERRORS = 1;
	
	/**
	 * Sent to the server exactly as passed to the constructor, with no translation.
	 */
	private int     m_nLogType    = 0;
	private int     m_nLogMode    = 0;

	/**
	 * Written to the request only when the server is localized, and ignored otherwise.
	 */
	private int     m_localeInfo  = 0;

    private FileOutputStream m_out         = null;
	/**
	 * Set once in the constructor, and read by getNewLogMode, push and pop to pick the translation
	 * and the request and reply layouts.
	 */
	private boolean m_bServerLocalized = false;
    /**
     * Stays null unless pop has run against a localized server.
     */
    private Locale  m_serverLocale = null;

	public Locale getServerLocale()
    {
        return m_serverLocale;
    }
    
    protected boolean isRetrySupported()
	{
		return isRetrySupportedForEditCommand();
	}

	// Translates an old-style log mode into the mode sent to the server.
	private int getNewLogMode(int oldLogMode)
	{
		// On a non-localized server only LOG_MODE_ERRORS survives as 1, and every other value, old
		// bitmasks included, collapses to 0.
		int logMode = oldLogMode;
		
		if (m_bServerLocalized)
		{
			// The named modes are rewritten as bit sets: 0 becomes 15 (all four bits) and 1
			// becomes 12 (bits 4 and 8).
			if (oldLogMode == LOG_MODE_ALL)
				logMode = 15;
			else if (oldLogMode == LOG_MODE_ERRORS)	
				logMode = 12;
			else if (oldLogMode < LOG_MESSAGES)
				// The index of the checkbox has been passed. 
				logMode = oldLogMode;
			else
			{
				// Some bitwise from older version has been passed. Translate it.
				logMode = 0;
				// LOG_ALL maps to the same 15 that LOG_MODE_ALL produces.
				if (oldLogMode == LOG_ALL)
				{
					logMode = 15;
				}
				else
				{
					// Only the low four bits are tested; for example 0x1003 gives type 3, which
					// matches LOG_MESSAGES and LOG_WARNINGS, so the result is 1 | 2 = 3.
					int type = oldLogMode & 0xF;
					
					if ((type & LOG_MESSAGES) != 0)
						logMode |= 1;
					if ((type & LOG_WARNINGS) != 0)
						logMode |= 2;
					if ((type & LOG_EXCEPTIONS) != 0)
						logMode |= 4;
					if ((type & LOG_ASSERTIONS) != 0)
						logMode |= 8;	
				}
			}
		}
		else
		{
			if (oldLogMode == LOG_MODE_ERRORS)
				logMode = 1;
			else
				logMode = 0;
		}
		
		return logMode;
	}
	
    /**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#push(com.caltalix.starteam.vts.comm.Command)
	 */
	protected void push(Command cmd) throws IOException
	{
		cmd.writeInt(m_nLogType);
		
		// pop reads a locale back under the same condition, keeping request and reply in step.
		if (m_bServerLocalized)
			cmd.writeInt(m_localeInfo);	
		
		cmd.writeInt(m_nLogMode);
	}

    /**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#pop(com.caltalix.starteam.vts.comm.Command)
	 */
	protected void pop(Command cmd) throws IOException
	{
		if (m_bServerLocalized)
		{
			// The reply starts with the locale that getServerLocale later returns, and the log
			// bytes follow as a chunk stream copied in 2048-byte blocks.
			m_serverLocale = cmd.readLocale();
			StreamUtils.bufferedTransfer(cmd.getChunkStream(), m_out, 2048); // Read stream and write bytes
			// m_out is flushed but never closed here, so the caller that passed it in keeps
			// ownership of it.
			m_out.flush();
		}
		else
		{
			cmd.readStream(m_out);
	        m_out.flush();	
		}
	}

    /**
	 * @see com.caltalix.starteam.vts.comm.CommandMacro#getCommandRoute()
	 */
	private final CommandRoute m_route =
		 new CommandRoute(m_commandRouteFlag, 0, 2046, "SRVR_CMD_GET_LOG");

    /**
     * The route is built by an instance initializer, which runs after the superclass constructor,
     * so it captures m_commandRouteFlag as that constructor left it.
     */
    protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

    public CmdGetLog(Server server, int nLogType, int nLocaleID, int nLogMode, FileOutputStream out)
    {
        super(server, 1);
        m_bServerLocalized = server.getSupportedFeatures().isServerLocalized();
        m_nLogType = nLogType;
        // nLogMode is stored already translated, so push sends the server's form of the mode.
        m_nLogMode = getNewLogMode(nLogMode); // Translate old log mode to new log mode (must do after m_bServerLocalized is initialized by previous statement)
		m_localeInfo = nLocaleID;
        m_out = out;
    }
}
