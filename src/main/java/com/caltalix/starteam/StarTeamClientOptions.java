package com.caltalix.starteam;

import com.caltalix.util.Assert;
import com.caltalix.util.Platform;
import com.caltalix.util.XMLUtils;

import java.io.IOException;
import java.util.Enumeration;

/**
 * Contains the client options kept in the user's options file. StarTeam clients use this information to store user options and preferences.
 * <p>
 * A single default StarTeamClientOptions instance may be requested using the static method {@link #getDefault}.
 * <p>
 * If a specific setting is not found, a default value is used.
 */
public class StarTeamClientOptions {
    private static final String EMPTY = "";

    /**
     * These values are "1" for yes, "0" for no and "-1" for a cleared process item ID.
     */
    private static final String ID_YES = Integer.toString(1);

    private static final String ID_NO = Integer.toString(0);

    private static final String DEFAULT_ID = Integer.toString(-1);

    /**
     * These fallbacks are shared by the Change, Task and Topic components. Changing one changes
     * all three and must match setDefaults.
     */
    private static final int DEFAULT_NEW_ITEM_INTERVAL = 600;

    private static final int DEFAULT_SELECTED_ITEM_INTERVAL = 45;

    private static final int DEFAULT_REFRESH_MIN_TIME = 5;

    private static final int DEFAULT_REFRESH_MAX_TIME = 30;

    private static final int DEFAULT_LOG_THRESHOLD = 10;

    /**
     * Each prefix ends in a backslash so the lower-cased repository ID can be appended directly.
     * Everything after "::" becomes one option name containing backslashes.
     */
    private static String VIEW_STATUS_KEY = "Project Component::ViewStatusMethodOverrides\\";

    private static String VIEWKEY = "Project Component::ViewWorkingFolderOverrides\\";

    private static String FOLDERKEY = "Project Component::WorkingFolderOverrides\\";

    private static String FOLDER_VISIBLE_KEY = "Project Component::FolderVisibleOverrides\\";

    private static String PROCESS_ITEM_KEY = "Project Component::ProcessActiveItem\\";

    /**
     * This is filled once by getDefault and shared by every caller. getDefault itself never
     * reloads or replaces it.
     */
    private static volatile StarTeamClientOptions m_singletonOptions = null;

    private static Object m_initSync = new Object();

    public static final String CHANGE_CHECK_NEW_ITEM_ACTIVATED = "Change Component::Check New Item Activated";

    public static final String CHANGE_CHECK_NEW_ITEM_INTERVAL = "Change Component::Check New Item Interval";

    public static final String CHANGE_READ_ON_SELECT_CHANGE_ACTIVATED = "Change Component::Read On Select Change Activated";

    public static final String CHANGE_SELECTED_ITEM_TIMER_ACTIVATED = "Change Component::Selected Item Timer Activated";

    public static final String CHANGE_SELECTED_ITEM_TIMER_INTERVAL = "Change Component::Selected Item Timer Interval";

    public static final String FILE_CLEAR_LOCKS_ON_CHECK_IN = "File Component::Clear Locks On Check-In";

    public static final String FILE_COMPARE_OPTIONS = "File Component::Compare Options";

    public static final String FILE_COMPARE_PATH = "File Component::Compare Path";

    public static final String FILE_EDITOR_PATH = "File Component::Editor Path";

    public static final String FILE_EDITOR_OPTIONS = "File Component::Editor Options";

    public static final String FILE_LOCALDIRECTORYWATCH = "File Component::LocalDirectoryWatch";

    public static final String FILE_LOCK_FILES_EXCLUSIVELY_ON_CHECK_OUT = "File Component::Lock Files Exclusively On Check-Out";

    public static final String FILE_MARK_UNLOCKED_FILES_READ_ONLY = "File Component::Mark Unlocked Files Read Only";

    public static final String FILE_MERGE_OPTIONS = "File Component::Merge Options";

    public static final String FILE_MERGE_PATH = "File Component::Merge Path";

    public static final String FILE_OPTIMIZE_FOR_SLOW_CONNECTIONS = "File Component::Optimize For Slow Connections";

    public static final String FILE_POPUP_VISMERGE_ALWAYS = "File Component::Popup VisMerge Always";

    public static final String FILE_USE_ALTERNATE_COMPARE = "File Component::Use Alternate Compare";

    public static final String FILE_USE_ALTERNATE_EDITOR = "File Component::Use Alternate Editor";

    public static final String FILE_USE_ALTERNATE_MERGE = "File Component::Use Alternate Merge";

    public static final String FILE_USE_MD5_TO_CALCULATE_STATUS = "File Component::Use MD5 To Calculate Status";

    public static final String FILE_USE_MODIFIED_TIME_STAMP = "File Component::Use Modified Time Stamp";

    public static final String FILE_PERFORM_EOL_CONVERSION = "File Component::Perform EOL Conversion";

    public static final String FILE_DEFAULT_EOL = "File Component::Default EOL";

    public static final String FILE_DEFAULT_ENCODING = "File Component::Default Encoding";

    public static final String FILE_USE_NON_EXCLUSIVE_LOCKS_IN_INTEGRATIONS = "File Component::Use Non-Exclusive Locks In Integrations";

    public static final String FILE_DEFAULT_STATUS_METHOD = "File Component::DefaultStatusMethod";

    public static final String FILE_CENTRAL_STATUS_DIRECTORY = "File Component::CentralStatusDir";

    public static final String TASK_CHECK_NEW_ITEM_ACTIVATED = "Task Component::Check New Item Activated";

    public static final String TASK_CHECK_NEW_ITEM_INTERVAL = "Task Component::Check New Item Interval";

    public static final String TASK_READ_ON_SELECT_CHANGE_ACTIVATED = "Task Component::Read On Select Change Activated";

    public static final String TASK_SELECTED_ITEM_TIMER_ACTIVATED = "Task Component::Selected Item Timer Activated";

    public static final String TASK_SELECTED_ITEM_TIMER_INTERVAL = "Task Component::Selected Item Timer Interval";

    public static final String TOPIC_CHECK_NEW_ITEM_ACTIVATED = "Topic Component::Check New Item Activated";

    public static final String TOPIC_CHECK_NEW_ITEM_INTERVAL = "Topic Component::Check New Item Interval";

    public static final String TOPIC_READ_ON_SELECT_CHANGE_ACTIVATED = "Topic Component::Read On Select Change Activated";

    public static final String TOPIC_SELECTED_ITEM_TIMER_ACTIVATED = "Topic Component::Selected Item Timer Activated";

    public static final String TOPIC_SELECTED_ITEM_TIMER_INTERVAL = "Topic Component::Selected Item Timer Interval";

    public static final String WORKSPACE_AUTO_REFRESH = "Workspace::Auto Refresh";

    public static final String WORKSPACE_CHANGE_SCOPE_FOLDER = "Workspace::Change Scope Folder";

    public static final String WORKSPACE_CONFIRM_DELETE = "Workspace::Confirm Delete";

