/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.io.IOException;

/**
 * The server's event handlers: it has one, the event transmitter (see Events), whose properties
 * and client profiles the client reads and changes.
 */
final class EventHandlerCommands
{
	static void register(CommandTable t)
	{
		t.register(CommandTable.SERVER, 103, "SRVR_COMMAND_GET_EVENT_HANDLER_PROPERTIES", EventHandlerCommands::getProperties);
		t.register(CommandTable.SERVER, 104, "SRVR_COMMAND_SET_EVENT_HANDLER_PROPERTIES", EventHandlerCommands::setProperties);
		t.register(CommandTable.SERVER, 105, "SRVR_COMMAND_GET_EVENT_HANDLER_PROFILE", EventHandlerCommands::getProfile);
		t.register(CommandTable.SERVER, 106, "SRVR_COMMAND_SET_EVENT_HANDLER_PROFILE", EventHandlerCommands::setProfile);
		t.register(CommandTable.SERVER, 107, "SRVR_COMMAND_GET_EVENT_HANDLER_PROFILE_NAMES", EventHandlerCommands::getProfileNames);
		t.register(CommandTable.SERVER, 108, "SRVR_COMMAND_DELETE_EVENT_HANDLER_PROFILE", EventHandlerCommands::deleteProfile);
		t.register(CommandTable.SERVER, 109, "SRVR_COMMAND_GET_EVENT_HANDLER_NAMES", EventHandlerCommands::getNames);
	}

	/** Reads a handler name and returns the transmitter, the only handler there is. */
	private static Events handler(Call c) throws IOException
	{
		c.session();
		String name = c.m_in.readString();
		if (!name.equals(Events.TRANSMITTER))
			throw StandInException.notFound("There is no event handler named " + name + ".");
		return c.m_repository.m_events;
	}

	/** 109. Reply: the handler names, then their descriptions. */
	private static void getNames(Call c)
	{
		c.session();
		c.m_out.writeStringArray(new String[] { Events.TRANSMITTER });
		c.m_out.writeStringArray(new String[] { "Sends the server's events to the message broker" });
	}

	/** 103: handler name, the names of the properties wanted (none: all of them). Reply: the property values. */
	private static void getProperties(Call c) throws IOException
	{
		Events events = handler(c);
		events.m_properties.write(c.m_out, c.m_in.readStringArray());
	}

	/** 104: handler name, its property values (all of them). */
	private static void setProperties(Call c) throws IOException
	{
		handler(c).m_properties.read(c.m_in);
	}

	/** 107: handler name. Reply: the profile names, then their descriptions. */
	private static void getProfileNames(Call c) throws IOException
	{
		Events events = handler(c);
		String[] names = events.m_profiles.keySet().toArray(new String[0]);
		String[] descriptions = new String[names.length];
		for (int i = 0; i < names.length; i++)
			descriptions[i] = events.m_profiles.get(names[i]).m_description;
		c.m_out.writeStringArray(names);
		c.m_out.writeStringArray(descriptions);
	}

	/** 105: handler name, profile name. Reply: the profile's description and property values. */
	private static void getProfile(Call c) throws IOException
	{
		Events.Profile profile = handler(c).profile(c.m_in.readString());
		c.m_out.writeString(profile.m_description);
		profile.m_properties.write(c.m_out, new String[0]);
	}

	/** 106: handler name, profile name, description, property values. Adds or replaces the profile. */
	private static void setProfile(Call c) throws IOException
	{
		Events events = handler(c);
		String name = c.m_in.readString();
		Events.Profile profile = new Events.Profile(c.m_in.readString());
		profile.m_properties.read(c.m_in);
		events.m_profiles.put(name, profile);
	}

	/** 108: handler name, profile name. */
	private static void deleteProfile(Call c) throws IOException
	{
		Events events = handler(c);
		String name = c.m_in.readString();
		events.profile(name);
		events.m_profiles.remove(name);
	}

	private EventHandlerCommands()
	{
	}
}
