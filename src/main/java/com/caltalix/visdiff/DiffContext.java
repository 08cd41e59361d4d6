package com.caltalix.visdiff;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.PlainView;
import javax.swing.text.Segment;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.Utilities;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * <em>DiffContext</em> is a style sheet containing the attribute
 * preferences for <em>DiffView</em>
 */
class DiffContext
    extends StyleContext
    implements ViewFactory
{
    /** 
     * The highest diff type value.
     */
    private static final int MAX_TYPE = 5;

    /** Tab size for the document. */
    int m_tabSize = 8;

    /** If this is true, only line numbers are drawn */
    private boolean m_numbersOnly = false;

    /** Collection of diff-styles the view supports. */
    Style[] m_diffStyles;

    /** Colors for each of the different diff styles. */
    transient Color[] m_diffColors;

    /**
     * Fonts for the different diff styles. These are stored separately
     * for speed (prevents lookupin up in style table each time).
     */
    transient Font[] m_diffFonts;

    /** Call this if the styles change underneath. */
    public void hackPurge()
    {
        // Needed after a Style's attributes are edited. The next lookups then reread the styles
        // instead of using stale cached values.
        m_diffColors = null;
        m_diffFonts = null;
    }

    /** Return color to use for rendering a <em>DiffType</em>. */
    public Color getForeground(int type)
    {
        if (m_diffColors == null)
        {
            m_diffColors = new Color[MAX_TYPE + 1];
        }

        if ((type < 0) || (type >= m_diffColors.length))
        {
            // Types outside the table are drawn in black.
            return Color.black;
        }

        Color retValue = m_diffColors[type];

        if (retValue == null)
        {
            Style style = m_diffStyles[type];

            // Colours not set on a style resolve through its parent chain, up to "same" and the
            // default style.
            retValue = StyleConstants.getForeground(style);
            m_diffColors[type] = retValue;
        }

        return retValue;
    }

    /** Return the font to use for a <em>DiffType</em> */
    public Font getFontForType(int type)
    {
        if (m_diffFonts == null)
        {
            m_diffFonts = new Font[MAX_TYPE + 1];
        }

        Font f = null;

        // Types above MAX_TYPE give a null font.
        if (type < m_diffFonts.length)
        {
            f = m_diffFonts[type];

            if (f == null)
            {
                f = getFont(m_diffStyles[type]);
                m_diffFonts[type] = f;
            }
        }

        return f;
    }

    /** @return The tab size for the document view. */
    protected int getTabSize()
    {
        return m_tabSize;
    }

    /**
     * Use this method to set the number of spaces a tab is wide.
     *
     * @param size The number of spaces to use for tab stops.
     */
    protected void setTabSize(int size)
    {
        // Non-positive sizes are ignored and the previous value is kept, 8 by default.
        if (size > 0)
        {
            m_tabSize = size;
        }
    }

    /** @return If true only line numbers are rendered. */
    public boolean isNumberOnly()
    {
        return m_numbersOnly;
    }

    /** @param numbersOnly If true only line numbers are rendered. */
    public void setNumberOnly(boolean numbersOnly)
    {
        m_numbersOnly = numbersOnly;
    }

    static class DiffView
        extends PlainView
    {
        private final DiffContext context;

        public float getPreferredSpan(int axis)
        {
            float retSpan = super.getPreferredSpan(axis);

            if ((axis == X_AXIS) && isNumberOnly())
            {
                // The number-only pane reports a fixed 50-pixel width, so the row header width
                // does not depend on the text.
                retSpan = 50f;
            }

            return retSpan;
        }

        /** @return The tab size for the document view. */
        protected int getTabSize()
        {
            // The tab size is read from the shared context, so a change applies to every view of
            // this context when it is next drawn.
            return context.m_tabSize;
        }

        /**
         * Use this method to set the number of spaces a tab is wide.
         *
         * @param size The number of spaces to use for tab stops.
         * @see JComponent
         */
        protected void setTabSize(int size)
        {
            if (size > 0)
            {
                context.m_tabSize = size;
            }
        }

        /**
         * Use this method to determine whether the context renders line numbers
         * only or line content also.
         *
         * @return If true only line numbers are rendered for context instance.
         */
        private boolean isNumberOnly()
        {
            return context.m_numbersOnly;
        }

        /**
         * This is a simple override to allow a foreground color to
         * varry depending on the text being rendered.
         */
        protected int drawUnselectedText(Graphics g, int x, int y, int p0, 
                                         int p1)
            throws BadLocationException
        {
            DiffedDocument doc = (DiffedDocument) getDocument();
            // The whole segment is coloured by the type at its start. Runs begin at line starts,
            // so each line gets one type.
            int diffType = doc.getTypeAtOffset(p0);

            g.setColor(context.getForeground(diffType));

            int retX = x;

            if (!isNumberOnly())
            {
                Segment segment = getLineBuffer();

                doc.getText(p0, p1 - p0, segment);
                retX = Utilities.drawTabbedText(segment, x, y, g, this, p0);
            }
            else
            {
                // See if this is the blank space between the blocks. If it
                // is, we'll have a start offset of zero and a document length
                // of zero
                if ((p0 != 0) || (doc.getLength() > 0))
                {
                    // lines of the "miss" type get no number
                    if (diffType != DiffedDocument.INDEX_MISSING_LINES)
                    {
                        // Local numbers are 0-based and shown 1-based.
                        String lineNumber = Integer.toString(1 + 
                                                             doc.getLocalLineAtOffset(p0));

                        g.drawString(lineNumber, x, y);
                        retX += g.getFontMetrics().stringWidth(lineNumber);
                    }
                }
            }

            // Strike through text of the "del" type
            if ((diffType == DiffedDocument.INDEX_DELETED_LINES) && (retX > x))
            {
                // The strike line is drawn 4 pixels above the baseline, across the width just
                // drawn. It is skipped when nothing was drawn.
                g.drawLine(x, y - 4, retX, y - 4);
            }

            return retX;
        }

        /**
         * @see    drawUnselectedText
         */
        protected int drawSelectedText(Graphics g, int x, int y, int p0, 
                                       int p1)
            throws BadLocationException
        {
            // Selected text is drawn like unselected text, so a selection keeps the diff colours.
            return drawUnselectedText(g, x, y, p0, p1);
        }

        DiffView(DiffContext context1, Element elem)
        {
            super(elem);
            context = context1;
        }
    }

    /**
     * Creates a DiffView for the given element.
     */
    public View create(Element elem)
    {
        // All views share this context, and with it the tab size, number-only flag and colour
        // caches.
        return new DiffView(this, elem);
    }

    public DiffContext()
    {
        Style defaultStyle = getStyle(StyleContext.DEFAULT_STYLE);
        Color unusedHardcodedColor1 = null;
        Color unusedHardcodedColor2 = null;

        m_diffStyles = new Style[MAX_TYPE + 1];

        Style style = addStyle("same", defaultStyle);

        // Only "same" sets a font. The other styles inherit it, and any attribute they do not set
        // themselves.
        StyleConstants.setFontFamily(style, "Courier");
        StyleConstants.setFontSize(style, 14);

        // Array indices match the document's type codes: same 0, add 1, del 2, repl 3, miss 4,
        // move 5.
        m_diffStyles[0] = style;

        // all other styles derive from the "same" style
        style = addStyle("add", m_diffStyles[0]);
        m_diffStyles[1] = style;

        style = addStyle("del", m_diffStyles[0]);
        m_diffStyles[2] = style;

        style = addStyle("repl", m_diffStyles[0]);
        m_diffStyles[3] = style;

        style = addStyle("miss", m_diffStyles[0]);
        m_diffStyles[4] = style;

        style = addStyle("move", m_diffStyles[0]);
        m_diffStyles[5] = style;
    }

}
