package com.caltalix.starteam.commandline;

import com.caltalix.diff.BasicCompare;
import com.caltalix.diff.DiffException;
import com.caltalix.diff.StarTeamMerge;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Label;
import com.caltalix.starteam.Status;
import com.caltalix.util.Assert;
import com.caltalix.util.OLEDate;
import com.caltalix.util.Platform;
import com.caltalix.util.StreamUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

/**
 * Implementation for the CheckOut command.
 */
class CheckOut extends CommonCommand
{
	private File    m_sync_file = null;
	private File    m_your_file = null;
	private File    m_merged_file = null;
	private Label   m_label = null;
	private boolean m_forceCO;
	private boolean m_promptCO;
	private boolean m_FNCO;
	private boolean m_timeStampNow;
	private boolean m_readOnly = false;
	private boolean m_readWrite = false;
	private boolean m_updateStatus;
	private boolean m_eol = false;
	private String  m_eolString = null;
	private int     m_lockStatus;
	private int     m_requestedVersion;
	private OLEDate m_date;
	private boolean m_checkouttime;
	private boolean m_checkoutversion;
	private boolean m_checkoutlabel;
	private boolean m_doMerge = false;
	private String  m_hook = null;
	private Object  m_checkoutSpec = null;
	private boolean m_dryRun = false;
	private boolean m_alwaysPrompt = false;
	private boolean m_neverPrompt = false;
	private boolean m_conflictPrompt = false;

	/**
	 * Gets the description for this command.
	 */
	String description()
	{
		return Res.getString(ResIDs.CHECK_OUT_DESCRIPTION);
	}

	/**
	 * Gets the name for this command.
	 */
	String name()
	{
		return "co";
	}

	/**
	 * If no file specs are in the command, treat that as *.
	 */
	boolean treatNoFilesAsAll()
	{
		return true;
	}

	/**
	 * This command does not iterate over files in the user's work area.
	 */
	boolean iterateOnLocalFiles()
	{
		return false;
	}

	/**
	 * This command operates on files in the server view, not in the user's work area.
	 */
	boolean iterateOnServerFiles()
	{
		return true;
	}

	/**
	 * Indicates whether a Merge On Checkout is only simulated, reporting the
	 * merge result without saving it.
	 */
	boolean isDryRun()
	{
		return m_dryRun;
	}

	/**
	 * Indicates whether this CheckOut command should always prompt when
	 * performing a Merge On Checkout, regardless of success/failure of the merge,
	 * unless MergeDryRun is specified.
	 */
	boolean isAlwaysPrompt()
	{
		return m_alwaysPrompt;
	}

	/**
	 * Indicates whether this CheckOut command should never prompt when
	 * performing a Merge On Checkout.
	 */
	boolean isNeverPrompt()
	{
		return m_neverPrompt;
	}

	/**
	 * Runs the StarTeam File Command-Line Checkout Command.
	 * @param args The command-line arguments.
	 */
	int run(String[] args) throws IOException
	{
		CommandLineSpec spec = new CommonSpec(true, false);
		Object lockGroup = new Object();
		Object accessGroup = new Object();
		Object versionGroup = new Object();
		// Checkout Locks
		spec.addOption(new Option("ELock", false, lockGroup));        // Exclusive Lock
		spec.addOption(new Option("UNLock", false, lockGroup));       // Unlocked
		spec.addOption(new Option("NELLock", false, lockGroup));      // Non-Exclusive Lock

		// ReadOnly, ReadWrite
		spec.addOption(new Option("ReadOnly", false, accessGroup, lockGroup)); // Read Only
		spec.addOption(new Option("ReadWrite", false, accessGroup, lockGroup)); // Read Write

		// Versions
		spec.addOption(new PositiveIntegerOption("VersionNumber", false, false, versionGroup)); // View Version
		spec.addOption(new TimeOption("VersionDate", false, versionGroup));       // Time
		spec.addOption(new Option("VersionLabel", false, versionGroup));          // Label

		// File Needs Checkout
		spec.addOption(new SimpleStringOption("NeedsCheckout", false)); // FNC

		// Force Out
		Object forceGroup = new Object();
		spec.addOption(new Option("ForceOut", false, forceGroup));               // Ignores status
		spec.addOption(new Option("PromptForCOAction", false, forceGroup));      // prompts to force

		spec.addOption(new Option("TimeStamp", false));

		spec.addOption(new EOLSpecifierOption("EOLSpecifier"));

		spec.addOption(new Option("NoStatusUpdate", false));            // Don't Update Status

		spec.addOption(new Option("MergeOnCheckout", false, forceGroup));        // Merge if out of date
		spec.addOption(new Option("MergeHook", false));

		Object mergePromptGroup = new Object();
		spec.addOption(new Option("MergeDryRun", false, mergePromptGroup));
		spec.addOption(new Option("MergeAlwaysPrompt", false, mergePromptGroup));
		spec.addOption(new Option("MergeNeverPrompt", false, mergePromptGroup));
		spec.addOption(new Option("MergeConflictPrompt", false, mergePromptGroup));

		setSpec(spec);

		return runCommand(args);
	}

