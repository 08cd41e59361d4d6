package com.caltalix.starteam;

/** For internal use. Marshals <code>MPXStatusEvent</code>s onto another thread. */
interface MPXStatusEvent_Source
{
	/** Add a marshaler to receive <code>MPXStatusEvent</code>s. */
	public void  addMPXStatusEventMarshaler(MPXStatusEvent_Marshaler marshaler);

	/** Remove a marshaler from receiving <code>MPXStatusEvent</code>s. */
	public void  removeMPXStatusEventMarshaler(MPXStatusEvent_Marshaler marshaler);
}
