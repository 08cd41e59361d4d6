package com.caltalix.starteam;

/**
 * Represents a secure object.
 * <p>
 * <p> IMPLEMENTATION NOTE:  This interface is intended for programmatic use.
 */
public interface ISecurableObject
        extends ISecurable
{
    /**
     * Gets the owner of this securable object.
     *
     * @return The owner of this securable object.
     */
    public int getOwner();

    /**
     * Makes logged-in user the owner of this object.
     *
     * @throws ServerException Inadequate permissions.
     */
    public void acquireOwnership();
}
