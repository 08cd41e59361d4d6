/*
 * Reads a command's reply from the socket stream as a run of packets and hands the payload bytes
 * to callers of read. receivePacket reads the four-int header, rejects a wrong signature or a size
 * above 65536, reads the body into m_aBuf, decrypts it if flagged, and records whether it is the
 * last packet or an exception packet. read drains the current packet and fetches the next whenever
 * it is empty. It either copies bytes straight or feeds the packet to the Unzipper when
 * compression applies. close checks that every byte and the end packet were consumed, and
 * flushInput discards packets up to the end packet.
 */
package com.caltalix.starteam.vts.comm;

import com.caltalix.util.Assert;
import com.caltalix.util.ByteOrder;

import java.io.IOException;
import java.io.InputStream;

class ReceiveCommandFile extends CommandFile
{
	private Command m_cmd = null;

	// buffer position
	protected int m_nBufPos = 0;

	/**
	 * Payload length of the current packet in m_aBuf; minus m_nBufPos, it gives
	 * getAvailableByteCount.
	 */
	protected int m_nReceievedSize = 0;
	/**
	 * Set from the end-of-data flag; once it is true, receivePacket refuses to read further.
	 */
	protected boolean m_bLastPacket = false;
	protected byte m_aBuf[];
	protected Unzipper m_unzipper;

	//  Reference to incoming (wrapped) socket data stream
	private InputStream m_inputStream = null;

	private PacketHeader m_header = new PacketHeader();

	//  Temporary data buffer, used by input operations to
	//  assign the result of an I/O op when only a single
	//  primitive data element is tied to it.
	private byte _tmp[] = new byte[4];

	// Transient references
	private int m_produced[] = new int[1];
	private int m_consumed[] = new int[1];

	void setCompaction(int nCompactionType)
	{
		super.setCompaction(nCompactionType);

		// Resets the Unzipper so no inflater state carries over into the new compaction setting.
		m_unzipper.reset();
	}

	boolean compressingData()
	{
		// Whatever the base setting, data is passed through uncompressed while the command reads
		// gzip contents.
		return !m_cmd.readingGZIPContents() && super.compressingData();
	}

	void reset()
	{
		super.reset();

		m_nBufPos = 0;
		m_nReceievedSize = 0;

		m_bLastPacket = false;

		m_unzipper.reset();
	}

	/**
	 * Restarts inflation and hands the unread remainder of the current packet to the fresh
	 * Unzipper as input.
	 */
	void resetInflater()
	{
		m_unzipper.reset();
		prepareToReceive(m_aBuf, m_nBufPos, getAvailableByteCount());
	}

	private void prepareToReceive(byte[] data, int nStartPos, int nCount)
	{
		if(compressingData())
		{
			// New input may only be given once the Unzipper has used up the previous packet;
			// otherwise it is an internal error.
			if(!m_unzipper.isInputNeeded())
			{
				Assert.internalError("ReceiveCommandFile.prepareToReceive()");
			}
			m_unzipper.setInput(data, nStartPos, nCount);
		}
	}

	/**
	 * Moves bytes from the packet to the caller's array and reports the counts through consumed
	 * and produced. Uncompressed, with 100 bytes available and 30 wanted, it copies 30 and sets
	 * both counts to 30. Compressed, it keeps unzipping until the request is filled or the
	 * Unzipper needs another packet.
	 */
	private void processReceiveData(byte[] inData,
									int nInStartPos,
									int nInCount,
									byte[] outData,
									int nOutStartPos,
									int nOutCount,
									int[] consumed,
									int[] produced)
	{
		if (compressingData())
		{
			int nUncompressedOutPos = nOutStartPos;
			int nRemainingByteCount = nOutCount;

			produced[0] = consumed[0] = 0;

			while (!m_unzipper.isInputNeeded() && nRemainingByteCount != 0)
			{
				int preProcessTotal = m_unzipper.getTotalBytesOut();
				int nProduced = m_unzipper.unzip(outData, nUncompressedOutPos, nRemainingByteCount);
				produced[0] += nProduced;
				consumed[0] += m_unzipper.getTotalBytesOut()-preProcessTotal;
				nUncompressedOutPos += nProduced;
				nRemainingByteCount -= nProduced;
			}

		}
		else
		{
			int available = (nOutCount > nInCount ? nInCount : nOutCount);

			System.arraycopy(inData, nInStartPos, outData, nOutStartPos, available);
			consumed[0] = produced[0] = available;
		}
	}

	int read(byte b[], int nCount) throws CommandExceptionDetected, IOException
	{
		return read(b, 0, nCount);
	}

	/**
	 * Blocks until exactly nCount bytes are stored from nOffset on, fetching packets as needed,
	 * and returns nCount or throws. Example: with 10 bytes left in the packet and 25 wanted, it
	 * copies 10, receives a new packet, then copies 15 more.
	 */
	int read(byte b[], int nOffset, int nCount) throws CommandExceptionDetected, IOException
	{
		int nRemainingByteCount = nCount;
		int nOutDataOffset = 0;

		while(nRemainingByteCount != 0)
		{
			if(getAvailableByteCount() == 0 && nRemainingByteCount != 0)
			{
				receivePacket();

				// receivePacket sets m_nBufPos to 0, so any other value here means internal state
				// is broken.
				if(m_nBufPos != 0)
				{
					Assert.internalError(new StringBuffer("ReceiveCommandFile.read(), m_nBufPos=").append(m_nBufPos).toString());
				}

				prepareToReceive(m_aBuf,0,getAvailableByteCount());
			}

			processReceiveData(m_aBuf, m_nBufPos, getAvailableByteCount(), b, nOutDataOffset + nOffset, nRemainingByteCount, m_consumed, m_produced);
			m_nBufPos += m_consumed[0];
			nRemainingByteCount -= m_produced[0];
			nOutDataOffset += m_produced[0];
		}

		return nCount;
	}

