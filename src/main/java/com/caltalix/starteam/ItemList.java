package com.caltalix.starteam;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An <code>ItemList</code> is a vector of items.  Property values of the
 * items are populated on demand, either immediately, chunk by chunk as
 * needed, or by a background thread.
 */
public class ItemList implements Runnable, Items
{
	private Thread	  m_Thread = null;
    private Vector	  m_Items = new Vector();
	private String[]  m_Properties = null;
	private boolean	  m_RunInBackground = false;
	private int		  m_ThreadStartFrom = -1;
	private int		  m_ChunkSize = 0;

    public void addItem(Item pItem)
	{
		m_Items.addElement(pItem);
	}

	public void removeItem(Item pItem)
	{
		m_Items.removeElement(pItem);
	}

    public void copyInto(ItemList pList)
	{
		for (Enumeration e = m_Items.elements(); e.hasMoreElements();)
			pList.addItem((Item) e.nextElement());
	}

	Item[] toArray()
	{
		Item[] items = new Item[m_Items.size()];
		m_Items.copyInto(items);
		return items;
	}

	public int size()
	{
		return m_Items.size();
	}

	public Item getAt(int idx) throws NoSuchPropertyException
	{
		Item item = (Item) m_Items.elementAt(idx);
		// Values are filled in lazily. In background mode this call blocks until this item has
		// values.
		if (!item.hasValues(m_Properties))
			getItemsFrom(idx);
		return item;
	}

	public void setAt(Item pItem, int idx) throws NoSuchPropertyException
	{
		m_Items.setElementAt(pItem, idx);
		if (!pItem.hasValues(m_Properties))
			getItemsFrom(idx);
	}

	public synchronized void swap(int a, int b)
	{
		Object item = m_Items.elementAt(a);
		m_Items.setElementAt(m_Items.elementAt(b), a);
		m_Items.setElementAt(item, b);
	}

	public synchronized Enumeration elements()
	{
		return new ListEnumerator(this);
	}

	public void populateNow(String[] pPropertyNames) throws NoSuchPropertyException
	{
		// Populate to size (i.e. all)
		m_ChunkSize = -1;
		m_RunInBackground = false;
		m_Properties = pPropertyNames;
		fetchChunk(0, m_ChunkSize);
	}

	public void populateAsNeeded(String[] pPropertyNames, int pChunkSize) throws NoSuchPropertyException
	{
		// Populate pChunkSize at a time, don't use background
		m_ChunkSize = pChunkSize;
		m_RunInBackground = false;
		m_Properties = pPropertyNames;
		fetchChunk(0, m_ChunkSize);
	}

	public void populateInBackground(String[] pPropertyNames, int pChunkSize)
	{
		// Populate pChunkSize at a time, in background
		m_ChunkSize = pChunkSize;
		m_RunInBackground = true;
		m_Properties = pPropertyNames;
		startThread();
	}

	public synchronized void startThread()
	{
		// Will do this chunk size (if not yet specified, fetch all)
		if (m_ChunkSize == 0)
			m_ChunkSize = -1;
		// Start the thread, or resume it if it already exists
		if (m_Thread == null)
		{
			m_Thread = new Thread(this);
			m_Thread.start();
		}
		else
			m_Thread.resume();
	}

	public void endThread()
	{
		if (m_Thread != null)
			m_Thread.suspend();
	}

	public void killThread()
	{
		if (m_Thread != null)
		{
			m_Thread.stop();
			m_Thread = null;
		}
	}

	private void getItemsFrom(int pIndex) throws NoSuchPropertyException
	{
		if (m_RunInBackground)
		{
			// The background thread picks this up as its next start point, so the requested item
			// is fetched first.
			m_ThreadStartFrom = pIndex;
			startThread();
			// wait for pIndex item to be populated
			Item item = (Item) m_Items.elementAt(pIndex);
			// Spins, yielding, until the background thread has populated this item.
			while (!item.hasValues(m_Properties))
			{
				Thread.currentThread();
				Thread.yield();
			}
		}
		else
			fetchChunk(pIndex, m_ChunkSize);
	}

