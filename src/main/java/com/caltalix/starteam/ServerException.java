package com.caltalix.starteam;

import com.caltalix.starteam.names.ExceptionUtils;
import com.caltalix.util.OLEDate;

import java.util.Hashtable;

/**
 * A ServerException is thrown from within the Server class.
 */
public class ServerException extends RuntimeException
{
    // I N S T A N C E    V A R I A B L E S

    private transient String m_className     = null;
    private transient String m_errorSource   = null;
    private transient int    m_errorCode     = -1;
    private transient String m_errorMessage  = null;
    private transient String m_englishMessage = null;

    // Time (and other info) can be gotten from an entry in the server's error log:
    private transient boolean    m_logged     = false;
    private transient double     m_loggedTime = 0;  //Always in OLE Variant format
    private transient int        m_logEntry   = -1; //Error index number in event log.
    private transient Hashtable  m_auxdata    = new Hashtable();


    // S T A T I C   F A C T O R Y   M E T H O D S
    // Creates an exception of the proper subtype from exception information
    static public ServerException forError(Server server, final String className,
                                           final String errorSource, final int errorCode,
                                           final String errorMessage, final boolean isLogged,
                                           final double loggedTime, final int logEntryIndex,
                                           final java.util.Hashtable auxData)
    {
        // Create exception of proper subtype
        LogonException e1 =
            LogonException.get(server, className, errorSource, errorCode, errorMessage, isLogged, loggedTime, logEntryIndex, auxData);
        if (e1 != null) return e1;
        ServerUnavailableException e2 =
            ServerUnavailableException.get(server, className, errorSource, errorCode, errorMessage, isLogged, loggedTime, logEntryIndex, auxData);
        if (e2 != null) return e2;
        ItemNotFoundException e3 =
            ItemNotFoundException.get(server, className, errorSource, errorCode, errorMessage, isLogged, loggedTime, logEntryIndex, auxData);
        if (e3 != null) return e3;
        ForeignPasswordException e4 =
            ForeignPasswordException.get(server, className, errorSource, errorCode, errorMessage, isLogged, loggedTime, logEntryIndex, auxData);
        if (e4 != null) return e4;

        // Create generic ServerException
        return new ServerException(className, errorSource, errorCode, errorMessage, isLogged, loggedTime, logEntryIndex, auxData);
    }


    // P R O T E C T E D   H E L P E R   M E T H O D S

    // Returns true if and only if the specified exception class is "CStServerException", ignoring a "CSt" prefix.
    protected static boolean isServerExceptionClass(final String className)
    {
        return isExceptionClass(className, "CStServerException");
    }

    // Returns true if and only if the specified exception class is "CStSecurityException", ignoring a "CSt" prefix.
    protected static boolean isSecurityExceptionClass(final String className)
    {
        return isExceptionClass(className, "CStSecurityException");
    }

    // Returns true if and only if the specified exception class is "CStProjectManagerException", ignoring a "CSt" prefix.
    protected static boolean isProjectManagerExceptionClass(final String className)
    {
        return isExceptionClass(className, "CStProjectManagerException");
    }

    // Prunes "CSt" prefix from both names and compares the rest.
    protected static boolean isExceptionClass(String className, String baseClassName)
    {
        if(className.equals(baseClassName)) return true;
        String PREFIX="CSt";
        if(className.startsWith(PREFIX)) className=className.substring(PREFIX.length());
        if(baseClassName.startsWith(PREFIX)) baseClassName=baseClassName.substring(PREFIX.length());
        return (className.equals(baseClassName));
    }


    // P U B L I C   A C C E S S O R   M E T H O D S

    /** Get exception class reported by the server. */
    public String getClassName()
    {
        return m_className;
    }

    /** Get source of the error as reported by the server. */
    public String getErrorSource()
    {
        return m_errorSource;
    }

    public String getErrorMessage()
    {
        return m_errorMessage;
    }

    /**
     * @return the non localized error message.
     */
    public String getNonLocalizedMessage()
    {
        return m_englishMessage;
    }

    /** Get error code reported by the server. */
    public int getErrorCode()
    {
        return m_errorCode;
    }

    /** Reports if the error information has also been written into the server's error log. */
    public boolean isLogged()
    {
        return m_logged;
    }

    /** Get time error was logged in server's error log. */
    public OLEDate getTimeLogged()
    {
        return new OLEDate(m_loggedTime);
    }

    /** Get index of log entry for error in server's error log. */
    public int getLogEntry()
    {
        return m_logEntry;
    }

    /** Returns array of keys to auxiliary server data.  The data objects may be also retrieved with getAuxData(). */
    public String[] getAuxKeys()
    {
        String[] keys = new String[m_auxdata.size()];
        final java.util.Enumeration e = m_auxdata.keys();
        int i = 0;
        while(e.hasMoreElements())
        {
            keys[i++]=(String)e.nextElement();
        }
        return keys;
    }

    /** Get any auxiliary information returned by server with this error.  @param key a String as returned by getAuxKeys(). */
    public Object getAuxData(final String key)
    {
        return m_auxdata.get(key);
    }

    // O V E R R I D E M E N T S

    public String getMessage()
    {
        final StringBuffer sb = new StringBuffer();
        sb.append(getErrorMessage());
        final String EOL = com.caltalix.util.Platform.getEOL();
        if (isLogged())
        {
            sb.append(EOL);
            sb.append("ClassName: " + getClassName() + EOL);
            sb.append("ErrorSource: " + getErrorSource() + EOL);
            sb.append("ErrorCode: " + getErrorCode() + EOL);
            sb.append("Logged: " + isLogged() + EOL);
            if(isLogged())
            {
                sb.append("LogEntry: " + getLogEntry() + EOL);
                sb.append("TimeLogged: " + getTimeLogged().toString() + EOL);
            }
            if (m_auxdata.size() != 0)
            {
                sb.append("AuxData: " + EOL);
                final java.util.Enumeration e = m_auxdata.keys();
                while(e.hasMoreElements())
                {
                    final String key = (String)e.nextElement();
                    sb.append(key + ": ");
                    sb.append(getAuxData(key).toString());
                    sb.append(EOL);
                }
            }
        }
        return sb.toString();
    }

    public String toString()
    {
        return getMessage();
    }

    // Advanced API: Allow localization
    public void setErrorMessage(String errorMessage)
    {
        m_errorMessage = errorMessage;
    }

    // P A C K A G E   I N T E R N A L

    // This constructor should only be called from the static factory method or from subclasses
    ServerException(final String className, final String errorSource, final int errorCode,
                    final String errorMessage, final boolean isLogged, final double loggedTime,
                    final int logEntryIndex, final java.util.Hashtable auxData)
    {
        m_className       = className;
        m_errorSource     = errorSource;
        m_errorCode       = errorCode;
        m_errorMessage    = errorMessage;
        m_logged          = isLogged;
        m_loggedTime      = loggedTime;
        m_logEntry        = logEntryIndex;
        m_auxdata         = auxData;

        // Advanced: Localize Starteam standard messages.
        Object oLocalized = m_auxdata.get("__LOCALIZED_MESSAGE__");
        if (oLocalized != null)
        {
            // A localized message was supplied by the server; it overrides the default.
            m_errorMessage  = oLocalized.toString();
            m_englishMessage = errorMessage;
        }
        else
        {

            // Check for a Resource Exception message conversion
            String converted = ExceptionUtils.getServerExceptionMessage(className,errorCode);
            if (converted == null)
            {
                // No conversion available, use the error message given
                converted = errorMessage;
            }
            m_errorMessage = converted;
            m_englishMessage = m_errorMessage;                        
       }
    }
}
