/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's event transmitter: the one event handler, with its properties and client
 * profiles (commands 103-109, see EventHandlerCommands), and the event messages it publishes
 * through the message broker whenever the state changes.
 * <p>
 * A message goes to the subject "/" + repository ID + "/" + queue, as the SDK's MPXClient
 * subscribes. It is an XML document of a header (type, subtype, verb) and the data its queue's
 * event class reads: an object's class, ID and properties (queue Object), an item's ID with its
 * object's properties (Item), a folder whose subfolders (Folder/Hierarchy) or items of a class
 * (Folder/Content) changed, a work item new for users (Notify), and the server's shutdown and
 * startup as text (ServerControl).
 */
final class Events
{
	static final String TRANSMITTER = "CaltalixMPX Transmitter";
	/** The client profile the transmitter names as its default; it points at the broker. */
	static final String DEFAULT_PROFILE = "Default";
	/** The server control function that tells the server is back after a restart. */
	static final String SERVER_STARTUP = "ServerStartup";
	/** The server control function that tells the server shuts down or restarts. */
	static final String SERVER_SHUTDOWN = "ServerShutdown";

	/** Property values as the client sends them: each a variant type and a value. */
	static final class Properties
	{
		final Map<String, Integer> m_types = new LinkedHashMap<String, Integer>();
		final Map<String, Object> m_values = new LinkedHashMap<String, Object>();

		void put(String name, int type, Object value)
		{
			m_types.put(name, Integer.valueOf(type));
			m_values.put(name, value);
		}

		void read(WireReader in) throws IOException
		{
			m_types.clear();
			m_values.clear();
			int n = in.readInt();
			for (int i = 0; i < n; i++)
			{
				String name = in.readString();
				int type = in.readInt();
				put(name, type, in.readVariantValue(type));
			}
		}

		/** Writes the named values, or all of them for no names. */
		void write(WireWriter w, String[] names)
		{
			List<String> written = new ArrayList<String>(m_values.keySet());
			if (names.length != 0)
				written.retainAll(Arrays.asList(names));
			w.writeInt(written.size());
			for (String name : written)
			{
				w.writeString(name);
				w.writeVariant(m_types.get(name).intValue(), m_values.get(name));
			}
		}
	}

	/** A client profile: its description and properties. */
	static final class Profile
	{
		final String m_description;
		final Properties m_properties = new Properties();

		Profile(String description)
		{
			m_description = description;
		}
	}

	private final Repository m_repository;
	private MessageBroker m_broker;
	final Properties m_properties = new Properties();
	final Map<String, Profile> m_profiles = new LinkedHashMap<String, Profile>();

	Events(Repository repository)
	{
		m_repository = repository;
	}

	/** Publishes through the broker from now on; the default profile points the clients at it. */
	void start(MessageBroker broker)
	{
		m_broker = broker;
		Profile profile = new Profile("The stand-in message broker on localhost");
		profile.m_properties.put("server_names", Variants.TEXT, "tcp:localhost:" + broker.getPort());
		m_profiles.put(DEFAULT_PROFILE, profile);
		m_properties.put("ClientDefault", Variants.TEXT, DEFAULT_PROFILE);
	}

	/** The profile of that name, or a not-found error. */
	Profile profile(String name)
	{
		Profile profile = m_profiles.get(name);
		if (profile == null)
			throw StandInException.notFound("The event handler " + TRANSMITTER + " has no client profile " + name + ".");
		return profile;
	}

	//--------------------------------------------------------------------------
	// Events
	//--------------------------------------------------------------------------

	/** An object (project, view, label, user) was added ("New"), changed ("Modify") or removed ("Delete"). */
	void object(String verb, int classID, int id, Map<String, Object> values)
	{
		Catalog.ClassDef c = m_repository.getCatalog().get(classID);
		publish("Object", "Object", c.m_tableName, verb, "<Object>" + ids(classID, id) + properties(c, values) + "</Object>");
	}

	void label(String verb, LabelState label)
	{
		Map<String, Object> v = new LinkedHashMap<String, Object>();
		v.put("ID", Integer.valueOf(label.m_id));
		v.put("Name", label.m_name);
		v.put("Description", label.m_description);
		v.put("ViewID", Integer.valueOf(label.m_view.m_id));
		v.put("ProjectID", Integer.valueOf(label.m_view.m_project.m_id));
		v.put("LabelTime", Double.valueOf(label.m_time));
		v.put("Flags", Integer.valueOf((label.m_revisionLabel ? 1 : 0) | (label.m_buildLabel ? 0x10000000 : 0) | (label.m_frozen ? 0x20000000 : 0)));
		v.put("DeletedUserID", Integer.valueOf(-1));
		object(verb, Catalog.LABEL, label.m_id, v);
	}

	/** A user was added, changed or dropped (by the user with the given ID; -1 while it is not). */
	void user(String verb, UserAccount user, int deletedUserID)
	{
		Map<String, Object> v = new LinkedHashMap<String, Object>();
		v.put("ID", Integer.valueOf(user.m_id));
		v.put("Name", user.m_name);
		v.put("Full_Name", user.m_personal[0]);
		v.put("DeletedUserID", Integer.valueOf(deletedUserID));
		object(verb, Catalog.USER, user.m_id, v);
	}

