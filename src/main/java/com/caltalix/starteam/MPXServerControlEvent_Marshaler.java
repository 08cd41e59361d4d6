/*
 * Callback a marshaler implements to receive server control events.
 */
package com.caltalix.starteam;

interface MPXServerControlEvent_Marshaler
	extends	MPXEventMarshaler
	{
	void handleMPXServerControlEvent(MPXServerControlEvent event);
	}
