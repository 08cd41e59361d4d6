/*
 * Filter_Data holds a filter's name, owner, id, query, item context, visible columns and
 * group/sort settings, and moves them to and from a server Command stream. readFilter builds an
 * empty instance and fills it through readGuts, and writeGuts writes the fields in the order
 * readGuts reads them, so the two must change together. An id of -1 marks a filter the server has
 * not yet numbered, and a user id of -1 marks it public. copy gives the copy its own column and
 * group/sort elements, while the copy constructor shares them.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.util.Assert;

import java.io.IOException;

/**
 * This is the data portion of a Filter
 */
class Filter_Data extends NamedCacheable
{
    private String m_name = "";
    /**
     * Stays -1 until readGuts or setID supplies a server id; isNew tests exactly this value.
     */
    private int m_id = -1;
    /**
     * The value -1 means the filter belongs to no user, which is what isPublic checks and
     * makePublic sets.
     */
    private int m_userID = -1;
    private int m_queryID = -1;
    private int m_context = 0;
    private GroupSortInfo[] m_groupSortInfo = new GroupSortInfo[0];
    private ColumnInfo[] m_columnInfo = new ColumnInfo[0];

    public Object copy()
    {
        // The superclass copy is followed by rebuilding both arrays element by element, so editing
        // a column or group/sort entry on the copy leaves this filter unchanged.
        Filter_Data filter = (Filter_Data) super.copy();

        filter.m_groupSortInfo = new GroupSortInfo[this.m_groupSortInfo.length];
        for (int i = 0; i < this.m_groupSortInfo.length; i++)
            filter.m_groupSortInfo[i] = this.m_groupSortInfo[i].copy();

        filter.m_columnInfo = new ColumnInfo[this.m_columnInfo.length];
        for (int i = 0; i < this.m_columnInfo.length; i++)
            filter.m_columnInfo[i] = this.m_columnInfo[i].copy();

        return filter;
    }

    public boolean isPublic()
    {
        return m_userID == -1;
    }

    /**
     * Used only by readFilter, which leaves these defaults in place until readGuts overwrites
     * every field.
     */
    private Filter_Data()
    {
    }

    public Filter_Data(String name, int context, int userID)
    {
        // Only the name is checked; context and userID are stored as given.
        if (name == null)
            Assert.nullArgument("String");
        m_name = name;
        m_context = context;
        m_userID = userID;
    }

    Filter_Data(Filter_Data source)
    {
        this.m_name = source.m_name;
        this.m_id = source.m_id;
        this.m_userID = source.m_userID;
        this.m_queryID = source.m_queryID;
        this.m_context = source.m_context;
        // New arrays are made, but System.arraycopy copies references, so both filters share the
        // same ColumnInfo and GroupSortInfo objects, unlike copy().
        this.m_groupSortInfo = new GroupSortInfo[source.m_groupSortInfo.length];
        System.arraycopy(source.m_groupSortInfo, 0, this.m_groupSortInfo, 0, source.m_groupSortInfo.length);
        this.m_columnInfo = new ColumnInfo[source.m_columnInfo.length];
        System.arraycopy(source.m_columnInfo, 0, this.m_columnInfo, 0, source.m_columnInfo.length);
    }

    public int getID()
    {
        return m_id;
    }

    public int getUserID()
    {
        return m_userID;
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String value)
    {
        m_name = value;
    }

    public int getQueryID()
    {
        return m_queryID;
    }

    public void setQueryID(int value)
    {
        m_queryID = value;
    }

    public int getContext()
    {
        return m_context;
    }

    public void setContext(int value)
    {
        m_context = value;
    }

    /**
     * The internal array itself is returned, and the setters below store the caller's array as is,
     * so changes through either reference alter this filter.
     */
    public GroupSortInfo[] getGroupSortInfo()
    {
        return m_groupSortInfo;
    }

    public void setGroupSortInfo(GroupSortInfo[] groupSortInfo)
    {
        m_groupSortInfo = groupSortInfo;
    }

    public ColumnInfo[] getColumnInfo()
    {
        return m_columnInfo;
    }

    public void setColumnInfo(ColumnInfo[] columns)
    {
        m_columnInfo = columns;
    }

    public void clearColumns()
    {
        m_columnInfo = new ColumnInfo[0];
    }

    public void clearGroupSortInfo()
    {
        m_groupSortInfo = new GroupSortInfo[0];
    }

    public boolean isNew()
    {
        return (m_id == -1);
    }

    public String toString()
    {
        return m_name;
    }

    public String toDebugString()
    {
        StringBuffer sb = new StringBuffer();
        String sep = System.getProperty("line.separator");
        sb.append(new StringBuffer().append("FilterName   : ").append(m_name).append(sep).toString());
        sb.append(new StringBuffer().append("ID     : ").append(m_id).append(sep).toString());
        sb.append(new StringBuffer().append("UserID : ").append(m_userID).append(sep).toString());
        sb.append("Context: ");
        // Context values 1, 2 and 3 get names; any other value, such as the default 0, is shown as
        // invalid with its number.
        switch (m_context)
        {
            case 1:
                sb.append(new StringBuffer().append("server items only").append(sep).toString());
                break;
            case 2:
                sb.append(new StringBuffer().append("local items only").append(sep).toString());
                break;
            case 3:
                sb.append(new StringBuffer().append("server and local items").append(sep).toString());
                break;
            default:
                sb.append(new StringBuffer().append("<invalid context: ").append(m_context).append(">").append(sep).toString());
        }
        sb.append(new StringBuffer().append("QueryID: ").append(m_queryID).append(sep).toString());

        sb.append(new StringBuffer().append("Visible Columns:").append(sep).toString());
        for (int i = 0; i < m_columnInfo.length; i++)
        {
            sb.append(new StringBuffer().append("    ").append(m_columnInfo[i].toDebugString()).append(sep).toString());
        }
        sb.append(new StringBuffer().append("GroupSortInfo:").append(sep).toString());
        for (int i = 0; i < m_groupSortInfo.length; i++)
        {
            sb.append(new StringBuffer().append("    ").append(m_groupSortInfo[i].toDebugString()).append(sep).toString());
        }
        return sb.toString();
    }

