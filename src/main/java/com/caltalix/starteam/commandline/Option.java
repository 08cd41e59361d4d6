/*
 * Describes one command-line switch by looking up a logical key in a static table whose rows hold
 * the key, the switch text typed after the prefix, an optional argument placeholder and a resource
 * key for the help text. The constructors resolve those three pieces once, through getName, getArg
 * and getUsage, and store them with the caller's minimum and maximum counts and two opaque group
 * objects. Parsing code can then test a typed switch with matches, turn the text after it into a
 * value with getPropertyValue, and print help with usage. Several keys share the same switch text,
 * such as AUTOEOL and EOL_SPECIFIER both mapping to eol, so the key chosen at construction is what
 * fixes the placeholder and the help text.
 */
package com.caltalix.starteam.commandline;

import com.caltalix.util.Assert;
import com.caltalix.util.Platform;

/**
 * An option found on a command line.
 */
class Option
{
    // Option names
    static final String PROJECT = "Project"; //NOTRANS
    static final String VIEWLABEL = "ViewLabel"; //NOTRANS
    static final String VIEWDATE = "ViewDate"; //NOTRANS
    static final String VIEW_PROMOTIONSTATE = "ViewPromotionState"; //NOTRANS
    static final String RECURSE = "Recurse"; //NOTRANS
    static final String QUIET = "Quiet"; //NOTRANS
    static final String BYPASS_ERRORS = "BypassErrors"; //NOTRANS
    static final String ROOT_PATH = "Rootpath"; //NOTRANS
    static final String FOLDER_PATH = "Folderpath"; //NOTRANS
    static final String HELPQ = "Help?"; //NOTRANS
    static final String HELP = "Helph"; //NOTRANS
    static final String HELPH = "Helphelp"; //NOTRANS
    static final String NETMON = "NetMon"; //NOTRANS
    static final String TIMING = "Timing"; //NOTRANS
    static final String ELOCK = "ELock"; //NOTRANS
    static final String UNLOCK = "UNLock"; //NOTRANS
    static final String NELLOCK = "NELLock"; //NOTRANS
    static final String DESCRIPTION = "Desc"; //NOTRANS
    static final String READ_ONLY = "ReadOnly"; //NOTRANS
    static final String READ_WRITE = "ReadWrite"; //NOTRANS
    static final String AUTOEOL = "AutoEOL"; //NOTRANS
    static final String EOL_SPECIFIER = "EOLSpecifier"; //NOTRANS
    static final String FORCECHECKIN = "ForceIn"; //NOTRANS
    static final String FORCECHECKOUT = "ForceOut"; //NOTRANS
    static final String REASON = "Reason"; //NOTRANS
    static final String REASON_FILE = "ReasonFile"; //NOTRANS
    static final String NEEDINGCHECKIN = "NeedsCheckin"; //NOTRANS
    static final String NEEDINGCHECKOUT = "NeedsCheckout"; //NOTRANS
    static final String VERSION_NUMBER = "VersionNumber"; //NOTRANS
    static final String NEWLABEL = "NewLabel"; //NOTRANS
    static final String EOL = "EOL"; //NOTRANS
    static final String TIMESTAMP = "TimeStamp"; //NOTRANS
    static final String APPLY_LABEL = "ApplyLabel"; //NOTRANS
    static final String VERSION_LABEL = "VersionLabel"; //NOTRANS
    static final String VERSION_DATE = "VersionDate"; //NOTRANS
    static final String DELETE_LOCAL_FILE = "DeleteLocalFile"; //NOTRANS
    static final String LABEL_DATE = "LabelDate"; //NOTRANS
    static final String LABEL_PROMOTION = "LabelPromotion"; //NOTRANS
    static final String LABEL_DESCRIPTION = "LabelDesc"; //NOTRANS
    static final String LABEL_WORKFLOW = "LabelWorkFlow"; //NOTRANS
    static final String LABEL_REVISION = "LabelRevision"; //NOTRANS
    static final String LABEL_FROZEN = "LabelFrozen"; //NOTRANS
    static final String NOLOGO = "NoLogo"; //NOTRANS
    static final String DONT_UPDATE_STATUS = "NoStatusUpdate"; //NOTRANS
    static final String PASSWORD_FILE = "PasswordFile"; //NOTRANS
    static final String PROJECT_NAME = "ProjectName"; //NOTRANS
    static final String PROJECT_ROOT = "ProjectRoot"; //NOTRANS
    static final String PROJECT_DESCRIPTION = "ProjectDescription"; //NOTRANS
    static final String PROJECT_KEYWORD = "ProjectKeyword"; //NOTRANS
    static final String PROJECT_KWFILE = "ProjectKeywordFile"; //NOTRANS
    static final String FOLDER_NAME = "FolderName"; //NOTRANS
    static final String FOLDER_DESCRIPTION = "FolderDescription"; //NOTRANS
    static final String FOLDER_EXCLUDE = "FolderExclude"; //NOTRANS
    static final String FOLDER_EXCLUDELIST = "FolderExcludeList"; //NOTRANS
    static final String FOLDER_EXCLUDEFILE = "FolderExcludeFile"; //NOTRANS
    static final String VIEW_NAME = "ViewName"; //NOTRANS
    static final String VIEW_DESCRIPTION = "ViewDescription"; //NOTRANS
    static final String VIEW_ROOT = "ViewRoot"; //NOTRANS
    static final String VIEW_DERIVE = "ViewDerive"; //NOTRANS
    static final String VIEW_READONLY = "ViewReadOnly"; //NOTRANS
    static final String VIEW_BRANCHALL = "ViewBranchAll"; //NOTRANS
    static final String VIEW_BRANCHNONE = "ViewBranchNone"; //NOTRANS
    static final String PROCESS_CR = "ProcessChangeRequest"; //NOTRANS
    static final String PROCESS_REQ = "ProcessRequirement"; //NOTRANS
    static final String PROCESS_TASK = "ProcessTask"; //NOTRANS
    static final String PROCESS_ACTIVE = "ProcessActiveItem"; //NOTRANS
    static final String PROCESS_MARK = "ProcessMarkItem"; //NOTRANS
    static final String ENCRYPT = "Encrypt"; //NOTRANS
    static final String COMPRESS = "Compress"; //NOTRANS
    static final String PVCS_WHITE = "PVCS-whitespace"; //NOTRANS   // special PVCS only white space mode
    static final String ALL_WHITE = "ALL-whitespace"; //NOTRANS
    static final String UNIXDIFF_WHITE = "UnixDiff-whitespace"; //NOTRANS
    static final String IGNORE_CASE = "IgnoreCase"; //NOTRANS
    static final String COLUMN_MASK = "ColumnMask"; //NOTRANS
    static final String TAB_CONVERT = "TabConvert"; //NOTRANS
    static final String CONTEXT_LINES = "ContextLines"; //NOTRANS
    static final String DIFF_ERROR_CODE = "DiffErrorCode"; //NOTRANS
    static final String HIDE_LINE_NUMBERS = "HideLineNumbers"; //NOTRANS
    static final String HIDE_DIFF_OUTPUT = "HideDiffOutput"; //NOTRANS
    static final String SRC_TGT_ENCODING = "SrcTgtEncoding"; //NOTRANS
    static final String PERSONAL_CENTRAL = "PersonalCentralStatus"; //NOTRANS
    static final String PERSONAL_PERFOLDER = "PersonalPerFolderStatus"; //NOTRANS
    static final String PERSONAL_REPOSITORY = "PersonalCentralRepository"; //NOTRANS
    static final String PERSONAL_LIST = "PersonalListOptions"; //NOTRANS
    static final String SERVER_SPEC = "ServerSpec"; //NOTRANS
    static final String SERVER_MODE = "ServerMode"; //NOTRANS
    static final String STATUSFILTER = "StatusFilter"; //NOTRANS
    static final String BREAKLOCK = "BreakLock"; //NOTRANS
    static final String DONTMOVELABEL = "DontMoveLabel"; //NOTRANS
    static final String SHOWSUBFOLDERS = "ShowSubFolders"; //NOTRANS
    static final String SENDCONTENTS = "SendContents"; //NOTRANS
    static final String VERBOSE = "Verbose"; //NOTRANS
    static final String STOP_ON_ERROR = "StopOnError"; //NOTRANS
    static final String PROMPT_FOR_CO_ACTION = "PromptForCOAction"; //NOTRANS
    static final String PROMPT_FOR_CI_ACTION = "PromptForCIAction"; //NOTRANS
    static final String MERGE_ON_CHECKOUT = "MergeOnCheckout"; //NOTRANS
    static final String MERGE_HOOK = "MergeHook"; //NOTRANS
    static final String MERGE_DRYRUN = "MergeDryRun"; //NOTRANS
    static final String MERGE_ALWAYS_PROMPT = "MergeAlwaysPrompt"; //NOTRANS
    static final String MERGE_NEVER_PROMPT = "MergeNeverPrompt"; //NOTRANS
    static final String MERGE_CONFLICT_PROMPT = "MergeConflictPrompt"; //NOTRANS
    static final String SHORT_LIST = "ShortList"; //NOTRANS
    static final String CASE_SENSITIVE_FOLDERS = "CaseSensitiveFolders"; //NOTRANS

