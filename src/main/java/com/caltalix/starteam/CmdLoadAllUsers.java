package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.Variant;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Loads all users of a catalog class, split into current and deleted ones.
 *
 */
class CmdLoadAllUsers extends CmdMacroGlobalServiceCommand
{
	public Hashtable getCurrentUsers()
	{
		return m_currentUsers;
	}

	public Hashtable getDeletedUsers()
	{
		return m_deletedUsers;
	}

		// privates
	private static final CommandRoute m_route = new CommandRoute(16777216,
			393216, 1151,
			"PROJ_CMD_CATALOG_LOADALL");
	private Hashtable m_currentUsers = null;
	private Hashtable m_deletedUsers = null;
	private int m_classID;

		// Overrides for CommandMacro
	/**
	 * Specifies whether the command may be retried upon server failure.
	 *
	 * @return True if the command is retryable.
	 */
	protected boolean isRetrySupported()
	{
		return true;
	}

	/**
	 * Pushes the data of this command onto the command stream.
	 *
	 * @param command The command stream.
	 */
	protected void push(Command command) throws IOException
	{
		command.writeInt( m_classID );
		// The class ID is followed by -1 in the catalog ID slot.
		command.writeInt( -1 ); //Catalog id
	}

	/**
	 * Pulls the data of this command from the command stream.
	 *
	 * @param command The command stream.
	 */
	protected void pop(Command command) throws IOException
	{
		// Both tables are replaced on every pop. They stay empty when no objects come back.
		m_currentUsers = new Hashtable();
		m_deletedUsers = new Hashtable();
		int count;

			//skip the class IDs
		count = command.readInt();
		for( int i = 0; i < count; ++i )
		{
			command.readInt();
		}

			//read how many object created
		count = command.readInt();
		// With zero objects the reply carries no field list, so nothing more is read.
		if( count > 0 )
		{
				//next field is supposed to be how many fields
				// describing the object we are getting
			int fieldMax = command.readInt();

			int[] fieldIDs = new int[fieldMax];
			for( int i = 0; i < fieldMax; ++i )
			{
				int fieldID = command.readInt();
				fieldIDs[i] = fieldID;
			}

			for( int i = 0; i < count; ++i )
			{
				int uid = command.readInt();
				// The first time value is read only to move past it in the stream.
				command.readTime();
				double deletedTime = command.readTime();
				// A zero deleted time means current; any other value sorts the user into the
				// deleted table.
				boolean deleted = deletedTime != 0.0;

				String fullname = command.readString();

					//Skip the rest of the fields
				for( int j = 3; j < fieldMax; ++j )
				{
					Variant.gobbleType( command, fieldIDs[j] );
				}

				if( deleted )
				{
					// A uid seen twice keeps the name read last.
					m_deletedUsers.put( new Integer( uid ), fullname );
				}
				else
				{
					m_currentUsers.put( new Integer( uid ), fullname );
				}
			}
		}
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
	 * Constructor - loads all users into named tables
	 */
	public CmdLoadAllUsers(Server server, int which)
	{
		super(server, 65535);
		m_classID = which;
	}
}
