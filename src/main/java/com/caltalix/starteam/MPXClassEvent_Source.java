/*
 * Declares registering and unregistering the marshalers that receive MPX class events.
 */
package com.caltalix.starteam;

interface MPXClassEvent_Source
{
	void addMPXClassEventMarshaler(MPXClassEvent_Marshaler listener);
	void removeMPXClassEventMarshaler(MPXClassEvent_Marshaler listener);
}
