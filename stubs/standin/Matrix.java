/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Property values as the client exchanges them: the variant matrix (property IDs, item count,
 * one variant type per property, then per item its ID and values) and the property list (count,
 * then ID, type and value per property).
 */
final class Matrix
{
	/** One row: an item (or object) ID and its values by property name. */
	static final class Row
	{
		final int m_id;
		final Map<String, Object> m_values;

		Row(int id, Map<String, Object> values)
		{
			m_id = id;
			m_values = values;
		}
	}

	/** Writes a variant matrix of the given properties. */
	static void write(WireWriter w, List<Catalog.PropertyDef> properties, List<Row> rows)
	{
		w.writeInt(properties.size());
		for (Catalog.PropertyDef p : properties)
			w.writeInt(p.m_id);
		w.writeInt(rows.size());
		if (rows.isEmpty())
			return;
		w.writeInt(properties.size());
		for (Catalog.PropertyDef p : properties)
			w.writeInt(p.variantType());
		for (Row row : rows)
		{
			w.writeInt(row.m_id);
			for (Catalog.PropertyDef p : properties)
				w.writeVariantValue(p.variantType(), valueOf(p, row.m_values));
		}
	}

	/** Writes a one-row matrix of every property of a class. */
	static void writeOne(WireWriter w, Catalog.ClassDef c, int id, Map<String, Object> values)
	{
		List<Row> rows = new ArrayList<Row>();
		rows.add(new Row(id, values));
		write(w, c.properties(), rows);
	}

	/** Reads a variant matrix; values of properties the class does not define are dropped. */
	static List<Row> read(WireReader r, Catalog.ClassDef c) throws IOException
	{
		int[] ids = r.readIntArray();
		int nItems = r.readInt();
		List<Row> rows = new ArrayList<Row>();
		if (nItems <= 0)
			return rows;
		int[] types = r.readIntArray();
		if (types.length != ids.length)
			throw StandInException.badRequest("The matrix has " + ids.length + " properties but " + types.length + " types.");
		for (int i = 0; i < nItems; i++)
		{
			int id = r.readInt();
			Map<String, Object> values = new LinkedHashMap<String, Object>();
			for (int p = 0; p < ids.length; p++)
			{
				Object value = r.readVariantValue(types[p]);
				Catalog.PropertyDef def = c.forID(ids[p]);
				if (def != null && value != null)
					values.put(def.m_name, value);
			}
			rows.add(new Row(id, values));
		}
		return rows;
	}

	/** Reads a property list: count, then property ID and variant (type, value) each. */
	static Map<String, Object> readPropertyList(WireReader r, Catalog.ClassDef c) throws IOException
	{
		int n = r.readInt();
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		for (int i = 0; i < n; i++)
		{
			int id = r.readInt();
			Object value = r.readVariant();
			Catalog.PropertyDef def = c.forID(id);
			if (def != null && value != null)
				values.put(def.m_name, value);
		}
		return values;
	}

	/** Writes a property list: count, then property ID, variant type and value each. */
	static void writePropertyList(WireWriter w, List<Catalog.PropertyDef> properties, Map<String, Object> values)
	{
		w.writeInt(properties.size());
		for (Catalog.PropertyDef p : properties)
		{
			w.writeInt(p.m_id);
			w.writeVariant(p.variantType(), valueOf(p, values));
		}
	}

	/** A property's value, or its default value when none is stored. */
	static Object valueOf(Catalog.PropertyDef p, Map<String, Object> values)
	{
		Object value = values.get(p.m_name);
		return value == null ? p.m_default : value;
	}

	private Matrix()
	{
	}
}