	/**
	 * Parses the arguments and rejects merge options given without MergeOnCheckout.
	 */
	protected boolean parseArguments(String[] args)
	{
		boolean argsOK;

		argsOK = super.parseArguments(args);

		// Merge prompt options mean nothing without MergeOnCheckout. Rather than returning false,
		// this prints the usage and quits the command.
		if (argsOK && !getIsOptionOn("MergeOnCheckout") &&
				(getIsOptionOn("MergeDryRun")
				|| getIsOptionOn("MergeAlwaysPrompt")
				|| getIsOptionOn("MergeNeverPrompt")
				|| getIsOptionOn("MergeConflictPrompt"))) {
			message("");
			message(Res.getString(ResIDs.CHECK_OUT_INVALID_SPEC_ERROR_MSG));
			message(Res.formatKey(ResIDs.CHECK_OUT_PARAMETER_HELP_MSG,
					new Object[]{com.caltalix.starteam.commandline.Option.OPTION_PREFIX,
					com.caltalix.starteam.commandline.Option.getName("MergeOnCheckout")}));
			message("    "
					+ com.caltalix.starteam.commandline.Option.OPTION_PREFIX
					+ com.caltalix.starteam.commandline.Option.getName("MergeDryRun"));
			message("    "
					+ com.caltalix.starteam.commandline.Option.OPTION_PREFIX
					+ com.caltalix.starteam.commandline.Option.getName("MergeAlwaysPrompt"));
			message("    "
					+ com.caltalix.starteam.commandline.Option.OPTION_PREFIX
					+ com.caltalix.starteam.commandline.Option.getName("MergeNeverPrompt"));
			message("    "
					+ com.caltalix.starteam.commandline.Option.OPTION_PREFIX
					+ com.caltalix.starteam.commandline.Option.getName("MergeConflictPrompt"));
			message("");
			showUsage();
			throw new CommandLineQuitException();
		}

		return argsOK;
	}

