/*
 * Holds the four ints that precede every received packet (signature, packet size, data size and
 * flags) and tests or sets single flag bits in m_flags. ReceiveCommandFile fills it field by
 * field, checks the signature against ST_PACKET_SIGNATURE and uses the flag tests to decide on
 * decryption, end of data and exception handling.
 */
package com.caltalix.starteam.vts.comm;

class PacketHeader
{
	static int ST_PACKET_SIGNATURE;
	static int PKTFLAG_COMPACTED;
	static int PKTFLAG_ENCRYPTED;
	static int PKTFLAG_ENDOFDATA;
	static int PKTFLAG_EXCEPTION;

	/**
	 * Each flag is a separate bit, so flags combine: m_flags 9 makes isCompacted and isEndOfData
	 * true and isEncrypted false.
	 */
	static
	{
		ST_PACKET_SIGNATURE = 0x6E616C41;
		PKTFLAG_COMPACTED = 1;
		PKTFLAG_ENCRYPTED = 2;
		PKTFLAG_ENDOFDATA = 8;
		PKTFLAG_EXCEPTION = 0x10000000;
	}

	int m_signature = 0;
	/**
	 * decryptPacket may overwrite this with the length that decryption returns.
	 */
	int m_packetSize = 0;
	int m_dataSize = 0;
	int m_flags = 0;

	final boolean isCompacted()
	{
		return (m_flags & PKTFLAG_COMPACTED) != 0;
	}

	final boolean isEndOfData()
	{
		return (m_flags & PKTFLAG_ENDOFDATA) != 0;
	}

	final boolean isException()
	{
		return (m_flags & PKTFLAG_EXCEPTION) != 0;
	}

	final boolean isEncrypted()
	{
		return (m_flags & PKTFLAG_ENCRYPTED) != 0;
	}

	final void setCompacted()
	{
		m_flags |= PKTFLAG_COMPACTED;
	}

	final void setEndOfData()
	{
		m_flags |= PKTFLAG_ENDOFDATA;
	}

	final void setException()
	{
		m_flags |= PKTFLAG_EXCEPTION;
	}

	final void setEncrypted()
	{
		m_flags |= PKTFLAG_ENCRYPTED;
	}

	int getSignature()
	{
		return m_signature;
	}

	/**
	 * Prints the expected signature beside the actual one, for diagnosing bad packets.
	 */
	public String toString()
	{
	    String strEOL = System.getProperty("line.separator");
	    StringBuffer strBuffer = new StringBuffer();
        strBuffer.append(strEOL).append("Signature : ").append(m_signature).append(" (should be: ").append(ST_PACKET_SIGNATURE).append(")");
        strBuffer.append(strEOL).append("PacketSize: ").append(m_packetSize);
        strBuffer.append(strEOL).append("Data Size : ").append(m_dataSize);
        strBuffer.append(strEOL).append("Flags     : ").append(m_flags);
        strBuffer.append(strEOL);
        return strBuffer.toString();
	}

	PacketHeader()
	{
		m_signature = 0;
		m_packetSize = 0;
		m_dataSize = 0;
		m_flags = 0;
	}
}
