package com.caltalix.starteam;

import com.caltalix.starteam.names.NameUtils;
import com.caltalix.starteam.vts.pickle.PropertyInfo2;
import com.caltalix.util.Assert;
import com.caltalix.util.GUID;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Represents StarTeam item type definition information. Via the Type class,
 * client applications can communicate with the server on matters related to
 * property data. To illustrate, users can query Type objects for such things
 * as the display name of the type, its name, which properties make up this
 * entity, and so on.
 *
 * Note that the Type object:
 * <ul>
 * <li> Accommodates both server system types ("Folder", "Topic", and so on),
 * and user-defined types.
 * <li>Encapsulates information relating to the underlying data model, including
 * all defined properties, filter, and query definitions.
 * <li>Represents everything the client application needs to know to work in
 * concert with the server using the type definitions.
 * </ul>
 */
public class Type extends NamedCacheRef implements Cloneable, ISecurableContainer
{
  // Define type components option scope flags.
  // This one gets basic Type information.

  private static final int SCOPE_SELF = 1;

  // Options to specify gathering action of type components.

  private static final int SCOPE_PROPERTIES = 2;
  private static final int SCOPE_FILTERS = 4;
  private static final int SCOPE_QUERIES = 8;
  private static final int SCOPE_CATALOG = 16;
  // Basic Type information plus its properties.
  private static final int SCOPE_DEFAULT = (SCOPE_SELF | SCOPE_PROPERTIES);

  // Convenience to get everything.

  private static final int SCOPE_ALL = 0xFFFF;
  // Custom scope: copy the filter and query collections only if they
  // are already populated.

  private static final int SCOPE_CUSTOM = 0x10000000;
  private Server m_server = null;
  private Catalog m_catalog = null;
  private ServerComponentInfo m_componentInfo = null;
  private String m_name = null;

  // The server-type ID of the filter class, used to detect if the type has
  // component-level permissions for filters:

  private int m_filterClassID;
  private boolean m_bFilterClassIDRetrieved = false;

  // The server-type ID of the query class, used to detect if the type has
  // component-level permissions for queries:

  private int m_queryClassID;
  private boolean m_bQueryClassIDRetrieved = false;

  //
  // Member collections, created on first use.
  //

  private Filter_CacheRefCollection m_filters = null; // Use getFilterCacheRefCollection() for access
  private QueryInfo_CacheRefCollection m_queries = null; // Ditto, for queries


  private Hashtable m_properties = new Hashtable();
  private Hashtable m_propertiesUpperCase = new Hashtable();
  private Hashtable m_pids = new Hashtable();

  // How type entity events are ultimately implemented:
  private FilterEvent_Marshaler m_filterEventMarshaler = null;
  private QueryEvent_Marshaler m_queryEventMarshaler = null;

  /**
   * Returns the cached Type_Data of this type.
   */

  Type_Data getData()
  {
    return (Type_Data)getCachedObject();
  }

  /**
   * Adds new properties from the current Type_Data, and refreshes the
   * properties that are already known.
   */

  private void refreshPropertyMaps()
  {
    // Properties already known are refreshed in place, so Property objects held by callers stay
    // valid. Properties missing from the new data are never removed from the maps.
    Vector vProperties = getData().getPropertyData();
    for ( int i = 0; i < vProperties.size(); i++ )
    {
      Property prop = new Property( this, (Property_Data)vProperties.elementAt( i ) );
      // Name lookup falls back to case-insensitive matching, so an incoming name differing only in
      // case refreshes the existing property rather than adding one.
      if ( !this.hasPropertyForName( prop.getName() ) )
        this.addProperty( prop );
      else
      {
        Property oldProp = this.propertyForName( prop.getName() );
        oldProp.refreshFrom( prop );
      }
    }
  }

  /**
   * Called by a cache to set or reset this Type object's cached data, then
   * refreshes the property maps.
   *
   *@param  data  instance of Cacheable containing this Type's data.
   */

  protected void setCachedObject(Cacheable data)
  {
    // The superclass must store the new data first; refreshPropertyMaps reads it through
    // getData().
    super.setCachedObject(data);
    refreshPropertyMaps();
  }

  protected String getRefName()
  {
    return getName();
  }

  /**
   * Marks this type as dirty, so that if the dirty caches are refreshed as a
   * whole, this type, will be refreshed.
   */
  void setDirty()
  {
    // The type cache is keyed by class ID, so every Type object with this ID is marked dirty
    // together.
    getServer().getServerCacheManager().getTypeCache().setObjectDirty(getClassID());
  }

  /**
   * @param  index  the index of the desired PropertyID
   * @return        the PropertyID
   */
  public int pidForIndex(int index)
  {
    return getData().pidForIndex(index);
  }

  /**
   * @param  pid  the PropertyID for the desired index
   * @return      the index
   */
  int indexForPid(int pid)
  {
    return getData().indexForPid(pid);
  }

  /**
   * @param  name  the name of the desired property
   * @return       the index
   */
  int indexForName(String name)
  {
    return getData().indexForName(name);
  }

  int getPrimaryDescriptorIndex()
  {
    return getData().getPrimaryDescriptorIndex();
  }

  /**
   * Returns an enumeration of the cached property names for this type.
   *
   *@return    Enumeration of the cached properties.
   */

  Enumeration getCachedPropertyNames()
  {
    return getData().getCachedPropertyNames();
  }

