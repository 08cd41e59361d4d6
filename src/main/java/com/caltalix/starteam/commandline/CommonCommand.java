/*
 * Runs one command-line operation against a server in a fixed sequence: it parses options,
 * resolves the user name and password, connects, and finds the project, view and folder named by
 * the project specifier. It then walks that folder, and optionally its subfolders, matching the
 * user's file patterns against server file items and local not-in-view files, and hands each match
 * to the subclass hooks processOneFile and processLocalFile. runCommand is the entry point, and
 * runCommandImpl orders the steps. The pattern copies in m_unusedSpecs are nulled out as they
 * match, and m_anyErrors is set by each confirm; together these pick the exit code. Errors in the
 * walk go through reportError and confirm, which can throw CommandLineQuitException to unwind
 * every loop at once.
 */
package com.caltalix.starteam.commandline;

import com.caltalix.starteam.BuildNumber;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Label;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.PromotionState;
import com.caltalix.starteam.Property;
import com.caltalix.starteam.PropertyNames;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.StarTeamURL;
import com.caltalix.starteam.Status;
import com.caltalix.starteam.View;
import com.caltalix.starteam.ViewConfiguration;
import com.caltalix.starteam.vts.comm.EncryptionAlgorithm;
import com.caltalix.starteam.vts.comm.NetMonitor;
import com.caltalix.util.Assert;
import com.caltalix.util.FileUtils;
import com.caltalix.util.OLEDate;
import com.caltalix.util.Platform;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * At an abstract level, each command performs its operation for a
 * list of files at a given folder, or its subfolders, or both, or
 * where each file fulfills some specified criterion.  The purpose
 * of this class is to organize these commands, and provide common
 * services between them.
 *
 * To create a new command, subclass this class and implement its
 * abstract methods.
 *
*/
abstract class CommonCommand
{
	/**
	 * Printed as a blank line before timing output, and passed as an empty prompt when reportError
	 * calls confirm.
	 */
	private final static String EMPTY_STRING = "";

	// The special return codes.  The caller made a request, but there were
	// some failures; however, they were all user caused.
	final static int RETURN_SUCCESS_CODE = 0,
		RETURN_ERROR_CODE = 1,
		RETURN_ERROR_SOME_UNMATCHED = 101,
		RETURN_ERROR_ALL_UNMATCHED = 102;

	/**
	 * Timing marks in milliseconds: _startup is set in the constructor, _start when the first
	 * folder is processed (or when processNoFiles runs), and _end after postOperation; the timing
	 * report prints their differences.
	 */
	private long _startup = 0, _start = 0, _end = 0;
	private CommandLineSpec _spec = null;
	private Server _Server = null;
	private Project _Project = null;
	private View _View = null;
	protected Folder _Folder = null;
	private String m_username = null;
	private String m_password = null;
	/**
	 * Lazily filled cache of the view's active labels, used by findLabel; setViewConfig resets it
	 * to null once a label has been looked up, because _View is then replaced.
	 */
	private Label[] m_labels = null;
	protected StarTeamURL _ProjectSpecifier = null;
	/**
	 * Copy of the user's file patterns; recordAnyUnmatched sets an entry to null once any file
	 * matches it, so the non-null entries left after the walk are the unmatched patterns.
	 */
	private String[] m_unusedSpecs = null;
	/**
	 * Names of the file properties requested when a folder's files are populated;
	 * cacheFileProperties fills it before the walk, and getAllServerFiles depends on it being set.
	 */
	private String[] m_fileProps = null;
	/**
	 * Set by every call to confirm, including the one inside reportError; if it is true at the
	 * end, runCommandImpl returns RETURN_ERROR_CODE whatever the unmatched patterns say.
	 */
	private boolean m_anyErrors = false;


	protected boolean getUseSensitiveFileMatching()
	{
		return true;
	}


	protected final CommandLineSpec getSpec()
	{
		return _spec;
	}

	protected final void setSpec(CommandLineSpec spec)
	{
		_spec = spec;
	}

	protected View getView()
	{
		return _View;
	}

	protected Server getServer()
	{
		return _Server;
	}

	protected final String getProjectSpec()
	{
		return getStringOption("Project");
	}

	protected final boolean showLogo()
	{
		return !getIsOptionOn("NoLogo");
	}

	protected final boolean getCaseSensitiveFolderNames()
	{
		return getIsOptionOn("CaseSensitiveFolders");
	}

	private String defaultHost()
	{
		return "localhost";
	}

	private String defaultPort()
	{
		return "1024";
	}

	/**
	 * Falls back to the built-in default host when the project specifier names none;
	 * _ProjectSpecifier must already be built by runCommandImpl.
	 */
	protected String getHostName()
	{
		String hostName = _ProjectSpecifier.getHostName();
		return (hostName != null) ? hostName : defaultHost();
	}

	private String getPortString()
	{
		String port = _ProjectSpecifier.getPort();
		return (port != null) ? port : defaultPort();
	}

	private boolean useCompression()
	{
		return getIsOptionOn("Compress");
	}

	private boolean useEncryption()
	{
		return getIsOptionOn("Encrypt");
	}


	/**
	 * Yields the algorithm object stored as the Encrypt option's value, or null if encryption was
	 * not requested; openServer keeps EncryptionAlgorithm.NULL in that case.
	 */
	private EncryptionAlgorithm getEncryptLevel()
	{
		if (useEncryption())
		{
			return (EncryptionAlgorithm)getOptionObject("Encrypt");
		}
		else
		{
			return null;
		}
	}


	private StatusFilter getStatusFilter()
	{
		if (getIsOptionOn("StatusFilter"))
		{
			return (StatusFilter)getOptionObject("StatusFilter");
		}
		else
		{
			return null;
		}
	}

	/**
	 * Uses the specifier's port, or the default "1024" when it has none; text that is not a number
	 * yields -1, which openServer turns into an IOException carrying the bad-port message.
	 */
	protected int getPort()
	{
		try
		{
			return Integer.parseInt(getPortString());
		}
		catch(NumberFormatException e)
		{
			return -1;
		}
	}

	protected int getProtocol()
	{
		return _ProjectSpecifier.getProtocol();
	}

	private String getProjectName()
	{
		return _ProjectSpecifier.getProjectName();
	}

	protected final String getUserName()
	{
		return m_username;
	}

	protected final String getPassword()
	{
		return m_password;
	}


	/**
	 * Tries the percent-decoded user name from the project specifier first, then the JVM's
	 * user.name system property, and only then prompts on the console; the prompt returns null at
	 * end of input.
	 */
	protected final void resolveUserName()
	{
		m_username = decode(_ProjectSpecifier.getUserName());

		if (m_username == null)
		{
			// Check java.system.properties for a user name and use that if it exists
			m_username = System.getProperty("user.name");

			if (m_username == null)
			{
				m_username = promptForUserName();
			}
		}
	}


	/**
	 * A PasswordFile option takes precedence over everything else, and its first line becomes the
	 * password; otherwise the specifier's decoded password is used, and the console is prompted
	 * only if that is absent. Must run after resolveUserName, because the prompt shows m_username.
	 */
	protected final void resolvePassword() throws IOException
	{
		String password;
		// _ProjectSpecifier will never be null on entry
		if (getIsOptionOn("PasswordFile"))
		{
			m_password = readPwdFromFile(getStringOption("PasswordFile"));
			return;
		}

		password = decode(_ProjectSpecifier.getPassword());

		if (password == null)
		{
			password = promptForPassword();
		}

		m_password = password;
	}