	/**
	 * Performs operations after parsing but before any processing.
	 */
	protected void preOperation() throws IOException
	{
		m_eol = false;
		// The platform EOL is the default. The internal merge uses m_eolString even when EOL
		// conversion is off.
		m_eolString = Platform.getEOL();

		if (getIsOptionOn("EOLSpecifier")) {
			String eol = getStringOption("EOLSpecifier");
			if (eol.equals("off"))
				m_eol = false;
			else {
				m_eol = true;
				// "default" turns conversion on but keeps the platform EOL. Only an explicit EOL
				// string is passed to the client context.
				if (!eol.equals("default")) {
					m_eolString = eol;
					getServer().getClientContext().setEOL(eol);
				}
			}
		}

		m_checkoutSpec = null;

		if (getIsOptionOn("VersionLabel")) {
			String sLabel = getStringOption("VersionLabel");
			Label foundLabel = findLabel(sLabel);
			if (foundLabel == null) {
				throw new IOException(Res.formatKey(ResIDs.CHECK_OUT_LABEL_MISSING_ERROR_MSG,
						new Object[]{sLabel}));
			}
			else {
				m_label = foundLabel;
				m_checkoutSpec = m_label;
			}
		}

		m_forceCO = getIsOptionOn("ForceOut");
		m_promptCO = getIsOptionOn("PromptForCOAction");
		m_FNCO = getIsOptionOn("NeedsCheckout");
		m_timeStampNow = getIsOptionOn("TimeStamp");
		m_readOnly = getIsOptionOn("ReadOnly");
		m_readWrite = getIsOptionOn("ReadWrite");
		m_updateStatus = !getIsOptionOn("NoStatusUpdate");

		m_lockStatus = Item.LockType.UNCHANGED; // leave lock unchanged

		if (getIsOptionOn("ELock")) m_lockStatus = Item.LockType.EXCLUSIVE;   // exclusive
		if (getIsOptionOn("UNLock")) m_lockStatus = Item.LockType.UNLOCKED;  // unlocked
		// If several lock options are on, the later test wins: NELLock over UNLock over ELock.
		if (getIsOptionOn("NELLock")) m_lockStatus = Item.LockType.NONEXCLUSIVE; // non-exclusive

		m_requestedVersion = -1;
		if (getIsOptionOn("VersionNumber")) {
			m_requestedVersion = getIntegerOption("VersionNumber");
			// Each version option overwrites m_checkoutSpec, so if several are on, the date wins
			// over the version number, which wins over the label. processOneFile tests them in the
			// same order (time, version, label), so plain checkout and merge pick the same source.
			m_checkoutSpec = new Integer(m_requestedVersion);
		}

		m_date = null;
		if (getIsOptionOn("VersionDate")) {
			m_date = new OLEDate(getTimeOption("VersionDate").getTime());
			// The date is stored as a java.util.Date built from the OLEDate's long value.
			// checkoutBySpec turns it back into an OLEDate.
			m_checkoutSpec = new java.util.Date(m_date.getLongValue());
		}

		m_checkouttime = getIsOptionOn("VersionDate");
		m_checkoutversion = getIsOptionOn("VersionNumber");
		m_checkoutlabel = getIsOptionOn("VersionLabel");

		m_doMerge = getIsOptionOn("MergeOnCheckout");

		m_dryRun = getIsOptionOn("MergeDryRun");
		m_alwaysPrompt = getIsOptionOn("MergeAlwaysPrompt");
		m_neverPrompt = getIsOptionOn("MergeNeverPrompt");

		if (getIsOptionOn("MergeHook"))
			m_hook = getStringOption("MergeHook");
	}


	private boolean getForceCheckout()
	{
		return m_forceCO;
	}

	private boolean getPromptForCheckout()
	{
		return m_promptCO;
	}

	private boolean getFNCO()
	{
		return m_FNCO;
	}

	private boolean getTimeStampNow()
	{
		return m_timeStampNow;
	}

	private boolean getReadOnly()
	{
		return m_readOnly;
	}

	private boolean getReadWrite()
	{
		return m_readWrite;
	}

	private boolean getUpdateStatus()
	{
		return m_updateStatus;
	}

	private boolean getAutoEOL()
	{
		return m_eol;
	}

	private int getRequestedLockStatus()
	{
		return m_lockStatus;
	}

	private int getRequestedVersion()
	{
		return m_requestedVersion;
	}

	private OLEDate getCheckoutDate()
	{
		return m_date;
	}

	private boolean checkoutTime()
	{
		return m_checkouttime;
	}

	private boolean checkoutViewVersion()
	{
		return m_checkoutversion;
	}

	private boolean checkoutLabel()
	{
		return m_checkoutlabel;
	}

	private boolean checkoutTip()
	{
		return !checkoutTime() && !checkoutViewVersion() && !checkoutLabel();
	}

	/**
	 * This command uses the file list given by the user.
	 */
	boolean ignoreUserFileList()
	{
		return false;
	}

