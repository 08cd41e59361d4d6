/*
 * Creates Item objects for a server's types. A static table shared by all instances maps component
 * GUIDs to registered ItemFactory objects, and createItem and addClientProperties consult it
 * first. Otherwise each instance, built for one Server, maps that server's built-in type names to
 * reflected constructors, and createItem invokes the matching one. An unknown name falls back to
 * the generic item constructor.
 */
package com.caltalix.starteam;

import com.caltalix.util.Assert;
import com.caltalix.util.GUID;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

/**
 * A repository of item factories.
 */
class Implementations
{
    /**
     * Static, so a factory installed once is seen by every instance; it is declared above the
     * static block, which runs in textual order and would otherwise find it null.
     */
    private static Hashtable m_itemImpls = new Hashtable();

    static
    {
        // Register the Requirement item factory.
        installItemFactory(new RequirementFactory());
    }

    /**
     * Install an item factory for a particular type.
     */
    static void installItemFactory(ItemFactory factory)
    {
        m_itemImpls.put(factory.getComponentGUID(), factory);
    }

    Item createItem(Type type, View view)
    {
        if (type == null)
            Assert.internalError("Implementations.createItem(), type=null");
        if (view == null)
            Assert.internalError("Implementations.createItem(), view=null");

        Item newItem = null;

        // A registered factory takes precedence; a component type without one falls through to the
        // name lookup.
        if (type.getComponentGUID() != null) // component types may have a registered factory
        {
            ItemFactory factory = (ItemFactory)m_itemImpls.get(type.getComponentGUID());
            if (factory != null)
                return factory.createItem(type, view);
        }

        Object[] args = null;
        Integer index = (Integer)m_indices.get(type.getName());
        // A name not in the table, such as a custom type's, uses the constructor registered under
        // the server's ITEM name, which the constructor enters.
        if (index == null)
        {
            index = (Integer)m_indices.get(m_server.getTypeNames().ITEM);
        }

        ConstructorInfo info = m_constructorInfo[index.intValue()];

        // The argument array must match the flag recorded when the constructor was chosen: generic
        // means (Type, Server, View), otherwise (Server, View).
        if (info.m_isGeneric)
        {
            args = new Object[]{type, m_server, view};
        }
        else
        {
            args = new Object[]{m_server, view};
        }

        // Each reflection failure is rethrown as an unchecked SDKRuntimeException naming the type,
        // with the original as cause.
        try
        {
            newItem = (Item)info.m_constructor.newInstance(args);
        }
        catch (IllegalAccessException e)
        {
            throw new SDKRuntimeException(
                    Res.formatKey(
                            ResIDs.UNABLE_TO_CREATE_NEW_INSTANCE_FMT,
                            new Object[]{type.getName()}),
                    e);
        }
        catch (InvocationTargetException e)
        {
            throw new SDKRuntimeException(
                    Res.formatKey(
                            ResIDs.UNABLE_TO_CREATE_NEW_INSTANCE_FMT,
                            new Object[]{type.getName()}),
                    e);
        }
        catch (InstantiationException e)
        {
            throw new SDKRuntimeException(
                    Res.formatKey(
                            ResIDs.UNABLE_TO_CREATE_NEW_INSTANCE_FMT,
                            new Object[]{type.getName()}),
                    e);
        }
        if (newItem == null)
            Assert.internalError("Implementations.createItem(), newItem=null");
        return newItem;
    }

    /**
     * Same dispatch as createItem: a registered factory supplies client properties, and only types
     * without one get the built-in set.
     */
    void addClientProperties(Type type)
    {
        GUID componentType = type.getComponentGUID();
        if (componentType != null)
        {
            ItemFactory factory = (ItemFactory)m_itemImpls.get(componentType);
            if (factory != null)
            {
                factory.initClientProperties(type);
                return;
            }
        }

        // Standard (built-in) datatypes.
        ClientPropertyHelper.addClientProperties(type);
    }

