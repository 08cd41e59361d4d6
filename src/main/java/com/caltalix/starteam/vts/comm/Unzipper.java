package com.caltalix.starteam.vts.comm;

import com.caltalix.starteam.SDKRuntimeException;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

//
// Decompresses data using java.util.zip.Inflater.
//
class Unzipper
{
    /**
     * nowrap is false, so input must carry the zlib header and checksum rather than raw deflate
     * data.
     */
    private final Inflater m_Inflater = new Inflater(false);

    /**
     * Clears the inflate buffer.
     */
    public void reset()
    {
        // Discards any pending input so the same Inflater can start a new stream.
        m_Inflater.reset();
    }

    /**
     * @return true = more data needed, false = data buffer full
     */
    public boolean isInputNeeded()
    {
        return m_Inflater.needsInput();
    }

    /**
     * @return true = finished (no more data), false = more data
     */
    public boolean isFinished()
    {
        return m_Inflater.finished();
    }

    /**
     * @return total number of compressed bytes consumed
     */
    public int getTotalBytesOut()
    {
        // Despite the name, this returns the number of compressed input bytes consumed, not the
        // number of bytes produced.
        return m_Inflater.getTotalIn();
    }

    /**
     * @param aData array of bytes containing the data to decompress
     * @param nIdx start index in the array
     * @param nMaxBytes max number of bytes to read from the array
     */
    public void setInput(byte[] aData, int nIdx, int nMaxBytes)
    {
       m_Inflater.setInput(aData, nIdx, nMaxBytes);
    }

    /**
     * @param aDestData array of bytes to receive the decompressed data
     * @param nIdx start index in the array
     * @param nMaxBytes max number of bytes to receive
     * @return number of bytes decompressed
     */
    public int unzip(byte[] aDestData, int nIdx, int nMaxBytes)
    {
        try
        {
            // Returns 0 when more input or a preset dictionary is needed, or when the stream has
            // finished. Corrupt data becomes an unchecked SDKRuntimeException.
            return m_Inflater.inflate(aDestData, nIdx, nMaxBytes);
        }
        catch (DataFormatException e)
        {
            throw new SDKRuntimeException(Res.getString(ResIDs.DATAFORMATEXCEPTION_OCCURRED),e);
        }
    }

    public Unzipper()
    {
    }
}