  private Type_CacheManager getTypeCacheManager()
  {
    // Filter and query caches live in a per-class-ID cache manager shared by copies of this type.
    return m_server.getServerCacheManager().getTypeCacheManager(getClassID());
  }

  private Filter_CacheRefCollection getFilterCacheRefCollection()
  {
    if (m_filters == null)
    {
      m_filters = new Filter_CacheRefCollection(getTypeCacheManager().getFilterCache(), this);
    }
    return m_filters;
  }

  private QueryInfo_CacheRefCollection getQueryInfoCacheRefCollection()
  {
    if (m_queries == null)
    {
      m_queries = new QueryInfo_CacheRefCollection(getTypeCacheManager().getQueryInfoCache(), this);
    }
    return m_queries;
  }

  /**
   * Clears the filter and query collections, forgets the retrieved filter
   * and query class IDs, and drops the catalog.
   */

  void clearMembers()
  {
    // Dropping the catalog makes the next getCatalog call build a new one.
    if (m_filters!=null)
    {
      m_filters.clear();
    }
    m_bFilterClassIDRetrieved = false;
    if (m_queries!=null)
    {
      m_queries.clear();
    }
    m_bQueryClassIDRetrieved = false;
    m_catalog = null;
  }

  /**
   * Refreshes the filter and query collections if they exist and need to be
   * refreshed, and refreshes the catalog if it exists.
   */

  void refreshMembers()
  {
    // Missing members are skipped, not created. A refreshed collection also invalidates its cached
    // class ID, since that ID is fetched per collection.
    if (m_filters!=null)
    {
      if (m_filters.isRefreshRequired())
      {
        m_filters.refresh();
        // Force the filter class ID to be fetched again.
        m_bFilterClassIDRetrieved = false;
      }
    }
    if (m_queries!=null)
    {
      if (m_queries.isRefreshRequired())
      {
        m_queries.refresh();
        // Force the query class ID to be fetched again.
        m_bQueryClassIDRetrieved = false;
      }
    }
    if (m_catalog!=null)
    {
      m_catalog.refresh();
    }
  }

  /**
   * Only members that already exist are checked; nothing is created here.
   */
  boolean isRefreshMembersRequired()
  {
    if (m_filters!=null)
    {
      if (m_filters.isRefreshRequired())
        return true;
    }
    if (m_queries!=null)
    {
      if (m_queries.isRefreshRequired())
        return true;
    }
    if (m_catalog!=null)
    {
      if (m_catalog.isRefreshRequired())
        return true;
    }
    return false;
  }

  /**
   * Discards the filter and query collections, if they exist.
   */

  public void discardFiltersAndQueries()
  {
    // The collections are discarded but kept, so later getters reuse the same objects.
    if (m_filters!=null)
      m_filters.discard();
    if (m_queries!=null)
      m_queries.discard();
  }

  /**
   * Returns a copy of this type with its own copies of the properties.
   */
  public Type copy()
  {
    // SCOPE_DEFAULT is SELF|PROPERTIES (1|2 = 3), so filters, queries and the catalog stay as
    // references shared with this type.
    return copy(SCOPE_DEFAULT);
  }

  /**
   * Makes a copy of this object, using the rules specified by options.
   *
   * @param options which elements are copied.
   */
  private Type copy(int options)
  {
    try
    {
      Type c = (Type)clone();

      if ((options & SCOPE_PROPERTIES)!=0)
      {
        // clone() copies field references, so without fresh tables the copy would keep the
        // original's maps. Its first addProperty would then hit the duplicate-name check. Each
        // Property is copied so the two types never share Property objects.
        c.m_pids = new Hashtable();
        c.m_properties = new Hashtable();
        c.m_propertiesUpperCase = new Hashtable();
        Property[] props = getProperties();
        for ( int i = 0; i < props.length; i++ )
        {
          Property cp = props[i].copy();
          c.addProperty(cp);
        }
      }
      // SCOPE_CUSTOM copies a collection only when the original already has one that is populated.
      // An explicit SCOPE_FILTERS flag copies it even if that means creating the original's
      // collection first. Without either flag, the clone keeps the original's m_filters reference.
      if ((options & SCOPE_FILTERS)!=0 || ((options & SCOPE_CUSTOM)!=0 && m_filters!=null && m_filters.isPopulated()))
      {
        c.m_filters = new Filter_CacheRefCollection(getFilterCacheRefCollection()); // Copy everything
      }
      if ((options & SCOPE_QUERIES)!=0 || ((options & SCOPE_CUSTOM)!=0 && m_queries!=null && m_queries.isPopulated()))
      {
        c.m_queries = new QueryInfo_CacheRefCollection(getQueryInfoCacheRefCollection()); // Copy everything
      }
      if ((options & SCOPE_CATALOG)==0 &&
          (options & SCOPE_CUSTOM)!=0 && m_catalog!=null)
      {
        // The catalog is not copied.
      }
      return c;
    }
    catch (CloneNotSupportedException ex)
    {
      // Should effectively never reach this code.
      Assert.internalError("Type.copy()");
    }
    // Reached only when clone() fails and Assert.internalError returns normally.
    return null;
  }

  /**
   * Checks if the caller is equivalent to the type passed. Currently, the
   * caller and the parameter Type are considered equivalent if their Type_Data
   * records are equivalent.
   *
   * @param type passed for comparison.
   */
  public boolean isEqualTo(Type type)
  {
    if (type==null)
    {
      return false;
    }
    // Only the data records are compared, so a copy with its own Property objects can still be
    // equal.
    return getData().isEqualTo(type.getData());
  }

//-----------------
// Constructor(s)
//-----------------

