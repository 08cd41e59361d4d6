/*
 * Sets or clears a lock on one item and can break a lock that already exists. push sends the item
 * ID and the lock status. At revision level 49 or above, pop reads back an exclusive ID and an
 * array of non-exclusive IDs.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * Lock or unlock an item.
 *
 */
class CmdLockItem extends CommandMacro
{

	/**
	 * Constructor
	 */
	public CmdLockItem(int ItemID, int exclusive, boolean override)
	{
		m_FileID = ItemID;
		m_LockStatus = exclusive;
		m_break = override;

	}


	protected boolean isRetrySupported()
	{
		return true;
	}

	public int getExclusiveID()
	{
		return m_exclusiveID;
	}

	public int[] getNonExclusiveIDs()
	{
		return m_nonEx;
	}

	protected void push(Command command)
		throws IOException
	{
		command.writeInt(m_FileID);
		int lockStatus = m_LockStatus;
		// The break flag is ORed into the status value, so an exclusive value of 1 with override
		// true is sent as 0x11, which is 17.
		if (m_break)
			lockStatus |= 0x10;	// break an existing lock
		command.writeInt(lockStatus);
	}

	protected void pop(Command command)
		throws IOException
	{
		// Below revision level 49 nothing is read, so the getters return -1 and an empty array.
		if (command.getRevisionLevel() >= 49)
		{
			m_exclusiveID = command.readInt();

			int count = command.readInt();
			m_nonEx = new int[count];

			for (int i = 0; i < count; i++)
			{
				m_nonEx[i] = command.readInt();
			}
		}
	}

	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}


	private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE,
		524288,
		2006,
		"PROJ_CMD_SET_ITEM_LOCK");
	private int m_FileID = -1;
	private int m_LockStatus = 0;
	private boolean m_break = false;

	private int m_exclusiveID = -1;
	/**
	 * Starts as an empty array rather than null, so callers can loop over it even when pop read
	 * nothing.
	 */
	private int[] m_nonEx = new int[0];

}
