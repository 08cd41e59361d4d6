package com.caltalix.starteam;

import com.caltalix.util.Assert;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Represents a static query which is stored in StarTeam.  Also known
 * as a QueryDef.
 * <p>
 * Query can be public or private.  Public queries can
 * be applied via the UI or the server API by anyone with sufficient
 * rights.  Private queries are only accessible by the user who
 * created them.
 * <p>
 * Queries are a hierarchy of nodes and parts.
 * ie.  "Find all Bugs assigned to Janet"
 * A QueryNode is a Logical operation such as:
 * <pre> "&lt;and&gt;  "
 * ---------------------------------------------------------------
 * __A QueryPart: "&lt;property name=Category code=45 value=Bug&gt;";
 *  \__A QueryPart: "&lt;property name=Assigned code=34 value=Janet&gt;";
 * ---------------------------------------------------------------
 * </pre>
 * You can have QueryNode and QueryPart objects nested within
 * QueryNode objects. for example the following query is valid:
 * <pre> "Find all bugs assigned to Janet
 * with an original estimate &gt; 3 hours
 * and a Status of 'Pending'"
 * ---------------------------------------------------------------------
 * __A QueryPart: "&lt;property= Category, value=Bug&gt;";
 *  \_A QueryPart: "&lt;property= Assigned, value=Janet&gt;";
 *  \_A QueryNode: "&lt;or&gt;"
 *  |
 *  |__A QueryNode: "&lt;and&gt;"
 *  |  |
 *  |  |__A QueryPart: "&lt;property=Est_Hrs, op=GT, value=3&gt;";
 *  |   \_A QueryPart: "&lt;property=Status, value=Pending&gt;";
 *   \_A QueryPart: "&lt;property=Status, value=Closed&gt;";
 * ---------------------------------------------------------------------
 * </pre>
 *
 * @see Query
 * @see QueryNode
 * @see QueryPart
 */
public class QueryInfo extends NamedCacheRef implements ISecurable
{
    private Type m_type;
    private boolean m_deleted = false;
    private boolean m_bDirty = false;
    private QueryInfo_Data m_newData = null;

    private QueryInfo_Data getData()
    {
        return m_newData == null ? (QueryInfo_Data)getCachedObject() : m_newData;
    }
    /**
     * Called after a cache refresh replaces the underlying data. Any local edits that were not
     * committed are discarded along with the dirty flag.
     */
    protected void clearNewData()
    {
        if (m_newData !=null)
        {
            // Setting the new data to null allows the properties from
            // the current data object to be used
            m_newData = null;
            m_bDirty = false;
        }
    }
    private QueryInfo_Cache getCache()
    {
        if (m_type == null)
            Assert.internalError("QueryInfo.getCache(), type=null");
        return m_type.getQueryInfoCache();
    }
    private QueryInfo_Data getNewData()
    {
        if (m_newData == null)
        {
            m_newData = (QueryInfo_Data)(getData().copy());
        }
        return m_newData;
    }

    protected String getRefName()
    {
        return getName();
    }

    /**
     * Returns a copy of this QueryInfo object.
     *
     * @return a copy of this QueryInfo object.
     * @see #isEqualTo
     */
    public QueryInfo copy()
    {
        // The copy shares the cached object but gets its own copy of any pending edits. m_bDirty
        // is not carried over, so the copy reports isDirty() as false.
        QueryInfo query_info = new QueryInfo(m_type, (QueryInfo_Data)getCachedObject());
        if (m_newData != null)
        {
            query_info.m_newData = (QueryInfo_Data)(m_newData.copy());
        }
        else
            query_info.m_newData = null;
        query_info.m_deleted = m_deleted;
        return query_info;
    }

    /**
     * Returns a value indicating whether or not this object is equal to
     * the given object.
     *
     * @param query_info  the <code>QueryInfo</code> object with which a
     * comparison is to be made
     * @return true if this object is equal to the <code>query_info</code>
     * object; otherwise false
     * @see #copy
     */
    public boolean isEqualTo(QueryInfo query_info)
    {
        if (query_info == null)
            return false;
        boolean result = getData().isEqualTo(query_info.getData())
            && isDeleted() == query_info.isDeleted()
            && m_type.getClassID() == query_info.m_type.getClassID();

        return result;
    }

    /**
     * Indicates whether or not anything has changed, locally,  that hasn't
     * been stored on the server.
     *
     * @see #update
     * @return true if there are uncommited changes; otherwise false
     */
    public boolean isDirty()
    {
        return m_bDirty;
    }

    /**
     * Indicates whether or not this query is public.
     *
     * @return true if this query is public
     */
    public boolean isPublic()
    {
        return getData().isPublic();
    }

