/*
 * Implements the "update-status" command. run registers the AutoEOL, SendContents and Verbose
 * options, installs the spec and hands control to runCommand, which calls processOneFile for each
 * file it visits. Each file's status is refreshed, and a message is printed when the status
 * changed or Verbose is on.
 */
package com.caltalix.starteam.commandline;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Status;
import com.caltalix.util.Assert;

import java.io.IOException;

class UpdateStatus extends CommonCommand
{
    String description()
    {
        return Res.getString(ResIDs.UPDATE_STATUS_DESCRIPTION);
    }

    String name()
    {
        return "update-status"; //! I18N;
    }

    /**
     * These flags ask for all files when none are named, and for server files rather than local
     * ones.
     */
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

    int run(String[] argList) throws IOException
    {
        CommandLineSpec spec = new CommonSpec(true, false);
        spec.addOption(new AutoEOLOption("AutoEOL"));
        spec.addOption(new Option("SendContents", false));
        spec.addOption(new Option("Verbose", false));

        // The spec must be installed before runCommand, because the option getters below read from
        // it.
        setSpec(spec);
        return runCommand(argList);
    }


    private boolean getAutoEOL()
    {
        if (getIsOptionOn("AutoEOL"))
            return getBooleanOption("AutoEOL");

        return false;
    }

    private boolean getUseMD5()
    {
        // True unless SendContents is given, so the default is the MD5 path of updateStatus.
        return !getIsOptionOn("SendContents");
    }

    private boolean isVerbose()
    {
        return getIsOptionOn("Verbose");
    }

    void processLocalFile(Folder folder, String fullPath) throws IOException
    {
        Assert.internalError("UpdateStatus.processLocalFile()"); //! I18N;
    }

    void processOneFile(Folder folder, File file) throws IOException
    {
        // The status is read before and after updateStatus so that only an actual change is
        // reported. The message arguments are the name, the new status and the old status, in that
        // order.
        int oldStatus = file.getStatus();

        file.updateStatus(getAutoEOL(), getUseMD5());

        int newStatus = file.getStatus();

        if (isVerbose() || oldStatus != newStatus)
        {
            Object[] args = new Object[3];
            args[0] = file.getName();
            args[1] = Status.name(newStatus);
            args[2] = Status.name(oldStatus);
            String msg = Res.formatKey(ResIDs.UPDATE_STATUS_UPDATED_MESSAGE, args);
            message(msg);
        }
    }

    void processNoFiles()
    {
        Assert.internalError("UpdateStatus.processNoFiles()"); //! I18N;
    }

}
