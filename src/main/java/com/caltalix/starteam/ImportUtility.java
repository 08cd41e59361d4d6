package com.caltalix.starteam;

/**
 * This class provides some functionality that may be useful for programs that import data into StarTeam.
 * <p>
 */
public class ImportUtility
{

    /**
     * Sets the time to be associated with StarTeam commands. This is
     * used by StarTeam when assigning timestamps for artifacts that are created
     * in the repository. Note that setCommandTime only affects artifacts created in the
     * repository, not timestamps assigned to any folders created on disk via a checkout.
     * <p>
     * Specify 0 for millis to prevent an explicit command time from being sent to the server.
     * No exception is thrown if the user associated with the server instance does not have Set Item
     * Time permission.  However, the actual command time used by the
     * server will only be different if set item time permission is enabled for
     * the logged in user.
     * <p>
     * To send a specific command time of "now", specify System.currentTimeMillis()
     * for millis.
     * </p>
     * <p>
     * To clear the command time, specify 0 for millis.
     * </p>
     *
     * @param millis The command time, in milliseconds.
     */
    public void setCommandTime(double millis)
    {
        // Passed through unchanged; this class adds no checks of its own.
        m_server.setCommandTime(millis);
    }

    /**
     * Sets the user ID to be associated with StarTeam commands. This can only be used when
     * server trusted login is enabled and the Server class is not being used in Import Mode.
     *
     * @param userId The User Identifier to impersonate.
     */
    public void setCommandUserID(int userId)
    {
        // Passed through unchanged; whether impersonation is allowed is left to the Server.
        m_server.setCommandUserID(userId);
    }

    /**
     * Enables the Server instance to communicate on a special channel which will not be logged
     * in the Access History and will cause all commands made through this User context to be
     * treated as import-mode commands.
     * <p>
     * Note: For this method to work, server trusted login must also be enabled for the
     * StarTeam Server.
     * </p>
     */
    public void enableImportMode()
    {
        m_server.enableImportMode();
    }

    /**
     * This method allows an Administrative user to carry out
     * operations with security applied as another user.
     * The UserID acquired by the user during the current session will be used for future
     * commands issued to the Server. If 0 is passed for the UserID, then the user will revert back
     * to the user ID acquired when the Server object initially logged in.
     * <p>
     * This method will only work if the current logged in user has Administer Users permission.
     * Otherwise a ServerException will be thrown.
     * </p>
     *
     * @param newUserID The new user ID to use for future transactions.
     */
    public void switchUserContext(int newUserID)
    {
        // Passed through unchanged; a ServerException for missing permission surfaces from this
        // call.
        m_server.switchUserContext(newUserID);
    }

    /**
     * Every method acts on this one Server's session. No null check is made here, so a null server
     * fails only at the first call.
     */
    public ImportUtility(Server server)
    {
        m_server = server;
    }

    private Server m_server;
}
