package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * This is a macro for the PROJ_CMD_ADD_VIEW command which adds a new view to a
 * project.
 */
class View_Cmd_Create extends CommandMacro
{
// Static methods and members

// Member Variables

	boolean             m_bIsVariantView;
	boolean             m_bIsROView;
	String              m_name;
	String              m_description;
	int                 m_nRootFolderID;
	String              m_defaultWorkingFolder;
	ViewConfiguration  m_baseConfig;
	boolean             m_bIsFixed;
	boolean             m_bIsBranched;
	boolean            m_bUnused = false;
	int                 m_nID = -1;



// Operations

	/**
	 * Returns the view ID of the newly created view.
	 * <p>
	 * WARNING: Note that this should be called *after* calling
	 * <code>execute()</code>--otherwise, you will get an invalid, uninitialized
	 * view ID.
	 *
	 * @return The ID of the newly created view.
	 */
	public int getID() { return m_nID; }

	/**
	 * Retry follows the rules for edit commands.
	 */
    protected boolean isRetrySupported()
{
    	return isRetrySupportedForEditCommand();
	}

	protected void push(Command cmd)
		throws java.io.IOException
	{
		// This write order is the request layout for PROJ_CMD_ADD_VIEW and has to stay in step
		// with the server.
		cmd.writeBoolean(m_bIsVariantView);
		cmd.writeBoolean(m_bIsROView);
		cmd.writeString(m_name);
		cmd.writeString(m_description);
		cmd.writeInt(m_nRootFolderID);
		cmd.writeString(m_defaultWorkingFolder);
		// The base configuration must be non-null, because its fields are written inline here.
		m_baseConfig.writeGuts(cmd);
		cmd.writeBoolean(m_bIsFixed);
		cmd.writeBoolean(m_bIsBranched);
		// Always written as false.
		cmd.writeBoolean(m_bUnused);
	}

	protected void pop(Command cmd)
		throws IOException
	{
		// The reply carries only the new view ID; until then getID returns -1.
		m_nID = cmd.readInt();
	}

    protected CommandRoute getCommandRoute()
    {
    	return m_route;
   	}

	private static final CommandRoute
		m_route = new CommandRoute(Integer.MIN_VALUE,
			0,
			10091,
			"PROJ_CMD_ADD_VIEW");

// Constructors
	/**
	 * Instantiates a <code>View_Cmd_Create</code> macro object
	 * for the system-dependent StarTeam PROJ_CMD_ADD_VIEW command
	 * on the server.
	 *
	 * @param bIsVariant     Specifies whether to create a variant view.
	 * @param bIsROView      Specifies whether to create a read-only view.
	 * @param name           The unique name for the created view.
	 * @param description    A descriptive title for the new view.
	 * @param folderID       The root folder for this new view.
	 * @param wkDir          The view's default working folder.
	 * @param baseConfig     The base configuration for this view.
	 * @param bIsFixed       Is this view "snapshot" frozen?
	 * @param bIsBranched    Should the view be a branch view?
	 */
	public View_Cmd_Create(
	    boolean bIsVariant,
	    boolean bIsROView,
	    String name,
	    String description,
	    int folderID,
	    String wkDir,
	    ViewConfiguration baseConfig,
	    boolean bIsFixed,
	    boolean bIsBranched)
	{
		m_bIsVariantView = bIsVariant;
		m_bIsROView = bIsROView;
		m_name = name;
		m_description = description;
		m_nRootFolderID = folderID;
		m_defaultWorkingFolder = wkDir;
		m_baseConfig = baseConfig;
		m_bIsFixed = bIsFixed;
		m_bIsBranched = bIsBranched;
	}
}