    // string used to indent usage text when showing what options for a command
    private static final String INDENT = "                     "; //NOTRANS
    private static final String NEWLINE = Platform.getEOL();
    /**
     * The <code>m_Table</code> keeps all of the info about the command
     * line options.
     */
    private static final Object[][] m_Table = {
        { ENCRYPT,                  "encrypt",          new Arg("[RC4, RC2_ECB, RC2_CBC, RC2_CFB]", false), ResIDs.OPTION_ENCRYPT_CONNECTION_PARAM_DESC },
        { COMPRESS,                 "cmp",              null,                                                   ResIDs.OPTION_COMPRESS_PARAM_DESC },
        { PASSWORD_FILE,            "pwdfile",          new Arg(ResIDs.OPTION_PASSWORD_FILE_PARAM, true),       ResIDs.OPTION_PASSWORD_FILE_PARAM_DESC },
        { PROJECT,                  "p",                new Arg(ResIDs.OPTION_PROJECT_PARAM, true),             ResIDs.OPTION_PROJECT_PARAM_DESC },
        { VIEWLABEL,                "cfgl",             new Arg(ResIDs.OPTION_VIEWLABEL_PARAM, true),           ResIDs.OPTION_VIEWLABEL_PARAM_DESC },
        { VIEWDATE,                 "cfgd",             new Arg(ResIDs.OPTION_VIEWDATE_PARAM, true),            ResIDs.OPTION_VIEWDATE_PARAM_DESC },
        { VIEW_PROMOTIONSTATE,      "cfgp",             new Arg(ResIDs.OPTION_VIEW_PROMOTIONSTATE_PARAM, true), ResIDs.OPTION_VIEW_PROMOTIONSTATE_PARAM_DESC },
        { CASE_SENSITIVE_FOLDERS,   "csf",              null,                                                   ResIDs.OPTION_CASE_SENSITIVE_FOLDERS_PARAM_DESC },
        { RECURSE,                  "is",               null,                                                   ResIDs.OPTION_RECURSE_PARAM_DESC },
        { QUIET,                    "q",                null,                                                   ResIDs.OPTION_QUIET_PARAM_DESC },
        { BYPASS_ERRORS,            "x",                null,                                                   ResIDs.OPTION_BYPASS_ERRORS_PARAM_DESC },
        { ROOT_PATH,                "rp",               new Arg(ResIDs.OPTION_ROOT_PATH_PARAM, true),           ResIDs.OPTION_ROOT_PATH_PARAM_DESC },
        { FOLDER_PATH,              "fp",               new Arg(ResIDs.OPTION_FOLDER_PATH_PARAM, true),         ResIDs.OPTION_FOLDER_PATH_PARAM_DESC },
        { HELPQ,                    "?",                null,                                                   ResIDs.OPTION_HELP_PARAM_DESC },
        { HELPH,                    "h",                null,                                                   ResIDs.OPTION_HELP_PARAM_DESC },
        { HELP,                     "help",             null,                                                   ResIDs.OPTION_HELP_PARAM_DESC },
        { NETMON,                   "_netmon",          null,                                                   ResIDs.OPTION_NETMON_PARAM_DESC },
        { TIMING,                   "_time",            null,                                                   ResIDs.OPTION_TIMING_PARAM_DESC },
        { SHOWSUBFOLDERS,           "cf",               null,                                                   ResIDs.OPTION_SHOWSUBFOLDERS_PARAM_DESC },
        { ELOCK,                    "l",                null,                                                   ResIDs.OPTION_ELOCK_PARAM_DESC },
        { UNLOCK,                   "u",                null,                                                   ResIDs.OPTION_UNLOCK_PARAM_DESC },
        { NELLOCK,                  "nel",              null,                                                   ResIDs.OPTION_NELLOCK_PARAM_DESC },
        { BREAKLOCK,                "break",            null,                                                   ResIDs.OPTION_BREAKLOCK_PARAM_DESC },
        { DESCRIPTION,              "d",                new Arg(ResIDs.OPTION_DESCRIPTION_PARAM, true),         ResIDs.OPTION_DESCRIPTION_PARAM_DESC },
        { READ_ONLY,                "ro",               null,                                                   ResIDs.OPTION_READ_ONLY_PARAM_DESC },
        { READ_WRITE,               "rw",               null,                                                   ResIDs.OPTION_READ_WRITE_PARAM_DESC },
        { AUTOEOL,                  "eol",              new Arg("[on | off]", false),                           ResIDs.OPTION_AUTOEOL_PARAM_DESC },
        { EOL_SPECIFIER,            "eol",              new Arg("[off | on | cr | lf | crlf]", false),          ResIDs.OPTION_EOL_SPECIFIER_PARAM_DESC },
        { NEEDINGCHECKIN,           "f",                new Arg("NCI", false),                                  ResIDs.OPTION_NEEDINGCHECKIN_PARAM_DESC },
        { NEEDINGCHECKOUT,          "f",                new Arg("NCO", false),                                  ResIDs.OPTION_NEEDINGCHECKOUT_PARAM_DESC },
        { REASON,                   "r",                new Arg(ResIDs.OPTION_REASON_PARAM, true),              ResIDs.OPTION_REASON_PARAM_DESC },
        { REASON_FILE,              "rf",               new Arg(ResIDs.OPTION_REASON_FILE_PARAM, true),         ResIDs.OPTION_REASON_FILE_PARAM_DESC },
        { VERSION_NUMBER,           "vn",               new Arg(ResIDs.OPTION_VERSION_NUMBER_PARAM, true),      ResIDs.OPTION_VERSION_NUMBER_PARAM_DESC },
        { FORCECHECKIN,             "o",                null,                                                   ResIDs.OPTION_FORCECHECKIN_PARAM_DESC },
        { FORCECHECKOUT,            "o",                null,                                                   ResIDs.OPTION_FORCECHECKOUT_PARAM_DESC },
        { NEWLABEL,                 "nl",               new Arg(ResIDs.OPTION_NEWLABEL_PARAM, true),            ResIDs.OPTION_NEWLABEL_PARAM_DESC },
        { TIMESTAMP,                "ts",               null,                                                   ResIDs.OPTION_TIMESTAMP_PARAM_DESC },
        { APPLY_LABEL,              "lbl",          new Arg(ResIDs.OPTION_APPLY_LABEL_PARAM, true),         ResIDs.OPTION_APPLY_LABEL_PARAM_DESC },
        { VERSION_LABEL,            "vl",           new Arg(ResIDs.OPTION_VERSION_LABEL_PARAM, true),       ResIDs.OPTION_VERSION_LABEL_PARAM_DESC },
        { VERSION_DATE,             "vd",           new Arg(ResIDs.OPTION_VERSION_DATE_PARAM, true),        ResIDs.OPTION_VERSION_DATE_PARAM_DESC },
        { LABEL_DATE,               "vd",           new Arg(ResIDs.OPTION_LABEL_DATE_PARAM, true),          ResIDs.OPTION_LABEL_DATE_PARAM_DESC },
        { LABEL_PROMOTION,          "vp",           new Arg(ResIDs.OPTION_LABEL_PROMOTION_PARAM, true),     ResIDs.OPTION_LABEL_PROMOTION_PARAM_DESC },
        { LABEL_DESCRIPTION,        "d",            new Arg(ResIDs.OPTION_LABEL_DESCRIPTION_PARAM, true),   ResIDs.OPTION_LABEL_DESCRIPTION_PARAM_DESC },
        { LABEL_WORKFLOW,           "b",            null,                                                   ResIDs.OPTION_LABEL_WORKFLOW_PARAM_DESC },
        { LABEL_REVISION,           "r",            null,                                                   ResIDs.OPTION_LABEL_REVISION_PARAM_DESC },
        { LABEL_FROZEN,             "f",            null,                                                   ResIDs.OPTION_LABEL_FROZEN_PARAM_DESC },
        { NOLOGO,                   "nologo",           null,                                                   ResIDs.OPTION_NOLOGO_PARAM_DESC },
        { DELETE_LOCAL_FILE,        "df",               null,                                                   ResIDs.OPTION_DELETE_LOCAL_FILE_PARAM_DESC },
        { DONT_UPDATE_STATUS,       "fs",               null,                                                   ResIDs.OPTION_DONT_UPDATE_STATUS_PARAM_DESC },
        { SHORT_LIST,               "short",            null,                                                   ResIDs.OPTION_SHORT_LIST_PARAM_DESC },
        // project options
        { PROJECT_NAME,             "name",             new Arg(ResIDs.OPTION_PROJECT_NAME_PARAM, true),        ResIDs.OPTION_PROJECT_NAME_PARAM_DESC },
        { PROJECT_ROOT,             "rp",               new Arg(ResIDs.OPTION_PROJECT_ROOT_PARAM, true),        ResIDs.OPTION_PROJECT_ROOT_PARAM_DESC },
        { PROJECT_DESCRIPTION,      "d",                new Arg(ResIDs.OPTION_PROJECT_DESCRIPTION_PARAM, true), ResIDs.OPTION_PROJECT_DESCRIPTION_PARAM_DESC },
        { PROJECT_KEYWORD,          "kw",               new Arg(ResIDs.OPTION_PROJECT_KEYWORD_PARAM, true),     ResIDs.OPTION_PROJECT_KEYWORD_PARAM_DESC },
        { PROJECT_KWFILE,           "kwfile",           new Arg(ResIDs.OPTION_PROJECT_KWFILE_PARAM, true),      ResIDs.OPTION_PROJECT_KWFILE_PARAM_DESC },
        // folder options
        { FOLDER_NAME,              "name",             new Arg(ResIDs.OPTION_FOLDER_NAME_PARAM, true),         ResIDs.OPTION_FOLDER_NAME_PARAM_DESC },
        { FOLDER_DESCRIPTION,       "d",                new Arg(ResIDs.OPTION_FOLDER_DESCRIPTION_PARAM, true),  ResIDs.OPTION_FOLDER_DESCRIPTION_PARAM_DESC },
        { FOLDER_EXCLUDE,           "ex",               new Arg("[inherit, local, none]", false),               ResIDs.OPTION_FOLDER_EXCLUDE_PARAM_DESC },
        { FOLDER_EXCLUDELIST,       "exlist",           new Arg(ResIDs.OPTION_FOLDER_EXCLUDELIST_PARAM, true),  ResIDs.OPTION_FOLDER_EXCLUDELIST_PARAM_DESC },
        { FOLDER_EXCLUDEFILE,       "exfile",           new Arg(ResIDs.OPTION_FOLDER_EXCLUDEFILE_PARAM, true),  ResIDs.OPTION_FOLDER_EXCLUDEFILE_PARAM_DESC },
        // view options
        { VIEW_NAME,                "name",             new Arg(ResIDs.OPTION_VIEW_NAME_PARAM, true),           ResIDs.OPTION_VIEW_NAME_PARAM_DESC },
        { VIEW_DESCRIPTION,         "d",                new Arg(ResIDs.OPTION_VIEW_DESCRIPTION_PARAM, true),    ResIDs.OPTION_VIEW_DESCRIPTION_PARAM_DESC },
        { VIEW_ROOT,                "rp",               new Arg(ResIDs.OPTION_VIEW_ROOT_PARAM, true),           ResIDs.OPTION_VIEW_ROOT_PARAM_DESC },
        { VIEW_DERIVE,              "dr",               null,                                                   ResIDs.OPTION_VIEW_DERIVE_PARAM_DESC },
        { VIEW_READONLY,            "ro",               null,                                                   ResIDs.OPTION_VIEW_READONLY_PARAM_DESC },
        { VIEW_BRANCHALL,           "ba",               null,                                                   ResIDs.OPTION_VIEW_BRANCHALL_PARAM_DESC },
        { VIEW_BRANCHNONE,          "bn",               null,                                                   ResIDs.OPTION_VIEW_BRANCHNONE_PARAM_DESC },
        { PROCESS_CR,               "cr",               new Arg(ResIDs.OPTION_PROCESS_CR_PARAM, true),          ResIDs.OPTION_PROCESS_CR_PARAM_DESC },
        { PROCESS_REQ,              "req",              new Arg(ResIDs.OPTION_PROCESS_REQ_PARAM, true),         ResIDs.OPTION_PROCESS_REQ_PARAM_DESC },
        { PROCESS_TASK,             "task",             new Arg(ResIDs.OPTION_PROCESS_TASK_PARAM, true),        ResIDs.OPTION_PROCESS_TASK_PARAM_DESC },
        { PROCESS_ACTIVE,           "active",           null,                                                   ResIDs.OPTION_PROCESS_ACTIVE_PARAM_DESC },
        { PROCESS_MARK,             "mark",             null,                                                   ResIDs.OPTION_PROCESS_MARK_PARAM_DESC },
        // personal options
        { PERSONAL_CENTRAL,         "central-status",         null,                                             ResIDs.OPTION_PERSONAL_CENTRAL_PARAM_DESC },
        { PERSONAL_PERFOLDER,       "per-folder-status",      null,                                             ResIDs.OPTION_PERSONAL_PERFOLDER_PARAM_DESC },
        { PERSONAL_REPOSITORY,      "central-repository",     new Arg(ResIDs.OPTION_PERSONAL_REPOSITORY_PARAM, true), ResIDs.OPTION_PERSONAL_REPOSITORY_PARAM_DESC },
        { PERSONAL_LIST,            "list",                   null,                                             ResIDs.OPTION_PERSONAL_LIST_PARAM_DESC },
        // server options
        { SERVER_SPEC,              "s",                new Arg(ResIDs.OPTION_SERVER_SPEC_PARAM, true),          ResIDs.OPTION_SERVER_SPEC_PARAM_DESC },
        { SERVER_MODE,              "mode",             new Arg("[lock, exlock, unlock]", false),                ResIDs.OPTION_SERVER_MODE_PARAM_DESC },
        // diff options
        { PVCS_WHITE,               "Bpvcs",            null,                                                    ResIDs.OPTION_PVCS_WHITE_PARAM_DESC },
        { ALL_WHITE,                "w",                null,                                                    ResIDs.OPTION_ALL_WHITE_PARAM_DESC },
        { UNIXDIFF_WHITE,           "b",                null,                                                    ResIDs.OPTION_UNIXDIFF_WHITE_PARAM_DESC },
        { IGNORE_CASE,              "i",                null,                                                    ResIDs.OPTION_IGNORE_CASE_PARAM_DESC },
        { COLUMN_MASK,              "m",                new Arg(ResIDs.OPTION_COLUMN_MASK_PARAM, true),          ResIDs.OPTION_COLUMN_MASK_PARAM_DESC },
        { TAB_CONVERT,              "t",                new Arg(ResIDs.OPTION_TAB_CONVERT_PARAM, true),          ResIDs.OPTION_TAB_CONVERT_PARAM_DESC },
        { CONTEXT_LINES,            "c",                new Arg(ResIDs.OPTION_CONTEXT_LINES_PARAM, true),        ResIDs.OPTION_CONTEXT_LINES_PARAM_DESC },
        { DIFF_ERROR_CODE,          "e",                null,                                                    ResIDs.OPTION_DIFF_ERROR_CODE_PARAM_DESC },
        { HIDE_DIFF_OUTPUT,         "nd",               null,                                                    ResIDs.OPTION_HIDE_DIFF_OUTPUT_PARAM_DESC },
        { HIDE_LINE_NUMBERS,        "n",                null,                                                    ResIDs.OPTION_HIDE_LINE_NUMBERS_PARAM_DESC },
        { SRC_TGT_ENCODING,         "enc",              new Arg(ResIDs.OPTION_SRC_TGT_ENCODING_PARAM, true),     ResIDs.OPTION_SRC_TGT_ENCODING_PARAM_DESC },
        // move options
        { DONTMOVELABEL,            "nomove",           null,                                                    ResIDs.OPTION_DONTMOVELABELS_PARAM_DESC },
        { SENDCONTENTS,             "contents",         null,                                                    ResIDs.OPTION_SENDCONTENTS_PARAM_DESC },
        { VERBOSE,                  "v",                null,                                                    ResIDs.OPTION_VERBOSE_PARAM_DESC },
        { PROMPT_FOR_CO_ACTION,     "i",                null,                                                    ResIDs.OPTION_PROMPT_FOR_CO_ACTION_PARAM_DESC },
        { PROMPT_FOR_CI_ACTION,     "i",                null,                                                    ResIDs.OPTION_PROMPT_FOR_CI_ACTION_PARAM_DESC },
        { STOP_ON_ERROR,            "stop",             null,                                                    ResIDs.OPTION_STOP_ON_ERROR_PARAM_DESC },
        { STATUSFILTER,             "filter",           new Arg(ResIDs.OPTION_STATUSFILTER_PARAM, true),         ResIDs.OPTION_STATUS_FILTER_PARAM_DESC },
        // MergeTool options
        { MERGE_ON_CHECKOUT,        "merge",            null,                                                    ResIDs.OPTION_MERGE_ON_CHECKOUT_PARAM_DESC },
        { MERGE_HOOK,               "hook",             new Arg(ResIDs.OPTION_MERGE_HOOK_PARAM, true),           ResIDs.OPTION_MERGE_HOOK_PARAM_DESC },
        { MERGE_DRYRUN,             "dryrun",           null,                                                    ResIDs.OPTION_MERGE_DRYRUN_PARAM_DESC },
        { MERGE_ALWAYS_PROMPT,      "alwaysprompt",     null,                                                    ResIDs.OPTION_ALWAYS_PROMPT_PARAM_DESC },
        { MERGE_NEVER_PROMPT,       "neverprompt",      null,                                                    ResIDs.OPTION_MERGE_NEVER_PROMPT_PARAM_DESC },
        { MERGE_CONFLICT_PROMPT,    "conflictprompt",   null,                                                    ResIDs.OPTION_MERGE_CONFLICT_PROMPT_PARAM_DESC }
    };