  /**
   * Server constructor.
   *
   * @param server server which owns this type
   * @param data the data of the type
   */
  Type(Server server, Type_Data data)
  {
    // The data must be set before refreshPropertyMaps, which reads it through getData().
    super(data);

    m_server = server;
    refreshPropertyMaps();
  }

//----------------------
// Public methods
//----------------------

  /**
   * Get server which owns this type.
   *
   *@return  that server.
   */
  public Server getServer()
  {
    return m_server;
  }

  /**
   * Obtains the catalog associated with this type.
   */
  public Catalog getCatalog()
  {
    // Built on first use and rebuilt after clearMembers sets it to null.
    if (m_catalog==null)
    {
      m_catalog = new Catalog(m_server, this, -1);
    }
    return m_catalog;
  }

  /**
   * Returns the display name of the server type (e.g. "File", "Change Request",
   * "Topic", etc.). For example, to display a list of item icons along with
   * their display names, simply call this method via the Type objects obtained
   * from the Server.getTypes() method.
   */
  public String getDisplayName()
  {
    // If the server is a version that supports locale,
    // obtain from the server:
    if (m_server.getSupportedFeatures().isServerLocalized())
      return getData().getDisplayName();
    // Otherwise, use local client locale information:
    else
      return NameUtils.getLocalizedTypeName(this, getName());
  }

  /**
   * Returns the canonical name of the type, derived from its database table
   * name.
   */
  public String getName()
  {
    // Cached on first call; nothing in this class resets it when the type's data changes.
    if (m_name==null)
    {
      m_name = m_server.getTypeNames().getCanonicalName(getData().getDBTableName());
    }
    return m_name;
  }

  /**
   * Returns the name of the table in the database which defines this type.
   */
  public String getDBTableName()
  {
    return getData().getDBTableName();
  }

  /**
   * Returns a unique value that identifies this type in the repository.
   */
  public int getClassID()
  {
    return getData().getID();
  }

  /**
   * Returns the display name of the type
   */
  public String toString()
  {
    return getDisplayName();
  }

  /**
   * Sets a ServerComponentInfo on this type with information about it and
   * the component to which it belongs.
   */
  void setComponentInfo( ServerComponentInfo compInfo )
  {
    m_componentInfo = compInfo;
  }

  /**
   * Returns <code>true</code> if component information has been set on this
   * object.
   */
  public boolean isComponentType()
  {
    return (m_componentInfo != null);
  }

  /**
   *  isItemType() returns <code>true</code> if this type is an item type, i.e., <br /> 
   *  it belongs to a component, and is not the "project" type of the server.
   *
   * @return <code>true</code> if this type is an item type; <code>false</code>, otherwise.
   */
  public boolean isItemType()
  {
    // Types without component info are never item types, and neither is the server's project type.
    return isComponentType() && !getName().equals(getServer().getTypeNames().PROJECT);
  }


  /**
   *  isMPXSupported() returns <code>true</code> if this type can be Imported or<br /> 
   *  Exported.
   * @return <code>true</code> if this type can be Imported or Exported.
   */
  public boolean isMPXSupported()
  {
    getServer().getTypeNames();
    String typename = this.getName();
    boolean MPXSupported = false;
    // Item types qualify except the one named "Audit". Other types qualify only by the names
    // listed below.
    if (this.isItemType())
    {
      if (typename.equals("Audit")) // Audit items are not supported.
        MPXSupported = false;
      else
        MPXSupported = true;
    }
    else if (typename.equals("Folder"))
    {
      MPXSupported = true;
    }
    else if(typename.equals("Label"))
    {
      MPXSupported = true;
    }
    else if(typename.equals("Project"))
    {
      MPXSupported = true;
    }
    else if(typename.equals("Type"))
    {
      MPXSupported = true;
    }
    else if(typename.equals("User"))
    {
      MPXSupported = true;
    }
    else if(typename.equals("User"))
    {
      MPXSupported = true;
    }
    else if(typename.equals("View"))
    {
      MPXSupported = true;
    }
    return MPXSupported;
  }

  /**
   * Returns the GUID for the type's component.
   *
   * @return the GUID for the type's component.
   */
  public GUID getComponentGUID()
  {
    // Null when no component info has been set, as for types that are not component types.
    return (m_componentInfo != null) ? m_componentInfo.getID() : null;
  }

  // Adds a property to the name and ID maps.
  void addProperty(Property property)
  {
    // A property with the same name must not be registered already.
    String name = property.getName();
    // The check goes through _propertyForName, so names differing only in case count as
    // duplicates. The ID map has no such check, and a repeated ID replaces the earlier entry.
    if (hasPropertyForName(name))
    {
      Assert.internalError("Type.addProperty(), name=" + name);
    }
    m_pids.put(new Integer(property.getID()), property);
    m_properties.put(name, property);
    // The same toUpperCase call is used for lookup, so both sides fold case with the same default
    // locale.
    m_propertiesUpperCase.put(name.toUpperCase(), property);
  }

  private Property _propertyForName(String name)
  {
    Property p = null;

    // Try the exact name first.
    p = (Property)m_properties.get(name);
    if (p==null)
    {
      // If the property couldn't be found, try again ignoring case.
      p = (Property)m_propertiesUpperCase.get(name.toUpperCase());
    }
    return p;
  }

