package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.util.Assert;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Each GroupAccount object represents a group account in a StarTeam
 * repository.  A GroupAccount may be a system built-in account, or
 * a user defined account.
 */

public class GroupAccount extends com.caltalix.starteam.CacheRef
{

    /**
     * Bit flags for the private isEqualTo scope. SCOPE_ALL is -1, so every bit is set, including
     * bits not defined here.
     */
    private static final int SCOPE_SELF = 0x01;
    private static final int SCOPE_PARENT_GROUP = 0x02;
    private static final int SCOPE_MEMBER_USERS = 0x04;
    private static final int SCOPE_MEMBER_GROUPS = 0x08;
    private static final int SCOPE_ALL = -1;

    private Server m_server;
    private GroupAccount m_parent = null;
    private Hashtable m_subgroups;
    private Hashtable m_users;
    private Vector m_memberUserIDs = null;
    private GroupAccount_Data m_newData = null;

    /**
     * Reads see pending edits: while an unsaved copy exists, it shadows the cached data.
     */
    private GroupAccount_Data getData()
    {
        return m_newData == null ? (GroupAccount_Data)getCachedObject() : m_newData;
    }
    /**
     * Copy-on-write. The first setter call clones the cached data, so edits stay with this object
     * until update() stores them.
     */
    private GroupAccount_Data getNewData()
    {
        if ( m_newData == null )
            m_newData = (GroupAccount_Data)getData().copy();
        return m_newData;
    }
    /**
     * A group needs committing if it was never saved or if it holds pending edits.
     */
    private boolean isDirty() {
        return isNew() || m_newData != null;
    }
    /**
     * Only the data is cloned. The copy shares the subgroup, user and member-ID tables with this
     * object, so a membership change on either one is seen by both.
     */
    public GroupAccount copy()
    {
        GroupAccount groupAccount = new GroupAccount(m_server, (GroupAccount_Data)getData().copy());
        groupAccount.m_parent = m_parent;
        groupAccount.m_subgroups = m_subgroups;
        groupAccount.m_users = m_users;
        groupAccount.m_memberUserIDs = m_memberUserIDs;
        return groupAccount;
    }

    /**
     * Chooses between the server's member-ID query and walking the user accounts.
     */
    private boolean isUserInfoPublic() {
        return m_server.getSupportedFeatures().hasGroupMembers();
    }

    /**
     * Indicates if this group is new. GroupAccount objects that
     * have not been committed via update() are considered new.
     */
    public boolean isNew()
    {
        return getData().isNew();
    }

    /**
     * Indicates if this group is deleted. GroupAccount objects that
     * have not been removed via setDeleted(boolean) are considered active
     */
    public boolean isDeleted()
    {
        return getData().isDeleted();
    }

    void setDeleted(boolean deleted)
    {
        getNewData().setDeleted(deleted);
    }

    /**
     * Convenience method to get the ID of this group.
     */
    public int getID()
    {
        return getData().getID();
    }

    void setID(int id)
    {
        getNewData().setID(id);
    }

    /**
     * Convenience method to get the name of this group.
     */
    public String getName()
    {
        return getData().getName();
    }
    /**
     * Convenience method to set the name of this group.
     */
    public void setName(String name)
    {
        getNewData().setName(name);
    }

    /**
     * Returns the full group name that includes the parent groups names.
     */
    public String getFullName()
    {
        // The root's name is left out and parent names are joined with a backslash. Under root R,
        // group A with child B gives "A\B".
        String full_name = getName();
        GroupAccount parent = getParent();
        if (parent != null && !parent.isRoot()) {
            full_name = parent.getFullName() + "\\" + full_name;
        }
        return full_name;
    }
    
    /**
     * Returns the description of the group.
     */
    public String getDescription()
    {
        return getData().getDescription();
    }
    /**
     * Sets the description of the group.
     */
    public void setDescription(String description)
    {
        getNewData().setDescription(description);
    }

    /**
     * Returns true if the group has no parent group.
     */
    public boolean isRoot()
    {
        return (null == m_parent);
    }
    /**
     * Convenience method to get this group's parent group.
     * Note: The parent group account of the root group is null
     */
    public GroupAccount getParent()
    {
        return m_parent;
    }

    int getParentID() {
        return getData().getParentID();
    }

