package com.caltalix.starteam.vts.comm;

import com.caltalix.util.Assert;
import com.caltalix.util.ByteOrder;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Collects outgoing command bytes into packets of at most 65536 bytes. Each packet may be
 * compressed and may be encrypted, and it goes out after a 16-byte header made of four ints.
 */
class SendCommandFile extends CommandFile
{
    private Command m_cmd = null;
    private int m_nBufPos = 0;
    /**
     * The 65536 capacity is repeated in getFreeByteCount and encryptPacket, so all three must
     * change together.
     */
    private byte[] m_aBuf = new byte[65536];
    private Zipper m_zipper = new Zipper();
    private OutputStream m_outputStream = null;
    private PacketHeader m_header = new PacketHeader();
    /**
     * These are scratch holders reused on every call so that no allocation happens per packet.
     * m_tmp holds one int for writeInt. m_tmp2 carries the destination index in and out of
     * flushData. m_tmpResult receives [bytes consumed, bytes written].
     */
    private byte[] m_tmp = new byte[4];
    private int[] m_tmp2 = new int[1];
    private int[] m_tmpResult = new int[2];

    /**
     * Sets the compression level (0-9).
     *
     * @param newVal compression level
     */
    void setCompaction(int newVal)
    {
        super.setCompaction(newVal);
        m_zipper.reset();
    }

    /**
     * Resets the stream for another command.
     */
    protected void reset()
    {
       super.reset();
       // Only the fill position is cleared; the compressor is left as it is.
       this.m_nBufPos = (0);
    }

    /**
     * Returns the stream to which data shall be written.
     *
     * @return output data stream
     */
    OutputStream getOutputStream()
    {
        return m_outputStream;
    }

    /**
     * If data compression level>0, set the input of the compressor
     * to the given data.
     *
     * @param aSrcData
     * @param nSrcIdx
     * @param nMaxBytes
     */
    private void prepareToSend(byte[] aSrcData, int nSrcIdx, int nMaxBytes)
    {
        // New input may be given to the compressor only after its previous input is fully
        // consumed. Otherwise the unconsumed bytes would be dropped, so this case is an internal
        // error.
        if (this.compressingData())
        {
            //
            // When compressing data, if we have compressed the entire buffer,
            // then m_zipper will signal that it is ready for more input.
            //
            if (!m_zipper.isInputNeeded())
                Assert.internalError("SendCommandFile.prepareToSend()");

            //
            // Tell the compressor where to get more data to compress.
            //
            if (nMaxBytes > 0)
                m_zipper.setInput(aSrcData, nSrcIdx, nMaxBytes);
        }
    }

    /**
     * If data compression level>0, tell the Deflater to finish its data.
     */
    private void prepareToFlush()
    {
        if (this.compressingData())
            m_zipper.finish();
    }

    /**
     * When compressing data, determine if we are finished processing output.
     * @return if data compression level>0, true = more data; false = no further data
     */
    boolean moreToFlush()
    {
        // Without compression nothing is held back, so flushing ends at once and only the
        // end-of-data packet is sent.
        if (this.compressingData())
            return !m_zipper.isFinished();
        return false;
    }

    /**
     * If compressing data, zips the pending compressor input
     * into the aDestData byte array using Deflate algorithm.
     * If not compressing, copys the data contained in the aSrcData byte
     * array into the aDestData byte array.
     *
     * @param aSrcData source data
     * @param nSrcIdx index of start position in source array
     * @param nMaxBytes max number of bytes to get from the source
     * @param aDestData destination data
     * @param nDestIdx index of start position in destination array
     * @param nAvail max number of bytes to write to the destination
     * @param result receives [0] number of source bytes processed and
     *     [1] number of destination bytes written
     */
    private void processSendData(byte[] aSrcData, int nSrcIdx, int nMaxBytes,
        byte[] aDestData, int nDestIdx, int nAvail, int[] result)
    {
        int nUsed = 0;
        int nBytesWritten = 0;

        if (this.compressingData())
        {
            // When compressing, the source arguments are not used here, because the input was
            // handed over in prepareToSend. Bytes consumed is the change in the compressor's input
            // total. For example, a total of 1000 before and 1400 after means 400 were consumed,
            // however many bytes were written.
            int nInitialIn = m_zipper.getTotalBytesIn();
            nBytesWritten = m_zipper.zip(aDestData, nDestIdx, nAvail);
            int nTotalIn = m_zipper.getTotalBytesIn();
            nUsed = nTotalIn - nInitialIn;
        }
        else
        {
            //
            // if we are not using compression, then the number of
            // bytes we write will match the number of bytes we read
            //
            if (nMaxBytes > nAvail)
                nMaxBytes = nAvail;

            // Copies min(nMaxBytes, nAvail). For example, with 70000 bytes pending and 65536 free,
            // 65536 are copied and the remainder is taken on the next loop pass.
            System.arraycopy(aSrcData, nSrcIdx, aDestData, nDestIdx, nMaxBytes);

            nUsed = nMaxBytes;
            nBytesWritten = nMaxBytes;
        }

        result[0] = nUsed;
        result[1] = nBytesWritten;
    }

