/*
 * Reads localized text from the com.caltalix.starteam.commandline.Resources bundle. getObject
 * fetches the bundle through ResourceBundle.getBundle on each call and looks up the key. getString
 * casts the result to String, and formatKey passes that text to MessageFormat. A missing bundle or
 * key makes ResourceBundle throw MissingResourceException.
 */
package com.caltalix.starteam.commandline;

import java.text.MessageFormat;
import java.util.ResourceBundle;

class Res extends ResIDs 
{
    private static final String m_BUNDLE = "com.caltalix.starteam.commandline.Resources";

    public static String getString(String key)
    {
        return (String)getObject(key);
    }

    /**
     * MessageFormat applies the default locale, so an Integer argument such as 1234 can appear as
     * "1,234".
     */
    public static String formatKey(String key, Object[] objects)
    {
        return MessageFormat.format(getString(key), objects);
    }

    public static Object getObject(String key)
    {
        Object obj = null;

        ResourceBundle resources = ResourceBundle.getBundle(m_BUNDLE);
        if (resources != null)
        {
            obj = resources.getObject(key);
        }
        return obj;
    }

    /**
     * The private constructor keeps the class from being instantiated; all access is static.
     */
    private Res() { }

}