    static Filter_Data readFilter(Command cmd)
            throws IOException
    {
        Filter_Data result = new Filter_Data();
        result.readGuts(cmd);
        return result;
    }

    void setID(int value)
    {
        m_id = value;
    }

    public void makePublic()
    {
        m_userID = -1;
    }

    void readGuts(Command cmd)
            throws IOException
    {
        // The read order is name, user id, id, column widths, column property indexes, group/sort
        // count and entries, query id, then context.
        m_name = cmd.readString();
        m_userID = cmd.readInt();
        m_id = cmd.readInt();

        int[] widths = cmd.readIntArray();
        int[] indexes = cmd.readIntArray();

        // The column count comes from the index array alone, and a missing width defaults to 80.
        // For example, widths {120} with indexes {4, 7} gives columns (4, 120) and (7, 80); extra
        // widths are ignored.
        m_columnInfo = new ColumnInfo[indexes.length];
        for (int i = 0; i < indexes.length; i++)
        {
            int width = 80;
            if (i < widths.length)
                width = widths[i];
            m_columnInfo[i] = new ColumnInfo(indexes[i], width);
        }

        int numInfos = cmd.readInt();
        m_groupSortInfo = new GroupSortInfo[numInfos];
        for (int i = 0; i < numInfos; i++)
        {
            // Each entry arrives as type, extra data, then property index, but the constructor
            // takes the property index before the extra data.
            int typeID = cmd.readInt();
            int extraData = cmd.readInt();
            int propIdx = cmd.readInt();
            m_groupSortInfo[i] = new GroupSortInfo(typeID, propIdx, extraData);
        }
        m_queryID = cmd.readInt();
        m_context = cmd.readInt();
    }

    void writeGuts(Command cmd)
            throws IOException
    {
        cmd.writeString(m_name);
        cmd.writeInt(m_userID);
        cmd.writeInt(m_id);
        // The same count precedes both the widths and the property ids, so readGuts sees two
        // arrays of equal length.
        int numProps = m_columnInfo.length;
        cmd.writeInt(numProps);
        for (int i = 0; i < numProps; i++)
            cmd.writeInt(m_columnInfo[i].getPixelWidth());
        cmd.writeInt(numProps);
        for (int i = 0; i < numProps; i++)
            cmd.writeInt(m_columnInfo[i].getPropertyID());

        numProps = m_groupSortInfo.length;
        cmd.writeInt(numProps);
        GroupSortInfo info;
        for (int i = 0; i < numProps; i++)
        {
            info = m_groupSortInfo[i];
            // The type mask, compare mask and property id are written in the order that readGuts
            // reads type, extra data and property index.
            cmd.writeInt(info.getTypeMask());
            cmd.writeInt(info.getCompareMask());
            cmd.writeInt(info.getPropertyID());
        }
        cmd.writeInt(m_queryID);
        cmd.writeInt(m_context);
    }

    public boolean isEqualTo(Cacheable baseOther)
    {
        // A null or non-filter argument is never equal; the checks after this compare the scalar
        // fields first and stop at the first difference.
        if (baseOther == null || !(baseOther instanceof Filter_Data))
            return false;
        Filter_Data other = (Filter_Data) baseOther;

        if (this.getID() != other.getID())
            return false;
        if (!this.getName().equals(other.getName()))
            return false;
        if (this.getUserID() != other.getUserID())
            return false;
        if (this.getQueryID() != other.getQueryID())
            return false;
        if (this.getContext() != other.getContext())
            return false;
        if (this.isPublic() != other.isPublic())
            return false;

        GroupSortInfo[] thisInfo = this.getGroupSortInfo();
        GroupSortInfo[] otherInfo = other.getGroupSortInfo();
        // Both array lengths are checked before any element is compared, so filters whose counts
        // differ return false without calling element isEqualTo.
        if (thisInfo.length != otherInfo.length)
            return false;

        ColumnInfo[] thisColumns = this.getColumnInfo();
        ColumnInfo[] otherColumns = other.getColumnInfo();
        if (thisColumns.length != otherColumns.length)
            return false;

        int count = thisInfo.length;
        // Elements are compared pairwise by position, so the same group/sort entries or columns in
        // a different order make the filters unequal.
        for (int i = 0; i < count; i++)
        {
            if (!thisInfo[i].isEqualTo(otherInfo[i]))
                return false;
        }

        count = thisColumns.length;
        for (int i = 0; i < count; i++)
        {
            if (!thisColumns[i].isEqualTo(otherColumns[i]))
                return false;
        }
        return true;
    }
}