	/**
	 * Reads only the first line, as UTF-8; an empty file yields null. An initial U+FEFF byte order
	 * mark is removed so that it does not become part of the password.
	 */
	private String readPwdFromFile(String fileName) throws IOException
	{
		// If opening file or reading the string fails, throw ioexception, this will signal the caller
		// we could not access the password.

		FileInputStream instream = null;
		BufferedReader reader = null;
		String pwd = null;

		try
		{
			instream = new FileInputStream(new File(fileName));
			reader = new BufferedReader(new InputStreamReader(instream, "UTF-8"));

			pwd = reader.readLine();

			// Strip a leading byte order mark
			if (pwd != null && pwd.length() > 0 && pwd.charAt(0) == '\ufeff')
			{
				pwd = pwd.substring(1);
			}

			reader.close();
		}
		catch(IOException e)
		{
			if (reader != null) reader.close();
			if (instream != null) instream.close();
			throw e;
		}

		return pwd;
	}


	private final boolean getRecurseFolders()
	{
		return getIsOptionOn("Recurse");
	}


	private Date getAsOfDate()
	{
		if (getIsOptionOn("ViewDate"))
		{
			return getTimeOption("ViewDate");
		}
		else
		{
			return null;
		}
	}

	private String getLabelName()
	{
		return getStringOption("ViewLabel");
	}

	private String getPromotionStateName()
	{
		return getStringOption("ViewPromotionState");
	}


	/**
	 * Canonicalizes the Rootpath value, so a relative path is resolved against the current
	 * directory before it is set as the view root's alternate path.
	 */
	private String getRootPath() throws IOException
	{
		if (getIsOptionOn("Rootpath"))
		{
			return new File(getStringOption("Rootpath")).getCanonicalPath();
		}
		else
		{
			return null;
		}
	}



	/**
	 * Canonicalizes the Folderpath value in the same way; runCommandImpl applies it to the target
	 * folder and, when it is given, ignores Rootpath.
	 */
	private String getFolderOverride() throws IOException
	{
		if (getIsOptionOn("Folderpath"))
		{
			return new File(getStringOption("Folderpath")).getCanonicalPath();
		}
		else
		{
			return null;
		}
	}


	protected boolean showNetMonitor()
	{
		return getIsOptionOn("NetMon");
	}


	protected boolean gatherTiming()
	{
		return getIsOptionOn("Timing");
	}


	/**
	 * Any of the three help option spellings turns help on; runCommandImpl checks this before it
	 * checks the parse result, so help is shown even when other options were bad.
	 */
	protected final boolean showHelp()
	{
		return getIsOptionOn("Help?")
			|| getIsOptionOn("Helphelp")
			|| getIsOptionOn("Helph");
	}

	private final boolean getShowProgess()
	{
		return !getIsOptionOn("Quiet");
	}

	private final boolean getBypassErrors()
	{
		return getIsOptionOn("BypassErrors");
	}

	private final boolean getStopOnError()
	{
		return getIsOptionOn("StopOnError");
	}


	/**
	 * When no file arguments were given and the subclass treats that as "all files", the list
	 * becomes the single pattern from getStarDotStar ("*"); otherwise it may be empty, and
	 * processEachFile then calls processNoFiles.
	 */
	private final String[] getUserFileList()
	{
		String[] parts = _spec.getParameters();
		if (parts.length == 0 && treatNoFilesAsAll())
		{
			parts = new String[1];
			parts[0] = getStarDotStar();
		}

		return parts;
	}

	/**
	 * Copies the raw parameters rather than getUserFileList, so an implied "*" is never recorded;
	 * with no arguments the array has length zero and neither allUnmatched nor anyUnmatched
	 * reports anything.
	 */
	protected final void cacheUnusedUserFileList()
	{
		String[] parts = _spec.getParameters();
		m_unusedSpecs = new String[parts.length];
		System.arraycopy(parts, 0, m_unusedSpecs, 0, parts.length);
	}


	/**
	 * Picks the message variant according to which sides (local, server, both or neither) the
	 * subclass iterates; message() prints nothing under the Quiet option.
	 */
	private void reportUnmatchedFiles() throws IOException
	{
		Object[] params = new Object[1];

		for (int i=0; i<m_unusedSpecs.length; i++)
		{
			if (m_unusedSpecs[i] == null)
			{
				continue;
			}

			params[0] = m_unusedSpecs[i];

			if (iterateOnLocalFiles() && iterateOnServerFiles())
			{
				message(Res.formatKey(
						ResIDs.COMMON_COMMAND_LOCAL_SERVER_UNMATCHED_FILES_ERROR_MSG, params));
			}
			else if (iterateOnLocalFiles() && !iterateOnServerFiles())
			{
				message(Res.formatKey(
						ResIDs.COMMON_COMMAND_LOCAL_UNMATCHED_FILES_ERROR_MSG, params));
			}
			else if (!iterateOnLocalFiles() && iterateOnServerFiles())
			{
				message(Res.formatKey(
						ResIDs.COMMON_COMMAND_SERVER_UNMATCHED_FILES_ERROR_MSG, params));
			}
			else  // !iterateOnLocalFiles() && !iterateOnServerFiles()
			{
				message(Res.formatKey(
						ResIDs.COMMON_COMMAND_UNMATCHED_FILES_ERROR_MSG, params));
			}
		}
	}


	/**
	 * True only when there is at least one pattern and none of them matched; for example, patterns
	 * {"*.c", "*.h"} with only *.c files present give false here and true from anyUnmatched.
	 */
	private boolean allUnmatched()
	{
		if (m_unusedSpecs.length == 0)
		{
			return false;
		}

		for (int i=0; i<m_unusedSpecs.length; i++)
		{
			if (m_unusedSpecs[i] == null)
			{
				return false;
			}
		}

		return true;
	}


	private boolean anyUnmatched()
	{
		for (int i=0; i<m_unusedSpecs.length; i++)
		{
			if (m_unusedSpecs[i] != null)
			{
				return true;
			}
		}

		return false;
	}


	private String promptForUserName()
	{
		System.err.print(Res.getString(ResIDs.COMMON_COMMAND_ENTER_USERNAME_MSG));
		System.err.flush();

		BufferedReader r = new BufferedReader(new InputStreamReader(System.in));
		String userName = null;

		try
		{
			userName = r.readLine();
		}
		catch(IOException ignored)
		{
		}

		return userName;
	}


	/**
	 * The masking thread keeps repainting the prompt line while readLine blocks, so typed
	 * characters are overwritten on the console; quit is in finally so the thread stops even when
	 * the read fails.
	 */
	private String promptForPassword()
	{
		BufferedReader r = null;
		String password = null;

		System.err.println(Res.formatKey(
			ResIDs.COMMON_COMMAND_PASSWORD_REQUIRED_MSG,
			new Object[] { m_username }));
		PasswordMaskingThread maskingthread = new PasswordMaskingThread();

		try
		{
			maskingthread.start();
			r = new BufferedReader(new InputStreamReader(System.in));
			password = r.readLine();
		}
		catch(IOException ignored)
		{
		}
		finally
		{
			maskingthread.quit();
		}

		return password;
	}



	/**
	 * Accepts an empty line, which confirm then treats as OK, or an unambiguous prefix of the
	 * localized OK or Cancel word; null means nothing has been read yet, so the loop in confirm
	 * reads a line.
	 */
	private boolean validResponse(String inputStr)
	{
		String lowercaseInputStr;
		String lowercaseOkStr;
		String lowercaseCancelStr;

		if (inputStr == null)
		{
			return false;
		}

		lowercaseInputStr = inputStr.toLowerCase();
		lowercaseOkStr = Res.getString(ResIDs.COMMON_COMAND_OK_RESPONSE).toLowerCase();
		lowercaseCancelStr = Res.getString(ResIDs.COMMON_COMMAND_CANCEL_RESPONSE).toLowerCase();

		if (lowercaseInputStr.length() == 0)
		{
			return true;
		}

		if (lowercaseOkStr.startsWith(lowercaseInputStr)
			&& isUnique(inputStr, new String[] { lowercaseOkStr, lowercaseCancelStr }))
		{
			return true;
		}

		if (lowercaseCancelStr.startsWith(lowercaseInputStr)
			&& isUnique(inputStr, new String[] { lowercaseOkStr, lowercaseCancelStr }))
		{
			return true;
		}

		return false;
	}