    /**
     * Returns the query ID.
     *
     * @return the query ID
     */
    public int getID()
    {
        return getData().getID();
    }

    /**
     * Returns the user ID for this query.  The user ID of a private query
     * indicates which user can use it.
     *
     * @return the user ID
     */
    public int getUserID()
    {
        return getData().getUserID();
    }

    /**
     * Returns the type associated with this query object.
     *
     * @return the type
     */
    public Type getType()
    {
        return m_type;
    }

    /**
     * Sets this query to be a public query.
     */
    public void makePublic()
    {
        if(isPublic() == false)
        {
            getNewData().makePublic();
            m_bDirty = true;
        }
    }

    /**
     * Returns the query name
     *
     * @return the query name
     */
    public String getName()
    {
        return getData().getName();
    }

    /**
     * Set the name of this query object
     *
     * @param name the name for this query object
     */
    public void setName(String name)
    {
        if (name == null)
            Assert.nullArgument("String", "name");

        if(getName().equals(name) == false)
        {
            getNewData().setName(name);
            m_bDirty = true;
        }
    }

    /**
     * Returns the root QueryNode containing the QueryPart and
     * QueryNodes comprising this query.
     *
     * @return the root QueryNode containg all member and sub-nodes
     * @see QueryNode
     * @see QueryPart
     */
    public QueryNode getQueryNode()
    {
        // Make sure this query object has its own copy of the data
        getNewData();
        // Get the query node from that copy.
        return getData().getQueryNode();
    }

    /**
     * Set the query node
     *
     * @param node the query node
     */
    public void setQueryNode(QueryNode node)
    {
        if (node == null)
            Assert.nullArgument("QueryNode");

        verifyNOTOperator(node);

        getNewData().setQueryNode(node);
        m_bDirty = true;
    }

    /**
     * Returns an array containing the property IDs that this query
     * filters on.
     *
     * @return an array of property IDs
     */
    public int[] getPropertyIDs()
    {
        // The Hashtable removes duplicate IDs. For example, two Status parts and one Est_Hrs part
        // give a two-element array. The order follows Hashtable enumeration, not the tree.
        Hashtable propIDs = new Hashtable();
        collectPropIDs(getQueryNode(), propIDs);
        int[] properties = new int[propIDs.size()];
        Enumeration e = propIDs.keys();
        for (int i = 0; e.hasMoreElements(); i++)
            properties[i] = ((Integer)e.nextElement()).intValue();
        return properties;
    }

    private void collectPropIDs(QueryNode qn, Hashtable h)
    {
        QueryPart[] qparts = qn.getQueryParts();
        for (int i = 0; i < qparts.length; i++)
        {
            Integer pid = Integer.valueOf(qparts[i].getPropertyID());
            h.put(pid, pid);
        }
        QueryNode[] qnode = qn.getQueryNodes();
        for (int i = 0; i < qnode.length; i++)
            collectPropIDs(qnode[i], h);
    }

    /**
     * Indicates whether this object has been committed to the server since it was instantiated.
     *
     * @return true if this object has not yet been submitted to the server
     * @see #markDeleted
     * @see #isDeleted
     * @see #update
     */
    public boolean isNew()
    {
        return getData().isNew();
    }

    /**
     * Indicates whether this object has been removed from the server.
     * If this property is set to true, the {@link #getID ID} property is
     * set to the value it had before the object had been deleted.
     *
     * @return true if this object has been removed from the server
     * @see #markDeleted
     * @see #update
     */
    public boolean isDeleted()
    {
        return m_deleted;
    }

    /**
     * Commits any changes made to this object to the server.
     * This method also assigns an ID to any object not yet assigned an
     * ID by the server.
     */
    public void update()
    {
        // A deleted query cannot be re-added or modified through this object.
        if (isDeleted())
            throw new IllegalStateException(Res.getString(ResIDs.QUERY_HAS_BEEN_DELETED));

        // Checked against the effective data, pending edits included, before anything is sent to
        // the server.
        verifyNOTOperator(getData().getQueryNode());

        Server  server = m_type.getServer();

        // An ID of -1 means the query has never been saved. A new query changes the cache's ID
        // list, while an existing one only makes its own entry stale.
        if (isNew())
        {
            // Mark the all IDs collection dirty.
            getCache().setIDsModified();
            (new CmdQueryAdd(server, m_type.getClassID(), getData())).execute();
        }
        else
        {
            // Mark the object dirty in the cache.
            getCache().setObjectDirty(getID());
            (new CmdQueryModify(server, m_type.getClassID(), getData())).execute();
        }

        // Cleared only after the command returns. If the command throws, the query stays dirty.
        m_bDirty = false;
    }