    /**
     * When compresing data, completes the compression and places the data
     * in aDestData.
     */
    private void flushData(byte[] aDestData, int[] pnDestIdx, int nAvail)
    {
        int nUsed = 0;
        int nBytesWritten = 0;

        if (this.compressingData())
        {
            int nInitialIn = m_zipper.getTotalBytesIn();
            // Only the destination index is advanced. Without compression nothing happens and
            // pnDestIdx[0] stays the same.
            nBytesWritten = m_zipper.zip(aDestData, pnDestIdx[0], nAvail);
            int nTotalIn = m_zipper.getTotalBytesIn();
            nUsed = nTotalIn - nInitialIn;
            pnDestIdx[0] += nBytesWritten;
        }
    }

    /**
     * Writes to the underlying output stream as many bytes
     * as can be sent at once, sending full packets as they fill up.
     *
     * @param aData the data buffer containing the message content
     * @param nIdx start index in the data buffer
     * @param nMaxBytes number of bytes to write
     * @see #close
     */
    void write(byte[] aData, int nIdx,  int nMaxBytes) throws IOException
    {
        //
        // If we need to compress data, hand it to the compressor
        //
        prepareToSend(aData, nIdx, nMaxBytes);

        //
        // loop here until all bytes in nMaxBytes have been consumed
        //
        while(nMaxBytes > 0)
        {
            //
            // Copy or compress data if possible.
            //
            processSendData(aData, nIdx, nMaxBytes, m_aBuf, m_nBufPos, getFreeByteCount(), m_tmpResult);

            // One write call can send several packets, because every time the buffer fills a
            // packet is sent and the position returns to 0.
            int nUsed = m_tmpResult[0];
            int nBytesWritten = m_tmpResult[1];

            //
            // Adjust local variables based on the
            // number of bytes consumed.
            //
            nIdx += nUsed;
            // Source bytes consumed and buffer bytes written differ when compressing, so the index
            // and the buffer position advance separately.
            nMaxBytes -= nUsed;
            m_nBufPos += nBytesWritten;

            //
            // m_aBuf is full - either we have filled it with user data,
            //    or we have filled it if compressing data 
            //
            if (getFreeByteCount() == 0)
            {
                //
                // finish up this packet and send it off
                //
                sendPacket(0);
                        
                //
                // m_nBufPos should be 0, now that the
                // packet has been sent
                //
                if (m_nBufPos != 0)
                    Assert.internalError("SendCommandFile.write(), m_nBufPos=" + m_nBufPos);
            }
        }
    }

    /**
     * Drains whatever the compressor still holds, then always sends a packet flagged
     * PKTFLAG_ENDOFDATA. That final packet may have an empty payload.
     */
    private void flushOutput() throws IOException
    {
        // got to set this up to point to the initial buffer position
        m_tmp2[0] = m_nBufPos;

        // Compression is finished first so that the loop below can drain the remaining output
        // until moreToFlush reports none.
        prepareToFlush();
        while (moreToFlush())
        {
            flushData(m_aBuf, m_tmp2, getFreeByteCount());
            m_nBufPos = m_tmp2[0];

            if (getFreeByteCount() == 0)
            {
                //
                // m_aBuf should be full - time for a send
                //
                sendPacket(0);

                //
                // make sure that zipper.zip() put all the information into a packet.
                //
                // note:  this also serves as a check for any bugs in sendPacket(),
                //        if m_nBufPos doesn't line up with returned values from
                //        m_zipper.zip(), we have *some* kind of problem.
                //
                if (m_nBufPos != 0)
                    Assert.internalError("SendCommandFile.flushOutput(), m_nBufPos=" + m_nBufPos);

                //
                // reset the offset position for the next call to m_zipper.zip()
                //
                m_tmp2[0] = 0;
            }
        }

        // write out the required final packet
        sendPacket(PacketHeader.PKTFLAG_ENDOFDATA);

        m_outputStream.flush();
    }

