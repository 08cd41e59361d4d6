/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads the fields of one request payload (little-endian, strings as length plus UTF-8), the way
 * the client writes them at revision level 100.
 */
final class WireReader
{
	private final byte[] m_data;
	private int m_pos;

	WireReader(byte[] data)
	{
		m_data = data;
		m_pos = 0;
	}

	boolean atEnd()
	{
		return m_pos >= m_data.length;
	}

	int remaining()
	{
		return m_data.length - m_pos;
	}

	/** A reader over the rest of the payload that leaves this one where it is. */
	WireReader copy()
	{
		WireReader copy = new WireReader(m_data);
		copy.m_pos = m_pos;
		return copy;
	}

	private void need(int n) throws IOException
	{
		if (n < 0 || m_pos + n > m_data.length)
			throw new IOException("request too short: need " + n + " bytes at " + m_pos + " of " + m_data.length);
	}

	byte[] readRaw(int n) throws IOException
	{
		need(n);
		byte[] result = new byte[n];
		System.arraycopy(m_data, m_pos, result, 0, n);
		m_pos += n;
		return result;
	}

	short readShort() throws IOException
	{
		need(2);
		int value = (m_data[m_pos] & 0xff) | ((m_data[m_pos + 1] & 0xff) << 8);
		m_pos += 2;
		return (short)value;
	}

	int readInt() throws IOException
	{
		need(4);
		int value = (m_data[m_pos] & 0xff)
			| ((m_data[m_pos + 1] & 0xff) << 8)
			| ((m_data[m_pos + 2] & 0xff) << 16)
			| ((m_data[m_pos + 3] & 0xff) << 24);
		m_pos += 4;
		return value;
	}

	long readLong() throws IOException
	{
		long low = readInt() & 0xffffffffL;
		long high = readInt() & 0xffffffffL;
		return low | (high << 32);
	}

	double readDouble() throws IOException
	{
		return Double.longBitsToDouble(readLong());
	}

	boolean readBoolean() throws IOException
	{
		return readInt() != 0;
	}

	String readString() throws IOException
	{
		int length = readInt();
		if (length <= 0)
			return "";
		return new String(readRaw(length), StandardCharsets.UTF_8);
	}

	/** A GUID travels as its 16 data bytes. */
	byte[] readGuid() throws IOException
	{
		return readRaw(16);
	}

	int[] readIntArray() throws IOException
	{
		int n = readInt();
		int[] result = new int[n];
		for (int i = 0; i < n; i++)
			result[i] = readInt();
		return result;
	}

	String[] readStringArray() throws IOException
	{
		int n = readInt();
		String[] result = new String[n];
		for (int i = 0; i < n; i++)
			result[i] = readString();
		return result;
	}

	/** Blob, MD5 and variant bytes: an int length, then the bytes. */
	byte[] readBlob() throws IOException
	{
		return readRaw(readInt());
	}

	/** Reads a variant's value for the given variant type code. */
	Object readVariantValue(int variantType) throws IOException
	{
		switch (variantType)
		{
		case Variants.LONG:
			return Integer.valueOf(readInt());
		case Variants.DOUBLE:
		case Variants.TIME:
			return Double.valueOf(readDouble());
		case Variants.TEXT:
			return readString();
		case Variants.BINARY:
			return readBlob();
		case Variants.IDARRAY:
			return readIntArray();
		default:
			return null;
		}
	}

	/** Reads a type code, then the value. */
	Object readVariant() throws IOException
	{
		return readVariantValue(readInt());
	}

	/**
	 * Reads a file stream: a long that is -1 for chunks ({int n, n bytes}... then int -1) or
	 * the byte count of the raw content that follows.
	 */
	byte[] readFileStream() throws IOException
	{
		long lead = readLong();
		if (lead >= 0)
			return readRaw((int)lead);
		java.io.ByteArrayOutputStream content = new java.io.ByteArrayOutputStream();
		int n = readInt();
		while (n != -1)
		{
			content.write(readRaw(n), 0, n);
			n = readInt();
		}
		return content.toByteArray();
	}
}