    /**
     * Deletes this query from the server.
     */
    public void delete()
    {
        // A second call does nothing. The cache is marked stale before the server call, and the
        // query is flagged deleted only if the command returns normally.
        if (isDeleted() == false)
        {
            Server server = m_type.getServer();

            // Mark the object dirty in the cache.
            getCache().setObjectDirty(getID());
            // Mark the all IDs collection dirty.
            getCache().setIDsModified();
            (new CmdQueryDelete(server, m_type.getClassID(), getData())).execute();
            markDeleted();
        }
    }

    //  Implement ISecurable interface

    public AclEntry[] getACL()
    {
        return SecurityAccess.getComponentObjectACL(m_type, m_type.getQueryClassID(), getID());
    }

    public void setACL(AclEntry[] ace)
    {
        SecurityAccess.setComponentObjectACL(m_type, m_type.getQueryClassID(), getID(), true, ace);
    }

    public boolean hasPermission(int access)
    {
        return SecurityAccess.componentObjectAccessTest(m_type, m_type.getQueryClassID(), getID(), access);
    }

    public ISecurableContainer getParentContainer()
    {
        return getType();
    }

    /**
     * Returns a String representation of this object.
     *
     * @return this query's name
     */
    public String toString()
    {
        return getName();
    }

    /**
     * Returns detailed information about this query.
     * This method is for diagnostic purposes only.
     *
     * @return detailed information about this query in a string form
     */
    public String toDebugString()
    {
        StringBuffer tmp = new StringBuffer();
        String sep = System.getProperty("line.separator");
        tmp.append(super.toString() + sep);
        tmp.append (" Type: " + m_type.getName() + sep);
        tmp.append (" Deleted: " + m_deleted + sep);
        tmp.append (" Data: " + getData().toDebugString() + sep);
        tmp.append(sep);
        return tmp.toString();
    }

    /**
     * Executes the query against the given Item object and returns true
     * if the Item passes the filter, false if not.
     *
     * @return true if the given item passes the query, else false.
     *
     * @see QueryNode#evaluate(com.caltalix.starteam.Item)
     * @see QueryNode#evaluate(java.util.Enumeration)
     * @see QueryNode#evaluate(com.caltalix.starteam.ItemCollection)
     * @see QueryPart#evaluate(com.caltalix.starteam.Item)
     */
    public boolean evaluate(Item item)
    {
        return getQueryNode().evaluate(item);
    }

    void markDeleted()
    {
        m_deleted = true;
    }

    void setID(int id)
    {
        getNewData().setID(id);
    }

    private void verifyNOTOperator(QueryNode queryNode)
    {
        // The tree is walked only when the server lacks NOT support. Reporting the problem is left
        // to verifyHasNOTQueryOperator.
        if (m_type != null)
        {
            SupportedFeatures sf = m_type.getServer().getSupportedFeatures();
            if (sf.hasNOTQueryOperator() == false)
            {
                if (hasNOT(queryNode))
                {
                    sf.verifyHasNOTQueryOperator();
                }
            }
        }
    }

    private boolean hasNOT(QueryNode queryNode)
    {
        if (queryNode == null)
            return false;
        // operator 2 is NOT
        if (queryNode.getOperator() == 2)
            return true;
        // Only child nodes are searched, because parts carry no operator. A null child array
        // counts as having no NOT.
        QueryNode[] nodes = queryNode.getQueryNodes();
        if (nodes == null)
            return false;
        for (int i = 0; i < nodes.length; i++)
            if ( hasNOT(nodes[i]) )
                return true;
        return false;
    }

    /**
     * QueryInfo constructor.
     * <p>
     * To save a QueryInfo to the repository, call its update method.<br>
     * To set a QueryInfo's access rights, call its
     * setACL method; you cannot set access rights in the
     * QueryInfo constructor.
     *
     * @param type       The type with which this query is associated.
     * @param isPublic   When true the QueryInfo is public.
     * @param name       The name of this static query.
     * @param node       The QueryNode which specifes the filter parameters.
     *
     * @see #update
     */
    public QueryInfo(Type type, boolean isPublic, String name, QueryNode node)
    {
        super(null);
        if (name ==  null)
            Assert.nullArgument("String", "name");
        if (node == null )
            Assert.nullArgument("QueryNode");
        if (type == null)
            Assert.nullArgument("Type");

        // A user ID of -1 marks the query public. Otherwise it becomes private to the logged-in
        // user, and isPublic() then returns false.
        setCachedObject(new QueryInfo_Data(name, node, isPublic ? -1 : type.getServer().getLoggedInUserID()));
        m_type = type;

        verifyNOTOperator(node);
    }


    QueryInfo(Type type, QueryInfo_Data qdata)
    {
        super(qdata);
        m_type = type;
    }
}
