package com.caltalix.starteam;

import com.caltalix.starteam.vts.pickle.PropertyInfo2;
import com.caltalix.starteam.vts.pickle.Variant;

class Property_Data extends Cacheable
{
    // Interface (local) overrides
    public Object copy()
    {
        Property_Data property = (Property_Data)super.copy();
        property.m_data = m_data.copy();
        return(property);
    }


    // Interface (public) methods
    public int getID()
    {
        return(m_data.m_ID);
    }

    /**
     * Equal only to another Property_Data whose PropertyInfo2 reports isEqualTo. A null or a
     * different type is unequal.
     */
    public boolean isEqualTo(Cacheable that)
    {
        if(that != null && that instanceof Property_Data)
        {
            Property_Data thatProperty = (Property_Data)that;
            return(m_data.isEqualTo(thatProperty.m_data));
        }
        else
        {
            return(false);
        }
    }
    
    /**
     * Whether this property is stored or
     * not.
     *
     * @return true if stored, false if not.
     */
    public boolean isStored() {
    	// Every flag test ORs the ID with the flags, so a bit set in either one counts. This
    	// method and isCalculated test the same bit and always return opposite results.
    	return ((this.getID() | this.getFlags()) & 0x00100000) == 0;
    }
    
    /**
     * Is this property calculated or not.
     *
     * @return true if calculated, false if not.
     */
    public boolean isCalculated() {
    	return ((this.getID() | this.getFlags()) & 0x00100000) != 0;
    }
    
    /**
     * Is this property a header or not.
     *
     * @return true if header, false if not.
     */
    public boolean isHeader() {
    	return ((this.getID() | this.getFlags()) & 0x00010000) != 0;
    }
    
    /**
     * Is this property defined by system.
     *
     * @return true if defined by system, false if not.
     */
    public boolean isSysDefined() {
    	return ((this.getID() | this.getFlags()) & 0x00020000) != 0;
    }
    
    /**
     * Is this property user defined.
     *
     * @return true if user defined, false if not defined.
     */
    public boolean isUserDefined() {
    	return ((this.getID() | this.getFlags()) & 0x00040000) != 0;
    }
    
    /**
     * Is this property calculated by the client.
     *
     * @return true if calculated by client, false if not.
     */
    public boolean isClientCalculated() {
    	// Both bits of the mask must be set, and one of them is the bit isCalculated tests. For
    	// example, 0x00300000 gives true, and 0x00100000 alone gives false.
    	return ((this.getID() | this.getFlags()) & 0x00300000) == 0x00300000;
    }
    
    /**
     * Is this property calculated by the server.
     *
     * @return true if calculated by server, false if not.
     */
    public boolean isServerCalculated() {
    	// Like isClientCalculated, this requires the calculated bit plus one more bit. For
    	// example, 0x00500000 gives true.
    	return ((this.getID() | this.getFlags()) & 0x00500000) == 0x00500000;
    }
    
    /**
     * Is this property generically calculated.
     *
     * @return true if generic, false if not.
     */
    public boolean isGenericCalculated() {
    	return ((this.getID() | this.getFlags()) & 0x00800000) == 0x00800000;
    }
    /**
     * Is this property a primary descriptor.
     *
     * @return true if this is a primary descriptor, false if not.
     */

    public boolean isPrimaryDescriptor() {
    	return ((this.getID() | this.getFlags()) & 0x01000000) == 0x01000000;
    }
    
    /**
     * Is this property a descriptor?
     *
     * @return true if a descriptor, false if not.
     */
    public boolean isDescriptor() {
    	return ((this.getID() | this.getFlags()) & 0x02000000) == 0x02000000;
    }
    
    /**
     * Is this property user modifiable?
     *
     * @return true if user modifiable, false if not.
     */
    public boolean isUserModifiable() {
    	return ((this.getID() | this.getFlags()) & 0x04000000) == 0x04000000;
    }
    
    /**
     * Is this property an advanced one?
     *
     * @return true if this is an advanced property, false if not.
     */
    public boolean isAdvanced() {
    	return ((this.getID() | this.getFlags()) & 0x08000000) == 0x08000000;
    }
    
    /**
     * Is this property disabled?
     *
     * @return true if property is disabled, false if not.
     */
    public boolean isDisabled() {
    	return ((this.getID() | this.getFlags()) & 0x20000000) == 0x20000000;
    }
    
    /**
     * Is this property restricted?
     *
     * @return true if property is restricted, false if not.
     */
    public boolean isRestricted() {
    	return ((this.getID() | this.getFlags()) & 0x40000000) == 0x40000000;
    }
    
    /**
     * Is this property user customized?
     *
     * @return true if this property is user customized, false if not.
     */
    public boolean isUserCustomized() {
    	// The mask is the int sign bit, so the test compares for equality and never checks for a
    	// positive result.
    	return ((this.getID() | this.getFlags()) & 0x80000000) == 0x80000000;
    }
    
    /**
     * Is this property required?
     *
     * @return true if this property is required, false if not.
     */
    public boolean isRequired() {
    	return ((this.getID() | this.getFlags()) & 0x00000100) == 0x00000100;
    }
    
    /**
     * Is the time value of this property truncated or not?
     *
     * @return true if the time is truncated, false if not.
     */
    public boolean isTimeTruncated() {
    	return ((this.getID() | this.getFlags()) & 0x10000000) == 0x10000000;
    }
    
    /**
     * Is this property view specific or not?
     *
     * @return true if this is view specific, false if not.
     */
    public boolean isViewSpecific() {
    	return ((this.getID() | this.getFlags()) & 0x00000200) == 0x00000200;
    }
    
    /**
     * Is this property revision independent?
     *
     * @return true if revision independent, false if not.
     */
    public boolean isRevisionIndependent() {
    	return ((this.getID() | this.getFlags()) & 0x00000400) == 0x00000400;
    }
    

    PropertyInfo2 getData()
    {
        return(m_data);
    }

    void setData(PropertyInfo2 data)
    {
        m_data = data;
    }
    
    /**
     * The index stays -1 until the owning cache assigns one.
     */
    void setCacheIndex(int index)
    {
        m_cacheIndex = index;
    }

    public int getType()
    {
        return(m_data.m_eType);
    }

    public String getDisplayName()
    {
        return(m_data.getDisplayName());
    }
    
	public Translations getTranslations()
	{
		return(m_data.getTranslationCache().getTranslations());
	}
	
    public String getInternalName()
    {
        return(m_data.m_internalName);
    }

    public int getClassID()
    {
        return(m_data.m_classID);
    }

    public Variant getDefault()
    {
        return(m_data.m_default);
    }
    
    public int getFlags()
    {
    	return m_data.m_flags;
    }

    public com.caltalix.starteam.vts.pickle.Enum[] getEnums()
    {
        return(m_data.m_rawEnums);
    }

    public int getSize()
    {
        return(m_data.m_nSize);
    }

    public int getCacheIndex()
    {
        return(m_cacheIndex);
    }


    // Implementation methods

    public Property_Data(PropertyInfo2 data)
    {
        m_data = data;
    }


    // Implementation data

    private PropertyInfo2 m_data = null;
    /**
     * -1 means no cache index has been assigned yet.
     */
    private int m_cacheIndex     = -1;
}
