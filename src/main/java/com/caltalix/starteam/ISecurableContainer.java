package com.caltalix.starteam;

/**
 * Represents a secure object to be contained in an ISecurable object.
 * <p>
 * <p> IMPLEMENTATION NOTE:  This interface is intended for programmatic use.
 */
public interface ISecurableContainer
{
    /**
     * Returns the parent container of this securable object.
     *
     * @return Parent object that can be used to alter the ACL
     * of this item.  This can be null if this securable object
     * is a SecurableProject.
     */
    public ISecurableContainer getParentContainer();

    /**
     * Gets the container-level ACL (access control list) for this securable object.
     * Container-level access control is defined as the ACL stored on an
     * object of type ISecurableContainer.  This ACL has no effect on the
     * actual container - only on the ISecurables which are contained by
     * it.  In other words, think of these entries as "inheritable"
     * entries - they set defaults for any objects which are contained by
     * the ISecurableContainer (and any ISecurables in any ISecurableContainers
     * which are contained by the original ISecurableContainer), not the
     * container itself.
     *
     * @param typeName The type containing entries to be returned.
     */
    public AclEntry[] getContainerLevelACL(String typeName);

    /**
     * Sets the ACL (access control list) for this securable container.  This
     * sets the default access control list which is applied to any object of type
     * typeName which is contained by this container.
     *
     * @param entries  The <code>AclEntry</code>s to be applied.
     * @param typeName The type the entries apply to.
     */
    public void setContainerLevelACL(AclEntry[] entries, String typeName);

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
    public boolean hasPermission(int flag, String typeName);
}