    /**
     * Returns the group object given to the constructor, unchanged; this class never reads it, so
     * its meaning is set by whatever code built the option and later groups options by it.
     */
    Object getGroup() { return m_group; }
    /**
     * Returns the object given as the last constructor argument, or null when a constructor
     * without that argument was used.
     */
    Object getRequiredGroup() { return m_requiredGroup; }

    /**
     * Finds the table row whose first column equals optionName exactly, with case counting. Each
     * row is laid out as key, switch text, Arg or null, and usage resource key. The loop does not
     * stop at a hit, so if a key appeared in more than one row the last one would be returned. A
     * key with no row is reported through Assert.internalError. Constructing an option reaches
     * this scan three times, once each through getName, getArg and getUsage.
     */
    private static final Object[] getEntry(String optionName)
    {
        // Stays null until a row matches, so a key with no row leaves it null for the check after
        // the loop.
        Object[] entry = null;
        for (int i = 0; i < m_Table.length; i++)
            if (((String) m_Table[i][0]).equals(optionName))
                entry = m_Table[i];
        if (entry == null)
            Assert.internalError("Option.getEntry()"+",optionName="+ //NOTRANS
                                  optionName);
        return entry;
    }

    /**
     * Returns the switch text from the second column as stored, without the prefix; for example
     * getName(RECURSE) gives is and getName(PASSWORD_FILE) gives pwdfile.
     */
    static String getName(String optionName)
    {
        // getEntry already reports an unknown key, so this check only covers a row whose switch
        // text is null, which no row in the table has.
        Object value = getEntry(optionName)[1];
        if (value == null)
            Assert.internalError("Option.getEntry()"+",optionName="+ //NOTRANS
                                  optionName);
        return (String) value;
    }

