/*
 * Shows and changes per-user client options: the default status method and the central status
 * directory. The spec removes project, connection, folder and status-filter options, and no file
 * iteration is enabled. runCommandImpl replaces the normal flow, so the three file hooks only
 * raise an internal error. The sequence is: parse, optional logo, help, network monitor, argument
 * check, one required option, reload the stored options, apply each option, then save and push the
 * new values into the running session.
 */
package com.caltalix.starteam.commandline;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.StarTeamClientOptions;
import com.caltalix.starteam.StatusMethod;
import com.caltalix.starteam.vts.comm.NetMonitor;
import com.caltalix.util.Assert;

import java.io.IOException;

class PersonalOptions
  extends CommonCommand

{
  //---------------------------------------------------------------------------

  String description()
  {
    return Res.getString(ResIDs.PERSONAL_OPTIONS_DESCRIPTION);
  }

  //---------------------------------------------------------------------------

  String name()
  {
    return "set-personal-options";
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

  int run(String[] args)
    throws IOException
  {
    CommonSpec spec = new CommonSpec(false, false);
    // The two status-method options are built with one shared group token.
    Object statusGroup = new Object();
    spec.addOption(new Option("PersonalCentralStatus", false, statusGroup));
    spec.addOption(new Option("PersonalPerFolderStatus", false, statusGroup));
    spec.addOption(new Option("PersonalCentralRepository", false));
    spec.addOption(new Option("PersonalListOptions", false));
    spec.removeOption("Project");
    spec.removeOption("PasswordFile");
    spec.removeOption("Compress");
    spec.removeOption("Encrypt");
    spec.removeOption("CaseSensitiveFolders");
    spec.removeViewConfigOptions();
    spec.removeOption("Recurse");
    spec.removeOption("Rootpath");
    spec.removeOption("Folderpath");
    spec.removeOption("StatusFilter");
    setSpec(spec);
    return runCommand(args);
  }

  //---------------------------------------------------------------------------

  void processLocalFile(Folder folder, String name)
    throws IOException

  {
    // Neither iteration nor the overriding runCommandImpl ever reaches the file callbacks, so any
    // call here is an internal error.
    Assert.internalError(
      "PersonalOptions.processLocalFile()");
  }

  //---------------------------------------------------------------------------

  void processOneFile(Folder folder, File file)
    throws IOException

  {
    Assert.internalError(
      "PersonalOptions.processOneFile()");
  }

  //---------------------------------------------------------------------------

  void processNoFiles()
    throws IOException

  {
    Assert.internalError(
      "PersonalOptions.processNoFile()");
  }

  //---------------------------------------------------------------------------

  private boolean anOptionSpecified()
  {
    return
      getIsOptionOn("PersonalCentralStatus") ||
      getIsOptionOn("PersonalPerFolderStatus") ||
      getIsOptionOn("PersonalCentralRepository") ||
      getIsOptionOn("PersonalListOptions");
  }

  //---------------------------------------------------------------------------
  /**
  Overrides method defined in {@link CommonCommand}.
  @see CommonCommand#runCommandImpl
  */

  protected int runCommandImpl(String[] args)
    throws IOException
  {
    try
    {
      // Help is checked before the parse result, so usage is shown even when the arguments did not
      // parse.
      boolean good = parseArguments(args);

      if (showLogo())
        CommonCommand.printStartupMsg();

      if (showHelp())
      {
        showUsage();
        return RETURN_SUCCESS_CODE;
      }

      if (showNetMonitor())
      {
        NetMonitor.on();
      }

      if (!good)
      {
        reportBadOptions(getSpec().errorMessage());
        return RETURN_ERROR_CODE;
      }

      // At least one of the four personal options must be given, or nothing is done.
      if (!anOptionSpecified())
      {
        reportBadOptions(Res.getString(ResIDs
            .PERSONAL_OPTIONS_NO_OPTIONS_SPECIFIED_ERROR_MSG));
        return RETURN_ERROR_CODE;
      }

      StarTeamClientOptions stco = StarTeamClientOptions.getDefault();
      // Stored options are reloaded first so the changes are applied on top of the current saved
      // values.
      stco.reloadIfNeeded();

      boolean itemChanged = false;

      // Update the fields.
      if (getIsOptionOn("PersonalCentralStatus"))
      {
        // "1" is written for central status and "2" for per-folder; if both flags are on, the
        // per-folder value is written last and wins.
        stco.setOption("File Component::DefaultStatusMethod", "1");
        itemChanged = true;
        message(Res.getString(ResIDs.PERSONAL_OPTIONS_STATUS_SET_CENTRAL_MSG));
      }

      if (getIsOptionOn("PersonalPerFolderStatus"))
      {
        stco.setOption("File Component::DefaultStatusMethod", "2");
        itemChanged = true;
        message(Res.getString(ResIDs.PERSONAL_OPTIONS_STATUS_SET_FOLDER_MSG));
      }

      if (getIsOptionOn("PersonalCentralRepository"))
      {
        String sCentralRepository =
            getStringOption("PersonalCentralRepository");
        // With no value given, nothing is written and itemChanged stays false.
        if (sCentralRepository != null)
        {
          stco.setOption("File Component::CentralStatusDir",
              sCentralRepository);
          itemChanged = true;
          message(Res.formatKey(ResIDs.PERSONAL_OPTIONS_REPOSITORY_SET_MSG,
              new Object[] { sCentralRepository }));
        }
      }

      if (getIsOptionOn("PersonalListOptions"))
      {
        String defMethod =
            stco.getOption("File Component::DefaultStatusMethod", "1");
        String sMethod =
            defMethod.equals("1")
                ? Res.getString(ResIDs.PERSONAL_OPTIONS_CENTRAL_REPOSITORY)
                : Res.getString(ResIDs.PERSONAL_OPTIONS_PER_FOLDER);

        message(Res.formatKey(ResIDs.PERSONAL_OPTIONS_STATUS_METHOD_MSG,
            new Object[] { sMethod }));
        message(Res.formatKey(ResIDs.PERSONAL_OPTIONS_CENTRAL_REPOSITORY_MSG,
            new Object[] { stco.getCentralStatusDirectory() }));
      }

      // If anything was changed, save to disk.
      if (itemChanged)
      {
        // Options are saved only when something was set, so listing on its own writes nothing.
        stco.save();
        // Apply changes for the current session
        StatusMethod.setDefaultStatusMethod(stco.getDefaultStatusMethod());
        String sCentralRepository = stco.getCentralStatusDirectory();
        if (sCentralRepository != null)
        {
          StatusMethod.setCentralStatusDirectory(sCentralRepository);
        }
      }

      return RETURN_SUCCESS_CODE;
    }
    catch (Throwable e)
    {
      reportError(e);
      // The network monitor is shut down only on this error path.
      NetMonitor.kill();
      return RETURN_ERROR_CODE;
    }
  }

}
