package com.caltalix.starteam;

import com.caltalix.util.Assert;
import com.caltalix.util.OLEDate;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
This class is a base class for item caches.  This class serves to
consolidate common functionality, such as refreshing the cache of
item properties.  It also listens for MPX events and updates item
properties accordingly.
<p>

The cached objects are of type com.caltalix.starteam.Item_Data.
*/
class Item_Cache extends TypedResource_Cache implements MPXItemEvent_Source
{
	protected ItemType_CacheManager m_mgr = null;
	protected PropertyNames m_propertyNames = null;
	protected int m_nCacheableProperties = -1;
	protected String REVISION_NUMBER = null;
	protected int OBJECT_ID_INDEX = -1;
	protected int REVISION_NUMBER_INDEX = -1;
	protected int CONFIGURATION_TIME_INDEX = -1;

	protected Hashtable m_ObjectIDsToItemIDs = new Hashtable();
	protected Hashtable m_PropertyNamesToBitSets = new Hashtable();
	protected Hashtable m_PidToIsRevisionIndependent = new Hashtable();

	Vector m_MPXItemEventMarshalers = new Vector();

	/**
	 * Context passed through internalRefresh to isFetchRequired() and fetch(). bRefresh
	 * distinguishes refresh(), which is true, from populate(), which is false.
	 */
	class Repository
	{
		private View m_view = null;
		private BitSet m_bits = null;
		private boolean m_bRefresh = false;

		public View getView()
		{
			return m_view;
		}
		public BitSet getBits()
		{
			return m_bits;
		}
		public boolean isRefresh()
		{
			return m_bRefresh;
		}
		public Repository(View view, BitSet bits, boolean bRefresh)
		{
			m_view = view;
			m_bits = bits;
			m_bRefresh = bRefresh;
		}
	}


/** @name Property Cache Refresh
	Provides support methods to facilitate retrieval and caching of the
	cacheable properties of a known set of items.
@{
*/
/**
Refreshes item properties from the server.
Without MPX every item in the list is refreshed; with MPX only items that are
dirty or lack the requested properties are refreshed.
@param oView The view into which all items have been looked up.
@param oItemList Contains all items for which properties should be refreshed.
@param oBits The properties that must be present for each item.
@see #refresh(View oView, Vector oItemList, String[] asPropertyNames)
*/
	public synchronized void refresh(View oView, Vector oItemList, BitSet oBits)
	{
		// With MPX, only dirty items or items lacking the requested properties go to the server,
		// and the call returns early when there are none.
		Vector oItemsToRefresh = null;

		// If MPX is not available, we will fetch all item values from the
		// server, regardless of who is using this object and for what purposes
		if (isMPXAvailable() == false)
			oItemsToRefresh = oItemList;
		else
		{
			oItemsToRefresh = new Vector();
			if (checkRefresh(oItemList, oBits, oItemsToRefresh) == false)
				return;
		}

		// If we got this far without returning, there are items, or item
		// properties needing to be refreshed...
		internalRefresh(new Repository(oView, oBits, true), oItemsToRefresh);
	}

/**
Refreshes the named properties of the given items from the server.
@param oView The view into which all items have been looked up.
@param oItemList Contains all items for which properties should be refreshed.
@param asPropertyNames The names of the properties that must be present for each item.
@see #refresh(View oView, Vector oItemList, BitSet oBits)
*/
	public void refresh(View oView, Vector oItemList, String[] asPropertyNames)
	{
		// All items are assumed to be of the first item's type. An empty list does nothing.
		if (oItemList.size() > 0)
		{
			// NOTE: asPropertyNames may be null, which selects ALL properties.

			BitSet oBits =
				getBitsForPropertyNames(((Item)oItemList.elementAt(0)).getType(), asPropertyNames);

			refresh(oView, oItemList, oBits);
		}
	}

/**
Fetches item properties, but only for items whose cached data lacks the
requested values.
@param oView The view into which all items have been looked up.
@param oItemList Contains all items for which properties should be populated.
@param oBits The properties that must be present for each item.
@see #populate(View oView, Vector oItemList, String[] asPropertyNames)
*/

