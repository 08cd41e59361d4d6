package com.caltalix.starteam;

/**
 * Base of the interfaces through which the caches hand MPX events to the marshalers. A cache
 * posts the work for a marshaler to the marshaler's own event queue.
 */
interface MPXEventMarshaler
	{
	MPXEventQueue getEventQueue();
	}