    /**
     * Convenience method to set this group's parent group.
     */
    public void setParent(GroupAccount parent)
    {
        // The group is detached from the old parent before being attached to the new one, so it is
        // never listed under two parents. The parent ID is written only when it differs, so a
        // no-op call creates no pending edits. A parent ID of -1 marks no parent.
        GroupAccount oldParent = m_parent;
        if (parent != oldParent) {
            if (oldParent != null)
                oldParent.removeGroupAccount(this);
            m_parent = parent;
            if (m_parent != null) {
                m_parent.addGroupAccount(this);
                if (getParentID() != m_parent.getID())
                    getNewData().setParentID(m_parent.getID());
            } else if (getParentID() != -1)
                getNewData().setParentID(-1);
        }
    }

    /**
     * Returns an integer containing all the permissions flags for this group.
     */
    public int getPermissionsFlags()
    {
        return getData().getPermissionsFlags();
    }

    /**
     * Returns true if this this group has the desired permission.
     * @param flag the permissions flag.
     */
    public boolean hasPermission(int flag)
    {
        return getData().hasPermission(flag);
    }
    /**
     * Adds a permission to this group.
     */
    public void addPermission(int flag)
    {
        getNewData().addPermission(flag);
    }
    /**
     * Removes a permission to this group.
     */
    public void removePermission(int flag)
    {
        getNewData().removePermission(flag);
    }

    /**
     * Convenience method to get this group's server.
     */
    public Server getServer()
    {
        return m_server;
    }

    /**
     * Returns an array of all sub-groups this group has.
     */
    public GroupAccount[] getSubGroupAccounts()
    {
        // The order follows Hashtable enumeration and is not defined.
        GroupAccount[] groupAccounts = new GroupAccount[m_subgroups.size()];
        int i = 0;
        for (Enumeration e = m_subgroups.elements(); e.hasMoreElements(); i++)
            groupAccounts[i] = (GroupAccount)e.nextElement();
        return groupAccounts;
    }

    /**
     * Returns an array of all users in this group (if any)
     */
    public UserAccount[] getUserAccounts()
    {
        // Saved groups first ask the administration to populate accounts. New groups are not on
        // the server yet, so only locally added users are returned.
        if (!isNew())
            getServer().getAdministration().populateAccounts();
        UserAccount[] ua = new UserAccount[m_users.size()];
        int i = 0;
        for (Enumeration e = m_users.elements(); e.hasMoreElements(); i++)
            ua[i] = (UserAccount)e.nextElement();
        return ua;
    }

    /**
     * Indicates whether the specified user is a member of this group
     * or of any of its sub-groups.
     */
    public boolean isMember(int userID)
    {
        // Both paths also search every descendant group.
        return isUserInfoPublic() ? isMember_USERIDS_MADE_PUBLIC(userID) : isMemberOld(userID);
    }
    
    boolean isMemberOld(int userID) {
        UserAccount[] uas = getUserAccounts();
        for (int i=0; i<uas.length; ++i) {
            if (uas[i].getID() == userID)
                return true;
        }

        for (Enumeration en = m_subgroups.elements(); en.hasMoreElements(); ) {
            GroupAccount child_ga = (GroupAccount)en.nextElement();
            if (child_ga.isMemberOld(userID))
                return true;
        }
        return false;
    }
    
    boolean isMember_USERIDS_MADE_PUBLIC(int userID) {
        Vector memberUserIDs = getMemberUserIDs();
        if (memberUserIDs.contains(new Integer(userID)))
            return true;
        
        for (Enumeration en = m_subgroups.elements(); en.hasMoreElements(); ) {
            GroupAccount child_ga = (GroupAccount)en.nextElement();
            if (child_ga.isMember_USERIDS_MADE_PUBLIC(userID))
                return true;
        }
        return false;
    }

    /**
     * Commits the changes of this group to the server, adding it if it is new.
     */
    public void update() throws IllegalStateException
    {
        // Nothing is sent when the group is saved and unchanged.
        if ( !isDirty() ) return;

        if (isNew()) {
            // A new group must have a parent before it can be added.
            if (isRoot())
                throw new IllegalStateException(Res.getString(ResIDs.NULL_PARENT_GROUP));
            CmdAddGroup cmd = new CmdAddGroup(m_server, this);
            cmd.execute();
            // Re-register under the ID assigned by the server instead of the new-group ID
            GroupAccount parent = getParent();
            parent.removeGroupAccountByID(-1);
            parent.addGroupAccount(this);
        } else {
            CmdModifyGroup cmd = new CmdModifyGroup(m_server, this);
            cmd.execute();
        }
        // This must run before m_newData is cleared, because getData() returns the pending copy
        // only while m_newData is set.
        setCachedObject(getData());
        m_newData = null;
    }

