/*
 * Implements the "server-mode" command, which locks, exclusively locks or unlocks a server. run
 * builds a spec that requires ServerSpec and ServerMode and drops the project, folder and view
 * options. runCommandImpl replaces the file-walking flow: it parses arguments, connects, logs on
 * and applies the mode. The file callbacks report an internal error if called, since no files are
 * iterated.
 */
package com.caltalix.starteam.commandline;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.ServerException;
import com.caltalix.starteam.StarTeamURL;
import com.caltalix.starteam.vts.comm.NetMonitor;
import com.caltalix.util.Assert;

import java.io.IOException;

class SetServerMode extends CommonCommand
{
    String description()
    {
        return Res.getString(ResIDs.SERVER_MODE_DESCRIPTION);
    }

    String name()
    {
        return "server-mode";
    }

    boolean treatNoFilesAsAll()
    {
        return false;
    }

    boolean iterateOnLocalFiles()
    {
        return false;
    }

    boolean iterateOnServerFiles()
    {
        return false;
    }

    boolean ignoreUserFileList()
    {
        return true;
    }

    int run( String[] args ) throws IOException
    {
        // Options that address a project, folder or file status are removed because the command
        // targets only a server.
        CommonSpec spec = new CommonSpec(false, false);
        spec.addOption(new ServerSpecOption("ServerSpec", true));
        spec.addOption(new ServerModeOption("ServerMode", true));

        spec.removeOption("Project");
        spec.removeOption("CaseSensitiveFolders");
		spec.removeViewConfigOptions();
        spec.removeOption("Recurse");
        spec.removeOption("Rootpath");
        spec.removeOption("Folderpath");
        spec.removeOption("StatusFilter");

        setSpec(spec);
        return runCommand(args);
    }

    private boolean isLockMode()
    {
        if (getIsOptionOn("ServerMode"))
        {
            String mode = getStringOption("ServerMode");
            return(mode.toLowerCase().equals("lock"));
        }
        return false;
    }

    /**
     * Matches "exlock" in any letter case.
     */
    private boolean isExLockMode()
    {
        if (getIsOptionOn("ServerMode"))
        {
            String mode = getStringOption("ServerMode");
            return (mode.toLowerCase().equalsIgnoreCase("exlock"));
        }
        return false;

    }

    private String getServerSpec()
    {
        return getStringOption("ServerSpec");
    }

    void processLocalFile( Folder parentFolder, String fileName )
        throws IOException
    {
          Assert.internalError("SetServerMode.processLocalFile()");
    }

    void processOneFile( Folder parentFolder, File file )
        throws IOException
    {
        Assert.internalError("SetServerMode.processOneFile()");
    }

    void processNoFiles()
        throws IOException
    {
        Assert.internalError("SetServerMode.processNoFile()");
    }

    protected int runCommandImpl(String[] args)
        throws IOException
    {
        try
        {
            // Arguments are parsed before the logo and help are handled, so help works even when
            // the options are bad. The bad-options check runs only after the help check returns.
            final boolean argsAreGood = parseArguments(args);

            if (showLogo())
            {
                CommonCommand.printStartupMsg();
            }

            if (showHelp())
            {
                showUsage();
                return RETURN_SUCCESS_CODE;
            }

            if (showNetMonitor())
            {
                NetMonitor.on();
            }

            if (!argsAreGood)
            {
                reportBadOptions(getSpec().errorMessage());
                return RETURN_ERROR_CODE;
            }

            cacheUnusedUserFileList();
            // The connection target comes only from the validated ServerSpec value, not from any
            // project URL.
            _ProjectSpecifier = new StarTeamURL(getServerSpec());
            resolveUserName();
            resolvePassword();

            // A failed connection is reported with the host name and port, and the command returns
            // an error code.
            if (!openServer())
            {
                confirm(
					Res.formatKey(
						ResIDs.UNABLE_TO_CONNECT_ERROR_MSG,
						new Object[] { getHostName(), new Integer(getPort()) }), 
					null);
                return RETURN_ERROR_CODE;
            }
            
            try
            {
                getServer().logOn(getUserName(), getPassword());
            }
            catch (ServerException e)
            {
                // Only this class name and error code are tolerated; every other ServerException
                // is rethrown.
                if (e.getClassName().equals("CStServerException") && 
                   (e.getErrorCode() == 1004))
                {
                    // already logged on; carry on
                }
                else
                {
                    throw e;
                }
            }
            
            // A mode that is neither lock nor exlock falls through to unlock. Because
            // ServerModeOption accepts only lock, exlock and unlock, that fallthrough means
            // "unlock".
            if (isLockMode())
            {
                getServer().getAdministration().lockServer();
                message(Res.getString(ResIDs.SERVER_MODE_LOCKED_MSG));
            }
            else if (isExLockMode())
            {
                // exclusive locking only if the server supports it
                if (getServer().getSupportedFeatures().hasServerExclusiveLock())
                {
                    getServer().getAdministration().lockServerExclusively();
                    message(Res.getString(ResIDs.SERVER_MODE_EXLOCKED_MSG));
                }
                else
                {
                    confirm(Res.getString(ResIDs.SERVER_MODE_EXLOCK_UNSUPPORTED_ERROR_MSG), null);
                    return RETURN_ERROR_CODE;
                }
            }
            else
            {
                getServer().getAdministration().unlockServer();
                message(Res.getString(ResIDs.SERVER_MODE_UNLOCKED_MSG));
            }
            return RETURN_SUCCESS_CODE;
        }
        catch (Throwable t)
        {
            reportError(t);
            NetMonitor.kill();
            return RETURN_ERROR_CODE;
        }
    }

}