	/**
	 * m_bClosed comes from the base class. Unread bytes in the current packet, or a non-empty
	 * packet after them while the end packet has not yet arrived, mean the server sent more than
	 * was read.
	 */
	void close() throws CommandExceptionDetected, IOException
	{
		if(m_bClosed)
			return;
		if(m_nBufPos != m_nReceievedSize)
			throw new ProtocolException(ProtocolException.TOO_MUCH_RECEIVE_DATA);
		if(!m_bLastPacket)
		{
			receivePacket();
			if(m_nReceievedSize != 0)
				throw new ProtocolException(ProtocolException.TOO_MUCH_RECEIVE_DATA);
		}
	}

	void flushInput() throws CommandExceptionDetected, IOException
	{
		// An exception packet arriving here raises CommandExceptionDetected as it would in read.
		while(!m_bLastPacket)
			receivePacket();
	}

	protected final void receivePacket() throws CommandExceptionDetected, IOException
	{
		// Asking for more after the end packet means the reply was shorter than the reader
		// expected.
		if(m_bLastPacket)
			throw new ProtocolException(ProtocolException.NOT_ENOUGH_RECEIVE_DATA);
	    readPacketHeader(m_header);
		// The size cap matches the 65536-byte m_aBuf, so an accepted header never overflows it.
		if(m_header.m_signature != PacketHeader.ST_PACKET_SIGNATURE || 0x10000 < m_header.m_packetSize)
			throw new ProtocolException(ProtocolException.BAD_PACKET);
		int nReaded = readRawData(m_aBuf, m_header.m_packetSize);
		if(nReaded < m_header.m_packetSize)
			throw new ProtocolException(ProtocolException.NOT_ENOUGH_RECEIVE_DATA);
		m_nBufPos = 0;
		// Decryption runs before m_nReceievedSize is set because it may change m_packetSize.
		decryptPacket(m_aBuf, m_header);
		m_nReceievedSize = m_header.m_packetSize;
		m_bLastPacket = m_header.isEndOfData();
		// Once an exception packet has been seen, every following packet must also be flagged as
		// an exception and must not be compacted.
		if(m_bException)
		{
			if(!m_header.isException())
			{
				Assert.internalError("ReceiveCommandFile.receivePacket(), !m_header.isException().");
			}
			if(m_header.isCompacted())
			{
				Assert.internalError("ReceiveCommandFile.receivePacket(), m_header.isCompacted().");
			}
		}
		else if(m_header.isException())
		{
			if(m_header.isCompacted())
			{
				Assert.internalError("ReceiveCommandFile.receivePacket(), !m_bException && m_header.isCompacted().");
			}
			// The flag is set before throwing, so later packets of the exception data pass through
			// without a second throw.
			m_bException = true;
			throw new CommandExceptionDetected();
		}
	}

	/**
	 * Loops because InputStream.read may return fewer bytes than asked for, and end of stream
	 * raises IOException. The full count is then reported to the command; a zero count returns
	 * without reporting.
	 */
	private final int readRawData(byte buffer[], int nCount) throws IOException
	{
		if(nCount == 0)
			return 0;
		int nRemainingByteCount = nCount;
		while(nRemainingByteCount > 0)
		{
			int nReadedByteCount = m_inputStream.read(buffer, nCount - nRemainingByteCount, nRemainingByteCount);
			if(nReadedByteCount == -1)
				throw new IOException(Res.getString(ResIDs.CANNOT_READ_FROM_SOCKET));
			nRemainingByteCount -= nReadedByteCount;
		}

		m_cmd.read(nCount);
		return nCount;
	}

	private final void readPacketHeader(PacketHeader header) throws IOException
	{
		header.m_signature  = readInt();
		header.m_packetSize = readInt();
		header.m_dataSize   = readInt();
		header.m_flags      = readInt();
	}


    /**
     *  Read an int.
     */
    final int readInt() throws IOException
    {
        // Reuses _tmp and lets ByteOrder.readInt decide how the four bytes form the int.
        readRawData(_tmp, 4);
        return ByteOrder.readInt(_tmp);
    }


	/**
	 * Leaves the packet as it is when it is empty, no cipher is set or the encrypted flag is
	 * clear; otherwise the cipher's return value becomes the packet size.
	 */
	protected final void decryptPacket(byte pPacket[], PacketHeader pPacketHeader)
	{
		if(pPacketHeader.m_packetSize == 0)
			return;
		if(m_aCipher == null)
			return;
		if(!pPacketHeader.isEncrypted())
		{
			return;
		} else
		{
			pPacketHeader.m_packetSize = m_aCipher.decrypt(pPacket, pPacketHeader.m_packetSize);
			return;
		}
	}

	protected final int getAvailableByteCount()
	{
		return m_nReceievedSize - m_nBufPos;
	}

	ReceiveCommandFile(Command cmd, InputStream is)
	{
		// Sized to the largest packet receivePacket accepts.
		m_aBuf = new byte[65536];
		m_unzipper = new Unzipper();
		m_cmd = cmd;
		m_inputStream = is;
	}
}
