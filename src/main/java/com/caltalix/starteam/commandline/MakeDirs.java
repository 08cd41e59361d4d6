/*
 * Creates local directories that mirror the project's folder tree, without touching any files. The
 * iteration hooks are set to skip both local and server files, so the file callbacks are empty.
 * processFolder creates the folder's directory with createFolder and then recurses depth-first
 * into subfolders when asked. A failed create or a plain file in the way goes to confirm, a
 * CommandLineQuitException is passed up, and any other error is reported while the walk goes on.
 */
package com.caltalix.starteam.commandline;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Folder;

import java.io.IOException;

class MakeDirs
  extends CommonCommand
{
  //---------------------------------------------------------------------------
  
  public String description()
  {
    return Res.getString(ResIDs.MAKE_DIRS_DESCRIPTION);
  }

  //---------------------------------------------------------------------------
  
  public String name()
  {
    return "local-mkdir";
  }

  //---------------------------------------------------------------------------

  public boolean treatNoFilesAsAll()
  {
    return true;
  }

  //---------------------------------------------------------------------------

  public boolean iterateOnLocalFiles()
  {
    return false;
  }

  //---------------------------------------------------------------------------

  public boolean iterateOnServerFiles()
  {
    return false;
  }

  //---------------------------------------------------------------------------

  public boolean ignoreUserFileList()
  {
    return true;
  }

  //---------------------------------------------------------------------------

  public int run(String[] args)
    throws IOException
  {
    CommandLineSpec spec = new CommonSpec(false, false);
    // StatusFilter is removed because this command never looks at file status.
    spec.removeOption("StatusFilter");
    setSpec(spec);
    return runCommand(args);
  }

  //---------------------------------------------------------------------------

  public void processLocalFile(Folder folder, String name)
    throws IOException
  {
  }

  //---------------------------------------------------------------------------

  public void processOneFile(Folder folder, File file)
    throws IOException
  {
  }

  //---------------------------------------------------------------------------

  private void createFolder(Folder folder)
    throws IOException
  {
    try
    {
      // The folder's own path is used as the local directory path.
      String folderPath = folder.getPath();
      java.io.File lfolder =
        new java.io.File(folderPath);
      if (!lfolder.exists())
      {
        // The boolean from mkdirs is ignored; success is judged by whether a directory exists
        // afterwards.
        lfolder.mkdirs();
        if (lfolder.isDirectory())
          message(Res.formatKey(ResIDs.MAKE_DIRS_FOLDER_CREATED_MSG,
                                new Object[] {folder.getName(), folderPath}));
        else
        {
          confirm(Res.formatKey(ResIDs.MAKE_DIRS_UNABLE_TO_CREATE_ERROR_MSG,
                                new Object[] {folderPath}));
        }
      }
      else
      {
        // An existing directory needs no action and prints nothing; only a non-directory in the
        // way is reported.
        if (!lfolder.isDirectory())
          confirm(Res.formatKey(ResIDs.MAKE_DIRS_FILE_ALREADY_EXISTS_ERROR_MSG,
                                new Object[] {folderPath}));
      }
    }
    catch (CommandLineQuitException e)
    {
      // This catch comes before the Throwable catch so a quit request is not swallowed by
      // reportError and stops the command.
      throw e;
    }
    catch (Throwable e)
    {
      // After reporting, createFolder returns normally, so processFolder still goes on to the
      // subfolders.
      reportError(e);
    }
  }

  //---------------------------------------------------------------------------

  public void processFolder(Folder folder, boolean recurse)
    throws IOException
  {
    createFolder(folder);
    // Without recurse only the given folder is created.
    if (!recurse)
      return;
    Folder[] subFolders = folder.getSubFolders();
    // Preorder walk: each parent directory is handled before its children.
    for (int i = 0, count = subFolders.length; i < count; ++i)
    {
      Folder subFolder = subFolders[i];
      processFolder(subFolder, recurse);
    }
  }

  //---------------------------------------------------------------------------

  public void processNoFiles()
  {
  }

  //---------------------------------------------------------------------------
}
