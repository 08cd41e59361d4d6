/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The promotion model of a view: its properties (ID, Name, Description, created time and user)
 * and its promotion states in order, each with its properties and the view label it points at
 * (LabelID, -1 for none).
 */
final class PromotionModelState
{
	final Map<String, Object> m_properties = new LinkedHashMap<String, Object>();
	final List<Map<String, Object>> m_states = new ArrayList<Map<String, Object>>();

	/** The state with the given ID, or null. */
	Map<String, Object> state(int stateID)
	{
		for (Map<String, Object> s : m_states)
		{
			if (((Integer)s.get("ID")).intValue() == stateID)
				return s;
		}
		return null;
	}

	Map<String, Object> values()
	{
		Map<String, Object> v = new LinkedHashMap<String, Object>(m_properties);
		int[] ids = new int[m_states.size()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = ((Integer)m_states.get(i).get("ID")).intValue();
		v.put("StateCount", Integer.valueOf(ids.length));
		v.put("StateIDs", ids);
		return v;
	}
}
