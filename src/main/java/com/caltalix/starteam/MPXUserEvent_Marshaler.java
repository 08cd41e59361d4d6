package com.caltalix.starteam;

/** For internal use. Marshals UserEvent events onto another thread. */
interface MPXUserEvent_Marshaler extends MPXEventMarshaler
{
	/** Handle UserEvents. */
	public void  handleMPXUserEvent(MPXObjectEvent event, User_Data user);
}
