/*
 * Reads strings from the com.caltalix.starteam.names.Resources bundle for the default locale, and
 * fills MessageFormat patterns with arguments.
 */
package com.caltalix.starteam.names;

import java.text.MessageFormat;
import java.util.ResourceBundle;

class Res extends ResIDs
{
    private static final String m_BUNDLE = "com.caltalix.starteam.names.Resources";

    public static String getString(String key)
    {
        return (String) getObject(key);
    }

    public static String formatKey(String key, Object[] args)
    {
        return MessageFormat.format
               (
                   getString(key),
                   args
               );
    }

    public static Object getObject(String key)
    {
        // The bundle is fetched on every call, relying on ResourceBundle's own caching. A missing
        // key throws MissingResourceException rather than returning null.
        ResourceBundle bundle = ResourceBundle.getBundle(m_BUNDLE);
        Object value             = null;
        if (bundle != null)
            value = bundle.getObject(key);

        return value;
    }

    private Res()
    {
    } // end constructor

}
