package com.caltalix.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;

/**
 * Helpers for escaping XML text and detecting XML files.
 */
public class XMLUtils
{
	/**
	 * Escape the contents of the string morphing <, >, ", &, and ' characters into
	 * their commonly accepted forms.
	 * @param original The input string
	 * @param buffer A StringBuffer into which the transformed result is written
	 *          (appended)
	 */
	public static void writeEscaped(String original, StringBuffer buffer)
	{
		// Only the five markup characters are replaced. Control characters pass through unchanged.
		final int length = original.length();

		for (int i = 0; i < length; i++)
		{
			char ch = original.charAt(i);
			switch (ch)
			{
				case '<' :
					buffer.append("&lt;");
					break;
				case '>' :
					buffer.append("&gt;");
					break;
				case '\"' :
					buffer.append("&quot;");
					break;
				case '\'' :
					buffer.append("&apos;");
					break;
				case '&' :
					buffer.append("&amp;");
					break;
				default :
					buffer.append(ch);
					break;
			}
		}
	}

	/**
	 * Escape the contents of the string morphing <, >, ", &, and ' characters into
	 * their commonly accepted forms.
	 * @param original The input string
	 * @param out A BufferedWriter to which the transformed data is written
	 */
	public static void writeEscaped(String original, BufferedWriter out)
			throws IOException
	{
		// The cast selects the Writer overload. Without it, this call would resolve to itself and
		// recurse forever.
		writeEscaped(original, (Writer) out);
	}

	/**
	 * Escape the contents of the string morphing <, >, ", &, and ' characters into
	 * their commonly accepted forms.
	 * @param original The input string
	 * @param out A Writer to which the transformed data is written
	 */
	public static void writeEscaped(String original, Writer out) throws IOException
	{
		final int length = original.length();

		for (int i = 0; i < length; i++)
		{
			char ch = original.charAt(i);
			switch (ch)
			{
				case '<' :
					out.write("&lt;");
					break;
				case '>' :
					out.write("&gt;");
					break;
				case '\"' :
					out.write("&quot;");
					break;
				case '\'' :
					out.write("&apos;");
					break;
				case '&' :
					out.write("&amp;");
					break;
				default :
					out.write(ch);
					break;
			}
		}
	}

	/**
	 * Escape the contents of the string morphing <, >, ", &, and ' characters into
	 * their commonly accepted forms.
	 * @param original The input string
	 * @return String The transformed return value
	 */
	public static String escape(String original)
	{
		// This function first checks to see if any conflicting characters exist
		// before assigning
		// a StringBuffer to reduce the cost of memory allocation
		final int length = original.length();
		boolean bConflict = false;

		for (int i = 0; i < length; i++)
			switch (original.charAt(i))
			{
				case '<' :
				case '>' :
				case '\"' :
				case '\'' :
				case '&' :
					bConflict = true;
					// Setting i to length ends the for loop, because break only leaves the switch.
					i = length; // force an exit
					break;
			}

		// When nothing needs escaping, the same instance is returned without allocating.
		if (!bConflict)
			return original;

		// The capacity is a lower bound, since each escape makes the result longer.
		StringBuffer buffer = new StringBuffer(length);
		for (int i = 0; i < length; i++)
		{
			char ch = original.charAt(i);
			switch (ch)
			{
				case '<' :
					buffer.append("&lt;");
					break;
				case '>' :
					buffer.append("&gt;");
					break;
				case '\"' :
					buffer.append("&quot;");
					break;
				case '\'' :
					buffer.append("&apos;");
					break;
				case '&' :
					buffer.append("&amp;");
					break;
				default :
					buffer.append(ch);
					break;
			}
		}
		return buffer.toString();
	}

