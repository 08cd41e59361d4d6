package com.caltalix.starteam;

/**
 * Receives the events parsed from the message broker's messages. The MPX client and the event
 * filters in front of it implement it, so that each filter can hold back, mark or pass on an
 * event before it reaches the next one.
 */
interface MPXEventDispatcher
	{
	void dispatchMPXEvent(MPXEvent event);
	}
