/*
 * One cached descriptor row: an object ID and an array of values ordered like the owning cache's
 * property IDs. copy passes each value through Variant into a new array, and isEqualTo compares
 * the ID and then each value as a Variant.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.pickle.Variant;

class DescriptorData extends Cacheable
{
  private int m_objectID = -1;
  private Object[] m_descriptors = null;

  Object copy()
  {
    DescriptorData data = (DescriptorData)super.copy();
    data.m_objectID = this.m_objectID;
    int count = this.m_descriptors.length;
    data.m_descriptors = new Object[count];
    for (int i = 0; i < count; i++)
    {
      // Each value is wrapped in a Variant and then in a second Variant before its data goes into
      // the copy's own array.
      Variant variant = Variant.createVariant(this.m_descriptors[i]);
      data.m_descriptors[i] = new Variant(variant).getData();
    }
    return data;
  }

  public int getID()
  {
    return this.m_objectID;
  }

  boolean isEqualTo(Cacheable cacheable)
  {
    if ((cacheable == null) || (!(cacheable instanceof DescriptorData)))
      return false;
    DescriptorData other = (DescriptorData)cacheable;
    if (this.m_objectID != other.m_objectID)
      return false;
    // The loop runs over this row's length, so the other row must have at least as many values or
    // indexing throws.
    for (int i = 0; i < this.m_descriptors.length; i++)
    {
      Variant thisValue = Variant.createVariant(this.m_descriptors[i]);
      Variant otherValue = Variant.createVariant(other.m_descriptors[i]);
      if (!thisValue.equals(otherValue))
        return false;
    }
    return true;
  }

  Object getDescriptor(int index)
  {
    // Only the upper bound is checked here; a negative index still fails through normal array
    // indexing.
    if (index >= this.m_descriptors.length)
      throw new ArrayIndexOutOfBoundsException();
    return this.m_descriptors[index];
  }

  void setDescriptor(int index, Object descriptor)
  {
    if (index >= this.m_descriptors.length)
      throw new ArrayIndexOutOfBoundsException();
    this.m_descriptors[index] = descriptor;
  }

  Object[] getDescriptors()
  {
    // Returns the internal array itself, so changes made through it alter this row.
    return this.m_descriptors;
  }

  public DescriptorData(int objectID, Object[] descriptors)
  {
    this.m_objectID = objectID;
    // The array is stored as given, not copied.
    this.m_descriptors = descriptors;
  }
}
