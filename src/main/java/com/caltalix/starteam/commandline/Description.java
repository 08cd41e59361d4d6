package com.caltalix.starteam.commandline;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Folder;
import com.caltalix.util.Assert;

import java.io.IOException;

/**
 * The Description class implements the StarTeamCmd "dsc" command.
 */
class Description extends CommonCommand
{

    /**
     * Create a new Description object.
     */
    Description()
    {
    }

    /**
     * The one line description for the "dsc" command used by the
     * StarTeamCmd help command.
     *
     * @return The description of the <CODE>dsc</CODE> command.
     */
    String description()
    {
        return (Res.getString(ResIDs.SET_DESCRIPTION_DESCRIPTION));
    }

    /**
     * Return the name of the command, which is "dsc" for
     * Description.
     *
     * @return The name of the Description command.
     */
    String name()
    {
        return ("dsc");
    }

    /**
     * Only server files are visited, since a description belongs to a server item; local-only
     * files are never passed in. An empty file list means every file.
     */
    boolean treatNoFilesAsAll()
    {
        return (true);
    }

    boolean iterateOnLocalFiles()
    {
        return (false);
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
     * Preform the operations required by the "dsc" command line
     * option.
     *
     * @param args the command line arguments passed to StarTeamCmd.
     *
     * @exception IOException if the processing of some option involves
     * remote communication with the server and you get an error
     */
    int run(String[] args) throws IOException
    {
        CommonSpec cs = new CommonSpec(true, false);
        cs.addOption(new Option("Desc", true));
        // View configuration options are removed, so descriptions are always written to the view's
        // current items.
        cs.removeViewConfigOptions();
        setSpec(cs);
        return (runCommand(args));
    }

    /**
     * Return the value of the "-Desc" argument.
     *
     * @return The description supplied after the "-Desc" command line
     * option.
     */
    private String getDescription()
    {
        return (getStringOption("Desc"));
    }

    /**
     * Process a file which exists in the local file system but which
     * may or may not exist on the server.  This method is not
     * applicable for the "dsc" command and should never be called.
     *
     * @param folder the parent directory in StarTeam
     * @param filePath the name of the file, with a relative path
     * if there is a parent directory.
     *
     * @exception IOException if there is an error changing
     *  the description.
     */
    void processLocalFile(Folder folder, String filePath) throws IOException
    {
        Assert.internalError("Description.processLocalFile()");
    }

    /**
     * Process a file which exists on the server.
     *
     * @param folder the parent directory in StarTeam
     * @param theFile the File object for the file
     *
     * @exception IOException if there is an error changing the
     * description.
     */
    void processOneFile(Folder folder, File theFile) throws IOException
    {
        // The same -Desc text is applied to every selected file. The change is not saved until
        // update; the message follows only if update returns without an exception.
        theFile.setDescription(getDescription());
        theFile.update();
        message(Res.formatKey(ResIDs.SET_DESCRIPTION_SET_MSG, new Object[] { theFile.getName() }));
    }

    /**
     * Process all folders.  This method is not applicable for the "dsc"
     * command and should never be called.
     *
     * @exception IOException if there is an error changing the
     * description.
     */
    void processNoFiles() throws IOException
    {
        Assert.internalError("Description.processNoFile()");
    }
}