  /**
   * Returns the Property object which matches the specified property name.
   *
   * @throws NoSuchPropertyException if no property has that name.
   */
  public Property propertyForName(String name)
  {
    Property p = _propertyForName(name);
    if (p==null)
    {
      throw new NoSuchPropertyException(getName(),name);
    }
    return p;
  }

  public boolean hasPropertyForName(String name)
  {
    return _propertyForName(name)!=null;
  }

  /**
   * Returns the Property object for a specified PROPERTY ID.
   *
   * @param propID the Property ID to be searched for.
   * @return the Property object for the specified PROPERTY ID.
   */
  public Property propertyForPID(int propID)
  {
    // The ID map is keyed by boxed Integer, so the key is wrapped the same way for lookup.
    Property p = (Property)m_pids.get(new Integer(propID));
    if (p==null)
    {
      throw new NoSuchPropertyException(getName(),propID);
    }
    return p;
  }

  /**
   * Indicates if the specified Property ID is associated with this Type
   * object.
   *
   * @param propID the Property ID to be searched for.
   * @return true if the PropertyID was found; false, otherwise.
   */
  public boolean hasPropertyForPID(int propID)
  {
    return (Property)m_pids.get(new Integer(propID)) != null;
  }

  /**
   * Maps a list of Property names to their corresponding Property objects.
   *
   * @param names The names of the desired properties, or null - the Properties
   *        for all property names is returned when a null is passed.
   * @return An array of Property objects.
   */
  public Property[] propertiesForNames( String names[] )
  {
    if (names==null)
      return getProperties();
    // User wished for certain properties across the board.
    Property[] list = new Property[names.length];
    for (int i=0; i<names.length; i++)
    {
      list[i] = propertyForName(names[i]);
    }
    return list;
  }

  /**
   * Returns how many Property objects this Type object defines.
   *
   * @return the Property count for this Type.
   */
  public int getPropertyCount()
  {
    // This counts the entries of the name map, which can differ from getCacheablePropertyCount.
    return m_properties.size();
  }

  int getCacheablePropertyCount()
  {
    return getData().getCacheablePropertyCount();
  }

  /**
   * Retrieves all Property instances defined by this Type object.
   *
   * @return An array of Property objects.
   */
  public Property[] getProperties()
  {
    // The order follows Hashtable enumeration, not the order of the type's property data.
    Property[] propArray = new Property[m_properties.size()];
    Enumeration en = m_properties.elements();
    int i = 0;
    while (en.hasMoreElements())
    {
      propArray[i++] = (Property)en.nextElement();
    }
    return propArray;
  }

  /**
   * Gets the descriptor properties in display order: the descriptor flagged
   * as primary first, followed by the other descriptors.
   */
  Property[] getDescriptors()
  {
    Vector vTmp = new Vector();
    Property prop;

    Property[] props = getProperties();
    for (int n = 0; n < props.length; n++)
    {
      prop = props[n];
      // The primary test comes first so a primary descriptor is placed at index 0 and not added
      // again as a plain descriptor. With several primaries, the last one enumerated ends up
      // first.
      if (prop.isPrimaryDescriptor() )
        vTmp.insertElementAt(prop, 0);
      else if (prop.isDescriptor())
        vTmp.addElement(prop);
    }
    Property[] result = new Property[vTmp.size()];
    vTmp.copyInto(result);
    return result;
  }

  /**
   * Gets the server-type ID of the filter type used to authenticate access to
   * filter objects of this type. Returns -1 if the type does not support
   * object-level permissions for filters.
   */
  int getFilterClassID()
  {
    // The result, including -1, is cached until clearMembers or a filter refresh in refreshMembers
    // clears the flag. Only component types cost a server round trip.
    if (!m_bFilterClassIDRetrieved)
    {
      Server s = getServer();
      GUID guidType = s.getComponentGUID(this);
      if (guidType==null || s.getComponentID(guidType)==0)
      {
        // This is not a component type, so it has no filter class ID:
        m_filterClassID = -1;
      }
      else
      {
        CmdGetFilterClassID cmd = new CmdGetFilterClassID(s, getClassID());
        cmd.execute();
        m_filterClassID = cmd.m_classID;
      }
      m_bFilterClassIDRetrieved = true;
    }
    return m_filterClassID;
  }

  /**
   * Gets the server-type ID of the query type used to authenticate access to
   * query objects of this type. Returns -1 if the type does not support
   * object-level permissions for queries.
   */
  int getQueryClassID()
  {
    // Cached the same way as the filter class ID; reset by clearMembers or a query refresh in
    // refreshMembers.
    if (!m_bQueryClassIDRetrieved)
    {
      Server s = getServer();
      GUID guidType = s.getComponentGUID(this);
      if (guidType==null || s.getComponentID(guidType)==0)
      {
        // This is not a component type, so it has no query class ID:
        m_queryClassID = -1;
      }
      else
      {
        CmdGetQueryClassID cmd = new CmdGetQueryClassID(s, getClassID());
        cmd.execute();
        m_queryClassID = cmd.m_classID;
      }
      m_bQueryClassIDRetrieved = true;
    }
    return m_queryClassID;
  }

  /**
   * Updates QueryInfo and Filter objects associated with this type.
   */
  public void refreshFiltersAndQueries()
  {
    // Both getters create their collection on first use, so this may create the collections before
    // refreshing them.
    getQueryInfoCacheRefCollection().refresh();
    getFilterCacheRefCollection().refresh();
  }

  Filter_Cache getFilterCache()
  {
    return getTypeCacheManager().getFilterCache();
  }

  QueryInfo_Cache getQueryInfoCache()
  {
    return getTypeCacheManager().getQueryInfoCache();
  }