	private void fetchChunk(int pIndex, int pChunkSize) throws NoSuchPropertyException
	{
		// A chunk size of 0 fetches nothing.
		if (pChunkSize == 0)
			return;
		Vector	items = new Vector();
		int     index = pIndex;
		int		numItems = m_Items.size();
		int		count = 0;
		int		total = 0;
		// Counts unpopulated items, not positions. With 10 items, index 8 and chunk 3, the scan
		// visits 8, 9, 0, 1 and so on until 3 unpopulated items are found or all 10 have been
		// checked. An empty list skips the loop, so the modulo never divides by zero.
		int 	totalItems = pChunkSize <= 0 ? numItems : pChunkSize;
		while (total < numItems && count < totalItems)
		{
			Item item = (Item) m_Items.elementAt(index);
			if (!item.hasValues(m_Properties))
			{
				items.addElement(item);
				count++;
			}
			total++;
			// Wraps to the start so that items before pIndex are also considered.
			index = (index + 1) % numItems;
		}
		fetchThisChunk(items);
	}

	private void fetchThisChunk(Vector pVector) throws NoSuchPropertyException
	{
		// Group items by type so that we can populate them
		// one type at a time.
		Hashtable typegroups = new Hashtable();
		// Grouping by type and then by server means populateValues runs once per type and server
		// pair.
		for (Enumeration e = pVector.elements(); e.hasMoreElements();)
		{
			Item  item = (Item) e.nextElement();
			Type key = item.getType();
			Vector itemList;
			Object value = typegroups.get(key);
			if (value == null)
			{
				itemList = new Vector();
				typegroups.put(key, itemList);
			}
			else
				itemList = (Vector) value;
			itemList.addElement(item);
		}
		for (Enumeration e = typegroups.keys(); e.hasMoreElements();)
		{
			Type key = (Type) e.nextElement();
			// Group items by server (within each type-list)
			// so that we can populate them from each server at
                   // a time.
			Hashtable servergroups = new Hashtable();
			for (Enumeration e2 = ((Vector) typegroups.get(key)).elements(); e2.hasMoreElements();)
			{
				Item item = (Item) e2.nextElement();
				Server server = item.getServer();
				Vector itemList;
				Object value = servergroups.get(server);
				if (value == null)
				{
					itemList = new Vector();
					servergroups.put(server, itemList);
				}
				else
					itemList = (Vector) value;
				itemList.addElement(item);
			}
			for (Enumeration e2 = servergroups.keys(); e2.hasMoreElements();)
			{
				Server server = (Server) e2.nextElement();
				server.populateValues((Vector) servergroups.get(server), m_Properties);
			}
		}
	}

	// Thread support
	public void run()
	{
		// Returns unless started through startThread().
		if (m_Thread == null)
			return;

		boolean finished = false;
		while (!finished)
		{
			// If user is waiting for specific item, start there
			int startIndex = -1;
			if (m_ThreadStartFrom == -1)
			{
				// Start from beginning
				int numItems = m_Items.size();
				for (int i = 0; i < numItems; i++)
				{
					// Find first unpopulated item
					Item item = (Item) m_Items.elementAt(i);
					if (!item.hasValues(m_Properties))
					{
						startIndex = i;
						break;
					}
				}
			}
			else
			{
				startIndex = m_ThreadStartFrom;
				m_ThreadStartFrom = -1;
			}
			if (startIndex == -1)
			{
				synchronized (this)
				{
					// A request made since the scan keeps the thread running.
					if (m_ThreadStartFrom == -1)
					{
						finished = true;
						// Cleared so that the next startThread() creates a new thread instead of resuming this
						// finished one.
						m_Thread = null;
					}
				}
			}
			else
				fetchChunk(startIndex, m_ChunkSize);
		}
	}
}