	public synchronized void populate(View oView, Vector oItemList, BitSet oBits)
	{
		Item oItem = null;
		Item_Data oItemData = null;
		Vector oItemsToPopulate = new Vector();
		Enumeration enumeration = oItemList.elements();

		// Populate any items in the list that lack the requested values
		// in the cache
		while (enumeration.hasMoreElements())
		{
			oItem = (Item)enumeration.nextElement();
			oItemData = (Item_Data)oItem.getCachedObject();
			// Unlike refresh(), the dirty flag is ignored here. Cached values are used even if
			// stale.
			if (oItemData.hasValues(oBits) == false)
				oItemsToPopulate.addElement(oItem);
		}

		if (oItemsToPopulate.size() > 0)
			internalRefresh(new Repository(oView, oBits, false), oItemsToPopulate);
	}

/**
Looks up item properties from the server, but only for items whose cached data
lacks the requested values.  If the item properties are in the cache, they will
be used regardless of whether they are up to date.
@param oView The view into which all items have been looked up.
@param oItemList Contains all items for which properties should be populated.
@param asPropertyNames The names of the properties that must be present for each item.
@see #populate(View oView, Vector oItemList, BitSet oBits)
*/
	public void populate(View oView, Vector oItemList, String[] asPropertyNames)
	{
		if (oItemList.size() > 0)
		{
			BitSet oBits =
				getBitsForPropertyNames(((Item)oItemList.elementAt(0)).getType(), asPropertyNames);
			populate(oView, oItemList, oBits);
		}
	}

/**
This method checks the cache for up-to-date status of the items in the Vector
supplied by the caller.
@param oItemList Contains all items for which properties may need to be refreshed.
@param oBits These bits are cross-matched with the properties of each item.
@return true if MPX is unavailable, or if at least one item is dirty or lacks
the requested properties.
*/
	public synchronized boolean isRefreshRequired(Vector oItemList, BitSet oBits)
	{
		if (isMPXAvailable() == false)
			return true; // If MPX is unavailable, always refresh items from server

		return checkRefresh(oItemList, oBits, null);
	}

/**
This override returns true if at least one item in the vector supplied needs to be
refreshed based on state of its properties, as compared to those in the string
array supplied.
@param oItemList Contains all items for which properties may need to be refreshed.
@param asPropertyNames The names of the properties that must be present for each item.
@see #isRefreshRequired(Vector oItemList, BitSet oBits)
*/
	public boolean isRefreshRequired(Vector oItemList, String[] asPropertyNames)
	{
		if (oItemList.size() > 0)
		{
			BitSet oBits =
				getBitsForPropertyNames(((Item)oItemList.elementAt(0)).getType(), asPropertyNames);
			return isRefreshRequired(oItemList, oBits);
		}
		// An empty list never requires a refresh, even when MPX is unavailable.
		return false;
	}

/** @} */

	// Accessors

	public Server_CacheManager getServerCacheManager()
	{
		return m_mgr.getServerCacheManager();
	}

	public ViewConfiguration_CacheManager getViewConfigCacheManager()
	{
		return m_mgr.getViewConfigCacheManager();
	}

	public PropertyNames getPropertyNames()
	{
		// Loaded once from the server cache manager and then reused.
		if (m_propertyNames == null)
			m_propertyNames = getServerCacheManager().getPropertyNames();
		return m_propertyNames;
	}
	
	// This method checks whether any of the items in the Vector supplied by the
	// caller is dirty or lacks the requested properties.  If oItemsToRefresh is
	// given, every such item is added to it.  Items listed by this method must
	// be refreshed.