	/**
	 * Only a non-empty, unambiguous prefix of the localized Cancel word counts as quitting; an
	 * empty line is treated as OK.
	 */
	private boolean isQuit(String inputStr)
	{
		String lowercaseInputStr;
		String lowercaseOkStr;
		String lowercaseCancelStr;

		if (inputStr == null)
		{
			return false;
		}

		lowercaseInputStr = inputStr.toLowerCase();
		lowercaseOkStr = Res.getString(ResIDs.COMMON_COMAND_OK_RESPONSE).toLowerCase();
		lowercaseCancelStr = Res.getString(ResIDs.COMMON_COMMAND_CANCEL_RESPONSE).toLowerCase();

		if (lowercaseInputStr.length() == 0)
		{
			return false;
		}

		if (lowercaseCancelStr.startsWith(lowercaseInputStr)
			&& isUnique(inputStr, new String[] { lowercaseOkStr, lowercaseCancelStr }))
		{
			return true;
		}

		return false;
	}



	protected boolean confirm(String prompt) throws IOException
	{
		return confirm(prompt, null);
	}



    /**
     * When it returns, the result is false: a quit answer, or StopOnError together with
     * BypassErrors, throws CommandLineQuitException instead. With BypassErrors and no StopOnError
     * it prints the prompt and returns without reading input. End of input on System.in also
     * throws the quit exception.
     */
    protected boolean confirm(String prompt, Throwable error)
		throws IOException
    {
		m_anyErrors = true;

		String inputStr = null;
		boolean done = false, quit;

		if (!getBypassErrors())
		{
			System.err.println(prompt);
			System.err.print(Res.getString(ResIDs.COMMON_COMMAND_OK_CANCEL_CONFIRM_DISPLAY));
			System.err.flush();

			BufferedReader r = new BufferedReader(new InputStreamReader(System.in));

			while (!validResponse(inputStr))
			{
				if (inputStr != null)
				{
					System.err.println(Res.formatKey(
						ResIDs.COMMON_COMMAND_INVALID_RESPONSE_ERROR_MSG,
						new Object[] { inputStr }));
					System.err.print(Res.getString(ResIDs.COMMON_COMMAND_OK_CANCEL_CONFIRM_DISPLAY));
					System.err.flush();
				}

				inputStr = r.readLine();
				if (inputStr == null)
				{
					throw new CommandLineQuitException();
				}

				// A response starting with "p" prints the stack trace of the error
				if (inputStr.startsWith("p"))
				{
					if (error != null)
						error.printStackTrace();
				}
			}

			quit = isQuit(inputStr);
			if (quit)
			{
				done = true;
			}
		}
		else
		{
			System.err.println(prompt);
			if (getStopOnError())
			{
				done = true;
			}
		}

		// If done, this would bubble up and terminate loops
		if (done)
		{
			throw new CommandLineQuitException();
		}

		return done;
    }


	/**
	 * Loops until the line is empty or an unambiguous prefix of yes, no or cancel. isYes then maps
	 * an empty line or "no" to false, "yes" to true, and cancel to a thrown
	 * CommandLineQuitException.
	 */
	protected boolean prompt(String prompt) throws IOException
	{
		String inputStr = null;
		String str = null;

		System.err.println(prompt);
		str = Res.getString(ResIDs.COMMON_COMMAND_YES_NO_CANCEL_CONFIRM_DISPLAY);
		System.err.print(str);
		System.err.flush();

		BufferedReader r = new BufferedReader(new InputStreamReader(System.in));

		while (!isYesNoCancel(inputStr))
		{
			if (inputStr != null)
			{
				System.err.println(Res.formatKey(
					ResIDs.COMMON_COMMAND_INVALID_RESPONSE_ERROR_MSG,
					new Object[] { inputStr }));
				System.err.print(str);
				System.err.flush();
			}

			inputStr = r.readLine();
			if (inputStr == null)
			{
				throw new CommandLineQuitException();
			}
		}

		return isYes(inputStr);
	}




	/**
	 * True when testName is a prefix of at most one candidate; for example, with candidates "ok"
	 * and "open", the input "o" prefixes both and gives false, while "ok" gives true.
	 */
	private boolean isUnique(String testName, String [] existingNames)
	{
		boolean seen = false;
		for (int i=0; i < existingNames.length; i++)
		{
			if (existingNames[i].startsWith(testName))
			{
				if (seen)
				{
					return false;
				}

				seen = true;
			}
		}

		return true;
	}


	/**
	 * Expects a line already accepted by isYesNoCancel; any input that is neither yes nor no,
	 * which after that check means cancel, ends the run by throwing CommandLineQuitException.
	 */
	private boolean isYes(String s)
	{
		String inputStr = null;
		String yes = null;
		String no = null;
		String cancel = null;

		inputStr = s.toLowerCase();
		yes = Res.getString(ResIDs.COMMON_COMMAND_YES_RESPONSE).toLowerCase();
		no = Res.getString(ResIDs.COMMON_COMMAND_NO_RESPONSE).toLowerCase();
		cancel = Res.getString(ResIDs.COMMON_COMMAND_CANCEL_RESPONSE).toLowerCase();

		if (inputStr.length() == 0)
		{
			return false;
		}

		if (yes.startsWith(inputStr) && isUnique(s, new String[] { yes, no, cancel }))
		{
			return true;
		}

		if (no.startsWith(inputStr) && isUnique(s, new String[] { yes, no, cancel }))
		{
			return false;
		}

		throw new CommandLineQuitException();
	}



	private boolean isYesNoCancel(String s)
	{
		String inputStr = null;
		String yes = null;
		String no = null;
		String cancel = null;

		if (s == null)
		{
			return false;
		}

		inputStr = s.toLowerCase();
		yes = Res.getString(ResIDs.COMMON_COMMAND_YES_RESPONSE).toLowerCase();
		no = Res.getString(ResIDs.COMMON_COMMAND_NO_RESPONSE).toLowerCase();
		cancel = Res.getString(ResIDs.COMMON_COMMAND_CANCEL_RESPONSE).toLowerCase();

		if (inputStr.length() == 0)
		{
			return true;
		}

		if (yes.startsWith(inputStr) && isUnique(s, new String[] { yes, no, cancel }))
		{
			return true;
		}

		if (no.startsWith(inputStr) && isUnique(s, new String[] { yes, no, cancel }))
		{
			return true;
		}

		if (cancel.startsWith(inputStr) && isUnique(s, new String[] { yes, no, cancel }))
		{
			return true;
		}

		return false;
	}


	/**
	 * Compares names case-insensitively and skips deleted labels; the cache is per view, which is
	 * why setViewConfig clears it once the view changes.
	 */
	protected Label findLabel(String name) throws IOException
	{
		if (m_labels == null)
		{
			// Lazy init labels
			m_labels = _View.getActiveLabels();
		}

		for (int i=0; i < m_labels.length; i++)
		{
			if (!m_labels[i].isDeleted())
			{
				if (name.equalsIgnoreCase(m_labels[i].getName()))
				{
					return m_labels[i];
				}
			}
		}

		return null;
	}



	/**
	 * Matches names case-insensitively against the promotion model of the current _View, fetched
	 * on each call, and returns the first match or null.
	 */
	protected PromotionState findPromotionState(String name) throws IOException
	{
		PromotionState[] states = _View.getPromotionModel().getPromotionStates();
		for (int i=0; i < states.length; i++)
		{
			if (states[i].getName().equalsIgnoreCase(name))
			{
				return states[i];
			}
		}

		return null;
	}


