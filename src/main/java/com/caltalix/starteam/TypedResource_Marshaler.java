package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.pickle.Variant;
import com.caltalix.util.Assert;

import java.io.IOException;

/**
 * This class takes care of marshaling "generic" properties of the
 * resources to the server or from the server in the proprietary
 * StarTeam communication protocol.
 */

class TypedResource_Marshaler
{
	/**
	 * This function reads properties from the server.
	 * 
	 * @param resource The resource to read properties from the server.
	 * @param c The client-server communication command.
	 * @param propertyArray The array of properties to read from the server.
	 * @exception IOException if there is a network error.
	 */
	
	public void readItemProperties(TypedResource resource, Command c,
							Property[] propertyArray)
		throws IOException
	{
		// The server's count drives the loop, so propertyArray must have at least that many
		// entries or indexing throws. Position n in the stream matches propertyArray[n].
		int propCount = c.readInt();
		for (int n = 0; n < propCount; n++)
		{
			Property property = propertyArray[n];
			// The type tag is read even for skipped properties, so the stream stays aligned for
			// the next entry.
			int dataType = c.readInt();
			// A null entry means the caller does not want this position; gobbleType consumes the
			// value without storing it.
			if (property != null)
			{
				// We are setting the property's cached value.
				resource.initializeCachedProperty(
						property, 
						Variant.readData(c, dataType));
			}
			else
			{
				// We are *not* interested in reading this property...
				Variant.gobbleType(c, dataType);
			}
		}
	}
	
	/**
	 * This function reads the type and item data from the server.
	 * 
	 * @param resource The resource to read the item from the server.
	 * @param c The client-server communication command.
	 * @exception IOException if there is a network error.
	 */

	public void readItem(TypedResource resource, Command c)
		throws IOException
	{
		Type type = resource.getType();
		int propCount = c.readInt();
		// Each entry is a property ID, then a type tag, then the value, in that order.
		while (propCount-- > 0)
		{
			Property property = null;
			try
			{
				// If the ID is unknown, only the ID has been read here; the catch block then reads
				// the type tag and the value so the next entry starts at its own ID.
				property = type.propertyForPID(c.readInt());
				resource.initializeCachedProperty(
					property, 
					Variant.readData(c, c.readInt()));
			}
			catch (NoSuchPropertyException e)
			{
				// Unknown property: consume its data anyway.
				Variant.readData(c, c.readInt());
			}
		}
	}
	
	/**
	 * This function writes properties to the server.
	 * 
	 * @param c The client-server communication command.
	 * @param resource The resource writing properties to the server.
	 * @param propertyArray The array of properties to write to the server.
	 * @exception IOException if there is a network error.
	 */

	public void writeItem(Command c, TypedResource resource,
							Property[] propertyArray)
		throws IOException
	{
		// Layout: count, property IDs, item count 1, count again, one type tag per property, the
		// resource's ref ID, then one value per property. Every entry must be non-null.
		int propCount = propertyArray.length;
		c.writeInt(propCount); // props count
		for (int n = 0; n < propCount; n++)
			c.writeInt (propertyArray[n].getID()); // IDs array
		c.writeInt(1); // One item only
		c.writeInt(propCount); // types count
		// Type tags come from each property's default value, not from the resource's current
		// value.
		for (int n = 0; n < propCount; n++)
			Variant.createVariant(
				propertyArray[n].getDefaultValue()).writeType(c);
		c.writeInt(resource.getRefID());
		for (int n = 0; n < propCount; n++)
		{
			if (propertyArray[n] == null)
				Assert.internalError("TypedResource_Marshaler.writeItem(), n=" + n);
			Variant nv = Variant.createVariant
				(resource.get(propertyArray[n].getName()));
			nv.writeValue(c);
		}
	}

	/**
	 * This function writes property IDs and values to the server.
	 * 
	 * @param resource The resource writing properties to the server.
	 * @param propertyArray The array of properties to write to the server.
	 * @param c The client-server communication command.
	 * @exception IOException if there is a network error.
	 */

	public void writeItemProperties(TypedResource resource,
					Property[] propertyArray, Command c)
		throws IOException
	{
		// Unlike writeItem, each property is sent as its ID followed directly by its value, with
		// no separate type section.
		int propSize = propertyArray.length;
		c.writeInt(propSize);
		for (int n = 0; n < propSize; n++)
		{
			Property property = propertyArray[n];
			c.writeInt(property.getID());
			Variant nv = Variant.createVariant
				(resource.get(property.getName()));
			nv.writeGuts(c);
		}
	}

	/**
	 * This is the default constructor.
	 */
	
	public TypedResource_Marshaler()
	{
	}
}
