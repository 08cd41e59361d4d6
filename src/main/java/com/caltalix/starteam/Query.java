package com.caltalix.starteam;

import com.caltalix.util.Assert;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/*
 * Internal use only.
 * Performs server-side searches for objects of a given type.
 */
class Query
{
    /*
     * Interface to the various types of queries that can be run.
     */
    interface Types
    {
        public static final Type CONTAINED_BY      = new Type("ContainedBy");       //$NON-NLS-1$
        public static final Type BULK_CONTAINED_BY = new Type("BulkContainedBy");   //$NON-NLS-1$
        public static final Type FOR_ID            = new Type("ForID");             //$NON-NLS-1$
        public static final Type ALL_OF_TYPE       = new Type("AllOfType");         //$NON-NLS-1$
        public static final Type VERSIONS_OF       = new Type("VersionsOf");        //$NON-NLS-1$
    }


    /*
     * Interface to the types of parameter keys.
     */
    interface ParameterKeys
    {
        public static final Key TYPE             = new Key("Type");             //$NON-NLS-1$
        public static final Key CONTAINER        = new Key("Container");        //$NON-NLS-1$
        public static final Key CONTAINER_LIST   = new Key("ContainerList");    //$NON-NLS-1$
        public static final Key ID               = new Key("ID");	        //$NON-NLS-1$
        public static final Key ID_LIST          = new Key("IDList");           //$NON-NLS-1$
        public static final Key VERSIONED_OBJECT = new Key("VersionedObject");  //$NON-NLS-1$
    }


    /*
     * Interface to the types of query types.
     */
    static class Type
    {
        /**
         * Two types are equal when their names match, so a separately built Type with the same
         * name equals the constant.
         */
        public boolean equals(Object object)
        {
            return(object != null && object instanceof Type && 
                   m_name.equals(((Type)object).m_name));
        }

        public String toString()
        {
            return(m_name);
        }
        
    
        // Implementation methods
    
        Type(String name)
        {
            m_name = name;
        }
        
    
        // Implementation data

        private String m_name = null;
    }


    /*
     * Interface to the types of parameter keys.
     */
    static class Key
    {
        /**
         * Two keys are equal when their names match.
         */
        public boolean equals(Object object)
        {
            return(object != null && object instanceof Key && 
                   m_name.equals(((Key)object).m_name));
        }

        public String toString()
        {
            return(m_name);
        }
    
        // Implementation methods
    
        Key(String name)
        {
            m_name = name;
        }
        
    
        // Implementation data
    
        private String m_name = null;
    }


    /*
     * Factory method to create a query of CONTAINED_BY type.
     */
    public static final Query newQueryContainedBy(String typeFamily, Object container)
    {
        Query result = new Query(Types.CONTAINED_BY);
        result.putParameter(ParameterKeys.TYPE, typeFamily);
        result.putParameter(ParameterKeys.CONTAINER, container);
        return(result);
    }


    /*
     * Factory method to create a query of BULK_CONTAINED_BY type.
     */
    public static final Query newBulkQueryContainedBy(String typeFamily, Vector containers)
    {
        if(containers == null)
        {
            Assert.internalError("Query.newBulkQueryContainedBy(), containers=null");  //$NON-NLS-1$
        }
        if(containers.isEmpty())
        {
            Assert.internalError("Query.newBulkQueryContainedBy(), containers.isEmpty()");  //$NON-NLS-1$
        }
        Query result = new Query(Types.BULK_CONTAINED_BY);
        result.putParameter(ParameterKeys.TYPE, typeFamily);
        result.putParameter(ParameterKeys.CONTAINER_LIST, containers);
        return(result);
    }


    /*
     * Factory method to create a query of FOR_ID type.
     */
    public static final Query newQueryForID(String typeFamily, int id)
    {
        Query result = new Query(Types.FOR_ID);
        result.putParameter(ParameterKeys.TYPE, typeFamily);
        result.putParameter(ParameterKeys.ID, new Integer(id));
        return(result);
    }


    /*
     * Factory method to create a query of ALL_OF_TYPE type.
     */
    public static final Query newQueryAllOfType(String typeFamily)
    {
        Query result = new Query(Types.ALL_OF_TYPE);
        result.putParameter(ParameterKeys.TYPE, typeFamily);
        return(result);
    }


    /*
     * Factory method to create a query of VERSIONS_OF type.
     */
    public static final Query newQueryVersionsOf(Item object)
    {
        Query result = new Query(Types.VERSIONS_OF);
        result.putParameter(ParameterKeys.VERSIONED_OBJECT, object);
        return(result);
    }

    
    /*
     * Get the type of this Query, useful for organizing the collection of
     * search results.
     */
    public Type getType()
    {
        return(m_type);
    }


    private void putParameter(Key key, Object value)
    {
        m_params.put(key, value);
    }


    /*
     * Returns an object representing the value of the parameter for the given key.
     */
    public Object getParameter(Key key)
    {
        return(m_params.get(key));
    }

    
	/**
	 * Internal use only.
	 */
    public String debugDump()  // Debug method
    {
        StringBuffer result = new StringBuffer(300);
        String EOL = System.getProperty("line.separator");  //$NON-NLS-1$
        
        result.append(super.toString() + EOL);
        result.append(" Type: " + m_type + EOL);  //$NON-NLS-1$
        // The keys and values are read from two separate enumerations. The pairs line up because
        // both walk the unmodified table in the same order.
        Enumeration keys = m_params.keys();
        Enumeration values = m_params.elements();
        while(keys.hasMoreElements())
        {
            result.append(" " + keys.nextElement() + " = " + values.nextElement() + EOL);  //$NON-NLS-1$//$NON-NLS-2$
        }
        return(result.toString());
    }
    
    
    // Implementation methods

    private Query(Type type)
    {
        m_type = type;
    }


    // Implementation data

    private Type      m_type   = null;
    private Hashtable m_params = new Hashtable(); 
}
