/*
 * Lets marshalers register for, and unregister from, server control events.
 */
package com.caltalix.starteam;

interface MPXServerControlEvent_Source
	{
	abstract void addMPXServerControlEventMarshaler(MPXServerControlEvent_Marshaler marshaler);
	abstract void removeMPXServerControlEventMarshaler(MPXServerControlEvent_Marshaler marshaler);
	}
