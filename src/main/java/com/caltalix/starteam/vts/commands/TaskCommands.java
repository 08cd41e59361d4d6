/*
 * Task command codes as int constants, each paired with a String constant holding that constant's
 * own identifier text, so a code can be shown by its name. Command codes run from 10402 to 10411.
 * The values 0, 1, 2 and 102 have names that mark them as parameters of the command they prefix,
 * not commands.
 */
package com.caltalix.starteam.vts.commands;

public final class TaskCommands {
	/******************************************************************************
	 * PUBLIC VTS PROTOCOL COMMANDS
	 *
	 ******************************************************************************/
	public static final int TASK_CMD_GET_WORKRECS = 10402;
	/**
	 * Each _NAME string matches the identifier of the int constant just above it, so a renamed
	 * constant needs its string changed too.
	 */
	public static final String TASK_CMD_GET_WORKRECS_NAME = "TASK_CMD_GET_WORKRECS";

	public static final int TASK_CMD_ADD_WORKREC = 10403;
	public static final String TASK_CMD_ADD_WORKREC_NAME = "TASK_CMD_ADD_WORKREC";

	public static final int TASK_CMD_UPDATE_WORKREC = 10404;
	public static final String TASK_CMD_UPDATE_WORKREC_NAME = "TASK_CMD_UPDATE_WORKREC";

	public static final int TASK_CMD_DELETE_WORKREC = 10405;
	public static final String TASK_CMD_DELETE_WORKREC_NAME = "TASK_CMD_DELETE_WORKREC";

	/**
	 * The numbering skips from 10405 to 10408 here.
	 */
	public static final int TASK_CMD_DELETE_TASK_PREDECESSOR = 10408;
	public static final String TASK_CMD_DELETE_TASK_PREDECESSOR_NAME = "TASK_CMD_DELETE_TASK_PREDECESSOR";

	public static final int TASK_CMD_GET_TASK_DEPENDENCIES = 10409;
	public static final String TASK_CMD_GET_TASK_DEPENDENCIES_NAME = "TASK_CMD_GET_TASK_DEPENDENCIES";

	/**
	 * PREDECESSORS (0) and SUCCESSORS (1) reuse the same values as the WORK_COMMAND constants
	 * below. A plain int cannot show which set a given 0 or 1 belongs to.
	 */
	public static final int TASK_CMD_GET_TASK_PARAM_PREDECESSORS = 0x00000000;
	public static final String TASK_CMD_GET_TASK_PARAM_PREDECESSORS_NAME = "TASK_CMD_GET_TASK_PARAM_PREDECESSORS";

	public static final int TASK_CMD_GET_TASK_PARAM_SUCCESSORS = 0x00000001;
	public static final String TASK_CMD_GET_TASK_PARAM_SUCCESSORS_NAME = "TASK_CMD_GET_TASK_PARAM_SUCCESSORS";

	public static final int TASK_CMD_ADD_TASK_PREDECESSOR = 10410;
	public static final String TASK_CMD_ADD_TASK_PREDECESSOR_NAME = "TASK_CMD_ADD_TASK_PREDECESSOR";

	public static final int TASK_CMD_UPDATE_TASK_PREDECESSOR = 10411;
	public static final String TASK_CMD_UPDATE_TASK_PREDECESSOR_NAME = "TASK_CMD_UPDATE_TASK_PREDECESSOR";

	/**
	 * 102 lies far below the 104xx command range, so it never equals any task command code in this
	 * class.
	 */
	public static final int TASK_CMD_UPDATE_PARAM_WORK_UPDATE = 102;
	public static final String TASK_CMD_UPDATE_PARAM_WORK_UPDATE_NAME = "TASK_CMD_UPDATE_PARAM_WORK_UPDATE";

	/**
	 * ADD, UPDATE and DELETE take 0, 1 and 2 in that order, so renumbering them changes what each
	 * number means to any code that reads it.
	 */
	public static final int TASK_CMD_UPDATE_PARAM_WORK_COMMAND_ADD = 0x00000000;
	public static final String TASK_CMD_UPDATE_PARAM_WORK_COMMAND_ADD_NAME = "TASK_CMD_UPDATE_PARAM_WORK_COMMAND_ADD";

	public static final int TASK_CMD_UPDATE_PARAM_WORK_COMMAND_UPDATE = 0x00000001;
	public static final String TASK_CMD_UPDATE_PARAM_WORK_COMMAND_UPDATE_NAME = "TASK_CMD_UPDATE_PARAM_WORK_COMMAND_UPDATE";

	public static final int TASK_CMD_UPDATE_PARAM_WORK_COMMAND_DELETE = 0x00000002;
	public static final String TASK_CMD_UPDATE_PARAM_WORK_COMMAND_DELETE_NAME = "TASK_CMD_UPDATE_PARAM_WORK_COMMAND_DELETE";
}
