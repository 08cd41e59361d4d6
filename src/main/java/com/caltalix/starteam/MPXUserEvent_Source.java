package com.caltalix.starteam;

/** For internal use. Marshals UserEvent events onto another thread. */
interface MPXUserEvent_Source
{
	/** Add a UserEvent marshaler */
	public void  addMPXUserEventMarshaler(MPXUserEvent_Marshaler marshaler);

	/** Remove a UserEvent marshaler */
	public void  removeMPXUserEventMarshaler(MPXUserEvent_Marshaler marshaler);
}
