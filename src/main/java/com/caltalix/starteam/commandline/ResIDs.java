/*
 * Defines the fixed set of lookup keys that the command-line package uses for its error texts,
 * prompts, reply words, usage layout and option help. There is one class with only static final
 * String fields and no methods, so nothing here changes once the class has been set up. Each value
 * comes from new String(...), which is not a constant expression. Other classes therefore read
 * these fields at run time instead of having the text copied into their own compiled code. No
 * field refers to another, so the order of declarations and the banner groups only help the
 * reader.
 */
package com.caltalix.starteam.commandline;

/**
 * Holds the resource keys for the command-line package. Every field's text equals the field's own
 * name, so STCMD_UNCAUGHT_ERROR_MSG holds "STCMD_UNCAUGHT_ERROR_MSG". Keep that rule when adding a
 * key, so the name used in code and the key written in the properties file cannot drift apart. The
 * class has no access modifier, so only classes in com.caltalix.starteam.commandline can read
 * these fields.
 */
class ResIDs
{
  /**
   * Reading this field, or any other here, sets up ResIDs. None of the fields is a compile-time
   * constant, so the JVM runs the class's static initialization on that first read and creates
   * every key object in the order written. Every later read of a given field returns that same
   * object.
   */
  public static final String STCMD_UNCAUGHT_ERROR_MSG                      = new String("STCMD_UNCAUGHT_ERROR_MSG");

  /**
   * Each key is a new String object, not the interned literal. So key ==
   * "COMMAND_LINE_SPEC_PARAMETERS_REQUIRED_ERROR_MSG" is false while
   * key.equals("COMMAND_LINE_SPEC_PARAMETERS_REQUIRED_ERROR_MSG") is true. Compare keys with
   * equals, never with ==.
   */
  public static final String COMMAND_LINE_SPEC_PARAMETERS_REQUIRED_ERROR_MSG       = new String("COMMAND_LINE_SPEC_PARAMETERS_REQUIRED_ERROR_MSG");
  public static final String COMMAND_LINE_SPEC_PARAMETERS_NOT_USED_ERROR_MSG       = new String("COMMAND_LINE_SPEC_PARAMETERS_NOT_USED_ERROR_MSG");
  /**
   * Java does not allow two fields in one class to share a name, and each key's text is its
   * field's name. So no two keys here can share text while that rule holds. INVALID_OPTION and
   * UNKNOWN_OPTION always reach two separate properties entries.
   */
  public static final String COMMAND_LINE_SPEC_INVALID_OPTION_ERROR_MSG            = new String("COMMAND_LINE_SPEC_INVALID_OPTION_ERROR_MSG");
  public static final String COMMAND_LINE_SPEC_UNKNOWN_OPTION_ERROR_MSG            = new String("COMMAND_LINE_SPEC_UNKNOWN_OPTION_ERROR_MSG");
  /**
   * An automatic rename of this field changes the identifier but not the literal inside new
   * String(...). Edit both by hand, and the matching properties entry too, or the key's text stops
   * matching its name.
   */
  public static final String COMMAND_LINE_SPEC_OPTION_MUST_BE_USED_ERROR_MSG       = new String("COMMAND_LINE_SPEC_OPTION_MUST_BE_USED_ERROR_MSG");
  public static final String COMMAND_LINE_SPEC_MULTIPLE_OPTIONS_REQ_ERROR_MSG      = new String("COMMAND_LINE_SPEC_MULTIPLE_OPTIONS_REQ_ERROR_MSG");
  /**
   * ONLY_ONE_OPTION_ALLOWED and MULTIPLE_OPTIONS_REQ are separate keys, so the properties file can
   * word these two cases differently without any code change here.
   */
  public static final String COMMAND_LINE_SPEC_ONLY_ONE_OPTION_ALLOWED_ERROR_MSG   = new String("COMMAND_LINE_SPEC_ONLY_ONE_OPTION_ALLOWED_ERROR_MSG");
  public static final String COMMAND_LINE_SPEC_OPTION_REQUIRED_ERROR_MSG           = new String("COMMAND_LINE_SPEC_OPTION_REQUIRED_ERROR_MSG");
  public static final String COMMAND_LINE_SPEC_OPTION_OVERUSED_ERROR_MSG           = new String("COMMAND_LINE_SPEC_OPTION_OVERUSED_ERROR_MSG");
  /**
   * These fields are not constant expressions, so none can serve as a case label. For example,
   * switch (key) { case ResIDs.COMMAND_LINE_SPEC_REQUIRES_ARG_ERROR_MSG: ... } does not compile.
   * Branch with equals instead.
   */
  public static final String COMMAND_LINE_SPEC_REQUIRES_ARG_ERROR_MSG              = new String("COMMAND_LINE_SPEC_REQUIRES_ARG_ERROR_MSG");
  /**
   * "COMMAND_LINE_SPEC_" + "FILES" is a constant expression that yields the interned literal. It
   * equals this field's text but is a different object, so only equals reports a match. Unlike its
   * neighbours this key has no _ERROR_MSG ending, so appending that suffix to the shared prefix
   * cannot produce it.
   */
  public static final String COMMAND_LINE_SPEC_FILES                               = new String("COMMAND_LINE_SPEC_FILES");


  /*********************************************************************
   * The following constants are referred to by properties file entries.
   * Changing the constant values will render the properties file entries
   * obsolete.
   *********************************************************************/
  public static final String KEYWORD_FILE_MISSING_ERROR_MSG                        = new String("KEYWORD_FILE_MISSING_ERROR_MSG");
  /**
   * The keyword-file keys end in MISSING, IS_DIRECTORY and NOT_READABLE. The check-in reason keys
   * below use IS_DIR and UNREADABLE instead. So "CHECK_IN_REASON_FILE_" + "IS_DIRECTORY_ERROR_MSG"
   * names no field in this class.
   */
  public static final String KEYWORD_FILE_IS_DIRECTORY_ERROR_MSG                  = new String("KEYWORD_FILE_IS_DIRECTORY_ERROR_MSG");
  public static final String KEYWORD_FILE_NOT_READABLE_ERROR_MSG                   = new String("KEYWORD_FILE_NOT_READABLE_ERROR_MSG");

  /**
   * These keys repeat the keyword-file endings after a different prefix. For example, "EXCLUDE" +
   * "_FILE_MISSING_ERROR_MSG" gives exactly this field's text, and "KEYWORD" + the same ending
   * gives KEYWORD_FILE_MISSING_ERROR_MSG.
   */
  public static final String EXCLUDE_FILE_MISSING_ERROR_MSG                        = new String("EXCLUDE_FILE_MISSING_ERROR_MSG");
  public static final String EXCLUDE_FILE_IS_DIRECTORY_ERROR_MSG                  = new String("EXCLUDE_FILE_IS_DIRECTORY_ERROR_MSG");
  public static final String EXCLUDE_FILE_NOT_READABLE_ERROR_MSG                   = new String("EXCLUDE_FILE_NOT_READABLE_ERROR_MSG");

  /**
   * IS_DIR comes first here, then MISSING and UNREADABLE, in a different order from the keyword
   * and exclude groups. Where a field sits has no effect on its text, so this order means nothing
   * for lookups.
   */
  public static final String CHECK_IN_REASON_FILE_IS_DIR_ERROR_MSG                 = new String("CHECK_IN_REASON_FILE_IS_DIR_ERROR_MSG");
  public static final String CHECK_IN_REASON_FILE_MISSING_ERROR_MSG                = new String("CHECK_IN_REASON_FILE_MISSING_ERROR_MSG");
  public static final String CHECK_IN_REASON_FILE_UNREADABLE_ERROR_MSG             = new String("CHECK_IN_REASON_FILE_UNREADABLE_ERROR_MSG");

  /**
   * This prompt key and CHECK_OUT_STATUS_PROMPT_MSG sit outside the Check In and Check out
   * banners. Banners are plain comments, so moving either key into its command's block leaves its
   * text, and the entry it names, unchanged.
   */
  public static final String CHECK_IN_STATUS_PROMPT_MSG                            = new String("CHECK_IN_STATUS_PROMPT_MSG");

  public static final String CHECK_OUT_STATUS_PROMPT_MSG                           = new String("CHECK_OUT_STATUS_PROMPT_MSG");

  /**
   * The time-option key has no OPTION_ prefix, although it concerns an option, so a search over
   * the OPTION_ block will not list it.
   */
  public static final String TIME_OPTION_VALID_DATE_TIME_MSG                       = new String("TIME_OPTION_VALID_DATE_TIME_MSG");

  /**
   * COLUMN_MASK_USAGE is a separate key from OPTION_COLUMN_MASK_PARAM and
   * OPTION_COLUMN_MASK_PARAM_DESC. Three entries share the COLUMN_MASK words, and each needs its
   * own line in the properties file.
   */
  public static final String COLUMN_MASK_USAGE                                     = new String("COLUMN_MASK_USAGE");

  /*********************************************************************
   * Usage formatting items
   *********************************************************************/
  public static final String OPTION_USAGE_FMT                                      = new String("OPTION_USAGE_FMT");
  public static final String OPTION_USAGE_ARG_FMT                                  = new String("OPTION_USAGE_ARG_FMT");

  /**
   * The three USAGE_ keys have no command prefix. USAGE_HELP_MSG and USAGE_CMD_HELP_MSG differ
   * only by the CMD_ word, and each maps to its own entry.
   */
  public static final String USAGE_VERSION_INFO_MSG                                = new String("USAGE_VERSION_INFO_MSG");
  public static final String USAGE_HELP_MSG                                        = new String("USAGE_HELP_MSG");
  public static final String USAGE_CMD_HELP_MSG                                    = new String("USAGE_CMD_HELP_MSG");