	public boolean checkRefresh(Vector oItemList, BitSet oBits, Vector oItemsToRefresh)
	{
		Item oItem = null;
		Item_Data oItemData = null;
		Enumeration enumeration = oItemList.elements();

		// If item is dirty, or does not contain necessary properties,
		// add it to the items to refresh List
		while (enumeration.hasMoreElements())
		{
			oItem = (Item) enumeration.nextElement();
			oItemData = (Item_Data) oItem.getCachedObject();
			if ((oItemData.isDirty()) || (oItemData.hasValues(oBits) == false))
			{
				// If caller passed a null refresh List, we simply want to know whether
				// a refresh is required, so we can just return at the first sign of
				// trouble.
				if (oItemsToRefresh == null)
					return true;
				oItemsToRefresh.addElement(oItem);
			}
		}

		if (oItemsToRefresh == null || oItemsToRefresh.size() == 0)
			return false; // No refresh required
		else
			return true;
	}

	/**
	 * The context is the Repository built by refresh() or populate(). When populating, every item
	 * passed in is fetched. When refreshing, an item is also fetched if it is current but lacks
	 * some of the requested property bits.
	 */
	protected boolean isFetchRequired(Cacheable c, Object context)
	{
		Repository repository = (Repository) context;

		// If we are not refreshing, a fetch is always required
		if (repository.isRefresh() == false)
			return true;

		// If the the super-class says we need to fetch, then there is no need
		// for further analysis.  A fetch will be required.
		if (super.isFetchRequired(c, repository))
			return true;

		// At this point, the object does not need to be refreshed, but it does have to have
		// enough data for the values we need.

		BitSet oBits = repository.getBits();
		Item_Data oItemData = (Item_Data) c;

		if (oItemData.hasValues(oBits) == false)
			return true;

		return false;
	}

	protected synchronized Cacheable set(Cacheable c)
	{
		Item_Data oCachedItemData = null;
		Item_Data oItemData = (Item_Data) c;

		if (oItemData != null)
		{
			boolean bValueChanged = false;
			boolean bFlagAsDirty = false;

			Integer iID = new Integer(oItemData.getID());
			oCachedItemData = (Item_Data) m_contents.get(iID);

			if (oCachedItemData != null)
			{
				Object oCachedValue = null;
				Object oGivenValue = null;
				int size = oItemData.size();
				boolean bMPXAvailable = isMPXAvailable();
				// With MPX, a property missing from the incoming data is filled from the cached
				// copy, so a partial update keeps the known values. Without MPX, the missing value
				// means the cached copy can no longer be trusted, so it is flagged dirty and
				// replaced.
				for (int i=0; i<size; i++)
				{
					if (!oItemData.hasValue(i))
					{
						if (oCachedItemData.hasValue(i) == true)
						{
							if (bMPXAvailable)
								oItemData.put(i, oCachedItemData.get(i));
							else
							{
								bValueChanged = true;
								bFlagAsDirty = true;
							}
						}
					}
					else if (oCachedItemData.hasValue(i) == true)
					{
						oCachedValue = oCachedItemData.get(i);
						oGivenValue = oItemData.get(i);
						if (!oGivenValue.equals(oCachedValue))
						{
							bValueChanged = true;
							bFlagAsDirty = true;
						}
					}
					else // No cache value for this property, so it qualifies as a change
					{
						bValueChanged = true;
						if (bMPXAvailable == false)
							bFlagAsDirty = true;  // We'll fault & flag if un-updatable
					}
				}
			}
			else
				bValueChanged = true;  // First-time cache of this item, so that counts as a change

			// bFlagAsDirty is only set when a cached entry exists, so oCachedItemData is non-null
			// here. The old entry's object-ID index entry is dropped before the new data is
			// indexed.
			if (bFlagAsDirty == true)
			{
				oCachedItemData.setDirty(true);
				removeItemIDForObjectID(oCachedItemData);
			}

			// The new data replaces the cache entry, is marked clean and is indexed by its object
			// ID. When nothing changed, the existing entry is kept and only its dirty flag is
			// cleared.
			if (bValueChanged == true)
			{
				// If a new value has been provided in hopes of refreshing,
				// then we must brute-force override a matching item's state.
				m_contents.put(iID, oItemData);
				setModified();
				oItemData.setDirty(false);
				addItemIDForObjectID(oItemData);
				oCachedItemData = oItemData;
			}
			else if (oCachedItemData != null)
				oCachedItemData.setDirty(false);
		}

		// Returns the entry now in the cache, either the new data or the unchanged old one.
		// Returns null when c is null.
		return oCachedItemData;
	}

