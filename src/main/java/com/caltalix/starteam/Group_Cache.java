package com.caltalix.starteam;

import com.caltalix.util.Assert;

import java.util.Enumeration;
import java.util.Hashtable;

/**
	<p>
	An instance of <code>Group_Cache</code> is used by the <code>Server_CacheManager</code> when
	performing global caching of groups.
	</p>
*/

class Group_Cache extends SimpleGlobalCache
{
	/**
	 * Global cache of groups. The cache always reports MPX as unavailable.
	 */
	protected synchronized boolean isMPXAvailable()
	{
		return false; // No MPX - users and groups not supported
	}

	protected Cacheable[] fetchAll(Object connectionHolder)
	{
		if (connectionHolder instanceof Server)
		{
			Server server = (Server)connectionHolder;
			CmdGetUsersAndGroups cmd;

			// The first list, from the true flag, includes deleted groups, and the array is sized
			// from it. Every ID in the second list must also be in the first, or the array
			// overflows.
			cmd = new CmdGetUsersAndGroups(server, 2, true);
			cmd.execute();

			Hashtable flaggedGroups = cmd.getIDtoNameMap();

			cmd = new CmdGetUsersAndGroups(server, 2, false);
			cmd.execute();

			Hashtable unflaggedGroups = cmd.getIDtoNameMap();
			Group_Data[] groups = new Group_Data[flaggedGroups.size()];
			int i = 0;

			// Groups returned by the second command are active; groups returned
			// only by the first command are marked as deleted.

			Integer id;

			// Active groups are written first; deleted groups fill the remaining slots.
			for (Enumeration keys = unflaggedGroups.keys(); keys.hasMoreElements();)
			{
				id = (Integer)keys.nextElement();
				groups[i++] = new Group_Data(id.intValue(), (String)unflaggedGroups.get(id), true);
			}

			for (Enumeration keys = flaggedGroups.keys(); keys.hasMoreElements();)
			{
				id = (Integer)keys.nextElement();
				if (unflaggedGroups.get(id) == null)
					groups[i++] = new Group_Data(id.intValue(), (String)flaggedGroups.get(id), false);
			}

			if (groups.length != flaggedGroups.size())
				Assert.internalError("Group_Cache.fetchAll(), groups.length=" + groups.length + ", allGroups.size()=" + flaggedGroups.size());

			return groups;
		}
		else
			Assert.internalError("Group_Cache.fetchAll()");

		return null;
	}

	protected CacheRef newCacheRef(Object connection, Cacheable data)
	{
		// The connection must be a Server and the data a Group_Data, or the casts throw.
		return new Group((Server)connection, (Group_Data)data);
	}

	//---------------------------------------------
	// Constructors

	protected Group_Cache(Server_CacheManager manager, int type)
	{
		super (manager, type);
	}
}