	/**
	 * Write out an attribute value from raw provided raw data. The output is
	 * transformed into a legal XML attribute node with the following
	 * transformations:
	 * <OL>
	 * <LI>&lt; --> lt;
	 * <LI>&gt; --> gt;
	 * <LI>&quot; --> quot;
	 * <LI>&apos; --> apos;
	 * <LI>&amp; --> amp;
	 * <LI>&#xfffe; --> #xfffe;
	 * <LI>&#xffff; --> #xffff;
	 * <LI>Values below 0x20 --> #x??;
	 * </OL>
	 * All other characters are left unchanged.
	 * @param value String value to escape
	 * @param out Writer to the output stream
	 */
	public static void writeEscapedAttributeValue(String value, Writer out)
			throws IOException
	{
		final int length = value.length();

		for (int i = 0; i < length; i++)
		{
			char ch = value.charAt(i);
			switch (ch)
			{
				case '<' :
					out.write("&lt;");
					break;
				case '>' :
					out.write("&gt;");
					break;
				case '\"' :
					out.write("&quot;");
					break;
				case '\'' :
					out.write("&apos;");
					break;
				case '&' :
					out.write("&amp;");
					break;
				case '\ufffe' :
					out.write("&#xfffe;");
					break;
				case '\uffff' :
					out.write("&#xffff;");
					break;
				// Characters below 0x20, including tab, newline and carriage return, become
				// lowercase unpadded hex references, e.g. newline gives "&#xa;". This keeps
				// attribute-value normalization from turning them into spaces.
				default :
					// control characters are written as hexadecimal character references
					if (ch < 0x20)
						out.write("&#x" + Integer.toHexString(ch) + ";");
					else
						out.write(ch);
					break;
			}
		}
	}

	/**
	 * Determine whether the file is an XML file by searching for its
	 * XML declaration.
	 * @param file Input File object to test
	 * @return boolean True if the file starts (after an optional UTF-8 BOM header)
	 *         with "<?xml", or with a UTF-16 byte order mark followed by "<?xml"
	 *         in that encoding
	 */
	public static boolean isXML(File file)
	{
		// Null, missing and directory inputs return false without opening anything.
		if (null == file)
			return false;

		if (!file.exists())
			return false;

		if (file.isDirectory())
			return false;

		// Each signature starts with the byte the switch below dispatches on, and testFor skips
		// that entry. Matching is exact, so "<?XML" or leading whitespace gives false.
		final int[] xmlSig =
		{ '<', '?', 'x', 'm', 'l' };
		final int[] utf16beSig =
		{ 0xFE, 0xFF, 0, '<', 0, '?', 0, 'x', 0, 'm', 0, 'l' };
		final int[] utf16leSig =
		{ 0xFF, 0xFE, '<', 0, '?', 0, 'x', 0, 'm', 0, 'l', 0 };
		// Starts with the UTF-8 byte order mark.
		final int[] utf8BomSig =
		{ 239, 187, 191, '<', '?', 'x', 'm', 'l' };

		InputStream in = null;
		try
		{
			// Pick the signature to test from the first byte.
			in = new FileInputStream(file);
			int firstByte = in.read();
			switch (firstByte)
			{
				// An empty file is not XML.
				case (-1) :
					return false;
				case '<' :
					return testFor(in, xmlSig);
				case 0xFE : // big-endian UTF-16 mask
					return testFor(in, utf16beSig);
				case 0xFF : // little-endian UTF-16 mask
					return testFor(in, utf16leSig);
				case 239 : // UTF-8 mask
					return testFor(in, utf8BomSig);
				default : // unrecognized and unhandled
					return false;
			}
		}
		catch (IOException e)
		{
			// Any read error counts as not XML.
			return false;
		}
		finally
		{
			// close the file
			try
			{
				if (null != in)
					in.close();
			}
			catch (IOException e2)
			{
			} // and ignore
		}
	}

	/**
	 * read returns -1 at end of stream, which never equals a signature byte, so a file shorter
	 * than the signature gives false. At most sig.length - 1 bytes are read.
	 */
	private static boolean testFor(InputStream in, int[] sig) throws IOException
	{
		// start from 1, skipping the first byte which has already been read
		for (int i = 1; i < sig.length; i++)
			if (in.read() != sig[i])
				return false;

		return true;
	}
}