	protected Cacheable[] fetch(Object context, int[] itemIDs)
	{
		Repository repository = (Repository) context;
		View view = repository.getView();
		Server oServer = view.getServer();
		Type type = oServer.typeForName(getTypeName());
		return Item_Cmd_GetData.fetch(view, type, itemIDs, repository.getBits());
	}

	protected synchronized void discard(int i)
	{
		Item_Data oItemData = (Item_Data)getCached(i);
		// We have to remove the ref to this item in our object-to-item index...
		if (oItemData != null)
		{
			removeItemIDForObjectID(oItemData);
			super.discard(i);
		}
	}

	protected synchronized void discardAll()
	{
		super.discardAll();
		// The object-ID index must be cleared together with the contents, or it would list item
		// IDs that are no longer cached.
		m_ObjectIDsToItemIDs.clear();
	}

	protected int[] fetchAllIDs(Object scope)
	{
		Assert.internalError("Item_Cache.fetchAllIDs()");
		return null;
	}

	protected CacheRef newCacheRef(Object context, Cacheable c)
	{
		Assert.internalError("Item_Cache.newCacheRef()");
		return null;
	}


/** @name Utility Functions
@{
*/

	BitSet getBitsForPropertyNames(Type oType, String[] asPropertyNames)
	{
		refreshTypeInfo(oType);
		return getBitsForPropertyNames(asPropertyNames);
	}

	private void refreshTypeInfo(Type oType)
	{
		// Refresh our cached info about this type so that it is current
		if (oType.getClassID() != getTypeData().getID())
			Assert.internalError("Item_Cache.refreshTypeInfo(), typeClassID=" + oType.getClassID() +
				", getTypeData().getID()=" + getTypeData().getID());

		int nCacheableProperties = oType.getCacheablePropertyCount();
		// The tables are rebuilt only when the cacheable property count differs from the last one
		// seen. The initial -1 forces a rebuild on the first call.
		if (m_nCacheableProperties != nCacheableProperties)
		{
			m_nCacheableProperties = nCacheableProperties;
			Property aProperties[] = oType.getProperties();
			Property oProp = null;

			// The revision-independence flag of each property is taken from the
			// Property itself rather than derived from the property ID.

			for (int i = 0; i < aProperties.length; i++)
			{
				oProp = aProperties[i];
				Integer oPID = new Integer(oProp.getID());
				m_PidToIsRevisionIndependent.put(oPID, new Boolean(oProp.isRevisionIndependent()));
				BitSet oPropBits = new BitSet(m_nCacheableProperties);
				setBitsForProperty(oPropBits, oProp);
				m_PropertyNamesToBitSets.put(oProp.getName(), oPropBits);
			}

			PropertyNames oNames = getPropertyNames();
			REVISION_NUMBER = oNames.REVISION_NUMBER;
			OBJECT_ID_INDEX = oType.indexForName(oNames.OBJECT_ID);
			REVISION_NUMBER_INDEX = oType.indexForName(oNames.REVISION_NUMBER);
			CONFIGURATION_TIME_INDEX = oType.indexForName(oNames.CONFIGURATION_TIME);
		}
	}

