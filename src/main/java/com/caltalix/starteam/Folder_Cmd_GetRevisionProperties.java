/*
 * Sends a folder-properties request for an existing item and writes the reply straight into that
 * item. push sends the item and view IDs, then an object ID and revision number. pop reads the
 * property list and fills the item through a revision marshaler keyed at 0. It then reads the
 * history and stores the current revision's dot notation.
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
 * Command macro that delegates data population to the folder item
 * specified.
 */
class Folder_Cmd_GetRevisionProperties extends CommandMacro
{
	//
	// CTOR section
	//

	public Folder_Cmd_GetRevisionProperties(
		Item item, Hashtable resultsHash, TypedResource_Marshaler dataMarshaler)
	{
		m_item = item;
		m_pidToProperties = resultsHash;
	}

	protected boolean isRetrySupported()
	{
		return true;
	}

	protected void push(Command cmd) throws IOException
	{
		cmd.writeInt(m_item.getItemID());
		cmd.writeInt(m_item.getView().getViewID());

		// Figure out object ID and rev to fetch
		int objectID = -1;
		// Both values stay -1 unless the item already holds both of them, so a missing value or a
		// NoSuchPropertyException still sends a request of four ints.
		int revNumber = -1;
		try
		{
			PropertyNames pn = m_item.getPropertyNames();
			if( m_item.hasValues( new String[] { pn.OBJECT_ID, pn.REVISION_NUMBER } ) )
			{
				objectID = m_item.getInt(pn.OBJECT_ID);
				revNumber = m_item.getInt(pn.REVISION_NUMBER);
			}
		}
		catch (NoSuchPropertyException ignore)
		{
		}

		cmd.writeInt(objectID);
		cmd.writeInt(revNumber);
	}

	protected void pop(Command cmd) throws IOException
	{
		// Unload the command
		PropertyInfo.readPropertyList(cmd);
		Hashtable results = new Hashtable();
		// The marshaler's startItem always looks up key 0, so every matrix row lands on this one
		// item.
		results.put(new Integer(0), m_item);
		VariantMatrix_Reader.read( cmd, new Folder_Revision_VariantMatrix_Marshaler( m_item.getType(), results ) );
		m_history = HistoryInfo.read(cmd);
		// At server revision level 63 or above the dot notation is stored as a replica property
		// value. Below that it goes through the Folder setter, which needs m_item to be a Folder.
		if( m_item.getServer().getRevisionLevel() >= 63 )
		{
			m_item.initializeReplicaValue(
				m_item.getServer().getPropertyNames().DOTNOTATION,
				m_history.CurrentRevision().getDotNotation() );
		} else
			((Folder)m_item).setDotNotation( m_history.CurrentRevision().getDotNotation() );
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

	// For fetching properties only.
	private Item m_item;
	private Hashtable m_pidToProperties;

	// Returned by the command
	private HistoryInfo m_history;
}