    /**
     * Prints the exception message, or the exception itself when there is no message, then defers
     * to confirm; the error is passed on so that a "p" answer can print its stack trace.
     */
    protected final boolean reportError(Throwable e) throws IOException
    {
        System.err.println(Res.getString(ResIDs.COMMON_COMMAND_ERROR_OCCURRED_MSG));
        String msg = e.getMessage();
		if (msg != null)
			System.err.println(msg);
		else
			System.err.println(e);

		return confirm(EMPTY_STRING, e);
    }


    /**
     * runCommandImpl can return early after connecting (for example, when the project is not
     * found) without disconnecting, so the disconnect here closes the session; a failure in it is
     * ignored so that the return code is kept.
     */
    protected final int runCommand(String[] args) throws IOException
    {
        int returnCode = runCommandImpl(args);
        try
        {
            if (_Server != null)
            {
                _Server.disconnect();
            }
        }
        catch(Throwable ignored)
        {
        }
        return returnCode;
    }


	protected boolean parseArguments(String[] args)
	{
		return getSpec().parse(args);
	}


    /**
     * Order matters: credentials need _ProjectSpecifier, logOn needs an open _Server, findFolder
     * sets _View, the path overrides need _Folder and _View, and cacheFileProperties must run
     * before processEachFile populates any folder.
     */
    protected int runCommandImpl(String[] args) throws IOException
    {
		try
		{
			boolean parsed = parseArguments(args);

			if (showLogo())
			{
				printStartupMsg();
			}

			if (showHelp())
			{
				showUsage();
				return RETURN_SUCCESS_CODE;
			}

			if (showNetMonitor())
			{
				NetMonitor.onConsole();
			}

			if (!parsed)
			{
				// Report on the bad options
				reportBadOptions(getSpec().errorMessage());
				return RETURN_ERROR_CODE;
			}

			// Cache and reference the user file list
			cacheUnusedUserFileList();

			// This alone determines Host, Port, View and Folder
			_ProjectSpecifier = new StarTeamURL(getProjectSpec());

			// A specifier without a project name stops the run here with RETURN_ERROR_CODE, before
			// any credentials are asked for or a connection is made.
			if (_ProjectSpecifier.getProjectName() == null)
			{
				confirm(Res.formatKey(ResIDs.COMMON_COMMAND_NO_PROJECT_SPECIFIED_ERROR_MSG, new Object[] { getProjectSpec() }));
				return RETURN_ERROR_CODE;
			}

			resolveUserName();
			resolvePassword();

			if (!openServer())
			{
				confirm(Res.formatKey(ResIDs.UNABLE_TO_CONNECT_ERROR_MSG,
					new Object[]
					{
						getHostName(),
						new Integer(getPort()) }), null);
				return RETURN_ERROR_CODE;
			}

			_Server.logOn(m_username, m_password);
			_Project = findProject();

			if (_Project == null)
			{
				confirm(Res.formatKey(ResIDs.COMMON_COMMAND_PROJECT_NOT_FOUND_ERROR_MSG, new Object[] { getProjectName() }), null);
				return RETURN_ERROR_CODE;
			}

			_Folder = findFolder();
			if (_Folder == null)
			{
				return RETURN_ERROR_CODE;
			}

			// Do this right here.... we need to update the client
			// view, so that future operations can manage all folders/subfolders
			// on their own without worry.....
			String folderOverride = getFolderOverride();
			String rootpathOverride = getRootPath();
			// Folderpath relocates just the target folder's working path, while Rootpath relocates
			// the whole view through its root; only one of them is applied.
			if (folderOverride != null)
			{
				_Folder.setAlternatePathFragment(folderOverride);
			}
			else if (rootpathOverride != null)
			{
				// Only add a rootpath override if no folderpath override is present
				_View.getRootFolder().setAlternatePathFragment(rootpathOverride);
			}

			// Only the properties we need are requested when files are populated.
			cacheFileProperties();

			// Perform the operation
			preOperation();
			processEachFile();
			postOperation();
			_end = System.currentTimeMillis();
			if (gatherTiming())
			{
				System.out.println(EMPTY_STRING);
				System.out.println("Startup time: " + (_start - _startup) + "ms");
				System.out.println("Operation time  : " + (_end - _start) + "ms");
			}

			// Report any files that were not matched
			reportUnmatchedFiles();

			// Try to disconnect
			_Server.disconnect();

			// We got here.  We have a successful exit.
			// However, were there any errors?
			int retCode = RETURN_SUCCESS_CODE;
			// Precedence of exit codes: any confirmed error gives 1, otherwise all patterns
			// unmatched gives 102, some unmatched gives 101, and otherwise 0.
			if (m_anyErrors)
			{
				retCode = RETURN_ERROR_CODE;
			}
			else if (allUnmatched())
			{
				retCode = RETURN_ERROR_ALL_UNMATCHED;
			}
			else if (anyUnmatched())
			{
				retCode = RETURN_ERROR_SOME_UNMATCHED;
			}


			return retCode;
		}
		catch(CommandLineQuitException cleq)
		{
			return RETURN_ERROR_CODE;
		}
        catch(Throwable e)
        {
			// reportError prompts through confirm, so it may itself throw CommandLineQuitException;
			// that is absorbed here so the cleanup below still runs.
			try
			{
				reportError(e);
			}
			catch(CommandLineQuitException ignored)
			{
			}
			NetMonitor.kill();

            // Try to disconnect
            try
            {
				if (_Server != null)
				{
					_Server.disconnect();
				}
            }
            catch(Throwable ignored)
            {
            }

            return RETURN_ERROR_CODE;
        }
    }


    /**
     * Stops at the first pattern that matches; an empty pattern array gives false.
     */
    boolean matchAny(String filename, String[] exprs, boolean matchCase)
		throws IOException
    {
		boolean match = false;

		for (int i=0, length=exprs.length; i < length && !match; i++)
		{
			match = matchOne(filename, exprs[i], matchCase);
		}

		return match;
    }



    boolean matchOne(String filename, String expression, boolean matchCase)
		throws IOException
    {
        return FileUtils.match(expression, filename, matchCase);
    }


    /**
     * Asks for every file property except client-calculated ones and the comment, so
     * getAllServerFiles populates folders with only these columns.
     */
    private void cacheFileProperties()
    {
		PropertyNames  names = _Server.getPropertyNames();
		Property[] list = _Server.typeForName(_Server.getTypeNames().FILE).getProperties();
		Vector templist = new Vector();
		Property prop = null;

		for (int i=0; i < list.length; i++)
		{
			prop = list[i];
			// Request every property that is neither client calculated
			// nor the comment.
			if (!prop.isClientCalculated() &&
				!names.COMMENT.equals(prop.getName()))
			{
				templist.addElement(prop.getName());
			}
		}

		m_fileProps = new String[templist.size()];
		templist.copyInto(m_fileProps);
    }



    String name()
    {
        return getClass().getName();
    }


	abstract int run(String[] args) throws IOException;


    protected void preOperation() throws IOException
    {
        // Do nothing
    }


    protected void postOperation() throws IOException
    {
        // Do nothing
    }


    protected void reportFolder(Folder folder) throws IOException
    {
        // Do nothing
    }


    abstract boolean iterateOnLocalFiles();


    abstract boolean iterateOnServerFiles();


	abstract boolean ignoreUserFileList();


	abstract void processOneFile(Folder folder, com.caltalix.starteam.File file) throws IOException;


	abstract void processLocalFile(Folder folder, String filename) throws IOException;


	abstract void processNoFiles() throws IOException;


	abstract boolean treatNoFilesAsAll();


	String getStarDotStar()
	{
		return "*";
	}


