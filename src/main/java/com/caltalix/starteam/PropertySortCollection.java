package com.caltalix.starteam;

/**
 * Presents an ItemList, ordered by a single Property, to MergeSort. Subclasses supply the element
 * moves, the scratch copy and the comparisons. Groups come from comparing each item with its
 * neighbour, so they are complete only once the collection is sorted and equal values sit next to
 * each other.
 */
abstract class PropertySortCollection implements MergeSort.MergeSortCollection
{

	/**
	 * Defaults to ascending. Being protected, subclasses can change it after construction.
	 */
	protected boolean m_bAscending = true;
	
    //--------------------------------------------------------------------------
    // Methods MergeSortCollection
    
    public abstract void swap(int i, int j);
    
    public abstract void copySequence(int len, int iDest);
    
    // i is an index into our collection and iScr is an index into a copy
    public abstract void setFromScratchpad(int i, int iScr);
    
    // i is an index into our collection and iScr is an index into a copy
    public abstract void saveToScratchpad(int i, int iScr);

    // i is an index into our collection and iScr is an index into a copy
    public abstract int compareScratchpad(int i, int iScr);

    public abstract int compare(int i, int j);
    //--------------------------------------------------------------------------
    
    public int length(){ return m_len; }

    public String getGroupName(int i)
    {
        // The label pairs the property's display name with item i's display value for that
        // property. For example, a grouping on status shows the status name together with that
        // item's status text.
        return Res.formatKey(
            ResIDs.PROPERTY_DISPLAY_NAME_AND_VALUE_PAIR_FMT,
            new Object[]{m_prop.getDisplayName(), getValueDisplay(i)} );        
    }

    public boolean sameForGrouping(int i)
    {
        // Only valid for i >= 1, since i = 0 would compare against index -1. Grouping treats an
        // exact 0 from compare as the same group, so compare has to return 0 for every pair of
        // values that belong together.
        return compare(i, i - 1) == 0;
    }

    protected ItemList getItemList(){ return m_items; }
    
    protected GroupSortInfo getGroupSortInfo(){ return m_info; }
    
    protected Property getProperty(){ return m_prop; }
    
    protected String getValueDisplay(int i)
    {        
        // i has to lie within 0 to length() - 1 of the item list given at construction.
        return m_items.getAt(i).getDisplayValue(m_prop);
    }

    public PropertySortCollection(ItemList items, GroupSortInfo info, Property prop)
    {
        m_items = items;
        m_info = info;    
        m_prop = prop;
        
        // The size is captured once here, so length() does not follow later additions to or
        // removals from the item list.
        m_len = items.size();
    }

    /**
     * Private, so every subclass has to go through the three-argument constructor, and the item
     * list, sort info, property and length are always set.
     */
    private PropertySortCollection(){} // no default ctor

    /**
     * These fields are assigned only in the constructor and have no setters in this class.
     */
    private ItemList m_items = null;
    private GroupSortInfo m_info = null;
    private Property m_prop;
    private int m_len = 0;
}