	/**
	 * Reports a local file that is not in the view.
	 */
	void processLocalFile(Folder folder, String name) throws IOException
	{
		message(Res.formatKey(ResIDs.CHECK_OUT_NOT_IN_VIEW_ERROR_MSG,
				new Object[]{name}));
	}

	/**
	 * Processes one Item from the server.
	 */
	void processOneFile(Folder folder, com.caltalix.starteam.File file)
			throws IOException
	{
		String fullName = file.getFullName();
		File localFile = new File(fullName); // This is the final resting place
		String name = file.getName();
		boolean ok = false;
		int count;

		int requestedLockStatus = getRequestedLockStatus();
		boolean checkoutTip = checkoutTip();

		// unconditionally perform checkout, prompt for checkout, or do merge?
		if (handleMerge(file))
			doMerge(file);
		else if (confirmStatusForCheckout(folder, file,
				getForceCheckout(), getPromptForCheckout(), getFNCO(), checkoutTip)) {
			count = 0;
			boolean autoStatusUpdate = getUpdateStatus();
			if (checkoutTime())
				ok = file.checkoutByDate(null, new OLEDate(getCheckoutDate()), requestedLockStatus,
						getTimeStampNow(), getAutoEOL(), autoStatusUpdate);
			else if (checkoutViewVersion())
				ok = file.checkoutByVersion(null, getRequestedVersion(), requestedLockStatus,
						getTimeStampNow(), getAutoEOL(), autoStatusUpdate);
			else if (checkoutLabel())
				ok = file.checkoutByLabelID(null, m_label.getID(), requestedLockStatus,
						getTimeStampNow(), getAutoEOL(), autoStatusUpdate);
			else {
				// Tip checkout returns no result, so success is assumed.
				file.checkout(requestedLockStatus, getTimeStampNow(), getAutoEOL(), autoStatusUpdate);
				ok = true;
			}
			if (ok) {
				message(Res.formatKey(ResIDs.CHECK_OUT_CHECKED_OUT_MSG,
						new Object[]{name}));
				// Runs after checkout, so the attribute applies to the file just written.
				fixLocalRW(localFile, requestedLockStatus);
			}
			else
				message(Res.formatKey(ResIDs.CHECK_OUT_SKIPPED_MSG, new Object[]{name}));
		}
		else
			message(Res.formatKey(ResIDs.CHECK_OUT_SKIPPED_MSG, new Object[]{name}));
	}

	private String fixLocalRW(File file, int requestedLockStatus)
			throws IOException
	{
		// lock left unchanged: leave the file attributes alone
		if (requestedLockStatus == Item.LockType.UNCHANGED)
			return "";

		if (getReadOnly()) {
			Platform.setFileWritable(file, false);
			return Res.getString(ResIDs.CHECK_OUT_READ_ONLY_SET_MSG);
		}

		if (getReadWrite()) {
			Platform.setFileWritable(file, true);
			return Res.getString(ResIDs.CHECK_OUT_READ_WRITE_SET_MSG);
		}

		return "";
	}

	//
	// Nothing to do; treatNoFilesAsAll() makes an empty file list mean all files.
	//
	void processNoFiles()
	{}

	/**
	 * Returns the message that should display to the user indicating
	 * why this file shouldn't be checked out.
	 */
	private String wontCheckoutMsg(int status)
	{
		// Returns null for any status other than 3, 1 and 6. Those are the only statuses
		// confirmStatusForCheckout passes in.
		String ret = null;
		switch (status) {
			case Status.MODIFIED:
				ret =
						Res.formatKey(ResIDs.CHECK_OUT_FILE_STATUS_IS_MODIFIED_MSG,
								new Object[]{com.caltalix.starteam.commandline.Option.getName("ForceOut")});
				break;
			case Status.MERGE:
				ret =
						Res.formatKey(ResIDs.CHECK_OUT_FILE_STATUS_IS_MERGE_MSG,
								new Object[]{com.caltalix.starteam.commandline.Option.getName("ForceOut"),
								com.caltalix.starteam.commandline.Option.getName("MergeOnCheckout")});
				break;
			case Status.UNKNOWN:
				ret =
						Res.formatKey(ResIDs.CHECK_OUT_FILE_STATUS_IS_UNKNOWN_MSG,
								new Object[]{com.caltalix.starteam.commandline.Option.getName("ForceOut")});
				break;
		}
		return ret;
	}