	/**
	 * Populates the folder's file items with just m_fileProps before enumerating them;
	 * processFolder calls discardItems once it is done with them, so each folder is held in memory
	 * only briefly.
	 */
	private Vector getAllServerFiles(Folder folder) throws IOException
	{
		Vector files = new Vector();
		com.caltalix.starteam.File theFile = null;

		// Only request the types that we need.
		folder.populateNow(folder.getTypeNames().FILE, m_fileProps, 0);

		Enumeration enum1 = null;
		enum1 = folder.enumerateItems(folder.getTypeNames().FILE);

		while (enum1.hasMoreElements())
		{
			theFile = (com.caltalix.starteam.File)enum1.nextElement();
			files.addElement(theFile);
		}

		return files;
	}

	/**
	 * Collects the names of files the folder reports as not in the view; they are kept as plain
	 * strings, which is how onlyMatching and recordAnyUnmatched tell them apart from server File
	 * items.
	 */
	private Vector getAllLocalFiles(Folder folder) throws IOException
	{
		com.caltalix.starteam.File[] localFiles = folder.getNotInViewFiles();
		Vector filenames = new Vector();

		for (int i=0; i < localFiles.length; i++)
		{
			com.caltalix.starteam.File aFile = localFiles[i];
			filenames.addElement(aFile.getName());
		}

		return filenames;
	}


	/**
	 * Marks as matched every remaining pattern that any listed file matches; the list passed in
	 * was already filtered by those same patterns, so each of its entries clears at least one
	 * pattern that is still open.
	 */
	private void recordAnyUnmatched(Vector list, boolean matchCase)  throws IOException
	{
		Enumeration enum1 = list.elements();

		while (enum1.hasMoreElements())
		{
			Object entry = enum1.nextElement();
			String fileName = null;

			if (entry instanceof String)
			{
				fileName = (String)entry;
			}
			else if (entry instanceof com.caltalix.starteam.File)
			{
				com.caltalix.starteam.File serverFile = (com.caltalix.starteam.File)entry;
				fileName = serverFile.getName();
			}

			if (fileName != null)
			{
				for (int i=0; i<m_unusedSpecs.length; i++)
				{
					if (m_unusedSpecs[i] != null)
					{
						if (matchOne(fileName, m_unusedSpecs[i], matchCase))
						{
							m_unusedSpecs[i] = null; // Leave a null
						}
					}
				}
			}
		}
	}



	/**
	 * Keeps entries, String names or server File items, whose name matches at least one pattern;
	 * entries of any other type are dropped.
	 */
	private Vector onlyMatching(Vector list, String[] patterns, boolean matchCase)  throws IOException
	{
		Vector listVector = new Vector();
		Enumeration enum1 = list.elements();

		while (enum1.hasMoreElements())
		{
			Object entry = enum1.nextElement();
			String fileName = null;

			if (entry instanceof String)
			{
				fileName = (String)entry;
			}
			else if (entry instanceof com.caltalix.starteam.File)
			{
				com.caltalix.starteam.File serverFile = (com.caltalix.starteam.File)entry;
				fileName = serverFile.getName();
			}

			if (fileName != null)
			{
				boolean match = matchAny(fileName, patterns, matchCase);
				if (match)
				{
					listVector.addElement(entry);
				}
			}
		}

		return listVector;
	}


	void showFolderInfo(Folder folder)
	{
		message(Res.formatKey(
			ResIDs.FOLDER_INFORMATION_MSG,
			new Object[] { folder.getName(), folder.getPath() }));
	}



	/**
	 * Matching case follows the server's client context and not any command option. Both lists are
	 * filtered before the walk; server files go through the status filter item by item, and local
	 * files are passed or skipped as a group.
	 */
	void processFolder(Folder folder, boolean recurse) throws IOException
	{
		showFolderInfo(folder);
		// Set up our case sensitive mechanism for matching
		boolean matchCase = folder.getServer().getClientContext().getCaseSensitiveFileNames();

		// We must verify the files exist locally and/or on the server based on the user request
		Vector serverFiles = getAllServerFiles(folder);
		Vector localFiles = getAllLocalFiles(folder);

		serverFiles = onlyMatching(serverFiles, getUserFileList(), matchCase);
		localFiles = onlyMatching(localFiles, getUserFileList(), matchCase);

		StatusFilter statusFilter = getStatusFilter();

		// _start is still zero only for the first folder, so the startup time is measured once, up
		// to the start of the first folder's processing.
		if (_start == 0)
		{
			_start = System.currentTimeMillis();
			if (gatherTiming())
			{
				System.out.println("Startup time: " + (_start - _startup) + "ms");
			}
		}

		if (iterateOnServerFiles())
		{
			com.caltalix.starteam.File theFile = null;
			boolean passesStatusFilter;

			// Keep track of the files we encounter.  After all
			// folders and subfolders have been processed, we
			// can determine which specified files were not
			// found at all.
			recordAnyUnmatched(serverFiles, matchCase);

			for(Enumeration enum1 = serverFiles.elements(); enum1.hasMoreElements();)
			{
				theFile = (com.caltalix.starteam.File)enum1.nextElement();
				try
				{
					passesStatusFilter = true;
					if (statusFilter != null)
					{
						if (!statusFilter.isMatch(theFile.getStatus()))
						{
							passesStatusFilter = false;
						}
					}

					// The command only gets here if the file is
					// appropriate for this command (all files or just local files)
					// and it's specified on the command line.
					if (passesStatusFilter)
					{
						processOneFile(folder, theFile);
					}
				}
				catch(CommandLineQuitException cleq)
				{
					// this is needed to escape out....
					throw cleq;
				}
				catch(Throwable error)
				{
					reportError(error);
				}
			}
		}

		// Local files are matched against the filter's local-only status (4)
		boolean passesStatusFilter = true;
		if (statusFilter != null)
		{
			if (!statusFilter.isMatch(Status.NEW))
			{
				passesStatusFilter = false;
			}
		}

		if (iterateOnLocalFiles())
		{
			String filename = null;
			// Keep track of the files we encounter.  After all
			// folders and subfolders have been processed, we
			// can determine which specified files were not
			// found at all.
			recordAnyUnmatched(localFiles, matchCase);

			for(Enumeration enum1 = localFiles.elements(); enum1.hasMoreElements();)
			{
				filename = (String)enum1.nextElement();
				try
				{
					// The command only gets here if the file is
					// appropriate for this command (all files or just local files)
					// and it's specified on the command line.
					if (passesStatusFilter)
					{
						processLocalFile(folder, filename);
					}
				}
				catch(CommandLineQuitException cleq)
				{
					// this is needed to escape out....
					throw cleq;
				}
				catch(Throwable error)
				{
					reportError(error);
				}
			}
		}

		// Report for this folder
        Folder[] subfolders = folder.getSubFolders();
        // reportFolder is called for each direct subfolder whether or not recursion is on; the
        // base implementation does nothing.
        for (int i=0; i < subfolders.length; i++)
        {
            reportFolder(subfolders[i]);
        }

		// Lastly, discard the items in case we do recurse....
		folder.discardItems(folder.getTypeNames().FILE, 0);

		if (!recurse)
		{
			return;
		}


        // Recursion is depth-first: each subfolder's files, and then its own subfolders, are
        // processed before the next sibling.
        subfolders = folder.getSubFolders();
        for (int i=0; i < subfolders.length; i++)
        {
            processFolder(subfolders[i], recurse);
        }
	}


	/**
	 * An empty pattern list can only occur when there were no arguments and treatNoFilesAsAll is
	 * false; in that case no folder is walked and the subclass decides what happens.
	 */
	void processEachFile() throws IOException
	{
		if (getUserFileList().length == 0)
		{
			// We need to do whatever this command does when no files are specified
			_start = System.currentTimeMillis();
			processNoFiles();
		}
		else
		{
			processFolder(_Folder, getRecurseFolders());
		}
	}


