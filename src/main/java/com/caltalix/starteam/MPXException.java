package com.caltalix.starteam;

/**
 * Thrown when the connection to the SmartSockets message broker cannot be
 * established or is lost.
 */
public class MPXException
    extends
        Exception
{
    /**
     * Separator placed between the main message and the extra text by messageFor.
     */
    private static final String DELIM = " ";
    private static final String EMPTY = "";

    /**
     * An unspecified error has been detected.
     */
    private static final int E_FAIL = 0;

    /**
     * The Multi-Process Extensions subsystem is not installed on this system.
     */
    public static final int E_NOT_INSTALLED = E_FAIL + 1;

    /**
     * Default message broker connection profile is missing.
     */
    public static final int E_NO_DEFAULT_PROFILE = E_FAIL + 2;

    /**
     * Specified message broker connection profile cannot be found.
     */
    public static final int E_NO_SUCH_PROFILE = E_FAIL + 3;

    /**
     * Cannot connect to the message broker for another reason---port busy, wrong
     * address, etc.
     */
    public static final int E_CONNECT = E_FAIL + 4;

    /**
     * Connection to the SmartSockets message broker has been terminated and not
     * reestablished.
     */
    public static final int E_NOTCONNECTED = E_FAIL + 5;

    /**
     * No acknowledgment of a request sent to the SmartSockets message broker.
     */
    public static final int E_NORESPONSE = E_FAIL + 6;

    /**
     * The StarTeam thread that manages the SmartSocket handshake and request
     * acknowledgment has not responded.
     */
    public static final int E_MESSAGETHREAD = E_FAIL + 7;

    /**
     * The Event Transmitter is not responding.
     */
    public static final int E_TRANSMITTER = E_FAIL + 8;

    /**
     * This error indicates that an unrecoverable inconsistency has been found in
     * the MPX logic. It is always treated as a bug.
     */
    public static final int E_UNEXPECTED = E_FAIL + 10;

    /**
     * Indicates that multi-process extensions are not present or not supported
     * by the current StarTeam connection.
     */
    public static final int E_NOT_SUPPORTED = E_FAIL + 11;

    /**
     * Indicates that multi-process extensions are present and supported by the
     * current StarTeam connection but only support UDP unicast and not UDP
     * multicast.
     */
    public static final int E_MULTICAST_NOT_SUPPORTED = E_FAIL + 12;

    /**
     * Base added to error codes passed in from outside, such as Tipc error
     * numbers, so that they are distinct from the codes above.
     */
    public static final int E_MPX_BASE = 1000;

    /**
     * Stays E_FAIL (0) only for an instance made by the no-argument constructor; every factory
     * method supplies its own code.
     */
    private int m_nError = E_FAIL;

    /**
     * Treats null as empty and adds DELIM only when both parts are non-empty. For example,
     * ("Broker problem", "timeout") gives "Broker problem timeout", ("Broker problem", null) gives
     * "Broker problem", and (null, null) gives "".
     */
    private static String messageFor(String main, String extra) {
        if (main == null) main = EMPTY;
        if (extra == null) extra = EMPTY;
        if (main.length() != 0 && extra.length() != 0) main += DELIM;
        return main + extra;
    }

    /**
     * All constructors are private, so these package-private throw methods are the only way to
     * create the exception. Each one always throws and never returns normally.
     */
    static void throwNotInstalledException()
        throws
            MPXException
    {
        throw new MPXException(E_NOT_INSTALLED, Res.getString(ResIDs.MPX_IS_NOT_INSTALLED));
    }

    static void throwNotSupportedException()
        throws
            MPXException
    {
        throw new MPXException(E_NOT_SUPPORTED, Res.getString(ResIDs.MPX_IS_NOT_SUPPORTED));
    }

    static void throwMulticastNotSupportedException()
        throws
            MPXException
    {
        throw new MPXException(E_MULTICAST_NOT_SUPPORTED, Res.getString(ResIDs.MPX_MULTICAST_IS_NOT_SUPPORTED));
    }

    static void throwNoDefaultClientProfileException()
        throws
            MPXException
    {
        throw new MPXException(E_NO_DEFAULT_PROFILE, Res.getString(ResIDs.DEFAULT_MPX_PROFILE_IS_MISSING));
    }

    /**
     * The profile name is passed to the format as its only argument; null is handed to the
     * formatter unchanged.
     */
    static void throwNoSuchProfileException(String p)
        throws
            MPXException
    {
        throw new MPXException(E_NO_SUCH_PROFILE, Res.formatKey(ResIDs.MPX_PROFILE_IS_MISSING_FMT, new Object[] { p }));
    }

    static void throwConnectException()
        throws
            MPXException
    {
        String message = Res.getString(ResIDs.MPX_MESSAGE_BROKER_PROBLEM);
        throw new MPXException(E_CONNECT, message);
    }

    /**
     * The outside error number is offset by E_MPX_BASE so it cannot collide with the fixed codes.
     * For example, errorCode 12 becomes 1012, not E_MULTICAST_NOT_SUPPORTED.
     */
    static void throwConnectException(int errorCode, String extra)
        throws
            MPXException
    {
        String message = Res.getString(ResIDs.MPX_MESSAGE_BROKER_PROBLEM);
        throw new MPXException(E_MPX_BASE + errorCode, message, extra);
    }

    static void throwNotConnectedException()
        throws
            MPXException
    {
        throw new MPXException(E_NOTCONNECTED, Res.getString(ResIDs.MPX_MESSAGE_BROKER_NOT_CONNECTED));
    }

    static void throwNotRespondingException()
        throws
            MPXException
    {
        String message = Res.getString(ResIDs.MPX_MESSAGE_BROKER_NOT_RESPONDING);
        throw new MPXException(E_NORESPONSE, message);
    }

    /**
     * Same offset rule as throwConnectException(int, String); the extra text is appended after the
     * localized message.
     */
    static void throwNotRespondingException(int errorCode, String extra)
        throws
            MPXException
    {
        String message = Res.getString(ResIDs.MPX_MESSAGE_BROKER_NOT_RESPONDING);
        throw new MPXException(E_MPX_BASE + errorCode, message, extra);
    }

    static void throwMessageThreadException()
        throws
            MPXException
    {
        throw new MPXException(E_MESSAGETHREAD, Res.getString(ResIDs.MPX_MESSAGE_BROKER_THREAD_NOT_RESPONDING));
    }

    static void throwEventTransmitterNotRespondingException()
        throws
            MPXException
    {
        throw new MPXException(E_TRANSMITTER, Res.getString(ResIDs.MPX_EVENT_TRANSMITTER_NOT_RESPONDING));
    }


    /**
     * Always uses E_UNEXPECTED, whatever the message says; the caller's text is wrapped in the
     * internal-error format.
     */
    static void internalError(String message)
        throws
            MPXException
    {
        throw new MPXException(E_UNEXPECTED, Res.formatKey(ResIDs.MPX_INTERNAL_ERROR_FMT, new Object[] { message }));
    }

    /**
     * The message is used as given, with no localized prefix, but the code is still offset by
     * E_MPX_BASE.
     */
    static void throwMPXException(int errorCode, String message)
        throws
            MPXException
    {
        throw new MPXException(E_MPX_BASE + errorCode, message);
    }

    /**
     * Returns a human-readable message describing the exception.
     */
    public String getMessage() {
        return super.getMessage();
    }

    /**
     * Returns the internal error code for the exception.
     */
    public int getErrorCode() {
        return m_nError;
    }

    /**
     * Leaves the message null and the code E_FAIL.
     */
    private MPXException() {
    }

    private MPXException(int errorCode, String message) {
        super(message);
        m_nError = errorCode;
    }

    private MPXException(int errorCode, String message, String extra) {
        super(messageFor(message, extra));
        m_nError = errorCode;
    }
}
