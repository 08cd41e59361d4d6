package com.caltalix.starteam;

import com.caltalix.util.QuickSort;

/**
 * The Group class represents a group of users.
 */
public class Group extends CacheRef{

    private Group_Data getData()
    {
        return (Group_Data)getCachedObject();
    }

    /**
     * Returns a copy of this group.
     */
    public Group copy()
    {
        return new Group(m_server, (Group_Data)getData().copy());
    }

    /**
     * Returns true if the specified group is equal to this group.
     */
    public boolean isEqualTo(Group group)
    {
        if(group == null)
            return false;
        if(getData().isEqualTo(group.getData()))
        {
            // The member lists are first compared in the order they were fetched. They are sorted
            // only when that comparison fails, so equal unsorted lists skip the sort.
            int aMembers[] = fetchMemberUserIDs(false);
            int aMembers2[] = group.fetchMemberUserIDs(false);
            if(aMembers.length != aMembers2.length)
                return false;
            boolean bDiffer = false;
            int nMembers = aMembers.length;
            for(int i = 0; i < nMembers; i++)
                if(aMembers[i] != aMembers2[i])
                {
                    bDiffer = true;
                    break;
                }

            if(bDiffer)
            {
                // Sorting makes the check ignore order but keep duplicates. For example, [3,1,2]
                // equals [1,2,3], but [1,1,2] does not equal [1,2,2].
                QuickSort.sortInts(aMembers);
                QuickSort.sortInts(aMembers2);
                for(int i = 0; i < nMembers; i++)
                    if(aMembers[i] != aMembers2[i])
                        return false;

                return true;
            } else
            {
                return true;
            }
        }
        return false;
    }

    /**
     * @return server Returns the server from which this object was created. 
     */
    public Server getServer()
    {
        return m_server;
    }

    /**
     * Returns ID of the group. 
     */
    public int getID()
    {
        return getData().getID();
    }

    private GroupAccount getGroupAccount()
    {
        return m_server.getAdministration().findGroupAccount(getID());
    }

    /**
     * Fetches a list of the IDs of the users in this group.
     * @param forceRefreshFromServer if true, refresh data from the server; if false, use data
     * cached locally.
     * @return the user IDs for the members of this group.
     */
    public int[] fetchMemberUserIDs(boolean forceRefreshFromServer)
    {
        // A deleted group, or one with no account or a deleted account, yields an empty array
        // without a server call.
        if(isDeleted())
            return new int[0];
        GroupAccount group = getGroupAccount();
        if(group == null || group.isDeleted())
            return new int[0];
        try
        {
            // The source of the IDs depends on the server's hasGroupMembers feature, which is
            // captured when the group is constructed.
            if(m_bUserIDsMadePublic)
                return group.fetchMemberUserIDs(forceRefreshFromServer);
            else
                return group.getUserIDsFromAccounts(forceRefreshFromServer);
        }
        catch(ServerException exception)
        {
            // Only this specific error triggers an account refresh followed by a retry. Any other
            // ServerException propagates to the caller.
            if(isUserGroupNotFoundException(exception))
            {
                m_server.getAdministration().refreshAccounts();
                return fetchMemberUserIDs(forceRefreshFromServer);
            } else
            {
                throw exception;
            }
        }
    }

    /**
     * Matches only class name CStSecurityException together with error code 7.
     */
    private boolean isUserGroupNotFoundException(ServerException exception)
    {
        String sClass = exception.getClassName();
        int errorCode = exception.getErrorCode();
        return sClass.equals("CStSecurityException") && errorCode == 7;
    }

    /**
     * Determines if the specified user is a member of this group.
     */
    public boolean isMember(int userID)
    {
        GroupAccount group = getGroupAccount();
        if(group == null)
            return false;
        return group.isMember(userID);
    }

    /**
     * Returns group name.
     */
    public String getName()
    {
        return getData().getName();
    }

    /**
     * Returns whether or not the group is deleted.
     */
    public boolean isDeleted()
    {
        return getData().isDeleted();
    }

    /**
     * Returns name of the group.
     */
    public String toString()
    {
        return getName();
    }

    /**
     * For example, id 255 gives "Group: Dev (id: 0xff)", and if the group is deleted, "Group: Dev
     * (id: 0xff deleted)".
     */
    String toDebugString()
    {
        return new StringBuffer().append("Group: ").append(getName()).append(" (id: 0x").append(Integer.toHexString(getID())).append(isDeleted() ? " deleted)" : ")").toString();
    }

    Group(Server server, Group_Data groupdata)
    {
        super(groupdata);
        m_bUserIDsMadePublic = false;
        m_server = server;
        m_bUserIDsMadePublic = m_server.getSupportedFeatures().hasGroupMembers();
    }

    private Server m_server;
    private boolean m_bUserIDsMadePublic;
}