    public static final String WORKSPACE_CONFIRM_MOVE = "Workspace::Confirm Move";

    public static final String WORKSPACE_FALCON = "Workspace::Falcon";

    public static final String WORKSPACE_FOLDER_CONTEXT = "Workspace::Folder Context";

    public static final String WORKSPACE_HISTORY_UTC = "Workspace::History UTC";

    public static final String WORKSPACE_INSTANT_REFRESH = "Workspace::Instant Refresh";

    public static final String WORKSPACE_INSTANT_REFRESH_MAX_TIME = "Workspace::Instant Refresh Max Time";

    public static final String WORKSPACE_INSTANT_REFRESH_MIN_TIME = "Workspace::Instant Refresh Min Time";

    public static final String WORKSPACE_LOG_COMMAND_DETAILS = "Workspace::Log Command Details";

    public static final String WORKSPACE_LOG_COMMANDS = "Workspace::Log Commands";

    public static final String WORKSPACE_LOG_ERRORS = "Workspace::Log Errors";

    public static final String WORKSPACE_LOG_EVENTS = "Workspace::Log Events";

    public static final String WORKSPACE_LOG_OUTPUT_PATH = "Workspace::Log Output Path";

    public static final String WORKSPACE_LOG_THRESHOLD = "Workspace::Log Threshold";

    public static final String WORKSPACE_LOG_UI_OPERATIONS = "Workspace::Log UI Operations";

    public static final String WORKSPACE_MAINTAIN_GROUP_STATE = "Workspace::Maintain Group State";

    public static final String WORKSPACE_REFRESH_TIME = "Workspace::Refresh Time";

    public static final String WORKSPACE_REPORT_OUTPUT_PATH = "Workspace::Report Output Path";

    public static final String WORKSPACE_RESTORE_SHORTCUTS = "Workspace::Restore Shortcuts";

    public static final String WORKSPACE_SHOW_STATUSBAR = "Workspace::Show StatusBar";

    public static final String WORKSPACE_SHOW_TOOLBARS = "Workspace::Show Toolbars";

    public static final String WORKSPACE_SHOW_VIRTUAL_MEETING_OPTIONS = "Workspace::Show Virtual Meeting Options";

    public static final String WORKSPACE_WARNINGS = "Workspace::Warnings";

    private IConfigOptions m_impl = null;

    private java.io.File m_file = null;

    /**
     * A value of -1 means no existing file has been loaded, either because the file was absent or
     * because none was ever loaded.
     */
    private long m_lastMod = -1;

    /**
     * Gets the StarTeam per-user configuration options, loaded from the default options file.
     * <p>
     * After the first call to this method, the cached instance is returned.
     * 
     * @see #getDefaultFile
     * @return StarTeamClientOptions The cached StarTeamClientOptions instance.
     */
    public static StarTeamClientOptions getDefault() throws IOException {
        if (m_singletonOptions == null) {
            synchronized (m_initSync) {
                // The instance is built and loaded in a local and published only after loadDefault
                // returns. If loading throws, the field stays null and the next call tries again.
                if (m_singletonOptions == null) {
                    StarTeamClientOptions result = new StarTeamClientOptions();
                    result.loadDefault();
                    m_singletonOptions = result;
                }
            }
        }
        return m_singletonOptions;
    }

    /**
     * Returns the location where the current user's client options are stored.
     * 
     * @return The client options file.
     */
    public static java.io.File getDefaultFile() throws IOException {
        return ConfigFiles.getStarTeamINI();
    }

    /**
     * Loads the current user's options file.
     * 
     * @throws IOException if the file exists but cannot be read.
     */
    public void loadDefault() throws IOException {
        // Loading replaces the defaults written by the constructor. If the file does not exist,
        // the set becomes empty rather than default-filled.
        load(getDefaultFile());
    }

    /**
     * Saves the StarTeamClientOptions to the file last loaded or saved.
     * 
     * @throws IOException if the file cannot be written.
     */
    public void save() throws IOException {
        // This requires a file from load, loadDefault or saveTo. The no-argument constructor
        // leaves m_file null.
        m_impl.save(m_file);
        // The timestamp is taken after writing, so reloadIfNeeded does not re-read the file this
        // instance just wrote.
        m_lastMod = m_file.lastModified();
    }

    /**
     * Save the StarTeamClientOptions to the given file, and associate the file with this instance.
     * 
     * @throws IOException if the file cannot be written.
     * @throws NullPointerException if <code>out</code> is <code>null</code>.
     */
    public void saveTo(java.io.File out) throws IOException {
        // The file is associated before the write. If the write throws, later save() calls still
        // target this file.
        m_file = out;
        m_impl.save(m_file);
        m_lastMod = m_file.lastModified();
    }

