package com.caltalix.starteam;

/** For internal use. Marshals ViewEvent events onto another thread. */
interface MPXViewEvent_Source
{
	/** Add a ViewEvent marshaler */
	public void  addMPXViewEventMarshaler(MPXViewEvent_Marshaler marshaler);

	/** Remove a ViewEvent marshaler */
	public void  removeMPXViewEventMarshaler(MPXViewEvent_Marshaler marshaler);
}