    /**
     * Removes this group and all its descendant groups from the server,
     * and removes the affected users from these groups.
     */
    public void remove() throws IllegalStateException
    {
        // These checks run before any server command, so a refused removal changes nothing.
        if (isNew())
            throw new IllegalStateException(Res.getString(ResIDs.GROUP_IS_NEW));
        else if (!canRemove()) {
            if (isBuiltin()) 
                throw new IllegalStateException(Res.getString(ResIDs.GROUP_NO_REMOVE_BUILT_IN));
            else 
                throw new IllegalStateException(Res.getString(ResIDs.GROUP_NO_GROUP_MEMBERSHIP));
        }
        // The list holds this group first, then its descendants depth first. Each one is removed
        // on the server, marked deleted and detached from its parent. Its users then drop the
        // group and are saved.
        Vector groups = new Vector();
        findAllGroups(groups);
        for (int i=0; i<groups.size(); ++i) {
            GroupAccount ga = (GroupAccount)groups.elementAt(i);
            Server server = ga.getServer();
            CmdRemoveGroup cmd = new CmdRemoveGroup(ga.getID());
            cmd.execute(server.useConnection(), server.getSession().getID(), 0, 0);
            ga.setDeleted(true);
            
            ga.m_parent.removeGroupAccount(ga);
            ga.setParent(null);

            UserAccount[] uas = ga.getUserAccounts();
            for (int j=0; j<uas.length; ++j) {
                UserAccount ua = uas[j];
                ua.removeFromGroupAccount(ga);
                ua.update();
            }
        }
    }
    
    // A group can be removed unless it is built-in or its removal would leave a user without any group
    public boolean canRemove() {
        if (isBuiltin()) return false;
        Vector groups = new Vector();
        Vector users = new Vector();
        findAllGroupsAndUsers(groups, users);
        
        // Example: a user who is only in this group and its child would be left with no group, so
        // removal is refused. A user who is also in a group outside the subtree does not block it.
        for (int i=0; i<users.size(); ++i) {
            if (wouldOrphanUser((UserAccount)users.elementAt(i), groups)) {
                return false;
            }
        }
        return true;
    }

    public boolean isBuiltin()
    {
        return getData().isBuiltin();
    }

    // Collects this group, its descendants and all their users
    private void findAllGroupsAndUsers(Vector groups, Vector users) {
        // The contains checks keep each group and each user once, even if reached twice.
        if (!groups.contains(this))
            groups.addElement(this);
        UserAccount[] uas = getUserAccounts();
        for (int i = 0; i < uas.length; i++) {
            if (!users.contains(uas[i]))
                users.addElement(uas[i]);
        }
        for (Enumeration e = m_subgroups.elements(); e.hasMoreElements(); )
            ((GroupAccount)e.nextElement()).findAllGroupsAndUsers(groups, users);
    }
    
    // Collects this group and all its descendant groups
    private void findAllGroups(Vector groups) {
        if (!groups.contains(this))
            groups.addElement(this);
        for (Enumeration e = m_subgroups.elements(); e.hasMoreElements(); )
            ((GroupAccount)e.nextElement()).findAllGroups(groups);
    }
    
    // True if every group of the user is among the given groups
    private boolean wouldOrphanUser(UserAccount user, Vector groups) {
        // A user with no groups counts as orphaned, since none of their groups lies outside the
        // set.
        GroupAccount[] gas = user.getGroupAccounts();
        for (int i = 0; i < gas.length; i++) {
            if (!groups.contains(gas[i]))
                return false;
        }
        return true;
    }
    
    void readGroupAccount(Command cmd) throws IOException {
        getData().read(cmd);
    }
    void writeGroupAccount(Command cmd) throws IOException {
        getData().write(cmd);
    }

