package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * Moves a single folder under a new parent folder.
 */
class CmdMoveFolder extends CmdMacroProjectSpecificCommand 
{
	protected static final CommandRoute 
		m_route = new CommandRoute(Integer.MIN_VALUE, 0,
			10025, "PROJ_CMD_MOVE_FOLDER");
	private Server m_server						= null;
	private Folder m_folder					= null;
	private Folder m_newParentFolder = null;
	
	protected CommandRoute getCommandRoute()
	{ 
		return m_route; 
	}
	protected boolean isRetrySupported()
	{
		return isRetrySupportedForEditCommand();
	}
	
	protected void push(Command command) throws IOException
	{
		// The view comes from the folder being moved. Server and view for routing come from the
		// target parent.
		View view = m_folder.getView();

		command.writeGUID(m_folder.getServer().getRepositoryID());
		command.writeInt(view.getViewID());
		view.getConfiguration().writeGuts(command);

		// The folder being moved must have a parent folder. Order is old parent, folder, then new
		// parent.
		command.writeInt(m_folder.getParentFolder().getItemID());
		command.writeInt(m_folder.getItemID());
		command.writeInt(m_newParentFolder.getItemID());
		// Servers at revision 69 or above get a trailing boolean. Lower revisions get none, so
		// payload length depends on the revision level.
		if (m_server.getRevisionLevel() >= 69)
			command.writeBoolean(false);		
	}
	
	protected void pop(Command command) throws IOException
	{
	}
	
	/**
	Creates a command that moves a folder under a new parent folder.
	@param folder - Specifies the folder to move.
	@param targetParentFolder - Specifies the target parent folder. 
	*/
	public CmdMoveFolder(Folder folder, Folder targetParentFolder)
	{
		super(targetParentFolder.getServer(), targetParentFolder.getView());

		m_server = targetParentFolder.getServer();
		m_folder = folder;
		m_newParentFolder = targetParentFolder;
	}
}
