package com.caltalix.starteam.vts.comm;

import java.util.zip.Deflater;

/**
 * WRAPPER CLASS - wraps actual compressor class
 */

class Zipper
{
    /**
     * One Deflater per Zipper, at best compression and with nowrap false, so the output carries
     * the zlib header and checksum. Call reset() before reusing it for another stream.
     */
    private final Deflater m_Deflater = new Deflater( Deflater.BEST_COMPRESSION, false );

    /**
     * Resets deflater so that a new set of input data can be processed.
     */
    public void reset()
    {
        m_Deflater.reset();
    }

    /**
     * When called, indicates that compression should end with the current input.
     */
    public void finish()
    {
        m_Deflater.finish();
    }

    public boolean isInputNeeded()
    {
        return m_Deflater.needsInput();
    }

    public boolean isFinished()
    {
        return m_Deflater.finished();
    }

    /**
     * Returns the total number of uncompressed bytes input so far.
     *
     * @return the total (non-negative) number of uncompressed bytes input so far
     */
    public int getTotalBytesIn()
    {
        return m_Deflater.getTotalIn();
    }

    public void setInput( byte[] pData, int iOffset, int iLength )
    {
        m_Deflater.setInput( pData, iOffset, iLength );
    }

    /**
     * Returns the number of bytes written. Zero means it needs more input or more output space.
     */
    public int zip( byte[] pOutput, int iOffSet, int iLength )
    {
        return m_Deflater.deflate( pOutput, iOffSet, iLength );
    }
}
