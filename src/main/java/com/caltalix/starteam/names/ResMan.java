/*
 * Keeps a table of resource bundles keyed by locale name, loaded as classes named
 * Resources_<locale>. getSupportedLocales fills it lazily from NameUtils.ALL_LANGUAGES plus the
 * JVM default locale, then returns its keys. getString reads a key from one named locale's bundle.
 * The shared RESOURCE_MAP is only built by cacheResources, so getString finds bundles only after
 * getSupportedLocales has run at least once.
 */
package com.caltalix.starteam.names;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

class ResMan
{
    public static String[] getSupportedLocales()
    {
        cacheResources();
        String[] values = new String[RESOURCE_MAP.size()];

        int i = 0;
        // The names come out in Hashtable enumeration order, which is unspecified.
        for (Enumeration e = RESOURCE_MAP.keys(); e.hasMoreElements();)
        {
            String key = (String) e.nextElement();
            values[i++] = key;
        }
        return values;
    }

    public static String getString(String key, String langLocale)
    {
        String value = null;
        ResourceBundle bundle = (ResourceBundle) RESOURCE_MAP.get(langLocale);

        if (bundle != null)
        {
            // Any failure, including a missing key, gives null instead of an exception.
            try{
            value = bundle.getString(key);
            }
            catch(Throwable tex) { value=null; }
        }

        return value;
    }


    //-----------------------------------------------------------------
    // Private Members
    //-----------------------------------------------------------------

    private static final String CLASS_NAME_PREFIX = "com.caltalix.starteam.names.Resources";
    private static Hashtable RESOURCE_MAP = null;
    /**
     * Records default locales already looked up, so a locale with no bundle class is only tried
     * once.
     */
    private static Hashtable TRIED = new Hashtable();

    private static void cacheResources()
    {
        if (RESOURCE_MAP == null)
        {
            String[] values = NameUtils.ALL_LANGUAGES;
            Hashtable tmp = new Hashtable();
            for (int i = 0; i < values.length; i++)
            {
                String s = values[i];
                ResourceBundle bundle = getBundle(s);
                if (bundle != null)
                    tmp.put(s, bundle);
            }
            RESOURCE_MAP = tmp;
        }

        // Runs on every call after the one-time build, so a later change of the default locale is
        // still picked up.
        cacheDefaultLocale();
    }

    private static void cacheDefaultLocale()
    {
        Locale locale = Locale.getDefault();
        if (locale != null)
        {
            String localeName = locale.toString();
            if (RESOURCE_MAP.get(localeName) == null)
            {
                // Have we already tried it unsuccessfully?
                if(TRIED.get(localeName) == null)
                {
                    TRIED.put(localeName, localeName);
                    ResourceBundle bundle = getBundle(localeName);
                    if (bundle != null)
                    {
                        RESOURCE_MAP.put(localeName, bundle);
                    }
                }
            }
        }
    }

    private static ResourceBundle getBundle(String localeName)
    {
        try
        {
            String path = localeName;
            // An empty name maps to the base class itself, and "fr" becomes the class name ending
            // in "_fr".
            if (localeName.length() != 0)
                path = "_" + path;
            // Loading by class name finds only bundles compiled as classes; any load or
            // instantiation failure yields null.
            Class bundleClass = Class.forName(CLASS_NAME_PREFIX + path);
            if (bundleClass == null)
                return null;
            return (ResourceBundle) bundleClass.newInstance();
        }
        catch (Throwable t)
        {
        }
        return null;
    }

    private ResMan()
    {
    } // end constructor

}
