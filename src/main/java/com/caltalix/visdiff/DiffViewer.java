package com.caltalix.visdiff;

import com.caltalix.diff.ParsedCharSequence;

import java.awt.Color;
import java.beans.PropertyChangeListener;

import javax.swing.BoundedRangeModel;
import javax.swing.text.BadLocationException;

/**
*
* <code>DiffViewer</code> basically defines a read-only document editor,
* plus some extra services needed to implement some of the "parallelism"
* in the UI somewhat abstractly.
** 
*/
interface DiffViewer
{

	/**
	 * Property name fired by setSelectionPresent; listeners added through
	 * addPropertyChangeListener should compare event names against this constant.
	 */
	public static final String SELECTION_PRESENT_PROPERTY =
	"selectionPresent";

	/**
	 * Diff type keys for setDiffColor. These are not the DiffedDocument INDEX_ values: there is no
	 * missing type here, so moved is 4 here but 5 there.
	 */
	static final int DIFFTYPE_UNCHANGED = 0;
	static final int DIFFTYPE_ADDED = 1;
	static final int DIFFTYPE_DELETED = 2;
	static final int DIFFTYPE_MODIFIED = 3;
	/**
	 * Differs from DiffedDocument.INDEX_MOVED_LINES (5), so the two sets of constants cannot be
	 * used in place of each other.
	 */
	static final int DIFFTYPE_MOVED = 4;

	/**
	* Sets the ParsedCharSequence for this viewer.
	*/
	void setSequence(ParsedCharSequence seq);

	/**
	* Gets the ParsedCharSequence for this viewer
	*/
	ParsedCharSequence getSequence();

	/**
	* Sets the Document for this viewer.
	*/
	void setDocument(DiffedDocument doc);

	/**
	* Gets the Document for this viewer.
	*/
	DiffedDocument getDocument();

	/**
	* Gets the title for this viewer
	*/
	String getTitle();

	/**
	* Sets the title for this viewer
	*/
	void setTitle(String title);
	
	/**
	* Gets the current line
	*/
	int getCurrentLine();
	
	/**
	* Gets the local index of the first changed line after the given vertical
	* (wrapper) offset.
	*/
	int getDiffAfter(int offset);

	/**
	* Gets the local index of the first changed line before the given vertical
	* (wrapper) offset.
	*/
	int getDiffBefore(int offset);

	/**
	* Gets the local index of the first matching line after the given vertical
	* (wrapper) offset.
	*/
	int getMatchAfter(int offset);

	/**
	* Gets the local index of the first matching line before the given vertical
	* (wrapper) offset.
	*/
	int getMatchBefore(int offset);
	
	/**
	* Return true if line numbering is currently visible.
	*/
	boolean isNumberingVisible();
	
	/**
	* Turn on or off the line numbering shown in the UI
	*/
	void setNumberingVisible(boolean visible);
	
	/**
	* Gets the BoundedRangeModel for vertical scrolling.
	*/
	BoundedRangeModel getVerticalScrollModel();
	
	/**
	* Gets the BoundedRangeModel for horizontal scrolling.
	* If the viewer employs word-wrapping instead of horizontal scrolling,
	* then this function can return null.
	* <b>Caution:</b> Users of the BoundedRangeModel must not modify it
	* directly, because they are not guaranteed to know the wrapper offset
	* corresponding to particular horizontal offsets.
	*/
	BoundedRangeModel getHorizontalScrollModel();
	
	/**
	* Sets the caret position, scrolling as necessary to make the caret
	* visible.
	*/
	void setCaretPosition(int offset);

	/**
	* Returns true if a selection is present.
	*/
	boolean isSelectionPresent();

	/**
	* Sets whether a selection is present.  This is a bit of a hack at this point,
	* because the viewer doesn't really know whether a selection exists unless
	* selection is handled by the DiffView.  Thus it is possible for the state of
	* the viewer not to reflect the real state of having a selection or not.  In any
	* case this method throws a "PropertyChange" when called in order to notify
	* objects that care about selection that it is either present or not in this
	* viewer.  The purpose of this is to provide a way to disable UI elements that
	* depend on a selection if there is no selection present.
	*/
	void setSelectionPresent(boolean flag);

	/**
	* Listen for property changes
	*/
	void addPropertyChangeListener(PropertyChangeListener propchanlis);

	/**
	* Stop listening for property changes
	*/
	void removePropertyChangeListener(PropertyChangeListener propchanlis);

	/**
	* Attempt to find a string of text using the given case-sensitivity
	* constraint and current scrolling/position.  If not found from the
	* current position, the start of the document is searched.
	* @return true if found, false if not found.  Note that it is not
	* considered an error if the search string is not found.
	*/
	boolean find(String what, boolean matchCase, boolean wrapAround);

	/**
	* This method, when called, will perform the indicated editor action.
	*/
	void fireEditorAction(String actionCmd);

	/**
	* This method, when called, will set the current line to the indicated
	* line.  If the line is longer than the viewable window, it should
	* attempt to center the caret and move the window as little as possible.
	*/
	void setCurrentLine(int lineIdx) throws BadLocationException;
	
	/**
	* Sets the color for a given diff type.
	*/
	void setDiffColor(int diffType, Color c);

	/**
	* Sets the tab size for this viewer
	*/
	void setTabSize(int tabCt);


}