	/**
	 * See if we're OK to check out - check the status.
	 */
	boolean confirmStatusForCheckout(Folder folder,
																	 com.caltalix.starteam.File file,
																	 boolean forceCO,
																	 boolean promptCO,
																	 boolean fnco,
																	 boolean checkoutTip)
			throws IOException
	{
		boolean ok = false;
		int status = file.getStatus();

		switch (status) {
			case Status.MERGE:
			case Status.MODIFIED:
			case Status.UNKNOWN:
				// NeedsCheckout outranks ForceOut, and ForceOut outranks the prompt. With none of
				// them, the file is refused and the reason comes from wontCheckoutMsg.
				if (fnco)
					ok = false;
				else if (forceCO)
					ok = true;
				else if (promptCO)
					ok = prompt(Res.formatKey(ResIDs.CHECK_OUT_STATUS_PROMPT_MSG,
							new Object[]{file.getName(), Status.name(status)}));
				else {
					ok = false;
					confirm(Res.formatKey(ResIDs.CHECK_OUT_FAILED_CONFIRM_MSG,
							new Object[]{file.getName(), this.wontCheckoutMsg(status)}));
				}
				break;
			// For status 0, a tip checkout happens only with ForceOut. A checkout by time, version
			// or label goes ahead.
			case Status.CURRENT:
				if (fnco)
					ok = false;
				else if (checkoutTip)
					ok = forceCO;
				else
					ok = true;
				break;
			// These statuses are always checked out, even when NeedsCheckout is on.
			case Status.MISSING:
			case Status.OUT_OF_DATE:
				ok = true;
				break;
			// Any status not listed above is skipped without a message here. processOneFile then
			// reports it as skipped.
			default:
				ok = false;
				break;
		}
		return ok;
	}


	// Merge functions


	/**
	 * Determine if we're ok to check out with merge.
	 */
	private boolean handleMerge(com.caltalix.starteam.File file) throws IOException
	{
		// Only status 1 files are merged. Every other status takes the normal checkout path.
		if (!m_doMerge)
			return false;
		else
			return (file.getStatus() == Status.MERGE);
	}


