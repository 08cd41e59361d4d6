/*
 * Turns a command-line status filter such as "CM" into a StatusFilter holding one status code per
 * letter. getPropertyValue walks the string and asks getStatus about each character. getStatus
 * looks the upper-cased letter up in the static m_mapping table, which is filled once at class
 * load. A single unknown letter makes the whole value null.
 */
package com.caltalix.starteam.commandline;

import com.caltalix.starteam.Status;

import java.util.Hashtable;

class StatusFilterOption extends Option
{
    //-----------------------------------------------------------------
    // Package Members
    //-----------------------------------------------------------------

    Object getPropertyValue(String string)
    {
        // Letters are taken in order and duplicates are kept, so "cmC" gives three entries:
        // CURRENT, MODIFIED, CURRENT. An empty string yields a StatusFilter over an empty array.
        try
        {
            int length = string.length();
            int[] intarr = new int[length];
            for (int i=0; i < length; i++)
            {
                char c = string.charAt(i);
                int status = getStatus(c);
                if (status == -1)
                    return null;
                else
                    intarr[i] = status;
            }
            return new StatusFilter(intarr);
        }
        catch (NumberFormatException ex)
        {
        }
        return null;
    }



    //-----------------------------------------------------------------
    // Private Members
    //-----------------------------------------------------------------

    private static Hashtable m_mapping = null;

    static
    {
        // Keys are one-letter upper-case strings, and only these seven letters are accepted.
        m_mapping = new Hashtable(10);
        m_mapping.put("C", new Integer(Status.CURRENT));
        m_mapping.put("O", new Integer(Status.OUT_OF_DATE));
        m_mapping.put("N", new Integer(Status.NEW));
        m_mapping.put("U", new Integer(Status.UNKNOWN));
        m_mapping.put("M", new Integer(Status.MODIFIED));
        m_mapping.put("G", new Integer(Status.MERGE));
        m_mapping.put("I", new Integer(Status.MISSING));
    }

    // Returns -1 for letters that do not name a status.
    private int getStatus(char c)
    {
        char[] arr = new char[1];
        arr[0] = c;
        // Upper-casing makes the lookup case-insensitive, so 'm' and 'M' both map to MODIFIED.
        String uc = new String(arr).toUpperCase();
        Integer status = (Integer)m_mapping.get(uc);
        return status == null ? -1 : status.intValue();
    }

    StatusFilterOption(String optionName, boolean required)
    {
        super(optionName, required);
    } // end constructor


    StatusFilterOption(String optionName, boolean required, Object group)
    {
        super(optionName, required, group);
    } // end constructor

}	// StatusFilterOption
