/*
 * Walks a reference folder two levels deep and yields, for each sync database file, the source
 * directory path that SyncDB reads from it. Subfolders count only if their names are three
 * lowercase hex digits. Files count only if they are 32 lowercase hex digits followed by ".sdb".
 * The cursor always points at the next file to read, and m_done marks the end.
 */
package com.caltalix.starteam;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

class SyncDirsEnumeration implements Enumeration
{
    private java.io.File m_dir;
    private int m_dirIndex = -1;
    private java.io.File m_currentDir;
    private java.io.File m_currentFile;
    private Vector m_hashDirs;
    private int m_syncIndex = -1;
    private Vector m_syncFiles;
    private boolean m_done = false;

    public boolean hasMoreElements()
    {
        return !m_done;
    }

    public Object nextElement()
    {
        if (m_done)
            return null;
        String elem = null;
        try
        {
            // An unreadable file yields null instead of a path, and the cursor still advances past
            // it.
            elem = SyncDB.readSourceDirectory(m_currentFile);
        }
        catch (IOException ex)
        {
            // Ignore the file, keep going.
        }
        setFile(m_syncIndex + 1);
        return elem;
    }

    private void setDir(int index)
    {
        if (index < m_hashDirs.size())
        {
            m_dirIndex = index;
            m_syncFiles = new Vector();
            m_currentDir = new java.io.File(m_dir, (String)m_hashDirs.elementAt(m_dirIndex));
            String[] names = m_currentDir.list();
            if (names == null)
                names = new String[0];
            for (int i = 0; i < names.length; i++)
            {
                String name = names[i];
                if (StatusMethod.validDBName(name))
                    m_syncFiles.addElement(name);
            }
            // setFile and setDir call each other, so an empty folder moves straight on to the next
            // one. After any call, either a file is selected or m_done is true.
            setFile(0);
        }
        else
            m_done = true;
    }

    private void setFile(int index)
    {
        if (index >= m_syncFiles.size())
            setDir(m_dirIndex + 1);
        else
        {
            m_syncIndex = index;
            m_currentFile = new java.io.File(m_currentDir, (String)m_syncFiles.elementAt(m_syncIndex));
        }
    }

    SyncDirsEnumeration(java.io.File dir) throws IOException
    {
        m_dir = dir;
        String[] names = m_dir.list();
        if (names == null)
            names = new String[0];
        m_hashDirs = new Vector();
        for (int i = 0; i < names.length; i++)
        {
            if (StatusMethod.validDirName(names[i]))
                m_hashDirs.addElement(names[i]);
        }
        // Selecting the first file here makes hasMoreElements false at once when there are no
        // valid databases.
        setDir(0);
    }
}
