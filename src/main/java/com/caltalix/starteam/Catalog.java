package com.caltalix.starteam;

import com.caltalix.util.collections.HashtableKeySet;
import com.caltalix.util.collections.Set;

import java.util.Hashtable;

/**
 * Attribute catalog.
 * Used to define attributes and their data types.
 */

public class Catalog extends CatalogBase
{
	/**
	 * Populates this object with data from the server (or performs no action
	 * if already populated.)
	 */
	public void populate()
	{
		// Every public method here except getIDs forwards to CatalogBase unchanged, so behavior
		// lives there.
		super.populate();
	} //populate

	/**
	 * For all IDs in the collection passed in as a parameter, checks to see if
	 * the corresponding cached objects are "dirty."  If so, the objects are
	 * refreshed and those objects' descriptors are re-parsed.
	 * @param ids Array of integers.
	 */
	public void refreshIDs(int[] ids)
	{
		super.refreshIDs(ids);
	} //refreshIDs

	/**
	 * Discards all the data from the cache in this object
	 */
	public void discard()
	{
		super.discard();
	} //discard

	/**
	 * Forces this object to refresh from the server.
	 */
	public void refresh()
	{
		super.refresh();
	} //refresh

	/**
	 * Gets an array of property IDs.
	 * @return An array of integers.
	 */
	public int[] getPropertyIDs()
	{
		return super.getPropertyIDs();
	} //getPropertyIDs

	/**
	 * Gets an object describing the given descriptor.
	 * Used to get at the members of an XML type descriptor
	 * @param id XML type descriptor ID.
	 * @param memberId XML type member ID.
	 * @return Object The object fetched or null if it can't be retrieved.
	 */
	public Object get(int id, int memberId)
	{
		return super.get(id, memberId);
	} //get

	/**
	 * Gets an object describing the given XML type descriptor ID
	 * @param id XML type descriptor ID.
	 * @return Object The object fetched or null if it can't be retrieved.
	 */
	public Object getPrimaryDescriptor(int id)
	{
		return super.getPrimaryDescriptor(id);
	} //getPrimaryDescriptor

	/**
	 * Checks to see if the given descriptor ID is available in this collection.
	 * @param descID Descriptor ID.
	 * @return True if available.
	 */
	public boolean hasID(int descID)
	{
		return super.hasID(descID);
	} //hasID

	/**
	 * Gets a list of the property IDs
	 * @return Set If the returned Set is non-null, it contains java.lang.Integer
	 * elements.
	 */
	public Set getIDs()
	{
		// Built on each call over the table from getContents(), whose keys are property IDs.
		Hashtable contents = getContents();
		return new HashtableKeySet(contents);
	} //getIDs

	/**
	 * Gets all the type IDs in this collection.
	 * @return An array of integers.
	 */
	public int[] getAllIDs()
	{
		return super.getAllIDs();
	} //getAllIDs

	/**
	 * Checks if this collection requires a refresh.
	 * Caution: this may not be the same as isPopulated()
	 * @return True if a refresh is required.
	 */
	public boolean isRefreshRequired()
	{
		return super.isRefreshRequired();
	} //isRefreshRequired

	/**
	 * Reports whether the given IDs need refreshing; delegates to CatalogBase.
	 */
	public boolean isRefreshIDsRequired(int[] ids)
	{
		return super.isRefreshIDsRequired(ids);
	} //isRefreshIDsRequired

	/**
	 * Public constructor which allocates a Catalog object.
	 * @param server Not null
	 * @param type Not null
	 * @param flags Ignored
	 */
	public Catalog(Server server, Type type, int flags)
	{
		// flags is discarded, so this is the same as the package constructor.
		this(server, type);
	} //Catalog

	Catalog(Server server, Type type)
	{
		super(server, type);
	} //Catalog
}
