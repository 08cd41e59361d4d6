/*
 * Adds a custom field on the server and reads back the property ID the server assigns. push sends
 * the SQL name, translated names, type and default value, then the property flags on newer
 * servers, and for type 2 the enum codes followed by their translations. The server revision
 * captured at construction decides both whether flags are sent and which route is used, so payload
 * and route stay matched.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.TranslationCache;
import com.caltalix.starteam.vts.pickle.Variant;

import java.io.IOException;

class CmdAddCustomField extends CmdMacroGlobalServiceCommand
{

    // revision level from which property flags are sent and the extended route is used
    public static final short REV_EX = 64;

    private static final CommandRoute m_route = new CommandRoute(16777216, 327680, 1161, "PROJ_CMD_ADD_CUSTOM_FIELD_CLASS_INFO");
    private static final CommandRoute m_routeEx = new CommandRoute(16777216, 327680, 1163, "PROJ_CMD_ADD_CUSTOM_FIELD_CLASS_INFO_EX");

    // size varies
    private String m_SQLName;

    // size varies
    private TranslationCache m_tcache;

    // size 32 bits
    private int m_type;

    // size 32 bits
    private int m_propertyFlags;

    // size varies
    private Variant m_default;
    
    /**
     * Stays -1 until pop reads the assigned ID, so a read before execution returns -1.
     */
    private int m_propertyID = -1;

    /**
     * Captured once when the command is built; push and getCommandRoute both compare it with
     * REV_EX, so they agree on the request layout.
     */
    private short m_nRevisionLevel = m_server.getRevisionLevel();
    
    private com.caltalix.starteam.vts.pickle.Enum [] m_enums;
    

    public int getPropertyID()
    {
        return m_propertyID;
    }
    
    protected boolean isRetrySupported()
    {
        return isRetrySupportedForEditCommand();
    }

    @Override
    protected void push(Command cmd) throws IOException
    {
        cmd.writeString(m_SQLName);
        m_tcache.write(cmd, null);
        int nType = m_type;
        // Type 3 is sent as 4 when the command's own revision level is 67 or more. For example,
        // type 3 at level 70 goes out as 4, while at level 60 it stays 3.
        if (cmd.getRevisionLevel() >= 67 && nType == 3)
            nType = 4;

        cmd.writeInt(nType);
        m_default.writeGuts(cmd);

        if (m_nRevisionLevel >= REV_EX)
            cmd.writeInt(m_propertyFlags);

        // m_enums must be non-null when the type sent is 2. All codes are written before all
        // translations, and each list carries the same count prefix.
        if (nType == 2)
        {
            int count = m_enums.length;
            cmd.writeInt(count);

            for (int i = 0; i < count; i++)
                cmd.writeInt(m_enums[i].m_code);

            // write out the localized string
            cmd.writeInt(count);
            for (int i = 0; i < count; i++)
                m_enums[i].getTranslationCache().write(cmd, null);
        }
    }

    @Override
    protected void pop(Command cmd) throws IOException
    {
        m_propertyID = cmd.readInt();
    }

    @Override
    protected CommandRoute getCommandRoute()
    {
        if (m_nRevisionLevel >= REV_EX)
            return m_routeEx;
        else
            return m_route;
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //  Constructor
    //
    ///////////////////////////////////////////////////////////////////////////
    public CmdAddCustomField(Server server, int serviceFlags, String SQLName, TranslationCache tcache, int type, int propertyFlags, Variant defaultValue, com.caltalix.starteam.vts.pickle.Enum[] enums)
    {
        super(server, serviceFlags);
        m_SQLName = SQLName;
        m_tcache = tcache;
        m_type = type;
        m_default = defaultValue;
        m_propertyFlags = propertyFlags;
        m_enums = enums;
    }

}
