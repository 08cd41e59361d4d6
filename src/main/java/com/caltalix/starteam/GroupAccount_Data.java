/*
 * Holds one group account's cached fields (ID, parent ID, permission bits, name, description and
 * an active flag) and reads or writes them on a VTS command. An ID of -1 marks a group not yet
 * added on the server, and GroupAccount sets the parent ID to -1 when the group has no parent. The
 * active flag is neither transferred nor compared.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;

import java.io.IOException;

class GroupAccount_Data extends com.caltalix.starteam.Cacheable
{
    /**
     * isNew tests for exactly -1, and GroupAccount.update replaces it through the add command.
     */
    private int m_id = -1;
    private int m_rights = 0;
    private String m_name = "";
    private String m_description = "";
    private int m_parentID = -1;
    private boolean m_active = true;

    boolean isNew()
    {
        return m_id == -1;
    }
    boolean isDeleted()
    {
        return !m_active;
    }
    void setDeleted(boolean deleted)
    {
        m_active = !deleted;
    }
    int getID()
    {
        return m_id;
    }
    void setID(int id)
    {
        m_id = id;
    }

    String getName()
    {
        return m_name;
    }

    void setName(String name)
    {
        m_name = name;
    }

    String getDescription()
    {
        return m_description;
    }

    void setDescription(String description)
    {
        m_description = description;
    }

    int getParentID()
    {
        return m_parentID;
    }

    void setParentID(int parentID)
    {
        m_parentID = parentID;
    }

    int getPermissionsFlags()
    {
        return m_rights;
    }

    boolean hasPermission(int flag)
    {
        // This is true if any bit of flag is set, so rights 0x1 tested with 0x3 gives true.
        return (m_rights & flag) != 0;
    }
    void addPermission(int flag)
    {
        m_rights |= flag;
    }
    void removePermission(int flag)
    {
        // Clears each bit in flag, so rights 0x7 with flag 0x2 becomes 0x5.
        m_rights &= ~flag;
    }
    boolean isBuiltin() {
        // Masking the sign bit makes 0x80000001 count as built-in like 1, while -1 becomes
        // 0x7fffffff and does not.
        int tempID = m_id & 0x7fffffff;
        // IDs 0, 1 and 2 denote the built-in groups
        if (tempID != 0 && tempID != 1 && tempID != 2)
            return false;
        return true;
    }

    void read(Command cmd) throws IOException
    {
        // The field order must match write so that a written record reads back unchanged.
        m_id = cmd.readInt();
        m_parentID = cmd.readInt();
        m_rights = cmd.readInt();
        m_name = cmd.readString();
        m_description = cmd.readString();
    }
    void write(Command cmd) throws IOException
    {
        cmd.writeInt(m_id);
        cmd.writeInt(m_parentID);
        cmd.writeInt(m_rights);
        cmd.writeString(m_name);
        cmd.writeString(m_description);
    }

    public boolean isEqualTo(Cacheable data)
    {
        if(data == null || !(data instanceof GroupAccount_Data))
            return false;
        GroupAccount_Data dataEx = (GroupAccount_Data)data;
        // Since m_active is not compared, deleted and active copies of the same group compare
        // equal.
        return getID() == dataEx.getID()
            && getParentID() == dataEx.getParentID()
            && getPermissionsFlags() == dataEx.getPermissionsFlags()
            && getName().equals(dataEx.getName())
            && getDescription().equals(dataEx.getDescription());
    }
}
