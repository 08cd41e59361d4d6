/*
 * Fetches account information for the server's users as an array of UserAccount_Data. push sends a
 * single -1 argument. pop reads a count and then fills one new record per user through
 * readUserInfo.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class CmdGetAllUsersInfo extends CmdMacroSecureServerCommand
{
    /**
     * Returns null before pop has run and an empty array when the server reports zero users. The
     * array itself is returned, not a copy.
     */
    public UserAccount_Data[] getUserAccounts()
    {
        return m_UserAccounts;
    }

    protected boolean isRetrySupported()
    {
        return true;
    }

    protected void push(Command cmd)
        throws IOException

    {
        cmd.writeInt(-1);
    }

    protected void pop(Command cmd)
        throws IOException

    {
        int nUsers = cmd.readInt();
        m_UserAccounts = new UserAccount_Data[nUsers];
        for (int i = 0; i < nUsers; i++)
        {
            // A new record is made for each user, so no two array entries share an object.
            UserAccount_Data uad = new UserAccount_Data();
            uad.readUserInfo(cmd);
            m_UserAccounts[i] = uad;
        }

    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    public CmdGetAllUsersInfo(Server server)
    {
        super(server, true);
    }

    private UserAccount_Data m_UserAccounts[];
    private static final CommandRoute m_route = new CommandRoute(0x40000000, 0, 2024, "SRVR_CMD_GET_USER_INFO");

}