  /*********************************************************************
   * Common command errors/messages
   *********************************************************************/
  public static final String COMMON_COMMAND_INVALID_COMMAND_LINE_SPEC_ERROR_MSG    = new String("COMMON_COMMAND_INVALID_COMMAND_LINE_SPEC_ERROR_MSG");
  public static final String COMMON_COMMAND_ERROR_OCCURRED_MSG                     = new String("COMMON_COMMAND_ERROR_OCCURRED_MSG");
  public static final String COMMON_COMMAND_COPYRIGHT_MSG                          = new String("COMMON_COMMAND_COPYRIGHT_MSG");
  public static final String COMMON_COMMAND_SUBFOLDER_NOT_FOUND_ERROR_MSG          = new String("COMMON_COMMAND_SUBFOLDER_NOT_FOUND_ERROR_MSG");
  /**
   * This is among the longest names here. The key text grows with the name, and the properties
   * entry must repeat all of it character for character.
   */
  public static final String COMMON_COMMAND_AMBIGUOUS_SUBFOLDER_REFERENCE_ERROR_MSG = new String("COMMON_COMMAND_AMBIGUOUS_SUBFOLDER_REFERENCE_ERROR_MSG");
  public static final String COMMON_COMMAND_ILLEGAL_ENCODING_ERROR_MSG             = new String("COMMON_COMMAND_ILLEGAL_ENCODING_ERROR_MSG");
  /**
   * BAD_PORT, ILLEGAL_ENCODING and the project checks below are each their own key. Their order in
   * this block does not tie them to any order of checks elsewhere.
   */
  public static final String COMMON_COMMAND_BAD_PORT_SPECIFIED_ERROR_MSG           = new String("COMMON_COMMAND_BAD_PORT_SPECIFIED_ERROR_MSG");
  public static final String COMMON_COMMAND_NO_PROJECT_SPECIFIED_ERROR_MSG         = new String("COMMON_COMMAND_NO_PROJECT_SPECIFIED_ERROR_MSG");
  public static final String COMMON_COMMAND_NO_PROJECT_NAME_SPECIFIED_ERROR_MSG    = new String("COMMON_COMMAND_NO_PROJECT_NAME_SPECIFIED_ERROR_MSG");
  public static final String COMMON_COMMAND_PASSWORD_REQUIRED_MSG                  = new String("COMMON_COMMAND_PASSWORD_REQUIRED_MSG");
  /**
   * Four unmatched-files keys differ only in the words between COMMON_COMMAND_ and UNMATCHED:
   * SERVER_, LOCAL_, none, and LOCAL_SERVER_. The last of these sits lower in the block, so all
   * four must be kept in mind when one is renamed.
   */
  public static final String COMMON_COMMAND_SERVER_UNMATCHED_FILES_ERROR_MSG       = new String("COMMON_COMMAND_SERVER_UNMATCHED_FILES_ERROR_MSG");
  public static final String COMMON_COMMAND_LOCAL_UNMATCHED_FILES_ERROR_MSG        = new String("COMMON_COMMAND_LOCAL_UNMATCHED_FILES_ERROR_MSG");
  public static final String COMMON_COMMAND_UNMATCHED_FILES_ERROR_MSG              = new String("COMMON_COMMAND_UNMATCHED_FILES_ERROR_MSG");
  public static final String COMMON_COMMAND_POSSIBLE_VIEWS_MSG                     = new String("COMMON_COMMAND_POSSIBLE_VIEWS_MSG");
  public static final String COMMON_COMMAND_STARTEAM_USAGE_DISPLAY                 = new String("COMMON_COMMAND_STARTEAM_USAGE_DISPLAY");
  public static final String COMMON_COMMAND_ENTER_USERNAME_MSG                     = new String("COMMON_COMMAND_ENTER_USERNAME_MSG");
  public static final String COMMON_COMMAND_STARTUP_MSG                            = new String("COMMON_COMMAND_STARTUP_MSG");
  public static final String COMMON_COMMAND_EXISTING_SUBFOLDERS_MSG                = new String("COMMON_COMMAND_EXISTING_SUBFOLDERS_MSG");
  /**
   * COMMON_COMMAND_LABEL_NOT_FOUND_ERROR_MSG is distinct from ADD_VIEW_LABEL_NOT_FOUND_ERROR_MSG
   * and APPLY_LABELS_LABEL_NOT_FOUND_ERROR_MSG. Three entries exist for a label that cannot be
   * found, and changing the text of one leaves the other two unchanged.
   */
  public static final String COMMON_COMMAND_LABEL_NOT_FOUND_ERROR_MSG              = new String("COMMON_COMMAND_LABEL_NOT_FOUND_ERROR_MSG");
  public static final String COMMON_COMMAND_COMMAND_USAGE_DISPLAY                  = new String("COMMON_COMMAND_COMMAND_USAGE_DISPLAY");
  public static final String COMMON_COMMAND_PASSWORD_DISPLAY                       = new String("COMMON_COMMAND_PASSWORD_DISPLAY");
  public static final String COMMON_COMMAND_PROJECT_HAS_NO_VIEWS_ERROR_MSG         = new String("COMMON_COMMAND_PROJECT_HAS_NO_VIEWS_ERROR_MSG");
  public static final String COMMON_COMMAND_PROMOTION_STATE_NOT_FOUND_ERROR_MSG    = new String("COMMON_COMMAND_PROMOTION_STATE_NOT_FOUND_ERROR_MSG");
  /**
   * The four reply keys (NO, OK, CANCEL, YES) are four separate entries. Their order here has no
   * meaning, since no field refers to another.
   */
  public static final String COMMON_COMMAND_NO_RESPONSE                            = new String("COMMON_COMMAND_NO_RESPONSE");
  /**
   * This key is spelled COMMON_COMAND_OK_RESPONSE. Its text is that exact name, so its properties
   * entry must use the same spelling to be found.
   */
  public static final String COMMON_COMAND_OK_RESPONSE                             = new String("COMMON_COMAND_OK_RESPONSE");
  public static final String COMMON_COMMAND_CANCEL_RESPONSE                        = new String("COMMON_COMMAND_CANCEL_RESPONSE");
  public static final String COMMON_COMMAND_YES_RESPONSE                           = new String("COMMON_COMMAND_YES_RESPONSE");
  public static final String COMMON_COMMAND_VIEW_DISPLAY                           = new String("COMMON_COMMAND_VIEW_DISPLAY");
  public static final String COMMON_COMMAND_SUBFOLDER_DISPLAY                 = new String("COMMON_COMMAND_SUBFOLDER_DISPLAY");
  public static final String COMMON_COMMAND_VIEW_NOT_FOUND_ERROR_MSG               = new String("COMMON_COMMAND_VIEW_NOT_FOUND_ERROR_MSG");
  public static final String COMMON_COMMAND_PROJECT_NOT_FOUND_ERROR_MSG            = new String("COMMON_COMMAND_PROJECT_NOT_FOUND_ERROR_MSG");
  public static final String COMMON_COMMAND_LOCAL_SERVER_UNMATCHED_FILES_ERROR_MSG = new String("COMMON_COMMAND_LOCAL_SERVER_UNMATCHED_FILES_ERROR_MSG");
  /**
   * The two confirm-display keys are distinct: one has OK_CANCEL in its name and the other
   * YES_NO_CANCEL.
   */
  public static final String COMMON_COMMAND_OK_CANCEL_CONFIRM_DISPLAY              = new String("COMMON_COMMAND_OK_CANCEL_CONFIRM_DISPLAY");
  public static final String COMMON_COMMAND_YES_NO_CANCEL_CONFIRM_DISPLAY          = new String("COMMON_COMMAND_YES_NO_CANCEL_CONFIRM_DISPLAY");
  public static final String COMMON_COMMAND_INVALID_RESPONSE_ERROR_MSG             = new String("COMMON_COMMAND_INVALID_RESPONSE_ERROR_MSG");
  /**
   * This key sits under the common banner but has no COMMON_COMMAND_ prefix. Its text is just
   * UNABLE_TO_CONNECT_ERROR_MSG.
   */
  public static final String UNABLE_TO_CONNECT_ERROR_MSG                           = new String("UNABLE_TO_CONNECT_ERROR_MSG");

  /*********************************************************************
   * Add File command errors/messages
   *********************************************************************/
  public static final String ADD_FILE_DESCRIPTION                                = new String("ADD_FILE_DESCRIPTION");
  public static final String ADD_FILE_FILE_ADDED_MSG                             = new String("ADD_FILE_FILE_ADDED_MSG");
  public static final String ADD_FILE_COMMENT                                    = new String("ADD_FILE_COMMENT");
  public static final String ADD_FILE_READ_ONLY_SET_MSG                          = new String("ADD_FILE_READ_ONLY_SET_MSG");
  public static final String ADD_FILE_LABEL_MISSING_ERROR_MSG                    = new String("ADD_FILE_LABEL_MISSING_ERROR_MSG");
  /**
   * FILE_IN_PROJECT and FOLDER_NOT_FOUND are Add File's own keys. They do not share entries with
   * the FOLDER_NOT_FOUND_ERROR_MSG key in the Folder block.
   */
  public static final String ADD_FILE_FILE_IN_PROJECT_ERROR_MSG                 = new String("ADD_FILE_FILE_IN_PROJECT_ERROR_MSG");
  public static final String ADD_FILE_FOLDER_NOT_FOUND_ERROR_MSG                 = new String("ADD_FILE_FOLDER_NOT_FOUND_ERROR_MSG");
  public static final String ADD_FILE_READ_WRITE_SET_MSG                         = new String("ADD_FILE_READ_WRITE_SET_MSG");

