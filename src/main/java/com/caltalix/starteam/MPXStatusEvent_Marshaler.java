package com.caltalix.starteam;

/** For internal use. Marshals <code>MPXStatusEvent</code> events onto another thread. */
interface MPXStatusEvent_Marshaler extends MPXEventMarshaler
{
	/**
	 * Status codes for handleMPXStatusEvent; the dispatcher compares them by equality, so values
	 * must stay distinct.
	 */
	final static int  EXCEPTION = 0;
	final static int  ENABLED = 1;
	final static int  DISABLED = 2;
	final static int  ONLINE = 3;
	final static int  OFFLINE = 4;

	/** Handle <code>MPXStatusEvents</code>. */
	public void  handleMPXStatusEvent(int event, MPXException exception);
}
