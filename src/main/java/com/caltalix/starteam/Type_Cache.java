/*
 * Caches the server's registered item types and fans out class-change events. fetchAllIDs asks the
 * server once for all class names and numbers, keeps the IDs, and seeds the cache with dirty
 * placeholder entries that carry only names. fetch later replaces each non-fixed placeholder with
 * a full entry built from the class's property list, filing each property in that class's property
 * cache. newCacheRef wraps entries in Type objects, and handleMPXClassEvent marks entries dirty
 * and posts the event to every event queue, where only the marshalers bound to that queue receive
 * it.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.pickle.PropertyInfo2;
import com.caltalix.util.Assert;

import java.util.Enumeration;
import java.util.Vector;

//------------------------------------------------------------------------------
// Type_Cache -
//------------------------------------------------------------------------------
class Type_Cache extends IndexedGlobalCache implements MPXClassEvent_Source
{
	//--------------------------------------------------------------------------
	// Package members
	//--------------------------------------------------------------------------
	Vector m_MPXClassEventMarshalers = new Vector();
	/**
	 * Class IDs from the last server load; null means not loaded, which makes the next fetchAllIDs
	 * query the server.
	 */
	int[] m_ids = null;

	//--------------------------------------------------------------------------
	// discard -
	//--------------------------------------------------------------------------
	protected synchronized void discard(int classID)
	{
		// The base cache drops the entry first; the ID list is then rebuilt without that class.
		super.discard(classID);

		if(m_ids != null)
		{
			// Note that if the data in m_ids is in
			// physical ascending order, this algorithm
			// could be replaced with faster logic that
			// used arraycopy to make a super-segment
			final int capacity = m_ids.length;
			// The copy is one element shorter, so classID must occur exactly once in m_ids.
			int[] ids = new int[capacity - 1];
			int j = 0;
			for(int i = 0; i < capacity; ++i)
			{
				int id = m_ids[i];
				if(id != classID)
					ids[j++] = id;
			}
			m_ids = ids;
		}
	}

	//--------------------------------------------------------------------------
	// discardAll -
	//--------------------------------------------------------------------------
	protected synchronized void discardAll()
	{
		super.discardAll();
		// Clearing the ID array forces a full reload from the server on the next fetchAllIDs.
		m_ids = null;
	}

	//--------------------------------------------------------------------------
	// fetchAllIDs -
	//--------------------------------------------------------------------------
	protected int[] fetchAllIDs(Object client)
	{
		if(m_ids == null)
		{
			Server server = (Server)client;
			// One command loads every registered class name with its class number; the two result
			// arrays are paired by index.
			CmdLoadRegisteredClasses cmd = new CmdLoadRegisteredClasses();
			cmd.execute
			(
				server.useConnection(),
				server.getSession().getID(),
				0,
				0xFFFF
			);
			String[] names = cmd.getClassNames();
			final int namesLength = names.length;
			final int[] ids = cmd.getClassNumbers();
			final int idsLength = ids.length;
			// Lengths that differ are reported, since the loop below pairs names[i] with ids[i].
			if(namesLength != idsLength)
			{
				Assert.internalError
				(
					"Type_Cache.fetchAllIDs(), names=" + namesLength +
					", ids=" + idsLength
				);
			}
			m_ids = new int[idsLength];
			// The IDs are copied, so m_ids does not share the command's array.
			System.arraycopy(ids, 0, m_ids, 0, idsLength);
			for(int i = 0; i < namesLength; ++i)
			{
				String dbTableName = names[i];
				// Table names are translated through TypeNames, so for example "CStTask2" becomes
				// "Task".
				String canonicalName = server.getTypeNames().getCanonicalName(dbTableName);
				// The placeholder has only ID and names; its property list and translation cache
				// are null.
				Type_Data data = new Type_Data(m_ids[i], dbTableName, canonicalName, null, null);
				set(data);
				// Each placeholder is flagged dirty after set, since it still lacks its
				// properties.
				data.setDirty(true);
			}
		}
		return m_ids;
	}

	//--------------------------------------------------------------------------
	// fetch -
	//--------------------------------------------------------------------------
	protected Cacheable[] fetch(Object client, int[] ids)
	{
		final int length = ids.length;
		Type_Data[] results = new Type_Data[length];
		Server server = (Server)client;
		for(int i = 0; i < length; ++i)
		{
			int classID = ids[i];
			// Needs fetchAllIDs to have cached a placeholder for each requested ID, because its
			// table and canonical names are reused below.
			Type_Data type = (Type_Data)getCached(classID);

			// Fixed types come back as cached, with no server round trip.
			if(!type.isFixedType())
			{
				Server_CacheManager master = (Server_CacheManager)getParent();
				// Properties go into the per-class manager's property cache, so each class keeps
				// its own property entries.
				Type_CacheManager slave = master.getTypeCacheManager(classID);
				Property_Cache propertyCache = slave.getPropertyCache();

				CmdRefreshClassInfo cmd = new CmdRefreshClassInfo(2);
				cmd.execute
				(
					server.useConnection(),
					server.getSession().getID(),
					0,
					classID
				);

				PropertyInfo2[] properties = cmd.getProperties();
				Vector propertyArray = new Vector();
				for(int j = 0; j < properties.length; ++j)
				{
					Property_Data property = new Property_Data(properties[j]);
					fixupWorkRecordDate(property);
					// The value setPropertyData returns, not the local object, is what goes into
					// the type's property list.
					propertyArray.addElement(propertyCache.setPropertyData(property));
				}

				String dbTableName = type.getDBTableName();
				String canonicalName = type.getCanonicalName();
				// The rebuilt entry keeps the placeholder's names and adds the command's property
				// list and translation cache.
				type = new Type_Data
				(
					classID,
					dbTableName,
					canonicalName,
					propertyArray, cmd.getTranslationCache()
				);
			}
			results[i] = type;
		}
		return results;
	}

	//--------------------------------------------------------------------------
	// fixupWorkRecordDate -
	//--------------------------------------------------------------------------
	private void fixupWorkRecordDate(Property_Data property)
	{
		Server_CacheManager scm = (Server_CacheManager)getParent();
		PropertyNames pn = scm.getPropertyNames();

		// Only the property whose internal name equals the work-record-date name gets bit
		// 0x10000000 ORed into its flags; its other bits stay as they were.
		if(property.getInternalName().equals(pn.WORKRECORD_DATE))
			property.getData().m_flags |= 0x10000000;
	}

	//--------------------------------------------------------------------------
	// newCacheRef -
	//--------------------------------------------------------------------------
	protected CacheRef newCacheRef(Object client, Cacheable object)
	{
		Type result = null;
		Server server = (Server)client;
		Type_Data data = (Type_Data)object;
		String name = data.getName();
		server.getTypeNames();
		// Names are compared with the literals "File" and "Folder"; every other type, unmapped
		// table names included, gets a plain Type.
		if(name.equals("File"))
			result = new File_Type(server, data);
		else if(name.equals("Folder"))
			result = new Folder_Type(server, data);
		else
			result = new Type(server, data);
		return result;
	}

	//--------------------------------------------------------------------------
	// set -
	//--------------------------------------------------------------------------
	protected synchronized Cacheable set(Cacheable object)
	{
		// The last-modified stamp is compared around super.set, so the entry records the new stamp
		// only when the store changed the cache.
		long oldLastModified = getLastModified();

		Cacheable result = super.set(object);

		long newLastModified = getLastModified();
		if(newLastModified != oldLastModified)
			((Type_Data)object).setLastCached(newLastModified);

		return result;
	}

	//--------------------------------------------------------------------------
	// handleMPXClassEvent -
	//--------------------------------------------------------------------------
	public synchronized void handleMPXClassEvent(MPXClassEvent event)
	{
		String verb = event.getEventVerb();
		// A "Modify" event dirties just the named class; any other verb dirties every entry.
		if(verb.equals("Modify"))
			OnTypeChanged(event);
		else
			setAllDirty();

		// One task is posted per queue instead of calling marshalers here, so each marshaler
		// handles the event on the queue it is bound to rather than on the calling thread.
		final MPXEventQueue[] marshalerQueues = getEventQueues();
		for(int i = 0; i < marshalerQueues.length; ++i)
		{
			final MPXEventQueue queue = marshalerQueues[i];
			queue.postEvent
			(
				new Runnable()
				{
					public void run()
					{
						invokeMPXClassEventMarshalers(queue, event);
					}
				}
			);
		}
	}

	//--------------------------------------------------------------------------
	// OnTypeChanged -
	//--------------------------------------------------------------------------
	private void OnTypeChanged(MPXClassEvent event)
	{
		setObjectDirty(event.getClassID());
	}

	//--------------------------------------------------------------------------
	// getEventQueues -
	//--------------------------------------------------------------------------
	private MPXEventQueue[] getEventQueues()
	{
		Server_CacheManager cm = (Server_CacheManager)getParent();
		return cm.getEventQueues();
	}

	//--------------------------------------------------------------------------
	// invokeMPXClassEventMarshalers -
	//--------------------------------------------------------------------------
	private void invokeMPXClassEventMarshalers
	(
		MPXEventQueue targetQueue,
		MPXClassEvent event
	)
	{
		// Every access to the marshaler Vector locks it, so add and remove cannot interleave with
		// this enumeration.
		synchronized(m_MPXClassEventMarshalers)
		{
			for(Enumeration e = m_MPXClassEventMarshalers.elements(); e.hasMoreElements();)
			{
				MPXClassEvent_Marshaler marshaler = (MPXClassEvent_Marshaler)e.nextElement();
				// Filtering by queue means each posted task reaches only the marshalers bound to
				// that queue.
				if(marshaler.getEventQueue() == targetQueue)
					marshaler.handleMPXClassEvent(event);
			}
		}
	}

	//--------------------------------------------------------------------------
	// addMPXClassEventMarshaler -
	//--------------------------------------------------------------------------
	public void addMPXClassEventMarshaler(MPXClassEvent_Marshaler marshaler)
	{
		synchronized(m_MPXClassEventMarshalers)
		{ m_MPXClassEventMarshalers.addElement(marshaler); }
	}

	//--------------------------------------------------------------------------
	// removeMPXClassEventMarshaler -
	//--------------------------------------------------------------------------
	public void removeMPXClassEventMarshaler(MPXClassEvent_Marshaler marshaler)
	{
		synchronized(m_MPXClassEventMarshalers)
		{ m_MPXClassEventMarshalers.removeElement(marshaler); }
	}

	//--------------------------------------------------------------------------
	// Type_Cache -
	//--------------------------------------------------------------------------
	Type_Cache(Server_CacheManager parent, int capacity)
	{
		super(parent, capacity);
	}
}
//------------------------------------------------------------------------------
