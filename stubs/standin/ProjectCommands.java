/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Projects and views: the project list, a project's views, opening and closing a view (view
 * session), creating a project, adding a view, and reading and setting project and view
 * properties.
 */
final class ProjectCommands
{
	static void register(CommandTable t)
	{
		t.register(CommandTable.SERVER, 1001, "SRVR_CMD_GET_PROJECT_LIST", ProjectCommands::projectList);
		t.register(CommandTable.SERVER, 1002, "SRVR_CMD_GET_PROJECT_VIEWS", ProjectCommands::projectViews);
		t.register(CommandTable.SERVER, 1052, "SRVR_CMD_PROJECT_OPEN", ProjectCommands::projectOpen);
		t.register(CommandTable.SERVER, 1053, "SRVR_CMD_PROJECT_CLOSE", ProjectCommands::projectClose);
		t.register(CommandTable.SERVER, 1011, "SRVR_CMD_PROJECT_LOGIN", ProjectCommands::createProject);
		t.register(CommandTable.SERVER, 10085, "PROJ_CMD_GET_PROJECT_PROPERTIES", ProjectCommands::getProjectProperties);
		t.register(CommandTable.SERVER, 10086, "PROJ_CMD_SET_PROJECT_PROPERTIES", ProjectCommands::setProjectProperties);
		t.register(CommandTable.SERVER, 10093, "PROJ_CMD_GET_VIEW_PROPERTIES", ProjectCommands::getViewProperties);
		t.register(CommandTable.SERVER, 10091, "PROJ_CMD_ADD_VIEW", ProjectCommands::addView);
		t.register(CommandTable.SERVER, 10094, "PROJ_CMD_SET_VIEW_PROPERTIES", ProjectCommands::setViewProperties);
		t.register(CommandTable.SERVER, 10095, "PROJ_CMD_DELETE_VIEW", ProjectCommands::deleteView);
		t.register(CommandTable.SERVER, 10083, "PROJ_CMD_DELETE_PROJECT", ProjectCommands::deleteProject);
	}

	/** 1001: project names and IDs. */
	private static void projectList(Call c)
	{
		c.session();
		List<ProjectState> projects = c.m_repository.projects();
		c.m_out.writeInt(projects.size());
		for (ProjectState p : projects)
			c.m_out.writeString(p.getName());
		c.m_out.writeInt(projects.size());
		for (ProjectState p : projects)
			c.m_out.writeInt(p.m_id);
	}

	/**
	 * 1002: project ID. Reply: the views depth-first from the root view (IDs, names,
	 * descriptions, child counts).
	 */
	private static void projectViews(Call c) throws IOException
	{
		c.session();
		ProjectState project = c.m_repository.project(c.m_in.readInt());
		List<ViewState> views = project.views();
		int n = views.size();
		int[] ids = new int[n];
		String[] names = new String[n];
		String[] descriptions = new String[n];
		int[] childCounts = new int[n];
		for (int i = 0; i < n; i++)
		{
			ViewState v = views.get(i);
			ids[i] = v.m_id;
			names[i] = v.m_name;
			descriptions[i] = v.m_description;
			childCounts[i] = v.m_children.size();
		}
		c.m_out.writeIntArray(ids);
		c.m_out.writeStringArray(names);
		c.m_out.writeStringArray(descriptions);
		c.m_out.writeIntArray(childCounts);
	}

	/** A view configuration: type, then a label ID, a time or a promotion state ID. */
	static double[] readViewConfiguration(WireReader in) throws IOException
	{
		int type = in.readInt();
		double value = 0.0;
		if (type == ViewSession.CONFIG_LABEL || type == ViewSession.CONFIG_PROMOTION)
			value = in.readInt();
		else if (type == ViewSession.CONFIG_TIME)
			value = in.readDouble();
		else if (type != ViewSession.CONFIG_TIP)
			throw StandInException.badRequest("Unknown view configuration type " + type + ".");
		return new double[] { type, value };
	}

	/**
	 * 1052: client GUID, project ID, view ID, configuration (the tip, a label or a time). Reply:
	 * the view session ID and the component GUIDs.
	 */
	private static void projectOpen(Call c) throws IOException
	{
		Session session = c.session();
		c.m_in.readGuid();
		int projectID = c.m_in.readInt();
		int viewID = c.m_in.readInt();
		double[] config = readViewConfiguration(c.m_in);
		ViewSession vs = c.m_repository.openView(session, projectID, viewID, (int)config[0], config[1]);
		c.m_out.writeInt(vs.m_id);
		writeComponentGuids(c.m_out);
	}

	private static void writeComponentGuids(WireWriter w)
	{
		w.writeInt(1);
		w.writeGuid(Catalog.FILE_COMPONENT);
	}

