package com.caltalix.starteam;

import com.caltalix.util.Assert;

/** An {@linkplain AclEntry ACE} that records where it came from (group privileges, object
 *  ownership, object ACL, container ACL, or an implied restriction). ACE description with
 *  resolved user and group names is also provided.
*/
public class EffectiveACE extends AclEntry
{
    
    /**
     * Account ID given to both implied-restriction entries (forMissingACE, forMissingACL).
     * getDescription never resolves it to a user or group.
     */
    static final int ID_ALL_USERS       = 0x80000000;
    /**
     * Every flag bit set. It is passed to addPermission for ownership entries and for a missing
     * ACL.
     */
    static final int ALL_PERMISSIONS    = 0xffffffff;
    
    /**
     * Source kinds kept in m_type. Each factory sets exactly one of them. getDescription reports
     * an internal error for any other value, UNKNOWN included.
     */
    private static final int UNKNOWN            = 0;
    private static final int GROUP_PRIVILEGES   = 1;
    private static final int OBJECT_OWNERSHIP   = 2;
    private static final int OBJECT_ACL         = 3;
    private static final int CONTAINER_ACL      = 4;
    private static final int MISSING_ACE        = 5;
    private static final int MISSING_ACL        = 6;

    private static final String EMPTY  = "";
    
    private Server m_server = null;
    private int m_type = UNKNOWN;
    /**
     * m_object is set only by forOwner and forObjectACE. m_container and m_objtype are set only by
     * forContainerACE; they stay null for every other kind.
     */
    private ISecurable m_object = null;         // used for object ACL and object ownership entries
    private ISecurableContainer m_container = null;     // used for container ACL entries
    private com.caltalix.starteam.Type m_objtype = null;

    
    /**
     * Always granted. The ID and flags are the group's own, so getAccountDescription resolves it
     * as a group.
     */
    static EffectiveACE forGroupPrivileges(
        Server server, GroupAccount groupAccount)
    {
        return new EffectiveACE(
            server,
            groupAccount.getID(),
            true,
            groupAccount.getPermissionsFlags(),
            GROUP_PRIVILEGES);
    }
    
    /**
     * The owner is granted every flag. The object is kept so getDescription can name what is
     * owned.
     */
    static EffectiveACE forOwner(
        Server server, int userID, ISecurable object)
    {
        EffectiveACE ownerEntry =
            new EffectiveACE(server, userID, true, ALL_PERMISSIONS, OBJECT_OWNERSHIP);
        ownerEntry.m_object = object;
        return ownerEntry;
    }
    
    /**
     * ID, grant state and flags are taken from the ACL entry, which must be non-null.
     */
    static EffectiveACE forObjectACE(
        Server server, AclEntry entry, ISecurable object)
    {
        EffectiveACE oEntry = new EffectiveACE(server, entry, OBJECT_ACL);
        oEntry.m_object = object;
        return oEntry;
    }
    
    /**
     * objtype must be non-null: getObjectType and getDescription report an internal error for a
     * container entry without one.
     */
    static EffectiveACE forContainerACE(
        Server server, AclEntry entry, ISecurableContainer container, com.caltalix.starteam.Type objtype)
    {
        EffectiveACE cEntry = new EffectiveACE(server, entry, CONTAINER_ACL);
        cEntry.m_container = container;
        cEntry.m_objtype = objtype;
        return cEntry;
    }
    
    /**
     * Implied denial (isGranted false) of the given flags under ID_ALL_USERS.
     */
    static EffectiveACE forMissingACE(
        Server server, int permissionFlags)
    {
        return new EffectiveACE(
            server,
            ID_ALL_USERS,
            false,
            permissionFlags,
            MISSING_ACE);
    }
    
    /**
     * Implied grant of every flag under ID_ALL_USERS.
     */
    static EffectiveACE forMissingACL(
        Server server)
    {
        return new EffectiveACE(
            server,
            ID_ALL_USERS,
            true,
            ALL_PERMISSIONS,
            MISSING_ACL);
    }
    
    /** Returns <i>true</i> if this effective ACE is coming from group membership privileges. */
    public boolean isFromGroupPrivileges()
    {
        return m_type == GROUP_PRIVILEGES;
    }
    
    /** Returns <i>true</i> if this effective ACE is coming from object ownership by user. */
    public boolean isFromObjectOwnership()
    {
        return m_type == OBJECT_OWNERSHIP;
    }
    
    /** Returns <i>true</i> if this effective ACE is coming from object's ACL. */
    public boolean isFromObjectACL()
    {
        return m_type == OBJECT_ACL;
    }
    
    /** Returns <i>true</i> if this effective ACE is coming from object's parent container. */
    public boolean isFromContainerACL()
    {
        return m_type == CONTAINER_ACL;
    }
    
    /** Returns <i>true</i> if this effective ACE is a part of implied restrictions, standing
     *  for an entry missing from the ACL.
    */
    public boolean isFromMissingACE()
    {
        return m_type == MISSING_ACE;
    }
    
