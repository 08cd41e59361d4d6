package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.Property;
import com.caltalix.starteam.vts.comm.Command;

import java.io.IOException;

/*
 * This class is the pickled representation of a property definition.
 */
public class PropertyInfo2
{
	/**
	 * Both stay at these defaults only until readGuts overwrites them.
	 */
	public int m_ID = -1;
	public int m_eType = 0;
	
	// The internal name of the property; 
	// note that this field does not have to be translated!
	public String m_internalName;

	// The class ID; "-1" means "use current value"
	public int m_classID = -1; 

	// The translated display names of the property
	private TranslationCache m_tcache;
	
	// The size (in bytes) of the property; 
	// only meaningful for types such as "string", "binary"
	public int m_nSize = 0;
	
	// Property flags
	public int m_flags = 0;
	
	// The default value; only meaningful for custom properties.
	public Variant m_default = new Variant(); // may have undefined type
	
	// The enums structures	
	public Enum[] m_rawEnums = null;

	
	public TranslationCache getTranslationCache()
	{
		return m_tcache;
	}
	
	public void setTranslationCache(TranslationCache tcache)
	{
		m_tcache = tcache;
	}
 
 	// Returns null if not found
	public Enum getEnumForCode(int theCode)
	{
		// A property with no enum list gives null for every code.
		if(m_rawEnums == null)
			return null;
			
		// This is a linear scan. If codes repeat, the first matching entry wins.
		for(int i = 0; i < m_rawEnums.length; i++)
		{
			Enum e = m_rawEnums[i];
			if(theCode == e.m_code)
				return e;
		}
		
		return null;
	}

	/**
	 * m_tcache must be non-null. The translation cache and each Enum are copied, but m_default is
	 * the same Variant object as in the original.
	 */
	public PropertyInfo2 copy()
	{
		PropertyInfo2 result = new PropertyInfo2();
				
		result.m_ID = this.m_ID;
		result.m_tcache = this.m_tcache.copy();
		result.m_internalName = this.m_internalName;
		result.m_classID = this.m_classID;
		result.m_eType = m_eType;
		    
	    result.m_nSize = this.m_nSize;
		result.m_flags = this.m_flags;
		result.m_default = this.m_default;
		
		if(m_rawEnums != null)
		{
			int len = this.m_rawEnums.length;
			Enum[] enumsCopy = new Enum[len];
			for(int i = 0; i < len; i++)
				enumsCopy[i] = m_rawEnums[i].copy();
				
			result.m_rawEnums = enumsCopy;
		}

		return result;
	}
	
	
	/**
	 * Enums are compared position by position, so the same enums in a different order make the two
	 * unequal.
	 */
	public boolean isEqualTo(PropertyInfo2 other)
	{
		if(other == null)
			return false;
			
		if( (m_ID != other.m_ID) 	  || 
			(m_classID != other.m_classID) 	 || 
			(m_eType != other.m_eType) || 
			(m_nSize != other.m_nSize) || 
			(m_flags != other.m_flags) )
			return false;
			
		if(TranslationCache.areEqual(m_tcache,  other.m_tcache) == false)
		  return false;
		 
		if(m_internalName != null)
		{
			if(m_internalName.equals(other.m_internalName) == false)
				return false;
		}
		else if(other.m_internalName != null)
			return false;
			
		if(m_default != null)
		{
			if(m_default.equals(other.m_default) == false)
				return false;
		}
		else if(other.m_default != null)
			return false;
			
			
		// If exactly one list is null they are unequal. This check also guards the later read of
		// other.m_rawEnums.length.
		if((m_rawEnums == null) != (other.m_rawEnums == null))
			return false;
			
		if(m_rawEnums != null)
		{
			int len = m_rawEnums.length;
			if(len != other.m_rawEnums.length)
				return false;
			
			for(int i = 0; i < len; i++)
			{
				if(m_rawEnums[i].isEqualTo(other.m_rawEnums[i]) == false)
				  return false;
			}
		}
		
		return true;
	}
	
	
	public String getDisplayName()
	{
		 return m_tcache.getDisplayName();
	}
	