  /**
   * Retrieves all Filter instances for this type.
   *
   * @return a snapshot of this type's filters.
   */
  public Filter[] getFilters()
  {
    // The collection is populated before reading so the first call loads the filters. The returned
    // array is a copy, and later refreshes do not change it.
    getFilterCacheRefCollection().populate();
    Vector v = getFilterCacheRefCollection().getRefs();
    Filter[] result = new Filter[v.size()];
    Enumeration e = v.elements();
    int i = 0;
    while (e.hasMoreElements())
    {
      result[i++] = (Filter)e.nextElement();
    }
    return result;
  }

  /**
   * Looks up the specified filter (i.e., to determine if the filter exists in the
   * current filter collection.) This compares the specified filter name to the
   * names of filters known to this type.
   *
   * @param filterName the name of the filter being searched for
   * @return true if the filter has been found; false otherwise
   */
  public boolean hasFilterForName(String filterName)
  {
    // Any lookup miss is reported as IllegalArgumentException, which is mapped to false. The
    // lookup may populate the collection from the server.
    try
    {
      getFilterForName(filterName);
      return true;
    }
    catch (IllegalArgumentException x)
    {
      return false;
    }
  }

  /**
   * Returns the Filter object referred to by the given name, if any.
   *
   * @param filterName the Filter object name
   * @return the Filter object for the specified name
   * @throws IllegalArgumentException if the filter name does not specify
   *         a valid filter
   */
  public Filter getFilterForName(String filterName)
  {
    // Populating first ensures that a name missing from an unloaded collection is not reported as
    // unknown.
    getFilterCacheRefCollection().populate();
    Filter filter = (Filter)getFilterCacheRefCollection().getByName(filterName);
    if (filter!=null)
    {
      return filter;
    }
    throw new IllegalArgumentException( Res.formatKey( ResIDs.NO_SUCH_FILTER_NAME_FMT, new Object[] { filterName } ) );
  }

  /**
   * Looks up the specified filter (i.e., to determine if the filter exists in the
   * current filter collection.) This compares the specified filter ID to the
   * IDs of filters known to this type.
   *
   * @param filterID ID of the filter being searched for
   * @return true if the filter has been found; false otherwise
   */
  public boolean hasFilterForID(int filterID)
  {
    try
    {
      getFilterForID(filterID);
      return true;
    }
    catch (IllegalArgumentException x)
    {
      return false;
    }
  }

  /**
   * Returns the Filter object referred to by the given ID, if any.
   *
   * @param filterID the Filter object ID
   * @return the Filter object with the specified ID
   * @throws IllegalArgumentException if the filter ID does not specify
   *         a valid filter
   */
  public Filter getFilterForID(int filterID)
  {
    // Populating first ensures that an ID missing from an unloaded collection is not reported as
    // unknown.
    getFilterCacheRefCollection().populate();
    Filter filter = (Filter)getFilterCacheRefCollection().getByID(filterID);
    if (filter!=null)
    {
      return filter;
    }
    throw new IllegalArgumentException( Res.formatKey( ResIDs.NO_SUCH_FILTER_ID_FMT, new Object[] { new Integer(filterID) } ) );
  }

  /**
   * Retrieves all QueryInfo instances for this type.
   *
   * @return a snapshot of this type's queries.
   */
  public QueryInfo[] getQueries()
  {
    // The collection is populated before reading. The returned array is a copy, and later
    // refreshes do not change it.
    getQueryInfoCacheRefCollection().populate();
    Vector v = getQueryInfoCacheRefCollection().getRefs();
    QueryInfo[] result = new QueryInfo[v.size()];
    Enumeration e = v.elements();
    int i = 0;
    while (e.hasMoreElements())
    {
      result[i++] = (QueryInfo)e.nextElement();
    }
    return result;
  }

  /**
   * Looks up the specified query (i.e., to determine if the query exists in the
   * current query collection.) This compares the specified query name to the
   * names of queries known to this type.
   *
   * @param queryName the name of the query being searched for
   * @return true if the query has been found; false otherwise
   */
  public boolean hasQueryForName(String queryName)
  {
    try
    {
      getQueryForName(queryName);
      return true;
    }
    catch (IllegalArgumentException x)
    {
      return false;
    }
  }

  /**
   * Returns the QueryInfo object referred to by the given name, if any.
   *
   * @param queryName the QueryInfo object name
   * @return the QueryInfo object for the specified name
   * @throws IllegalArgumentException if the query name does not specify
   *         a valid query
   */
  public QueryInfo getQueryForName(String queryName)
  {
    // Populating first ensures that a name missing from an unloaded collection is not reported as
    // unknown.
    getQueryInfoCacheRefCollection().populate();
    QueryInfo queryInfo = (QueryInfo)getQueryInfoCacheRefCollection().getByName(queryName);
    if (queryInfo!=null)
    {
      return queryInfo;
    }
    throw new IllegalArgumentException( Res.formatKey( ResIDs.NO_SUCH_QUERY_NAME_FMT, new Object[] { queryName } ) );
  }

  /**
   * Looks up the specified query (i.e., to determine if the query exists in the
   * current query collection.) This compares the specified query ID to the
   * IDs of queries known to this type.
   *
   * @param queryID ID of the query being searched for
   * @return true if the query has been found; false otherwise
   */
  public boolean hasQueryForID(int queryID)
  {
    try
    {
      getQueryForID(queryID);
      return true;
    }
    catch (IllegalArgumentException x)
    {
      return false;
    }
  }

