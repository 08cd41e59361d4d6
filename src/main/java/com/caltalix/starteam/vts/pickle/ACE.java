package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.vts.comm.Command;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Describes access control (rights) to a resource. One or more
 * <CODE>ACE</CODE>'s compose an Access Control List.
 */

public class ACE
{
	/** Flag constant: access is denied. */
	public final static int ACCESS_DENIED      = 0x00000001;
	/** Flag constant: access is granted. */
	public final static int ACCESS_GRANTED     = 0x00000002;
	/** Flag constant: audit all accesses. */
	public final static int AUDIT_ALL          = 0x00000010;
	/** Flag constant: audit successful accesses. */
	public final static int AUDIT_SUCCESS      = 0x00000020;
	/** Flag constant: audit failed accesses. */
	public final static int AUDIT_FAILURE 	   = 0x00000040;
	/** Flag constant: raise an alarm on failed accesses. */
	public final static int ALARM_FAILURE      = 0x00000100;
	
	/** The prinicpial (user or group) to which this applies. */
	public int m_id = 0;	// member
	/** The rights currently granted, denied or audited on this item. */
	public int m_rights = 0;
	/** The inheritance flags relative to this item. */
	public int m_flags = 0;


	// -----------------------------------------------------------------
	// Static Methods
	// -----------------------------------------------------------------

	/**
	 * Returns a constructed ACE based on binary data drawn from the
	 * <CODE>Command</CODE> object.
	 */
	public static ACE readACE(Command command)
		throws IOException
	{
		// Read an ACE from the Command
		int id = command.readInt();
		int rights = command.readInt();
		int flags = command.readInt();
		return new ACE(id, rights, flags);
	}

	/**
	 * Reads a count followed by that many ACEs from the
	 * <CODE>Command</CODE> object.
	 */
	public static ACE[] readACL(Command command)
		throws IOException
	{
		// Read a count of ACEs and then construct several ACE objects.
		int count = command.readInt();
		if (count < 0)
			throw new IOException("ACE.readACL(), count="+count);
		ArrayList acel = new ArrayList();
		for (int i = 0; i < count; i++)
			acel.add(readACE(command));
		return (ACE[]) acel.toArray(new ACE[acel.size()]);
	}

	/**
	 * Writes the specified ACL to the Command as a count followed by
	 * each ACE.
	 */
	public static void writeACL(ACE[] list, Command command)
		throws IOException
	{
		// Write a count and then several ACEs back to the server
		int count = list.length;
		command.writeInt(count);
		for (int i = 0; i < count; i++)
			list[i].write(command);
	}


	// -----------------------------------------------------------------
	// Object Methods
	// -----------------------------------------------------------------

	/**
	 * Write this ACE to the Command provided.
	 */
	public void write(Command command)
		throws IOException
	{
		// Write the ACE back to the server
		command.writeInt(m_id);	// member
		command.writeInt(m_rights);
		command.writeInt(m_flags);
	}

	// ctor
	public ACE(int id, int rights, int flags)
	{
		m_id = id;
		m_rights = rights;
		m_flags = flags;
	}
}