    /**
     * Returns the placeholder shown after the switch in help text, or null when the row's third
     * column is null, meaning the switch takes no argument. A literal Arg comes back as is, so
     * getArg(AUTOEOL) gives [on | off], while a key Arg is looked up with Res.getString, so
     * getArg(PROJECT) gives the localized text for ResIDs.OPTION_PROJECT_PARAM.
     */
    protected static String getArg(String optionName)
    {
        // A null cell is the normal no-argument case; anything that is neither null nor an Arg is
        // reported as an internal error.
        Object entry = getEntry(optionName)[2];
        if (entry == null)
            return null;
        else if (!(entry instanceof Arg))
            Assert.internalError("Option.getArg()"+ //NOTRANS
                                  ",optionName="+optionName); //NOTRANS
        String a = ((Arg) entry).getValue();
        // Only rows built with isKey true go through the resource bundle; literal choice lists
        // such as the encryption algorithms or NCI are printed exactly as written in the table.
        if (((Arg) entry).isKey())
            a = Res.getString(a);
        return a;
    }

    /**
     * Returns the localized description for the switch, looked up from the resource key in the
     * fourth column; a null key there is reported as an internal error.
     */
    protected static String getUsage(String optionName)
    {
        Object value = getEntry(optionName)[3];
        if (value == null)
            Assert.internalError("Option.getUsage()"+",optionName="+ //NOTRANS
                                  optionName);
        // The cast relies on the fourth column holding a String resource key, as every row in the
        // table does.
        return Res.getString((String) value);
    }

