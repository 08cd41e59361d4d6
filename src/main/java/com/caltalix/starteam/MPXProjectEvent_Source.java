/*
 * Lets marshalers register for, and unregister from, project events.
 */
package com.caltalix.starteam;

interface MPXProjectEvent_Source
	{
	abstract void addMPXProjectEventMarshaler(MPXProjectEvent_Marshaler marshaler);
	abstract void removeMPXProjectEventMarshaler(MPXProjectEvent_Marshaler marshaler);
	}
