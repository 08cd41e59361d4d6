package com.caltalix.starteam.commandline;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Folder;
import com.caltalix.util.Assert;

import java.io.IOException;

/**
 * The "add-folder" command creates one server folder, named by -name, below the folder the
 * project specifier names. It takes no file names, so the work is done in processNoFiles.
 */
class AddFolder
  extends CommonCommand
{
  //---------------------------------------------------------------------------

  String description()
  {
    return Res.getString( ResIDs.ADD_FOLDER_DESCRIPTION );
  }

  //---------------------------------------------------------------------------

  String name()
  {
    return "add-folder";
  }

  //---------------------------------------------------------------------------

  boolean treatNoFilesAsAll()
  {
    return false;
  }

  //---------------------------------------------------------------------------

  boolean iterateOnLocalFiles()
  {
    return false;
  }

  //---------------------------------------------------------------------------

  boolean iterateOnServerFiles()
  {
    return false;
  }

  //---------------------------------------------------------------------------

  boolean ignoreUserFileList()
  {
    return true;
  }

  //---------------------------------------------------------------------------

  int run( String[] args )
    throws IOException
  {
    CommonSpec spec = new CommonSpec( false, false );
    spec.addOption( new Option( "FolderName", true ) );
    spec.addOption( new Option( "FolderDescription", false ) );

    // Only the one folder is created, in the view as it is now; no files or statuses are examined.
    spec.removeOption( "Recurse" );
    spec.removeOption( "StatusFilter" );
    spec.removeViewConfigOptions();
    setSpec( spec );
    return runCommand( args );
  }

  //---------------------------------------------------------------------------

  /**
   * No file names are taken, so the per-file hooks are never reached.
   */
  void processLocalFile( Folder folder, String name )
    throws IOException
  {
    Assert.internalError( "AddFolder.processLocalFile()" );
  }

  //---------------------------------------------------------------------------

  void processOneFile( Folder folder, File file )
    throws IOException
  {
    Assert.internalError( "AddFolder.processOneFile()" );
  }

  //---------------------------------------------------------------------------

  /**
   * A subfolder that already has the name is left as it is. The new folder's working directory
   * is its name below the parent's.
   */
  void processNoFiles()
    throws IOException
  {
    String folderName = getStringOption( "FolderName" );
    Folder[] subFolders = _Folder.getSubFolders();
    for ( int i = 0; i < subFolders.length; i++ )
    {
      if ( folderNameMatch( subFolders[i], folderName ) )
      {
        message( Res.formatKey( ResIDs.FOLDER_SKIPPED_MSG, new Object[] { folderName } ) );
        return;
      }
    }

    Folder newFolder = new Folder( _Folder, folderName, folderName );
    String description = getStringOption( "FolderDescription" );
    if ( description != null )
      newFolder.setDescription( description );
    newFolder.update();
    message( Res.formatKey( ResIDs.FOLDER_ADDED_MSG, new Object[] { folderName } ) );
  }

  //---------------------------------------------------------------------------
}