    //
    // Instance methods and data
    //

    boolean getHidden() { return m_hidden; }
    
    /**
     * Sets a flag that starts false; this class only stores and returns it, so any effect on help
     * output depends on the code that reads getHidden.
     */
    void setHidden(boolean hidden) { m_hidden = hidden; }
    
    /**
     * True when the switch takes an argument, which holds exactly when its table row had an Arg;
     * an option built from REASON has one, while one built from QUIET does not.
     */
    final boolean hasProperty()
    {
        return m_ArgName != null;
    }

    /**
     * Returns the placeholder resolved by getArg at construction, already localized for key rows,
     * or null for switches that take no argument.
     */
    String getArgName()
    {
        return m_ArgName;
    }
    
    /**
     * Returns the description resolved at construction, so Res is consulted for it only once per
     * instance rather than on every help request.
     */
    String getUsageDescription()
    {
        return m_Usage;
    }

    /**
     * Builds one help line by passing the prefix, switch text, placeholder and description to a
     * resource format, choosing the argument format only when a placeholder exists. For AUTOEOL
     * the values are -, eol, [on | off] and the description; for QUIET they are -, q and the
     * description, with the shorter format.
     */
    String usage()
    {
        if (m_ArgName != null)
            return Res.formatKey(ResIDs.OPTION_USAGE_ARG_FMT, new Object[] { OPTION_PREFIX, m_Name, m_ArgName, getUsageDescription() });
        else
            return Res.formatKey(ResIDs.OPTION_USAGE_FMT, new Object[] { OPTION_PREFIX, m_Name, getUsageDescription() });
    }

