package com.caltalix.starteam;

/**
 * Adds and removes the receivers of query events.
 */
interface MPXQueryEvent_Source
	{
	abstract void addMPXQueryEventMarshaler(MPXQueryEvent_Marshaler marshaler);
	abstract void removeMPXQueryEventMarshaler(MPXQueryEvent_Marshaler marshaler);
	}
