/*
 * Declares the callback through which an MPX class event is delivered.
 */
package com.caltalix.starteam;

interface MPXClassEvent_Marshaler extends MPXEventMarshaler
{
	void handleMPXClassEvent(MPXClassEvent ev);
}
