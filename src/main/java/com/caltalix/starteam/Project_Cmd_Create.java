/*
 * Sends a request that creates a project with its initial view configuration and folder tree, then
 * reads back a connection ID, component GUIDs and the new project ID. push writes the scalar
 * fields in a fixed order, followed by the folder tree flattened in preorder into two parallel
 * lists: all folder names first, then all child counts.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.util.Assert;
import com.caltalix.util.GUID;

import java.io.IOException;
import java.util.Vector;

class Project_Cmd_Create extends CommandMacro
	{
    private static final CommandRoute m_route = new CommandRoute(1073741824, 0, 1011 , "SRVR_CMD_PROJECT_LOGIN");
	
	GUID m_ClientID;
	String m_ProjectName;
	int m_nViewID;
	ViewConfiguration m_Config;
	String m_Description;
	int m_nCompaction = 0;
	int m_nEncryption = 0;
	boolean m_bUseMail = false;
	String m_RootDirectory;
	int m_nProjectType = 0;
	String m_ConfigSource1;
	String m_ConfigSource2;
	Folder m_FolderTree;

	int m_nConnectID;
	GUID[] m_ComponentGuids;
	int m_ID;

	/**
	 * These results are filled by pop, so they are only meaningful after the command has executed.
	 */
	public int getConnectID()
		{
		return m_nConnectID;
		}

	public GUID[] getComponentGuids()
		{
		return m_ComponentGuids;
		}

	public int getProjectID()
		{
		return m_ID;
		}

	protected boolean isRetrySupported()
		{
		return isRetrySupportedForEditCommand();
		}
        
    protected void push(Command cmd) throws IOException
    	{
		cmd.writeGUID(m_ClientID);
		cmd.writeString(m_ProjectName);
		cmd.writeInt(m_nViewID);
		m_Config.writeGuts(cmd);
		cmd.writeBoolean(true);
		cmd.writeString(m_Description);
		cmd.writeInt(m_nCompaction);
		cmd.writeInt(m_nEncryption);
		cmd.writeBoolean(m_bUseMail);
		cmd.writeString(m_RootDirectory);
		cmd.writeInt(m_nProjectType);
		cmd.writeString(m_ConfigSource1);
		cmd.writeString(m_ConfigSource2);

		// recurse the folder tree
		Vector folderNames = new Vector();
		Vector childCounts = new Vector();
		// Preorder example: a root with children A and B, where A has child C, gives names [root,
		// A, C, B] and counts [2, 1, 0, 0].
		getNamesAndCounts(m_FolderTree, folderNames, childCounts);
		// Both lists grow by one entry per folder in getNamesAndCounts, so their sizes must match.
		if(folderNames.size() != childCounts.size())
			Assert.internalError("Project_Cmd_Create.push(), folderNames.size()=" + folderNames.size() + ", childCounts.size()=" + childCounts.size());

		// write folder stuff
		cmd.writeInt(folderNames.size());
		for(int i = 0; i < folderNames.size(); i++)
			cmd.writeString((String)folderNames.elementAt(i));
		cmd.writeInt(childCounts.size());
		for(int i = 0; i < childCounts.size(); i++)
			cmd.writeInt(((Integer)childCounts.elementAt(i)).intValue());
		}

    protected void pop(Command cmd) throws IOException
    	{
		// The reply is read in a fixed order: connection ID, component GUIDs, project ID, then one
		// more int that is read and discarded to consume the reply.
		m_nConnectID = cmd.readInt();
		m_ComponentGuids = cmd.readGUIDArray();
		m_ID = cmd.readInt();
		cmd.readInt();
    	}

	// Support procedures
    private void getNamesAndCounts(Folder f, Vector folderNames, Vector childCounts) throws IOException
    	{
    	folderNames.addElement(f.getName());
    	childCounts.addElement(new Integer(f.getSubFolderCount()));
    	
    	Folder[] subFolders = f.getSubFolders();
    	for(int i = 0; i < subFolders.length; i++)
    		getNamesAndCounts(subFolders[i], folderNames, childCounts);
		}

	protected CommandRoute getCommandRoute()
		{
		return m_route;
		}

	public Project_Cmd_Create(GUID clientID, String strProjectName, int nViewID, ViewConfiguration config, String strDescription, int nCompaction, int nEncryption, boolean bUseMail, String strRootDirectory, int nProjectType, String strXMLSource, String strXMLSourceAlternate, Folder folderTree)
		{
		m_ClientID = clientID;
		m_ProjectName = strProjectName;
		m_nViewID = nViewID;
		m_Config = config;
		m_Description = strDescription;
		m_nCompaction = nCompaction;
		m_nEncryption = nEncryption;
		m_bUseMail = bUseMail;
		m_RootDirectory = strRootDirectory;
		m_nProjectType = nProjectType;
		m_ConfigSource1 = strXMLSource;
		m_ConfigSource2 = strXMLSourceAlternate;
		m_FolderTree = folderTree;
		}
	}