    /**
     * For internal use only--this method is used to add a group
     * account to the internal list of sub-groups for this list.
     */
    private void addGroupAccount(GroupAccount childGroup)
    {
        // Subgroups are keyed by their current ID. An unsaved child is held under -1 until
        // update() re-keys it. A key that is already present is not replaced.
        Integer childGroupKey = new Integer(childGroup.getID());
        if (!m_subgroups.containsKey(childGroupKey))
            m_subgroups.put(childGroupKey, childGroup);
    }
    /**
     * For internal use only--this method is used to check if this group has a sub-group.
     */
    private boolean hasGroupAccount(GroupAccount childGroup) {
        return m_subgroups.containsKey(new Integer(childGroup.getID()));
    }
    /**
     * For internal use only--this method is used to remove a group
     * account from the internal list of sub-groups for this list.
     */
    private void removeGroupAccount(GroupAccount childGroup) {
        removeGroupAccountByID(childGroup.getID());
    }

    /**
     * For internal use only--this method is used to remove a group
     * account from the internal list of sub-groups for this list.
     */
    void removeGroupAccountByID( int childID ) {
        m_subgroups.remove(new Integer(childID));
    }

    /**
     * Test/diagnostic only.
     */
    void print(int level) {
        StringBuffer sb = new StringBuffer();
        for (int t = 0; t < level*4; ++t)
            sb.append(" ");
        String spaces = sb.toString();
        System.out.println(spaces + getName());
        UserAccount[] uas = getUserAccounts();
        for (int i = 0; i < uas.length; i++)
            System.out.println(spaces + "  *" + uas[i].getName());
        for (Enumeration e = m_subgroups.elements(); e.hasMoreElements(); )
            ((GroupAccount)e.nextElement()).print(level+1);
    }
    /**
     * TEST, DIAGNOSTIC
     */
    static void printTest(GroupAccount[] gaa) {
        for (int i = 0; i < gaa.length; i++) {
            GroupAccount ga = gaa[i];
            GroupAccount parent = ga.getParent();
            if (parent == null)
                ga.print(0);
        }
    }

    /**
     * For internal use only
     */
    void addUserAccount(UserAccount userAccount)
    {
        // Keeps the user table and the member-ID list in step. The list may be fetched from the
        // server on its first use here.
        Integer userAccountKey = new Integer(userAccount.getID());
        if (!m_users.containsKey(userAccountKey))
            m_users.put(userAccountKey, userAccount);
        Vector memberUserIDs = getMemberUserIDs();
        if (!memberUserIDs.contains(userAccountKey))
            memberUserIDs.addElement(userAccountKey);
    }
    /**
     * For internal use only.
     */
    void removeUserAccount(UserAccount userAccount)
    {
        removeUserAccountByID(userAccount.getID());
    }

    /**
     * For internal use only.
     */
    void removeUserAccountByID(int userAccountID)
    {
        // Removing an ID that is not present leaves both tables unchanged.
        Integer userAccountKey = new Integer(userAccountID);
        m_users.remove(userAccountKey);
        getMemberUserIDs().removeElement(userAccountKey);
    }

    /**
     * @return  the member user IDs, fetched from the server on first use when supported.
     */
    private Vector getMemberUserIDs() {
        // The list is fetched lazily, once. Without server support it starts empty and reflects
        // only users added or removed through this object.
        if (m_memberUserIDs == null) {
            if (isUserInfoPublic()) {
                int[] userIDs = fetchMemberUserIDs(false);
                setUserIDs(userIDs);
            } else {
                m_memberUserIDs = new Vector();
            }
        }
            
        return m_memberUserIDs;
    }

    private void setUserIDs(int[] userIDs) {
        m_memberUserIDs = new Vector();
        for (int i=0; i<userIDs.length; ++i)
            m_memberUserIDs.addElement(new Integer(userIDs[i]));
    }

    /**
     * Returns a snapshot; later changes to the list do not affect the array.
     */
    int[] getUserIDs() {
        Vector memberUserIDs = getMemberUserIDs();
        int size = memberUserIDs.size();
        int[] ids = new int[size];
        Integer[] integers = new Integer[size];
        memberUserIDs.copyInto(integers);
        for(int i=0;i<size;i++)
            ids[i] = integers[i].intValue();
        return ids;
    }