    protected void showUsage()
    {
        System.err.println("");
		System.err.println(Res.formatKey(ResIDs.COMMON_COMMAND_STARTEAM_USAGE_DISPLAY, new Object[] { BuildNumber.currentRelease(), description() }));
        System.err.println("");

        System.err.println(Res.formatKey(ResIDs.COMMON_COMMAND_COMMAND_USAGE_DISPLAY, new Object[] { "stcmd", name(), "-?" }));
        System.err.println("");
        // The usage line begins "  stcmd " followed by name(), which is the fully qualified class
        // name of the concrete command.
        StringBuffer firstLine = new StringBuffer("  stcmd ");
        firstLine.append(name());
        String usage = getSpec().usage(firstLine.toString());
        System.err.println(usage);
        System.err.println("");
        System.err.println(getSpec().getOptions());
    }


    String description()
    {
        return null;
    }


    /**
     * When it returns, the result is true; a bad port or a failed connect surfaces as an
     * IOException. Without the Encrypt option the algorithm stays EncryptionAlgorithm.NULL.
     */
    protected final boolean openServer() throws IOException
    {
        String projectSpec = getProjectSpec();
        int port = getPort();
        if (port == -1)
        {
            StringBuffer err = new StringBuffer();
            Object[] objarr = new Object[1];
			objarr[0] = projectSpec;
			err.append(Res.formatKey(ResIDs.COMMON_COMMAND_BAD_PORT_SPECIFIED_ERROR_MSG, objarr));
			throw new IOException(err.toString());
        }
        EncryptionAlgorithm algorithm = EncryptionAlgorithm.NULL;

        if(useEncryption())
        {
            algorithm = getEncryptLevel();
        }
        _Server = new Server(getHostName(), port, algorithm, useCompression(), getProtocol());
        _Server.connect();
        return true;
    }


    /**
     * Returns the first project whose name equals the decoded name, ignoring case, or null; a
     * missing project name throws instead.
     */
    private final Project findProject() throws IOException
    {
		String projectName = decode(getProjectName());
		if (projectName != null)
		{
			Project project = null;
			Project[] projects = null;

			projects = _Server.getProjects();
			for(int i = 0; i < projects.length; i++)
			{
				project = projects[i];

				if (project.getName().equalsIgnoreCase(projectName))
				{
					return project;
				}
			}
		}
		else
		{
			throw new IOException(Res.getString(ResIDs.COMMON_COMMAND_NO_PROJECT_NAME_SPECIFIED_ERROR_MSG));
		}

		return null;
    }




	/**
	 * Precedence is ViewDate, then ViewLabel, then ViewPromotionState; only the first one given is
	 * applied. If none is given, _View stays the live view chosen by findFolder. A label or state
	 * that cannot be found throws an IOException naming it.
	 */
	private void setViewConfig(View newView) throws IOException
	{
		Date asOfDate = getAsOfDate();

		if (asOfDate != null)
		{
			OLEDate oleTime = new OLEDate(asOfDate.getTime());
			// The date is converted to an OLE date because the view configuration is built from
			// that form.
			_View = new View(newView, ViewConfiguration.createFromTime(oleTime));
			return;
		}

		String labelName = getLabelName();

		if (labelName != null)
		{
			Label label = findLabel(labelName);
			m_labels = null;

			if (label == null)
			{
				throw new IOException(Res.formatKey(
					ResIDs.COMMON_COMMAND_LABEL_NOT_FOUND_ERROR_MSG,
					new Object[] { labelName }));
			}

			_View = new View(newView, ViewConfiguration.createFromLabel(label.getID()));
			return;
		}

		String promotionStateName = getPromotionStateName();

		if (promotionStateName != null)
		{
			PromotionState ps = findPromotionState(promotionStateName);

			if (ps == null)
			{
				throw new IOException(Res.formatKey(
					ResIDs.COMMON_COMMAND_PROMOTION_STATE_NOT_FOUND_ERROR_MSG,
					new Object[] { promotionStateName }));
			}

			_View = new View(newView, ViewConfiguration.createFromPromotionState(ps.getObjectID()));
			return;
		}
	}



    // Now recursively walks the typed folder path to find the
    // folder object.
    private final Folder findFolder() throws IOException
    {
		View[] views = null;
		String viewName = null;
		Enumeration enum1 = null;
		StringTokenizer tokenizer = null;

		// Obtain a view for this command.  At the same time, if brute-forcing
		// over multiple views, we keep track of where we are within this chain.
		// If no view was specified, then assume the first view in the views
		// array returned for the project.
		views = _Project.getViews();
		enum1 = _ProjectSpecifier.getFolders();
		viewName = null;
		_View = null; // Never a chain

		// The first element of the specifier's path is treated as a view name, or as a
		// colon-separated chain of views; for a single name that matches no view, the whole path
		// is reread as folders under the first view.
		if (enum1.hasMoreElements())
		{
			viewName = (String)enum1.nextElement(); // This was the view name
			_View = null;
			View defaultView = null;

			if (viewName.indexOf(':') != -1)
			{
				// Chain example "Main:Dev": "Main" must match the project's default view; the
				// candidates then become Main's derived views, among which "Dev" must be found.
				// Each step replaces _View, so the last token picks the view.
				tokenizer = new StringTokenizer(viewName, ":");
				// Over up a chain of views, begin with the default view
				View[] views2 = new View[1];
				views2[0] = _Project.getDefaultView();

				while (tokenizer.hasMoreTokens())
				{
					viewName = decode(tokenizer.nextToken());
					boolean seen = false;

					for (int i=0; i < views2.length; i++)
					{
						if (viewName.equalsIgnoreCase(views2[i].getName()))
						{
							_View = views2[i];
							seen = true;
							break;
						}
					}

					if (!seen)
					{
						StringBuffer err = new StringBuffer();
						String newline = Platform.getEOL();
						Object[] objarr = null;
						objarr = new Object[1];
						objarr[0] = viewName;
						err.append(Res.formatKey(ResIDs.COMMON_COMMAND_VIEW_NOT_FOUND_ERROR_MSG, objarr));
						err.append(newline);
						err.append(Res.getString(ResIDs.COMMON_COMMAND_POSSIBLE_VIEWS_MSG));
						err.append(newline);

						for (int i=0; i < views2.length; i++)
						{
							objarr = new Object[1];
							objarr[0] = views2[i].getName();
							err.append(Res.formatKey(ResIDs.COMMON_COMMAND_VIEW_DISPLAY, objarr));
							err.append(newline);
						}

						throw new IOException(err.toString());
					}

					// Continue forward
					views2 = _View.getDerivedViews();
				}
			}
			else
			{
				// One view, single view.
				viewName = decode(viewName);

				for(int i = 0; i < views.length; i++)
				{
					View v = views[i];
					if (defaultView == null)
					{
						defaultView = v;
					}

					if (v.getName().equalsIgnoreCase(viewName))
					{
						_View = v;
						break;
					}
				}

				// No view matched that name: enum1 is reset so the same first element is used
				// again as the first folder name under the first view in the project's list.
				if (_View == null)
				{
					// Then we have a folder and no view specifier
					_View = defaultView;
					enum1 = _ProjectSpecifier.getFolders();
				}
			}
		}
		else
		{
			// Project had no view specifier
			if (views.length > 0)
			{
				_View = views[0];
			}
			else
			{
				Object[] objarr = new Object[1];
				objarr[0] = _Project.getName();
				throw new IOException(Res.formatKey(ResIDs.COMMON_COMMAND_PROJECT_HAS_NO_VIEWS_ERROR_MSG, objarr));
			}
		}

		// Reached only when the name matched no view and the project has no views at all, so
		// defaultView stayed null.
		if (_View == null)
		{
			StringBuffer err = new StringBuffer();
			String newline = Platform.getEOL();
			Object[] objarr = new Object[1];
			objarr[0] = viewName;
			err.append(Res.formatKey(ResIDs.COMMON_COMMAND_VIEW_NOT_FOUND_ERROR_MSG, objarr));
			err.append(newline);
			err.append(Res.getString(ResIDs.COMMON_COMMAND_POSSIBLE_VIEWS_MSG));
			err.append(newline);
			// Get the views for this view
			views = _Project.getViews();

			for (int i=0; i < views.length; i++)
			{
				objarr = new Object[1];
				objarr[0] = views[i].getName();
				err.append(Res.formatKey(ResIDs.COMMON_COMMAND_VIEW_DISPLAY, objarr));
				err.append(newline);
			}

			throw new IOException(err.toString());
		}

		// Now create the specified view:  Labels, Pormotion states, and as-ofs
		setViewConfig(_View);

 		// enum1 is now positioned after the view element, or reset to the start in the fallback
 		// case, so the folder walk sees only folder names.
 		return findFolder(_View.getRootFolder(), enum1);
	}


