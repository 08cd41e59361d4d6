/*
 * Cache of Property_Data entries that are added only through setPropertyData; fetch never loads
 * anything from the server, and instead reaches Assert.internalError and returns null.
 */
package com.caltalix.starteam;

import com.caltalix.util.Assert;

class Property_Cache extends Cache
{
    // Interface (local) override
    public Property_Data setPropertyData(Property_Data property)
    {
        return (Property_Data)set(property);
    }
    
	
	// Implementation (protected) override
	protected Cacheable[] fetch(Object context, int[] IDs)
	{
		Assert.internalError("Property_Cache.fetch()"); //$NON-NLS-1$
		return(null);
	}


	// Implementation methods

    public Property_Cache(Server_CacheManager manager, int primaryKeyIndex)
    {
        super(manager, primaryKeyIndex);
    }

    public Property_Cache(Server_CacheManager manager)
    {
        super(manager);
    }
}