	/**
	 * Merges the selected revision into the local file, using the merge
	 * version as the common ancestor.
	 */
	private void doMerge(com.caltalix.starteam.File merge_file) throws IOException
	{
		try {
			// Clears temp files and fields left over from the previous file before new names are
			// chosen.
			cleanTempFiles();

			String file_full_name = merge_file.getFullName();
			String file_name = merge_file.getName();

			// 1----------------------------------------------------------------------
			// "yours" file
			// checkout from the selection (tip by default),
			// filename format: file.ext.yrs(.#)
			m_your_file = new File(getTempFileName(file_full_name,
					"yrs"));

			com.caltalix.starteam.File yourFile = checkoutBySpec(m_your_file,
					merge_file);

			// 2----------------------------------------------------------------------
			// common file
			// find the merge version of the "yours" revision and check it out.
			// filename format: file.ext.cmn(.#)
			m_sync_file = new File(getTempFileName(file_full_name, "cmn"));

			m_merged_file = new File(getTempFileName(file_full_name,
					"mrg"));

			com.caltalix.starteam.File syncFile = checkoutSync(m_sync_file, yourFile);

			// 3-----------------------------------------------------------------------
			// perform merge
			int result =
					performMerge(
							new File(merge_file.getFullName()),
							Res.formatKey(ResIDs.CHECK_OUT_LOCAL_TITLE,
									new Object[]{file_name}),
							m_sync_file,
							Res.formatKey(ResIDs.CHECK_OUT_COMMON_TITLE,
									new Object[]{file_name, new Integer(syncFile.getViewVersion())}),
							m_your_file,
							Res.formatKey(ResIDs.CHECK_OUT_COMMON_TITLE,
									new Object[]{file_name, new Integer(yourFile.getViewVersion())}),
							m_merged_file);

			// 0: merged without conflicts, 1: merged with conflicts
			if ((result == 0) ||
					(result == 1)) {
				// 4-----------------------------------------------------------------------
				// apply changes?
				boolean save_file = false;
				boolean prompt = false;
				int status = -1;

				String name = merge_file.getName();
				// The order of precedence is dry run, always prompt, never prompt, then the
				// default. By default a clean merge (0) is saved without asking and a merge with
				// conflicts (1) asks. That default is what MergeConflictPrompt selects, so it
				// needs no field of its own.
				if (isDryRun()) {
					save_file = false;
					prompt = false;
					message(Res.formatKey(ResIDs.CHECK_OUT_NOT_CHECKED_OUT_ERROR_MSG,
							new Object[]{name, result == 0 ? Res.getString(ResIDs.CHECK_OUT_NO_MERGE_CONFLICTS) :
								Res.getString(ResIDs.CHECK_OUT_MERGE_HAS_CONFLICTS)}));
				}
				else if (isAlwaysPrompt())
					prompt = true;
				else if (isNeverPrompt()) {
					prompt = false;
					save_file = true;
				}
				else if (result == 1)
					prompt = true;
				else {
					prompt = false;
					save_file = true;
				}

				if (prompt)
					save_file =
							prompt(Res.formatKey(ResIDs.CHECK_OUT_PROMPT_SAVE_CHANGES_MSG,
									new Object[]{name,
									result == 0 ? Res.getString(ResIDs.CHECK_OUT_HAS_NO_MERGE_CONFLICTS) :
										Res.getString(ResIDs.CHECK_OUT_HAS_MERGE_CONFLICTS)}));

				if (save_file) {
					// The merged result overwrites the working file before the status update, so
					// the update follows the saved content.
					copyFile(m_merged_file, new File(merge_file.getFullName()));
					// Tell StarTeam we've merged
					yourFile.updateStatusAfterMerge();
					message((Res.formatKey(ResIDs.CHECK_OUT_CHECKED_OUT_MERGE_MSG,
							new Object[]{name,
							result == 0 ? Res.getString(ResIDs.CHECK_OUT_NO_MERGE_CONFLICTS_RESULT) :
								Res.getString(ResIDs.CHECK_OUT_MERGE_CONFLICTS_RESULT)})));
				}
			}
			else
				throw new RuntimeException(Res.formatKey(ResIDs.CHECK_OUT_ERROR_PERFORMING_MERGE_MSG,
						new Object[]{new Integer(result)}));
		}
		finally {
			// 5-------------------------------------------------------------------------
			// Always clean the temp files
			cleanTempFiles();
		}
	}


	private void deleteFile(File file)
	{
		// Catches every Throwable, so cleanup in doMerge's finally never replaces the exception
		// already in flight.
		try {
    		if (file != null)
				file.delete();
		} catch (Throwable ex) {
			// ignore
		}
	}


	private void cleanTempFiles()
	{
		// clean out the tmp files
		deleteFile(m_your_file);
		// Nulling each field makes a second cleanTempFiles call do nothing.
		m_your_file = null;

		deleteFile(m_sync_file);
		m_sync_file = null;

		deleteFile(m_merged_file);
		m_merged_file = null;
	}

	/**
	 * Checks out the merge version of the given revision to the given file.
	 */
	private com.caltalix.starteam.File checkoutSync(File sync_file,
																					com.caltalix.starteam.File your_file)
			throws IOException
	{
		// merge version becomes basis for merging
		com.caltalix.starteam.File mergeVersion = your_file.findMergeVersion();
		// With no merge version, the revision itself is the common ancestor, so the common and
		// yours inputs have the same content.
		if (mergeVersion == null) {
			// no merge version, use the revision itself
			mergeVersion = your_file;
		}
		mergeVersion.checkoutTo(sync_file,
				Item.LockType.UNCHANGED,
				true,
				getAutoEOL(), false);
		return mergeVersion;
	}


