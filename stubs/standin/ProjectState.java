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

/** A project: its properties and its views (the root view first). */
final class ProjectState
{
	final int m_id;
	final double m_createdTime;
	final int m_createdUserID;
	/** Name, Description, UseKeywords, KWFileExt, ProjectType, ... by name. */
	final Map<String, Object> m_properties = new LinkedHashMap<String, Object>();
	ViewState m_rootView;

	ProjectState(int id, double createdTime, int createdUserID)
	{
		m_id = id;
		m_createdTime = createdTime;
		m_createdUserID = createdUserID;
	}

	String getName()
	{
		return (String)m_properties.get("Name");
	}

	/** All views, depth-first from the root view. */
	List<ViewState> views()
	{
		List<ViewState> views = new ArrayList<ViewState>();
		m_rootView.collect(views);
		return views;
	}

	ViewState view(int viewID)
	{
		for (ViewState v : views())
		{
			if (v.m_id == viewID)
				return v;
		}
		throw StandInException.notFound("There is no view with ID " + viewID + " in project " + getName() + ".");
	}

	Map<String, Object> values()
	{
		Map<String, Object> v = new LinkedHashMap<String, Object>(m_properties);
		v.put("ID", Integer.valueOf(m_id));
		v.put("CreatedTime", Double.valueOf(m_createdTime));
		v.put("CreatedUserID", Integer.valueOf(m_createdUserID));
		v.put("DefaultViewID", Integer.valueOf(m_rootView.m_id));
		return v;
	}
}