    /** Returns <i>true</i> if this effective ACE is a part of implied restrictions, standing
     *  for a missing ACL.
    */
    public boolean isFromMissingACL()
    {
        return m_type == MISSING_ACL;
    }
    
    /** Returns Group object, if the effective ACE is using group-based permissions.
     *  Return value of <i>null</i> indicates otherwise.
    */
    public Group getGroup()
    {
        // The same ID is looked up as a user by getUser. Which lookup answers decides how the
        // account is described.
        return m_server.getGroup(getID());
    }
        
    /** Returns User object, if the effective ACE is using user-based permissions.
     *  Return value of <i>null</i> indicates otherwise.
    */
    public User getUser()
    {
        return m_server.getUser(getID());
    }
    
    /** Returns user-friendly User or Group name, as applicable. The user name is preferred;
     *  if no user matches the ACE's ID, the group name is returned.
     *  Return value is an empty string if neither a user nor a group is found.
    */
    public String getUserOrGroupName()
    {
        // The user is tried first, so an ID matching both a user and a group yields the user's
        // name.
        User user = getUser();
        if (user != null )
            return user.getName();
        
        Group group = getGroup();
        if ( group != null )
            return group.getName();
        
        return EMPTY;
    }
    
    /** Returns ISecurable object, if this effective ACE is {@linkplain #isFromObjectACL obtained
     *  from the object ACL} or {@linkplain #isFromObjectOwnership obtained from object ownership}
     *  by user. Return value is <i>null</i> for all other effective ACE's, represented by this
     *  object.
    */
    public ISecurable getObject()
    {
        return m_object;
    }
    
    /** Returns ISecurableContainer object, if this effective ACE {@linkplain #isFromContainerACL
     *  obtained from the object's parent container}. Return value is <i>null</i> for all other
     *  effective ACE's, represented by this object.
    */
    public ISecurableContainer getContainer()
    {
        return m_container;
    }
    
    /** Returns Type of the object, to which this ACE is applicable. For
     *  {@linkplain #isFromContainerACL container-inherited ACEs}, the type given when the
     *  ACE was created is returned. Otherwise the type of the associated object is returned,
     *  or null if there is no such object.
    */
    public com.caltalix.starteam.Type getObjectType()
    {
        if ( isFromContainerACL() )
        {
            // Container entries are built only by forContainerACE, so a null here means the
            // factory got a null type.
            if ( m_objtype == null )
                Assert.internalError("EffectiveACE.getObjectType()");
            return m_objtype;
        }
        
        ISecurable object = getObject();
        if ( object != null )
            return object.getType();
        
        return null;
    }
    
    /** Returns <i>true</i> if this effective ACE represents a regular ("explicit") entry
     *  in access control list of the object or its container.
     *  The value returned is the same as <code>isFromObjectACL() || isFromContainerACL()</code>.
    */
    public boolean isExplicitACE()
    {
        return isFromObjectACL() || isFromContainerACL();
    }
    
    /** Returns <i>true</i> if this effective ACE does not have a corresponding entry in the
     *  actual access control list. This method is the opposite of {@link #isExplicitACE}.
    */
    public boolean isImpliedACE()
    {
        return !isExplicitACE();
    }

    /** Returns user- or group-friendly description of the ACE. Resolves ACE's user/group ID
     *  in presentation of the result. For Container ACE's, type of the object and the parent
     *  container name are used in presentation of the result.
     *  Reports an internal error if data required for the description is missing.
    */ 
    public String getDescription()
    {
        String result = EMPTY;
        Object[] args = null;
        
        if ( m_type == GROUP_PRIVILEGES )
        {
            args = new Object[] { getAccountDescription() };
            result = Res.formatKey(ResIDs.ACE_GROUP_PRIVILEGES_FMT, args);
        }
        
        else if ( m_type == OBJECT_OWNERSHIP )
        {
            User user = getUser();
            if ( user == null )
                Assert.internalError("EffectiveACE.getDescription(), user=null");

            ISecurable object = getObject();
            if ( object == null )
                Assert.internalError("EffectiveACE.getDescription(), owned.obj=null");
            
            // Array order is the placeholder order the format resource expects: user name, then
            // the object description.
            args = new Object[] { user.getName(), getDescription(object) };
            result = Res.formatKey(ResIDs.ACE_OBJECT_OWNERSHIP_FMT, args);
        }
        
        else if ( m_type == OBJECT_ACL )
        {
            ISecurable object = getObject();
            if ( object == null )
                Assert.internalError("EffectiveACE.getDescription(), acl.obj=null");

            // Order is grant word, account, object. The container branch below inserts the type
            // name before the container.
            args = new Object[] { getGrantedOrDenied(), getAccountDescription(), getDescription(object) };
            result = Res.formatKey(ResIDs.ACE_OBJECT_ACL_FMT, args);
        }
        
        else if ( m_type == CONTAINER_ACL )
        {
            ISecurableContainer container = getContainer();
            if ( container == null )
                Assert.internalError("EffectiveACE.getDescription(), container=null");
            com.caltalix.starteam.Type objtype = getObjectType();
            if ( objtype == null )
                Assert.internalError("EffectiveACE.getDescription(), type=null");
            
            args = new Object[] { getGrantedOrDenied(), getAccountDescription(), objtype.getDisplayName(), getDescription(container) };
            result = Res.formatKey(ResIDs.ACE_CONTAINER_ACL_FMT, args);
        }
        
        else if ( m_type == MISSING_ACE )
        {
            // Implied entries use fixed text. No account or object is described.
            result = Res.getString(ResIDs.ACE_MISSING);
        }
        
        else if ( m_type == MISSING_ACL )
        {
            result = Res.getString(ResIDs.ACE_MISSING_ACL);
        }
        
        else
        {
            // Reached only for UNKNOWN or a value no factory sets.
            Assert.internalError("EffectiveACE.getDescription(), type=" + m_type);
        }
        
        return result;
    }
    
