/*
 * Read-only wrapper for one revision record of an item. Each accessor looks up the server's
 * revision property name for its field, reads the value with get or getOLEDate, and casts it, so a
 * null int value throws on unboxing. getRefName and getRefID only report an internal error, and
 * toString lists every property of the type.
 */
package com.caltalix.starteam;

import com.caltalix.util.Assert;
import com.caltalix.util.OLEDate;

/**
 * An <code>ItemRevision</code> object provides information about one revision
 * of an item in a source code control database.
 */
public class ItemRevision
	extends com.caltalix.starteam.SimpleTypedResource
{
	// Constructor...

		/**
		 * Create a type-specialized reference to a server object.
		 * The object contains no data.
		 */
		ItemRevision(Type t)
		{
			super(t);
		}


	// Methods...

		/**
		 * <b>Internal Use Only.</b> Reports an <code>internalError</code>.
		 */
		protected String getRefName()
		{
			Assert.internalError("ItemRevision.getRefName()");
			return null;
		}


		/**
		 * <b>Internal Use Only.</b> Reports an <code>internalError</code>.
		 */
		protected int getRefID()
		{
			Assert.internalError("ItemRevision.getRefID()");
			return -1;
		}


		/**
		 * The Integer result is unboxed to int, as in the other int getters here.
		 */
		public int getParentItemID()
		    { return (Integer)this.get(this.getType().getServer().getPropertyNames().REV_PARENT_ITEM_ID);  }

	
		public int getProjectID()
		    { return (Integer)this.get(this.getType().getServer().getPropertyNames().REV_PROJECT_ID);       }

	
		public int getObjectID()
		    { return (Integer)this.get(this.getType().getServer().getPropertyNames().REV_OBJECT_ID);        }
	
		public int getUserID()
		    { return (Integer)this.get(this.getType().getServer().getPropertyNames().REV_USER_ID);          }

	
		public int getViewID()
		    { return (Integer)this.get(this.getType().getServer().getPropertyNames().REV_VIEW_ID);          }

	
		/**
		 * Both time accessors read through getOLEDate rather than get.
		 */
		public OLEDate getObjectTime()
		    { return (OLEDate)this.getOLEDate(this.getType().getServer().getPropertyNames().REV_OBJECT_TIME);        }

	
		public OLEDate getTime()
		    { return (OLEDate)this.getOLEDate(this.getType().getServer().getPropertyNames().REV_TIME);               }
	
	public int getLocationItemID()
	{
	    return (Integer)this.get(this.getType().getServer().getPropertyNames().REV_LOCATION_ITEM_ID);
	}

	/**
	 * Branch flag and branch state are returned as raw ints without decoding.
	 */
	public int getBranchFlag()
	{
	    return (Integer)this.get(this.getType().getServer().getPropertyNames().REV_BRANCH_FLAG);
	}

	public int getBranchState()
	{
	    return (Integer)this.get(this.getType().getServer().getPropertyNames().REV_BRANCH_STATE);
	}
		/**
		 * Builds one tab-indented name and value line per property, in the order that
		 * getProperties returns them.
		 */
		public String toString()
		{
			String s = new String();

			Property propArray[] = getType().getProperties();
			s += "ITEM REVISION Properties:";
			for ( int iii = 0; iii < propArray.length; iii++ )
			{
				s += "\n\t" +
					 propArray[iii].getName() +
					 ": " +
					 get(propArray[iii].getName());
			}			
			

			return (s);
		}
}