  public static final String ADD_FILE_BAD_PROCESS_ITEM_ERROR_MSG                 = new String("ADD_FILE_BAD_PROCESS_ITEM_ERROR_MSG");
  /**
   * This key has no _ERROR_MSG ending, while its Check In counterpart
   * CHECK_IN_BAD_PROCESS_ITEM_STATE_ERROR_MSG does. Swapping only the prefix gives
   * "CHECK_IN_BAD_PROCESS_ITEM_STATE", which names no field.
   */
  public static final String ADD_FILE_BAD_PROCESS_ITEM_STATE                     = new String("ADD_FILE_BAD_PROCESS_ITEM_STATE");

  /**
   * For each of these five process-item keys, replacing ADD_FILE_ with CHECK_IN_ yields a field
   * that exists. For example, ADD_FILE_PROCESS_ITEM_LINKED_MSG maps to
   * CHECK_IN_PROCESS_ITEM_LINKED_MSG. Renaming one side without the other breaks that match.
   */
  public static final String ADD_FILE_ACTIVE_PROCESS_NOT_SET                     = new String("ADD_FILE_ACTIVE_PROCESS_NOT_SET");
  public static final String ADD_FILE_PROCESS_ITEM_NOT_SPECIFIED_ERROR_MSG      = new String("ADD_FILE_PROCESS_ITEM_NOT_SPECIFIED_ERROR_MSG");
  public static final String ADD_FILE_PROCESS_ITEM_NOT_FOUND_ERROR_MSG          = new String("ADD_FILE_PROCESS_ITEM_NOT_FOUND_ERROR_MSG");
  public static final String ADD_FILE_PROCESS_ITEM_UPDATED                       = new String("ADD_FILE_PROCESS_ITEM_UPDATED");
  public static final String ADD_FILE_PROCESS_ITEM_LINKED_MSG                    = new String("ADD_FILE_PROCESS_ITEM_LINKED_MSG");

  /*********************************************************************
   * Permissions error problems
   *********************************************************************/
  public static final String FILES_STORE_STATUS_LOCALLY_MSG                          = new String("FILES_STORE_STATUS_LOCALLY_MSG");

  /*********************************************************************
   * Add Folder command errors/messages
   *********************************************************************/
  public static final String ADD_FOLDER_DESCRIPTION                              = new String("ADD_FOLDER_DESCRIPTION");

  /*********************************************************************
   * Add Project command errors/messages
   *********************************************************************/
  public static final String ADD_PROJECT_DESCRIPTION                             = new String("ADD_PROJECT_DESCRIPTION");
  /**
   * The add message here is PROJECT_ADDED_MSG, with no ADD_PROJECT_ prefix. So "ADD_PROJECT_" +
   * "ADDED_PROJECT_MSG", following ADD_VIEW_ADDED_VIEW_MSG, names no field.
   */
  public static final String PROJECT_ADDED_MSG                                   = new String("PROJECT_ADDED_MSG");

  /*********************************************************************
   * Add View command errors/messages
   *********************************************************************/
  public static final String ADD_VIEW_LABEL_NOT_FOUND_ERROR_MSG                  = new String("ADD_VIEW_LABEL_NOT_FOUND_ERROR_MSG");
  /**
   * Add View has its own promotion-state key, apart from
   * COMMON_COMMAND_PROMOTION_STATE_NOT_FOUND_ERROR_MSG. The two entries can hold different text.
   */
  public static final String ADD_VIEW_PROMOTION_STATE_NOT_FOUND_ERROR_MSG        = new String("ADD_VIEW_PROMOTION_STATE_NOT_FOUND_ERROR_MSG");
  public static final String ADD_VIEW_DESCRIPTION                                = new String("ADD_VIEW_DESCRIPTION");
  public static final String ADD_VIEW_ADDED_VIEW_MSG                             = new String("ADD_VIEW_ADDED_VIEW_MSG");

  /*********************************************************************
   * Apply Label command errors/messages
   *********************************************************************/
  public static final String APPLY_LABELS_LABELED_MSG                            = new String("APPLY_LABELS_LABELED_MSG");
  public static final String APPLY_LABELS_SKIPPED_MSG                            = new String("APPLY_LABELS_SKIPPED_MSG");
  public static final String APPLY_LABELS_DESCRIPTION                            = new String("APPLY_LABELS_DESCRIPTION");
  public static final String APPLY_LABELS_LABEL_MISSING_ERROR_MSG                = new String("APPLY_LABELS_LABEL_MISSING_ERROR_MSG");
  public static final String APPLY_LABELS_LABEL_NOT_FOUND_ERROR_MSG              = new String("APPLY_LABELS_LABEL_NOT_FOUND_ERROR_MSG");

  /*********************************************************************
   * Check In command errors/messages
   *********************************************************************/
  public static final String CHECK_IN_DESCRIPTION                                  = new String("CHECK_IN_DESCRIPTION");
  public static final String CHECK_IN_FILE_NOT_FOUND_ERROR_MSG                    = new String("CHECK_IN_FILE_NOT_FOUND_ERROR_MSG");
  public static final String CHECK_IN_FOLDER_NOT_FOUND_ERROR_MSG                  = new String("CHECK_IN_FOLDER_NOT_FOUND_ERROR_MSG");
  /**
   * CHECK_IN_FILE_LOCKED_BY_USER_ERROR_MSG and PROCESS_ITEM_LOCKED_BY_USER_ERROR_MSG are separate
   * keys for a lock held by a user, each with its own entry.
   */
  public static final String CHECK_IN_FILE_LOCKED_BY_USER_ERROR_MSG               = new String("CHECK_IN_FILE_LOCKED_BY_USER_ERROR_MSG");
  public static final String CHECK_IN_FILE_STATUS_IS_MERGE_ERROR_MSG              = new String("CHECK_IN_FILE_STATUS_IS_MERGE_ERROR_MSG");
  public static final String CHECK_IN_FILE_STATUS_IS_OUT_OF_DATE_ERROR_MSG        = new String("CHECK_IN_FILE_STATUS_IS_OUT_OF_DATE_ERROR_MSG");
  public static final String CHECK_IN_COMMAND_MSG                                  = new String("CHECK_IN_COMMAND_MSG");
  public static final String CHECK_IN_READ_ONLY_SET_MSG                            = new String("CHECK_IN_READ_ONLY_SET_MSG");
  /**
   * CHECKED_IN, SKIPPED and UNKNOWN end without _MSG. CHECK_IN_UNKNOWN and
   * CHECK_IN_STATUS_IS_UNKNOWN_ERROR_MSG are different keys with different entries.
   */
  public static final String CHECK_IN_CHECKED_IN                                   = new String("CHECK_IN_CHECKED_IN");
  public static final String CHECK_IN_SKIPPED                                      = new String("CHECK_IN_SKIPPED");
  public static final String CHECK_IN_UNKNOWN                                      = new String("CHECK_IN_UNKNOWN");
  public static final String CHECK_IN_READ_WRITE_SET_MSG                           = new String("CHECK_IN_READ_WRITE_SET_MSG");
  public static final String CHECK_IN_STATUS_IS_UNKNOWN_ERROR_MSG                 = new String("CHECK_IN_STATUS_IS_UNKNOWN_ERROR_MSG");
  /**
   * Six commands each have their own label-missing key: ADD_FILE, APPLY_LABELS, CHECK_IN,
   * CREATE_LABEL, CHECK_OUT and DIFF. Changing the wording for one command changes only its own
   * entry.
   */
  public static final String CHECK_IN_LABEL_MISSING_ERROR_MSG                     = new String("CHECK_IN_LABEL_MISSING_ERROR_MSG");

  /**
   * Both Check In process-item keys end in _ERROR_MSG, which separates them from the shorter Add
   * File key for the same state.
   */
  public static final String CHECK_IN_BAD_PROCESS_ITEM_ERROR_MSG                  = new String("CHECK_IN_BAD_PROCESS_ITEM_ERROR_MSG");
  public static final String CHECK_IN_BAD_PROCESS_ITEM_STATE_ERROR_MSG            = new String("CHECK_IN_BAD_PROCESS_ITEM_STATE_ERROR_MSG");

  public static final String CHECK_IN_ACTIVE_PROCESS_NOT_SET                       = new String("CHECK_IN_ACTIVE_PROCESS_NOT_SET");
  public static final String CHECK_IN_PROCESS_ITEM_NOT_SPECIFIED_ERROR_MSG      = new String("CHECK_IN_PROCESS_ITEM_NOT_SPECIFIED_ERROR_MSG");
  public static final String CHECK_IN_PROCESS_ITEM_NOT_FOUND_ERROR_MSG          = new String("CHECK_IN_PROCESS_ITEM_NOT_FOUND_ERROR_MSG");
  public static final String CHECK_IN_PROCESS_ITEM_UPDATED                       = new String("CHECK_IN_PROCESS_ITEM_UPDATED");
  public static final String CHECK_IN_PROCESS_ITEM_LINKED_MSG                    = new String("CHECK_IN_PROCESS_ITEM_LINKED_MSG");