	/** An item's properties changed: a new revision, a new lock. */
	void itemChanged(ItemState item)
	{
		Catalog.ClassDef c = m_repository.getCatalog().get(item.classID());
		publish("Item", "Item", c.m_tableName, "Modify", "<Item>" + element("ItemID", item.m_itemID) + "</Item><Object>"
			+ ids(item.classID(), item.m_object.m_objectID) + properties(c, item.values(item.tip())) + "</Object>");
	}

	/**
	 * An item was added to its folder or taken out of it: for a folder the folder tree below its
	 * parent changed, for another item the parent's items of its class.
	 */
	void membersChanged(ItemState item)
	{
		String data = element("ItemID", item.m_parent.m_itemID) + element("Time", Repository.now());
		if (item.classID() == Catalog.FOLDER)
			publish("Folder/Hierarchy", "Folder", "Hierarchy", "Modify", data);
		else
			publish("Folder/Content", "Folder", "Content", "Modify", element("ClassID", item.classID()) + data);
	}

	/** A work item became new for the users it is unread for, other than the one who added it. */
	void notifyNew(ItemState item)
	{
		if (item.m_object.m_unreadBy.isEmpty())
			return;
		publish("Notify", "Notify", m_repository.getCatalog().get(item.classID()).m_tableName, "New", ids(item.classID(), item.m_object.m_objectID)
			+ element("UserIDs", idList(ItemExtras.ids(item.m_object.m_unreadBy))));
	}

	/** A class's definition changed: a custom field was added or modified. */
	void classChanged(int classID)
	{
		publish("Class", "Class", m_repository.getCatalog().get(classID).m_tableName, "Modify", element("ClassID", classID) + element("Time", Repository.now()));
	}

	/** A saved filter or query (queue Filter or Query) of a class was added, changed or deleted. */
	void saved(String queue, int classID, String verb, int id, int userID)
	{
		publish(queue, queue, m_repository.getCatalog().get(classID).m_tableName, verb, element("ObjectID", id) + element("UserID", userID));
	}

	/** The server shuts down or restarts (SERVER_SHUTDOWN), or is back after a restart (SERVER_STARTUP). */
	void serverControl(String function)
	{
		MessageBroker broker = m_broker;
		if (broker != null)
			broker.publish(subject("ServerControl"), false, message("ServerControl", "", "Modify", element("ServerControl", function)));
	}

	private void publish(String queue, String type, String subtype, String verb, String data)
	{
		MessageBroker broker = m_broker;
		if (broker != null)
			broker.publish(subject(queue), true, message(type, subtype, verb, data));
	}

	private String subject(String queue)
	{
		return "/" + guidText(m_repository.getRepositoryID()) + "/" + queue;
	}

	/** A GUID as the client prints it: the first three groups little-endian. */
	static String guidText(byte[] id)
	{
		int[] order = { 3, 2, 1, 0, 5, 4, 7, 6, 8, 9, 10, 11, 12, 13, 14, 15 };
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < 16; i++)
		{
			s.append(String.format("%02x", Integer.valueOf(id[order[i]] & 0xff)));
			if (i == 3 || i == 5 || i == 7 || i == 9)
				s.append('-');
		}
		return s.toString();
	}

	private static byte[] message(String type, String subtype, String verb, String data)
	{
		return ("<Event><Header>" + element("Type", type) + element("Subtype", subtype) + element("Verb", verb)
			+ "</Header><Data>" + data + "</Data></Event>").getBytes(StandardCharsets.UTF_8);
	}

	private static String ids(int classID, int objectID)
	{
		return element("ClassID", classID) + element("ObjectID", objectID);
	}

	/** The class's properties, with their values or empty ones. */
	private static String properties(Catalog.ClassDef c, Map<String, Object> values)
	{
		StringBuilder s = new StringBuilder("<Properties>");
		for (Catalog.PropertyDef p : c.properties())
		{
			Object value = Matrix.valueOf(p, values);
			String type;
			String text;
			switch (p.variantType())
			{
			case Variants.DOUBLE:
				type = "stfloat64";
				text = value.toString();
				break;
			case Variants.TIME:
				type = "sttime";
				text = value.toString();
				break;
			case Variants.TEXT:
				type = "string";
				text = escape(value.toString());
				break;
			case Variants.BINARY:
				type = "stbinary";
				text = Base64.getEncoder().encodeToString((byte[])value);
				break;
			case Variants.IDARRAY:
				type = "stidlist";
				text = idList((int[])value);
				break;
			default:
				type = "long";
				text = String.valueOf(((Number)value).intValue());
				break;
			}
			s.append("<Property Type=\"").append(type).append("\" Name=\"").append(p.m_name).append("\" PropertyID=\"").append(p.m_id).append("\">").append(text).append("</Property>");
		}
		return s.append("</Properties>").toString();
	}

	/** IDs as the client reads an ID list: separated by spaces. */
	private static String idList(int[] ids)
	{
		return Arrays.toString(ids).replaceAll("[\\[\\],]", "");
	}

	private static String element(String name, Object value)
	{
		return "<" + name + ">" + escape(value.toString()) + "</" + name + ">";
	}

	private static String escape(String text)
	{
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
