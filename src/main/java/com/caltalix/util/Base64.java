package com.caltalix.util;

import com.caltalix.starteam.SDKRuntimeException;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;

/**
 * Output of encode is read back by decode, which skips line breaks and any other character outside
 * the alphabet.
 */
public class Base64
{
    /**
     * Encodes the data parameter using Base64 Base64 is "safe," in that it
     * accepts the normal alphanumeric characters in its encoding (as opposed to
     * foreign characters). A 72 character maximum is maintained by the encoding
     * to present the output in hard rectangles.
     * 
     * @param data An array of octets to encode
     * 
     * @return A string containing the encoded octets
     */
    public static String encode(byte[] data)
    {
        int i;
        int c;
        int end;
        int size = data.length;
        // Capacity is only an estimate; it ignores the CR LF pairs, so long input lets the buffer
        // grow.
        end = data.length * 4 / 3 + 4;
        // i counts the input bytes still unread at the start of each group; below 3 it marks the
        // final, short group.
        i = size;
        StringBuffer str = new StringBuffer(end);

        int lineLen = 0;
        for (int j = 0; j < size; j += 3)
        {
            // A break goes before a group once 72 characters are on the line, so each full line
            // holds 18 groups and the output never ends with CR LF.
            if (lineLen >= 72)
            {
                lineLen = 0;
                str.append("\r\n");
            }

            // Packs up to three bytes into 24 bits, missing bytes as zero. For "Man": 0x4D616E
            // splits into 19, 22, 5, 46, giving "TWFu".
            c = ( (data[j] & 0xff) << 16)
                + ( (i < 2 ? 0 : data[j + 1] & 0xff) << 8)
                + ( (i < 3 ? 0 : data[j + 2] & 0xff));

            int a = (c >>> 18) & 0x3f;
            int b = (c >>> 12) & 0x3f;
            int z = (c >>> 6) & 0x3f;
            int d = c & 0x3f;

            str.append(encode(a));
            str.append(encode(b));
            lineLen += 4;
            // One leftover byte gives two characters plus "=="; two leftover bytes give three plus
            // "=".
            if (i < 2)
            {
                str.append('=');
            }
            else
            {
                str.append(encode(z));
            }

            if (i < 3)
            {
                str.append('=');
            }
            else
            {
                str.append(encode(d));
            }
            i -= 3;
        }
        return str.toString();
    }

    private static char encode(int i)
    {
        return m_encode[i];
    }

    /**
     * Maps a 6-bit value 0..63 to its character; index 0 is 'A', 63 is '/'.
     */
    private static char m_encode[] = new char[64];

    static
    {
        for (int i = 0; i < 26; i++)
        {
            m_encode[i] = (char) ('A' + i);
        }
        for (int i = 26; i < 52; i++)
        {
            m_encode[i] = (char) ('a' + (i - 26));
        }
        for (int i = 52; i < 62; i++)
        {
            m_encode[i] = (char) ('0' + (i - 52));
        }
        m_encode[62] = '+';
        m_encode[63] = '/';
    }

    /**
     * Decodes the given Base64-encoded content and returns the decoded bytes
     * as a string, one character per byte.
     * 
     */
    public static String decodeAsString(String content)
    {
        byte[] decoded = Base64.decode(content);
        final int size = decoded.length;

        char[] chars = new char[size];
        for (int i = 0; i < size; i++)
        {
            chars[i] = (char) (decoded[i] & 0xff);
        }
        return new String(chars);
    }

