package com.caltalix.starteam;

/**
 * An interface for a group of individual Item objects.
 */
public interface Items
{
    /**
     * Returns the size of the group of items.
     *
     * @return the size of the group of items.
     */
    public int size();

    /**
     * Returns the Item at the specified position in the group.
     * @param index index of Item to return.
     * @return the Item at the specified position in the group.
     */
    public Item getAt(int index);
}