    /**
     * An option is required when its minimum is at least one; the boolean constructors store 1 for
     * true and 0 for false.
     */
    final boolean isRequired()
    {
        return m_minRequired > 0;
    }

    /**
     * Returns the minimum count given at construction; 0 means the option may be left out.
     */
    int minRequired()
    {
        return m_minRequired;
    }

    /**
     * Returns the maximum count; the boolean constructors fix it at 1, while the count-based
     * constructors store the caller's value with no check against the minimum.
     */
    int maxAllowed()
    {
        return m_maxAllowed;
    }

    /**
     * Instance accessor, separate from the static getName(String): it returns the switch text
     * already looked up at construction without touching the table.
     */
    final String getName()
    {
        return m_Name;
    }

    /**
     * If a property was found for this option, return its
     * value here. The default implementation returns the value
     * found if this option takes an argument, otherwise null;
     * derived types may override it.
     */
    Object getPropertyValue(String valueFound)
    {
        // For an option without an argument the found text is dropped, e.g. getPropertyValue("x")
        // yields null on an option built from QUIET but "x" on one built from REASON.
        return m_ArgName != null ? (Object)valueFound : null;
    }

    /**
     * Test to see if the specified option name matches
     * this <tt>Option</tt>. By default, we assume that case does
     * not matter, but derived types can override this method.
     * Note that typically, subclasses that do this will also
     * need to override getPropertyValue(), since they will
     * generally have a property argument of some kind.
     */
    boolean matches(String optionName)
    {
        // Compares the stored switch text ignoring case, so Q and q both match an option built
        // from QUIET. Because switch text is shared between keys, options built from FORCECHECKIN
        // and FORCECHECKOUT both match o, so this test alone cannot tell them apart.
        return m_Name.equalsIgnoreCase(optionName);
    }

