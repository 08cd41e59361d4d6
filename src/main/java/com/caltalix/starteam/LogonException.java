package com.caltalix.starteam;

import com.caltalix.starteam.names.ExceptionUtils;
import com.caltalix.util.Assert;

import java.util.Hashtable;

/**
 * Thrown when StarTeam clients fail to execute a Logon command with
 * the server, generally due to a bad user name or password.
 */
public class LogonException extends ServerException
{
    private static final int ERRNUM_BAD_USERNAME = 10001;
    private static final int ERRNUM_BAD_PASSWORD = 10002;
    
    /**
     * True if the user name given at logon was valid, that is, the
     * logon failed because of a bad password rather than a bad user name.
     * 
     * @see #get(Server, String, String, int, String, boolean, double, int, Hashtable)
     */
    private boolean m_bIsUserNameValid = false;

    /**
     * Produces a new instance only if the given error
     * parameters indicate the error is related to a Logon.
     *
     * @param server the server the logon was attempted against
     * @param sType see super class
     * @param message see super class 
     * @param errNum see super class
     * @param fromSrcID see super class
     * @param flag see super class
     * @param userData see super class
     * @param msgNum see super class
     * @param params see super class
     * 
     * @return a valid Exception or null if the parameters were not 
     * valid for Exception.  
     */
    static LogonException get(Server server, String sType, String message, int errNum, 
                        String fromSrcID, boolean flag, double userData, int msgNum, 
                        Hashtable params)
    {
        LogonException logEx = null;
        // Only the security exception class with one of the two logon error numbers yields an
        // exception; anything else returns null.
        if (ServerException.isSecurityExceptionClass(sType))
        {
            // A bad user name means the name itself was rejected, so false is passed; a bad
            // password means the name was accepted, so true is passed.
            if (errNum == ERRNUM_BAD_USERNAME)
            {
                logEx = new LogonException(
                    server,
                    false,
                    sType, message, errNum, fromSrcID, flag, userData, msgNum, params);
            }
            else if (errNum == ERRNUM_BAD_PASSWORD)
            {
                logEx = new LogonException(
                    server,
                    true,
                    sType, message, errNum, fromSrcID, flag, userData, msgNum, params);
            }
        }
        return logEx;
    }
    
    /**
     * Returns true if the user name was valid.
     * Otherwise false.
     * 
     * This is known from the error number of the logon exception.
     * @return true if the user name was valid.
     */
    public boolean isUserNameValid()
    {
        // Fixed at construction from the error number.
        return m_bIsUserNameValid;
     }
    
    //----------------------------------------------------------------------------------
    //
    // The following constructor is private because these
    // exceptions are only instantiated through the factory method.
    //
    //----------------------------------------------------------------------------------

    /**
     * Constructs a logon exception.
     * 
     * The exception is associated with a Logon against a 
     * specific StarTeam server.  The state of the server
     * is used to determine whether the server supports 
     * localized error text or not.
     * 
     * If the server is not localized, the error message is
     * replaced by the client's message for the error type and number.
     */
    private LogonException(
        Server server,
        boolean bUserNameValid,
        String sType, 
        String message, 
        int errNum, 
        String fromSrcID, 
        boolean flag, 
        double userData, 
        int msgNum, 
        Hashtable params)
    {
        // The server's message is stored first and replaced below only for servers without
        // localized messages. server must not be null.
        super(
            sType, message, errNum, fromSrcID, flag, userData, msgNum, params);
            
        m_bIsUserNameValid = bUserNameValid;
        
        //  if the server is not localized, then we need to get
        //  the final message from the common messages object.
        if (!server.getSupportedFeatures().isServerLocalized())
        {
            // The client's own text for this type and number replaces the server text; if none
            // exists, Assert.internalError is called and setErrorMessage is never reached.
            String sMsg = ExceptionUtils.getServerExceptionMessage(
                sType, errNum);
            if (sMsg != null)
            {
                this.setErrorMessage(sMsg);
            }
            else
            {
                Assert.internalError("LogonException(), msg=null");
            }
        }
    }
}
