/*
 * Read-only wrapper for one record that describes where an item is referenced. Each accessor looks
 * up the server's property name for its field and reads the value with get, or with getOLEDate for
 * times, then casts it. The three boolean tests mask bits of the flags property with RefFlags.
 * getRefName and getRefID only report an internal error. toString prints every property of the
 * type and then the flag tests.
 */
package com.caltalix.starteam;

import com.caltalix.util.Assert;
import com.caltalix.util.OLEDate;

/**
 * An <code>ItemReference</code> object describes what views within a project
 * reference a single item from that project.  An item can be referenced by
 * multiple views.
 */
public class ItemReference
	extends com.caltalix.starteam.SimpleTypedResource
{
	// Constructor...

		/**
		 * Create a type-specialized reference to a server object.
		 * The object contains no data.
		 */
		ItemReference(Type t)
		{
			super(t);
		}


	// Methods...

		/**
		 * <b>Internal Use Only.</b> Reports an <code>internalError</code>.
		 */
		protected String getRefName()
		{
			Assert.internalError("ItemReference.getRefName()");
			return null;
		}


		/**
		 * <b>Internal Use Only.</b> Reports an <code>internalError</code>.
		 */
		protected int getRefID()
		{
			Assert.internalError("ItemReference.getRefID()");
			return -1;
		}
			
		/**
		 * The Integer result is unboxed to int, so a null property value throws
		 * NullPointerException here; the same holds for every int getter in this class.
		 */
		public int getFolderItemID()
		    { return (Integer)this.get(this.getType().getServer().getPropertyNames().REF_FOLDER_ITEM_ID);   }

	
		public String getFolderPath()
		    { return (String )this.get(this.getType().getServer().getPropertyNames().REF_FOLDER_PATH);      }

	
		/**
		 * Tests bit 1 of the flags.
		 */
		public boolean isViewDeleted()
		    { return (this.getFlags() & RefFlags.VIEW_DELETED) != 0;                }

	
		/**
		 * Tests bit 2 of the flags.
		 */
		public boolean isDeleted()
		    { return (this.getFlags() & RefFlags.ITEM_DELETED) != 0;                }

	
		/**
		 * Tests bit 16. For example, flags 18 (2 + 16) make isDeleted and isRelated true and
		 * isViewDeleted false.
		 */
		public boolean isRelated()
		    { return (this.getFlags() & RefFlags.HAS_REVISION) != 0;                }

	
		public String getViewPath()
		    { return (String )this.get(this.getType().getServer().getPropertyNames().REF_VIEW_PATH);        }

	
		public int getProjectID()
		    { return (Integer)this.get(this.getType().getServer().getPropertyNames().REF_PROJECT_ID);       }

	
		public int getDerivedCount()
		    { return (Integer)this.get(this.getType().getServer().getPropertyNames().REF_DERIVED_COUNT);    }
	
	/**
	 * Returns the object id of the referenced item.
	 */
	public int getObjectID()
	{ 
		return (Integer)this.get(this.getType().getServer().getPropertyNames().REF_ITEM_OBJECT_ID);
	
	}	    

	
		public String getProjectName()
		    { return (String )this.get(this.getType().getServer().getPropertyNames().REF_PROJECT_NAME);     }

	
		/**
		 * The dot notation is read from the item revision property of the reference.
		 */
		public String getDotNotation()
		    { return (String )this.get(this.getType().getServer().getPropertyNames().REF_ITEM_REVISION);           }

	
		public int getItemID()
		    { return (Integer)this.get(this.getType().getServer().getPropertyNames().REF_ITEM_ID);         }

	
		public int getViewID()
		    { return (Integer)this.get(this.getType().getServer().getPropertyNames().REF_VIEW_ID);         }


		/**
		 * Builds one tab-indented line per property of the type, reading each value by its
		 * property name, so the output follows the order of getProperties.
		 */
		public String toString()
		{
			String s = new String();

			Property propArray[] = getType().getProperties();
			s += "ITEM REFERENCE Properties:";
			for ( int iii = 0; iii < propArray.length; iii++ )
			{
				s += "\n\t" +
					 propArray[iii].getName() +
					 ": " +
					 get(propArray[iii].getName());
			}			
			
			// The decoded flag tests are added after the raw properties, which already include the
			// flags value.
			s += "\n\tisViewDeleted() = " + new Boolean(isViewDeleted()).toString();
			s += "\n\tisDeleted() = "+ new Boolean(isDeleted()).toString();
			s += "\n\tisRelated() = "+ new Boolean(isRelated()).toString();

			return (s);
		}

		/**
		 * Time fields are read through getOLEDate rather than get.
		 */
		public OLEDate getCreatedTime()
	    { return (OLEDate)this.getOLEDate(this.getType().getServer().getPropertyNames().REF_CREATED_TIME);         }

        public int getCreatedUserID()
            { return (Integer)this.get(this.getType().getServer().getPropertyNames().REF_CREATED_USER_ID);    }

        public OLEDate getModifiedTime()
            { return (OLEDate)this.getOLEDate(this.getType().getServer().getPropertyNames().REF_MODIFIED_TIME);        }

        public OLEDate getEndModifiedTime()
            { return (OLEDate)this.getOLEDate(this.getType().getServer().getPropertyNames().REF_END_MODIFIED_TIME);    }

		public int getModifiedUserID()
            { return (Integer)this.get(this.getType().getServer().getPropertyNames().REF_MODIFIED_USER_ID);    }

	public OLEDate getDeletedTime()
		{  return (OLEDate)this.getOLEDate(this.getType().getServer().getPropertyNames().REF_DELETED_TIME);}

	public int getDeletedUserID()
		{  return (Integer)this.get(this.getType().getServer().getPropertyNames().REF_DELETED_USER_ID);
		   
				}

	/**
	 * Package-private raw bit mask that the three is-tests read.
	 */
	int getFlags()
	{
	    return (Integer)this.get(this.getType().getServer().getPropertyNames().REF_FLAGS);				
	}
	
	/**
	 * Bit values for the flags property; values 4 and 8 are not named here.
	 */
	interface RefFlags
	{
		public final int VIEW_DELETED = 1;
		public final int ITEM_DELETED = 2;
		public final int HAS_REVISION = 16; // 0x00000010 
	}
}