  /*********************************************************************
   * CreateLabel command errors/messages
   *********************************************************************/
  public static final String CREATE_LABEL_DESCRIPTION                              = new String("CREATE_LABEL_DESCRIPTION");
  public static final String CREATE_LABEL_DESCRIPTION_MSG                          = new String("CREATE_LABEL_DESCRIPTION_MSG");
  public static final String CREATE_LABEL_AS_OF_DATE_MSG                           = new String("CREATE_LABEL_AS_OF_DATE_MSG");
  public static final String CREATE_LABEL_CREATED_MSG                              = new String("CREATE_LABEL_CREATED_MSG");
  /**
   * CREATE_LABEL_PROMOTION_STATE_MISSING_ERROR_MSG and
   * CREATE_LABEL_PROMOTION_STATE_LABEL_MISSING_ERROR_MSG differ only by the LABEL_ word, so one
   * typo in that word moves to the other entry.
   */
  public static final String CREATE_LABEL_LABEL_MISSING_ERROR_MSG                  = new String("CREATE_LABEL_LABEL_MISSING_ERROR_MSG");
  public static final String CREATE_LABEL_PROMOTION_STATE_MISSING_ERROR_MSG        = new String("CREATE_LABEL_PROMOTION_STATE_MISSING_ERROR_MSG");
  public static final String CREATE_LABEL_PROMOTION_STATE_LABEL_MISSING_ERROR_MSG  = new String("CREATE_LABEL_PROMOTION_STATE_LABEL_MISSING_ERROR_MSG");
  /**
   * This key has no _MSG ending. Its text is exactly CREATE_LABEL_CURRENT_SERVER_TIME.
   */
  public static final String CREATE_LABEL_CURRENT_SERVER_TIME                      = new String("CREATE_LABEL_CURRENT_SERVER_TIME");
  /**
   * The two source-label keys differ only in their last word before _ERROR_MSG: VIEW or REVISION.
   */
  public static final String CREATE_LABEL_SOURCE_LABEL_NOT_VIEW_ERROR_MSG          = new String("CREATE_LABEL_SOURCE_LABEL_NOT_VIEW_ERROR_MSG");
  public static final String CREATE_LABEL_SOURCE_LABEL_NOT_REVISION_ERROR_MSG      = new String("CREATE_LABEL_SOURCE_LABEL_NOT_REVISION_ERROR_MSG");

  /*********************************************************************
   * Check out command errors/messages
   *********************************************************************/
  public static final String CHECK_OUT_DESCRIPTION                                 = new String("CHECK_OUT_DESCRIPTION");
  /**
   * These Check out status keys end in _MSG, while the Check In key for the merge status ends in
   * _ERROR_MSG. Swapping the prefix from CHECK_OUT_ to CHECK_IN_ on
   * CHECK_OUT_FILE_STATUS_IS_MERGE_MSG therefore names no field.
   */
  public static final String CHECK_OUT_FILE_STATUS_IS_MODIFIED_MSG                 = new String("CHECK_OUT_FILE_STATUS_IS_MODIFIED_MSG");
  public static final String CHECK_OUT_CHECKED_OUT_MERGE_MSG                       = new String("CHECK_OUT_CHECKED_OUT_MERGE_MSG");
  public static final String CHECK_OUT_NOT_IN_VIEW_ERROR_MSG                       = new String("CHECK_OUT_NOT_IN_VIEW_ERROR_MSG");
  public static final String CHECK_OUT_CHECKED_OUT_MSG                             = new String("CHECK_OUT_CHECKED_OUT_MSG");
  public static final String CHECK_OUT_LABEL_MISSING_ERROR_MSG                     = new String("CHECK_OUT_LABEL_MISSING_ERROR_MSG");
  public static final String CHECK_OUT_LABEL_NOT_ASSOCIATED_ERROR_MSG              = new String("CHECK_OUT_LABEL_NOT_ASSOCIATED_ERROR_MSG");
  public static final String CHECK_OUT_INVALID_SPEC_ERROR_MSG                      = new String("CHECK_OUT_INVALID_SPEC_ERROR_MSG");
  public static final String CHECK_OUT_CALL_INTERRUPTED_MSG                        = new String("CHECK_OUT_CALL_INTERRUPTED_MSG");
  /**
   * Four commands have a read-only and read-write key pair: ADD_FILE, CHECK_IN, CHECK_OUT and
   * LOCK. That makes eight keys in all, each with its own entry.
   */
  public static final String CHECK_OUT_READ_ONLY_SET_MSG                           = new String("CHECK_OUT_READ_ONLY_SET_MSG");
  public static final String CHECK_OUT_READ_WRITE_SET_MSG                          = new String("CHECK_OUT_READ_WRITE_SET_MSG");
  public static final String CHECK_OUT_FAILED_CONFIRM_MSG                          = new String("CHECK_OUT_FAILED_CONFIRM_MSG");
  public static final String CHECK_OUT_NOT_CHECKED_OUT_ERROR_MSG                   = new String("CHECK_OUT_NOT_CHECKED_OUT_ERROR_MSG");
  /**
   * This name includes OF_FILE, but the Diff key DIFF_NO_REVISION_EXISTS_AS_OF_DATE_ERROR_MSG does
   * not. The Check out and Diff versions cannot be formed from one pattern.
   */
  public static final String CHECK_OUT_NO_REVISION_OF_FILE_EXISTS_AS_OF_DATE_ERROR_MSG = new String("CHECK_OUT_NO_REVISION_OF_FILE_EXISTS_AS_OF_DATE_ERROR_MSG");
  public static final String CHECK_OUT_UNEXPECTED_SOURCE_SPEC_ERROR_MSG           = new String("CHECK_OUT_UNEXPECTED_SOURCE_SPEC_ERROR_MSG");
  public static final String CHECK_OUT_SKIPPED_MSG                                 = new String("CHECK_OUT_SKIPPED_MSG");
  /**
   * The REVISION_DOES_NOT_EXIST_ERROR_MSG ending appears under both CHECK_OUT_ and DIFF_. Here a
   * prefix swap does reach a field that exists.
   */
  public static final String CHECK_OUT_REVISION_DOES_NOT_EXIST_ERROR_MSG           = new String("CHECK_OUT_REVISION_DOES_NOT_EXIST_ERROR_MSG");
  public static final String CHECK_OUT_ERROR_CALLING_ERROR_MSG                     = new String("CHECK_OUT_ERROR_CALLING_ERROR_MSG");
  public static final String CHECK_OUT_FILE_STATUS_IS_MERGE_MSG                    = new String("CHECK_OUT_FILE_STATUS_IS_MERGE_MSG");
  public static final String CHECK_OUT_ERROR_PERFORMING_MERGE_MSG                  = new String("CHECK_OUT_ERROR_PERFORMING_MERGE_MSG");
  /**
   * CHECK_OUT_MERGE_HAS_CONFLICTS and CHECK_OUT_HAS_MERGE_CONFLICTS both exist, with the words in
   * a different order. Using one for the other compiles and runs, but it looks up a different
   * entry.
   */
  public static final String CHECK_OUT_MERGE_HAS_CONFLICTS                         = new String("CHECK_OUT_MERGE_HAS_CONFLICTS");
  public static final String CHECK_OUT_MERGE_CONFLICTS_RESULT                      = new String("CHECK_OUT_MERGE_CONFLICTS_RESULT");
  /**
   * Four no-conflict names exist: HAS_NO_MERGE_CONFLICTS, NO_MERGE_CONFLICTS_RESULT,
   * NO_MERGE_CONFLICTS and MERGE_CONFLICTS_RESULT. They differ in ways a quick read can miss, so
   * check the full name when choosing one.
   */
  public static final String CHECK_OUT_HAS_NO_MERGE_CONFLICTS                      = new String("CHECK_OUT_HAS_NO_MERGE_CONFLICTS");
  public static final String CHECK_OUT_NO_MERGE_CONFLICTS_RESULT                   = new String("CHECK_OUT_NO_MERGE_CONFLICTS_RESULT");
  /**
   * COMMON_TITLE and LOCAL_TITLE are two title keys. Their names do not tell which one a caller
   * uses, so check the caller before changing either entry.
   */
  public static final String CHECK_OUT_COMMON_TITLE                                = new String("CHECK_OUT_COMMON_TITLE");
  public static final String CHECK_OUT_LOCAL_TITLE                                 = new String("CHECK_OUT_LOCAL_TITLE");
  public static final String CHECK_OUT_PROMPT_SAVE_CHANGES_MSG                     = new String("CHECK_OUT_PROMPT_SAVE_CHANGES_MSG");
  public static final String CHECK_OUT_NO_MERGE_CONFLICTS                          = new String("CHECK_OUT_NO_MERGE_CONFLICTS");
  /**
   * Check out and Diff each have their own temp-file key, so each command's wording is set apart.
   */
  public static final String CHECK_OUT_UNABLE_TO_CREATE_TEMP_FILE_ERROR_MSG        = new String("CHECK_OUT_UNABLE_TO_CREATE_TEMP_FILE_ERROR_MSG");
  public static final String CHECK_OUT_FILE_STATUS_IS_UNKNOWN_MSG                  = new String("CHECK_OUT_FILE_STATUS_IS_UNKNOWN_MSG");

  /**
   * CHECK_OUT_PARAMETER_HELP_MSG and the following CHECK_OUT_HAS_MERGE_CONFLICTS sit after a blank
   * line but still belong to the Check out prefix.
   */
  public static final String CHECK_OUT_PARAMETER_HELP_MSG                          = new String("CHECK_OUT_PARAMETER_HELP_MSG");
  public static final String CHECK_OUT_HAS_MERGE_CONFLICTS                         = new String("CHECK_OUT_HAS_MERGE_CONFLICTS");