    /**
     * @return  the Integer values of the hashtable as an int array.
     */
    private int[] getIntArray(Hashtable hashtable)
    {
        // The array is filled from the end, so it holds the values in reverse enumeration order.
        // Every value must be an Integer. Example: three values land at indices 2, 1, 0.
        int count = hashtable.size(), i = count;
        Enumeration e = hashtable.elements();
        int[] ids = new int[count];
        while ( e.hasMoreElements() ) {
            ids[--i] = ((Integer)e.nextElement()).intValue();
        }
        return ids;
    }

    /**
     * Collects the DISTINCT user IDs belonging to this group and to its descendants.
     */
    private void getUserIDsFromAccounts(boolean ALL_SUBTREE, Hashtable userIDs) {
        // This group's direct members are merged here and the recursion covers its descendants.
        // Hashtable keys drop duplicate IDs.
        int[] ids = getUserIDsFromAccounts(false);
        for (int i=0; i<ids.length; ++i) {
            Integer userIDKey = new Integer(ids[i]);
            userIDs.put(userIDKey, userIDKey);
        }
        GroupAccount[] gas = getSubGroupAccounts();
        for (int i=0; i<gas.length; ++i)
            gas[i].getUserIDsFromAccounts(ALL_SUBTREE, userIDs);
    }

    /***
    @return  An array of DISTINCT user IDs
     */
    int[] getUserIDsFromAccounts(boolean ALL_SUBTREE) {
        // Only the subtree form removes duplicates. The direct-member form returns one ID per user
        // account.
        if (ALL_SUBTREE) {
            Hashtable userIDs = new Hashtable();
            getUserIDsFromAccounts(ALL_SUBTREE, userIDs);
            return getIntArray(userIDs);
        } else {
            UserAccount[] uas = getUserAccounts();
            int[] userIDs = new int[uas.length];
            for (int i = 0; i < uas.length; ++i)
                userIDs[i] = uas[i].getID();
            return userIDs;
        }
    }

    private void hashtablePutAll(Hashtable src, Hashtable dst) {
        for (Enumeration e = src.elements(); e.hasMoreElements(); ) {
            Object o = e.nextElement();
            dst.put(o, o);
        }
    }
    /**
     * @param   userIDs A Hashtable with DISTINCT user IDs belonging to this group and to its descendants
     * @param   ALL_SUBTREE     fetch for this group and for ALL descendants
     */
    private void getUserIDsFromFetchedHahstables(boolean ALL_SUBTREE, Hashtable userIDs, Hashtable userIDs_unique_by_group) {
        // Every group in the subtree must have an entry in the fetched table.
        hashtablePutAll(
            (Hashtable)userIDs_unique_by_group.get(new Integer(getID())),
            userIDs);
        if (ALL_SUBTREE) {
            GroupAccount[] gas = getSubGroupAccounts();
            for (int i = 0; i < gas.length; ++i) {
                GroupAccount ga = gas[i];
                ga.getUserIDsFromFetchedHahstables(ALL_SUBTREE, userIDs, userIDs_unique_by_group);
            }
        }
    }
    /**
     * @param   ALL_SUBTREE     fetch for this group and for ALL descendants
     * @return  the member user IDs.
     */
    int[] fetchMemberUserIDs(boolean ALL_SUBTREE ) {
        if (ALL_SUBTREE) {
            // ID -1 asks for the members of all groups in one call. Rows are matched to groups by
            // position in getIDs(), and then this subtree's sets are merged.
            CmdGetGroupMemberIDs cmd = new CmdGetGroupMemberIDs(m_server, -1);
            cmd.execute();
            int[][] ids2D = cmd.getMemberIDs();
            int[] groupIDs = cmd.getIDs();
            Hashtable userIDs_unique_by_group=new Hashtable();
            for (int i=0; i<ids2D.length; ++i) {
                Hashtable ht = new Hashtable();
                int[] ids = ids2D[i];
                for (int j=0; j<ids.length; ++j) {
                    Integer userID = new Integer(ids[j]);
                    ht.put(userID, userID);
                }
                userIDs_unique_by_group.put(new Integer(groupIDs[i]), ht);
            }
            Hashtable userIDs = new Hashtable();
            getUserIDsFromFetchedHahstables(ALL_SUBTREE, userIDs, userIDs_unique_by_group);
            return getIntArray(userIDs);
        } else {
            // A single-group request; its members are in the first row.
            CmdGetGroupMemberIDs cmd = new CmdGetGroupMemberIDs(m_server, getID());
            cmd.execute();
            return cmd.getMemberIDs()[0];
        }
    }
    
