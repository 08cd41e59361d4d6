package com.caltalix.starteam;

/** For internal use. Marshals ViewEvent events onto another thread. */
interface MPXViewEvent_Marshaler extends MPXEventMarshaler
{
	/** Handle ViewEvents. */
	public void  handleMPXViewEvent(MPXObjectEvent event, TypedResource_Data view);
}