  /*********************************************************************
   * ClientStatus command errors/messages
   *********************************************************************/
  public static final String CLIENT_STATUS_COMMAND_MSG                     = new String("CLIENT_STATUS_COMMAND_MSG");
  public static final String CLIENT_STATUS_DESCRIPTION                     = new String("CLIENT_STATUS_DESCRIPTION");
  public static final String CLIENT_STATUS_NO_STATUS_FOUND                 = new String("CLIENT_STATUS_NO_STATUS_FOUND");
  public static final String CLIENT_STATUS_STATUS_STORED                   = new String("CLIENT_STATUS_STATUS_STORED");

  /*********************************************************************
   * Delete local files command
   *********************************************************************/
  public static final String DELETE_LOCAL_FILES_DESCRIPTION                 = new String("DELETE_LOCAL_FILES_DESCRIPTION");
  public static final String DELETE_LOCAL_FILES_DELETED_MSG                 = new String("DELETE_LOCAL_FILES_DELETED_MSG");
  public static final String DELETE_LOCAL_FILES_UNABLE_TO_DELETE_MSG       = new String("DELETE_LOCAL_FILES_UNABLE_TO_DELETE_MSG");

  /*********************************************************************
   * Diff command errors/messages
   *********************************************************************/
  public static final String DIFF_DISPLAY                                  = new String("DIFF_DISPLAY");
  public static final String DIFF_DESCRIPTION                              = new String("DIFF_DESCRIPTION");
  public static final String DIFF_TARGET_DISPLAY                           = new String("DIFF_TARGET_DISPLAY");
  /**
   * Binary comparison has two keys, IDENTICAL and DIFFER, plus DIFF_REVISIONS_ARE_IDENTICAL_MSG
   * for revisions. Three entries cover these outcomes.
   */
  public static final String DIFF_BINARY_FILES_IDENTICAL_MSG               = new String("DIFF_BINARY_FILES_IDENTICAL_MSG");
  public static final String DIFF_REVISION_DOES_NOT_EXIST_ERROR_MSG        = new String("DIFF_REVISION_DOES_NOT_EXIST_ERROR_MSG");
  public static final String DIFF_NO_REVISION_EXISTS_AS_OF_DATE_ERROR_MSG  = new String("DIFF_NO_REVISION_EXISTS_AS_OF_DATE_ERROR_MSG");
  public static final String DIFF_LABEL_MISSING_ERROR_MSG                  = new String("DIFF_LABEL_MISSING_ERROR_MSG");
  public static final String DIFF_LABEL_NOT_ASSOCIATED_WITH_FILE_ERROR_MSG = new String("DIFF_LABEL_NOT_ASSOCIATED_WITH_FILE_ERROR_MSG");
  public static final String DIFF_REVISIONS_ARE_IDENTICAL_MSG              = new String("DIFF_REVISIONS_ARE_IDENTICAL_MSG");
  public static final String DIFF_BINARY_FILES_DIFFER_MSG                  = new String("DIFF_BINARY_FILES_DIFFER_MSG");
  /**
   * DIFF_TWO_OPTIONS_ALLOWED_ERROR_MSG is Diff's own limit key, apart from the general
   * COMMAND_LINE_SPEC_ONLY_ONE_OPTION_ALLOWED_ERROR_MSG.
   */
  public static final String DIFF_TWO_OPTIONS_ALLOWED_ERROR_MSG            = new String("DIFF_TWO_OPTIONS_ALLOWED_ERROR_MSG");
  /**
   * Diff's encoding key is separate from COMMON_COMMAND_ILLEGAL_ENCODING_ERROR_MSG. The two
   * entries can be worded differently.
   */
  public static final String DIFF_ENCODING_NOT_SUPPORTED_ERROR_MSG         = new String("DIFF_ENCODING_NOT_SUPPORTED_ERROR_MSG");
  public static final String DIFF_UNABLE_TO_CREATE_TEMP_FILE_ERROR_MSG     = new String("DIFF_UNABLE_TO_CREATE_TEMP_FILE_ERROR_MSG");

  /*********************************************************************
   * Folder command errors/messages
   *********************************************************************/
  public static final String FOLDER_INFORMATION_MSG                        = new String("FOLDER_INFORMATION_MSG");
  /**
   * Three folder-not-found keys exist: this one with no command prefix,
   * ADD_FILE_FOLDER_NOT_FOUND_ERROR_MSG and CHECK_IN_FOLDER_NOT_FOUND_ERROR_MSG.
   */
  public static final String FOLDER_NOT_FOUND_ERROR_MSG                    = new String("FOLDER_NOT_FOUND_ERROR_MSG");
  public static final String FOLDER_SKIPPED_MSG                            = new String("FOLDER_SKIPPED_MSG");
  public static final String FOLDER_ADDED_MSG                              = new String("FOLDER_ADDED_MSG");

  /*********************************************************************
   * History command errors/messages
   *********************************************************************/
  public static final String HISTORY_STATUS_MSG                            = new String("HISTORY_STATUS_MSG");
  public static final String HISTORY_LOCKED_BY_MSG                         = new String("HISTORY_LOCKED_BY_MSG");
  public static final String HISTORY_UNKNOWN                               = new String("HISTORY_UNKNOWN");
  /**
   * HISTORY_DESCRIPTION_MSG and HISTORY_DESCRIPTION both exist. They differ only by the _MSG
   * ending, so the ending picks the entry.
   */
  public static final String HISTORY_DESCRIPTION_MSG                       = new String("HISTORY_DESCRIPTION_MSG");
  public static final String HISTORY_HISTORY_FOR_MSG                       = new String("HISTORY_HISTORY_FOR_MSG");
  public static final String HISTORY_DESCRIPTION                           = new String("HISTORY_DESCRIPTION");
  /**
   * The revision-info and author-info keys are separate, so each can be reworded alone.
   */
  public static final String HISTORY_REVISION_INFO_MSG                     = new String("HISTORY_REVISION_INFO_MSG");
  public static final String HISTORY_AUTHOR_INFO_MSG                       = new String("HISTORY_AUTHOR_INFO_MSG");

  /*********************************************************************
   * List command errors/messages
   *********************************************************************/
  public static final String LIST_DESCRIPTION                              = new String("LIST_DESCRIPTION");

  /*********************************************************************
   * ServerMode command errors/messages
   *********************************************************************/
  public static final String SERVER_MODE_EXLOCKED_MSG                      = new String("SERVER_MODE_EXLOCKED_MSG");
  public static final String SERVER_MODE_LOCKED_MSG                        = new String("SERVER_MODE_LOCKED_MSG");
  public static final String SERVER_MODE_UNLOCKED_MSG                      = new String("SERVER_MODE_UNLOCKED_MSG");
  public static final String SERVER_MODE_EXLOCK_UNSUPPORTED_ERROR_MSG      = new String("SERVER_MODE_EXLOCK_UNSUPPORTED_ERROR_MSG");
  public static final String SERVER_MODE_DESCRIPTION                       = new String("SERVER_MODE_DESCRIPTION");

  /*********************************************************************
   * ListProcess command errors/messages
   *********************************************************************/
  public static final String PROCESS_ITEM_REQUIREMENT_DISPLAY        = new String("PROCESS_ITEM_REQUIREMENT_DISPLAY");
  public static final String PROCESS_ITEM_REQUIREMENT_ITEM_DISPLAY   = new String("PROCESS_ITEM_REQUIREMENT_ITEM_DISPLAY");
  public static final String PROCESS_ITEM_CHANGE_REQUEST_DISPLAY     = new String("PROCESS_ITEM_CHANGE_REQUEST_DISPLAY");
  public static final String PROCESS_ITEM_CHANGE_REQUEST_ITEM_DISPLAY = new String("PROCESS_ITEM_CHANGE_REQUEST_ITEM_DISPLAY");
  public static final String PROCESS_ITEM_TASK_ITEM_DISPLAY          = new String("PROCESS_ITEM_TASK_ITEM_DISPLAY");
  public static final String PROCESS_ITEM_INVALID_PROCESS_ITEM_TYPE_ERROR_MSG  = new String("PROCESS_ITEM_INVALID_PROCESS_ITEM_TYPE_ERROR_MSG");
  public static final String PROCESS_ITEM_LOCKED_BY_USER_ERROR_MSG   = new String("PROCESS_ITEM_LOCKED_BY_USER_ERROR_MSG");
  public static final String PROCESS_ITEM_INVALID_PROCESS_ITEM_ERROR_MSG  = new String("PROCESS_ITEM_INVALID_PROCESS_ITEM_ERROR_MSG");
  /**
   * The bad-state keys spell out REQUIREMENT but shorten change request to CR, as
   * OPTION_PROCESS_CR_PARAM does. Meanwhile, the display keys above use CHANGE_REQUEST.
   */
  public static final String PROCESS_ITEM_BAD_REQUIREMENT_STATE_ERROR_MSG = new String("PROCESS_ITEM_BAD_REQUIREMENT_STATE_ERROR_MSG");
  public static final String PROCESS_ITEM_BAD_CR_STATE_ERROR_MSG           = new String("PROCESS_ITEM_BAD_CR_STATE_ERROR_MSG");
  public static final String PROCESS_ITEM_BAD_TASK_STATE_ERROR_MSG         = new String("PROCESS_ITEM_BAD_TASK_STATE_ERROR_MSG");

