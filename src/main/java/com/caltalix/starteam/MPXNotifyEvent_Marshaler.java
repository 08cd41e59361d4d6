/*
 * Callback a marshaler implements to receive each parsed notify event.
 */
package com.caltalix.starteam;

interface MPXNotifyEvent_Marshaler
	extends MPXEventMarshaler
	{
	void handleMPXNotifyEvent(MPXNotifyEvent event);
	}
