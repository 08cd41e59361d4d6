/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Builds one response payload in the layout the client reads (little-endian, strings as length
 * plus UTF-8).
 */
final class WireWriter
{
	private final ByteArrayOutputStream m_out = new ByteArrayOutputStream();

	byte[] toByteArray()
	{
		return m_out.toByteArray();
	}

	void writeRaw(byte[] bytes)
	{
		m_out.write(bytes, 0, bytes.length);
	}

	void writeShort(int value)
	{
		m_out.write(value & 0xff);
		m_out.write((value >>> 8) & 0xff);
	}

	void writeInt(int value)
	{
		m_out.write(value & 0xff);
		m_out.write((value >>> 8) & 0xff);
		m_out.write((value >>> 16) & 0xff);
		m_out.write((value >>> 24) & 0xff);
	}

	void writeLong(long value)
	{
		writeInt((int)value);
		writeInt((int)(value >>> 32));
	}

	void writeDouble(double value)
	{
		writeLong(Double.doubleToLongBits(value));
	}

	void writeBoolean(boolean value)
	{
		writeInt(value ? 1 : 0);
	}

	void writeString(String value)
	{
		byte[] bytes = (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
		writeInt(bytes.length);
		writeRaw(bytes);
	}

	void writeGuid(byte[] guid)
	{
		writeRaw(guid);
	}

	void writeIntArray(int[] values)
	{
		writeInt(values.length);
		for (int i = 0; i < values.length; i++)
			writeInt(values[i]);
	}

	void writeStringArray(String[] values)
	{
		writeInt(values.length);
		for (int i = 0; i < values.length; i++)
			writeString(values[i]);
	}

	/** Blob, MD5 and variant bytes: an int length, then the bytes. */
	void writeBlob(byte[] bytes)
	{
		writeInt(bytes.length);
		writeRaw(bytes);
	}

	/** A locale is three strings: language, country, variant. */
	void writeLocale(String language, String country, String variant)
	{
		writeString(language);
		writeString(country);
		writeString(variant);
	}

	/** Writes a value (no type code) as the given variant type. */
	void writeVariantValue(int variantType, Object value)
	{
		switch (variantType)
		{
		case Variants.LONG:
			writeInt(value == null ? 0 : ((Number)value).intValue());
			break;
		case Variants.DOUBLE:
		case Variants.TIME:
			writeDouble(value == null ? 0.0 : ((Number)value).doubleValue());
			break;
		case Variants.TEXT:
			writeString(value == null ? "" : value.toString());
			break;
		case Variants.BINARY:
			writeBlob(value == null ? new byte[0] : (byte[])value);
			break;
		case Variants.IDARRAY:
			writeIntArray(value == null ? new int[0] : (int[])value);
			break;
		default:
			break;
		}
	}

	/** Writes a type code, then the value. */
	void writeVariant(int variantType, Object value)
	{
		writeInt(variantType);
		writeVariantValue(variantType, value);
	}
}
