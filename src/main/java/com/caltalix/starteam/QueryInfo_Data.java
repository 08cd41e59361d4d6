package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.util.Assert;

import java.io.IOException;

/**
 * Represents a static query. Also known as a QueryDef.
 * <p>
 * Queries are a hierarchy of nodes and parts.
 * If you visualize the following example query:
 * <blockquote><pre>
 *     We want to find all Bugs assigned to Janet with
 *     an original estimate &gt; 3 hours and a Status of
 *     'Pending' or 'Closed'
 * </pre></blockquote>
 * The logical operations are:
 * <blockquote><pre>
 *   A QueryNode: &lt;and&gt;   --- is a QueryNode -----
 *     \- A QueryPart: &lt;property= Category, value=Bug&gt;   ----  is a QueryPart
 *      \_A QueryPart: &lt;property= Assigned, value=Janet&gt;   ----  is a QueryPart
 *      \_A QueryNode: &lt;or&gt;
 *        \__A QueryNode: &lt;and&gt;
 *         \   \_A QueryPart: &lt;property=Est_Hrs, op=GT, value=3&gt;
 *          \   \_A QueryPart: &lt;property=Status, value=Pending&gt;
 *           \_A QueryPart: &lt;property=Status, value=Closed&gt;
 * </pre></blockquote>
 * </p>
 *
 * @see QueryNode
 * @see QueryPart
 */
class QueryInfo_Data extends NamedCacheable
{
    /**
     * -1 means the query has not been stored yet, which is what isNew() tests. setID assigns the
     * server's value.
     */
    private int         m_id = -1;      // System assigned unique id.
    private String      m_name = "";    // User's name for this criterion
    /**
     * -1 means public, which is what isPublic() tests. Otherwise this is the only user who can use
     * the query.
     */
    private int         m_userID = -1;  // userID of this criterion
    private QueryNode   m_node = null;  // Root node to indicate the filter

    public Object copy()
    {
        QueryInfo_Data clone = (QueryInfo_Data)super.copy();

        // The node tree is copied deeply, so editing the clone's tree cannot alter the original's.
        clone.m_node = m_node.copyQueryNode();
        return clone;
    }

    /**
     * Boolean value indicating whether or not this filter is "public".
     */
    public boolean isPublic()
    {
        return m_userID == -1 ? true : false;
    }

    /**
     * Unique query id
     */
    public int getID()
    {
        return m_id;
    }

    public int getUserID()
    {
        return m_userID;
    }

    /**
     * name of this query
     */
    public String getName()
    {
        return m_name;
    }

    public void setName ( String newName )
    {
        m_name = newName;
        return;
    }

    /**
     * The get the query that is stored in this query object
     *
     * @return the query.
     */
    public QueryNode getQueryNode()
    {
        return m_node;
    }

    public void setQueryNode ( QueryNode node )
    {
        if (node == null)
            Assert.nullArgument("QueryNode");
        m_node = node;
    }

    /**
     * Indicates that this object has never been submitted to the StarTeam repositiory.
     */
    public boolean isNew()
    {
        return m_id == -1 ? true : false;
    }

    /**
     * Returns a String representation for QueryInfo object for convenient debugging
     *
     */
    public String toString()
    {
        return m_name;
    }

    /**
     * Returns detailed information for QueryInfo object. This method is for diagnostic purposes only.
     *
     */
    public String toDebugString()
    {
        StringBuffer    tmp = new StringBuffer();
        String          sep = System.getProperty("line.separator");

        tmp.append (super.toString() + sep );
        tmp.append ("Name   : "+m_name+sep);
        tmp.append (" ID     : "+m_id+sep);
        tmp.append (" UserID : "+m_userID+sep);
        tmp.append (" QueryNode:" +sep );
        tmp.append (m_node.toDebugString());
        tmp.append (sep);

        return tmp.toString();
    }

    void setID(int id)
    {
        m_id = id;
    }

    //  Makes this query public.

    public void makePublic()
    {
        m_userID = -1;
    }

    // methods for objects implementing Cacheable
    static QueryInfo_Data read(Command cmd) throws IOException
    {
        QueryInfo_Data ret = new QueryInfo_Data();
        ret.readGuts(cmd);
        return ret;
    }

    /**
     * The field order here must stay identical to writeGuts: ID, name, user ID, then the node
     * tree.
     */
    private void readGuts(Command cmd) throws IOException
    {
        m_id = cmd.readInt();
        m_name = cmd.readString();
        m_userID = cmd.readInt();
        m_node = QueryNode.read(cmd);
    }

    void writeGuts(Command cmd) throws IOException
    {
        cmd.writeInt(m_id);
        cmd.writeString(m_name);
        cmd.writeInt(m_userID);
        m_node.writeGuts(cmd);
    }

    public boolean isEqualTo(Cacheable obj)
    {
        boolean ret = false;
        if (obj != null && obj instanceof QueryInfo_Data)
        {
            QueryInfo_Data q = (QueryInfo_Data)obj;
            ret =  getID() == q.getID()
            && getName().equals(q.getName())
            && getUserID() == q.getUserID()
            && isPublic() == q.isPublic()
            && getQueryNode().isEqualTo(q.getQueryNode());
        }
        return ret;
    }

    //  QueryInfo_Data constructors.

    QueryInfo_Data(String    queryName,
           QueryNode QueryNode,
           int       userID)
    {
        if ( queryName  ==  null )
            Assert.nullArgument("String");
        if ( QueryNode == null )
            Assert.nullArgument("QueryNode");
        m_name = queryName;
        m_node = QueryNode;
        m_userID = userID;
    }

    /**
     * Used only by read(). The node stays null until readGuts fills it.
     */
    private QueryInfo_Data()
    {
    }
}