    /**
     * Tail-recursive search for the folder who's path association matches
     * that requested.
     */
    protected final Folder findFolder(Folder folder, Enumeration names) throws IOException
    {
        if (!names.hasMoreElements())
        {
            return folder;
        }

        String folderName = decode((String)names.nextElement());
        Folder subFolder = findSubFolder(folder, folderName);
        if (subFolder == null)
        {
            StringBuffer err = new StringBuffer();
            Object[] objarr = null;
            String newline = Platform.getEOL();
            objarr = new Object[2];
            objarr[0] = folderName;
            objarr[1] = folder.getFolderHierarchy();
            err.append(Res.formatKey(ResIDs.COMMON_COMMAND_SUBFOLDER_NOT_FOUND_ERROR_MSG, objarr));
            err.append(newline);
            err.append(Res.getString(ResIDs.COMMON_COMMAND_EXISTING_SUBFOLDERS_MSG));
            err.append(newline);
            Folder[] subfolders = folder.getSubFolders();
            for (int i=0; i < subfolders.length; i++)
            {
                objarr = new Object[1];
                objarr[0] = subfolders[i].getName();
                err.append(Res.formatKey(ResIDs.COMMON_COMMAND_SUBFOLDER_DISPLAY, objarr));
                err.append(newline);
            }

            throw new IOException(err.toString());
        }

        return findFolder(subFolder, names);
    }

    protected final boolean isProcessOn()
    {
	// True if any of the four process-item options was given; getProcessItem uses the same options
	// to resolve the item.
	return getIsOptionOn( "ProcessChangeRequest" ) ||
	       getIsOptionOn( "ProcessRequirement" ) ||
	       getIsOptionOn( "ProcessTask" ) ||
	       getIsOptionOn( "ProcessActiveItem" );
    }

    /**
     * Resolves the process item. ProcessActiveItem wins; otherwise the value is a folder path
     * ending in the item number, e.g. "Root/Bugs/42" gives folder path "Root/Bugs" and number 42.
     * The three resource IDs give the calling command's messages for an active process item that
     * is not set, a first folder that is not the root and an item number that is not a number.
     */
    protected final Item getProcessItem( String activeNotSetID, String folderNotFoundID, String badItemID ) throws IOException
    {
	Item item = null;
	String name = null;
	String typeName = null;
	String propertyName = null;
	int itemNumber = -1;

	if ( getIsOptionOn( "ProcessActiveItem" )) {
	    item = ProcessItem.getProcessItem( getView() );
	    if ( item == null ) {
		throw new IOException( Res.getString( activeNotSetID ) );
	    }
	}

	else {
	    if ( getIsOptionOn( "ProcessChangeRequest" ) ) {
		name = getStringOption( "ProcessChangeRequest" );
		typeName = getView().getServer().getTypeNames().CHANGEREQUEST;
		propertyName = getView().getServer().getPropertyNames().CR_CHANGE_NUMBER;
	    }
	    else if ( getIsOptionOn( "ProcessRequirement" ) ) {
		name = getStringOption( "ProcessRequirement" );
		typeName = getView().getServer().getTypeNames().REQUIREMENT;
		propertyName = "RequirementNumber";
	    }
	    else if ( getIsOptionOn( "ProcessTask" ) ) {
		name = getStringOption( "ProcessTask" );
		typeName = getView().getServer().getTypeNames().TASK;
		propertyName = getView().getServer().getPropertyNames().TASK_NUMBER;
	    }
	    if ( name != null ) {

		// path: the part after the last '/' is the item number
		int last = name.lastIndexOf( "/" );
		String itemName = null;

		if ( last >= 0 ) {
		    itemName = name.substring( last + 1 );
		    name = name.substring( 0, last );
		}

		// find folder
		Folder folder = null;
		StringTokenizer path = new StringTokenizer( name, "/" );
		// The first path element is checked against the root folder itself and is not looked up as
		// a subfolder; the remaining tokens continue from the same tokenizer into findFolder. An
		// empty folder part leaves folder null, and getItem then returns null.
		if ( path.hasMoreTokens() ) {
		    folder = getView().getRootFolder();
		    String childFolderName = path.nextToken();
		    if (!folderNameMatch( folder, childFolderName ) ) {
			throw new IOException( Res.formatKey(
				folderNotFoundID,
				new Object[] { childFolderName, getView().getName() } ) );
		    }
		    folder = findFolder( folder, path );
		}

		try {
		    itemNumber = Integer.parseInt( itemName );
		}
		catch ( Exception e ) {
		    throw new IOException( Res.getString( badItemID ) );
		}
		item = getItem( folder, typeName, propertyName, itemNumber );
	    }
	}
	return item;
    }

    /**
     * Populates only the number property for the item type, then scans linearly for the first item
     * whose number equals itemNumber; it returns null if there is no folder or no match.
     */
    private Item getItem( Folder folder, String typeName, String propertyName, int itemNumber )
    {
	if ( folder == null ) {
	    return null;
	}
	folder.populateNow( typeName, new String[] { propertyName }, 0 );
	Item[] items = folder.getItems( typeName );
	if ( items != null ) {
	    for ( int i = 0; i < items.length; i++ ) {
		if ( itemNumber == ( ( Integer ) items[i].get( propertyName ) ).intValue() ) {
		    return items[i];
		}
	    }
	    return null;
	}
	return null;
    }

    /**
     * Scans every subfolder, so a second match, possible when names differ only in case and
     * matching ignores case, is caught; it throws an IOException listing the existing subfolders.
     */
    private Folder findSubFolder(Folder folder, String name) throws IOException
    {
        Folder[] subfolders = folder.getSubFolders();
        Folder subFolder = null;

        for (int i=0; i < subfolders.length; i++)
		{
			if(folderNameMatch(subfolders[i], name))
			{
				if (subFolder == null)
				{
					subFolder = subfolders[i];
				}
				else
				{
					// This is an ambiguous situation that we cannot continue with

					StringBuffer err = new StringBuffer();
					Object[] objarr = null;
					String newline = Platform.getEOL();
					objarr = new Object[2];
					objarr[0] = name;
					objarr[1] = folder.getFolderHierarchy();
					err.append(Res.formatKey(ResIDs.COMMON_COMMAND_AMBIGUOUS_SUBFOLDER_REFERENCE_ERROR_MSG, objarr));
					err.append(newline);
					err.append(Res.getString(ResIDs.COMMON_COMMAND_EXISTING_SUBFOLDERS_MSG));
					err.append(newline);

					subfolders = folder.getSubFolders();

					for (int j=0; j < subfolders.length; j++)
					{
						objarr = new Object[1];
						objarr[0] = subfolders[j].getName();
						err.append(Res.formatKey(ResIDs.COMMON_COMMAND_SUBFOLDER_DISPLAY, objarr));
						err.append(newline);
					}

					throw new IOException(err.toString());
				}
			}
		}

        return subFolder;
    }

