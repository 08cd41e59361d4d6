/*
 * Loads every group account record for a ServerAdministration repository into the global cache and
 * wraps each cached record in a GroupAccount bound to that repository's server. fetchAll first
 * asks for all groups in one command; newCacheRef then wraps each returned record. isMPXAvailable
 * always reports false.
 */
package com.caltalix.starteam;

import com.caltalix.util.Assert;

class GroupAccount_Cache extends SimpleGlobalCache
{
    protected synchronized boolean isMPXAvailable()
    {
        return false;
    }

    protected Cacheable[] fetchAll(Object repository)
    {
        if ( repository instanceof ServerAdministration ) {
            Server server = ((ServerAdministration)repository).getServer();
            Object metadata = null;
            CmdGetGroups cmd = new CmdGetGroups(server);
            cmd.execute();
            GroupAccount_Data[] gads = cmd.getGroupAccounts();
            // A null bulk result triggers per-group fetching: one command per group ID from
            // server.getGroups(), taking element 0 of each reply as that group's record.
            if ( gads == null ) {
                // Fall back to fetching each group individually
                Group[] groups = server.getGroups();
                gads = new GroupAccount_Data[groups.length];
                for ( int i = 0; i<groups.length; ++i ) {
                    int groupID = groups[i].getID();
                    CmdGetGroups cmd2 = new CmdGetGroups(server, groupID);
                    cmd2.execute();
                    gads[i] = cmd2.getGroupAccounts()[0];
                }
            }
            // Zero records is reported as an internal error.
            if ( gads.length <= 0 ) 
                Assert.internalError("GroupAccount_Cache.fetchAll(), groups.length=" + gads.length);
            return gads;
        } else {
            // Any repository other than ServerAdministration is reported as an internal error, and
            // null is returned.
            Assert.internalError("GroupAccount_Cache.fetchAll(), repository.getClass().getName()=" + repository.getClass().getName());
            return null;
        }
    }

    protected CacheRef newCacheRef(Object repository, Cacheable cacheable)
    {
        // The cast assumes the same ServerAdministration repository that fetchAll accepts.
        return new GroupAccount(((ServerAdministration)repository).getServer(), (GroupAccount_Data)cacheable);
    }

    protected GroupAccount_Cache(Server_CacheManager cacheManager, int classID)
    {
        super(cacheManager, classID);
    }
}
