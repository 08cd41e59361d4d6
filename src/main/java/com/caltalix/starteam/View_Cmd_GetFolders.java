package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.PropertyInfo;

import java.io.IOException;
import java.util.Hashtable;

/**
* This is a macro for the PROJ_CMD_GET_FOLDERS command
* which gets the complete folder hierarchy for a view.
*/
class View_Cmd_GetFolders extends CmdMacroProjectSpecificCommand
{
	// Static methods and members

	public static Folder execute(Server server, View view, Hashtable props)
	{
		// Returns the root of the whole tree; the reader builds each folder using the view and
		// props given here.
		View_Cmd_GetFolders cmdGetFolders = new View_Cmd_GetFolders(server, view, new FolderTreeReaderImpl(server, view, props));
		cmdGetFolders.execute();
		return cmdGetFolders.getRootFolder();
	}


	// Member Variables

	private PropertyInfo[] m_propertyInfos = null;
	private View m_view = null;
	private Folder m_rootFolder;
	private FolderTreeReaderImpl m_reader;


	// Operations

	public Folder getRootFolder()
	{
		return m_rootFolder;
	}


	/**
	* Reading the folder tree can always be retried.
	*/
	protected boolean isRetrySupported()
	{
		return true;
	}


	protected void push(Command cmd) throws java.io.IOException
	{
	}


	protected void pop(Command cmd) throws IOException
	{
		// A leading int comes before the tree and is read only to move past it.
		cmd.readInt();

		// start and end bracket the whole tree read; end is not reached if reading throws.
		m_reader.start();
		m_rootFolder = readFolderTree(cmd, m_reader);
		m_reader.end();
	}


	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}


	/**
	* Recursively reads a folder and its children
	*/
	private Folder readFolderTree(Command cmd, FolderTreeReaderImpl reader) throws IOException
	{
		// The tree arrives in preorder as a folder, its child count, then each child's subtree.
		// For a root with two leaf children that is folder, 2, folder, 0, folder, 0.
		Folder folder = reader.readFolder(cmd);
		int nChildren = cmd.readInt();
		// A negative count throws NegativeArraySizeException.
		Folder[] children = new Folder[nChildren];

		for (int i = 0; i < nChildren; i++)
		{
			children[i] = readFolderTree(cmd, reader);
		}

		// Children are attached only after all of their descendants have been read.
		reader.setChildren(folder,  children);
		return folder;
	}


	private static final CommandRoute
		m_route = new CommandRoute(Integer.MIN_VALUE,
			0,
			10021,
			"PROJ_CMD_GET_FOLDERS");


	// Constructors

	/**
	* Instantiates a <code>View_Cmd_GetFolders</code> macro object
	* for the system-dependent StarTeam PROJ_CMD_GET_FOLDERS command
	* on the server.
	*
	*/
	public View_Cmd_GetFolders(Server server, View view, FolderTreeReaderImpl reader)
	{
		super(server, view);
		m_reader = reader;
	}
}
