/*
 * Models a server control event, either parsed from event data or built from a control code. The
 * parsing constructor recognizes only the startup and shutdown names; any other name becomes
 * UNKNOWN. The transmitter codes can therefore come only from the int constructor. toString adds a
 * readable name for the code.
 */
package com.caltalix.starteam;

/**
 * MPXServerControlEvent
 *
 *
 */
class MPXServerControlEvent
	extends	MPXEvent
	{
	///////////////////////////////////////////////////////////////////////////
	// Public types
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Control functions.
	 */
	public static final int UNKNOWN = 0;
	/**
	 * Startup and shutdown can be parsed from event data; the transmitter codes below are set only
	 * through the int constructor.
	 */
	public static final int SERVER_STARTUP = 1;
	public static final int SERVER_SHUTDOWN = 2;
	public static final int TRANSMITTER_ONLINE = 11;
	public static final int TRANSMITTER_OFFLINE = 12;

	///////////////////////////////////////////////////////////////////////////
	// Public methods.
	///////////////////////////////////////////////////////////////////////////

	public int getControlFunction()
		{
		return m_controlFunction;
		}

	public String toString()
		{
		return super.toString() + " (" + controlFunctionToString(getControlFunction()) + ")";
		}

	private static String controlFunctionToString(int nFunction)
		{
		// Maps each known code back to its name; any other value, including UNKNOWN, prints as the
		// raw number, for example 0 gives nFunction=0.
		if (nFunction == SERVER_STARTUP)
			return "ServerStartup";
		else if (nFunction == SERVER_SHUTDOWN)
			return "ServerShutdown";
		else if (nFunction == TRANSMITTER_ONLINE)
			return "TransmitterOnline";
		else if (nFunction == TRANSMITTER_OFFLINE)
			return "TransmitterOffline";

		return "nFunction=" + nFunction;
		}

	///////////////////////////////////////////////////////////////////////////
	// Package-only methods.
	///////////////////////////////////////////////////////////////////////////

	MPXServerControlEvent(String eventData)
		throws MPXException
		{
		super(eventData);

		String strControlFunction = MPXEvent.getRequiredString(m_eventData, "ServerControl");
		// Names other than ServerStartup and ServerShutdown, including the transmitter names, fall
		// through to UNKNOWN.
		if (strControlFunction.equals("ServerStartup"))
			m_controlFunction = SERVER_STARTUP;
		else if (strControlFunction.equals("ServerShutdown"))
			m_controlFunction = SERVER_SHUTDOWN;
		else
			m_controlFunction = UNKNOWN;

		dump();
		}

	/**
	 * Builds an event directly from a code without reading any event data, passing ServerControl
	 * and two empty strings to the base constructor.
	 */
	MPXServerControlEvent(int nControlFunction)
		{
		super("ServerControl", "", "");

		m_controlFunction = nControlFunction;

		dump();
		}

	///////////////////////////////////////////////////////////////////////////
	// Private instance data.
	///////////////////////////////////////////////////////////////////////////

	private int m_controlFunction = UNKNOWN;
	}