	/**
	 * Case-sensitive only when the CaseSensitiveFolders option is given; the default is
	 * case-insensitive.
	 */
	protected boolean folderNameMatch(Folder a_folder, String name)
	{
		if (getCaseSensitiveFolderNames())
		{
			return name.equals(a_folder.getName());
		}
		else
		{
			return name.equalsIgnoreCase(a_folder.getName());
		}
	}


    /**
     * Percent-decodes each "%hh" into the single character with that byte value and copies other
     * characters unchanged; for example, "My%20View" becomes "My View". A '%' with fewer than two
     * characters after it, or followed by non-hex characters, throws an IllegalArgumentException
     * naming the source string.
     */
    private String decode(String source)
    {
        if (source == null)
	{
	    return null;
	}

	StringBuffer result = new StringBuffer();
	for (int k = 0; k < source.length(); k++)
	{
	    char ch = source.charAt(k);
	    if (ch == '%')
	    {
		// For "ab%4" of length 4, k is 2 and length minus 3 is 1, so the incomplete escape is
		// rejected before substring could run past the end.
		if (k > source.length() - 3)
		{
                    throw new IllegalArgumentException(Res.formatKey(
                            ResIDs.COMMON_COMMAND_ILLEGAL_ENCODING_ERROR_MSG,
                            new Object[] { source }));
		}

		try
		{
		    String hexstr = source.substring(k + 1, k + 3);
		    int i = Integer.parseInt(hexstr, 16) & 0xFF;
		    result.append((char)i);
		    k += 2;
		}
		catch (NumberFormatException nfe)
		{
                    throw new IllegalArgumentException(Res.formatKey(
                            ResIDs.COMMON_COMMAND_ILLEGAL_ENCODING_ERROR_MSG,
                            new Object[] { source }));
		}
	    }
	    else
	    {
		result.append(ch);
	    }
	}

	return result.toString();
    }


	static String getAppDescription()
	{
		return Res.formatKey(ResIDs.COMMON_COMMAND_STARTUP_MSG,
			new Object[] { BuildNumber.currentRelease(), BuildNumber.currentBuild() });
	}


    /**
     * print a startup message
     */
    static void printStartupMsg()
    {
		System.out.println(getAppDescription());
		System.out.println(Res.getString(ResIDs.COMMON_COMMAND_COPYRIGHT_MSG));
		// The location message is printed only when the platform options supply one.
		String locationMsg = Platform.getWSOptions().locationMsg();
		if (locationMsg != null)
		{
			System.out.println(locationMsg);
		}

	}


    protected void reportBadOptions(String explanation)
    {
        System.err.println("");
		System.err.println(Res.getString(ResIDs.COMMON_COMMAND_INVALID_COMMAND_LINE_SPEC_ERROR_MSG));
        System.err.println(explanation);
        System.err.println("");
        System.err.println("");
        showUsage();
    }

    void message(String str)
    {
        if (getShowProgess())
		{
			System.out.println(str);
		}
    }


	protected String getStringOption(String opname)
	{
		return (String)getOptionObject(opname);
	}

	protected int getIntegerOption(String opname)
	{
		return ((Integer)getOptionObject(opname)).intValue();
	}


	protected boolean getBooleanOption(String opname)
	{
		return ((Boolean)getOptionObject(opname)).booleanValue();
	}

	protected Date getTimeOption(String opname)
	{
		return (Date)getOptionObject(opname);
	}

	/**
	 * The name is first normalized through Option.getName, so the same lookup works for any
	 * spelling Option maps to one name; the option is on if it appeared on the command line.
	 */
	protected boolean getIsOptionOn(String opname)
	{
		String opname2 = Option.getName(opname);
		Option op = getSpec().findSpecifiedOption(opname2);
		return op != null ? true : false;
	}

	/**
	 * Returns null when the option was not given, an empty array when it was given without values,
	 * and otherwise every value cast to a String, in order.
	 */
	protected String[] getStringOptionList(String opname)
	{
		 String opname2 = Option.getName(opname);
		Option op = getSpec().findSpecifiedOption(opname2);
		if (op != null)
		{
			Vector v = getSpec().getOptionValues(op);
			if (v != null)
			{
				String[] returnVal = new String[v.size()];
				for (int i=0, len=returnVal.length; i < len; i++)
				{
					returnVal[i] = (String)v.elementAt(i);
				}

				return returnVal;
			}
			else
			{
				return new String[0];
			}
		}
		else
		{
			return null;
		}
	}

	/**
	 * Expects a given option to carry exactly one non-null value; a missing value vector, a count
	 * other than one, or a null value is reported through Assert.internalError. An option that was
	 * not given yields null, so typed getters that unbox, such as getIntegerOption, need
	 * getIsOptionOn checked first.
	 */
	protected Object getOptionObject(String opname)
	{
		String opname2 = Option.getName(opname);
		Option op = getSpec().findSpecifiedOption(opname2);

		if (op != null)
		{
			Vector v = getSpec().getOptionValues(op);

			 if (v == null)
			 {
				Object[] objarr = null;
				StringBuffer err = new StringBuffer();
				err.append("CommonCommand.getOptionObject(),");
				objarr = new Object[2];
				objarr[0] = opname;
				objarr[1] = opname2;
				err.append("keyName=");
				err.append(objarr[0]);
				err.append(",opname=");
				err.append(objarr[1]);
				Assert.internalError(err.toString());
		    }

			if (v.size() != 1)
			{
				Object[] objarr = null;
				StringBuffer err = new StringBuffer();
				err.append("CommonCommand.getOptionObject(),");
				objarr = new Object[3];
				objarr[0] = opname;
				objarr[1] = opname2;
				objarr[2] = new Integer(v.size());
				err.append("keyName=");
				err.append(objarr[0]);
				err.append(",opname=");
				err.append(objarr[1]);
				err.append(",vector size=");
				err.append(objarr[2]);
				Assert.internalError(err.toString());
			}

			Object retObj = v.elementAt(0);
			if (retObj == null)
			{
				Object[] objarr = null;
				StringBuffer err = new StringBuffer();
				err.append("CommonCommand.getOptionObject(),");
				objarr = new Object[2];
				objarr[0] = opname;
				objarr[1] = opname2;
				err.append("keyName=");
				err.append(objarr[0]);
				err.append(",opname=");
				err.append(objarr[1]);
				Assert.internalError(err.toString());
			}

			return retObj;
		}
		else
		{
			return null;
		}
	}


	CommonCommand()
	{
		_startup = System.currentTimeMillis();
	}


	/**
	 * Keeps repainting the password prompt on standard error while the main thread reads the
	 * password, so that echoed keystrokes are overwritten.
	 */
	private static class PasswordMaskingThread extends Thread
	{
		/**
		 * Volatile, so the value set by quit on the reading thread is seen by the loop in run.
		 */
		private volatile boolean stop = false;

		public void run()
		{
			Object lock = new Object();

			// Carriage return, prompt, a run of spaces, another carriage return and the prompt:
			// the spaces blank whatever was typed after the prompt, and the cursor is left just
			// after the prompt.
			String str = "\r" + Res.getString(ResIDs.COMMON_COMMAND_PASSWORD_DISPLAY)
				+ "                    \r"
				+ Res.getString(ResIDs.COMMON_COMMAND_PASSWORD_DISPLAY);

			synchronized(lock)
			{
				while (!stop)
				{
					try
					{
						// The local lock is used only for a timed wait of about 10 ms between
						// repaints; nothing else notifies it.
						lock.wait(10);
					}
					catch (InterruptedException ignored)
					{
					}

					// Checked again after the wait so that the prompt is not repainted once quit
					// has been called.
					if (!stop)
					{
						System.err.print(str);
					}

					System.err.flush();
				}
			}
		}

		public void quit()
		{
			stop = true;
		}
	}
}
