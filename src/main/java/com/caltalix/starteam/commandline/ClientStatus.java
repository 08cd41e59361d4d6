/*
 * Implements the move-status command, which stores status info for each file on the server. run
 * installs the command-line spec and hands control to the inherited runCommand, which iterates
 * over server files only. preOperation stops the command early when the server's revision level
 * already has clients manage their status. Otherwise processOneFile asks each file to upgrade its
 * sync info and reports whether any status was stored.
 */
package com.caltalix.starteam.commandline;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.vts.comm.SystemRevisionNumbers;
import com.caltalix.util.Assert;

import java.io.IOException;

/**
 * The "move-status" command. It's used for manually storing status info
 * at a client.
 */
class ClientStatus extends CommonCommand
{
	String description()
	{
		return Res.getString(ResIDs.CLIENT_STATUS_DESCRIPTION);
	}
	
	String name()
	{
		return "move-status";
	}
	
	boolean treatNoFilesAsAll()
	{
		return true;
	}
	
	boolean iterateOnLocalFiles()
	{
		return false;
	}
	
	boolean iterateOnServerFiles()
	{
		return true;
	}

	boolean ignoreUserFileList()
	{
		return false;
	}
	
	int run(String[] args)
		throws IOException
	{
		// CommonSpec(true, false) allows file parameters but does not require them.
		setSpec(new CommonSpec(true, false));
		return runCommand(args);
	}

	protected void preOperation()
		throws IOException
	{
		// Exit out if the server already has clients manage their status

		if (SystemRevisionNumbers.isClientManagedStatus(getServer().getRevisionLevel()))
		{
			message(Res.getString(ResIDs.FILES_STORE_STATUS_LOCALLY_MSG));
			// This unchecked quit signal unwinds out of the command right after the message is
			// shown.
			throw new CommandLineQuitException();
		}
	}

	void processLocalFile(Folder fld, String localFileName)
		throws IOException
	{
		Assert.internalError("ClientStatus.processLocalFile()");
	}

	void processOneFile(Folder folder, File file)
		throws IOException
	{
		// The boolean result chooses which of two status texts fills the second slot of the
		// message.
		boolean upgradeStored = file.upgradeSyncInfo();
		message(Res.formatKey(ResIDs.CLIENT_STATUS_COMMAND_MSG,
			new Object[] {file.getName(),
			upgradeStored ? Res.getString(ResIDs.CLIENT_STATUS_STATUS_STORED) :
								Res.getString(ResIDs.CLIENT_STATUS_NO_STATUS_FOUND)}));
	}

	void processNoFiles()
	{
		Assert.internalError("ClientStatus.processNoFile()");
	}
}