	/**
	 * toString provides an easy way to look at the property info
	 */
	public String toString()
	{
		String nl = System.getProperty("line.separator");
		
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString() + nl);
		
		sb.append(" ID: " + m_ID + nl);
		sb.append(" Name: " + m_tcache.getDisplayName() + nl);
		sb.append(" InternalName: " + m_internalName + nl);
		sb.append(" Type: " + m_eType + nl);
		sb.append(" Size: " + m_nSize + nl);
		
		return sb.toString();
	}
	
	
	
	public PropertyInfo2()
	{
		
	}
	
	/*
	 * Reads a PropertyInfo structure.
	 */
	public static PropertyInfo2 read(Command c, int flag) throws IOException 
	{
		PropertyInfo2 obj = new PropertyInfo2();
		obj.readGuts(c, flag);
		return obj;
	}

	/*
	 * Read list of records.
	 */
	public static PropertyInfo2[] readPropertyList(Command c, int flag) throws IOException
	{
	    // The count comes first. A count of zero gives an empty array, and every entry is read
	    // with the same flag.
	    final int count = c.readInt();
	    final PropertyInfo2[] subObjs = new PropertyInfo2[count];
	    for (int i = 0; i < count; i++)
	    {
	        subObjs[i] = PropertyInfo2.read(c, flag);
	    }
	    return subObjs;
	}
	

	/*
	 * Reads the "guts" of the object.
	 */
	public void readGuts(Command c, int flag) throws IOException
	{
		// The field order must match writeGuts and the layout the peer sends.
		m_ID = c.readInt();
		
		m_tcache = TranslationCache.read(c, flag);

		m_internalName = c.readString();
		m_classID = c.readInt();
		
		m_eType = c.readInt();
		m_nSize = c.readInt();
		m_flags = c.readInt();
		m_default = Variant.read(c);
		
		// Cleared before the type check so that a non-enum read leaves no enums from an earlier
		// read on this object.
		m_rawEnums = null;
		// Type 2 is the enumerated type
		if(m_eType == Property.Types.ENUMERATED)
		{
			// The enum count is followed by one record per enum: id, code, translation cache,
			// flags.
			int numEnums = c.readInt();
			m_rawEnums = new Enum[numEnums];
			
			for(int i = 0; i < numEnums; i++)
			{
				int id = c.readInt();
				int code = c.readInt();
				TranslationCache tcache = TranslationCache.read(c, flag);
				int flags = c.readInt();
				
				m_rawEnums[i] = new Enum(id, code, tcache, flags);
			}
		}
	}	
	
	/*
	 * Writes the object to the command, relative to the old property info.
	 */
	public void writeGuts(Command c, PropertyInfo2 oldInfo) throws IOException
	{
		// The order mirrors readGuts. oldInfo must be non-null because translation caches are
		// written relative to its values.
		c.writeInt(m_ID);
		TranslationCache oldCache = oldInfo.getTranslationCache();
		m_tcache.write(c, oldCache);
		c.writeString(m_internalName);
		c.writeInt(m_classID);
		c.writeInt(m_eType);
		c.writeInt(m_nSize);
		c.writeInt(m_flags);
		m_default.writeGuts(c);
		
		// Type 2 is the enumerated type
		if(m_eType == Property.Types.ENUMERATED)
		{
			// An enumerated property must have a non-null m_rawEnums here.
			int numEnums = m_rawEnums.length;
			c.writeInt(numEnums);
			
			for(int i = 0; i < numEnums; i++)
			{
				Enum e = m_rawEnums[i];
					
				c.writeInt(e.m_id);
				c.writeInt(e.m_code);
				
				// Find corresponding 'old' enum for code
				Enum oldEnum = oldInfo.getEnumForCode(e.m_code);
				// The old enum is matched by code, not position. With no match, the old cache is
				// null and the translations go out as new.
				TranslationCache oldEnumCache = (oldEnum == null) ? null : oldEnum.getTranslationCache();
				
				// Write the translation cache
				e.getTranslationCache().write(c, oldEnumCache);
				
				// Write the flags
				c.writeInt(e.m_flags);
			}
		}
	}

	

}
