/*
 * Wraps cached DescriptorData through CacheRef and resolves it on each call to read one descriptor
 * by index or all of them.
 */
package com.caltalix.starteam;

class ObjectDescriptors extends CacheRef
{
    DescriptorData getData()
    { return (DescriptorData)getCachedObject(); }

    Object getDescriptor(int i)
    { return getData().getDescriptor(i); }

    Object[] getDescriptors()
    { return getData().getDescriptors(); }

    ObjectDescriptors(DescriptorData data)
    { super(data); }
}
