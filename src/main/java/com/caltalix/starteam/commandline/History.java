/*
 * Implements the hist command, which prints the revision history of each server file. run installs
 * a CommonSpec and hands off to runCommand. processOneFile writes a header with the name,
 * description, locker and status, then one block per history entry, then a closing rule. The
 * local-file and no-file callbacks only raise internal errors.
 */
package com.caltalix.starteam.commandline;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Status;
import com.caltalix.starteam.User;
import com.caltalix.util.Assert;

import java.io.IOException;

class History
	extends CommonCommand
{
	//--------------------------------------------------------------------------

	String description()
	{
		return Res.getString( ResIDs.HISTORY_DESCRIPTION );
	}

	//--------------------------------------------------------------------------

	String name()
	{
		return "hist";
	}

	//--------------------------------------------------------------------------

	boolean treatNoFilesAsAll()
	{
		return true;
	}

	//--------------------------------------------------------------------------

	boolean iterateOnLocalFiles()
	{
		return false;
	}

	//--------------------------------------------------------------------------

	boolean iterateOnServerFiles()
	{
		return true;
	}

	//--------------------------------------------------------------------------

	boolean ignoreUserFileList()
	{
		return false;
	}

	//--------------------------------------------------------------------------

	int run( String szArguments[] ) throws IOException
	{
		setSpec( new CommonSpec( true, false ) );
		return runCommand( szArguments );
	}

	//--------------------------------------------------------------------------

	void processLocalFile( Folder folder, String szFilePath ) throws IOException
	{
		Assert.internalError( "History.processLocalFile()" );
	}

	//--------------------------------------------------------------------------

	void processOneFile( Folder folder, File file ) throws IOException
	{
		// The history is fetched before any output, so a failure there prints nothing for this
		// file.
		Item aHistory[] = file.getHistory();

		message( Res.formatKey( ResIDs.HISTORY_HISTORY_FOR_MSG, new Object[]{file.getName()} ) );
		message( Res.formatKey( ResIDs.HISTORY_DESCRIPTION_MSG, new Object[]{file.getDescription()} ) );

		// The locker id is looked up as a user; when no user is found, an empty name is printed.
		User user = file.getServer().getUser( file.getLocker() );
		message( Res.formatKey( ResIDs.HISTORY_LOCKED_BY_MSG, new Object[]{( user == null ) ? "" : user.getName()} ) );

		message( Res.formatKey( ResIDs.HISTORY_STATUS_MSG, new Object[]{Status.name( file.getStatus() )} ) );
		// Entries print in the order getHistory returns them, and each is cast to File.
		for ( int i = 0; i < aHistory.length; i++ )
		{
			File historyEntry = (File) aHistory[i];
			// The user variable is reused for each author; an unknown author prints the
			// HISTORY_UNKNOWN text instead of failing.
			user = file.getServer().getUser( historyEntry.getModifiedBy() );
			message( "----------------------------" );
			message( Res.formatKey( ResIDs.HISTORY_REVISION_INFO_MSG, new Object[]{new Integer( historyEntry.getViewVersion() ), historyEntry.getView().getName(), historyEntry.getDotNotation()} ) );
			message( Res.formatKey( ResIDs.HISTORY_AUTHOR_INFO_MSG, new Object[]{( ( user != null ) ? user.getName() : Res.getString( ResIDs.HISTORY_UNKNOWN ) ), historyEntry.getModifiedTime()} ) );
			String szComment = historyEntry.getComment();
			// A null or empty comment is skipped together with the blank line that would otherwise
			// follow it.
			if ( szComment != null && szComment.length() != 0 )
			{
				message( szComment );
				message( "" );
			}
		}
		// A closing rule and a blank line end one file's history, keeping consecutive files apart.
		message( "=============================================================================" );
		message( "" );
	}

	//--------------------------------------------------------------------------

	private String padRight( String szIn, int newlen )
	{
		return szIn + pad( newlen - szIn.length() );
	}

	//--------------------------------------------------------------------------
	private String padLeft( String szIn, int newlen )
	{
		return pad( newlen - szIn.length() ) + szIn;
	}

	//--------------------------------------------------------------------------
	private String pad( int newlen )
	{
		// A non-positive count gives an empty string, so padRight and padLeft return input longer
		// than newlen unchanged. Example: padLeft("7", 3) gives two spaces followed by 7.
		if ( newlen <= 0 )
			return "";

		StringBuffer sb = new StringBuffer();

		for ( int i = 0; i < newlen; i++ )
			sb.append( " " );
		return sb.toString();
	}

	//--------------------------------------------------------------------------

	void processNoFiles()
	{
		Assert.internalError( "History.processNoFile()" );
	}

	//--------------------------------------------------------------------------
}
