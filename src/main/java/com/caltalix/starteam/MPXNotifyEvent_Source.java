/*
 * Lets marshalers register for, and unregister from, notify events.
 */
package com.caltalix.starteam;

interface MPXNotifyEvent_Source
	{
	abstract void addMPXNotifyEventMarshaler(MPXNotifyEvent_Marshaler marshaler);
	abstract void removeMPXNotifyEventMarshaler(MPXNotifyEvent_Marshaler marshaler);
	}
