package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.util.Assert;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Custom TSE command.
 *
 */
class CmdGetUsersAndGroups extends CmdMacroGlobalServiceCommand
{
	public static final int USERSONLY    = 1;
	public static final int GROUPSONLY   = 2;
	/**
	 * Both bits set, so the value is 3.
	 */
	public static final int USERSANDGROUPS = USERSONLY | GROUPSONLY;

		// privates
	private static final CommandRoute m_route = new CommandRoute(1073741824,
			0, 2001,
			"SRVR_CMD_GET_USERS_AND_GROUPS");
	private int[] m_ids;
	private String[] m_names;
	private int m_which;
	private boolean m_deleted;

		//Overrides for CommandMacro
	/**
	 * Specifies whether the command may be retried upon server failure.
	 *
	 * @return True if the command is retryable.
	 */
	protected boolean isRetrySupported()
	{
		return true;
	}

	public int[] getIDs()
	{
		return m_ids;
	}

	public String[] getNames()
	{
		return m_names;
	}

	/**
	 * Only valid after pop has run, since m_ids is null before that. Names pair with IDs by index.
	 * A repeated ID keeps the name that comes last.
	 */
	public Hashtable getIDtoNameMap()
	{
		int i = 0;
		int length = m_ids.length;
		Hashtable map = new Hashtable( length );

		for( ; i<length; ++i )
			map.put( new Integer( m_ids[i] ), m_names[i] );

		return map;
	}

	/**
	 * Pushes the data of this command onto the command stream.
	 *
	 * @param command The command stream.
	 */
	protected void push(Command command) throws IOException
	{
		command.writeInt(m_which);
		// The flag is sent inverted: true goes out when deleted entries were not requested.
		command.writeBoolean( !m_deleted );
	}

	/**
	 * Pulls the data of this command from the command stream.
	 *
	 * @param command The command stream.
	 */
	protected void pop(Command command) throws IOException
	{
		int count = command.readInt();

		//read IDs
		m_ids = new int[count];
		for (int i = 0; i < count; i++)
		{
			int itemID = command.readInt();
			m_ids[i] = itemID;
		}

		//read names
		int namecount = command.readInt();
		// Names must pair with IDs by index. A mismatch is reported, and reading then goes on with
		// namecount names.
		if (namecount != count)
		{
			Assert.internalError("CmdGetUsersAndGroups.pop(), namecount=" + namecount + ", count=" + count + ".");
		}
		m_names = new String[namecount];
		for (int i = 0; i < namecount; i++)
		{
			String strName = command.readString();
			m_names[i] = strName;
		}

			//If the server supports it, read in the status values
		if( command.supports( (short) 100, "1.14" ) )
		{
			if( m_deleted )
			{
				//first then how many
				int statuscount = command.readInt();
				if( statuscount != count )
				{
					Assert.internalError("CmdGetUsersAndGroups.pop(), statuscount=" + statuscount + ", count=" + count + ".");
				}

					//allocate a table to hold the values as code assumes there is a status
					// value for each id or index cannot be assumed to correspond to the users
				m_isCurrent = new boolean[count];

				for( int i = 0; i < statuscount; i++ )
				{
					short value = command.readShort();
					m_isCurrent[i] = value != 0;		//0 means deleted
				}
			}
		}
	}

	private boolean[] m_isCurrent = null;

	/**
	 * Checks if the user is current or deleted.
	 * Returns true for everyone when deleted users were not requested.
	 *
	 * @param index The position of the user.
	 * @return true if the user is current
	 */
	public boolean isCurrent( int index )
	{
		// Without deleted entries in the request, everyone counts as current and the table is
		// never consulted.
		if( !m_deleted )
		{
			return true;
		}

			//Users with deleted status should always have an entry in the table
		if( m_isCurrent != null )
		{
			if( index < 0 || index >= m_isCurrent.length )
			{
				Assert.internalError("CmdGetUsersAndGroups.isCurrent(), index="
					+ index + "; length=" + m_isCurrent.length );
			}

			return m_isCurrent[index];
		}

		// Reached when deleted entries were requested but no status values were read. If
		// internalError returns, false is reported.
		Assert.internalError( "CmdGetUsersAndGroups.isCurrent(), m_isCurrent=null" );
		return false;
	}

	/**
	 * Specifies the command route for this command.
	 *
	 * @return The route for this command.
	 */
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	/**
	 * Constructor
	 */
	public CmdGetUsersAndGroups(Server server, int which, boolean includeDeleted)
	{
		super(server, 65535);
		m_which = which;
		m_deleted = includeDeleted;
	}
}