	/** 1053: client GUID, view session ID. */
	private static void projectClose(Call c) throws IOException
	{
		Session session = c.session();
		c.m_in.readGuid();
		c.m_repository.closeView(session, c.m_in.readInt());
	}

	/**
	 * 1011 (project create): client GUID, name, view ID (-1), view configuration, true,
	 * description, compaction, encryption, mail, root directory, project type, two
	 * configuration sources, the folder tree (names depth-first, then child counts; the first is
	 * the root folder). Reply: a view session on the new root view, the component GUIDs, the
	 * project ID and one more int.
	 */
	private static void createProject(Call c) throws IOException
	{
		Session session = c.session();
		WireReader in = c.m_in;
		in.readGuid();
		String name = in.readString();
		in.readInt();
		readViewConfiguration(in);
		in.readBoolean();
		Map<String, Object> properties = new LinkedHashMap<String, Object>();
		properties.put("Name", name);
		properties.put("Description", in.readString());
		properties.put("Compaction", Integer.valueOf(in.readInt()));
		properties.put("Encryption", Integer.valueOf(in.readInt()));
		properties.put("Mail", Integer.valueOf(in.readBoolean() ? 1 : 0));
		String rootDirectory = in.readString();
		properties.put("ProjectType", Integer.valueOf(in.readInt()));
		properties.put("ConfigSource1", in.readString());
		properties.put("ConfigSource2", in.readString());
		String[] folderNames = in.readStringArray();
		int[] childCounts = in.readIntArray();
		ProjectState project = c.m_repository.createProject(session.m_userID, properties, rootDirectory, folderNames, childCounts);
		ViewSession vs = c.m_repository.openView(session, project.m_id, project.m_rootView.m_id, ViewSession.CONFIG_TIP, 0.0);
		c.m_out.writeInt(vs.m_id);
		writeComponentGuids(c.m_out);
		c.m_out.writeInt(project.m_id);
		c.m_out.writeInt(project.m_rootView.m_id);
	}

	/** 10085: the open view's project. Reply: no property infos, a one-row matrix. */
	private static void getProjectProperties(Call c)
	{
		ProjectState project = c.viewSession().m_view.m_project;
		c.m_out.writeInt(0);
		Matrix.writeOne(c.m_out, c.catalog().get(Catalog.PROJECT), project.m_id, project.values());
	}

	/** 10086: a one-row matrix of project properties for the open view's project. */
	private static void setProjectProperties(Call c) throws IOException
	{
		ProjectState project = c.viewSession().m_view.m_project;
		List<Matrix.Row> rows = Matrix.read(c.m_in, c.catalog().get(Catalog.PROJECT));
		for (Matrix.Row row : rows)
			c.m_repository.setProjectProperties(project, row.m_values);
	}

	/**
	 * 10091 (in the parent view's session): variant, read-only, name, description, root folder ID
	 * (-1 for a new root), working folder, configuration, whether the configuration is fixed,
	 * whether all items branch at once, and an unused flag. Reply: the new view's ID.
	 */
	private static void addView(Call c) throws IOException
	{
		ViewSession vs = c.viewSession();
		WireReader in = c.m_in;
		boolean variant = in.readBoolean();
		boolean readOnly = in.readBoolean();
		String name = in.readString();
		String description = in.readString();
		int rootFolderID = in.readInt();
		String workingFolder = in.readString();
		double[] config = readViewConfiguration(in);
		in.readBoolean();
		boolean branchAll = in.readBoolean();
		in.readBoolean();
		ViewState view = c.m_repository.addView(vs.m_view, c.userID(), variant, readOnly, name, description, rootFolderID, workingFolder, (int)config[0], config[1], branchAll);
		c.m_out.writeInt(view.m_id);
	}

	/** 10093: the open view. Reply: no property infos, a one-row matrix. */
	private static void getViewProperties(Call c)
	{
		ViewState view = c.viewSession().m_view;
		c.m_out.writeInt(0);
		Matrix.writeOne(c.m_out, c.catalog().get(Catalog.VIEW), view.m_id, view.values());
	}

	/** 10094: a one-row matrix of the open view's changed properties (name, description, working folder). */
	private static void setViewProperties(Call c) throws IOException
	{
		ViewState view = c.viewSession().m_view;
		for (Matrix.Row row : Matrix.read(c.m_in, c.catalog().get(Catalog.VIEW)))
			c.m_repository.setViewProperties(view, row.m_values);
	}

	/** 10095: removes the open view. */
	private static void deleteView(Call c)
	{
		c.m_repository.removeView(c.viewSession().m_view);
	}

	/** 10083: removes the open view's project with all its views. */
	private static void deleteProject(Call c)
	{
		c.m_repository.removeProject(c.viewSession().m_view.m_project);
	}

	private ProjectCommands()
	{
	}
}