    //
    // Constructors
    //
    
    Option(String optionName, boolean required)
    {
        // A required flag of true becomes a minimum of 1 and false becomes 0, with the maximum
        // fixed at 1 and both groups null.
        this(optionName, required ? 1 : 0, 1, null, null);
    }

    Option(String optionName, boolean required, Object group)
    {
        // Same as the two-argument form but keeps the given group; the required group stays null.
        this(optionName, required ? 1 : 0, 1, group, null);
    }
    
    Option(String optionName, boolean required, Object group, Object inRequiredGroup)
    {
        // Boolean form that keeps both groups; the maximum is still fixed at 1.
        this(optionName, required ? 1 : 0, 1, group, inRequiredGroup);
    }
    
    Option(String optionName, int minimumRequired, int maximumAllowed)
    {
        // Count-based form with no group and no required group.
        this(optionName, minimumRequired, maximumAllowed, null, null);
    }

    Option(String optionName, int minimumRequired, int maximumAllowed, Object group)
    {
        // Count-based form with a group but no required group.
        this(optionName, minimumRequired, maximumAllowed, group, null);
    }

    /**
     * Every other constructor delegates here. It stores the counts and groups and resolves the
     * switch text, placeholder and description from the table, so optionName must be a key
     * constant that has a row, or the lookups report an internal error.
     */
    Option(String optionName, int minimumRequired, int maximumAllowed, Object group, Object inRequiredGroup)
    {
        m_minRequired = minimumRequired;
        m_maxAllowed = maximumAllowed;
        m_Name = getName(optionName);
        // m_ArgName may become null here; that null is what hasProperty, usage and
        // getPropertyValue test for the no-argument case.
        m_ArgName = getArg(optionName);
        m_Usage = getUsage(optionName);
        m_group = group;
        m_requiredGroup = inRequiredGroup;
    }
        
