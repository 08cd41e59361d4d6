package com.caltalix.visdiff;

import com.caltalix.diff.ParsedCharSequence;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.BoundedRangeModel;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Segment;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

/**
 * This is the default implementation of the DiffViewer component
 */
class DefaultDiffViewer
    extends JPanel
    implements DiffViewer
{
    /** Used to store the input char sequence */
    private ParsedCharSequence m_charSequence = null;

    /** Preserve the diff model information */
    protected DiffedDocument   m_doc          = null;

    /** The text display area */
    protected JEditorPane   m_pane       = null;

    /** The area that holds the text display */
    private JScrollPane     m_scrollPane = null;

    /** The current title for this widget */
    private String          m_title      = "...";

    /** The label widget for the title */
    private JLabel          m_titleLabel = null;

    /** The line-number column for display */
    private JEditorPane     m_lineNumbers = null;

    /** A flag that indicates if the line numbers are shown */
    private boolean         m_showLineNumbers = true;

    /** A handle to all of the commands */
    private Hashtable       m_editorCommands;

	/** Whether text is currently selected */
	private boolean m_selectionPresent = false;

	/** Notifies listeners of property changes */
	PropertyChangeSupport m_propSupport = null;
	
    /**
     * @param  fontName Fontname to be checked
     * @return boolean Is the font supported?
     * @see    java.awt.Frame
     * @see    java.awt.Toolkit
     */
    private boolean isSupportedFont(String fontName)
    {
        // The frame is created only to reach the AWT toolkit, whose font list is used for the
        // lookup.
        Frame frame = new Frame();
        String fontList[] = frame.getToolkit().getFontList();

        // The comparison is exact and case-sensitive, so a name differing only in case counts as
        // unsupported.
        for (int i = 0; i < fontList.length; i++)
        {
            if (fontName.equals(fontList[i]))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Creates the pane that renders only the line numbers.
     *
     * @see    JEditorPane
     */
    private JEditorPane makeLineNumbers()
    {
        JEditorPane       numbers = new JEditorPane();
        DiffEditorKit kit     = new DiffEditorKit();

        // The kit is registered for the custom type before that type is selected, so the pane
        // installs this kit and not a default one.
        numbers.setEditorKitForContentType("text/x-diff", kit);
        numbers.setContentType("text/x-diff");
        numbers.setBackground(Color.white);
        numbers.setEditable(false);

        // This pane has its own kit and therefore its own DiffContext, so the number-only flag
        // affects only the line-number views and not the text pane.
        DiffContext ctx = kit.getStylePreferences();

        ctx.setNumberOnly(true);

        return numbers;
    }

    /**
     * Use this method to insert the handle to the text stream.
     *
     * @param  newSequence The parsed text.
     */
    public void setSequence(ParsedCharSequence newSequence)
    {
        m_charSequence = newSequence;
    }

    /**
     * Use this method to get the parsed text.
     *
     * @return ParsedCharSequence The parsed text.
     */
    public ParsedCharSequence getSequence()
    {
        return m_charSequence;
    }

    /**
     * Use this method to supply the diffed document.
     *
     * @param doc The document to use.
     */
    public void setDocument(DiffedDocument doc)
    {
        m_doc = doc;
        // Both panes show the same document, so the line numbers stay in step with the text lines.
        m_pane.setDocument(m_doc);
        m_lineNumbers.setDocument(m_doc);
    }

    /**
     * Use this method to request the diffed document.
     *
     * @return DiffedDocument The document being vied.
     */
    public DiffedDocument getDocument()
    {
        return m_doc;
    }

    /**
     * Use this method to get the title at the top of the viewer.
     *
     * @return The title.
     */
    public String getTitle()
    {
        return m_title;
    }

    /**
     * Use this method to set the title at the top of the viewer.
     *
     * @param title The new title.
     */
    public void setTitle(String title)
    {
        m_title = title;

        // The label is created on the first call; later calls only change its text.
        if (m_titleLabel == null)
        {
            m_titleLabel = new JLabel();
            add(m_titleLabel, BorderLayout.NORTH);
        }

        m_titleLabel.setText(m_title);

        // Revalidate so the layout picks up the new label and its text width.
        revalidate();
    }

    /**
     * Answers if the line numbers are displayed.
     *
     * @return boolean Are line numbers visible?
     */
    public boolean isNumberingVisible()
    {
        return m_showLineNumbers;
    }

    /**
     * Use this method to determine whether the line numbers should
     * be included in the display.
     *
     * @param on If true numbers are displayed otherwise they are not.
     */
    public void setNumberingVisible(boolean on)
    {
        m_showLineNumbers = on;

        if (m_showLineNumbers)
        {
            // The line-number pane is kept while hidden and is reattached as the row header when
            // numbering is turned back on.
            m_scrollPane.setRowHeaderView(m_lineNumbers);
        }
        else
        {
            m_scrollPane.setRowHeaderView(null);
        }
    }

    // The following two methods delegate the scroll increments to the
    // text pane.
    public int getScrollableUnitIncrement(Rectangle visibleRect,
                                          int orientation,
                                          int direction)
    {
        return m_pane.getScrollableUnitIncrement(visibleRect, orientation,
                                                 direction);
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect,
                                           int orientation,
                                           int direction)
    {
        return m_pane.getScrollableBlockIncrement(visibleRect, orientation,
                                                  direction);
    }

    /**
     * Returns the model of the vertical scroll bar.
     *
     * @see BoundedRangeModel
     */
    public BoundedRangeModel getVerticalScrollModel()
    {
        return m_scrollPane.getVerticalScrollBar().getModel();
    }

    /**
     * Returns the model of the horizontal scroll bar.
     *
     * @see BoundedRangeModel
     */
    public BoundedRangeModel getHorizontalScrollModel()
    {
        return m_scrollPane.getHorizontalScrollBar().getModel();
    }

    /**
     * Returns the top visible line, the line at the top of the
     * scrolling viewport.
     *
     * @return The line number (0 to <em>n</em>).
     */
    public int getCurrentLine()
    {
        // The view position is the top-left corner of the visible area in pane coordinates. The
        // character offset found there is turned into a line index.
        Point pt = m_scrollPane.getViewport().getViewPosition();
        int   pos = m_pane.viewToModel(pt);
        Element rootElement = m_doc.getDefaultRootElement();

        return rootElement.getElementIndex(pos);
    }

    /**
     * Scrolls the viewport so that the given line is the top
     * visible line.
     *
     * @param  line The new top line number.
     * @see DiffedDocument
     * @see Document
     * @see #getCurrentLine
     */
    public void setCurrentLine(int line)
        throws BadLocationException
    {
        // The line must be within 0 to line count minus 1. Otherwise getElement gives null and the
        // next step throws.
        Element rootElement = m_doc.getDefaultRootElement();
        Element lineElement = rootElement.getElement(line);
        Rectangle topRectangle = m_pane.modelToView(lineElement.getStartOffset());
        Point     topPoint     = topRectangle.getLocation();

        m_scrollPane.getViewport().setViewPosition(topPoint);
    }

    /**
     * Find the nearest line containing a diff after the given line.
     *
     * @param line The line number (0 to <em>n</em>).
     * @return The line number of a diffed block.
     */
    public int getDiffAfter(int line)
    {
        Element rootElement = m_doc.getDefaultRootElement();
        Element lineElement = rootElement.getElement(line);
        int start = lineElement.getStartOffset();
        // The document searches by character offset, so the line is turned into its start offset
        // and the result back into a line. The document answers 0 when nothing is found, which
        // comes back here as line 0.
        int next = m_doc.getDiffAfter(start);

        return rootElement.getElementIndex(next);
    }

    /**
     * Find the nearest line containing a diff before the given line.
     *
     * @param line The line number (0 to <em>n</em>).
     * @return The line number of a difed block.
     */
    public int getDiffBefore(int line)
    {
        Element rootElement = m_doc.getDefaultRootElement();
        Element lineElement = rootElement.getElement(line);
        int start = lineElement.getStartOffset();
        int next = m_doc.getDiffBefore(start);

        return rootElement.getElementIndex(next);
    }

    /**
     * Find the nearest line containing a match after the given line.
     *
     * @param line The line number (0 to <em>n</em>).
     * @return The line number of a matched block.
     */
    public int getMatchAfter(int line)
    {
        Element rootElement = m_doc.getDefaultRootElement();
        Element lineElement = rootElement.getElement(line);
        int start = lineElement.getStartOffset();
        int next = m_doc.getMatchAfter(start);

        return rootElement.getElementIndex(next);
    }

    /**
     * Find the nearest line containing a match before the given line.
     *
     * @param line The line number (0 to <em>n</em>).
     * @return The line number of a matched block.
     */
    public int getMatchBefore(int line)
    {
        Element rootElement = m_doc.getDefaultRootElement();
        Element lineElement = rootElement.getElement(line);
        int start = lineElement.getStartOffset();
        int next = m_doc.getMatchBefore(start);

        return rootElement.getElementIndex(next);
    }

    /**
     * Use this method to set the number of spaces a tab is wide.
     *
     * @param size The number of spaces to use for tab stops.
     */
    public void setTabSize(int size)
    {
        getEditorKit().getStylePreferences().setTabSize(size);
    }

    /**
     * @param  foreground The new color for the diffType
     */
    public void setDiffColor(int diffType, Color foreground)
    {
        // Codes are mapped to style names. Codes not listed are ignored silently.
        switch (diffType)
        {
        default:
            break;

        case DIFFTYPE_UNCHANGED:
            setPaneColors("same", foreground);
            break;

        case DIFFTYPE_ADDED:
            setPaneColors("add", foreground);
            break;

        case DIFFTYPE_DELETED:
            setPaneColors("del", foreground);
            break;

        case DIFFTYPE_MODIFIED:
            setPaneColors("repl", foreground);
            break;

        case DIFFTYPE_MOVED:
            setPaneColors("move", foreground);
            break;
        }
    }

    /**
     * @param  tType The name of the style to change
     * @param  foreground The new foreground color of the style
     */
    private void setPaneColors(String tType, Color foreground)
    {
        DiffContext ctx  = getEditorKit().getStylePreferences();
        // A null style means the name is unknown to this context, and that pane is left unchanged.
        Style  style = ctx.getStyle(tType);

        if (style != null)
        {
            StyleConstants.setForeground(style, foreground);
            // Cached colours are dropped so the next paint reads the new foreground from the
            // style.
            ctx.hackPurge();
        }

        // The line-number pane has its own kit and context, so the same change is applied there
        // too.
        DiffEditorKit kit = (DiffEditorKit) m_lineNumbers.getEditorKit();
        DiffContext   ctx2  = kit.getStylePreferences();
        Style  style2 = ctx2.getStyle(tType);

        if (style2 != null)
        {
            StyleConstants.setForeground(style2, foreground);
            ctx2.hackPurge();
        }
    }

    /**
     * Finds the next line with the given target text.
     *
     * @param target The text to search for.
     * @param matchCase If true, case matches, other case is ignored.
     * @param wrap Not used by this implementation.
     * @return If true, match found, otherwise no match found.
     */
    public boolean find(String target, boolean matchCase, boolean wrap)
    {
        boolean found    = false;
        // Without matchCase, both the key and each line are lowercased, giving a case-insensitive
        // comparison.
        String  key      = matchCase ? target : target.toLowerCase();
        Document document = getDocument();

        if (document != null)
        {
            Element rootElement = document.getDefaultRootElement();
            int lineCount = rootElement.getElementCount();
            int start = -1;

            int      pos      = m_pane.getCaretPosition();

            if (pos < 0)
            {
                pos = 0;
            }
            else
            {
                // The search begins one character past the caret, so a repeated find moves beyond
                // the current caret position.
                ++pos;
            }

            int iline = rootElement.getElementIndex(pos);
            Element  ecurr    = rootElement.getElement(iline);

            // From here on, pos is a column within the first searched line. Every later line is
            // searched from column 0.
            pos -= ecurr.getStartOffset();

            for (int i = iline; i < lineCount; i++)
            {
                ecurr    = rootElement.getElement(i);

                int estart = ecurr.getStartOffset();
                int eend = ecurr.getEndOffset();
                Segment segment = new Segment();

                try
                {
                    // The line's range includes its trailing newline.
                    document.getText(estart, eend - estart, segment);
                }
                catch (BadLocationException ex)
                {
                    // A bad location ends the search and counts as not found.
                    break;
                }

                String text = segment.toString();

                if (!matchCase)
                {
                    text = text.toLowerCase();
                }

                start = text.indexOf(key, pos);

                if (start >= 0)
                {
                    found = true;
                    start += estart;

                    break;
                }

                // The search stops at the last line and never wraps. When nothing is found the
                // caret is left where it was.
                pos = 0;
            }

            if (found)
            {
                // Setting and then moving the caret selects the match, from start to start plus
                // the target length.
                m_pane.setCaretPosition(start);
                m_pane.moveCaretPosition(start + target.length());
            }
        }

        return found;
    }

    /**
     * @param  command value provides the name of the method to invoke
     *
     * @throws IllegalArgumentException invalid command name
     */
    public void fireEditorAction(String command)
    {
        Hashtable list = getCommandList();
        // Actions are looked up by their Action.NAME, taken from the table built from the kit at
        // construction.
        Action    a   = (Action) list.get(command);

        if (a != null)
        {
            // The text pane is passed as the event source, so text actions operate on it.
            a.actionPerformed(new ActionEvent(m_pane, ActionEvent.ACTION_PERFORMED, (String) a.getValue(Action.NAME)));
        }
        else
        {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Returns the editor kit of the text pane.
     * @see    JEditorPane
     */
    private DiffEditorKit getEditorKit()
    {
        return (DiffEditorKit) m_pane.getEditorKit();
    }

    /**
     * Builds a new table of the kit's actions, keyed by action name.
     */
    private Hashtable buildCommandList(DiffEditorKit kit)
    {
        Hashtable retValue = new Hashtable();
        Action[]  actions   = kit.getActions();

        for (int i = 0; i < actions.length; i++)
        {
            Action a = actions[i];

            // Hashtable rejects null keys, so every kit action must have a name. If two actions
            // share a name, the later one replaces the earlier.
            retValue.put(a.getValue(Action.NAME), a);
        }

        return retValue;
    }

    /**
     * @see Hashtable
     */
    private Hashtable getCommandList()
    {
        return m_editorCommands;
    }

    /**
     * @see Hashtable
     */
    private void setCommandList(Hashtable list)
    {
        m_editorCommands = list;
    }

    /**
     * Use this method to position the cursor in the text area. The
     * position provided must be between zero and the length of the
     * text.
     *
     * @param pos The new position for the cursor.
     */
    public void setCaretPosition(int pos)
    {
        m_pane.setCaretPosition(pos);
    }

	public boolean isSelectionPresent()
	{
		return m_selectionPresent;
	}
	
	public void setSelectionPresent(boolean selected)
	{
		m_selectionPresent = selected;		
		// Old and new values always differ, so an event is fired on every call, even when the
		// value has not changed.
		m_propSupport.firePropertyChange("selectionPresent", new Boolean(!selected), new Boolean(selected));
	}

	/**
	 *  Add a PropertyChangeListener to the listener list. The listener is registered for all properties.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		// Listeners are kept in this object's own support rather than the component's. They
		// receive only events fired through m_propSupport.
		m_propSupport.addPropertyChangeListener(listener);
	}

	/**  Remove a PropertyChangeListener from the listener list. This removes a PropertyChangeListener that was
	 * registered for all properties.
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		m_propSupport.removePropertyChangeListener(listener);
	}
	
    /**
     * @see JEditorPane
     */
    public DefaultDiffViewer()
    {
		// The support is created first so that listener registration and setSelectionPresent have
		// somewhere to go.
		m_propSupport = new PropertyChangeSupport(this);
	
        setLayout(new BorderLayout());

        // This pane keeps its preferred width, so long lines get a horizontal scroll bar instead
        // of wrapping.
        m_pane = new HscrollEditorPane(this);

        DiffEditorKit kit = new DiffEditorKit();

        m_pane.setEditorKitForContentType("text/x-diff", kit);
        m_pane.setContentType("text/x-diff");
        m_pane.setBackground(Color.white);
        m_pane.setEditable(false);
        // The command table is built once from this kit. fireEditorAction relies on it.
        setCommandList(buildCommandList(kit));

        m_doc = new DefaultDiffedDocument();
        // Installing the document explicitly keeps m_doc the same object the pane displays.
        m_pane.setDocument(m_doc);

        String family = "Monospaced";

        // Courier is the fallback when the logical Monospaced family is not listed.
        if (!isSupportedFont("Monospaced"))
        {
            family = "Courier";
        }

        Font defaultFont = new Font(family, Font.PLAIN, 12);

        m_pane.setFont(defaultFont);
        m_scrollPane = new JScrollPane();

        // No vertical bar is shown. Vertical position is reached through getVerticalScrollModel
        // and setCurrentLine.
        m_scrollPane.setVerticalScrollBarPolicy(
                ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        m_scrollPane.setHorizontalScrollBarPolicy(
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        m_scrollPane.setViewportView(m_pane);

        m_lineNumbers = makeLineNumbers();
        // The line numbers use the same font as the text, so their rows line up with the text
        // lines.
        m_lineNumbers.setFont(defaultFont);
        m_scrollPane.setRowHeaderView(m_lineNumbers);

        // A small minimum lets enclosing containers shrink the viewer well below its content size.
        m_scrollPane.setMinimumSize(new Dimension(10, 10));
        m_titleLabel = new JLabel(m_title);
        add(m_titleLabel, BorderLayout.NORTH);
        add(m_scrollPane, BorderLayout.CENTER);
    }

    /**
     * An editor pane that does not track the viewport width, so long
     * lines scroll horizontally instead of wrapping.
     */
    private static class HscrollEditorPane
        extends JEditorPane
    {
        private final DefaultDiffViewer viewer;

        public boolean getScrollableTracksViewportWidth()
        {
            return false;
        }

        HscrollEditorPane(DefaultDiffViewer viewer1)
        {
            viewer = viewer1;
        }
    }
}
