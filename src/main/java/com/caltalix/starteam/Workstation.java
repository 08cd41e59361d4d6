package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Represents a single workstation. Used internally.
 */
public class Workstation
{
    /**
     * Return the ID of this workstation.
     */
    public int getID()
    {
        return m_id;
    }

    /**
     * Return the name of this workstation.
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * Reads a single workstation from the command and adds it to
     * the given hashtable, with the workstation ID as the key and
     * the workstation itself as the value.
     * @param cmd the command to read from.
     * @param h Hashtable to insert read workstation items into.
     */
    static void readGuts(Command cmd, Hashtable h) throws IOException
    {
        int id = cmd.readInt();
        String name = cmd.readString();
        h.put(new Integer(id), new Workstation(id, name));
    }

    /**
     * Returns a textual description of this workstation
     * that includes its ID and name.
     */
    public String toString()
    {
        return "Workstation ID: " + m_id + ", name: " + m_name; //NON-NLS
    }

    /**
     * Construct a workstation. Not accessible.
     */
    private Workstation()
    {
    }

    /**
     * Construct a workstation name pair.
     * @param id The workstation ID.
     * @param name The workstation name.
     */
    Workstation(int id, String name)
    {
        m_id = id;
        m_name = name;
    }

    /**
     * Integer ID that corresponds to a particular workstation.
     */
    private int m_id = -1;

    /**
     * Name for this Workstation.
     */
    private String m_name = ""; //NON-NLS
}
