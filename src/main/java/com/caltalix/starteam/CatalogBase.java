/*
 * Wraps a per-type descriptor cache so that catalog subclasses can look up descriptor values by
 * object ID and property ID. The constructor first finds the type's primary-descriptor property.
 * It then binds a DescriptorCacheRefCollection to that type's descriptor cache on the server, and
 * most protected methods forward straight to that collection. get() falls back to a targeted
 * refresh when an ID is missing, and it maps a property ID to a value index using the order of the
 * collection's property IDs.
 */
package com.caltalix.starteam;

import com.caltalix.util.Assert;

import java.util.Enumeration;
import java.util.Hashtable;

class CatalogBase
{
  /**
   * -1 means no property of the type is flagged as primary descriptor, in which case
   * getPrimaryDescriptorPropertyID throws.
   */
  private int m_primaryDescriptorID;
  private Server m_server;
  private Type m_type;
  private DescriptorCacheRefCollection m_descriptorRefs;

  protected void populate()
  {
    m_descriptorRefs.populate();
  }

  protected void refreshIDs(int[] ids)
  {
    m_descriptorRefs.refreshIDs(ids);
  }

  protected void discard()
  {
    m_descriptorRefs.discard();
  }

  protected void refresh()
  {
    m_descriptorRefs.refreshAll();
  }

  protected int[] getPropertyIDs()
  {
    return m_descriptorRefs.getPropertyIDs();
  }

  /**
   * On a cache miss, only this one ID is refreshed and the lookup is retried once; if it is still
   * absent, IllegalArgumentException is thrown. pid becomes its position in getPropertyIDs(), so
   * descriptor values are assumed to be stored in that same order.
   */
  protected Object get(int id, int pid)
  {
    ObjectDescriptors od = (ObjectDescriptors)m_descriptorRefs.getByID(id);
    if (od == null) {
      refreshIDs(new int[] { id });
      od = (ObjectDescriptors)m_descriptorRefs.getByID(id);
    }
    if (od == null) {
      throw new IllegalArgumentException(Res.formatKey(ResIDs.OBJECT_WITH_ID_NOT_FOUND_FMT, new Object[] { new Integer(id) }));
    }

    return od.getDescriptor(getPropertyIndex(pid));
  }

  protected Object getPrimaryDescriptor(int id)
  {
    return get(id, getPrimaryDescriptorPropertyID());
  }

  protected boolean hasID(int id)
  {
    return m_descriptorRefs.getByID(id) != null;
  }

  /**
   * Copies the keys of the cached-ID table, which must be Integer, into an array; the order
   * follows Hashtable enumeration, not ID order.
   */
  protected int[] getAllIDs()
  {
    Hashtable ht = getContents();
    int[] arr = new int[ht.size()];
    Enumeration e = ht.keys();
    int index = 0;
    while (e.hasMoreElements()) {
      Integer i = (Integer)e.nextElement();
      arr[(index++)] = i.intValue();
    }

    return arr;
  }

  protected Hashtable getContents()
  {
    return m_descriptorRefs.getCachedIDs();
  }

  protected boolean isRefreshRequired()
  {
    return m_descriptorRefs.isRefreshAllRequired();
  }

  protected boolean isRefreshIDsRequired(int[] ids)
  {
    return m_descriptorRefs.isRefreshIDsRequired(ids);
  }

  private int getPrimaryDescriptorPropertyID()
  {
    if (m_primaryDescriptorID == -1) {
      throw new RuntimeException(Res.formatKey(ResIDs.TYPE_HAS_NO_PRIMARY_DESCRIPTOR_FMT, new Object[] { this.m_type.getName() }));
    }

    return m_primaryDescriptorID; } 
  /**
   * Linear search over the property IDs. An unknown pid is reported through Assert.internalError,
   * and -1 is returned if that call comes back.
   */
  private int getPropertyIndex(int pid)
  {
    int[] propertyIDs = m_descriptorRefs.getPropertyIDs();
    for (int i = 0; i < propertyIDs.length; i++) {
      if (propertyIDs[i] == pid)
        return i;
    }
    Assert.internalError(new StringBuffer().append("Catalog.getPropertyIndex(), pid=").append(pid).append(".").toString());
    return -1;
  }

  /**
   * The first property flagged as primary descriptor wins; if none is flagged, the field keeps its
   * -1 default.
   */
  private void cachePrimaryDescriptorID()
  {
    Property[] ps = this.m_type.propertiesForNames(null);
    for (int i = 0; i < ps.length; i++) {
      Property thisProperty = ps[i];
      if (thisProperty.isPrimaryDescriptor()) {
        m_primaryDescriptorID = thisProperty.getID();
        break;
      }
    }
  }

  /**
   * m_type must be assigned before cachePrimaryDescriptorID runs, and both m_server and m_type
   * before the descriptor cache is fetched for the type's class ID.
   */
  protected CatalogBase(Server server, Type catalogType)
  {
    this.m_server = null;
    this.m_type = null;

    this.m_descriptorRefs = null;

    this.m_primaryDescriptorID = -1;
    this.m_server = server;
    this.m_type = catalogType;
    cachePrimaryDescriptorID();

    DescriptorCache dc = this.m_server.getServerCacheManager().getTypeCacheManager(this.m_type.getClassID()).getDescriptorCache();

    this.m_descriptorRefs = new DescriptorCacheRefCollection(dc, this.m_server);
  }
}
