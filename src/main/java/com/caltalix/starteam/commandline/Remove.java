/*
 * Implements the "remove" command, which walks server files only and treats an empty file list as
 * all files. Each file is removed from the server, and the local copy is also deleted when the
 * DeleteLocalFile option is on. A message then reports each removed file. The local-file and
 * no-file callbacks report an internal error if called, since this command iterates only server
 * files.
 */
package com.caltalix.starteam.commandline;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Folder;
import com.caltalix.util.Assert;

import java.io.IOException;

class Remove extends CommonCommand
{
    String description()
    {
        return Res.getString(ResIDs.REMOVE_FILES_DESCRIPTION);
    }

    String name()
    {
        return "remove";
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

    int run( String[] args ) throws IOException
    {
        CommonSpec spec = new CommonSpec(true, false);
        spec.addOption(new Option("DeleteLocalFile", false));
        // View configuration options are removed from the spec, so they are not offered for this
        // command.
        spec.removeViewConfigOptions();

        setSpec(spec);
        return runCommand(args);
    }

    private boolean deleteLocal()
    {
        return getIsOptionOn("DeleteLocalFile");
    }

    void processLocalFile( Folder parentFolder, String fileName )
        throws IOException
    {
          Assert.internalError("Remove.processLocalFile()");
    }

    void processOneFile( Folder parentFolder, File file )
        throws IOException
    {
        // removeAndDeleteLocal also deletes the working copy; remove leaves it on disk.
        if (deleteLocal())
        {
            file.removeAndDeleteLocal();
        }
        else
        {
            file.remove();
        }

        message(Res.formatKey( 
            ResIDs.REMOVE_FILES_REMOVED_MSG, 
            new Object[] {file.getName()}));
    }

    void processNoFiles(){
        Assert.internalError("Remove.processNoFile()");
    }
}
