/*
 * Holds a server's fixed and floating license counts, built by read from a Command whose revision
 * level decides the wire layout; the getters return the stored counts, and a field the layout does
 * not carry stays zero.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;

import java.io.IOException;

/**
 * A structure that provides license information about StarTeam server.
 */
public class ServerLicenseInfo
{
    private int m_nTotalFixedLicenses = 0;
    private int m_nAvailFixedLicenses = 0;
    private int m_nTotalFloatingLicenses = 0;
    private int m_nAvailFloatingLicenses = 0;

    public int getTotalFixedLicenses()
    {
        return m_nTotalFixedLicenses;
    }

    public int getAvailableFixedLicenses()
    {
        return m_nAvailFixedLicenses;
    }

    public int getTotalFloatingLicenses()
    {
        return m_nTotalFloatingLicenses;
    }

    public int getAvailableFloatingLicenses()
    {
        return m_nAvailFloatingLicenses;
    }

    static ServerLicenseInfo read(Command cmd) throws IOException
    {
        ServerLicenseInfo info = new ServerLicenseInfo();
        info.readGuts(cmd);
        return info;
    }

    void readGuts(Command cmd) throws IOException
    {
        // At revision 0x54 or later, four counts arrive in order, followed by one raw value that
        // is read and dropped.
        if (cmd.getRevisionLevel() >= 0x54)
        {
            m_nTotalFixedLicenses = cmd.readInt();
            m_nAvailFixedLicenses = cmd.readInt();
            m_nTotalFloatingLicenses = cmd.readInt();
            m_nAvailFloatingLicenses = cmd.readInt();
            cmd.readRaw();
        }
        else
        {
            // Older layouts carry only the total fixed count, so the other three counts are zero.
            m_nTotalFixedLicenses = cmd.readInt();
            m_nAvailFixedLicenses = 0;
            m_nTotalFloatingLicenses = 0;
            m_nAvailFloatingLicenses = 0;
            // These two ints are still read so the command is left just past this structure.
            cmd.readInt();
            cmd.readInt();
        }
    }

    ServerLicenseInfo()
    {
    }

}