  /*********************************************************************
   * PersonalOptions command errors/messages
   *********************************************************************/
  public static final String PERSONAL_OPTIONS_REPOSITORY_SET_MSG           = new String("PERSONAL_OPTIONS_REPOSITORY_SET_MSG");
  public static final String PERSONAL_OPTIONS_STATUS_METHOD_MSG            = new String("PERSONAL_OPTIONS_STATUS_METHOD_MSG");
  public static final String PERSONAL_OPTIONS_STATUS_SET_CENTRAL_MSG       = new String("PERSONAL_OPTIONS_STATUS_SET_CENTRAL_MSG");
  public static final String PERSONAL_OPTIONS_STATUS_SET_FOLDER_MSG        = new String("PERSONAL_OPTIONS_STATUS_SET_FOLDER_MSG");
  public static final String PERSONAL_OPTIONS_DESCRIPTION                  = new String("PERSONAL_OPTIONS_DESCRIPTION");
  /**
   * PERSONAL_OPTIONS_CENTRAL_REPOSITORY_MSG and PERSONAL_OPTIONS_CENTRAL_REPOSITORY differ only by
   * _MSG. Each is a separate entry.
   */
  public static final String PERSONAL_OPTIONS_CENTRAL_REPOSITORY_MSG       = new String("PERSONAL_OPTIONS_CENTRAL_REPOSITORY_MSG");
  public static final String PERSONAL_OPTIONS_CENTRAL_REPOSITORY           = new String("PERSONAL_OPTIONS_CENTRAL_REPOSITORY");
  public static final String PERSONAL_OPTIONS_PER_FOLDER                   = new String("PERSONAL_OPTIONS_PER_FOLDER");
  public static final String PERSONAL_OPTIONS_NO_OPTIONS_SPECIFIED_ERROR_MSG = new String("PERSONAL_OPTIONS_NO_OPTIONS_SPECIFIED_ERROR_MSG");

  /*********************************************************************
   * RemoveFiles command errors/messages
   *********************************************************************/
  public static final String REMOVE_FILES_DESCRIPTION                      = new String("REMOVE_FILES_DESCRIPTION");
  public static final String REMOVE_FILES_REMOVED_MSG                      = new String("REMOVE_FILES_REMOVED_MSG");

  /*********************************************************************
   * SetDescription command errors/messages
   *********************************************************************/
  public static final String SET_DESCRIPTION_DESCRIPTION                   = new String("SET_DESCRIPTION_DESCRIPTION");
  public static final String SET_DESCRIPTION_SET_MSG                       = new String("SET_DESCRIPTION_SET_MSG");

  /*********************************************************************
   * CheckOut locking errors
   *********************************************************************/
  public static final String LOCK_INVALID_LOCK_STATUS_ERROR_MSG            = new String("LOCK_INVALID_LOCK_STATUS_ERROR_MSG");
  public static final String LOCK_FILE_NOT_IN_PROJECT_ERROR_MSG            = new String("LOCK_FILE_NOT_IN_PROJECT_ERROR_MSG");
  public static final String LOCK_READ_ONLY_SET_MSG                        = new String("LOCK_READ_ONLY_SET_MSG");
  public static final String LOCK_LOCKED_MSG                               = new String("LOCK_LOCKED_MSG");
  public static final String LOCK_READ_WRITE_SET_MSG                       = new String("LOCK_READ_WRITE_SET_MSG");
  public static final String LOCK_COMMAND_MSG                              = new String("LOCK_COMMAND_MSG");
  public static final String LOCK_DESCRIPTION                              = new String("LOCK_DESCRIPTION");
  /**
   * LOCKED, UNLOCKED, NON_EXCLUSIVE and LOCK_UNCHANGED are four separate result keys.
   * LOCK_NOT_UNLOCKED_ERROR_MSG, below, is an error key, not a fifth result.
   */
  public static final String LOCK_UNLOCKED_MSG                             = new String("LOCK_UNLOCKED_MSG");
  public static final String LOCK_NON_EXCLUSIVE_MSG                        = new String("LOCK_NON_EXCLUSIVE_MSG");
  public static final String LOCK_LOCK_UNCHANGED_MSG                       = new String("LOCK_LOCK_UNCHANGED_MSG");
  public static final String LOCK_NOT_UNLOCKED_ERROR_MSG                   = new String("LOCK_NOT_UNLOCKED_ERROR_MSG");

  /*********************************************************************
   * UpdateStatus command errors/messages
   *********************************************************************/
  public static final String UPDATE_STATUS_DESCRIPTION                     = new String("UPDATE_STATUS_DESCRIPTION");
  /**
   * This key ends in _MESSAGE, not the _MSG used across the class. "UPDATE_STATUS_UPDATED_MSG"
   * names no field.
   */
  public static final String UPDATE_STATUS_UPDATED_MESSAGE                 = new String("UPDATE_STATUS_UPDATED_MESSAGE");

  /*********************************************************************
   * MakeDirs command errors/messages
   *********************************************************************/
  public static final String MAKE_DIRS_DESCRIPTION                         = new String("MAKE_DIRS_DESCRIPTION");
  public static final String MAKE_DIRS_FOLDER_CREATED_MSG                  = new String("MAKE_DIRS_FOLDER_CREATED_MSG");
  public static final String MAKE_DIRS_UNABLE_TO_CREATE_ERROR_MSG          = new String("MAKE_DIRS_UNABLE_TO_CREATE_ERROR_MSG");
  public static final String MAKE_DIRS_FILE_ALREADY_EXISTS_ERROR_MSG       = new String("MAKE_DIRS_FILE_ALREADY_EXISTS_ERROR_MSG");

  /*********************************************************************
   * Missing support error messages
   *********************************************************************/
  public static final String NOT_IMPLEMENTED                               = new String("NOT_IMPLEMENTED");

