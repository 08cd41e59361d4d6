/*
 * Writes monitor messages to a file through an auto-flushing PrintWriter; if the file can't be
 * opened, the writer stays null and all output is dropped.
 */
package com.caltalix.starteam.vts.comm;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

class NetMonitorFile implements NetMonitorImpl
{
    private PrintWriter m_writer = null;

    public void showVM() {}

    public void display(String type)
    {
        if(m_writer != null)
        {
            // println adds a line separator, so messages that already end with one are followed by
            // an empty line.
            m_writer.println(type);
        }
    }

    public void destroy()
    {
        if(m_writer != null)
        {
            m_writer.close();
            m_writer = null;
        }
    }

    public NetMonitorFile(File outfile)
    {
        try
        {
            // FileOutputStream replaces any existing file contents, and autoflush makes each
            // println reach the file at once.
            m_writer = new PrintWriter(new BufferedOutputStream(new FileOutputStream(outfile)), true);
        }
        catch(IOException ioexc)
        {
            m_writer = null;
        }
    }
}
