/*
 * Fetches the tip properties of one folder, given its ID, into a new Item_Data. fetch builds the
 * command for the server's folder type and runs it with the server's connection, session, view
 * session and project component IDs. It then returns what pop produced. push sends the folder and
 * view IDs followed by -1 for object ID and revision. pop creates the Item_Data, fills it through
 * a tip marshaler keyed at 0, then adds the dot notation from the history's current revision.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.HistoryInfo;
import com.caltalix.starteam.vts.pickle.PropertyInfo;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Command macro that fetches the tip properties of the folder
 * with the given ID.
 */
class Folder_Cmd_GetTipProperties extends CommandMacro
{
	//
	// CTOR section
	//

	private Folder_Cmd_GetTipProperties(Server server, View view, Type type, int folderID)
	{
		m_server = server;
		m_view = view;
		m_type = type;
		m_id = folderID;
	}

	public static Item_Data fetch(View view, int folderID )
	{
		Server server = view.getServer();
		Type folderType = server.typeForName( server.getTypeNames().FOLDER );
		Folder_Cmd_GetTipProperties cmd =
			new Folder_Cmd_GetTipProperties(
				server,
				view,
				folderType,
				folderID );
		cmd.execute(
			server.useConnection(),
			server.getSession().getID(),
			server.getViewSession(view).getID(),
			server.getComponentID(ServerComponentInfo.PROJECT));
		// m_itemData is assigned only in pop, so the returned value is the data read from the
		// reply during execute.
		return cmd.m_itemData;
	}

	protected boolean isRetrySupported()
	{
		return true;
	}

	protected void push(Command cmd) throws IOException
	{
		cmd.writeInt(m_id);
		cmd.writeInt(m_view.getViewID());

		// No specific object ID or revision is requested
		int objectID = -1;
		int revNumber = -1;
		cmd.writeInt(objectID);
		cmd.writeInt(revNumber);
	}

	protected void pop(Command cmd) throws IOException
	{
		// Unload the command
		m_itemData = new Item_Data(m_id, m_type.getData());
		PropertyInfo.readPropertyList(cmd);
		Hashtable tipResults = new Hashtable();
		tipResults.put(new Integer(0), m_itemData);
		VariantMatrix_Reader.read( cmd, new Folder_Tip_VariantMatrix_Marshaler( m_type, tipResults ) );
		m_history = HistoryInfo.read(cmd);
		// Same split as the revision command. Level 63 and up stores the dot notation by property
		// name, and older levels use the dedicated setter.
		if( m_server.getRevisionLevel() >= 63 )
			m_itemData.putByName(
				m_server.getPropertyNames().DOTNOTATION,
				m_history.CurrentRevision().getDotNotation() );
		else
			m_itemData.setDotNotation( (m_history.CurrentRevision().getDotNotation()) );
	}

	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}

	//
	// Attrib section
	//

	/**
	 * Command header
	 */
	private static final CommandRoute m_route =
		new CommandRoute(
			Integer.MIN_VALUE,
			0,
			10053,
			"PROJ_CMD_GET_FOLDER_PROPERTIES" );

	/**
	 * Server handle
	 */
	private Server m_server;

	// For fetching properties only.
	private View m_view;
	private Type m_type;
	private int m_id;

	// Results are placed here
	private Item_Data m_itemData;

	// Returned by the command
	private HistoryInfo m_history;
}
