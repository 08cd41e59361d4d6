/*
 * Presents a BinaryCommand payload as an InputStream, popping raw bytes from the command as
 * callers read. The constructor reads the framing header at once, so the stream must be built
 * exactly where the payload begins. In single-block mode an 8-byte total length comes first;
 * otherwise each chunk is preceded by an int length, and -1 ends the data.
 */
package com.caltalix.starteam.vts.comm;

import java.io.IOException;
import java.io.InputStream;

public class BinaryChunkInputStream extends InputStream
{
    private boolean        m_Done    = false;
    private BinaryCommand  m_cmd;
    private byte[]         tmp       = new byte[1];
    private int            m_left    = 0;
    
    private boolean m_bUseSingleBlockFileStreaming = false;
    private long    m_leftInLongBlock              = 0;

    public int read (byte b[], int off, int len) throws IOException
    {
        int nReturn;
        if (len == 0)
        {
            return 0;
        }
        if (m_Done)
        {
            return -1;
        }
        if (this.m_left == 0)
        {
        	if(m_bUseSingleBlockFileStreaming)
        	{
        		if(m_leftInLongBlock <= 0)
        		{
        			m_Done = true;
                    return -1;
        		}
        	    // The long total is handed out in int-sized slices; e.g. 5,000,000,000 bytes gives
        	    // 2,147,483,647 now and 2,852,516,353 left for later refills.
        	    m_left                               = Integer.MAX_VALUE;
        		if(m_leftInLongBlock < m_left)
        			m_left = (int)m_leftInLongBlock;
        		
        		m_leftInLongBlock -= m_left;
        	}
        	else
        	{
                int chunkSize = m_cmd.readInt();
                if (chunkSize == -1)
                {
                    m_Done = true;
                    return -1;
                }
                m_left = chunkSize;
        	}
        }
        // A read never crosses a slice or chunk boundary, so it may return fewer bytes than asked
        // for.
        nReturn = (len > m_left) ? m_left : len;
        
        m_cmd.pop(b, off, nReturn, Command.PARAM_TYPE_RAW);
        this.m_left -= nReturn;
        return nReturn;
    }

    public int read (byte b[]) throws IOException
    {
        return read(b, 0, b.length);
    }

    public int read () throws IOException
    {
        int l;
        l = read(tmp, 0, 1);
        // Masking maps the byte to 0..255 so a 0xFF byte is not mistaken for end of stream.
        return l == -1 ? -1 : (int) tmp[0] & 0xff;
    }

    BinaryChunkInputStream(BinaryCommand f) throws IOException
    {
        m_cmd = f;
        
        m_bUseSingleBlockFileStreaming = m_cmd.supportsSingleBlockFileStreaming();
        if(m_bUseSingleBlockFileStreaming)
        {
        	m_leftInLongBlock = m_cmd.readLong();
        	
        	if(m_cmd.hasGZIPContents())
        		m_cmd.setReadingGZIPContents(true);
        	
        	// a length of -1 means the data follows as ordinary chunks
        	if(m_leftInLongBlock == -1)
        		m_bUseSingleBlockFileStreaming = false;
        }
    }

}
