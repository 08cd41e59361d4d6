/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The server's own log (2031, 2046): one line for each command it carries out, for each error
 * it answers with and for each idle connection it drops, with its time.
 */
final class ServerLog
{
	// Levels, as the bits of the client's log modes.
	static final int MESSAGE = 1;
	static final int ERROR = 4;

	private final List<String> m_lines = new ArrayList<String>();
	private final List<Integer> m_levels = new ArrayList<Integer>();

	synchronized void add(int level, String text)
	{
		m_lines.add(time(System.currentTimeMillis()) + (level == ERROR ? "  Error    " : "  Message  ") + text + System.lineSeparator());
		m_levels.add(Integer.valueOf(level));
	}

	/** A time as the logs show it. */
	static String time(long millis)
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	/** The lines of the levels given as bits (1 messages, 2 warnings, 4 errors, 8 assertions). */
	synchronized String text(int levels)
	{
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < m_lines.size(); i++)
		{
			if ((m_levels.get(i).intValue() & levels) != 0)
				s.append(m_lines.get(i));
		}
		return s.toString();
	}
}