    public boolean isEqualTo(GroupAccount groupAccount)
    {
        // Compares only the group's own fields, not its parent or its membership.
        return isEqualTo(groupAccount, SCOPE_SELF);
    }

    private boolean isEqualTo(GroupAccount groupAccount, int flags)
    {
        if (groupAccount == null)
            return false;
        if ( ((flags & SCOPE_SELF) != 0) && !getData().isEqualTo(groupAccount.getData()) )
            return false;
        // Parent IDs are compared only when both groups are non-root. If just one of them is root,
        // this check passes.
        if (((flags & SCOPE_PARENT_GROUP) != 0) && (isRoot() == groupAccount.isRoot()) && !isRoot() && (getParentID() != groupAccount.getParentID()))
            return false;
        GroupAccount[] gaa1 = null, gaa2 = null;
        UserAccount[] uaa1 = null, uaa2 = null;
        // The length checks for both scopes run before any element is compared, so differing sizes
        // fail early.
        if ((flags & SCOPE_MEMBER_GROUPS) != 0) {
            gaa1 = getSubGroupAccounts();
            gaa2 = groupAccount.getSubGroupAccounts();
            if (gaa1.length != gaa2.length)
                return false;
        }
        if ((flags & SCOPE_MEMBER_USERS) != 0) {
            uaa1 = getUserAccounts();
            uaa2 = groupAccount.getUserAccounts();
            if (uaa1.length != uaa2.length)
                return false;
        }        
        if ((flags & SCOPE_MEMBER_GROUPS) != 0) {
            // The fast path compares IDs in enumeration order. Only on a mismatch are both ID
            // lists sorted and compared.
            boolean objectProductIDs_unsorted = false;
            int count = gaa1.length;
            for (int i=0; i<count; ++i) {
                if (gaa1[i].getID() != gaa2[i].getID()) {
                    objectProductIDs_unsorted = true;
                    break;
                }
            }
            if (objectProductIDs_unsorted) {
                int[] ids1 = new int[count];
                for (int i=0; i<count; ++i)
                    ids1[i] = gaa1[i].getID();
                int[] ids2 = new int[count];
                for (int i=0; i<count; ++i)
                    ids2[i] = gaa2[i].getID();
                com.caltalix.util.QuickSort.sortInts(ids1);
                com.caltalix.util.QuickSort.sortInts(ids2);
                for (int i=0; i<count; ++i)
                    if (ids1[i] != ids2[i])
                        return false;
            }
        }
        if ((flags & SCOPE_MEMBER_USERS) != 0) {
            boolean objectProductIDs_unsorted = false;
            int count = uaa1.length;
            for (int i=0; i<uaa1.length; ++i) {
                if (uaa1[i].getID() != uaa2[i].getID()) {
                    return false;
                }
            }
            if (objectProductIDs_unsorted) {
                int[] ids1 = new int[count];
                for (int i=0; i<count; ++i)
                    ids1[i] = uaa1[i].getID();
                int[] ids2 = new int[count];
                for (int i=0; i<count; ++i)
                    ids2[i] = uaa2[i].getID();
                com.caltalix.util.QuickSort.sortInts(ids1);
                com.caltalix.util.QuickSort.sortInts(ids2);
                for (int i=0; i<count; ++i)
                    if (ids1[i] != ids2[i])
                        return false;
                return true;
            }
            return true;
            }
        return true;
    }
    
    /**
     * Wraps existing data, as when the cache builds a reference. This constructor does not check
     * the server for null.
     */
    GroupAccount(Server server, GroupAccount_Data data)
    {
        super(data);
        m_server = server;
        m_subgroups = new Hashtable();
        m_users = new Hashtable();
    }

    /**
     * Constructs a new GroupAccount object and binds
     * it to the specified server connection.
     *
     * @param server a Server instance representing the Server on which the new group account will be associated (bound).
     */
    public GroupAccount(Server server)
    {
        // The new data has ID -1, so the group counts as new until update().
        super(new GroupAccount_Data());
        if (server == null) Assert.nullArgument("Server");
        m_server = server;
        m_subgroups = new Hashtable();
        m_users = new Hashtable();
    }

}
