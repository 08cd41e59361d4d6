/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Saved filters and queries, kept per class (the class ID routes each command): public ones,
 * which everyone sees, and personal ones, which only their owner sees.
 */
final class FilterCommands
{
	/**
	 * The IDs of filters and queries as classes of their own, which access rights name them by;
	 * they are not classes of the catalog.
	 */
	static final int FILTER_CLASS = 0x100;
	static final int QUERY_CLASS = 0x101;

	/** A filter's columns (widths, then property IDs), its grouping and sorting (type, compare and property each), query ID and context. */
	private static final String FILTER_DATA = "(I)(I)(III)II";

	/**
	 * A saved filter or query: ID, the user it is kept for (-1: public), the user who made it (its
	 * owner as a securable), name and the rest as the client sent it.
	 */
	private static final class Saved
	{
		final int m_id;
		final int m_userID;
		final int m_createdUserID;
		String m_name;
		byte[] m_data;

		Saved(int id, int userID, int createdUserID, String name, byte[] data)
		{
			m_id = id;
			m_userID = userID;
			m_createdUserID = createdUserID;
			m_name = name;
			m_data = data;
		}
	}

	/** The saved filters and queries of each class, by class ID. */
	static final class Store
	{
		private final Map<Integer, List<Saved>> m_filters = new HashMap<Integer, List<Saved>>();
		private final Map<Integer, List<Saved>> m_queries = new HashMap<Integer, List<Saved>>();
		private int m_nextID = 1;
	}

	static void register(CommandTable t)
	{
		t.register(CommandTable.FILTERQUERY, 1030, "PROJ_CMD_FILTER_ADD", c -> add(c, true));
		t.register(CommandTable.FILTERQUERY, 1031, "PROJ_CMD_FILTER_MODIFY", c -> modify(c, true));
		t.register(CommandTable.FILTERQUERY, 1033, "PROJ_CMD_FILTER_GET_LIST", c -> list(c, true));
		t.register(CommandTable.FILTERQUERY, 1034, "PROJ_CMD_FILTER_DELETE", c -> delete(c, true));
		t.register(CommandTable.FILTERQUERY, 1035, "PROJ_CMD_QUERY_ADD", c -> add(c, false));
		t.register(CommandTable.FILTERQUERY, 1036, "PROJ_CMD_QUERY_MODIFY", c -> modify(c, false));
		t.register(CommandTable.FILTERQUERY, 1038, "PROJ_CMD_QUERY_GET_LIST", c -> list(c, false));
		t.register(CommandTable.FILTERQUERY, 1039, "PROJ_CMD_QUERY_DELETE", c -> delete(c, false));
		t.register(CommandTable.FILTERQUERY, 1040, "PROJ_GET_FILTER_CLASS_ID", c -> classID(c, FILTER_CLASS));
		t.register(CommandTable.FILTERQUERY, 1041, "PROJ_GET_QUERY_CLASS_ID", c -> classID(c, QUERY_CLASS));
	}

	/** The saved filters or queries of the class the call is routed to. */
	private static List<Saved> saved(Call c, boolean filters)
	{
		c.session();
		Store store = c.m_repository.m_filters;
		Integer classID = Integer.valueOf(c.catalog().get(c.routingID()).m_id);
		Map<Integer, List<Saved>> byClass = filters ? store.m_filters : store.m_queries;
		if (!byClass.containsKey(classID))
			byClass.put(classID, new ArrayList<Saved>());
		return byClass.get(classID);
	}

	/** The filter or query with that ID that the user sees. */
	private static Saved find(Call c, List<Saved> list, int id, boolean filters)
	{
		for (Saved s : list)
		{
			if (s.m_id == id && (s.m_userID == -1 || s.m_userID == c.userID()))
				return s;
		}
		throw StandInException.notFound("There is no " + (filters ? "filter" : "query") + " with ID " + id + ".");
	}

	/**
	 * The user who made the filter (class ID FILTER_CLASS) or query (QUERY_CLASS) with that ID
	 * that the user sees, whichever item class keeps it.
	 */
	static int creator(Call c, int classID, int id)
	{
		Store store = c.m_repository.m_filters;
		if (classID == FILTER_CLASS || classID == QUERY_CLASS)
		{
			for (List<Saved> list : (classID == FILTER_CLASS ? store.m_filters : store.m_queries).values())
			{
				for (Saved s : list)
				{
					if (s.m_id == id && (s.m_userID == -1 || s.m_userID == c.userID()))
						return s.m_createdUserID;
				}
			}
		}
		throw StandInException.notFound("There is no filter or query of class " + classID + " with ID " + id + ".");
	}