    /**
     * Wrapper for Class.forName() which does not throw checked
     * exceptions.  The ClassNotFoundException is converted to a NoClassDefFoundError.
     *
     * @param className The name of the type to return.
     * @return The <code>Class</code> object for the type.
     */
    static Class classForName(String className)
    {
        // Converting to an Error lets the field initializers below call this without handling
        // checked exceptions.
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Pairs a chosen constructor with whether it expects the Type first.
     */
    private class ConstructorInfo
    {
        ConstructorInfo(Constructor ctor, boolean isGeneric)
        {
            m_constructor = ctor;
            m_isGeneric = isGeneric;
        }

        Constructor m_constructor;
        boolean m_isGeneric;
    }

    Implementations(Server server)
    {
        if (server == null)
            Assert.internalError("Implementations.Implementations(), server=null");
        m_server = server;
        // Built per instance because the names come from this server; the Class fields are already
        // set, since instance field initializers run before the constructor body. Row i maps to
        // index i in m_indices and m_constructorInfo.
        NAME_TO_CLASS = new Object[][]{
                {m_server.getTypeNames().CHANGEREQUEST, CHANGEREQUEST},
                {m_server.getTypeNames().FILE, FILE},
                {m_server.getTypeNames().FOLDER, FOLDER},
                {m_server.getTypeNames().ITEM, ITEM},
                {m_server.getTypeNames().TOPIC, TOPIC},
                {m_server.getTypeNames().TASK, TASK},
                {m_server.getTypeNames().AUDIT, AUDIT},
        };
        m_constructorInfo = new ConstructorInfo[NAME_TO_CLASS.length];

        for (int i = 0; i < NAME_TO_CLASS.length; ++i)
        {
            m_indices.put(NAME_TO_CLASS[i][0], new Integer(i));

            boolean isGeneric = false;
            Class cls = (Class)NAME_TO_CLASS[i][1];

            Constructor[] ctors = cls.getDeclaredConstructors();
            Constructor ctor = null;
            // A (Server, View) constructor wins as soon as it is seen; a (Type, Server, View) one
            // is kept only if no two-argument match exists.
            for (int j = 0; j < ctors.length; ++j)
            {
                Class[] parms = ctors[j].getParameterTypes();
                if (parms.length == 3 && parms[0] == TYPE && parms[1] == SERVER && parms[2] == VIEW)
                {
                    isGeneric = true;
                    ctor = ctors[j];
                }
                if (parms.length == 2 && parms[0] == SERVER && parms[1] == VIEW)
                {
                    isGeneric = false;
                    ctor = ctors[j];
                    break;
                }
            }
            if (ctor == null)
                Assert.internalError("Implementations.Implementations(), ctor=null");
            m_constructorInfo[i] = new ConstructorInfo(ctor, isGeneric);
        }
    }

    private Server m_server;
    private Hashtable m_indices = new Hashtable();
    Object[][] NAME_TO_CLASS;

    private ConstructorInfo[] m_constructorInfo;

    private static Class typeClass;

    /**
     * Each field checks a static cache first, so Class.forName runs only for the first instance
     * and later ones share the Class.
     */
    Class CHANGEREQUEST = (changeRequestClass != null ? changeRequestClass : (changeRequestClass = classForName("com.caltalix.starteam.ChangeRequest")));
    private static Class changeRequestClass;
    Class FILE = (fileClass != null ? fileClass : (fileClass = classForName("com.caltalix.starteam.File")));
    private static Class fileClass;
    Class FOLDER = (folderClass != null ? folderClass : (folderClass = classForName("com.caltalix.starteam.Folder")));
    private static Class folderClass;
    Class ITEM = (itemClass != null ? itemClass : (itemClass = classForName("com.caltalix.starteam.Item")));
    private static Class itemClass;
    Class TOPIC = (topicClass != null ? topicClass : (topicClass = classForName("com.caltalix.starteam.Topic")));
    private static Class topicClass;

    Class TASK = (taskClass != null ? taskClass : (taskClass = classForName("com.caltalix.starteam.Task")));
    private static Class taskClass;
    Class AUDIT = (auditClass != null ? auditClass : (auditClass = classForName("com.caltalix.starteam.Audit")));
    private static Class auditClass;
    private static Class serverClass;
    private static Class viewClass;
    /**
     * Static fields initialize in textual order, so these caches are read while still null and
     * filled on class load.
     */
    private static final Class TYPE = (typeClass != null ? typeClass : (typeClass = classForName("com.caltalix.starteam.Type")));
    private static final Class SERVER = (serverClass != null ? serverClass : (serverClass = classForName("com.caltalix.starteam.Server")));
    private static final Class VIEW = (viewClass != null ? viewClass : (viewClass = classForName("com.caltalix.starteam.View")));
}