    /**
     * Utility method to convert an INI file to XML.
     */
    static void convert(java.io.File inFile, java.io.File outFile) throws IOException {
        // Conversion goes one way only, INI to XML. Each flat "Category::Option" key is split by
        // the same rules as setOption, and values are copied unchanged.
        IniConfigOptions inSource = new IniConfigOptions();
        inSource.load(inFile);
        XMLConfigOptions xmlOut = new XMLConfigOptions();
        Enumeration e = inSource.keys();
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            String category = getCategoryPart(key);
            String option = getOptionPart(key);
            String value = inSource.getOption(key);
            // Values are not checked here, so an INI key containing '=' or an empty option part is
            // carried over as is.
            xmlOut.setOption(category, option, value);
        }
        xmlOut.save(outFile);
    }

    /**
     * Loads the options from the given file, which may be in XML or INI format. If the file does not exist, an empty XML option set is used.
     */
    public void load(java.io.File in) throws IOException {
        IConfigOptions impl = null;
        // A missing file yields an empty XML option set, not the constructor's defaults. Every
        // getter then falls back to its own default argument, so those arguments must match what
        // setDefaults writes.
        if (in.exists()) {
            if (XMLUtils.isXML(in)) {
                impl = new XMLConfigOptions();
            } else {
                impl = new IniConfigOptions();
            }
            // The new store is loaded before it replaces m_impl and m_file. If reading throws,
            // this instance keeps its previous options and file.
            impl.load(in);
            m_lastMod = in.lastModified();
        } else {
            impl = new XMLConfigOptions();
            m_lastMod = -1;
        }
        m_impl = impl;
        m_file = in;
    }

    /**
     * Reload the file associated with this instance, if it exists. All options in the instance are flushed and replaced with options read from the file.
     * 
     * @throws IOException if the file cannot be read.
     */
    public void reload() throws IOException {
        // Unlike load, a missing file leaves the current options in place instead of emptying
        // them.
        if (m_file != null && m_file.exists()) {
            load(m_file);
        }
    }

    public void reloadIfNeeded() throws IOException {
        if (m_file != null && m_file.exists()) {
            // A timestamp of -1 means the file was absent at load time. Once the file appears, its
            // timestamp differs and a reload follows. If the file is deleted, nothing is reloaded
            // and the in-memory options stay.
            if (m_file.lastModified() != m_lastMod) {
                reload();
            }
        }
    }

    /**
     * Retrieves a client option from the local StarTeam client options.
     * 
     * @param category The category of the option to retrieve.
     * @param option The option name to retrieve. If this option setting is not found, the defaultValue is returned.
     * @param defaultValue The default value of the option to return.
     * @return The value of the option submitted, or defaultValue if it is not set.
     */
    public String getComponentOption(String category, String option, String defaultValue) {
        Object o = null;

        // A null from the store means the option is absent. Only then is defaultValue used, and an
        // empty stored string is returned as is.
        String result = m_impl.getOption(category, option);
        if (result == null)
            result = defaultValue;
        return result;
    }

    // Generic access to all settings
    public void setComponentOption(String category, String option, String value) {
        // This writes straight to the store without the null and '=' checks that setOption makes.
        m_impl.setOption(category, option, value);
    }

    // New accessor-related stuff
    /**
     * Returns the category part of a "Category::Option" name.
     * 
     * @param option the Option to access
     * @return String the Category part of the option. An empty String if the name has no "::".
     */
    private static String getCategoryPart(String option) {
        Object o = null;

        String result = null;
        // Only the first "::" splits the name. "Workspace::Log Errors" gives "Workspace",
        // "A::B::C" gives "A", and a name with no "::" gives "".
        int double_colon = option.indexOf("::");
        if (double_colon < 0) {
            result = EMPTY;
        } else if (double_colon == option.length() - 2) {
            result = option.substring(0, double_colon);
        } else {
            result = option.substring(0, double_colon);
        }
        return result;
    }

    /**
     * Returns the option part of a "Category::Option" name.
     * 
     * @param option the Option to access
     * @return String the Option part of the option. The whole name if it has no "::", or an empty string if it ends with "::".
     */
    private static String getOptionPart(String option) {
        Object o = null;

        String result = null;
        // This must split at the same first "::" as getCategoryPart. "Workspace::Log Errors" gives
        // "Log Errors", "A::B::C" gives "B::C", "Plain" gives "Plain" and "Workspace::" gives "".
        int double_colon = option.indexOf("::");
        if (double_colon < 0) {
            result = option;
        } else if (double_colon == option.length() - 2) {
            result = EMPTY;
        } else {
            result = option.substring(double_colon + 2);
        }
        return result;
    }

    /**
     * Called to read out an option that was previously set.
     * 
     * @return String the value asked for, or the defaultValue.
     * @param option the Category::Option to read.
     * @param defaultValue The value to return if the property is not set.
     */
    public String getOption(String option, String defaultValue) {
        String result = getComponentOption(getCategoryPart(option), getOptionPart(option), defaultValue);
        return result;
    }

    /**
     * Set an arbitrary option.
     * */
    public void setOption(String optionName, String value) {
        // Null checks come before the '=' test, which would otherwise dereference optionName.
        if (optionName == null) {
            Assert.nullArgument("String", "optionName");
        }
        if (value == null) {
            Assert.nullArgument("String", "value");
        }
        // Names containing '=' are refused whichever format backs the store, so any stored name
        // can still be written to an INI file.
        if (optionName.indexOf('=') != -1) {
            throw new IllegalArgumentException(Res.formatKey(ResIDs.OPTION_NAME_WITH_EQUAL_SIGN_FMT, new Object[]{optionName}));
        }
        String category = getCategoryPart(optionName);
        String option = getOptionPart(optionName);
        m_impl.setOption(category, option, value);
    }

    private void removeOption(String _opt) {
        String category = getCategoryPart(_opt);
        String option = getOptionPart(_opt);
        // This goes straight to the store because setOption rejects a null value. Passing null
        // here removes the entry.
        m_impl.setOption(category, option, null);
    }

    /**
     * Sets the status evaluation method for the specified view.
     * 
     * @param view the View for which the status evaluation method override should be set.
     * @param method the status evaluation method override.
     */
    public void setViewStatusMethodOverride(View view, StatusMethod method) {
        if (method == null) {
            Assert.nullArgument("StatusMethod");
        }
        // The key has the form "Project Component::ViewStatusMethodOverrides\<repository id>\<view
        // id>\Method". It splits into category "Project Component" and an option name holding the
        // backslash path. The repository ID is lower-cased so IDs differing only in case share one
        // entry.
        setOption(VIEW_STATUS_KEY + view.getServer().getRepositoryID().toString().toLowerCase() + "\\" + view.getID() + "\\Method", method.getINIFileValue());
    }

    /**
     * Returns the status evaluation method override for the specified view, or null if no override has been set.
     * 
     * @see #setViewStatusMethodOverride
     * @param view the View for which the status evaluation method is requested.
     * @return the Specified status evaluation method for the specified view.
     */
    public StatusMethod getViewStatusMethodOverride(View view) {
        // This must build the same key as setViewStatusMethodOverride, including the lower-casing,
        // or stored overrides are never found.
        String statusMethodStr = getOption(VIEW_STATUS_KEY + view.getServer().getRepositoryID().toString().toLowerCase() + "\\" + view.getID() + "\\Method", null);
        if (statusMethodStr == null) {
            return null;
        } else {
            return StatusMethod.fromINIFileValue(statusMethodStr);
        }
    }

    /**
     * Sets the central status directory path.
     * 
     * @param path the directory to be used for storing central status.
     */
    public void setCentralStatusDirectory(String path) {
        setOption(FILE_CENTRAL_STATUS_DIRECTORY, path);
    }

    /**
     * Returns the central status directory path.
     * 
     * @return the current default path to be used for storing central status.
     * @throws IOException
     */
    public String getCentralStatusDirectory() throws IOException {
        // The fallback directory is computed on every call, even when a value is stored. This is
        // why the getter can throw IOException.
        return getOption(FILE_CENTRAL_STATUS_DIRECTORY, ConfigFiles.getDefaultCentralStatusDirectory().getPath());
    }

    /**
     * Sets the default status evaluation method.
     * 
     * @param method the default status evaluation method.
     * @see StatusMethod
     * @see #getDefaultStatusMethod
     */
    public void setDefaultStatusMethod(StatusMethod method) {
        if (method == null) {
            Assert.nullArgument("StatusMethod");
        }
        // DEFAULT cannot itself be the default method. Only concrete methods may be stored under
        // FILE_DEFAULT_STATUS_METHOD.
        if (method == StatusMethod.DEFAULT) {
            throw new IllegalArgumentException(Res.formatKey(ResIDs.STATUS_METHOD_IS_DEFAULT_FMT, new Object[]{"DEFAULT"}));
        }
        setOption(FILE_DEFAULT_STATUS_METHOD, method.getINIFileValue());
    }

    /**
     * Returns the default status evaluation method. If no default has been set, then StatusMethod.CENTRAL is returned.
     * 
     * @return the default status evaluation method.
     * @see StatusMethod
     * @see #setDefaultStatusMethod
     */
    public StatusMethod getDefaultStatusMethod() {
        String statusMethodStr = getOption(FILE_DEFAULT_STATUS_METHOD, null);
        // Nothing is stored here by setDefaults, so a fresh instance reports CENTRAL until a
        // method is set.
        if (statusMethodStr == null) {
            return StatusMethod.CENTRAL;
        } else {
            return StatusMethod.fromINIFileValue(statusMethodStr);
        }
    }

    /**
     * Stores the given item as the process item of its View.
     * 
     * @param item The ProcessItem to store.
     */
    public void setProcessItem(Item item) throws IOException {
        View view = item.getView();
        // The item and class IDs go into two sibling entries under the same view path. Both must
        // be written for the getters to describe one item.
        String itemIDOption = PROCESS_ITEM_KEY + view.getServer().getRepositoryID().toString().toLowerCase() + "\\" + view.getID() + "\\ItemID";
        String classIDOption = PROCESS_ITEM_KEY + view.getServer().getRepositoryID().toString().toLowerCase() + "\\" + view.getID() + "\\ClassID";
        // Changes stay in memory until save or saveTo writes them out.
        setOption(itemIDOption, Integer.toString(item.getItemID()));
        setOption(classIDOption, Integer.toString(item.getType().getClassID()));
    }

    /**
     * Clears the ProcessItem stored for the given View.
     * 
     * @param view The View for which to clear the ProcessItem.
     */
    public void clearProcessItem(View view) throws IOException {
        String itemIDOption = PROCESS_ITEM_KEY + view.getServer().getRepositoryID().toString().toLowerCase() + "\\" + view.getID() + "\\ItemID";
        String classIDOption = PROCESS_ITEM_KEY + view.getServer().getRepositoryID().toString().toLowerCase() + "\\" + view.getID() + "\\ClassID";

        // Clearing stores "-1" rather than removing the entries. The getters return -1 for both
        // cleared and never-set, so the two cases look the same to callers.
        setOption(itemIDOption, DEFAULT_ID);
        setOption(classIDOption, DEFAULT_ID);
    }

    /**
     * Fetches the ItemID of the ProcessItem stored for the given View.
     * 
     * @param view The view for which to fetch the ProcessItem.
     * @return The stored ItemID, or -1 if none is stored.
     */
    public int getProcessItemID(View view) throws IOException {
        String itemIDOption = PROCESS_ITEM_KEY + view.getServer().getRepositoryID().toString().toLowerCase() + "\\" + view.getID() + "\\ItemID";
        String itemIDStr = getOption(itemIDOption, null);
        int result = -1;
        if (itemIDStr != null) {
            try {
                // A value that does not parse, such as "abc" or " 7" with a space, is treated like
                // a missing one and gives -1.
                result = Integer.parseInt(itemIDStr);
            } catch (NumberFormatException _e_) {
                // Ignored
            }
        }
        return result;
    }

    /**
     * Fetches the ClassID of the ProcessItem stored for the given View.
     * 
     * @param view The view for which to fetch the ProcessItem.
     * @return The stored ClassID, or -1 if none is stored.
     */
    public int getProcessItemClassID(View view) throws IOException {
        String classIDOption = PROCESS_ITEM_KEY + view.getServer().getRepositoryID().toString().toLowerCase() + "\\" + view.getID() + "\\ClassID";
        String classIDStr = getOption(classIDOption, null);
        int result = -1;
        if (classIDStr != null) {
            try {
                result = Integer.parseInt(classIDStr);
            } catch (NumberFormatException _e_) {
                // Ignored
            }
        }
        return result;
    }

    /**
     * Store the directory to use for the View in the local StarTeam client options.
     * 
     * @param value The path to store.
     */
    public void setViewAlternatePath(View view, String value) {
        String category = getViewKey(view);
        String option = category + "\\Path";
        // The value is passed to setOption, so a null path is rejected rather than clearing the
        // entry.
        setOption(option, value);
    }

    /**
     * Store whether the alternate directory is enabled for the View in the local StarTeam client options.
     * 
     * @param localPathEnable enable local path
     */
    public void setViewAlternatePathEnabled(View view, boolean localPathEnable) {
        String category = getViewKey(view);
        String option = category + "\\Enable";
        // This is stored as "1" or "0", the two values getBooleanProp reads back exactly.
        setOption(option, (localPathEnable ? ID_YES : ID_NO));
    }

    /**
     * Store the directory to use for the Folder in the local StarTeam client options.
     * 
     * @param value The path to store.
     */
    public void setFolderAlternatePath(Folder folder, String value) {
        String category = getFolderKey(FOLDERKEY, folder);
        String option = category + "\\Path";
        setOption(option, value);
    }

    /**
     * Store whether the alternate directory is enabled for the Folder in the local StarTeam client options.
     * 
     * @param localPathEnable enable local path
     */
    public void setFolderAlternatePathEnabled(Folder folder, boolean localPathEnable) {
        String category = getFolderKey(FOLDERKEY, folder);
        String option = category + "\\Enable";
        setOption(option, (localPathEnable ? ID_YES : ID_NO));
    }

    /**
     * Sets the visibility state of a folder. A visible folder has its override removed; an invisible one is stored.
     */
    public void setFolderUserVisible(Folder folder, boolean visible) {
        String category = getFolderKey(FOLDER_VISIBLE_KEY, folder);
        String option = category + "\\Visible";
        // A visible folder has its entry removed rather than set to "1". The getter defaults to
        // true, so "absent" and "visible" read the same, and only hidden folders take space in the
        // file.
        if (visible) {
            removeOption(option);
        } else {
            setOption(option, ID_NO);
        }
    }

    /**
     * Read out the directory previously stored for this view. <b>null</b> is returned if there is no path stored.
     * 
     * @return the directory for the View if one has been stored, <b>null</b> otherwise.
     */
    public String getViewAlternatePath(View view) {
        String category = getViewKey(view);
        String option = category + "\\Path";
        return getOption(option, null);
    }

    /**
     * Enable Alternative Path.
     * 
     * @return Enable Alternative Path
     */
    public boolean getViewAlternatePathEnabled(View view) {
        String category = getViewKey(view);
        String option = category + "\\Enable";
        // The alternate path counts as enabled unless "0" is stored, even when no path has been
        // set.
        return getBooleanProp(option, true);
    }

    /**
     * Read out the directory previously stored for this folder. <b>null</b> is returned if there is no path stored.
     * 
     * @return the directory for the Folder if one has been stored, <b>null</b> otherwise.
     */
    public String getFolderAlternatePath(Folder folder) {
        String category = getFolderKey(FOLDERKEY, folder);
        String option = category + "\\Path";
        return getOption(option, null);
    }

    /**
     * Enable Alternative Path.
     * 
     * @return Enable Alternative Path
     */
    public boolean getFolderAlternatePathEnabled(Folder folder) {
        String category = getFolderKey(FOLDERKEY, folder);
        String option = category + "\\Enable";
        return getBooleanProp(option, true);
    }

    /**
     * Gets the visibility state of a folder. Folders are visible unless set otherwise.
     */
    public boolean getFolderUserVisible(Folder folder) {
        String category = getFolderKey(FOLDER_VISIBLE_KEY, folder);
        String option = category + "\\Visible";
        return getBooleanProp(option, true);
    }

    // Typed mechanisms for extracting data from the options.
    private boolean getBooleanProp(String option, boolean defaultValue) {
        String value = getOption(option, null);
        if (value == null) {
            return defaultValue;
        } else {
            // Any stored value other than "0" after trimming reads as true. So "", "no" and
            // "false" all give true, while " 0 " gives false. A setting can only be switched off
            // by storing exactly ID_NO.
            return (!value.trim().equals(ID_NO));
        }
    }

    private void setBooleanProp(String option, boolean value) {
        setOption(option, (value ? ID_YES : ID_NO));
    }

    private int getNumberProp(String option, int defaultValue) {
        String value = getOption(option, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            // Integer.parseInt does not trim, so "45 " or an empty string falls back to
            // defaultValue. No range check is made, so negative or zero values are returned as
            // stored.
            return Integer.parseInt(value);
        } catch (NumberFormatException _e_) {
            // Ignored
        }
        return defaultValue;
    }

    private void setNumberProp(String option, int value) {
        setOption(option, Integer.toString(value));
    }

    private String getTextProp(String option, String defaultValue) {
        String value = getOption(option, null);
        // Only a missing entry falls back. A stored empty string is returned as "", not as
        // defaultValue.
        if (value == null) {
            return defaultValue;
        } else {
            return value;
        }
    }

    private void setTextProp(String option, String value) {
        setOption(option, value);
    }

    private String getViewKey(View view) {
        // The key has the form "Project Component::ViewWorkingFolderOverrides\<repository
        // id>\<view id>". The "\Path" and "\Enable" suffixes are appended by the callers.
        return VIEWKEY + view.getServer().getRepositoryID().toString().toLowerCase() + "\\" + view.getID();
    }

    private String getFolderKey(String prefix, Folder folder) {
        // Folders are keyed by item ID, whereas views are keyed by view ID. The repository ID is
        // lower-cased as in getViewKey.
        return prefix + folder.getServer().getRepositoryID().toString().toLowerCase() + "\\" + folder.getItemID();
    }

    // Property accessors.
    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getChangeCheckNewItemActivated() {
        return getBooleanProp(CHANGE_CHECK_NEW_ITEM_ACTIVATED, true);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setChangeCheckNewItemActivated(boolean _value) {
        setBooleanProp(CHANGE_CHECK_NEW_ITEM_ACTIVATED, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public int getChangeCheckNewItemInterval() {
        // A stored value that does not parse gives 600, the same as a missing entry.
        return getNumberProp(CHANGE_CHECK_NEW_ITEM_INTERVAL, DEFAULT_NEW_ITEM_INTERVAL);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setChangeCheckNewItemInterval(int _value) {
        setNumberProp(CHANGE_CHECK_NEW_ITEM_INTERVAL, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getChangeReadOnSelectChangeActivated() {
        return getBooleanProp(CHANGE_READ_ON_SELECT_CHANGE_ACTIVATED, false);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setChangeReadOnSelectChangeActivated(boolean _value) {
        setBooleanProp(CHANGE_READ_ON_SELECT_CHANGE_ACTIVATED, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getChangeSelectedItemTimerActivated() {
        return getBooleanProp(CHANGE_SELECTED_ITEM_TIMER_ACTIVATED, false);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setChangeSelectedItemTimerActivated(boolean _value) {
        setBooleanProp(CHANGE_SELECTED_ITEM_TIMER_ACTIVATED, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public int getChangeSelectedItemTimerInterval() {
        return getNumberProp(CHANGE_SELECTED_ITEM_TIMER_INTERVAL, DEFAULT_SELECTED_ITEM_INTERVAL);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setChangeSelectedItemTimerInterval(int _value) {
        setNumberProp(CHANGE_SELECTED_ITEM_TIMER_INTERVAL, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getFileClearLocksOnCheckIn() {
        return getBooleanProp(FILE_CLEAR_LOCKS_ON_CHECK_IN, false);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setFileClearLocksOnCheckIn(boolean _value) {
        setBooleanProp(FILE_CLEAR_LOCKS_ON_CHECK_IN, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public String getFileCompareOptions() {
        return getTextProp(FILE_COMPARE_OPTIONS, EMPTY);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setFileCompareOptions(String _value) {
        setTextProp(FILE_COMPARE_OPTIONS, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public String getFileComparePath() {
        return getTextProp(FILE_COMPARE_PATH, EMPTY);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public String getFileDefaultEncoding() {
        // The fallback is the JVM's file.encoding property. This can be null when that property is
        // unset, since no constant backs it up.
        return getTextProp(FILE_DEFAULT_ENCODING, System.getProperty("file.encoding"));
    }
    
    /**
     * Set the specialized form of this property, as shown.
     */
    public void setFileDefaultEncoding(String _value) {
    	setTextProp(FILE_DEFAULT_ENCODING, _value);
    }
    
    /**
     * Set the specialized form of this property, as shown.
     */
    public void setFileComparePath(String _value) {
        setTextProp(FILE_COMPARE_PATH, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public String getFileEditorPath() {
        return getTextProp(FILE_EDITOR_PATH, EMPTY);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setFileEditorPath(String _value) {
        setTextProp(FILE_EDITOR_PATH, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public String getFileEditorOptions() {
        return getTextProp(FILE_EDITOR_OPTIONS, EMPTY);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setFileEditorOptions(String _value) {
        setTextProp(FILE_EDITOR_OPTIONS, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getFileLocalDirectoryWatch() {
        return getBooleanProp(FILE_LOCALDIRECTORYWATCH, true);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setFileLocalDirectoryWatch(boolean _value) {
        setBooleanProp(FILE_LOCALDIRECTORYWATCH, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getFileLockFilesExclusivelyOnCheckOut() {
        return getBooleanProp(FILE_LOCK_FILES_EXCLUSIVELY_ON_CHECK_OUT, false);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setFileLockFilesExclusivelyOnCheckOut(boolean _value) {
        setBooleanProp(FILE_LOCK_FILES_EXCLUSIVELY_ON_CHECK_OUT, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getFileMarkUnlockedFilesReadOnly() {
        return getBooleanProp(FILE_MARK_UNLOCKED_FILES_READ_ONLY, false);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setFileMarkUnlockedFilesReadOnly(boolean _value) {
        setBooleanProp(FILE_MARK_UNLOCKED_FILES_READ_ONLY, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public String getFileMergeOptions() {
        return getTextProp(FILE_MERGE_OPTIONS, EMPTY);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setFileMergeOptions(String _value) {
        setTextProp(FILE_MERGE_OPTIONS, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public String getFileMergePath() {
        return getTextProp(FILE_MERGE_PATH, EMPTY);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setFileMergePath(String _value) {
        setTextProp(FILE_MERGE_PATH, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getFileOptimizeForSlowConnections() {
        return getBooleanProp(FILE_OPTIMIZE_FOR_SLOW_CONNECTIONS, false);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setFileOptimizeForSlowConnections(boolean _value) {
        setBooleanProp(FILE_OPTIMIZE_FOR_SLOW_CONNECTIONS, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getFilePopupVisMergeAlways() {
        return getBooleanProp(FILE_POPUP_VISMERGE_ALWAYS, true);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setFilePopupVisMergeAlways(boolean _value) {
        setBooleanProp(FILE_POPUP_VISMERGE_ALWAYS, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getFileUseAlternateCompare() {
        return getBooleanProp(FILE_USE_ALTERNATE_COMPARE, false);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setFileUseAlternateCompare(boolean _value) {
        setBooleanProp(FILE_USE_ALTERNATE_COMPARE, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getFileUseAlternateEditor() {
        return getBooleanProp(FILE_USE_ALTERNATE_EDITOR, false);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setFileUseAlternateEditor(boolean _value) {
        setBooleanProp(FILE_USE_ALTERNATE_EDITOR, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getFileUseAlternateMerge() {
        return getBooleanProp(FILE_USE_ALTERNATE_MERGE, false);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setFileUseAlternateMerge(boolean _value) {
        setBooleanProp(FILE_USE_ALTERNATE_MERGE, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getFileUseMD5ToCalculateStatus() {
        return getBooleanProp(FILE_USE_MD5_TO_CALCULATE_STATUS, false);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setFileUseMD5ToCalculateStatus(boolean _value) {
        setBooleanProp(FILE_USE_MD5_TO_CALCULATE_STATUS, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getFileUseModifiedTimeStamp() {
        return getBooleanProp(FILE_USE_MODIFIED_TIME_STAMP, false);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setFileUseModifiedTimeStamp(boolean _value) {
        setBooleanProp(FILE_USE_MODIFIED_TIME_STAMP, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getFilePerformEOLConversion() {
        return getBooleanProp(FILE_PERFORM_EOL_CONVERSION, false);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setFilePerformEOLConversion(boolean _value) {
        setBooleanProp(FILE_PERFORM_EOL_CONVERSION, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public String getFileDefaultEOL() {
        // This fallback is the literal "CRLF", while setDefaults stores the platform's line
        // ending. A loaded file without this key therefore reads "CRLF" even on platforms whose
        // ending is LF.
        return getTextProp(FILE_DEFAULT_EOL, "CRLF");
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setFileDefaultEOL(String _value) {
        setTextProp(FILE_DEFAULT_EOL, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getFileUseNonExclusiveLocksInIntegrations() {
        return getBooleanProp(FILE_USE_NON_EXCLUSIVE_LOCKS_IN_INTEGRATIONS, true);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setFileUseNonExclusiveLocksInIntegrations(boolean _value) {
        setBooleanProp(FILE_USE_NON_EXCLUSIVE_LOCKS_IN_INTEGRATIONS, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getTaskCheckNewItemActivated() {
        return getBooleanProp(TASK_CHECK_NEW_ITEM_ACTIVATED, true);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setTaskCheckNewItemActivated(boolean _value) {
        setBooleanProp(TASK_CHECK_NEW_ITEM_ACTIVATED, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public int getTaskCheckNewItemInterval() {
        return getNumberProp(TASK_CHECK_NEW_ITEM_INTERVAL, DEFAULT_NEW_ITEM_INTERVAL);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setTaskCheckNewItemInterval(int _value) {
        setNumberProp(TASK_CHECK_NEW_ITEM_INTERVAL, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getTaskReadOnSelectChangeActivated() {
        return getBooleanProp(TASK_READ_ON_SELECT_CHANGE_ACTIVATED, false);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setTaskReadOnSelectChangeActivated(boolean _value) {
        setBooleanProp(TASK_READ_ON_SELECT_CHANGE_ACTIVATED, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getTaskSelectedItemTimerActivated() {
        return getBooleanProp(TASK_SELECTED_ITEM_TIMER_ACTIVATED, false);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setTaskSelectedItemTimerActivated(boolean _value) {
        setBooleanProp(TASK_SELECTED_ITEM_TIMER_ACTIVATED, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public int getTaskSelectedItemTimerInterval() {
        return getNumberProp(TASK_SELECTED_ITEM_TIMER_INTERVAL, DEFAULT_SELECTED_ITEM_INTERVAL);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setTaskSelectedItemTimerInterval(int _value) {
        setNumberProp(TASK_SELECTED_ITEM_TIMER_INTERVAL, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getTopicCheckNewItemActivated() {
        return getBooleanProp(TOPIC_CHECK_NEW_ITEM_ACTIVATED, true);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setTopicCheckNewItemActivated(boolean _value) {
        setBooleanProp(TOPIC_CHECK_NEW_ITEM_ACTIVATED, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public int getTopicCheckNewItemInterval() {
        return getNumberProp(TOPIC_CHECK_NEW_ITEM_INTERVAL, DEFAULT_NEW_ITEM_INTERVAL);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setTopicCheckNewItemInterval(int _value) {
        setNumberProp(TOPIC_CHECK_NEW_ITEM_INTERVAL, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getTopicReadOnSelectChangeActivated() {
        return getBooleanProp(TOPIC_READ_ON_SELECT_CHANGE_ACTIVATED, false);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setTopicReadOnSelectChangeActivated(boolean _value) {
        setBooleanProp(TOPIC_READ_ON_SELECT_CHANGE_ACTIVATED, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getTopicSelectedItemTimerActivated() {
        return getBooleanProp(TOPIC_SELECTED_ITEM_TIMER_ACTIVATED, false);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setTopicSelectedItemTimerActivated(boolean _value) {
        setBooleanProp(TOPIC_SELECTED_ITEM_TIMER_ACTIVATED, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public int getTopicSelectedItemTimerInterval() {
        return getNumberProp(TOPIC_SELECTED_ITEM_TIMER_INTERVAL, DEFAULT_SELECTED_ITEM_INTERVAL);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setTopicSelectedItemTimerInterval(int _value) {
        setNumberProp(TOPIC_SELECTED_ITEM_TIMER_INTERVAL, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getWorkspaceAutoRefresh() {
        return getBooleanProp(WORKSPACE_AUTO_REFRESH, false);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setWorkspaceAutoRefresh(boolean _value) {
        setBooleanProp(WORKSPACE_AUTO_REFRESH, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getWorkspaceChangeScopeFolder() {
        return getBooleanProp(WORKSPACE_CHANGE_SCOPE_FOLDER, false);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setWorkspaceChangeScopeFolder(boolean _value) {
        setBooleanProp(WORKSPACE_CHANGE_SCOPE_FOLDER, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getWorkspaceConfirmDelete() {
        return getBooleanProp(WORKSPACE_CONFIRM_DELETE, true);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setWorkspaceConfirmDelete(boolean _value) {
        setBooleanProp(WORKSPACE_CONFIRM_DELETE, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getWorkspaceConfirmMove() {
        return getBooleanProp(WORKSPACE_CONFIRM_MOVE, true);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setWorkspaceConfirmMove(boolean _value) {
        setBooleanProp(WORKSPACE_CONFIRM_MOVE, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getWorkspaceFalcon() {
        return getBooleanProp(WORKSPACE_FALCON, true);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setWorkspaceFalcon(boolean _value) {
        setBooleanProp(WORKSPACE_FALCON, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getWorkspaceFolderContext() {
        return getBooleanProp(WORKSPACE_FOLDER_CONTEXT, true);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setWorkspaceFolderContext(boolean _value) {
        setBooleanProp(WORKSPACE_FOLDER_CONTEXT, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getWorkspaceHistoryUTC() {
        return getBooleanProp(WORKSPACE_HISTORY_UTC, false);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setWorkspaceHistoryUTC(boolean _value) {
        setBooleanProp(WORKSPACE_HISTORY_UTC, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getWorkspaceInstantRefresh() {
        return getBooleanProp(WORKSPACE_INSTANT_REFRESH, true);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setWorkspaceInstantRefresh(boolean _value) {
        setBooleanProp(WORKSPACE_INSTANT_REFRESH, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public int getWorkspaceInstantRefreshMaxTime() {
        // Minimum and maximum are stored independently and are not checked against each other.
        return getNumberProp(WORKSPACE_INSTANT_REFRESH_MAX_TIME, DEFAULT_REFRESH_MAX_TIME);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setWorkspaceInstantRefreshMaxTime(int _value) {
        setNumberProp(WORKSPACE_INSTANT_REFRESH_MAX_TIME, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public int getWorkspaceInstantRefreshMinTime() {
        return getNumberProp(WORKSPACE_INSTANT_REFRESH_MIN_TIME, DEFAULT_REFRESH_MIN_TIME);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setWorkspaceInstantRefreshMinTime(int _value) {
        setNumberProp(WORKSPACE_INSTANT_REFRESH_MIN_TIME, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getWorkspaceLogCommandDetails() {
        return getBooleanProp(WORKSPACE_LOG_COMMAND_DETAILS, false);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setWorkspaceLogCommandDetails(boolean _value) {
        setBooleanProp(WORKSPACE_LOG_COMMAND_DETAILS, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getWorkspaceLogCommands() {
        return getBooleanProp(WORKSPACE_LOG_COMMANDS, false);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setWorkspaceLogCommands(boolean _value) {
        setBooleanProp(WORKSPACE_LOG_COMMANDS, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getWorkspaceLogErrors() {
        return getBooleanProp(WORKSPACE_LOG_ERRORS, true);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setWorkspaceLogErrors(boolean _value) {
        setBooleanProp(WORKSPACE_LOG_ERRORS, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getWorkspaceLogEvents() {
        return getBooleanProp(WORKSPACE_LOG_EVENTS, false);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setWorkspaceLogEvents(boolean _value) {
        setBooleanProp(WORKSPACE_LOG_EVENTS, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public String getWorkspaceLogOutputPath() {
        return getTextProp(WORKSPACE_LOG_OUTPUT_PATH, EMPTY);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setWorkspaceLogOutputPath(String _value) {
        setTextProp(WORKSPACE_LOG_OUTPUT_PATH, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public int getWorkspaceLogThreshold() {
        return getNumberProp(WORKSPACE_LOG_THRESHOLD, DEFAULT_LOG_THRESHOLD);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setWorkspaceLogThreshold(int _value) {
        setNumberProp(WORKSPACE_LOG_THRESHOLD, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getWorkspaceLogUIOperations() {
        return getBooleanProp(WORKSPACE_LOG_UI_OPERATIONS, false);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setWorkspaceLogUIOperations(boolean _value) {
        setBooleanProp(WORKSPACE_LOG_UI_OPERATIONS, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getWorkspaceMaintainGroupState() {
        return getBooleanProp(WORKSPACE_MAINTAIN_GROUP_STATE, true);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setWorkspaceMaintainGroupState(boolean _value) {
        setBooleanProp(WORKSPACE_MAINTAIN_GROUP_STATE, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getWorkspaceRefreshTime() {
        // This is stored and read as "1" or "0" like the other flags, despite the name.
        return getBooleanProp(WORKSPACE_REFRESH_TIME, false);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setWorkspaceRefreshTime(boolean _value) {
        setBooleanProp(WORKSPACE_REFRESH_TIME, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public String getWorkspaceReportOutputPath() {
        return getTextProp(WORKSPACE_REPORT_OUTPUT_PATH, EMPTY);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setWorkspaceReportOutputPath(String _value) {
        setTextProp(WORKSPACE_REPORT_OUTPUT_PATH, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getWorkspaceRestoreShortcuts() {
        return getBooleanProp(WORKSPACE_RESTORE_SHORTCUTS, true);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setWorkspaceRestoreShortcuts(boolean _value) {
        setBooleanProp(WORKSPACE_RESTORE_SHORTCUTS, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getWorkspaceShowStatusBar() {
        return getBooleanProp(WORKSPACE_SHOW_STATUSBAR, true);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setWorkspaceShowStatusBar(boolean _value) {
        setBooleanProp(WORKSPACE_SHOW_STATUSBAR, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getWorkspaceShowToolbars() {
        return getBooleanProp(WORKSPACE_SHOW_TOOLBARS, true);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setWorkspaceShowToolbars(boolean _value) {
        setBooleanProp(WORKSPACE_SHOW_TOOLBARS, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getWorkspaceShowVirtualMeetingOptions() {
        return getBooleanProp(WORKSPACE_SHOW_VIRTUAL_MEETING_OPTIONS, false);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setWorkspaceShowVirtualMeetingOptions(boolean _value) {
        setBooleanProp(WORKSPACE_SHOW_VIRTUAL_MEETING_OPTIONS, _value);
    }

    /**
     * Read out the specialized form of this property, as shown.
     */
    public boolean getWorkspaceWarnings() {
        return getBooleanProp(WORKSPACE_WARNINGS, true);
    }

    /**
     * Set the specialized form of this property, as shown.
     */
    public void setWorkspaceWarnings(boolean _value) {
        setBooleanProp(WORKSPACE_WARNINGS, _value);
    }

    // IMPLEMENTATION

    /**
     * Replaces the options with a fresh XML option set filled with the default values.
     */
    private void setDefaults() {
        // The store is replaced first because every setOption below writes into m_impl. Any
        // options held before are discarded.
        m_impl = new XMLConfigOptions();

        // These values must match the fallbacks passed to the getters. A fresh instance and a
        // loaded file lacking an entry should report the same setting.
        setOption(CHANGE_CHECK_NEW_ITEM_ACTIVATED, ID_YES); // 1=Yes
        setOption(CHANGE_CHECK_NEW_ITEM_INTERVAL, Integer.toString(DEFAULT_NEW_ITEM_INTERVAL));
        setOption(CHANGE_READ_ON_SELECT_CHANGE_ACTIVATED, ID_NO); // 0=No
        setOption(CHANGE_SELECTED_ITEM_TIMER_ACTIVATED, ID_NO); // 0=No
        setOption(CHANGE_SELECTED_ITEM_TIMER_INTERVAL, Integer.toString(DEFAULT_SELECTED_ITEM_INTERVAL)); // 45

        setOption(FILE_CLEAR_LOCKS_ON_CHECK_IN, ID_NO); // 0=No
        setOption(FILE_COMPARE_OPTIONS, EMPTY);
        setOption(FILE_COMPARE_PATH, EMPTY);
        setOption(FILE_EDITOR_OPTIONS, EMPTY);
        setOption(FILE_EDITOR_PATH, EMPTY);
        setOption(FILE_LOCALDIRECTORYWATCH, ID_YES); // 1=Yes
        setOption(FILE_LOCK_FILES_EXCLUSIVELY_ON_CHECK_OUT, ID_NO); // 0=No
        setOption(FILE_MARK_UNLOCKED_FILES_READ_ONLY, ID_NO); // 0=No
        setOption(FILE_MERGE_OPTIONS, EMPTY);
        setOption(FILE_MERGE_PATH, EMPTY);
        setOption(FILE_OPTIMIZE_FOR_SLOW_CONNECTIONS, ID_NO); // 0=No
        setOption(FILE_POPUP_VISMERGE_ALWAYS, ID_YES); // 1=Yes
        setOption(FILE_USE_ALTERNATE_COMPARE, ID_NO); // 0=No
        setOption(FILE_USE_ALTERNATE_EDITOR, ID_NO); // 0=No
        setOption(FILE_USE_ALTERNATE_MERGE, ID_NO); // 0=No
        setOption(FILE_USE_MD5_TO_CALCULATE_STATUS, ID_NO); // 0=No
        setOption(FILE_USE_MODIFIED_TIME_STAMP, ID_NO); // 0=No
        setOption(FILE_PERFORM_EOL_CONVERSION, ID_NO); // 0=No
        // This is the only default that depends on the platform. For example, "\n" is stored as
        // "LF".
        setOption(FILE_DEFAULT_EOL, getDefaultEOL());
        setOption(FILE_USE_NON_EXCLUSIVE_LOCKS_IN_INTEGRATIONS, ID_YES); // 1=Yes

        setOption(TASK_CHECK_NEW_ITEM_ACTIVATED, ID_YES); // 1=Yes
        setOption(TASK_CHECK_NEW_ITEM_INTERVAL, Integer.toString(DEFAULT_NEW_ITEM_INTERVAL));
        setOption(TASK_READ_ON_SELECT_CHANGE_ACTIVATED, ID_NO); // 0=No
        setOption(TASK_SELECTED_ITEM_TIMER_ACTIVATED, ID_NO); // 0=No
        setOption(TASK_SELECTED_ITEM_TIMER_INTERVAL, Integer.toString(DEFAULT_SELECTED_ITEM_INTERVAL)); // 45

        setOption(TOPIC_CHECK_NEW_ITEM_ACTIVATED, ID_YES); // 1=Yes
        setOption(TOPIC_CHECK_NEW_ITEM_INTERVAL, Integer.toString(DEFAULT_NEW_ITEM_INTERVAL));
        setOption(TOPIC_READ_ON_SELECT_CHANGE_ACTIVATED, ID_NO); // 0=No
        setOption(TOPIC_SELECTED_ITEM_TIMER_ACTIVATED, ID_NO); // 0=No
        setOption(TOPIC_SELECTED_ITEM_TIMER_INTERVAL, Integer.toString(DEFAULT_SELECTED_ITEM_INTERVAL)); // 45

        setOption(WORKSPACE_AUTO_REFRESH, ID_NO); // 0=No
        setOption(WORKSPACE_CHANGE_SCOPE_FOLDER, ID_NO); // 0=No
        setOption(WORKSPACE_CONFIRM_DELETE, ID_YES); // 1=Yes
        setOption(WORKSPACE_CONFIRM_MOVE, ID_YES); // 1=Yes
        setOption(WORKSPACE_FALCON, ID_YES); // 1=Yes
        setOption(WORKSPACE_FOLDER_CONTEXT, ID_YES); // 1=Yes
        setOption(WORKSPACE_HISTORY_UTC, ID_NO); // 0=No
        setOption(WORKSPACE_INSTANT_REFRESH, ID_YES); // 1=Yes
        setOption(WORKSPACE_INSTANT_REFRESH_MAX_TIME, Integer.toString(DEFAULT_REFRESH_MAX_TIME));
        setOption(WORKSPACE_INSTANT_REFRESH_MIN_TIME, Integer.toString(DEFAULT_REFRESH_MIN_TIME));
        setOption(WORKSPACE_LOG_COMMAND_DETAILS, ID_NO); // 0=No
        setOption(WORKSPACE_LOG_COMMANDS, ID_NO); // 0=No
        setOption(WORKSPACE_LOG_ERRORS, ID_YES); // 1=Yes
        setOption(WORKSPACE_LOG_EVENTS, ID_NO); // 0=No
        setOption(WORKSPACE_LOG_OUTPUT_PATH, EMPTY);
        setOption(WORKSPACE_LOG_THRESHOLD, Integer.toString(DEFAULT_LOG_THRESHOLD));
        setOption(WORKSPACE_LOG_UI_OPERATIONS, ID_NO); // 0=No
        setOption(WORKSPACE_MAINTAIN_GROUP_STATE, ID_YES); // 1=Yes
        setOption(WORKSPACE_REFRESH_TIME, ID_NO); // 0=No
        setOption(WORKSPACE_REPORT_OUTPUT_PATH, EMPTY);
        setOption(WORKSPACE_RESTORE_SHORTCUTS, ID_YES); // 1=Yes
        setOption(WORKSPACE_SHOW_STATUSBAR, ID_YES); // 1=Yes
        setOption(WORKSPACE_SHOW_TOOLBARS, ID_YES); // 1=Yes
        setOption(WORKSPACE_SHOW_VIRTUAL_MEETING_OPTIONS, ID_NO); // 0=No
        setOption(WORKSPACE_WARNINGS, ID_YES); // 1=Yes
    }

    private static String getDefaultEOL() {
        String eol = Platform.getEOL();
        // Platform line endings map to their names: "\r" to "CR", "\r\n" to "CRLF" and "\n" to
        // "LF". Any other value falls back to "CRLF".
        if (eol.equals("\r"))
            return "CR";
        if (eol.equals("\r\n"))
            return "CRLF";
        if (eol.equals("\n"))
            return "LF";
        return "CRLF";
    }

    /**
     * Creates options holding the default values, with no associated file.
     */
    public StarTeamClientOptions() {
        // The defaults live in memory only. With no file associated, save() needs saveTo, load or
        // loadDefault first.
        setDefaults();
        m_file = null;
    }
}
