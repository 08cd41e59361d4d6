/*
 * Callback for a project object event, delivered together with its typed resource data.
 */
package com.caltalix.starteam;

interface MPXProjectEvent_Marshaler
	extends MPXEventMarshaler
	{
	void handleMPXProjectEvent(MPXObjectEvent event, TypedResource_Data data);
	}
