package com.caltalix.starteam;

/**
 * Thrown when an invalid View, Folder, or FileItem is encountered.
 */
public class DisembodiedItemException extends RuntimeException
{
    /**
     * Null unless the item-taking constructor was used, so getItem may return null.
     */
    private Item m_item = null;

    /**
     * Returns the Java <code>Item</code> object that is disembodied.
     * 
     * @return The disembodied item
     */
    public Item getItem()
    {
        return m_item;
    }
    
    public DisembodiedItemException()
    {
        super();
    }

    public DisembodiedItemException( String s )
    {
        super( s );
    }

    public DisembodiedItemException( String s, Item item )
    {
        super( s );
        m_item = item;
    }
}