    private String getDescription(ISecurableContainer container)
    {
        // Typed containers are named by type and first descriptor. Any other container gets
        // generic text.
        if ( container instanceof TypedResource )
            return getDescription((TypedResource)container);
            
        return Res.getString(ResIDs.GENERIC_PARENT_CONTAINER);
    }
    
    private String getDescription(ISecurable securable)
    {
        // Untyped securables are described by their type's display name only.
        if ( securable instanceof TypedResource )
            return getDescription((TypedResource)securable);
            
        com.caltalix.starteam.Type type = securable.getType();
        Object[] args = new Object[] { type.getDisplayName() };
        return Res.formatKey(ResIDs.GENERIC_INSTANCE_OF_TYPE_FMT, args);
    }
    
    private String getDescription(TypedResource resource)
    {
        com.caltalix.starteam.Type type = resource.getType();
        String typeDisplayName = type.getDisplayName();
        String result;
        Property descriptor = null;
        Object objName = null;
        
        // The first descriptor is taken as the object's name. With no descriptors, or a null
        // value, only the type name is shown.
        Property[] descriptors = type.getDescriptors();
        if ( descriptors != null && descriptors.length > 0 )
        {
            descriptor = descriptors[0];
            objName = resource.get(descriptor.getName());
        }
        
        // Example: a first descriptor holding Integer 42 formats with {typeDisplayName, 42}. A
        // String value goes through getDisplayValue first.
        if ( objName == null )
        {
            Object[] args = new Object[] {typeDisplayName};
            result = Res.formatKey(ResIDs.GENERIC_INSTANCE_OF_TYPE_FMT, args);
        }
        else if ( objName instanceof Integer )
        {
            // for numeric properties, return numeric value
            Object[] args = new Object[] {typeDisplayName, objName};
            result = Res.formatKey(ResIDs.INSTANCE_OF_TYPE_WITH_NUMERIC_NAME_FMT, args);
        }
        else
        {
            // otherwise, use the property's display value
            String objNameText = descriptor.getDisplayValue(objName);
            Object[] args = new Object[] {typeDisplayName, objNameText};
            result = Res.formatKey(ResIDs.INSTANCE_OF_TYPE_WITH_STRING_NAME_FMT, args);
        }
            
        return result;
    }
    
    private String getGrantedOrDenied()
    {
        // Localized word used as the first argument of the object- and container-ACL formats.
        return isGranted() ? Res.getString(ResIDs.GRANTED) : Res.getString(ResIDs.DENIED);
    }
    
    /**
     * User before group, as in getUserOrGroupName. If neither resolves, an internal error is
     * reported and the empty string is returned.
     */
    private String getAccountDescription()
    {
        User user = getUser();
        if ( user != null )
        {
            Object[] args = new Object[] { user.getName() };
            return Res.formatKey(ResIDs.USER_DESCRIPTION_FMT, args);
        }
        
        Group group =  getGroup();
        if ( group != null )
        {
            Object[] args = new Object[] { group.getName() };
            return Res.formatKey(ResIDs.GROUP_MEMBERS_DESCRIPTION_FMT, args);
        }
        
        Assert.internalError("EffectiveACE.getAccountDescription()");
        return EMPTY;
    }

    // Private constructor
    private EffectiveACE(
        Server server, AclEntry entry, int type)
    {
        this(server, entry.getID(), entry.isGranted(), entry.getPermissionFlags(), type);
    }
    
    private EffectiveACE(
        Server server, int id, boolean isGranted, int permFlags, int type)
    {
        // The flags are added only after super has set the ID and grant state. m_type alone
        // decides which isFrom... method returns true.
        super(id, isGranted);
        addPermission(permFlags);
        
        m_server = server;
        m_type = type;
    }

}