    /**
     * Flush the buffer, completing any compression, 
     * and mark the stream closed.
     *
     * Throws <code>IOException</code> if unable to write
     * to the output stream.
     */
    void close() throws IOException
    {
       // A second close returns without sending a second end-of-data packet.
       if (m_bClosed)
           return;

       if (m_outputStream == null)
          Assert.internalError("SendCommandFile.close(), m_outputStream == null");
        
        flushOutput();
        m_bClosed = true;
    }


    /**
     * Sends a buffer of data using the <code>out</code> stream
     * and using the appropriate packet header.
     */
    protected final void sendPacket(int nFlags) throws IOException
    {
        // set up the packet header for this send:
        m_header.m_signature = PacketHeader.ST_PACKET_SIGNATURE;
        // Both sizes start as the plain byte count. Encryption may replace m_packetSize with the
        // encrypted length, while m_dataSize keeps the original count.
        m_header.m_packetSize = m_nBufPos;
        m_header.m_dataSize = m_nBufPos;
        m_header.m_flags = nFlags;
        
        if(m_bException)
           m_header.setException();
      
        // A packet carrying an exception is never marked compacted and never encrypted, even if
        // compression or a cipher is active.
        if( isCompressionOn() && !m_bException )
        {
           m_header.setCompacted();
        }
        
        if( !m_bException )
        {
           encryptPacket(m_aBuf,m_header);
        }
        
        writePacketHeader(m_header);
        // m_packetSize bytes are sent, which can be more than m_nBufPos after encryption.
        // getFreeByteCount reserves m_nCipherBlockLen bytes so that this growth still fits within
        // 65536.
        m_outputStream.write(m_aBuf, 0, m_header.m_packetSize);

        m_cmd.wrote(m_header.m_packetSize);
        // write and flushOutput both assert that the position is 0 after each send.
        m_nBufPos = 0;
    }

    final void writeInt(int value) throws IOException
    {
        ByteOrder.writeInt(m_tmp, value);
        m_outputStream.write(m_tmp, 0, 4);
    }

    private final void writePacketHeader(PacketHeader aHeader) throws IOException
    {
        // The order of these fields (signature, packet size, data size, flags) is the on-wire
        // header layout, 4 bytes each.
        writeInt(aHeader.m_signature);
        writeInt(aHeader.m_packetSize);
        writeInt(aHeader.m_dataSize);
        writeInt(aHeader.m_flags);
    }

    /**
     * Loses the current packet data without sending.
     */
    protected final void dumpPacket()
    {
        // The compressor state is left untouched.
        m_nBufPos = 0;
    }

    /**
     * encrypt the data packet using the current cipher
     */
    protected final void encryptPacket(byte[] aPacket,PacketHeader aHeader)
    {
        //if there are no bytes leave quick and early
        if( aHeader.m_packetSize == 0 )
            return;
        
        // With no cipher the packet goes out in plain form and the encrypted flag is not set.
        if (m_aCipher==null)
           return;
        
        // The cipher receives the buffer capacity and returns the new length.
        aHeader.m_packetSize = m_aCipher.encrypt(aPacket,aHeader.m_packetSize,65536);
        aHeader.setEncrypted();
    }

    /**
     * Returns as the number of bytes available to be
     * sent in the next packet.
     */
    protected final int getFreeByteCount()
    {
        // Free space is 65536 minus the reserved cipher block minus the bytes already buffered.
        // For example, with a block length of 8 and 1000 buffered, 64528 bytes are free. A
        // negative result is an internal error.
        if (m_nCipherBlockLen + m_nBufPos > 65536)
            Assert.internalError("SendCommandFile.getFreeByteCount(), m_nCipherBlockLen=" +
                m_nCipherBlockLen + ", m_nBufPos=" + m_nBufPos);
        return(65536 - m_nCipherBlockLen - m_nBufPos);
    }

    //
    // Constructor.
    //
    SendCommandFile(Command cmd, OutputStream out)
    {
        super();
        // m_cmd receives the size of every packet sent and must not be null.
        m_cmd = cmd;
        m_outputStream = out;
    }

}