    /**
     * Decodes the provided String which was previously created through the
     * Base64 encode(byte[] data) method.
     * 
     * @param data - The Base64-encoded data to decode
     * @return Decoded bytes
     */
    public static byte[] decode(String data)
    {
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            decodeToStream(data, out);
            out.flush();
            return out.toByteArray();
        }
        catch (IOException ex)
        {
            throw new com.caltalix.starteam.SDKRuntimeException(
                Res.formatKey(ResIDs.ERROR_IN_BASE64_DECODE_FMT,
                    new Object[] { data }), ex);
        }
    }

    /**
     * Decodes the given content as Base64-encoded text and writes the decoded
     * bytes into a file
     * 
     * @param data The Base64-encoded content
     * @param outputFile The file into which the decoded content will be written
     * @throws FileNotFoundException If the output file cannot be opened for
     *             writing
     * 
     */
    public static void decodeToFile(String data, java.io.File outputFile)
        throws java.io.IOException
    {
        // If decoding fails midway, the bytes written so far remain in the file; the finally still
        // flushes and closes it.
        FileOutputStream fOut = new FileOutputStream(outputFile);
        OutputStream out = new BufferedOutputStream(fOut);
        try
        {
            decodeToStream(data, out);
        }
        finally
        {
            out.close();
        }
    }

    /**
     * Decodes the given content as Base64-encoded text and writes the decoded
     * bytes into an output stream
     * 
     * @param data The Base64-encoded content
     * @param out The stream into which the decoded content will be written
     * @throws IOException If the output stream cannot be written to
     * 
     */
    public static void decodeToStream(String data, OutputStream out)
        throws IOException
    {
        // Reads four significant characters at a time. Input ending between groups returns
        // normally; ending inside a group throws IllegalArgumentException.
        StringReader in = new StringReader(data);
        int a, b, c, d;

        a = nextChar(in, true);
        while (a != -1)
        {
            // Padding is legal only in the third and fourth positions of a group.
            if (a == '=')
            {
                badEncoding();
            }
            b = nextChar(in, false);
            if (b == '=')
            {
                badEncoding();
            }
            c = nextChar(in, false);

            // A '=' third must be followed by a '=' fourth; that group yields one byte and ends
            // decoding, so later input is never read.
            if (c == '=')
            {
                d = nextChar(in, false);
                if (d != '=')
                {
                    badEncoding();
                }
                else
                {
                    // decode and terminate stream.
                    write(a, b, out);
                    return;
                }
            }

            d = nextChar(in, false);
            // A '=' fourth yields two bytes and likewise stops reading.
            if (d == '=')
            {
                write(a, b, c, out);
                return;
            }
            else
            {
                write(a, b, c, d, out);
            }
            a = nextChar(in, true);
        }
    }

    private static int charValue(int x)
    {
        if (x >= 'A' && x <= 'Z')
        {
            return x - 'A';
        }
        else if (x >= 'a' && x <= 'z')
        {
            return x - 'a' + 26;
        }
        else if (x >= '0' && x <= '9')
        {
            return x - '0' + 52;
        }
        else if (x == '+')
        {
            return 62;
        }
        else if (x == '/')
        {
            return 63;
        }
        throw new IllegalArgumentException(Res.formatKey(
            ResIDs.INVALID_BASE64_CHARACTER_FMT, new Object[] { new Integer(x) }));
    }

    private static void write(int a, int b, OutputStream out)
        throws IOException
    {
        // High 6 bits come from a, low 2 from the top of b. For "TQ": 19<<2 plus 16>>>4 gives 77,
        // the byte 'M'.
        int i = (charValue(a) << 2 & 0xff) + (charValue(b) >>> 4 & 3) & 0xff;

        out.write(i); // this is a byte now; see how that works?
    }

    private static void write(int a, int b, int c, OutputStream out)
        throws IOException
    {
        int i = (charValue(a) << 2 & 0xff) + (charValue(b) >>> 4 & 3) & 0xff;
        int j = (charValue(b) << 4 & 0xff) + (charValue(c) >>> 2 & 0xf) & 0xff;

        out.write(i); // as previous method, with two bytes output instead of one
        out.write(j);
    }

    private static void write(int a, int b, int c, int d, OutputStream out)
        throws IOException
    {
        int i = (charValue(a) << 2 & 0xff) + (charValue(b) >>> 4 & 3) & 0xff;
        int j = (charValue(b) << 4 & 0xff) + (charValue(c) >>> 2 & 0xf) & 0xff;
        // Last 2 bits of c then all 6 of d; the & 0xff drops bits shifted above the byte.
        int k = (charValue(c) << 6 & 0xff) + (charValue(d) & 0xff) & 0xff;

        out.write(i);
        out.write(j);
        out.write(k);
    }

    /**
     * Skips anything valid() rejects, such as CR, LF and spaces. End of input is allowed only when
     * atBeginning is true, meaning between groups; -1 is then returned.
     */
    private static int nextChar(Reader in, boolean atBeginning)
        throws IOException
    {
        int ch = 0;

        do
        {
            ch = in.read();
        }
        // read until we hit a new valid char
        while (ch != -1 && !valid((char) ch));
        if (ch == -1 && !atBeginning)
        {
            badEncoding();
        }
        return ch; // READ: we return -1 on end of stream
    }

    private static void badEncoding()
    {
        throw new IllegalArgumentException(
            Res.getString(ResIDs.INVALID_BASE64_ENCODING));
    }

    /**
     * '=' counts as valid so padding reaches the caller; charValue itself never accepts it.
     */
    private static boolean valid(char ch)
    {
        if (ch >= 'A' && ch <= 'Z') return true;
        if (ch >= 'a' && ch <= 'z') return true;
        if (ch >= '0' && ch <= '9') return true;
        if (ch == '+' || ch == '/') return true;
        if (ch == '=') return true; // padding also valid
        return false;
    }

    /**
     * Returns the given bytes in Base64-encoded format.
     */
    public static byte[] encodeBytes(byte[] data, int off, int len)
    {
        int index = 0; // The index into the Base64 string
        int dataIndex = off;

        // Four output bytes per started group of three, e.g. len 4 gives 8; no line breaks are
        // added, unlike encode.
        byte newData[] = new byte[ (len + 2) / 3 * 4];

        // Number of complete three-byte groups; the remaining one or two bytes are handled by the
        // switch below.
        int ceiling = len / 3; // The ceiling of the input string's length
        for (int i = 0; i < ceiling; i++)
        {
            byte a = data[dataIndex++];
            byte b = data[dataIndex++];
            byte c = data[dataIndex++];

            // The masks apply to the int-promoted value, so negative bytes still give indexes
            // 0..63.
            newData[index++] = base64tab[ (a & 0xfc) >> 2]; // byte 1
            newData[index++] = base64tab[ ( (a & 0x03) << 4)
                + ( (b & 0xf0) >> 4)]; // byte 2
            newData[index++] = base64tab[ ( (b & 0x0f) << 2)
                + ( (c & 0xc0) >> 6)]; // byte 3
            newData[index++] = base64tab[c & 0x3f]; // byte 4
        }

        // The last one or two bytes may require adding one or two equal signs.
        int leftover = len % 3;
        // A leftover of 0 needs no padding, so there is no default case.
        switch (leftover)
        {
            case 1:
                byte a = data[dataIndex];
                newData[index++] = base64tab[ (a & 0xfc) >> 2]; // byte 1
                newData[index++] = base64tab[ (a & 0x03) << 4]; // byte 2
                newData[index++] = (byte)'=';
                newData[index++] = (byte)'=';
                break;
            case 2:
                a = data[dataIndex++];
                byte b = data[dataIndex];
                newData[index++] = base64tab[ (a & 0xfc) >> 2];
                newData[index++] = base64tab[ ( (a & 0x03) << 4)
                    + ( (b & 0xf0) >> 4)];
                newData[index++] = base64tab[ (b & 0x0f) << 2];
                // Padding
                newData[index++] = (byte)'=';
        }

        return newData;
    }

    private static byte base64tab[] =
    {
        65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82,
        83, 84, 85, 86, 87, 88, 89, 90,

        97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111,
        112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122,

        48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47
    };

    private Base64()
    {}
}