	/**
	 * Supports check out of a specified file, tip, view version, time or label checkout.
	 * The attribute, <code>m_checkoutSpec</code>, ultimately used, identifies
	 * a view version (Integer), a Date, a Label or Tip, i.e. null.
	 */
	private com.caltalix.starteam.File
	checkoutBySpec
			(File merger_file, com.caltalix.starteam.File viewed_file)
			throws IOException
	{
		com.caltalix.starteam.File merge_file = null;

		// Null means tip, so the file in the view is used as it is.
		if (m_checkoutSpec == null)
			merge_file = viewed_file;
		else if (m_checkoutSpec instanceof Integer) {
			int viewVersion = ((Integer)m_checkoutSpec).intValue();
			merge_file = (com.caltalix.starteam.File) viewed_file.getFromHistoryByVersion(viewVersion);
			// Each history lookup throws IOException when no revision matches, so the merge stops
			// before any temp file is written for it.
			if (merge_file == null)
				throw new IOException(Res.formatKey(ResIDs.CHECK_OUT_REVISION_DOES_NOT_EXIST_ERROR_MSG,
						new Object[]{new Integer(viewVersion), viewed_file.getName()}));
		} else if (m_checkoutSpec instanceof Label) {
			Label autoLabel = (Label) m_checkoutSpec;
			merge_file = (com.caltalix.starteam.File) viewed_file.getFromHistoryByLabelID(autoLabel.getID());
			if (merge_file == null) {
				throw new IOException(Res.formatKey(ResIDs.CHECK_OUT_LABEL_NOT_ASSOCIATED_ERROR_MSG,
						new Object[]{autoLabel.getName(), viewed_file.getName()}));
			}
		} else if (m_checkoutSpec instanceof java.util.Date) {
			OLEDate stamp = new OLEDate(((java.util.Date) m_checkoutSpec).getTime());
			merge_file = (com.caltalix.starteam.File) viewed_file.getFromHistoryByDate(stamp);
			if (merge_file == null)
				throw new IOException(Res.formatKey(ResIDs.CHECK_OUT_NO_REVISION_OF_FILE_EXISTS_AS_OF_DATE_ERROR_MSG,
						new Object[]{viewed_file.getName(), stamp.toString()}));
		} else
			throw new RuntimeException(
					Res.formatKey(ResIDs.CHECK_OUT_UNEXPECTED_SOURCE_SPEC_ERROR_MSG,
							new Object[]{m_checkoutSpec}));

		merge_file.checkoutTo(merger_file,
				Item.LockType.UNCHANGED,
				true,
				getAutoEOL(), false);
		return merge_file;
	}


	private String
	getTempFileName(String base_file_fullpath, String mrg_ext) throws IOException
	{
		final int maxIterations = 10;
		String ret = null;

		File temp = null;
		// Tries base.ext first, then base.ext.1 through base.ext.10. For example, if a.txt.yrs and
		// a.txt.yrs.1 exist, it returns a.txt.yrs.2. If all eleven exist, it throws. The name is
		// only checked here, never created.
		String desiredName = base_file_fullpath + "." + mrg_ext;
		temp = new File(desiredName);
		if (!temp.exists())
			return desiredName;

		for (int count = 1; count <= maxIterations; count++) {
			String candidate = desiredName + "." + String.valueOf(count);
			temp = new File(candidate);
			if (!temp.exists()) {
				ret = candidate;
				break;
			}
		}

		if (ret == null)
			throw new IOException(Res.formatKey(ResIDs.CHECK_OUT_UNABLE_TO_CREATE_TEMP_FILE_ERROR_MSG,
					new Object[]{desiredName}));
		return ret;
	}