	/**
	 * An empty or null name array selects all m_nCacheableProperties bits. For named properties,
	 * unknown names are skipped, and the object ID, plus the revision number and configuration
	 * time when the type has them, are always added. For example, one name mapped to bit 3, with
	 * OBJECT_ID_INDEX 0 and the other two indexes at -1, gives {0, 3}.
	 */
	private BitSet getBitsForPropertyNames(String[] asPropertyNames)
	{
		BitSet oBits = new BitSet(m_nCacheableProperties);

		// An empty array is treated like null, which selects all properties
		if (asPropertyNames != null && asPropertyNames.length == 0)
			asPropertyNames = null;

		if (asPropertyNames != null)
		{
			for (int i = 0; i < asPropertyNames.length; i++)
			{
				BitSet oPropertyBits = (BitSet) m_PropertyNamesToBitSets.get(asPropertyNames[i]);
				if (oPropertyBits != null)
					oBits.or(oPropertyBits);
			}
			oBits.set(OBJECT_ID_INDEX);
			if (REVISION_NUMBER_INDEX >= 0)
				oBits.set(REVISION_NUMBER_INDEX);
			if (CONFIGURATION_TIME_INDEX >= 0)
				oBits.set(CONFIGURATION_TIME_INDEX);
		}
		else
		{
			for (int i=0; i<m_nCacheableProperties; i++)
				oBits.set(i);
		}

		return oBits;
	}

	/**
	 * A client-calculated property maps to the bits of the properties it depends on, recursively.
	 * A property with a negative cache index contributes no bit.
	 */
	private void setBitsForProperty(BitSet oBits, Property oProp)
	{
		// Client-calculated properties are expanded into the properties they depend on.
		if (oProp.isClientCalculated() == false)
		{
			int index = oProp.getCacheIndex();
			if (index >= 0)
				oBits.set(index);
		}
		else
		{
			Property aProps[] = oProp.getDependentProperties();
			for (int i = 0; i < aProps.length; i++)
				setBitsForProperty(oBits, aProps[i]);
		}
	}

	// Check whether oSubSet is a subset of oSubSuperSet (oSubSuperSet is a super-set of oSubSet)
	// e.g., oSubSuperSet could be 0000, and oSubSet could also be 0000, and the method would 
	// return true

	boolean isSubsetOf(BitSet oSubSet, BitSet oSubSuperSet)
	{
		if (oSubSuperSet != null)
		{
			for (int i = 0; i < m_nCacheableProperties; i++)
			if (oSubSet.get(i) == true && oSubSuperSet.get(i) == false)
				return false;
			return true;
		}

		// If oSubSuperSet is null, then oSubSet must also be null to be considered a match
		return oSubSet == null;
	}

/** @} */
/** @name Object-to-Item Index Management
@{
*/

	protected int[] getItemIDsForObjectID(int nObjectID)
	{
		return (int[]) m_ObjectIDsToItemIDs.get(new Integer(nObjectID));
	}

	private void addItemIDForObjectID(Item_Data oItemData)
	{
		if (oItemData != null)
			addItemIDForObjectID(getItemID(oItemData), getObjectID(oItemData));
	}

	/**
	 * An object ID of -1 (no object ID value) is not indexed, and an item ID already listed is not
	 * added twice. A new array is always stored rather than changing the old one, so an array
	 * returned earlier by getItemIDsForObjectID stays unchanged while it is iterated.
	 */
	private synchronized void addItemIDForObjectID(int nItemID, int nObjectID)
	{
		if (nObjectID != -1)
		{
			int[] aItemIDs = getItemIDsForObjectID(nObjectID);
			if (findItemID(nItemID, aItemIDs) < 0)
			{
				int[] aNewItemIDs = null;
				if (aItemIDs != null)
				{
					aNewItemIDs = new int[aItemIDs.length + 1];
					System.arraycopy(aItemIDs, 0, aNewItemIDs, 0, aItemIDs.length);
					aNewItemIDs[aItemIDs.length] = nItemID;
				}
				else
				{
					aNewItemIDs = new int[1];
					aNewItemIDs[0] = nItemID;
				}
				m_ObjectIDsToItemIDs.put(new Integer(nObjectID), aNewItemIDs);
			}
		}
	}

	private void removeItemIDForObjectID(Item_Data oItemData)
	{
		if (oItemData != null)
			removeItemIDForObjectID(getItemID(oItemData), getObjectID(oItemData));
	}

