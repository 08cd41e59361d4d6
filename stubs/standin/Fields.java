/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Records the server keeps as the client gives them (its configuration, hives, server list),
 * read and written in a layout given as a string: S string, I int, L long, B boolean, and (...)
 * a count followed by that many records of the layout in the brackets. A record is the list of
 * its values; a bracket's value is the list of its records.
 */
final class Fields
{
	static List<Object> read(WireReader in, String layout) throws IOException
	{
		List<Object> values = new ArrayList<Object>();
		for (int i = 0; i < layout.length(); i++)
		{
			switch (layout.charAt(i))
			{
			case 'S':
				values.add(in.readString());
				break;
			case 'I':
				values.add(Integer.valueOf(in.readInt()));
				break;
			case 'L':
				values.add(Long.valueOf(in.readLong()));
				break;
			case 'B':
				values.add(Boolean.valueOf(in.readBoolean()));
				break;
			default:
				String inner = group(layout, i);
				List<Object> records = new ArrayList<Object>();
				for (int n = in.readInt(); records.size() < n;)
					records.add(read(in, inner));
				values.add(records);
				i += inner.length() + 1;
				break;
			}
		}
		return values;
	}

	@SuppressWarnings("unchecked")
	static void write(WireWriter w, String layout, List<Object> values)
	{
		int v = 0;
		for (int i = 0; i < layout.length(); i++)
		{
			Object value = values.get(v++);
			switch (layout.charAt(i))
			{
			case 'S':
				w.writeString((String)value);
				break;
			case 'I':
				w.writeInt(((Integer)value).intValue());
				break;
			case 'L':
				w.writeLong(((Long)value).longValue());
				break;
			case 'B':
				w.writeBoolean(((Boolean)value).booleanValue());
				break;
			default:
				String inner = group(layout, i);
				List<Object> records = (List<Object>)value;
				w.writeInt(records.size());
				for (Object record : records)
					write(w, inner, (List<Object>)record);
				i += inner.length() + 1;
				break;
			}
		}
	}

	/** The layout inside the bracket that opens at the given position. */
	private static String group(String layout, int open)
	{
		int depth = 0;
		for (int i = open; i < layout.length(); i++)
		{
			if (layout.charAt(i) == '(')
				depth++;
			else if (layout.charAt(i) == ')' && --depth == 0)
				return layout.substring(open + 1, i);
		}
		throw new IllegalArgumentException("unbalanced layout " + layout);
	}

	private Fields()
	{
	}
}