	private int performMerge(File local, String local_label,
													 File sync, String sync_label,
													 File your, String your_label,
													 File merged)
			throws IOException
	{
		if (m_hook == null)
			return internalMerge(local, local_label,
					sync, sync_label,
					your, your_label,
					merged);
		else {
			String[] mergeArgs = new String[4];
			mergeArgs[0] = m_hook;
			mergeArgs[1] = local.getAbsolutePath();
			mergeArgs[2] = sync.getAbsolutePath();
			mergeArgs[3] = your.getAbsolutePath();
			return callHook(mergeArgs, merged);
		}
	}


	private int internalMerge(File local,
														String local_label,
														File sync,
														String sync_label,
														File your,
														String your_label,
														File tempfile)
			throws IOException
	{
		FilterOutputStream outStream = null;
		try {
			outStream = new BufferedOutputStream(new FileOutputStream(tempfile));
			// true means the merge had conflicts
			return StarTeamMerge.merge(local,
							sync,
							your,
							new BasicCompare(),
							outStream,
							local_label,
							sync_label,
							your_label,
							false,
							false,
							m_eolString) ? 1 : 0;
		}
		catch (DiffException e) {
			Assert.internalError("CheckOut.internalMerge()", e);
			return 2;
		}
		finally {
			// Closing flushes the buffer, so the merged file is complete before doMerge copies it.
			if (outStream != null)
				outStream.close();
		}
	}


	private int callHook(String[] mergeArgs, File tempfile) throws IOException
	{
		// Passing an array means no shell parsing, so m_hook is run as one program path even if it
		// holds spaces.
		Process process = Runtime.getRuntime().exec(mergeArgs);
		final InputStream errorStream = process.getErrorStream();
		final StringWriter errMsg = new StringWriter();
		Thread errReader = new Thread() {
			public void run() {
				try {
					// Error output is read a char at a time until end of stream, to build the message.
					int data = errorStream.read();
					while (data != -1) {
						errMsg.write(data);
						data = errorStream.read();
					}
				}
				catch (IOException e) {
					// ignore
				}
			}
		};
		errReader.start();
		FileOutputStream outStream = null;
		try {
			outStream = new FileOutputStream(tempfile);
			// The hook's standard output is the merged text. It is read to the end before waiting
			// for exit.
			StreamUtils.bufferedTransfer(
					process.getInputStream(),	// read merged file
					outStream,			// write to merged temp file
					2048);
		}
		catch (IOException e) {
			process.destroy();
			throw e;
		}
		finally {
			if (outStream != null)
				outStream.close();
		}

		try {
			// Exit codes 0 and 1 are passed on as the merge result. Any other code is reported
			// with the hook's error output.
			int errorCode = process.waitFor();
			// 0: merged without conflicts, 1: merged with conflicts
			if ((errorCode != 0)
					&& (errorCode != 1)) {
				errReader.join();
				errMsg.flush();
				throw new RuntimeException(Res.formatKey(ResIDs.CHECK_OUT_ERROR_CALLING_ERROR_MSG,
						new Object[]{mergeArgs[0], errMsg.toString()}));
			}
			return errorCode;
		}
		catch (InterruptedException ex) {
			throw new RuntimeException(Res.formatKey(ResIDs.CHECK_OUT_CALL_INTERRUPTED_MSG,
					new Object[]{mergeArgs[0]}));
		}
	}


	private void copyFile(File src, File dest) throws IOException
	{
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			fis = new FileInputStream(src);
			// FileOutputStream truncates dest, so the merged text fully replaces the working file.
			fos = new FileOutputStream(dest);
			StreamUtils.bufferedTransfer(
					fis,	// read merged file
					fos,	// write to destination
					2048);
		}
		finally {
			// Closing the input cannot stop the output from being closed below.
			try {
				if (fis != null)
					fis.close();
			}
			catch (IOException e) {
				// ignore - all that matters is the lid's back on the can
			}

			try {
				if (fos != null)
					fos.close();
			}
			catch (IOException e) {
				// ignore - all that matters is the lid's back on the can
			}
		}
	}

}
