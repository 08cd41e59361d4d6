/*
 * Fills a secure resource cache with user account data: fetchAll runs a CmdGetAllUsersInfo command
 * against the server of a ServerAdministration source, and newCacheRef wraps each fetched data
 * record in a UserAccount bound to that same server. isMPXAvailable returns false unconditionally.
 */
package com.caltalix.starteam;

import com.caltalix.util.Assert;

class UserAccount_Cache
	extends SimpleSecureResourceCache
{
	private boolean TESTING_ONLY_USE_SimpleGlobalCache = true;

	// ---------------------------------------------------------------------------------
	//		constructor
	// ---------------------------------------------------------------------------------
	protected UserAccount_Cache(Server_CacheManager manager, int miniCacheID)
	{
		super(manager, miniCacheID);
	}
	// ---------------------------------------------------------------------------------
	//		cache aggregate query
	// ---------------------------------------------------------------------------------
	protected synchronized boolean isMPXAvailable()
	{
		return false;
	}

	// ---------------------------------------------------------------------------------
	//		refresh from server
	// ---------------------------------------------------------------------------------
	/**
	 * Fetches the array of users from the server.
	 */
	protected Cacheable[] fetchAll(Object source)
	{
		if (source instanceof ServerAdministration)
		{
			ServerAdministration admin = (ServerAdministration)source;
			Server server = admin.getServer();
			CmdGetAllUsersInfo c = new CmdGetAllUsersInfo(server);
			c.execute();
			UserAccount_Data[] items = c.getUserAccounts();
			// A server answer with no accounts is handed to Assert.internalError instead of being
			// returned quietly.
			if (items.length == 0)
				Assert.internalError("UserAccount_Cache.fetchAll(), length=0");
			return items;
		}
		// Only a ServerAdministration source can be fetched from; any other class is reported by
		// name.
		Assert.internalError("UserAccount_Cache.fetchAll(), class=" + source.getClass().getName());
		return null;
	}

	protected CacheRef newCacheRef(Object source, Cacheable data)
	{
		// Expects the same ServerAdministration source that fetchAll accepted; any other type
		// fails this cast with ClassCastException.
		ServerAdministration admin = (ServerAdministration)source;
		Server server = admin.getServer();
		return new UserAccount(server, (UserAccount_Data)data);
	}
}