	/**
	 * A filter's or query's data: for a filter its name, owner, ID and then FILTER_DATA; for a
	 * query its ID, name, owner and condition tree.
	 */
	private static Saved read(Call c, boolean filters) throws IOException
	{
		WireWriter data = new WireWriter();
		String name;
		int id;
		int userID;
		if (filters)
		{
			name = c.m_in.readString();
			userID = c.m_in.readInt();
			id = c.m_in.readInt();
			Fields.write(data, FILTER_DATA, Fields.read(c.m_in, FILTER_DATA));
		}
		else
		{
			id = c.m_in.readInt();
			name = c.m_in.readString();
			userID = c.m_in.readInt();
			copyNode(c.m_in, data);
		}
		if (name.length() == 0)
			throw StandInException.badRequest("A " + (filters ? "filter" : "query") + " needs a name.");
		return new Saved(id, userID, c.userID(), name, data.toByteArray());
	}

	/**
	 * A query node: its operator, its parts (ID, property ID, relation with flags and the value
	 * compared) and the nodes below it.
	 */
	private static void copyNode(WireReader in, WireWriter out) throws IOException
	{
		out.writeInt(in.readInt());
		int parts = in.readInt();
		out.writeInt(parts);
		for (int i = 0; i < parts; i++)
		{
			Fields.write(out, "III", Fields.read(in, "III"));
			int type = in.readInt();
			out.writeVariant(type, in.readVariantValue(type));
		}
		int nodes = in.readInt();
		out.writeInt(nodes);
		for (int i = 0; i < nodes; i++)
			copyNode(in, out);
	}

	private static void write(WireWriter w, Saved s, boolean filters)
	{
		if (filters)
		{
			w.writeString(s.m_name);
			w.writeInt(s.m_userID);
			w.writeInt(s.m_id);
		}
		else
		{
			w.writeInt(s.m_id);
			w.writeString(s.m_name);
			w.writeInt(s.m_userID);
		}
		w.writeRaw(s.m_data);
	}

	/** 1030, 1035: whether it is public, then its data (see read). Reply: its new ID. */
	private static void add(Call c, boolean filters) throws IOException
	{
		List<Saved> list = saved(c, filters);
		boolean isPublic = c.m_in.readBoolean();
		Saved given = read(c, filters);
		Saved s = new Saved(c.m_repository.m_filters.m_nextID++, isPublic ? -1 : c.userID(), c.userID(), given.m_name, given.m_data);
		list.add(s);
		c.m_repository.m_events.saved(filters ? "Filter" : "Query", c.routingID(), "New", s.m_id, s.m_userID);
		c.m_out.writeInt(s.m_id);
	}

	/** 1031, 1036: its data (see read), with its ID. Reply: its ID. */
	private static void modify(Call c, boolean filters) throws IOException
	{
		List<Saved> list = saved(c, filters);
		Saved given = read(c, filters);
		Saved s = find(c, list, given.m_id, filters);
		s.m_name = given.m_name;
		s.m_data = given.m_data;
		c.m_repository.m_events.saved(filters ? "Filter" : "Query", c.routingID(), "Modify", s.m_id, s.m_userID);
		c.m_out.writeInt(s.m_id);
	}

	/** 1034, 1039: its ID. */
	private static void delete(Call c, boolean filters) throws IOException
	{
		List<Saved> list = saved(c, filters);
		Saved s = find(c, list, c.m_in.readInt(), filters);
		list.remove(s);
		c.m_repository.m_events.saved(filters ? "Filter" : "Query", c.routingID(), "Delete", s.m_id, s.m_userID);
	}

	/**
	 * 1033: whether the public ones are wanted (else the user's own), and a time (0); 1038:
	 * the same without the time. Reply: their count and data.
	 */
	private static void list(Call c, boolean filters) throws IOException
	{
		List<Saved> list = saved(c, filters);
		boolean isPublic = c.m_in.readBoolean();
		if (filters)
			c.m_in.readDouble();
		List<Saved> shown = new ArrayList<Saved>();
		for (Saved s : list)
		{
			if (isPublic ? s.m_userID == -1 : s.m_userID == c.userID())
				shown.add(s);
		}
		c.m_out.writeInt(shown.size());
		for (Saved s : shown)
			write(c.m_out, s, filters);
	}

	/** 1040, 1041: nothing. Reply: the class ID of the filters or queries of the class. */
	private static void classID(Call c, int classID)
	{
		c.session();
		c.catalog().get(c.routingID());
		c.m_out.writeInt(classID);
	}

	private FilterCommands()
	{
	}
}
