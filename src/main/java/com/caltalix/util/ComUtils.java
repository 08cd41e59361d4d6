/*
 * Maps objects to integer codes by their runtime class. initFp must run before declareFp or getFp,
 * because both tables stay null until then. declareFp registers a code under a class name. getFp
 * resolves an object's class, caching each answer per Class, and climbs the superclass chain past
 * classes with no declared name.
 */
package com.caltalix.util;

import java.util.Hashtable;

class ComUtils
{
    public static void initFp(int numKnown)
    {
        if (!m_bFpTablesInitialized)
        {
            final int fMul2 = 2;
            // Capacity is twice the expected count, with a minimum of 20; for example, numKnown 50
            // gives 100.
            int size = numKnown < 10 ?
                10 * fMul2 :
                numKnown * fMul2;
            final float fLoad = (float)0.75;

            m_classNameToFp = new Hashtable(size, fLoad);
            m_classToFp = new Hashtable(size, fLoad);
            m_bFpTablesInitialized = true;
        }
    }

    public static void declareFp(String className, int fp)
    {
        // A class already cached in m_classToFp keeps its entry, so declaring its name later does
        // not change what getFp returns for that class.
        m_classNameToFp.put(className, new Integer(fp));
    }

    public static int getFp(Object objAsInterface)
    {
        if (objAsInterface == null)
        {
            // A null object maps to 0.
            return 0;
        }
        return getFpFromClass(objAsInterface.getClass(), objAsInterface);
    }

    private static int getFpFromClass(Class clsAsInterface,
        Object objAsInterface)
    {
        if (clsAsInterface == null)
        {
            // This is reached when the superclass chain ends with no declared name. The message
            // names the original object's class.
            throw new RuntimeException(
                Res.formatKey(ResIDs.UNABLE_TO_FIND_WRAP_FMT,
                    new Object[] { objAsInterface.getClass().getName() }));
        }
        else
        {
            Object fpObj = m_classToFp.get(clsAsInterface);
            if (fpObj == null)
            {
                cache(clsAsInterface);
                // After caching, the recursive call always finds an entry and takes one of the
                // other two branches.
                return getFpFromClass(clsAsInterface, objAsInterface);
            }
            else if (fpObj == NOT_MAPPED)
            {
                Class super_cls = clsAsInterface.getSuperclass();
                // Only superclasses are searched, never implemented interfaces.
                return getFpFromClass(super_cls, objAsInterface);
            }
            else
            {
                // a hit, the Fp must be an integer
                return ( (Integer)fpObj).intValue();
            }
        }
    }

    private static void cache(Class clsAsInterface)
    {
        // lookup this class in hash by class name
        String class_name = clsAsInterface.getName();
        Object value = m_classNameToFp.get(class_name);
        if (value == null)
        {
            m_classToFp.put(clsAsInterface, NOT_MAPPED);
        }
        else
        {
            m_classToFp.put(clsAsInterface, value);
        }
    }

    // returns the given object unchanged
    public static Object newLocalRef(Object obj)
    {
        return obj;
    }

    private static boolean m_bFpTablesInitialized = false;
    // table of classes that have previously been mapped;
    // value will be NOT_MAPPED or Integer
    private static Hashtable m_classToFp;
    // the statically declared class name to Integer pairs
    private static Hashtable m_classNameToFp;
    /**
     * A sentinel that is compared by identity and marks classes known to have no code.
     */
    private static final Object NOT_MAPPED = new Object();

}