	private synchronized void removeItemIDForObjectID(int nItemID, int nObjectID)
	{
		int[] aItemIDs = getItemIDsForObjectID(nObjectID);
		int nIndex = findItemID(nItemID, aItemIDs);

		// Removing 7 from [5, 7, 9] stores [5, 9]. Removing the last ID removes the key entirely,
		// so lookups return null instead of an empty array.
		if (nIndex >= 0)
		{
			int[] aNewItemIDs = null;

			if (aItemIDs.length > 1)
			{
				aNewItemIDs = new int[aItemIDs.length - 1];
				System.arraycopy(aItemIDs, 0, aNewItemIDs, 0, nIndex);
				System.arraycopy(aItemIDs, nIndex + 1, aNewItemIDs, nIndex,
					aItemIDs.length - nIndex - 1);
				m_ObjectIDsToItemIDs.put(new Integer(nObjectID), aNewItemIDs);
			}
			else
				m_ObjectIDsToItemIDs.remove(new Integer(nObjectID));
		}
	}

	private static int findItemID(int nItemID, int[] aItemIDs)
	{
		if (aItemIDs != null)
		{
			for (int i = 0; i <aItemIDs.length; i++)
				if (aItemIDs[i] == nItemID)
					return i;
			return -1;
		}
		return -1;
	}

/** @} */

	int getItemID(Item_Data oItemData)
	{
		return oItemData.getID();
	}

	int getObjectID(Item_Data oItemData)
	{
		// Returns -1 when the item has no object ID value. Item ID indexing treats -1 as having no
		// object.
		Integer oID = (Integer)(oItemData.get(OBJECT_ID_INDEX));
		if (oID != null)
			return oID.intValue();
		return -1;
	}

	OLEDate getConfigurationTime(Item_Data oItemData)
	{
		if (CONFIGURATION_TIME_INDEX < 0)
			Assert.internalError("Item_Cache.getConfigurationTime(), CONFIGURATION_TIME_INDE=" +
				CONFIGURATION_TIME_INDEX);
		return (OLEDate)(oItemData.get(CONFIGURATION_TIME_INDEX));
	}

	int getRevisionNumber(Item_Data oItemData)
	{
		Integer oRevision = (Integer)(oItemData.get(REVISION_NUMBER_INDEX));
		if (oRevision != null)
			return oRevision.intValue();
		return -1;
	}

	int getRevisionNumber(MPXPropertiesEvent oEvent)
	{
		Integer oRevision = (Integer)(oEvent.getValue(REVISION_NUMBER));
		if (oRevision != null)
			return oRevision.intValue();
		return -1;
	}



	// This method dispatches an incoming MPXObjectEvent according to its verb
	synchronized void handleMPXObjectEvent(MPXObjectEvent oObjectEvent)
	{
		String oEventVerb = oObjectEvent.getEventVerb();
		if (oEventVerb.equals("New"))
			OnObjectAdded(oObjectEvent);
		else if (oEventVerb.equals("Modify"))
			OnObjectChanged(oObjectEvent);
		else if (oEventVerb.equals("ModifyRevision"))
			OnObjectRevisionChanged(oObjectEvent);
		else
			setObjectDirty(oObjectEvent.getObjectID());
	}

	/**
	 * Left empty: a new object has no cached items to update.
	 */
	protected void OnObjectAdded(MPXObjectEvent oObjectEvent)
	{
	}


