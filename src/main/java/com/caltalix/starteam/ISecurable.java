package com.caltalix.starteam;

/**
 * Represents a secure object.
 * <p>
 * <p> IMPLEMENTATION NOTE:  This interface is intended for programmatic use.
 */
public interface ISecurable
{
    /**
     * Returns the parent container of this securable object.
     *
     * @return The parent object that can be used to alter the ACL
     * of this item.  This can be null if the this securable object is a
     * SecucurableContainer.
     */
    public ISecurableContainer getParentContainer();

    /**
     * Gets the Type of this securable object.
     *
     * @return The Type of this securable object.
     */
    public Type getType();

    /**
     * Gets the ACL (access control list) for this securable object.
     *
     * @return The <code>AclEntry</code>s in this object.
     */
    public AclEntry[] getACL();

    /**
     * Sets the ACL (access control list) for this securable object.
     *
     * @param newEntries The <code>AclEntry</code>s to be applied to the object.
     * @throws ServerException Inadequate permissions.
     */
    public void setACL(AclEntry[] newEntries);

    /**
     * Determines whether the currently logged-in user (i.e. the user associated
     * with the <code>Server</code> instance used to retrieve this object)
     * has the specified permission.  This call works for both allow and deny permissions.
     * <p>
     * <p> It is not necessary to call save or any other method after
     * changing permissions.
     *
     * @param flag A permission flag defined in <code>ISecurableObject</code> or
     *             one of its subinterfaces.  These flags correlate directly to permissions as displayed
     *             in the StarTeam client. Multiple permissions can be ANDed together.
     * @return Whether the user has the specified permission.
     */
    public boolean hasPermission(int flag);
}