  /**
   * Returns the QueryInfo object referred to by the given ID, if any.
   *
   * @param queryID the QueryInfo object ID
   * @return the QueryInfo object for the specified ID
   * @throws IllegalArgumentException if the query ID does not specify
   *         a valid query
   */
  public QueryInfo getQueryForID(int queryID)
  {
    // Populating first ensures that an ID missing from an unloaded collection is not reported as
    // unknown.
    getQueryInfoCacheRefCollection().populate();
    QueryInfo queryInfo = (QueryInfo)getQueryInfoCacheRefCollection().getByID(queryID);
    if (queryInfo!=null)
    {
      return queryInfo;
    }
    throw new IllegalArgumentException( Res.formatKey( ResIDs.NO_SUCH_QUERY_ID_FMT, new Object[] { new Integer(queryID) } ) );
  }

  /**
   * Returns the access control list (ACL) to which the calling user must
   * belong, and forms the basis for any access tests that occur at the
   * item type level, for the type.
   *
   * @return the AclEntry object matching the ACL for the given Type.
   */
  public AclEntry[] getACL()
  {
    return SecurityAccess.getComponentACL(this);
  }

  /**
   * Returns the access control list (ACL) to which the calling user must
   * belong, and forms the basis for any access tests that occur at the
   * item type level, for the type.
   *
   * @return the AclEntry object matching the ACL for the given Type.
   */
  public AclEntry[] getComponentACL()
  {
    return SecurityAccess.getComponentACL(this);
  }

  /**
   * Sets the access control list (ACL) to which the calling user must
   * belong, and forms the basis for any access tests that occur at the
   * item type level, for the type.
   *
   * @param ace array of AclEntry objects representing the new ACL.
   */
  public void setACL(AclEntry[] ace)
  {
    SecurityAccess.setComponentACL(this, true, ace);
  }

  /**
   * Sets the access control list (ACL) to which the calling user must
   * belong, and forms the basis for any access tests that occur at the
   * item type level, for the type.
   *
   * @param ace array of AclEntry objects representing the new ACL.
   */
  public void setComponentACL(AclEntry[] ace)
  {
    SecurityAccess.setComponentACL(this, true, ace);
  }

  /**
   * Get the component-level ACL for filters of this object. <p>
   *
   * This access control list (ACL) is used during access tests whenever
   * the caller attempts to use a filter, but does not originate the filter.
   *
   * @return the AclEntry array representing the current filter ACL.
   */
  public AclEntry[] getFilterACL()
  {
    // The class ID may be -1 for a non-component type and is passed on unchanged.
    return SecurityAccess.getComponentLevelACL(this, getFilterClassID());
  }

  /**
   * Sets the component-level ACL for filters of this object. <p>
   *
   * This access control list (ACL) is used during access tests whenever
   * the caller attempts to use a filter, but does not originate the filter.
   *
   * @param ace the AclEntry array representing the new filter ACL.
   */
  public void setFilterACL(AclEntry[] ace)
  {
    SecurityAccess.setComponentLevelACL(this, getFilterClassID(), true, ace);
  }

  /**
   * Get the component-level ACL for queries of this object. <p>
   *
   * This access control list (ACL) is used during access tests whenever
   * the caller attempts to use a query, but does not originate the query.
   *
   * @return the AclEntry array representing the current query ACL.
   */
  public AclEntry[] getQueryACL()
  {
    // The class ID may be -1 for a non-component type and is passed on unchanged.
    return SecurityAccess.getComponentLevelACL(this, getQueryClassID());
  }

  /**
   * Sets the component-level ACL for queries of this object. <p>
   *
   * This access control list (ACL) is used during access tests whenever
   * the caller attempts to use a query, but does not originate the query.
   *
   * @param ace the AclEntry array representing the new query ACL.
   */
  public void setQueryACL(AclEntry[] ace)
  {
    SecurityAccess.setComponentLevelACL(this, getQueryClassID(), true, ace);
  }

//----------------------------------------------
// Filter and Query reference collection members
//----------------------------------------------

  /**
   * Indicates if the filter or query collection needs to be refreshed.
   *
   * @return true if updates are required to one or more collections; false,
   *         otherwise.
   */

  public boolean isRefreshFiltersAndQueriesRequired()
  {
    // Unlike isRefreshMembersRequired, this goes through the lazy getters and so creates both
    // collections if they do not exist yet.
    return getFilterCacheRefCollection().isRefreshRequired() ||
           getQueryInfoCacheRefCollection().isRefreshRequired();
  }

//-----------------------------------------------------------------------------
// Item membership of this type in folders.
//-----------------------------------------------------------------------------

  Item[] getItems(Folder folder)
  {
    // The folder's item collection for this type is keyed by the type's canonical name.
    Item_CacheRefCollection c_cache = folder.getItemCollection(getName());
    c_cache.populateItems();
    return c_cache.toArray();
  }

  /**
   * Loads the member collection references of this type for the given folder.
   *
   * @param folder the folder for which to populate.
   * @param references to load into the member collection.
   * @param folderTreeScope indicates whether to populate the item cache
   *        references for all folders in the tree, or just the folder itself.
   */
  void populate(Folder folder, String[] references, int folderTreeScope)
  {
    Item_CacheRefCollection.populate(
        folder.getItemCollections(getName(), folderTreeScope),
        references);
  }