  /*********************************************************************
   * Option parameter names and descriptions
   *********************************************************************/
  public static final String OPTION_FORCECHECKIN_PARAM_DESC                    = new String("OPTION_FORCECHECKIN_PARAM_DESC");
  public static final String OPTION_FORCECHECKOUT_PARAM_DESC                   = new String("OPTION_FORCECHECKOUT_PARAM_DESC");
  public static final String OPTION_BYPASS_ERRORS_PARAM_DESC                   = new String("OPTION_BYPASS_ERRORS_PARAM_DESC");
  public static final String OPTION_HELP_PARAM_DESC                            = new String("OPTION_HELP_PARAM_DESC");
  /**
   * Here the _PARAM and _PARAM_DESC keys are adjacent. Elsewhere in this block a pair can be far
   * apart, since order has no effect on lookups.
   */
  public static final String OPTION_VIEW_NAME_PARAM                            = new String("OPTION_VIEW_NAME_PARAM");
  public static final String OPTION_VIEW_NAME_PARAM_DESC                       = new String("OPTION_VIEW_NAME_PARAM_DESC");
  /**
   * This name joins STATUSFILTER, but the description key is OPTION_STATUS_FILTER_PARAM_DESC.
   * Appending _DESC here gives "OPTION_STATUSFILTER_PARAM_DESC", which names no field.
   */
  public static final String OPTION_STATUSFILTER_PARAM                         = new String("OPTION_STATUSFILTER_PARAM");
  public static final String OPTION_VERBOSE_PARAM_DESC                         = new String("OPTION_VERBOSE_PARAM_DESC");
  public static final String OPTION_RECURSE_PARAM_DESC                         = new String("OPTION_RECURSE_PARAM_DESC");
  public static final String OPTION_PVCS_WHITE_PARAM_DESC                      = new String("OPTION_PVCS_WHITE_PARAM_DESC");
  public static final String OPTION_CONTEXT_LINES_PARAM                        = new String("OPTION_CONTEXT_LINES_PARAM");
  public static final String OPTION_CONTEXT_LINES_PARAM_DESC                   = new String("OPTION_CONTEXT_LINES_PARAM_DESC");
  public static final String OPTION_VIEW_PROMOTIONSTATE_PARAM                  = new String("OPTION_VIEW_PROMOTIONSTATE_PARAM");
  public static final String OPTION_SHOWSUBFOLDERS_PARAM_DESC                  = new String("OPTION_SHOWSUBFOLDERS_PARAM_DESC");
  public static final String OPTION_VIEW_READONLY_PARAM_DESC                   = new String("OPTION_VIEW_READONLY_PARAM_DESC");
  public static final String OPTION_READ_ONLY_PARAM_DESC                       = new String("OPTION_READ_ONLY_PARAM_DESC");
  public static final String OPTION_READ_WRITE_PARAM_DESC                      = new String("OPTION_READ_WRITE_PARAM_DESC");
  /**
   * The description for this option, OPTION_VERSION_DATE_PARAM_DESC, is declared far below. Search
   * by name, not by position, when pairing them.
   */
  public static final String OPTION_VERSION_DATE_PARAM                         = new String("OPTION_VERSION_DATE_PARAM");
  public static final String OPTION_VIEW_ROOT_PARAM                            = new String("OPTION_VIEW_ROOT_PARAM");
  public static final String OPTION_VIEW_ROOT_PARAM_DESC                       = new String("OPTION_VIEW_ROOT_PARAM_DESC");
  public static final String OPTION_IGNORE_CASE_PARAM_DESC                     = new String("OPTION_IGNORE_CASE_PARAM_DESC");
  public static final String OPTION_SERVER_SPEC_PARAM                          = new String("OPTION_SERVER_SPEC_PARAM");
  public static final String OPTION_SERVER_SPEC_PARAM_DESC                     = new String("OPTION_SERVER_SPEC_PARAM_DESC");
  public static final String OPTION_VERSION_LABEL_PARAM                        = new String("OPTION_VERSION_LABEL_PARAM");
  public static final String OPTION_PROJECT_ROOT_PARAM                         = new String("OPTION_PROJECT_ROOT_PARAM");
  public static final String OPTION_PROJECT_ROOT_PARAM_DESC                    = new String("OPTION_PROJECT_ROOT_PARAM_DESC");
  /**
   * This description comes before its parameter key OPTION_ROOT_PATH_PARAM, which is the last
   * OPTION_ field in the class.
   */
  public static final String OPTION_ROOT_PATH_PARAM_DESC                       = new String("OPTION_ROOT_PATH_PARAM_DESC");
  public static final String OPTION_VIEW_DERIVE_PARAM_DESC                     = new String("OPTION_VIEW_DERIVE_PARAM_DESC");
  public static final String OPTION_VIEW_BRANCHALL_PARAM_DESC                  = new String("OPTION_VIEW_BRANCHALL_PARAM_DESC");
  public static final String OPTION_VIEW_BRANCHNONE_PARAM_DESC                 = new String("OPTION_VIEW_BRANCHNONE_PARAM_DESC");
  public static final String OPTION_PASSWORD_FILE_PARAM                        = new String("OPTION_PASSWORD_FILE_PARAM");
  public static final String OPTION_PASSWORD_FILE_PARAM_DESC                   = new String("OPTION_PASSWORD_FILE_PARAM_DESC");
  public static final String OPTION_EOL_SPECIFIER_PARAM_DESC                   = new String("OPTION_EOL_SPECIFIER_PARAM_DESC");
  public static final String OPTION_COMPRESS_PARAM_DESC                        = new String("OPTION_COMPRESS_PARAM_DESC");
  public static final String OPTION_AUTOEOL_PARAM_DESC                         = new String("OPTION_AUTOEOL_PARAM_DESC");
  public static final String OPTION_STOP_ON_ERROR_PARAM_DESC                   = new String("OPTION_STOP_ON_ERROR_PARAM_DESC");
  public static final String OPTION_PROMPT_FOR_CO_ACTION_PARAM_DESC           = new String("OPTION_PROMPT_FOR_CO_ACTION_PARAM_DESC");
  public static final String OPTION_MERGE_ON_CHECKOUT_PARAM_DESC               = new String("OPTION_MERGE_ON_CHECKOUT_PARAM_DESC");
  public static final String OPTION_SERVER_MODE_PARAM_DESC                     = new String("OPTION_SERVER_MODE_PARAM_DESC");
  public static final String OPTION_SENDCONTENTS_PARAM_DESC                    = new String("OPTION_SENDCONTENTS_PARAM_DESC");
  public static final String OPTION_NETMON_PARAM_DESC                          = new String("OPTION_NETMON_PARAM_DESC");
  /**
   * The encoding option's pair uses SRC_TGT in both names, so the two keys line up by appending
   * _DESC.
   */
  public static final String OPTION_SRC_TGT_ENCODING_PARAM                     = new String("OPTION_SRC_TGT_ENCODING_PARAM");
  public static final String OPTION_SRC_TGT_ENCODING_PARAM_DESC                = new String("OPTION_SRC_TGT_ENCODING_PARAM_DESC");
  public static final String OPTION_PROMPT_FOR_CI_ACTION_PARAM_DESC            = new String("OPTION_PROMPT_FOR_CI_ACTION_PARAM_DESC");
  public static final String OPTION_SHORT_LIST_PARAM_DESC                      = new String("OPTION_SHORT_LIST_PARAM_DESC");
  public static final String OPTION_DONT_UPDATE_STATUS_PARAM_DESC              = new String("OPTION_DONT_UPDATE_STATUS_PARAM_DESC");
  public static final String OPTION_STATUS_FILTER_PARAM_DESC                   = new String("OPTION_STATUS_FILTER_PARAM_DESC");
  public static final String OPTION_NEEDINGCHECKIN_PARAM_DESC                  = new String("OPTION_NEEDINGCHECKIN_PARAM_DESC");
  public static final String OPTION_NEEDINGCHECKOUT_PARAM_DESC                 = new String("OPTION_NEEDINGCHECKOUT_PARAM_DESC");
  /**
   * ELOCK and NELLOCK have only description keys, with no matching _PARAM fields.
   */
  public static final String OPTION_ELOCK_PARAM_DESC                           = new String("OPTION_ELOCK_PARAM_DESC");
  public static final String OPTION_NELLOCK_PARAM_DESC                         = new String("OPTION_NELLOCK_PARAM_DESC");
  public static final String OPTION_HIDE_DIFF_OUTPUT_PARAM_DESC                = new String("OPTION_HIDE_DIFF_OUTPUT_PARAM_DESC");
  public static final String OPTION_HIDE_LINE_NUMBERS_PARAM_DESC               = new String("OPTION_HIDE_LINE_NUMBERS_PARAM_DESC");
  public static final String OPTION_DIFF_ERROR_CODE_PARAM_DESC                 = new String("OPTION_DIFF_ERROR_CODE_PARAM_DESC");
  public static final String OPTION_PROCESS_ACTIVE_PARAM_DESC                  = new String("OPTION_PROCESS_ACTIVE_PARAM_DESC");
  public static final String OPTION_PROCESS_MARK_PARAM_DESC                    = new String("OPTION_PROCESS_MARK_PARAM_DESC");
  public static final String OPTION_PERSONAL_LIST_PARAM_DESC                   = new String("OPTION_PERSONAL_LIST_PARAM_DESC");
  public static final String OPTION_PERSONAL_PERFOLDER_PARAM_DESC              = new String("OPTION_PERSONAL_PERFOLDER_PARAM_DESC");
  public static final String OPTION_PERSONAL_CENTRAL_PARAM_DESC                = new String("OPTION_PERSONAL_CENTRAL_PARAM_DESC");
  public static final String OPTION_UNLOCK_PARAM_DESC                          = new String("OPTION_UNLOCK_PARAM_DESC");
  public static final String OPTION_VIEW_DESCRIPTION_PARAM                     = new String("OPTION_VIEW_DESCRIPTION_PARAM");
  public static final String OPTION_VIEW_DESCRIPTION_PARAM_DESC                = new String("OPTION_VIEW_DESCRIPTION_PARAM_DESC");
  /**
   * OPTION_LABEL_REVISION_PARAM_DESC has no OPTION_LABEL_REVISION_PARAM partner in this class.
   */
  public static final String OPTION_LABEL_REVISION_PARAM_DESC                  = new String("OPTION_LABEL_REVISION_PARAM_DESC");
  public static final String OPTION_LABEL_PROMOTION_PARAM                      = new String("OPTION_LABEL_PROMOTION_PARAM");
  public static final String OPTION_LABEL_PROMOTION_PARAM_DESC                 = new String("OPTION_LABEL_PROMOTION_PARAM_DESC");
  public static final String OPTION_DESCRIPTION_PARAM                          = new String("OPTION_DESCRIPTION_PARAM");
  public static final String OPTION_DESCRIPTION_PARAM_DESC                     = new String("OPTION_DESCRIPTION_PARAM_DESC");
  public static final String OPTION_REASON_PARAM                               = new String("OPTION_REASON_PARAM");
  public static final String OPTION_REASON_PARAM_DESC                          = new String("OPTION_REASON_PARAM_DESC");
  public static final String OPTION_FOLDER_EXCLUDEFILE_PARAM                   = new String("OPTION_FOLDER_EXCLUDEFILE_PARAM");
  public static final String OPTION_FOLDER_EXCLUDEFILE_PARAM_DESC              = new String("OPTION_FOLDER_EXCLUDEFILE_PARAM_DESC");
  public static final String OPTION_FOLDER_EXCLUDELIST_PARAM                   = new String("OPTION_FOLDER_EXCLUDELIST_PARAM");
  public static final String OPTION_FOLDER_EXCLUDELIST_PARAM_DESC              = new String("OPTION_FOLDER_EXCLUDELIST_PARAM_DESC");
  /**
   * The workflow and frozen label options have description keys only.
   */
  public static final String OPTION_LABEL_WORKFLOW_PARAM_DESC                   = new String("OPTION_LABEL_WORKFLOW_PARAM_DESC");
  public static final String OPTION_LABEL_FROZEN_PARAM_DESC                    = new String("OPTION_LABEL_FROZEN_PARAM_DESC");
  public static final String OPTION_REASON_FILE_PARAM                          = new String("OPTION_REASON_FILE_PARAM");
  public static final String OPTION_REASON_FILE_PARAM_DESC                     = new String("OPTION_REASON_FILE_PARAM_DESC");
  /**
   * OPTION_VERSION_NUMBER_PARAM pairs with OPTION_VERSION_NUMBER_PARAM_DESC, declared much further
   * down.
   */
  public static final String OPTION_VERSION_NUMBER_PARAM                       = new String("OPTION_VERSION_NUMBER_PARAM");
  /**
   * The requirement, change request and task options each have both a _PARAM key and a _PARAM_DESC
   * key, declared in that order.
   */
  public static final String OPTION_PROCESS_REQ_PARAM                          = new String("OPTION_PROCESS_REQ_PARAM");
  public static final String OPTION_PROCESS_REQ_PARAM_DESC                     = new String("OPTION_PROCESS_REQ_PARAM_DESC");
  public static final String OPTION_PROCESS_CR_PARAM                           = new String("OPTION_PROCESS_CR_PARAM");
  public static final String OPTION_PROCESS_CR_PARAM_DESC                      = new String("OPTION_PROCESS_CR_PARAM_DESC");
  public static final String OPTION_PROCESS_TASK_PARAM                         = new String("OPTION_PROCESS_TASK_PARAM");
  public static final String OPTION_PROCESS_TASK_PARAM_DESC                    = new String("OPTION_PROCESS_TASK_PARAM_DESC");
  public static final String OPTION_MERGE_NEVER_PROMPT_PARAM_DESC              = new String("OPTION_MERGE_NEVER_PROMPT_PARAM_DESC");
  public static final String OPTION_MERGE_CONFLICT_PROMPT_PARAM_DESC           = new String("OPTION_MERGE_CONFLICT_PROMPT_PARAM_DESC");
  public static final String OPTION_MERGE_DRYRUN_PARAM_DESC                    = new String("OPTION_MERGE_DRYRUN_PARAM_DESC");
  public static final String OPTION_MERGE_HOOK_PARAM                           = new String("OPTION_MERGE_HOOK_PARAM");
  public static final String OPTION_MERGE_HOOK_PARAM_DESC                      = new String("OPTION_MERGE_HOOK_PARAM_DESC");
  public static final String OPTION_DONTMOVELABELS_PARAM_DESC                  = new String("OPTION_DONTMOVELABELS_PARAM_DESC");
  /**
   * OPTION_LABEL_DATE_PARAM and its description, OPTION_LABEL_DATE_PARAM_DESC, are declared apart.
   */
  public static final String OPTION_LABEL_DATE_PARAM                          = new String("OPTION_LABEL_DATE_PARAM");
  public static final String OPTION_FOLDER_DESCRIPTION_PARAM                   = new String("OPTION_FOLDER_DESCRIPTION_PARAM");
  public static final String OPTION_FOLDER_DESCRIPTION_PARAM_DESC              = new String("OPTION_FOLDER_DESCRIPTION_PARAM_DESC");
  public static final String OPTION_FOLDER_EXCLUDE_PARAM_DESC                  = new String("OPTION_FOLDER_EXCLUDE_PARAM_DESC");
  public static final String OPTION_FOLDER_NAME_PARAM                          = new String("OPTION_FOLDER_NAME_PARAM");
  public static final String OPTION_FOLDER_NAME_PARAM_DESC                     = new String("OPTION_FOLDER_NAME_PARAM_DESC");
  public static final String OPTION_PROJECT_KWFILE_PARAM                       = new String("OPTION_PROJECT_KWFILE_PARAM");
  public static final String OPTION_PROJECT_KWFILE_PARAM_DESC                  = new String("OPTION_PROJECT_KWFILE_PARAM_DESC");
  public static final String OPTION_PROJECT_KEYWORD_PARAM                      = new String("OPTION_PROJECT_KEYWORD_PARAM");
  public static final String OPTION_PROJECT_KEYWORD_PARAM_DESC                 = new String("OPTION_PROJECT_KEYWORD_PARAM_DESC");
  public static final String OPTION_TAB_CONVERT_PARAM                          = new String("OPTION_TAB_CONVERT_PARAM");
  public static final String OPTION_TAB_CONVERT_PARAM_DESC                     = new String("OPTION_TAB_CONVERT_PARAM_DESC");
  public static final String OPTION_PROJECT_DESCRIPTION_PARAM                  = new String("OPTION_PROJECT_DESCRIPTION_PARAM");
  public static final String OPTION_PROJECT_DESCRIPTION_PARAM_DESC             = new String("OPTION_PROJECT_DESCRIPTION_PARAM_DESC");
  /**
   * This description precedes its parameter key, OPTION_PROJECT_NAME_PARAM, which appears later.
   */
  public static final String OPTION_PROJECT_NAME_PARAM_DESC                    = new String("OPTION_PROJECT_NAME_PARAM_DESC");
  /**
   * The folder case-sensitivity option has only a description key.
   */
  public static final String OPTION_CASE_SENSITIVE_FOLDERS_PARAM_DESC          = new String("OPTION_CASE_SENSITIVE_FOLDERS_PARAM_DESC"); 
  public static final String OPTION_COLUMN_MASK_PARAM                          = new String("OPTION_COLUMN_MASK_PARAM");
  public static final String OPTION_COLUMN_MASK_PARAM_DESC                     = new String("OPTION_COLUMN_MASK_PARAM_DESC");
  public static final String OPTION_DELETE_LOCAL_FILE_PARAM_DESC               = new String("OPTION_DELETE_LOCAL_FILE_PARAM_DESC");
  public static final String OPTION_APPLY_LABEL_PARAM                          = new String("OPTION_APPLY_LABEL_PARAM");
  public static final String OPTION_APPLY_LABEL_PARAM_DESC                     = new String("OPTION_APPLY_LABEL_PARAM_DESC");
  public static final String OPTION_PERSONAL_REPOSITORY_PARAM                  = new String("OPTION_PERSONAL_REPOSITORY_PARAM");
  public static final String OPTION_PERSONAL_REPOSITORY_PARAM_DESC             = new String("OPTION_PERSONAL_REPOSITORY_PARAM_DESC");
  public static final String OPTION_ALWAYS_PROMPT_PARAM_DESC                   = new String("OPTION_ALWAYS_PROMPT_PARAM_DESC");
  /**
   * NEWLABEL is written as one word in both the parameter and description keys, unlike
   * LABEL_DESCRIPTION and LABEL_DATE.
   */
  public static final String OPTION_NEWLABEL_PARAM                             = new String("OPTION_NEWLABEL_PARAM");
  public static final String OPTION_NEWLABEL_PARAM_DESC                        = new String("OPTION_NEWLABEL_PARAM_DESC");
  public static final String OPTION_ALL_WHITE_PARAM_DESC                       = new String("OPTION_ALL_WHITE_PARAM_DESC");
  public static final String OPTION_UNIXDIFF_WHITE_PARAM_DESC                  = new String("OPTION_UNIXDIFF_WHITE_PARAM_DESC");
  public static final String OPTION_BREAKLOCK_PARAM_DESC                       = new String("OPTION_BREAKLOCK_PARAM_DESC");
  public static final String OPTION_TIMING_PARAM_DESC                          = new String("OPTION_TIMING_PARAM_DESC");
  public static final String OPTION_TIMESTAMP_PARAM_DESC                       = new String("OPTION_TIMESTAMP_PARAM_DESC");
  public static final String OPTION_NOLOGO_PARAM_DESC                          = new String("OPTION_NOLOGO_PARAM_DESC");
  public static final String OPTION_QUIET_PARAM_DESC                           = new String("OPTION_QUIET_PARAM_DESC");
  public static final String OPTION_ENCRYPT_CONNECTION_PARAM_DESC              = new String("OPTION_ENCRYPT_CONNECTION_PARAM_DESC");
  public static final String OPTION_LABEL_DESCRIPTION_PARAM                    = new String("OPTION_LABEL_DESCRIPTION_PARAM");
  public static final String OPTION_LABEL_DESCRIPTION_PARAM_DESC               = new String("OPTION_LABEL_DESCRIPTION_PARAM_DESC");
  public static final String OPTION_LABEL_DATE_PARAM_DESC                      = new String("OPTION_LABEL_DATE_PARAM_DESC");
  public static final String OPTION_VERSION_DATE_PARAM_DESC                    = new String("OPTION_VERSION_DATE_PARAM_DESC");
  public static final String OPTION_VERSION_LABEL_PARAM_DESC                   = new String("OPTION_VERSION_LABEL_PARAM_DESC");
  public static final String OPTION_VERSION_NUMBER_PARAM_DESC                  = new String("OPTION_VERSION_NUMBER_PARAM_DESC");
  /**
   * VIEWDATE and VIEWLABEL have no underscore after VIEW, unlike OPTION_VIEW_NAME_PARAM.
   * "OPTION_VIEW_DATE_PARAM" names no field.
   */
  public static final String OPTION_VIEWDATE_PARAM                             = new String("OPTION_VIEWDATE_PARAM");
  public static final String OPTION_VIEWDATE_PARAM_DESC                        = new String("OPTION_VIEWDATE_PARAM_DESC");
  public static final String OPTION_VIEWLABEL_PARAM                            = new String("OPTION_VIEWLABEL_PARAM");
  public static final String OPTION_VIEWLABEL_PARAM_DESC                       = new String("OPTION_VIEWLABEL_PARAM_DESC");
  public static final String OPTION_VIEW_PROMOTIONSTATE_PARAM_DESC             = new String("OPTION_VIEW_PROMOTIONSTATE_PARAM_DESC");
  public static final String OPTION_PROJECT_NAME_PARAM                         = new String("OPTION_PROJECT_NAME_PARAM");
  /**
   * OPTION_PROJECT_PARAM, OPTION_PROJECT_NAME_PARAM and OPTION_PROJECT_ROOT_PARAM are three
   * separate keys. Omitting the middle word switches to another entry.
   */
  public static final String OPTION_PROJECT_PARAM                              = new String("OPTION_PROJECT_PARAM");
  public static final String OPTION_PROJECT_PARAM_DESC                         = new String("OPTION_PROJECT_PARAM_DESC");
  /**
   * The folder path option pairs its _PARAM and _PARAM_DESC keys next to each other.
   */
  public static final String OPTION_FOLDER_PATH_PARAM                          = new String("OPTION_FOLDER_PATH_PARAM");
  public static final String OPTION_FOLDER_PATH_PARAM_DESC                     = new String("OPTION_FOLDER_PATH_PARAM_DESC");
  public static final String OPTION_ROOT_PATH_PARAM                            = new String("OPTION_ROOT_PATH_PARAM");
  /**
   * This last key has no OPTION_ prefix even though it sits under the option banner. Its text
   * stands apart from the EXCLUDE_FILE keys and from OPTION_FOLDER_EXCLUDE_PARAM_DESC.
   */
  public static final String BAD_EXCLUDE_FLAG_ERROR_MSG                        = new String("BAD_EXCLUDE_FLAG_ERROR_MSG");
}
