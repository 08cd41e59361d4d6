/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.util.HashMap;
import java.util.Map;

/**
 * The commands the server carries out, keyed by (service, command ID): command numbers repeat
 * across services, e.g. 2001 is the user list in service 0 and the folder items in the item-data
 * service.
 */
final class CommandTable
{
	// Services (high 16 bits of the component ID).
	static final int SERVER = 0;
	static final int FILTERQUERY = 0x40000;
	static final int CLASSINFO = 0x50000;
	static final int CLASSCATALOG = 0x60000;
	static final int ITEMDATA = 0x80000;

	private static final class Entry
	{
		final String m_name;
		final Handler m_handler;

		Entry(String name, Handler handler)
		{
			m_name = name;
			m_handler = handler;
		}
	}

	private final Map<Long, Entry> m_entries = new HashMap<Long, Entry>();

	CommandTable()
	{
		ServerCommands.register(this);
		ProjectCommands.register(this);
		FolderCommands.register(this);
		ItemCommands.register(this);
		FileCommands.register(this);
		LabelCommands.register(this);
		LinkCommands.register(this);
		EventHandlerCommands.register(this);
		UserCommands.register(this);
		AccessCommands.register(this);
		ShareCommands.register(this);
		TaskCommands.register(this);
		ItemExtraCommands.register(this);
		MailCommands.register(this);
		BranchCommands.register(this);
		PromotionCommands.register(this);
		AdminCommands.register(this);
		CustomFieldCommands.register(this);
		FilterCommands.register(this);
	}

	private static Long key(int service, int command)
	{
		return Long.valueOf(((long)service << 32) | (command & 0xffffffffL));
	}

	void register(int service, int command, String name, Handler handler)
	{
		m_entries.put(key(service, command), new Entry(name, handler));
	}

	Handler handler(int service, int command)
	{
		Entry e = m_entries.get(key(service, command));
		return e == null ? null : e.m_handler;
	}

	String name(int service, int command)
	{
		Entry e = m_entries.get(key(service, command));
		return e == null ? "command " + command + " (service 0x" + Integer.toHexString(service) + ")" : e.m_name;
	}
}
