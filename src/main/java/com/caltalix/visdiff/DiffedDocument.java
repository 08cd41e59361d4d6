package com.caltalix.visdiff;

import javax.swing.text.Document;

/**
*
* A document that knows about the context of the diffing operation.
* That is, it is intended that diffed text be inserted into this document
* and line types be set to keep track of the type of each line and the line
* numbers of each type of line.  The purpose of this document is to provide
* services that are useful for presenting diffed text in a user interface.
** 
*/
interface DiffedDocument extends Document
{
	//attribute keys for line types
	static final String UNCHANGED_LINES = "same";
	/**
	 * Values passed to setLineType. The INDEX_ constants below follow the same order.
	 */
	static final String ADDED_LINES = "add";
	static final String DELETED_LINES = "del";
	static final String REPLACED_LINES = "repl";
	static final String MISSING_LINES = "miss";
	static final String MOVED_LINES = "move";

	//index keys for line types
	static final int INDEX_UNCHANGED_LINES = 0;
	/**
	 * Values returned by getTypeAtOffset. The nth INDEX_ value corresponds to the nth string key
	 * above, for example INDEX_MISSING_LINES (4) and "miss".
	 */
	static final int INDEX_ADDED_LINES = 1;
	static final int INDEX_DELETED_LINES = 2;
	static final int INDEX_REPLACED_LINES = 3;
	static final int INDEX_MISSING_LINES = 4;
	static final int INDEX_MOVED_LINES = 5;

	/**
	* Set the current TYPE for lines subsequently inserted.  This should
	* be called before inserting a line (or a block of lines) whose type
	* is known.
	* @param type type of lines subsequently inserted, per
	* the string definitions above.
	*/
	public void setLineType(String type);

	/**
	* Gets the line type for the passed offset.  This will return one of
	* the indexes above.
	*/
	public int getTypeAtOffset(int offset);

	/**
	* Gets the line index for the passed offset, local to its type.
	* E.g., If there are 4 added lines and 5 deleted lines and the
	* passed offset's type is deleted and its index is 3, 2 is returned.
	*/
	public int getLocalLineAtOffset(int offset);

	/**
	* Gets the line count for master lines (unchanged + moved).
	*/
	public int getMasterLineCount();

	/**
	* Gets the changed/added/missing/etc. line count
	*/
	public int getLocalLineCount();

	/**
	* Gets the index of the first changed line after the given offset.
	*/
	public int getDiffAfter(int offset);

	/**
	* Gets the index of the first changed line before the given offset.
	*/
	public int getDiffBefore(int offset);

	/**
	* Gets the index of the first matching line after the given offset.
	*/
	public int getMatchAfter(int offset);

	/**
	* Gets the index of the first matching line before the given offset.
	*/
	public int getMatchBefore(int offset);
}