	// This method applies an incoming MPXObjectEvent to the cached items of that object
	protected void OnObjectChanged(MPXObjectEvent oObjectEvent)
	{
		// If the item type does not have a built-in ConfigurationTime property,
		// then we cannot selectively update affected item objects
		int nObjectID = oObjectEvent.getObjectID();
		// Without a ConfigurationTime property, cached items cannot be told apart by view kind, so
		// all items of the object are marked dirty instead of being updated.
		if (CONFIGURATION_TIME_INDEX < 0)
		{
			setAllItemsDirty(nObjectID);
			return;
		}
		try
		{
			int[] anItemIDs = getItemIDsForObjectID(nObjectID);
			if (anItemIDs != null && anItemIDs.length > 0)
			{
				Item_Data oItemData = null;
				for (int i = 0; i < anItemIDs.length; i++)
				{
					int nItemID = anItemIDs[i];
					try
					{
						oItemData = (Item_Data)getCached(nItemID);

						// Ensure that we found a cached item, and that the objectID index in the
						// item properties is equal to the objectID in the MPX event
						if (oItemData != null && getObjectID(oItemData) == nObjectID)
						{
							// Items of a view with a configuration time only get their
							// revision-independent properties updated
							OLEDate oTime = getConfigurationTime(oItemData);
							boolean bSetDirty = true;
							if (oTime == null || oTime.getDoubleValue() == 0) // Never been set, so this is a revisable view
								bSetDirty = false;
							updateCachedProperties(nItemID, oObjectEvent, bSetDirty);
						}
					}
					catch (RuntimeException ex) // mark the item dirty
					{
						setItemDirty(nItemID);
					}
					catch (Exception ex)
					{
						setItemDirty(nItemID);
					}
				}
			}
		}
		catch (RuntimeException e) // mark all items having this objectID
		{
			setAllItemsDirty(nObjectID);
		}
		catch (Exception ex) // mark all items having this objectID
		{
			setAllItemsDirty(nObjectID);
		}
	}

	protected void OnObjectRevisionChanged(MPXObjectEvent oObjectEvent)
	{
		int nObjectID = oObjectEvent.getObjectID();
		try
		{
			int[] anItemIDs = getItemIDsForObjectID(nObjectID);
			if (anItemIDs != null && anItemIDs.length > 0)
			{
				Item_Data oItemData = null;
				int nRevisionNumber = getRevisionNumber(oObjectEvent);
				for (int i = 0; i < anItemIDs.length; i++)
				{
					int nItemID = anItemIDs[i];
					try
					{
						oItemData = (Item_Data)getCached(nItemID);

						if (oItemData != null)
						{
							int nItemObjectID = getObjectID(oItemData);
							int nItemRevisionNumber = getRevisionNumber(oItemData);
							// Only items at the revision named in the event are updated. Both
							// revision getters return -1 when the value is absent, so an event
							// without a revision number matches items that also lack one.
							if (nItemObjectID == nObjectID && nItemRevisionNumber == nRevisionNumber)
							{
								updateCachedProperties(nItemID, oObjectEvent, false);
							}
						}
					}
					catch (RuntimeException ex) // mark the item dirty
					{
						setItemDirty(nItemID);
					}
					catch (Exception ex)
					{
						setItemDirty(nItemID);
					}
				}
			}
		}
		catch (RuntimeException e) // mark all items having this objectID
		{
			setAllItemsDirty(nObjectID);
		}
		catch (Exception ex) // mark all items having this objectID
		{
			setAllItemsDirty(nObjectID);
		}
	}

	void setAllItemsDirty(int nObjectID)
	{
		int[] anItemIDs = getItemIDsForObjectID(nObjectID);
		if (anItemIDs != null)
		{
			for (int i = 0; i < anItemIDs.length; i++)
			{
				int nItemID = anItemIDs[i];
				setItemDirty(nItemID);
				// A null Item_Data tells listeners the item is dirty and has no new values.
				onItemEvent(nItemID, null);
			}
		}
	}

	// This method transforms an incoming MPXItemEvent into a property update or an item-dirty condition
	synchronized void handleMPXItemEvent(MPXItemEvent oItemEvent)
	{
		String oEventVerb = oItemEvent.getEventVerb();
		if (oEventVerb.equals("Modify"))
			OnItemChanged(oItemEvent); // Need to update the cached property values regardless
		else
			setItemDirty(oItemEvent.getItemID());
	}

	private void OnItemChanged(MPXItemEvent oItemEvent)
	{
		int nItemID = oItemEvent.getItemID();
		Item_Data oItemData = (Item_Data)getCached(nItemID);
		if (oItemData != null)
			updateCachedProperties(nItemID, oItemEvent, getViewConfigCacheManager().isReadOnly());
	}

