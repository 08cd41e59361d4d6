/*
 * Caches the descriptor rows of one server class, loading them with catalog commands and keeping
 * them current from object events. fetchAll and fetch run a catalog command that calls back into
 * this class as a VariantMatrix_Marshaler. setPropertyCount and setPropertyIdAt record the column
 * IDs, startItem creates and stores a DescriptorData for each object, and setProperty fills in its
 * values. m_propertyIDs outlives each fetch and sets the column order that event merging relies
 * on.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.pickle.Variant;
import com.caltalix.starteam.vts.pickle.VariantMatrix_Marshaler;

import java.util.Enumeration;
import java.util.Hashtable;

class DescriptorCache extends SimpleGlobalCache
  implements VariantMatrix_Marshaler
{
  private int m_classID = -1;
  /**
   * Property IDs in column order from the most recent catalog reply; null until the first fetch,
   * and position i matches position i in every DescriptorData row.
   */
  private int[] m_propertyIDs = null;
  /**
   * Scratch table that startItem fills during a fetch; it is replaced at the start of each fetch.
   */
  private Hashtable m_descriptors = null;

  public DescriptorData setDescriptorData(DescriptorData data)
  {
    return (DescriptorData)set(data);
  }

  public synchronized void handleMPXObjectEvent(MPXObjectEvent event)
  {
    String verb = event.getEventVerb();
    // A New event marks the whole cache dirty, Modify merges into the cached row, ModifyRevision
    // is ignored, Delete marks one object dirty, and any other verb marks everything dirty.
    if (verb.equals("New"))
      OnObjectAdded(event);
    else if (verb.equals("Modify"))
      OnObjectChanged(event);
    else if (verb.equals("ModifyRevision"))
      ; // ignored
    else if (verb.equals("Delete"))
      OnObjectDeleted(event);
    else
      setAllDirty();
  }

  protected Cacheable[] fetchAll(Object repository)
  {
    Server server = (Server)repository;
    this.m_descriptors = new Hashtable();
    new CmdGetCatalog(this.m_classID, -1, this).execute(server.useConnection(), server.getSession().getID(), 0, 65535);
    // The array is sized after the command completes, so it holds exactly one row per object in
    // the reply, in the table's enumeration order.
    Cacheable[] cacheables = new Cacheable[this.m_descriptors.size()];
    int i = 0;
    Enumeration elements = this.m_descriptors.elements();
    while (elements.hasMoreElements())
      cacheables[(i++)] = ((Cacheable)elements.nextElement());
    return cacheables;
  }

  protected Cacheable[] fetch(Object repository, int[] ids)
  {
    Server server = (Server)repository;
    int count = ids.length;
    this.m_descriptors = new Hashtable();
    new CmdGetCatalogSet(this.m_classID, ids, this).execute(server.useConnection(), server.getSession().getID(), 0, 65535);
    Cacheable[] cacheables = new Cacheable[count];
    for (int i = 0; i < count; i++)
      cacheables[i] = ((Cacheable)this.m_descriptors.get(new Integer(ids[i])));
    return cacheables;
  }

  protected CacheRef newCacheRef(Object repository, Cacheable cacheable)
  {
    return new ObjectDescriptors((DescriptorData)cacheable);
  }

  public void startItems(int count)
  {
  }

  public void endItem(Object item)
  {
  }

  public void endItems()
  {
  }

  public void setPropertyCount(int count)
  {
    this.m_propertyIDs = new int[count];
  }

  public void setPropertyIdAt(int index, int propertyID)
  {
    this.m_propertyIDs[index] = propertyID;
  }

  public Object startItem(int objectID)
  {
    DescriptorData data = new DescriptorData(objectID, new Object[this.m_propertyIDs.length]);
    this.m_descriptors.put(new Integer(objectID), data);
    return data;
  }

  public void setProperty(Object item, int index, Object value)
  {
    ((DescriptorData)item).setDescriptor(index, value);
  }

  public int[] getPropertyIDs(Object repository)
  {
    // Before any catalog has been read, fetching object 0 makes the reply carry the property list;
    // the fetched row itself is discarded.
    if (this.m_propertyIDs == null)
      fetch(repository, new int[] { 0 });
    return this.m_propertyIDs;
  }

  private int getPropertyIndex(int propertyID)
  {
    for (int i = 0; i < this.m_propertyIDs.length; i++)
      if (this.m_propertyIDs[i] == propertyID)
        return i;
    throw new ArrayIndexOutOfBoundsException();
  }

  private void OnObjectAdded(MPXObjectEvent event)
  {
    setCacheDirty(true);
  }

  private void OnObjectChanged(MPXObjectEvent event)
  {
    // Events for other classes are ignored, and only an object that is already cached is updated.
    if (event.getClassID() == this.m_classID)
    {
      int objectID = event.getObjectID();
      DescriptorData cached = (DescriptorData)getCached(objectID);
      if (cached != null)
      {
        int count = this.m_propertyIDs.length;
        Object[] values = new Object[count];
        for (int i = 0; i < count; i++)
        {
          Object value = event.getValue(this.m_propertyIDs[i]);
          // A column the event does not carry keeps its cached value, passed through Variant; a
          // column it does carry takes the event's value.
          if (value == null)
            values[i] = Variant.createVariant(cached.getDescriptor(i)).getData();
          else
            values[i] = value;
        }
        set(new DescriptorData(objectID, values));
      }
    }
  }

  private void OnObjectDeleted(MPXObjectEvent event)
  {
    // A deleted object is only marked dirty here, not removed.
    if (event.getClassID() == this.m_classID)
      setObjectDirty(event.getObjectID());
  }

  DescriptorCache(Server_CacheManager manager, int cacheID, int classID)
  {
    super(manager, cacheID);
    this.m_classID = classID;
  }
}