  boolean isRefreshRequired(Folder folder, String[] refs, int folderTreeScope)
  {
    return Item_CacheRefCollection.isRefreshRequired(
        folder.getItemCollections(getName(), folderTreeScope),
        refs);
  }

  /**
   * Refreshes the member collection references of this type for the given
   * folder.
   *
   * @param folder the folder for which to refresh.
   */
  void refresh(Folder folder, String[] references, int folderTreeScope)
  {
    Item_CacheRefCollection.refresh(
        folder.getItemCollections(getName(), folderTreeScope),
        references);
  }

  /**
   * Discards the items of this type in either one folder, or one folder and
   * its descendants (given by folderTreeScope), and clears them from the view.
   *
   * @param folder the folder for which to discard.
   */
  void discard( Folder folder, int folderTreeScope )
  {
    String tn = getName();
    Vector vFolders = new Vector();

    // Dispose the member collections for this type.
    Folder.flattenFolderTree( folder, vFolders, folderTreeScope );
    for ( int i = 0; i < vFolders.size(); i++ )
      ((Folder)( vFolders.elementAt( i ) ) ).discardItems( tn );

    // Clear the items of this type in the view.
    folder.getView().clearItemsForType( tn );
  }

//----------------------------
// Type Event Handling Methods
//----------------------------

  /**
   * Notification mechanism to attach type event listeners to item types.
   * This method should be called by client applications to receive events
   * from the server when there are custom property definitions added to or
   * deleted from the given type.
   *
   * @param typeListener destination listener for type event update messages.
   */
  public void addTypeListener( TypeListener typeListener )
  {
    getTypeEventMarshaler().addListener(typeListener, this);
  }

  /**
   * Releases an attached type listener from its listener list.
   *
   * @param typeListener listener to remove from the list.
   */
  public void removeTypeListener( TypeListener typeListener )
  {
    getTypeEventMarshaler().removeListener(typeListener, this);
  }

  /**
   * @return TypeEvent_Marshaler holding onto all Type listeners.
   */
  TypeEvent_Marshaler getTypeEventMarshaler()
  {
    return getServer().getTypeEventMarshaler();
  }

//-----------------
// Filter/Query Event Handling Methods
//-----------------

  /**
   * Adds the given IFilterQueryListener as a notification mechanism for filters
   * and queries associated with this type. Multiple listeners may be added for
   * either filters or queries.
   *
   * @param listener the listener to add. Must be an instance of FilterListener
   * or QueryListener.
   */
  public void addFilterQueryListener(IFilterQueryListener listener)
  {
    boolean bRecognizedInterface = false;
    // A listener implementing both interfaces is registered with both marshalers.
    if (listener instanceof FilterListener)
    {
      getFilterEventMarshaler().addListener((FilterListener)listener);
      bRecognizedInterface = true;
    }
    if (listener instanceof QueryListener)
    {
      getQueryEventMarshaler().addListener((QueryListener)listener);
      bRecognizedInterface = true;
    }
    if (!bRecognizedInterface)
    {
      // Only listeners that are neither a FilterListener nor a QueryListener
      // end up here.
      String listenerErrorList = Res.formatKey(
                    ResIDs.LIST_FMT,
                    new Object[]
                    {    "FilterListener", "QueryListener" }
                    );
      throw new IllegalArgumentException(
          Res.formatKey(
              ResIDs.UNRECOGNIZED_LISTENER_FMT,
              new Object[] { listenerErrorList }
              )
          );
    }
  }

  /**
   * Releases an attached listener from its listener list.
   *
   * @param listener IFilterQueryListener to remove from the list.
   */
  public void removeFilterQueryListener(IFilterQueryListener listener)
  {
    // A listener of neither kind is ignored here rather than rejected as in
    // addFilterQueryListener.
    if (listener instanceof FilterListener)
    {
      getFilterEventMarshaler().removeListener((FilterListener)listener);
    }
    if (listener instanceof QueryListener)
    {
      getQueryEventMarshaler().removeListener((QueryListener)listener);
    }
  }

  FilterEvent_Marshaler getFilterEventMarshaler()
  {
    if ( m_filterEventMarshaler == null )
    {
      synchronized ( this )
      {
        if ( m_filterEventMarshaler == null )
        {
          // Share the marshaler of the stock type with the same class ID.
          int typeID = getClassID();
          Type stock = getServer().getTypeEventMarshaler().getType(typeID);
          // Copies of a type share the marshaler of the stock type with the same class ID. A
          // filter listener added through a copy therefore reaches the same marshaler as one added
          // through the stock type. The lock is on this instance only, so a copy and its stock
          // type can each enter this block concurrently.
          if ( this != stock )
            // Use the stock type instead of the Type clone.
            m_filterEventMarshaler = stock.getFilterEventMarshaler();
          else
            // This is the stock type itself.
            m_filterEventMarshaler = new FilterEvent_Marshaler(this);
        }
      }
    }
    return m_filterEventMarshaler;
  }

  QueryEvent_Marshaler getQueryEventMarshaler()
  {
    if ( m_queryEventMarshaler == null )
    {
      synchronized ( this )
      {
        if ( m_queryEventMarshaler == null )
        {
          // Share the marshaler of the stock type with the same class ID.
          int typeID = getClassID();
          Type stock = getServer().getTypeEventMarshaler().getType(typeID);
          // Same sharing rule as for filters. A copy delegates to the stock type, and only the
          // stock type builds its own marshaler.
          if ( this != stock )
            // Use the stock type instead of the Type clone.
            m_queryEventMarshaler = stock.getQueryEventMarshaler();
          else
            // This is the stock type itself.
            m_queryEventMarshaler = new QueryEvent_Marshaler(this);
        }
      }
    }
    return m_queryEventMarshaler;
  }

