package com.caltalix.visdiff;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.GapContent;
import javax.swing.text.PlainDocument;

/**
 * A plain document with a list of diff runs. Each run gives a type from its start offset up to the
 * next run's offset. Runs are appended at the current document length, so their offsets rise, and
 * the searches and type lookup rely on that order.
 */
class DefaultDiffedDocument
    extends PlainDocument
    implements DiffedDocument
{
    /** Type of the match type */
    private int m_matchId;

    /** Local map of lines to master lines, by master line number */
    private int[] m_localLineMap = null;

    /** Hash list of diff types, by name */
    private Hashtable m_typeList = null;

    /** List of diffs, per document */
    private Vector m_diffList = null;

    /** Current diff type */
    private int m_currentType = -1;

    /** @return The number of lines in the <i>master</i> line count. */
    public int getMasterLineCount()
    {
        return getDefaultRootElement().getElementCount();
    }

    /** @return The number of lines in the <i>file</i> line count. */
    public int getLocalLineCount()
    {
        int retValue = -1;
        Element rootElement = getDefaultRootElement();
        int master = rootElement.getElementCount();
        int[] map = getLocalLineMap();

        if ((master > 0) && (master <= map.length))
        {
            // This is the local index of the last master line. It is -1 only when the map is
            // shorter than the line count.
            retValue = map[master - 1];
        }

        return retValue;
    }

    /** @param  type */
    public void setLineType(String type)
    {
        // Unknown names are ignored. Repeating the current type adds no run, so consecutive lines
        // of one type share one run. Call this before appending the line's text, since the run
        // starts at the current length.
        Integer typeFromList = (Integer) m_typeList.get(type);

        if ((typeFromList != null) && (typeFromList.intValue() != 
                                    m_currentType))
        {
            m_currentType = typeFromList.intValue();
            m_diffList.addElement(new DiffRun(getLength(), 
                                              m_currentType));
        }
    }

    /** @return The diff type For an offset. */
    public int getTypeAtOffset(int offset)
    {
        int type = 0;

        Enumeration elist = m_diffList.elements();

        while (elist.hasMoreElements())
        {
            DiffRun currentRun = (DiffRun) elist.nextElement();

            // The last run starting at or before the offset wins. Offsets before any run, or an
            // empty list, give type 0.
            if (currentRun.getPosition() <= offset)
            {
                type = currentRun.getDiffType();
            }
        }

        return type;
    }

    /** @return The local line number at an offset. */
    public int getLocalLineAtOffset(int offset)
    {
        int retValue = -1;
        int[] map = getLocalLineMap();
        Element rootElement = getDefaultRootElement();
        int line      = rootElement.getElementIndex(offset);

        // Lines beyond the map give -1.
        if (line < map.length)
        {
            retValue = map[line];
        }

        return retValue;
    }

    /** @return The next diff start position after the given startLine. */
    public int getDiffAfter(int startLine)
    {
        int        retValue;

        Enumeration elist    = m_diffList.elements();

        retValue = 0;

        while (elist.hasMoreElements())
        {
            DiffRun currentRun = (DiffRun) elist.nextElement();

            // startLine is a character offset, and so is the result. A return of 0 means both none
            // found and a run at offset 0.
            if ((currentRun.getPosition() > startLine) 
                     && (currentRun.getDiffType() != m_matchId))
            {
                retValue = currentRun.getPosition();

                break;
            }
        }

        return retValue;
    }

    /** @return The previous diff start position before the given startLine. */
    public int getDiffBefore(int startLine)
    {
        int        retValue;

        Enumeration elist    = m_diffList.elements();

        retValue = 0;

        while (elist.hasMoreElements())
        {
            DiffRun currentRun = (DiffRun) elist.nextElement();

            // Runs are in offset order, so the scan stops at the first run at or after startLine
            // and keeps the last non-matching run before it.
            if (currentRun.getPosition() >= startLine)
            {
                break;
            }

            if (currentRun.getDiffType() != m_matchId)
            {
                retValue = currentRun.getPosition();
            }
        }

        return retValue;
    }

    /** @return The next match start position after the given startLine. */
    public int getMatchAfter(int startLine)
    {
        int        retValue;

        Enumeration elist    = m_diffList.elements();

        retValue = 0;

        while (elist.hasMoreElements())
        {
            DiffRun currentRun = (DiffRun) elist.nextElement();

            if ((currentRun.getPosition() > startLine) 
                     && (currentRun.getDiffType() == m_matchId))
            {
                retValue = currentRun.getPosition();

                break;
            }
        }

        return retValue;
    }

    /** @return The previous match start position before the given startLine. */
    public int getMatchBefore(int startLine)
    {
        int        retValue;

        Enumeration elist    = m_diffList.elements();

        retValue = 0;

        while (elist.hasMoreElements())
        {
            DiffRun currentRun = (DiffRun) elist.nextElement();

            if (currentRun.getPosition() >= startLine)
            {
                break;
            }

            if (currentRun.getDiffType() == m_matchId)
            {
                retValue = currentRun.getPosition();
            }
        }

        return retValue;
    }

    /**
     * @exception  javax.swing.text.BadLocationException - the given position is
     *             not valid
     */
    public void insertString(int offset, String str, AttributeSet a)
        throws BadLocationException
    {
        // The line map depends on the line structure, so it is dropped and rebuilt on the next
        // read.
        nukeCache();
        super.insertString(offset, str, a);
    }

    /**
     * @exception  javax.swing.text.BadLocationException - the given position is
     *             not valid
     */
    public void remove(int offset, int length)
        throws BadLocationException
    {
        nukeCache();
        super.remove(offset, length);
    }

    private class DiffRun
    {
        /** Starting offset of the diff */
        private int m_position;

        /** Type of diff at that offset */
        private int m_diffType;

        /**
         * @see    DiffedDocument
         */
        public int getDiffType()
        {
            return m_diffType;
        }

        /**
         * @see    DiffedDocument
         */
        public void setDiffType(int diffType)
        {
            m_diffType = diffType;
        }

        /**
         * @see    DiffedDocument
         */
        public int getPosition()
        {
            return m_position;
        }

        /**
         * @see    DiffedDocument
         */
        public void setPosition(int position)
        {
            m_position = position;
        }

        DiffRun(int position, int diffType)
        {
            m_position = position;
            m_diffType = diffType;
        }
    }

    /** @return The map of master lines to visible lines */
    public int[] getLocalLineMap()
    {
        if (m_localLineMap == null)
        {
            m_localLineMap = buildLocalLineMap();
        }

        return m_localLineMap;
    }

    private int[] buildLocalLineMap()
    {
        int actual = 0;
        Element rootElement = getDefaultRootElement();
        int master = rootElement.getElementCount();
        int[] map = new int[master];

        for (int i = 0; i < master; i++)
        {
            // map[i] is the number of non-miss lines before line i, which is its 0-based local
            // number. For example, types same, miss, add give {0, 1, 1}. The miss line shares the
            // next line's value, but it is drawn without a number.
            map[i] = actual;

            Element line = rootElement.getElement(i);
            int start = line.getStartOffset();
            int type = getTypeAtOffset(start);

            // lines of the "miss" type do not count as local lines
            if (type != INDEX_MISSING_LINES)
            {
                actual++;
            }
        }

        return map;
    }

    /**
     * Use this method to nuke the line cache. This is called
     * whenever the document changes in any way
     */
    private void nukeCache()
    {
        m_localLineMap = null;
    }

    /** This instance represents an empty diff. */
    public DefaultDiffedDocument()
    {
        // 1024 is only the initial capacity of the gap buffer.
        super(new GapContent(1024));
        m_diffList = new Vector();
        m_typeList = new Hashtable();
        m_typeList.put("same", new Integer(INDEX_UNCHANGED_LINES));
        m_typeList.put("add", new Integer(INDEX_ADDED_LINES));
        m_typeList.put("del", new Integer(INDEX_DELETED_LINES));
        m_typeList.put("repl", new Integer(INDEX_REPLACED_LINES));
        m_typeList.put("miss", new Integer(INDEX_MISSING_LINES));
        m_typeList.put("move", new Integer(INDEX_MOVED_LINES));
        // Runs of this type count as matches and all other types as diffs.
        m_matchId = ((Integer) m_typeList.get("same")).intValue();
    }
}
