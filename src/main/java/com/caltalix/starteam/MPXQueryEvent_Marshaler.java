package com.caltalix.starteam;

/**
 * Receiver for MPXQueryEvent instances. It is registered through MPXQueryEvent_Source.
 */
interface MPXQueryEvent_Marshaler
	extends	MPXEventMarshaler
	{
	void handleMPXQueryEvent(MPXQueryEvent event);
	}
