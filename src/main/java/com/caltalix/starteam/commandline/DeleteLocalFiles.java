package com.caltalix.starteam.commandline;

import com.caltalix.starteam.Folder;
import com.caltalix.util.Assert;

import java.io.File;
import java.io.IOException;

/**
 * The DeleteLocalFiles class implements the StarTeamCmd
 * "delete-local" command.
 */
class DeleteLocalFiles extends CommonCommand
{

    /**
     * Create a new DeleteLocalFiles object.
     */
    DeleteLocalFiles()
    {
    }

    /**
     * The one line description for the "delete-local" command used by
     * the StarTeamCmd help command.
     *
     * @return The description of the <CODE>delete-local</CODE>
     * command.
     */
    String description()
    {
        return (Res.getString(ResIDs.DELETE_LOCAL_FILES_DESCRIPTION));
    }

    /**
     * Return the name of the command, which is "delete-local" for
     * DeleteLocalFiles.
     *
     * @return The name of the DeleteLocalFiles command.
     */
    String name()
    {
        return ("delete-local");
    }

    /**
     * An empty file list means every file, and both local files and server files are visited.
     * Deletion therefore happens in the per-file hooks, and processNoFiles asserts if reached.
     */
    boolean treatNoFilesAsAll()
    {
        return (true);
    }

    boolean iterateOnLocalFiles()
    {
        return (true);
    }

    boolean iterateOnServerFiles()
    {
        return (true);
    }

    boolean ignoreUserFileList()
    {
        return (false);
    }

    /**
     * Preform the operations required by the "delete-local" command
     * line option.
     *
     * @param args the command line arguments passed to StarTeamCmd.
     *
     * @exception IOException if the processing of some option involves
     * remote communication with the server and you get an error
     */
    int run(String[] args) throws IOException
    {
        setSpec(new CommonSpec(true, false));
        return (runCommand(args));
    }

    /**
     * Process a file which exists in the local file system but which
     * may or may not exist on the server.
     *
     * @param folder the parent directory in StarTeam
     * @param filePath the name of the file, with a relative path
     * if there is a parent directory.
     *
     * @exception IOException if there is an error deleting the file
     */
    void processLocalFile(Folder folder, String filePath) throws IOException
    {
        // The file path is resolved against the folder's working path. File.delete reports
        // failure, for example a missing or locked file, by returning false rather than throwing.
        // Each failure is only reported, and the remaining files are still processed.
        File localFile = new File(folder.getPath(), filePath);
        if (localFile.delete())
        {
            message(Res.formatKey(ResIDs.DELETE_LOCAL_FILES_DELETED_MSG, new Object[] { filePath }));
        }
        else
        {
            message(Res.formatKey(ResIDs.DELETE_LOCAL_FILES_UNABLE_TO_DELETE_MSG, new Object[] { filePath }));
        }
    }

    /**
     * Process a file which exists on the server.
     *
     * @param folder the parent directory in StarTeam
     * @param theFile the File object for the file
     *
     * @exception IOException if there is an error deleting the file
     */
    void processOneFile(Folder folder, com.caltalix.starteam.File theFile) throws IOException
    {
        // The server item's full name serves as the local path. A false result from
        // deleteLocalFile is reported as a message rather than thrown, so one failure does not
        // stop the run.
        File localFile = new File(theFile.getFullName());
        if (theFile.deleteLocalFile(localFile))
        {
            message(Res.formatKey(ResIDs.DELETE_LOCAL_FILES_DELETED_MSG, new Object[] { theFile.getName() }));
        }
        else
        {
            message(Res.formatKey(ResIDs.DELETE_LOCAL_FILES_UNABLE_TO_DELETE_MSG, new Object[] { theFile.getName() }));
        }
    }

    /**
     * Process all folders.  This method is not applicable for the
     * "delete-local" command and should never be called.
     */
    void processNoFiles()
    {
        Assert.internalError("DeleteLocalFiles.processNoFiles()");
    }
}
