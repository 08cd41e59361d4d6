/*
 * Supplies the language-neutral string table for the command-line tool as a
 * java.util.ListResourceBundle. Each entry pairs a ResIDs constant key with the text shown to the
 * user: command descriptions, option argument names and help, prompts, responses and error
 * messages. Many values contain numbered placeholders such as {0} and {1}, which the caller fills
 * in, for example "{0}: added" with a file name. Several keys share identical text, such as the
 * read-only and read-write suffixes, so each command's wording can be changed on its own. A lookup
 * by ResourceBundle.getString for a key missing from the table throws MissingResourceException.
 */
package com.caltalix.starteam.commandline;

import java.util.ListResourceBundle;

/*
 * Resources: Language neutral command line resources.
 */

public class Resources
extends ListResourceBundle
{		
	
	////////////////////////////////////////////////////////////////////////////////
	//
	// PUBLIC	
	//
	////////////////////////////////////////////////////////////////////////////////
	
	/*
	 * Get the real static array of resource key/value pairs
	 */ 

	public Object[][] getContents()
	{
	 	// Hands back the shared static array itself, with no copy made, so every instance of this
	 	// bundle sees the same rows. ListResourceBundle calls this once, on first lookup, and
	 	// copies the rows into its own map; edits made to the array after that are not seen by an
	 	// already-loaded bundle. Each row must be a two-element pair with the key first; a null
	 	// key or value makes that load fail with NullPointerException. If two ResIDs constants
	 	// held the same value, the later row would overwrite the earlier one in the map.
	 	return m_impl;
	}
	
	
	////////////////////////////////////////////////////////////////////////////////
	//
	// PRIVATE
	//
	////////////////////////////////////////////////////////////////////////////////
	
	
	/*
	 * A String table of the actual resources for each locale. This is a static 
	 * read only array of resource key/value pairs.
	 */
	
	private static final Object[][] m_impl =
	{
		// Key, Value
		{ ResIDs.ADD_FILE_ACTIVE_PROCESS_NOT_SET,								"The active process item has not been set"}, //NON-NLS
		{ ResIDs.ADD_FILE_BAD_PROCESS_ITEM_ERROR_MSG,							"Bad process item ID value"}, //NON-NLS
		{ ResIDs.ADD_FILE_BAD_PROCESS_ITEM_STATE,								"The process item cannot be used.  Check to make sure the process item is a valid type and is in the right state according to the properties set for the project"}, //NON-NLS
		{ ResIDs.ADD_FILE_COMMENT,												"initial revision"}, //NON-NLS
		{ ResIDs.ADD_FILE_DESCRIPTION,											"add file command"}, //NON-NLS
		{ ResIDs.ADD_FILE_FILE_ADDED_MSG,										"{0}: added"}, //NON-NLS
		{ ResIDs.ADD_FILE_FILE_IN_PROJECT_ERROR_MSG, 							"{0}: not added, file already in project"}, //NON-NLS
		{ ResIDs.ADD_FILE_FOLDER_NOT_FOUND_ERROR_MSG, 							"folder: {0} not found in view: {1}"}, //NON-NLS
		{ ResIDs.ADD_FILE_LABEL_MISSING_ERROR_MSG,								"Label not found: \"{0}\""}, //NON-NLS
		{ ResIDs.ADD_FILE_PROCESS_ITEM_LINKED_MSG,								"{0}: linked to {1}"}, //NON-NLS
		{ ResIDs.ADD_FILE_PROCESS_ITEM_NOT_FOUND_ERROR_MSG,						"The process item specified could not be found"}, //NON-NLS
		{ ResIDs.ADD_FILE_PROCESS_ITEM_NOT_SPECIFIED_ERROR_MSG,					"A process item must be specified for this project"}, //NON-NLS
		{ ResIDs.ADD_FILE_PROCESS_ITEM_UPDATED,									"{0}: updated"}, //NON-NLS
		{ ResIDs.ADD_FILE_READ_ONLY_SET_MSG,									" (file set to read-only)"}, //NON-NLS
		{ ResIDs.ADD_FILE_READ_WRITE_SET_MSG,									" (file set to read-write)"}, //NON-NLS
		{ ResIDs.ADD_FOLDER_DESCRIPTION,										"add folder command"}, //NON-NLS
		{ ResIDs.ADD_PROJECT_DESCRIPTION,										"add project command"}, //NON-NLS
		{ ResIDs.ADD_VIEW_ADDED_VIEW_MSG,										"Added View : {0}"}, //NON-NLS
		{ ResIDs.ADD_VIEW_DESCRIPTION,											"add view command"}, //NON-NLS
		{ ResIDs.ADD_VIEW_LABEL_NOT_FOUND_ERROR_MSG,							"Label: {0} not found"}, //NON-NLS													
		{ ResIDs.ADD_VIEW_PROMOTION_STATE_NOT_FOUND_ERROR_MSG,					"PromotionState: {0} not found"}, //NON-NLS													
		{ ResIDs.APPLY_LABELS_DESCRIPTION,										"apply labels command"}, //NON-NLS
		{ ResIDs.APPLY_LABELS_LABEL_MISSING_ERROR_MSG,							"Label not found: \"{0}\""}, //NON-NLS
		{ ResIDs.APPLY_LABELS_LABEL_NOT_FOUND_ERROR_MSG,						"Label not found: {0}"}, //NON-NLS
		{ ResIDs.APPLY_LABELS_LABELED_MSG,										"{0}: labeled"}, //NON-NLS
		{ ResIDs.APPLY_LABELS_SKIPPED_MSG,										"{0}: skipped"}, //NON-NLS
		{ ResIDs.BAD_EXCLUDE_FLAG_ERROR_MSG,									"Bad exclude flag: {0}"}, //NON-NLS
		{ ResIDs.CHECK_IN_ACTIVE_PROCESS_NOT_SET,								"The active process item has not been set"}, //NON-NLS
		{ ResIDs.CHECK_IN_BAD_PROCESS_ITEM_ERROR_MSG,							"Bad process item ID value"}, //NON-NLS
		{ ResIDs.CHECK_IN_BAD_PROCESS_ITEM_STATE_ERROR_MSG,					    "The process item cannot be used.  Check to make sure the process item is a valid type and is in the right state according to the properties set for the project"}, //NON-NLS
		{ ResIDs.CHECK_IN_CHECKED_IN,										    "checked in"}, //NON-NLS
		{ ResIDs.CHECK_IN_COMMAND_MSG, 										    "{0}: {1}"}, //NON-NLS
		{ ResIDs.CHECK_IN_DESCRIPTION,									        "check in file command"}, //NON-NLS
		{ ResIDs.CHECK_IN_FILE_LOCKED_BY_USER_ERROR_MSG,				        "File locked by another user: {0}"}, //NON-NLS
		{ ResIDs.CHECK_IN_FILE_NOT_FOUND_ERROR_MSG,							    "file not found: {0}"}, //NON-NLS
		{ ResIDs.CHECK_IN_FILE_STATUS_IS_MERGE_ERROR_MSG,				        "file status is Merge, will not check in: use -{0} option (force checkin)"}, //NON-NLS
		{ ResIDs.CHECK_IN_FILE_STATUS_IS_OUT_OF_DATE_ERROR_MSG,			        "file status is Out of Date, will not check in: use -{0} option (force checkin)"}, //NON-NLS	
		{ ResIDs.CHECK_IN_FOLDER_NOT_FOUND_ERROR_MSG,							"folder: {0} not found in view: {1}"}, //NON-NLS
		{ ResIDs.CHECK_IN_LABEL_MISSING_ERROR_MSG,							    "Label not found: \"{0}\""}, //NON-NLS
		{ ResIDs.CHECK_IN_PROCESS_ITEM_LINKED_MSG,								"{0}: linked to {1}"}, //NON-NLS
		{ ResIDs.CHECK_IN_PROCESS_ITEM_NOT_FOUND_ERROR_MSG,						"The process item specified could not be found"}, //NON-NLS
		{ ResIDs.CHECK_IN_PROCESS_ITEM_NOT_SPECIFIED_ERROR_MSG,					"A process item must be specified for this project"}, //NON-NLS
		{ ResIDs.CHECK_IN_PROCESS_ITEM_UPDATED,									"{0}: updated"}, //NON-NLS
		{ ResIDs.CHECK_IN_READ_ONLY_SET_MSG,									" (file set to read-only)"}, //NON-NLS
		{ ResIDs.CHECK_IN_READ_WRITE_SET_MSG,									" (file set to read-write)"}, //NON-NLS
		{ ResIDs.CHECK_IN_REASON_FILE_IS_DIR_ERROR_MSG, 						"Reason file is a directory: {0}"}, //NON-NLS
		{ ResIDs.CHECK_IN_REASON_FILE_MISSING_ERROR_MSG, 						"Reason file does not exist: {0}"}, //NON-NLS
		{ ResIDs.CHECK_IN_REASON_FILE_UNREADABLE_ERROR_MSG, 					"Reason file not readable: {0}"}, //NON-NLS
		{ ResIDs.CHECK_IN_SKIPPED,											    "skipped"}, //NON-NLS
		{ ResIDs.CHECK_IN_STATUS_IS_UNKNOWN_ERROR_MSG,					        "status is Unknown, will not check in: use -{0} option (force checkin)"}, //NON-NLS
		{ ResIDs.CHECK_IN_STATUS_PROMPT_MSG, 							        "{0} has status: {1}, checkin anyway?"}, //NON-NLS		
		{ ResIDs.CHECK_IN_UNKNOWN,											    "UNKNOWN"}, //NON-NLS
		
		{ ResIDs.CHECK_OUT_CALL_INTERRUPTED_MSG, 						        "call to {0} was interrupted"}, //NON-NLS
		{ ResIDs.CHECK_OUT_CHECKED_OUT_MERGE_MSG,							    "{0}: checked out with{1}"}, //NON-NLS
		{ ResIDs.CHECK_OUT_CHECKED_OUT_MSG,									    "{0}: checked out"}, //NON-NLS		
		{ ResIDs.CHECK_OUT_COMMON_TITLE,									    "{0} (version {1})"}, //NON-NLS
		{ ResIDs.CHECK_OUT_DESCRIPTION,								            "check out file command"}, //NON-NLS		
		{ ResIDs.CHECK_OUT_ERROR_CALLING_ERROR_MSG, 							"Error calling {0}: {1}"}, //NON-NLS
		{ ResIDs.CHECK_OUT_ERROR_PERFORMING_MERGE_MSG,							"error performing merge: {0}"}, //NON-NLS
		{ ResIDs.CHECK_OUT_FAILED_CONFIRM_MSG, 									"{0}: {1}"}, //NON-NLS
		{ ResIDs.CHECK_OUT_FILE_STATUS_IS_MERGE_MSG,							"file status is Merge, will not check out. Use -{0} option to force checkout or -{1} option to merge changes."}, //NON-NLS
		{ ResIDs.CHECK_OUT_FILE_STATUS_IS_MODIFIED_MSG,							"file status is Modified, will not check out. Use -{0} option to force checkout."}, //NON-NLS
		{ ResIDs.CHECK_OUT_FILE_STATUS_IS_UNKNOWN_MSG,							"file status is Unknown, will not check out. Use -{0} option to force checkout."}, //NON-NLS
		{ ResIDs.CHECK_OUT_HAS_MERGE_CONFLICTS,									" has merge conflicts"}, //NON-NLS	
		{ ResIDs.CHECK_OUT_HAS_NO_MERGE_CONFLICTS,								" has no merge conflicts"}, //NON-NLS		
		{ ResIDs.CHECK_OUT_INVALID_SPEC_ERROR_MSG, 								"Invalid command line specification:"}, //NON-NLS
		{ ResIDs.CHECK_OUT_LABEL_MISSING_ERROR_MSG,								"Label not found: \"{0}\""}, //NON-NLS
		{ ResIDs.CHECK_OUT_LABEL_NOT_ASSOCIATED_ERROR_MSG,						"label: {0} is not associated with any revision of the file: {1}"}, //NON-NLS
		{ ResIDs.CHECK_OUT_LOCAL_TITLE,											"{0} (local)"}, //NON-NLS	
		{ ResIDs.CHECK_OUT_MERGE_CONFLICTS_RESULT,								" merge conflicts"}, //NON-NLS
		{ ResIDs.CHECK_OUT_MERGE_HAS_CONFLICTS,									"Merge has conflicts."}, //NON-NLS	
		{ ResIDs.CHECK_OUT_NO_MERGE_CONFLICTS,									"No merge conflicts."}, //NON-NLS	
		{ ResIDs.CHECK_OUT_NO_MERGE_CONFLICTS_RESULT,							" no merge conflicts."}, //NON-NLS
		{ ResIDs.CHECK_OUT_NO_REVISION_OF_FILE_EXISTS_AS_OF_DATE_ERROR_MSG,		"no revision of file: {0} exists as of: {1}"}, //NON-NLS
		{ ResIDs.CHECK_OUT_NOT_CHECKED_OUT_ERROR_MSG,							"{0}: not checked out. {1}"}, //NON-NLS
		{ ResIDs.CHECK_OUT_NOT_IN_VIEW_ERROR_MSG, 								"{0}: file not in view"}, //NON-NLS
		{ ResIDs.CHECK_OUT_PARAMETER_HELP_MSG,									"The following options may only be used with the: {0}{1} option:"}, //NON-NLS
		{ ResIDs.CHECK_OUT_PROMPT_SAVE_CHANGES_MSG,								"{0}{1}, save changes locally?"}, //NON-NLS	
		{ ResIDs.CHECK_OUT_READ_ONLY_SET_MSG,									" (file set to read-only)"}, //NON-NLS
		{ ResIDs.CHECK_OUT_READ_WRITE_SET_MSG,									" (file set to read-write)"}, //NON-NLS
		{ ResIDs.CHECK_OUT_REVISION_DOES_NOT_EXIST_ERROR_MSG, 					"Revision: {0} of file: {1} does not exist"}, //NON-NLS
		{ ResIDs.CHECK_OUT_SKIPPED_MSG, 										"{0}: skipped"}, //NON-NLS
		{ ResIDs.CHECK_OUT_STATUS_PROMPT_MSG, 									"{0} has status: {1}, checkout anyway?"}, //NON-NLS
		{ ResIDs.CHECK_OUT_UNABLE_TO_CREATE_TEMP_FILE_ERROR_MSG,				"unable to create temp file for: {0}"}, //NON-NLS
		{ ResIDs.CHECK_OUT_UNEXPECTED_SOURCE_SPEC_ERROR_MSG, 					"unexpected source spec: {0}"}, //NON-NLS
	
		{ ResIDs.CLIENT_STATUS_COMMAND_MSG, 										"{0}{1}"}, //NON-NLS
		{ ResIDs.CLIENT_STATUS_DESCRIPTION,										    "move file status to the client"}, //NON-NLS
		{ ResIDs.CLIENT_STATUS_NO_STATUS_FOUND,									" (no status found)"}, //NON-NLS
		{ ResIDs.CLIENT_STATUS_STATUS_STORED,									" (status stored)"}, //NON-NLS
		
		{ ResIDs.COLUMN_MASK_USAGE, 											"column mask, e.g.: \"{0}\""}, //NON-NLS
		
		{ ResIDs.COMMAND_LINE_SPEC_FILES,										"files..."}, //NON-NLS
		{ ResIDs.COMMAND_LINE_SPEC_INVALID_OPTION_ERROR_MSG,					"invalid option: {0} [{1}]"}, //NON-NLS
		{ ResIDs.COMMAND_LINE_SPEC_MULTIPLE_OPTIONS_REQ_ERROR_MSG,				"multiple options required: {0}"}, //NON-NLS
		{ ResIDs.COMMAND_LINE_SPEC_ONLY_ONE_OPTION_ALLOWED_ERROR_MSG,			"only one option allowed: "}, //NON-NLS
		{ ResIDs.COMMAND_LINE_SPEC_OPTION_MUST_BE_USED_ERROR_MSG,				"must be used with one of the following: "}, //NON-NLS
		{ ResIDs.COMMAND_LINE_SPEC_OPTION_OVERUSED_ERROR_MSG,   				"option used too many times: {0}"}, //NON-NLS
		{ ResIDs.COMMAND_LINE_SPEC_OPTION_REQUIRED_ERROR_MSG,					"option required: {0}"}, //NON-NLS
		{ ResIDs.COMMAND_LINE_SPEC_PARAMETERS_NOT_USED_ERROR_MSG,				"parameter(s) not used"}, //NON-NLS
		{ ResIDs.COMMAND_LINE_SPEC_PARAMETERS_REQUIRED_ERROR_MSG,				"parameter(s) required"}, //NON-NLS
		{ ResIDs.COMMAND_LINE_SPEC_REQUIRES_ARG_ERROR_MSG,  					"option requires argument: {0}"}, //NON-NLS
		{ ResIDs.COMMAND_LINE_SPEC_UNKNOWN_OPTION_ERROR_MSG, 					"unknown option: {0}"}, //NON-NLS
		
		{ ResIDs.COMMON_COMAND_OK_RESPONSE, 									"ok"}, //NON-NLS
		{ ResIDs.COMMON_COMMAND_AMBIGUOUS_SUBFOLDER_REFERENCE_ERROR_MSG, 		"Ambiguous subfolder reference: {0}  in folder: {1}"}, //NON-NLS
		{ ResIDs.COMMON_COMMAND_BAD_PORT_SPECIFIED_ERROR_MSG, 					"bad port specified in: {0}"}, //NON-NLS
		{ ResIDs.COMMON_COMMAND_CANCEL_RESPONSE, 								"cancel"}, //NON-NLS
		{ ResIDs.COMMON_COMMAND_COMMAND_USAGE_DISPLAY, 							"  {0} {1} {2}  : Show this usage message"}, //NON-NLS
		{ ResIDs.COMMON_COMMAND_COPYRIGHT_MSG,									"Copyright (c) 2003-2004 Acme Tools Inc. All rights reserved."}, //NON-NLS
		{ ResIDs.COMMON_COMMAND_ENTER_USERNAME_MSG, 							"No user name supplied, please enter username:"}, //NON-NLS
		{ ResIDs.COMMON_COMMAND_ERROR_OCCURRED_MSG, 							"Error occurred:"}, //NON-NLS
		{ ResIDs.COMMON_COMMAND_EXISTING_SUBFOLDERS_MSG, 						"Existing subfolders:"}, //NON-NLS
		{ ResIDs.COMMON_COMMAND_ILLEGAL_ENCODING_ERROR_MSG, 					"illegal encoding: {0}"}, //NON-NLS
		{ ResIDs.COMMON_COMMAND_INVALID_COMMAND_LINE_SPEC_ERROR_MSG,			"Invalid command line specification:"}, //NON-NLS
		{ ResIDs.COMMON_COMMAND_INVALID_RESPONSE_ERROR_MSG, 					"invalid response: {0}"}, //NON-NLS
		{ ResIDs.COMMON_COMMAND_LABEL_NOT_FOUND_ERROR_MSG, 						"Label not found: {0}"}, //NON-NLS
		{ ResIDs.COMMON_COMMAND_LOCAL_SERVER_UNMATCHED_FILES_ERROR_MSG, 		"{0} : No files matching \"{0}\" were found in the StarTeam repository or on the local disk."}, //NON-NLS
		{ ResIDs.COMMON_COMMAND_LOCAL_UNMATCHED_FILES_ERROR_MSG, 				"{0} : No files matching \"{0}\" were found on the local disk that were not already in the repository."}, //NON-NLS
		{ ResIDs.COMMON_COMMAND_NO_PROJECT_NAME_SPECIFIED_ERROR_MSG, 			"no project name specified"}, //NON-NLS
		{ ResIDs.COMMON_COMMAND_NO_PROJECT_SPECIFIED_ERROR_MSG, 				"No project specified: {0}"}, //NON-NLS
		{ ResIDs.COMMON_COMMAND_NO_RESPONSE, 									"no"}, //NON-NLS
		{ ResIDs.COMMON_COMMAND_OK_CANCEL_CONFIRM_DISPLAY,						"Respond [O]k, Cancel:"}, //NON-NLS
		{ ResIDs.COMMON_COMMAND_PASSWORD_DISPLAY, 								"Password: "}, //NON-NLS
		{ ResIDs.COMMON_COMMAND_PASSWORD_REQUIRED_MSG, 							"password required for {0}"}, //NON-NLS
		{ ResIDs.COMMON_COMMAND_POSSIBLE_VIEWS_MSG,   						    "Possible Views:"}, //NON-NLS
		{ ResIDs.COMMON_COMMAND_PROJECT_HAS_NO_VIEWS_ERROR_MSG, 				"Project: {0} has no views"}, //NON-NLS
		{ ResIDs.COMMON_COMMAND_PROJECT_NOT_FOUND_ERROR_MSG, 					"Project not found: {0}"}, //NON-NLS
		{ ResIDs.COMMON_COMMAND_PROMOTION_STATE_NOT_FOUND_ERROR_MSG, 			"Promotion State not found: {0}"}, //NON-NLS
		{ ResIDs.COMMON_COMMAND_SERVER_UNMATCHED_FILES_ERROR_MSG, 				"{0} : No files matching \"{0}\" were found in the StarTeam repository."}, //NON-NLS		
		{ ResIDs.COMMON_COMMAND_STARTEAM_USAGE_DISPLAY, 						" Usage for StarTeam {0} {1}:"}, //NON-NLS
		{ ResIDs.COMMON_COMMAND_STARTUP_MSG,									"StarTeam {0} Command Line Interface, Build {1}"}, //NON-NLS
		{ ResIDs.COMMON_COMMAND_SUBFOLDER_DISPLAY, 								"    {0}"}, //NON-NLS
		{ ResIDs.COMMON_COMMAND_SUBFOLDER_NOT_FOUND_ERROR_MSG, 					"subfolder: {0} not found in folder: {1}"}, //NON-NLS
		{ ResIDs.COMMON_COMMAND_UNMATCHED_FILES_ERROR_MSG, 						"{0} : No files matching \"{0}\" were found "}, //NON-NLS
		{ ResIDs.COMMON_COMMAND_VIEW_DISPLAY, 							        "   {0}"}, //NON-NLS
		{ ResIDs.COMMON_COMMAND_VIEW_NOT_FOUND_ERROR_MSG, 						"View not found: {0}"}, //NON-NLS
		{ ResIDs.COMMON_COMMAND_YES_NO_CANCEL_CONFIRM_DISPLAY,		            "Respond Yes, [N]o, Cancel:"}, //NON-NLS
		{ ResIDs.COMMON_COMMAND_YES_RESPONSE, 									"yes"}, //NON-NLS

		{ ResIDs.CREATE_LABEL_AS_OF_DATE_MSG, 									"As-of date: {0}"}, //NON-NLS
		{ ResIDs.CREATE_LABEL_CREATED_MSG, 										"Created new label: {0}"}, //NON-NLS
		{ ResIDs.CREATE_LABEL_CURRENT_SERVER_TIME, 						        "(current server time)"}, //NON-NLS		
		{ ResIDs.CREATE_LABEL_DESCRIPTION, 										"create new label"}, //NON-NLS
		{ ResIDs.CREATE_LABEL_DESCRIPTION_MSG, 									"Description: {0}"}, //NON-NLS
		{ ResIDs.CREATE_LABEL_LABEL_MISSING_ERROR_MSG,							"Label: {0} not found in this view"}, //NON-NLS
		{ ResIDs.CREATE_LABEL_PROMOTION_STATE_LABEL_MISSING_ERROR_MSG,			"Promotion state found, but no label associated with it"}, //NON-NLS
		{ ResIDs.CREATE_LABEL_PROMOTION_STATE_MISSING_ERROR_MSG,				"Promotion State: {0} not found."}, //NON-NLS
		{ ResIDs.CREATE_LABEL_SOURCE_LABEL_NOT_REVISION_ERROR_MSG,				"Source Label: {0} is not a revision label"}, //NON-NLS
		{ ResIDs.CREATE_LABEL_SOURCE_LABEL_NOT_VIEW_ERROR_MSG,					"Source Label: {0} is not a view label"}, //NON-NLS
		
		{ ResIDs.DELETE_LOCAL_FILES_DELETED_MSG, 								"{0}: deleted"}, //NON-NLS
		{ ResIDs.DELETE_LOCAL_FILES_DESCRIPTION, 								"delete local files"}, //NON-NLS
		{ ResIDs.DELETE_LOCAL_FILES_UNABLE_TO_DELETE_MSG, 						"{0}: unable to delete"}, //NON-NLS
		
		{ ResIDs.DIFF_BINARY_FILES_DIFFER_MSG, 									"Binary files differ: char {0}"}, //NON-NLS
		{ ResIDs.DIFF_BINARY_FILES_IDENTICAL_MSG, 								"Binary files are identical"}, //NON-NLS
		{ ResIDs.DIFF_DESCRIPTION, 												"diff files command"}, //NON-NLS
		{ ResIDs.DIFF_DISPLAY, 													"{0} Revision: {1} Date: {2}"}, //NON-NLS
		{ ResIDs.DIFF_ENCODING_NOT_SUPPORTED_ERROR_MSG, 						"The encoding: {0} is not supported on your platform"}, //NON-NLS
		{ ResIDs.DIFF_LABEL_MISSING_ERROR_MSG, 									"Label not found: \"{0}\""}, //NON-NLS
		{ ResIDs.DIFF_LABEL_NOT_ASSOCIATED_WITH_FILE_ERROR_MSG, 				"label: {0} is not associated with any revision of the file: {1}"}, //NON-NLS
		{ ResIDs.DIFF_NO_REVISION_EXISTS_AS_OF_DATE_ERROR_MSG, 					"no revision of file: {0} exists as of: {1}"}, //NON-NLS
		{ ResIDs.DIFF_REVISION_DOES_NOT_EXIST_ERROR_MSG, 						"Revision: {0} of file: {1} does not exist"}, //NON-NLS
		{ ResIDs.DIFF_REVISIONS_ARE_IDENTICAL_MSG, 								"Revisions are identical"}, //NON-NLS
		{ ResIDs.DIFF_TARGET_DISPLAY, 											"{0} (on disk)"}, //NON-NLS
		{ ResIDs.DIFF_TWO_OPTIONS_ALLOWED_ERROR_MSG, 							"At most only two of the following options are allowed: {0}{1} {2}{3} {4}{5}"}, //NON-NLS
		{ ResIDs.DIFF_UNABLE_TO_CREATE_TEMP_FILE_ERROR_MSG, 					"unable to create temp file for: {0}"}, //NON-NLS
		
		{ ResIDs.EXCLUDE_FILE_IS_DIRECTORY_ERROR_MSG,							"Exclude file is a directory: {0}"}, //NON-NLS	
		{ ResIDs.EXCLUDE_FILE_MISSING_ERROR_MSG,								"Exclude file does not exist: {0}"}, //NON-NLS	
		{ ResIDs.EXCLUDE_FILE_NOT_READABLE_ERROR_MSG,							"Exclude file not readable: {0}"}, //NON-NLS	

		{ ResIDs.FILES_STORE_STATUS_LOCALLY_MSG,								"Files in the specified server already store status locally."}, //NON-NLS	
		{ ResIDs.FOLDER_ADDED_MSG,                                              "{0}: added"}, //NON-NLS		
		{ ResIDs.FOLDER_INFORMATION_MSG,										"Folder: {0}  (working dir: {1})"}, //NON-NLS		
		{ ResIDs.FOLDER_NOT_FOUND_ERROR_MSG, 									"Folder: {0} was not found"}, //NON-NLS		
		{ ResIDs.FOLDER_SKIPPED_MSG, 											"{0}: skipped"}, //NON-NLS

		{ ResIDs.HISTORY_AUTHOR_INFO_MSG,										"Author: {0} Date: {1}"}, //NON-NLS	
		{ ResIDs.HISTORY_DESCRIPTION,											"files history command"}, //NON-NLS	
		{ ResIDs.HISTORY_DESCRIPTION_MSG,										"Description: {0}"}, //NON-NLS	
		{ ResIDs.HISTORY_HISTORY_FOR_MSG,										"History for: {0}"}, //NON-NLS	
		{ ResIDs.HISTORY_LOCKED_BY_MSG,											"Locked by: {0}"}, //NON-NLS					
		{ ResIDs.HISTORY_REVISION_INFO_MSG,										"Revision: {0} View: {1} Branch Revision: {2}"}, //NON-NLS			
		{ ResIDs.HISTORY_STATUS_MSG,											"Status: {0}"}, //NON-NLS					
		{ ResIDs.HISTORY_UNKNOWN,												"UNKNOWN"}, //NON-NLS					
		
		{ ResIDs.KEYWORD_FILE_IS_DIRECTORY_ERROR_MSG,							"Keyword file is a directory: {0}"}, //NON-NLS	
		{ ResIDs.KEYWORD_FILE_MISSING_ERROR_MSG,								"Keyword file does not exist: {0}"}, //NON-NLS	
		{ ResIDs.KEYWORD_FILE_NOT_READABLE_ERROR_MSG,							"Keyword file not readable: {0}"}, //NON-NLS
		
		{ ResIDs.LIST_DESCRIPTION, 												"list files command"}, //NON-NLS
		{ ResIDs.LOCK_COMMAND_MSG, 												"{0}: {1}{2}"}, //NON-NLS
		{ ResIDs.LOCK_DESCRIPTION, 												"lock, unlock file command"}, //NON-NLS
		{ ResIDs.LOCK_FILE_NOT_IN_PROJECT_ERROR_MSG, 							"{0}: file not in project"}, //NON-NLS
		{ ResIDs.LOCK_INVALID_LOCK_STATUS_ERROR_MSG, 							"invalid lock Status: {0}"}, //NON-NLS
		{ ResIDs.LOCK_LOCK_UNCHANGED_MSG, 										"lock unchanged"}, //NON-NLS
		{ ResIDs.LOCK_LOCKED_MSG, 												"locked"}, //NON-NLS
		{ ResIDs.LOCK_NON_EXCLUSIVE_MSG, 										"non-exclusively locked"}, //NON-NLS
		{ ResIDs.LOCK_NOT_UNLOCKED_ERROR_MSG, 									"not unlocked, still locked by: {0}"}, //NON-NLS
		{ ResIDs.LOCK_READ_ONLY_SET_MSG,										" (file set to read-only)"}, //NON-NLS
		{ ResIDs.LOCK_READ_WRITE_SET_MSG,										" (file set to read-write)"}, //NON-NLS		
		{ ResIDs.LOCK_UNLOCKED_MSG,  											"unlocked"}, //NON-NLS

		{ ResIDs.MAKE_DIRS_DESCRIPTION,  										"create working directories command"}, //NON-NLS		
		{ ResIDs.MAKE_DIRS_FILE_ALREADY_EXISTS_ERROR_MSG,   					"Unable to create directory, a file exists with the same name: {0}"}, //NON-NLS
		{ ResIDs.MAKE_DIRS_FOLDER_CREATED_MSG,					     			"Folder: {0}, created directory: {1}"}, //NON-NLS
		{ ResIDs.MAKE_DIRS_UNABLE_TO_CREATE_ERROR_MSG,   						"Unable to create directory: {0}"}, //NON-NLS
		
		{ ResIDs.NOT_IMPLEMENTED, 												"(not implemented yet)"}, //NON-NLS
		
		{ ResIDs.OPTION_ALL_WHITE_PARAM_DESC, 									"Ignore all whitespace"}, //NON-NLS
		{ ResIDs.OPTION_ALWAYS_PROMPT_PARAM_DESC, 								"always prompt to save merged changes"}, //NON-NLS
		{ ResIDs.OPTION_APPLY_LABEL_PARAM,										"label"}, //NON-NLS
		{ ResIDs.OPTION_APPLY_LABEL_PARAM_DESC, 								"label to apply"}, //NON-NLS
		{ ResIDs.OPTION_AUTOEOL_PARAM_DESC, 									"Perform end-of-line conversion on text files"}, //NON-NLS
		{ ResIDs.OPTION_BREAKLOCK_PARAM_DESC,									"Break lock"}, //NON-NLS
		{ ResIDs.OPTION_BYPASS_ERRORS_PARAM_DESC,                               "Bypass error messages"}, //NON-NLS
		{ ResIDs.OPTION_CASE_SENSITIVE_FOLDERS_PARAM_DESC, 						"treat folder names as case-sensitive"}, //NON-NLS
		{ ResIDs.OPTION_COLUMN_MASK_PARAM,										"mask"}, //NON-NLS
		{ ResIDs.OPTION_COLUMN_MASK_PARAM_DESC, 								"Specify column mask"}, //NON-NLS
		{ ResIDs.OPTION_COMPRESS_PARAM_DESC, 									"compress data transfer"}, //NON-NLS
		{ ResIDs.OPTION_CONTEXT_LINES_PARAM,									"number"}, //NON-NLS
		{ ResIDs.OPTION_CONTEXT_LINES_PARAM_DESC, 								"Specify number of context lines"}, //NON-NLS
		{ ResIDs.OPTION_DELETE_LOCAL_FILE_PARAM_DESC, 							"Delete working file"}, //NON-NLS
		{ ResIDs.OPTION_DESCRIPTION_PARAM, 										"description"}, //NON-NLS
		{ ResIDs.OPTION_DESCRIPTION_PARAM_DESC, 								"Specifies file description"}, //NON-NLS
		{ ResIDs.OPTION_DIFF_ERROR_CODE_PARAM_DESC,							    "Return code: 0=all files identical, 1=error, 2=some files different"}, //NON-NLS
		{ ResIDs.OPTION_DONT_UPDATE_STATUS_PARAM_DESC, 							"Don't update status"}, //NON-NLS
		{ ResIDs.OPTION_DONTMOVELABELS_PARAM_DESC, 								"Don't move labels if already attached"}, //NON-NLS
		{ ResIDs.OPTION_ELOCK_PARAM_DESC,			   							"Lock the file"}, //NON-NLS
		{ ResIDs.OPTION_ENCRYPT_CONNECTION_PARAM_DESC, 							"Encrypt connection"}, //NON-NLS
		{ ResIDs.OPTION_EOL_SPECIFIER_PARAM_DESC, 								"Specify end-of-line conversion to use on text files (on=platform default)"}, //NON-NLS
		{ ResIDs.OPTION_FOLDER_DESCRIPTION_PARAM, 								"description"}, //NON-NLS
		{ ResIDs.OPTION_FOLDER_DESCRIPTION_PARAM_DESC, 							"Folder description"}, //NON-NLS
		{ ResIDs.OPTION_FOLDER_EXCLUDE_PARAM_DESC, 								"Use inherited and local exclude lists, local exclude lists only, or no exclude lists"}, //NON-NLS
		{ ResIDs.OPTION_FOLDER_EXCLUDEFILE_PARAM, 								"filename"}, //NON-NLS
		{ ResIDs.OPTION_FOLDER_EXCLUDEFILE_PARAM_DESC, 							"Specifies the filename containing the the exclude list"}, //NON-NLS
		{ ResIDs.OPTION_FOLDER_EXCLUDELIST_PARAM, 								"filemask"}, //NON-NLS
		{ ResIDs.OPTION_FOLDER_EXCLUDELIST_PARAM_DESC, 							"Specifies the local exclude list"}, //NON-NLS
		{ ResIDs.OPTION_FOLDER_NAME_PARAM,										"foldername"}, //NON-NLS
		{ ResIDs.OPTION_FOLDER_NAME_PARAM_DESC, 								"Specifies the name of the folder"}, //NON-NLS
		{ ResIDs.OPTION_FOLDER_PATH_PARAM,										"directory"}, //NON-NLS
		{ ResIDs.OPTION_FOLDER_PATH_PARAM_DESC, 								"Override the specified folder's working directory"}, //NON-NLS
		{ ResIDs.OPTION_FORCECHECKIN_PARAM_DESC, 								"Force checkin"}, //NON-NLS
		{ ResIDs.OPTION_FORCECHECKOUT_PARAM_DESC, 								"Force checkout"}, //NON-NLS
		{ ResIDs.OPTION_HELP_PARAM_DESC, 										"Invoke help"}, //NON-NLS
		{ ResIDs.OPTION_HIDE_DIFF_OUTPUT_PARAM_DESC, 							"Don't display diff output"}, //NON-NLS
		{ ResIDs.OPTION_HIDE_LINE_NUMBERS_PARAM_DESC, 							"Don't show line numbers"}, //NON-NLS
		{ ResIDs.OPTION_IGNORE_CASE_PARAM_DESC, 								"Ignore case"}, //NON-NLS
		{ ResIDs.OPTION_LABEL_DATE_PARAM, 										"date"}, //NON-NLS
		{ ResIDs.OPTION_LABEL_DATE_PARAM_DESC, 									"As-of label date"}, //NON-NLS
		{ ResIDs.OPTION_LABEL_DESCRIPTION_PARAM, 								"description"}, //NON-NLS
		{ ResIDs.OPTION_LABEL_DESCRIPTION_PARAM_DESC, 							"Label description"}, //NON-NLS
		{ ResIDs.OPTION_LABEL_FROZEN_PARAM_DESC, 								"frozen"}, //NON-NLS
		{ ResIDs.OPTION_LABEL_PROMOTION_PARAM, 									"promotion"}, //NON-NLS
		{ ResIDs.OPTION_LABEL_PROMOTION_PARAM_DESC, 							"Promotion state"}, //NON-NLS
		{ ResIDs.OPTION_LABEL_REVISION_PARAM_DESC, 								"Use as revision label"}, //NON-NLS				
		{ ResIDs.OPTION_LABEL_WORKFLOW_PARAM_DESC, 								"Use as build label"}, //NON-NLS						
		{ ResIDs.OPTION_MERGE_CONFLICT_PROMPT_PARAM_DESC,						"only prompt to save merge results when no merge conflicts"}, //NON-NLS							
		{ ResIDs.OPTION_MERGE_DRYRUN_PARAM_DESC,								"don't commit merge changes"}, //NON-NLS
		{ ResIDs.OPTION_MERGE_HOOK_PARAM,										"executable"}, //NON-NLS
		{ ResIDs.OPTION_MERGE_HOOK_PARAM_DESC,									"uses specfied merge tool"}, //NON-NLS
		{ ResIDs.OPTION_MERGE_NEVER_PROMPT_PARAM_DESC,							"always save merged changes"}, //NON-NLS
		{ ResIDs.OPTION_MERGE_ON_CHECKOUT_PARAM_DESC,							"merge files on checkout"}, //NON-NLS
		{ ResIDs.OPTION_NEEDINGCHECKIN_PARAM_DESC, 								"All files needing checkin"}, //NON-NLS
		{ ResIDs.OPTION_NEEDINGCHECKOUT_PARAM_DESC, 							"All files needing checkout"}, //NON-NLS
		{ ResIDs.OPTION_NELLOCK_PARAM_DESC, 		   							"Non-exclusively lock the file"}, //NON-NLS
		{ ResIDs.OPTION_NETMON_PARAM_DESC, 										"Net monitor"}, //NON-NLS
		{ ResIDs.OPTION_NEWLABEL_PARAM,											"label"}, //NON-NLS
		{ ResIDs.OPTION_NEWLABEL_PARAM_DESC, 									"New label name"}, //NON-NLS
		{ ResIDs.OPTION_NOLOGO_PARAM_DESC, 										"Suppress copyright message"}, //NON-NLS
		{ ResIDs.OPTION_PASSWORD_FILE_PARAM,									"filename"}, //NON-NLS
		{ ResIDs.OPTION_PASSWORD_FILE_PARAM_DESC, 								"Read password from a file"}, //NON-NLS
		{ ResIDs.OPTION_PERSONAL_CENTRAL_PARAM_DESC, 							"Use central repository for status"}, //NON-NLS
		{ ResIDs.OPTION_PERSONAL_LIST_PARAM_DESC, 								"List personal options and their current set values"}, //NON-NLS
		{ ResIDs.OPTION_PERSONAL_PERFOLDER_PARAM_DESC, 							"Store status on a per folder basis"}, //NON-NLS
		{ ResIDs.OPTION_PERSONAL_REPOSITORY_PARAM,								"path"}, //NON-NLS
		{ ResIDs.OPTION_PERSONAL_REPOSITORY_PARAM_DESC, 						"Path to use for the central repository"}, //NON-NLS
		{ ResIDs.OPTION_PROCESS_ACTIVE_PARAM_DESC, 								"the active process item"}, //NON-NLS
		{ ResIDs.OPTION_PROCESS_CR_PARAM, 										"path"}, //NON-NLS
		{ ResIDs.OPTION_PROCESS_CR_PARAM_DESC, 									"full path to the CR number to be used as a process item"}, //NON-NLS
		{ ResIDs.OPTION_PROCESS_MARK_PARAM_DESC,								"mark a CR fixed, Task finished, or Requirement complete"}, //NON-NLS
		{ ResIDs.OPTION_PROCESS_REQ_PARAM, 										"path"}, //NON-NLS
		{ ResIDs.OPTION_PROCESS_REQ_PARAM_DESC,	 								"full path to the Requirement number to be used as a process item"}, //NON-NLS
		{ ResIDs.OPTION_PROCESS_TASK_PARAM, 									"path"}, //NON-NLS
		{ ResIDs.OPTION_PROCESS_TASK_PARAM_DESC, 								"full path to the Task number to be used as a process item"}, //NON-NLS
		{ ResIDs.OPTION_PROJECT_DESCRIPTION_PARAM,								"description"}, //NON-NLS
		{ ResIDs.OPTION_PROJECT_DESCRIPTION_PARAM_DESC, 						"Project description"}, //NON-NLS
		{ ResIDs.OPTION_PROJECT_KEYWORD_PARAM, 									"filemask"}, //NON-NLS
		{ ResIDs.OPTION_PROJECT_KEYWORD_PARAM_DESC, 							"Set keyword expansion on the specified file extensions"}, //NON-NLS
		{ ResIDs.OPTION_PROJECT_KWFILE_PARAM, 									"filename"}, //NON-NLS
		{ ResIDs.OPTION_PROJECT_KWFILE_PARAM_DESC, 								"Specifies the filename containing the file extensions to be used for keyword expansion"}, //NON-NLS
		{ ResIDs.OPTION_PROJECT_NAME_PARAM, 									"projectname"}, //NON-NLS
		{ ResIDs.OPTION_PROJECT_NAME_PARAM_DESC, 								"Specifies the name for the project"}, //NON-NLS
		{ ResIDs.OPTION_PROJECT_PARAM,											"project"}, //NON-NLS
		{ ResIDs.OPTION_PROJECT_PARAM_DESC, 		           					"\"username:password@host:port/project/view/folder/\""}, //NON-NLS
		{ ResIDs.OPTION_PROJECT_ROOT_PARAM, 									"path"}, //NON-NLS
		{ ResIDs.OPTION_PROJECT_ROOT_PARAM_DESC, 								"Specifies root working directory for the project"}, //NON-NLS			
		{ ResIDs.OPTION_PROMPT_FOR_CI_ACTION_PARAM_DESC, 						"prompt user to confirm checkin when file status is Merge, Out of Date, or Unknown"}, //NON-NLS
		{ ResIDs.OPTION_PROMPT_FOR_CO_ACTION_PARAM_DESC, 						"prompt user to confirm checkout of modified files"}, //NON-NLS
		{ ResIDs.OPTION_PVCS_WHITE_PARAM_DESC, 									"Ignore leading and trailing whitespace"}, //NON-NLS
		{ ResIDs.OPTION_QUIET_PARAM_DESC, 										"Suppress progress reporting"}, //NON-NLS
		{ ResIDs.OPTION_READ_ONLY_PARAM_DESC, 									"Set file read-only after operation"}, //NON-NLS
		{ ResIDs.OPTION_READ_WRITE_PARAM_DESC, 									"Set file read-write after operation"}, //NON-NLS
		{ ResIDs.OPTION_REASON_FILE_PARAM, 										"filename"}, //NON-NLS
		{ ResIDs.OPTION_REASON_FILE_PARAM_DESC, 								"File containing reason for checkin"}, //NON-NLS
		{ ResIDs.OPTION_REASON_PARAM,											"reason"}, //NON-NLS
		{ ResIDs.OPTION_REASON_PARAM_DESC, 										"Reason for checkin"}, //NON-NLS
		{ ResIDs.OPTION_RECURSE_PARAM_DESC, 									"Apply to all sub folders"}, //NON-NLS
		{ ResIDs.OPTION_ROOT_PATH_PARAM, 										"directory"}, //NON-NLS
		{ ResIDs.OPTION_ROOT_PATH_PARAM_DESC, 									"Override the view's working directory"}, //NON-NLS
		{ ResIDs.OPTION_SENDCONTENTS_PARAM_DESC, 								"Send file contents rather than MD5 checksum"}, //NON-NLS
		{ ResIDs.OPTION_SERVER_MODE_PARAM_DESC, 								"Set server mode to lock, lock exclusively, or unlock"}, //NON-NLS
		{ ResIDs.OPTION_SERVER_SPEC_PARAM, 										"server"}, //NON-NLS
		{ ResIDs.OPTION_SERVER_SPEC_PARAM_DESC, 								"\"username:password@host:port\""}, //NON-NLS
		{ ResIDs.OPTION_SHORT_LIST_PARAM_DESC, 									"short listing format"}, //NON-NLS
		
		{ ResIDs.OPTION_SHOWSUBFOLDERS_PARAM_DESC, 								"Include StarTeam child folders in listing"}, //NON-NLS
		{ ResIDs.OPTION_SRC_TGT_ENCODING_PARAM,							        "encoding"}, //NON-NLS
		{ ResIDs.OPTION_SRC_TGT_ENCODING_PARAM_DESC,				            "Encoding to use for the source and target files"}, //NON-NLS
		{ ResIDs.OPTION_STATUS_FILTER_PARAM_DESC, 								"Status filter: e.g. \"CM\" would apply command only to\n                     files with status \"Current\" or \"Modified\".\n                     M=Modified, C=Current, O=Out-of-Date, N=Not-in-View,\n                     I=Missing, G=Merge, U=Unknown"}, //NON-NLS
		{ ResIDs.OPTION_STATUSFILTER_PARAM,										"filter"}, //NON-NLS							
		{ ResIDs.OPTION_STOP_ON_ERROR_PARAM_DESC, 								"Halt execution after first error, default is to keep running"}, //NON-NLS
		{ ResIDs.OPTION_TAB_CONVERT_PARAM,										"number"}, //NON-NLS		
		{ ResIDs.OPTION_TAB_CONVERT_PARAM_DESC, 								"Specify tabs stops"}, //NON-NLS
		{ ResIDs.OPTION_TIMESTAMP_PARAM_DESC, 									"Set file time stamp to checkout time"}, //NON-NLS
		{ ResIDs.OPTION_TIMING_PARAM_DESC, 										"Time operation"}, //NON-NLS
		{ ResIDs.OPTION_UNIXDIFF_WHITE_PARAM_DESC, 								"Ignore trailing whitespace, treat all other runs of w.s. as equivalent"}, //NON-NLS		
		{ ResIDs.OPTION_UNLOCK_PARAM_DESC, 	  									"Unlock the file"}, //NON-NLS		
		{ ResIDs.OPTION_USAGE_ARG_FMT, 											"{0}{1} {2} : {3}"}, //NON-NLS
		{ ResIDs.OPTION_USAGE_FMT, 									            "{0}{1} : {2}"}, //NON-NLS
		{ ResIDs.OPTION_VERBOSE_PARAM_DESC, 									"verbose output"}, //NON-NLS
		{ ResIDs.OPTION_VERSION_DATE_PARAM,										"date"}, //NON-NLS
		{ ResIDs.OPTION_VERSION_DATE_PARAM_DESC, 								"As-of version date"}, //NON-NLS
		{ ResIDs.OPTION_VERSION_LABEL_PARAM,									"label"}, //NON-NLS
		{ ResIDs.OPTION_VERSION_LABEL_PARAM_DESC, 								"Version label"}, //NON-NLS
		{ ResIDs.OPTION_VERSION_NUMBER_PARAM,									"number"}, //NON-NLS
		{ ResIDs.OPTION_VERSION_NUMBER_PARAM_DESC, 								"Version number"}, //NON-NLS
		{ ResIDs.OPTION_VIEW_BRANCHALL_PARAM_DESC, 								"Permit items to branch.  All items initially branched."}, //NON-NLS
		{ ResIDs.OPTION_VIEW_BRANCHNONE_PARAM_DESC, 							"Permit items to branch.  No items initially branched."}, //NON-NLS
		{ ResIDs.OPTION_VIEW_DERIVE_PARAM_DESC, 								"Derive view from parent view"}, //NON-NLS
		{ ResIDs.OPTION_VIEW_DESCRIPTION_PARAM,									"description"}, //NON-NLS
		{ ResIDs.OPTION_VIEW_DESCRIPTION_PARAM_DESC, 							"View description"}, //NON-NLS
		{ ResIDs.OPTION_VIEW_NAME_PARAM, 										"viewname"}, //NON-NLS
		{ ResIDs.OPTION_VIEW_NAME_PARAM_DESC, 									"Specifies the name for the view"}, //NON-NLS
		{ ResIDs.OPTION_VIEW_PROMOTIONSTATE_PARAM,								"promotion state"}, //NON-NLS
		{ ResIDs.OPTION_VIEW_PROMOTIONSTATE_PARAM_DESC, 						"Specifies view configuration promotion state"}, //NON-NLS
		{ ResIDs.OPTION_VIEW_READONLY_PARAM_DESC, 								"Read-Only View"}, //NON-NLS
		{ ResIDs.OPTION_VIEW_ROOT_PARAM,										"path"}, //NON-NLS
		{ ResIDs.OPTION_VIEW_ROOT_PARAM_DESC, 									"Specifies root working directory for the view"}, //NON-NLS
		{ ResIDs.OPTION_VIEWDATE_PARAM, 			  							"date"}, //NON-NLS
		{ ResIDs.OPTION_VIEWDATE_PARAM_DESC, 				           		    "Specifies view configuration date"}, //NON-NLS		
		{ ResIDs.OPTION_VIEWLABEL_PARAM, 					   					"label"}, //NON-NLS
		{ ResIDs.OPTION_VIEWLABEL_PARAM_DESC, 								    "Specifies view configuration label"}, //NON-NLS
		
		{ ResIDs.PERSONAL_OPTIONS_CENTRAL_REPOSITORY,							"Central Repository"}, //NON-NLS	
		{ ResIDs.PERSONAL_OPTIONS_CENTRAL_REPOSITORY_MSG,						"Central repository: {0}"}, //NON-NLS	
		{ ResIDs.PERSONAL_OPTIONS_DESCRIPTION,									"set personal options command"}, //NON-NLS	
		{ ResIDs.PERSONAL_OPTIONS_NO_OPTIONS_SPECIFIED_ERROR_MSG,				"No options specified"}, //NON-NLS	
		{ ResIDs.PERSONAL_OPTIONS_PER_FOLDER,									"Per Folder"}, //NON-NLS	
		{ ResIDs.PERSONAL_OPTIONS_REPOSITORY_SET_MSG,							"Central repository set: {0}"}, //NON-NLS	
		{ ResIDs.PERSONAL_OPTIONS_STATUS_METHOD_MSG,							"Status method: {0}"}, //NON-NLS	
		{ ResIDs.PERSONAL_OPTIONS_STATUS_SET_CENTRAL_MSG,						"Status method set: Central Repository"}, //NON-NLS				
		{ ResIDs.PERSONAL_OPTIONS_STATUS_SET_FOLDER_MSG,						"Status method set: Per Folder"}, //NON-NLS		
		
		{ ResIDs.PROCESS_ITEM_BAD_CR_STATE_ERROR_MSG,							"The process item: CR is not in the right state.   Check the project properties for valid states"}, //NON-NLS
		{ ResIDs.PROCESS_ITEM_BAD_REQUIREMENT_STATE_ERROR_MSG,					"The process item: Requirement is not in the right state.  Check the project properties for valid states"}, //NON-NLS
		{ ResIDs.PROCESS_ITEM_BAD_TASK_STATE_ERROR_MSG,							"The process item: Task is not in the right state.  Check the project properties for valid states"}, //NON-NLS
		{ ResIDs.PROCESS_ITEM_CHANGE_REQUEST_DISPLAY,							"Change Request"}, //NON-NLS
		{ ResIDs.PROCESS_ITEM_CHANGE_REQUEST_ITEM_DISPLAY,						"Change Request {0}"}, //NON-NLS
		{ ResIDs.PROCESS_ITEM_INVALID_PROCESS_ITEM_ERROR_MSG,					"Not a valid Process Item type: {0}"}, //NON-NLS
		{ ResIDs.PROCESS_ITEM_INVALID_PROCESS_ITEM_TYPE_ERROR_MSG,				"Invalid process item type: {0}"}, //NON-NLS
		{ ResIDs.PROCESS_ITEM_LOCKED_BY_USER_ERROR_MSG,							"The process item is currently locked by another user"}, //NON-NLS
		{ ResIDs.PROCESS_ITEM_REQUIREMENT_DISPLAY,								"Requirement"}, //NON-NLS
		{ ResIDs.PROCESS_ITEM_REQUIREMENT_ITEM_DISPLAY,							"Requirement {0}"}, //NON-NLS
		{ ResIDs.PROCESS_ITEM_TASK_ITEM_DISPLAY,								"Task {0}"}, //NON-NLS		
				
		{ ResIDs.PROJECT_ADDED_MSG, 											"{0}: added"}, //NON-NLS		
		
		{ ResIDs.REMOVE_FILES_DESCRIPTION,			 							"remove files"}, //NON-NLS
		{ ResIDs.REMOVE_FILES_REMOVED_MSG, 										"{0}: removed"}, //NON-NLS
		
		{ ResIDs.SERVER_MODE_DESCRIPTION, 			 							"set server mode to lock/lock exlusively/unlock"}, //NON-NLS
		{ ResIDs.SERVER_MODE_EXLOCKED_MSG, 										"Server mode is now: locked exclusively"}, //NON-NLS
		{ ResIDs.SERVER_MODE_LOCKED_MSG, 										"Server mode is now: locked"}, //NON-NLS
		{ ResIDs.SERVER_MODE_UNLOCKED_MSG, 										"Server mode is now: unlocked"}, //NON-NLS
		{ ResIDs.SERVER_MODE_EXLOCK_UNSUPPORTED_ERROR_MSG, 						"This server cannot be locked exclusively"}, //NON-NLS

		{ ResIDs.SET_DESCRIPTION_DESCRIPTION,									"set file description"}, //NON-NLS
		{ ResIDs.SET_DESCRIPTION_SET_MSG,										"{0}: description set"}, //NON-NLS		
		
		{ ResIDs.STCMD_UNCAUGHT_ERROR_MSG, 										"Error:{0}"}, //NON-NLS								
		{ ResIDs.TIME_OPTION_VALID_DATE_TIME_MSG,								"Valid Date and Time Formats:"}, //NON-NLS		
		
		{ ResIDs.UNABLE_TO_CONNECT_ERROR_MSG,  									"Unable to connect to server: {0} on port: {1}"}, //NON-NLS
		
		{ ResIDs.UPDATE_STATUS_DESCRIPTION,					                    "update file status"}, //NON-NLS
		
		{ ResIDs.UPDATE_STATUS_UPDATED_MESSAGE, 	                            "{0}: status is {1} (was {2})"}, //NON-NLS
		
		{ ResIDs.USAGE_CMD_HELP_MSG, 											"  {0} {1} -? - Show usage for {2}"}, //NON-NLS
		{ ResIDs.USAGE_HELP_MSG, 												"  {0} -? - Show this usage message"}, //NON-NLS
		{ ResIDs.USAGE_VERSION_INFO_MSG, 										" Usage for StarTeam {0} Command Line Interface"}
	};		
}
