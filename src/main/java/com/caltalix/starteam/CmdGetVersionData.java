/*
 * Requests property values for given revisions of a list of items and writes them into those same
 * Item objects. push sends each item's ID, then the object ID and revision pairs, then the
 * requested property IDs, and stores each item under a MultiKey of those three numbers. pop reads
 * the server's property order and then one block of values per item. Because pop finds items by
 * that key, the reply may list items in any order.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.util.Assert;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class CmdGetVersionData extends CommandMacro
{

	/**
	 * @param itemAndBacking  The items whose versions are requested.
	 * @param properties      Map of property IDs to properties.
	 */
	public CmdGetVersionData(Vector itemAndBacking,
		Hashtable properties,
		TypedResource_Marshaler marshaler)
	{
		m_items = itemAndBacking;
		m_PIDsToProperties = properties;
		m_marshaler = marshaler;
	}

	protected boolean isRetrySupported()
	{
		return true;
	}

	protected void push(Command command)
		throws IOException
	{
		// The IDs and revisions are buffered because the wire format sends every item ID first,
		// then a second count, then all the object ID and revision pairs.
		int count = m_items.size();
		int[] ids = new int[count];
		int[] vnums = new int[count];

		command.writeInt(count);

		for (int i = 0; i < count; i++)
		{
			Item item = (Item)m_items.elementAt(i);
			PropertyNames itempno = item.getPropertyNames();
			int pview = item.getItemID();
			command.writeInt(pview);
			int id = ((Integer)item.get(itempno.OBJECT_ID)).intValue();
			ids[i] = id;
			int vnum = ((Integer)item.get(itempno.REVISION_NUMBER)).intValue();
			vnums[i] = vnum;

				// Save the item with it's key, know that we have to get it back
				// as the results might not come in the same order.
			m_IDsToItems.put(new MultiKey(pview, id, vnum), item);
		}

		command.writeInt(count);

		for (int i = 0; i < count; i++)
		{
			command.writeInt(ids[i]);
			command.writeInt(vnums[i]);
		}

		// Property IDs go out in Hashtable enumeration order, which is not fixed; pop does not
		// depend on it because the reply gives its own order.
		command.writeInt(m_PIDsToProperties.size());

		Enumeration keys = m_PIDsToProperties.keys();

		while (keys.hasMoreElements())
		{
			int pid = ((Integer)keys.nextElement()).intValue();
			command.writeInt(pid);

		}

	}


	protected void pop(Command command)
		throws IOException
	{
		// props maps the reply's property order to Property objects; a property ID not in the
		// table leaves a null slot.
		int numProps = command.readInt();
		Property[] props = new Property[numProps];
		for (int i = 0; i < numProps; i++)
		{
			int pid = command.readInt();
			Integer pno = new Integer(pid);
			Property prop = (Property)m_PIDsToProperties.get(pno);
			props[i] = prop;
		}

		int numItems = command.readInt();

		for (int i = 0; i < numItems; i++)
		{
			int pview = command.readInt();
			int id = command.readInt();
			int vnum = command.readInt();

			// The key must be built exactly as in push; two requested items with the same triple
			// share one entry, so only the later one is stored and filled.
			Item item = (Item)m_IDsToItems.get(new MultiKey(pview, id, vnum));
			if (item == null)
			{
				Assert.internalError("CmdGetVersionData.pop(), item = null");
			}

			// The marshaler reads values in props order, so props must match the order the reply
			// just listed.
			m_marshaler.readItemProperties(item, command, props);
		}

	}


	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}


	private static final CommandRoute m_route = new CommandRoute(
		Integer.MIN_VALUE,
		524288,
		5001,
		"PROJ_CMD_GET_ITEMS_VERSIONS");

	private Vector      m_items;
	private Hashtable   m_PIDsToProperties;
	private Hashtable   m_IDsToItems = new Hashtable();     // MultiKey->Item
	private TypedResource_Marshaler     m_marshaler;


	// Custom key object that uniquely identifies each item request.
	private class MultiKey
	{
		private int     m_vmid = -1;
		private int     m_objid = -1;
		private int     m_rev = -1;

		public int hashCode()
		{
			int hash = 0;

			// With hash starting at 0, vmid 1, objid 2, rev 3 gives (1*37+2)*37+3 = 1446; large
			// values wrap around silently.
			hash = ((((hash * 37) + m_vmid) * 37) + m_objid) * 37 + m_rev;

			return hash;
		}

		/**
		 * Compares the same three fields that hashCode uses, so equal keys always hash alike.
		 */
		public boolean equals(Object o)
		{
			if (o == null ||
				o instanceof MultiKey == false)
			{
				return false;
			}
			else
			{
				MultiKey mko = (MultiKey)o;
				return
					m_vmid == mko.m_vmid &&
					m_objid == mko.m_objid &&
					m_rev == mko.m_rev;
			}
		}

		public MultiKey(int vmid, int objid, int rev)
		{
			m_vmid = vmid;
			m_objid = objid;
			m_rev = rev;
		}
	}

}