    /**
     * Prefix placed before the switch text in usage lines. It is static and not final, so
     * assigning it changes the output of usage for every option at once; matches does not use it.
     */
    static String OPTION_PREFIX = "-"; //NOTRANS
    /**
     * Minimum and maximum counts as given to the constructor; they are protected, so subclasses
     * can read or change them directly.
     */
    protected int m_minRequired = 0;
    protected int m_maxAllowed = 0;
    /**
     * Resolved placeholder, null when the switch takes no argument; this null is the single test
     * for whether an option carries a value.
     */
    protected String m_ArgName = null;
    protected String m_Usage = null;
    /**
     * Switch text without the prefix, compared ignoring case by matches.
     */
    protected String m_Name = null;
    protected boolean m_hidden = false;
    /**
     * Grouping objects held by reference and never interpreted here; null when the chosen
     * constructor does not take them.
     */
    protected Object m_group = null;
    protected Object m_requiredGroup = null;

    /**
     * Holds the third-column cell of the table: the text shown after a switch in help output, plus
     * whether that text is a resource key to look up or literal text to print unchanged.
     */
    private static class Arg
    {
        private String m_value;
        /**
         * True for ResIDs keys that getArg resolves through Res.getString; false for literal
         * choice lists such as [lock, exlock, unlock].
         */
        private boolean m_isKey;

        /**
         * Returns the stored text, which getArg either prints as is or uses as a resource key
         * depending on isKey.
         */
        public String getValue()
        {
            return m_value;
        }

        public boolean isKey()
        {
            return m_isKey;
        }

        /**
         * Stores both values as given; nothing is resolved until getArg reads them.
         */
        public Arg(String value, boolean isKey)
        {
            m_value = value;
            m_isKey = isKey;
        }
    }
}