  //----------------------------------------------
  // Translation stuff
  //----------------------------------------------

  // This method simply grabs all translations.
  private void cacheTranslations()
  {
    Server s = getServer();
    CmdRefreshClassInfo srci = new CmdRefreshClassInfo(3);
    srci.execute( s.useConnection(), s.getSession().getID(), 0, getClassID() );

    PropertyInfo2[] propInfos = srci.getProperties();
    Property[] props = getProperties();

    // Properties without a matching entry in the reply keep their current data. The lookup is
    // linear, so the cost grows with properties times reply entries.
    for ( int i = 0; i < props.length; i++ )
    {
      Property prop = props[i];
      PropertyInfo2 info = findInfo( prop.getID(), propInfos );
      if ( info != null )
        prop.getData().setData(info);
    }

    // Cache all the translations now:
    getData().setTranslationCache(srci.getTranslationCache());
  }

  private PropertyInfo2 findInfo( int pid, PropertyInfo2[] props )
  {
    for ( int i = 0; i < props.length; i++ )
    {
      PropertyInfo2 info = props[i];
      if ( pid == info.m_ID )
        return info;
    }
    return null;
  }

  /**
   * Fetches all translation strings of this type's properties from the
   * server in a single request, if the server supports custom translations
   * and the given property has no cached translations yet.
   */
  void cacheTranslationsIfNeeded(Property prop)
  {
    // A single property without cached translations triggers one fetch that updates all properties
    // of this type.
    if ( getServer().getSupportedFeatures().hasCustomTranslations() && !prop.hasCachedTranslations() )
      cacheTranslations();
  }

//----------
// Debugging
//----------

  public String toDebugString()
  {
    StringBuffer sb = new StringBuffer(100);
    String eol = System.getProperty("line.separator");
    sb.append(getDisplayName());
    sb.append(", ");
    sb.append(getDBTableName());
    sb.append(", ");
    sb.append(getClassID());
    sb.append(eol);
    sb.append("--------------------------------------");
    sb.append(eol);
    Enumeration e = m_properties.elements();
    while (e.hasMoreElements())
    {
      Property p = (Property)e.nextElement();
      sb.append(p.toDebugString());
    }
    return sb.toString();
  }

  
  
  // ISecurableContainer interface implementation

  /**
      Gets the parent container of the container.  NOTE: For Type implementation of ISecurableContainer 
      <code>null</code> is always returned since the Type has no parent container.
    
        @return <code>null</code>.
    */
  public ISecurableContainer getParentContainer()
  {
    return null;
  }

  /**
        Get the container's ACL. If this container is a valid container type for the class
        type, then the ACL for the container is returned, otherwise an exception is thrown.
    
        @param containerType  String name of the type of container whose ACL is requested.
        @return The container's ACL.
    */
  public AclEntry[] getContainerLevelACL(String containerType)
  {
    // The comparison is exact and case-sensitive against the canonical name. A null containerType
    // throws NullPointerException from String.compareTo.
    if (this.getName().compareTo(containerType) == 0)
    {
      return getComponentACL();
    }
    else
    {
      throw new IllegalArgumentException(
          Res.formatKey(
              ResIDs.INVALID_CONTAINER_TYPE_FMT,
              new Object[] {new String(containerType)}));
    }
  }

  /**
        Sets the container's ACL. If this container is a valid container type for the class
        type, then the ACL for the container is set, otherwise an exception is thrown.
      
        @param ace  Array of Access Control List (ACL) entries for the container.
        @param containerType  String name of the type of container whose ACL is set.
    */
  public void setContainerLevelACL(AclEntry[] ace, String containerType)
  {
    // The same exact, case-sensitive name match as getContainerLevelACL.
    if (this.getName().compareTo(containerType) == 0)
    {
      setComponentACL(ace);
    }
    else
    {
      throw new IllegalArgumentException(
          Res.formatKey(
              ResIDs.INVALID_CONTAINER_TYPE_FMT,
              new Object[] {new String(containerType)}));
    }
  }

  /**
        Get the privileges for the current user for this container type.
        <p>
        Privilege is calculated based on the current user's membership in the container's ACL.<br />
        Only item types can grant a permission; other types always return <code>false</code>.

        @param permission  - Permission to be tested, defined as a SecurityTypes constant.
        @return  <code>true</code> if the user has the specified permission; <code>false</code> otherwise.
    */
  public boolean hasPermission(int permission) 
  {
    // Non-item types return false without asking the server.
    return (isItemType()) ? SecurityAccess.componentLevelAccessTest( this, permission) : false;
  }

  /**
     Get the privileges for the current user for this type, if containerType names
     this type; otherwise an exception is thrown.

        @param permission - Permission to be tested, defined as a SecurityTypes constant.
        @param containerType  String name of the type of container for which privilege is calculated.
        @return <code>true</code> if the user has the specified permission; <code>false</code> otherwise.
    */
  public boolean hasPermission(int permission, String containerType) 
  {
    // The name must match exactly before the single-argument check is used.
    if (this.getName().compareTo(containerType) == 0)
    {
      return this.hasPermission(permission);
    }
    else
    {
      throw new IllegalArgumentException(
          Res.formatKey(
              ResIDs.INVALID_CONTAINER_TYPE_FMT,
              new Object[] {new String(containerType)}));
    }
  }

}