	/**
	 * Builds an Item_Data holding only the properties named in the event and hands it to set(),
	 * which merges it with the cached copy. Listeners then receive the partial data, not the
	 * merged entry.
	 */
	protected void updateCachedProperties(int nItemID, MPXPropertiesEvent oPropsEvent,
		boolean bRevIndependentOnly)
	{
		Type_Data oTypeData = getTypeData();
		Item_Data oNewData = new Item_Data(nItemID, oTypeData);
		Enumeration pids = oPropsEvent.getPropertyIDs();
		Integer oPID = null;
		Object oValue = null;
		int nPID = -1;

		while (pids.hasMoreElements())
		{
			oPID = (Integer)pids.nextElement();
			nPID = oPID.intValue();

			// If bRevIndependentOnly is set, only cache and report properties
			// that are revision-independent.
			if (bRevIndependentOnly == false || isRevisionIndependent(oPID))
			{
				oValue = oPropsEvent.getValue(oPID);
				oNewData.put(oTypeData.indexForPid(nPID), oValue);
			}
		}

		set(oNewData);
		onItemEvent(nItemID, oNewData);
	}

	private boolean isRevisionIndependent(Integer oPID)
	{
		Boolean oRevisionIndependent = (Boolean)m_PidToIsRevisionIndependent.get(oPID);
		return oRevisionIndependent == null ? false : oRevisionIndependent.booleanValue();
	}


	protected void setItemDirty(int nItemID)
	{
		Item_Data oItemData = (Item_Data)getCached(nItemID);
		if (oItemData != null)
			oItemData.setDirty(true);
	}


/** @name MPXItemEventMarshaler Support
@{
*/

	private void onItemEvent(int nItemID, Item_Data oItemData)
	{
		final int nItemID_In = nItemID;
		final Item_Data oItemData_In = oItemData;

		// One task is posted per event queue. The marshaler list is read when each task runs, so
		// marshalers added or removed in between are taken into account.
		MPXEventQueue[] eventQueues = getEventQueues();

		for (int i = 0; i < eventQueues.length; i++)
		{
			final MPXEventQueue eventQueue = eventQueues[i];

			eventQueue.postEvent(
				() -> invokeMPXItemEventMarshalers(eventQueue, nItemID_In, oItemData_In)
				);
		}
	}

	private MPXEventQueue[] getEventQueues()
	{
		return m_mgr.getServerCacheManager().getEventQueues();
	}

	private void invokeMPXItemEventMarshalers(MPXEventQueue eventQueue, int nItemID, Item_Data oItemData)
	{
		// Walks a copy taken under the same Vector lock as add and remove, so a marshaler that
		// removes itself meanwhile does not wait on this lock. Each marshaler only receives events
		// posted to its own queue.
		Vector marshalers;
		synchronized (m_MPXItemEventMarshalers)
		{
			marshalers = (Vector)m_MPXItemEventMarshalers.clone();
		}
		Enumeration enumeration = marshalers.elements();
		while (enumeration.hasMoreElements())
		{
			MPXItemEvent_Marshaler oMarshaler = (MPXItemEvent_Marshaler)(enumeration.nextElement());
			if (oMarshaler.getEventQueue() == eventQueue)
				oMarshaler.handleMPXItemEvent(nItemID, oItemData);
		}
	}

/**
Add an MPXItemEvent_Marshaler to this event source.
*/
	public void addMPXItemEventMarshaler(MPXItemEvent_Marshaler oMarshaler)
	{
		synchronized (m_MPXItemEventMarshalers)
		{
			m_MPXItemEventMarshalers.addElement(oMarshaler);
		}
	}
/**
Remove an MPXItemEvent_Marshaler from this event source.
*/
	public void removeMPXItemEventMarshaler(MPXItemEvent_Marshaler oMarshaler)
	{
		synchronized (m_MPXItemEventMarshalers)
		{
			m_MPXItemEventMarshalers.removeElement(oMarshaler);
		}
	}

/** @} */



	public Item_Cache(ItemType_CacheManager oTypeManager, Type_Data oTypeData)
	{
		super(oTypeManager.getServerCacheManager(), oTypeData);
		m_mgr = oTypeManager;
	}
}
