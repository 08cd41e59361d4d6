/*
 * Static helpers that decode little-endian numbers from an InputStream, taking one byte per read
 * call, least significant byte first.
 */
package com.caltalix.starteam.vts.pickle;

import java.io.IOException;
import java.io.InputStream;

public class Util
{
    /**
     * Each byte is masked to 0..255 and shifted into place, so bytes 0x01,0x02,0x00,0x00 give
     * 0x0201 = 513, and a last byte of 0x80 or more makes the sum negative.
     */
    public static int readInt(InputStream aInputStream) throws IOException
    {
        int b1 = (aInputStream.read() & 0xFF);
        int b2 = ((aInputStream.read() & 0xFF) << 8);
        int b3 = ((aInputStream.read() & 0xFF) << 16);
        int b4 = ((aInputStream.read() & 0xFF) << 24);
        return b1 + b2 + b3 + b4;
    }

    public static short readShort(InputStream aInputStream) throws IOException
    {
        int b1 = (aInputStream.read() & 0xFF);
        int b2 = ((aInputStream.read() & 0xFF) << 8);
        // The two bytes are summed as an int and narrowed, so 0xFF,0xFF gives 65535, which casts
        // to the short -1.
        return (short)((b1 + b2) & 0xFFFF);
    }

    public static final double readDouble(InputStream aInputStream) throws IOException
    {
        // The eight bytes are taken as an IEEE 754 bit pattern by Double.longBitsToDouble.
        return Double.longBitsToDouble(readLong(aInputStream));
    }

    private static final long readLong(InputStream aInputStream) throws IOException
    {
        long b1 = (aInputStream.read() & 0xFF);
        // Each byte is widened to long before shifting, because an int shift count of 32 or more
        // wraps modulo 32 and would put the byte in the wrong place.
        long b2 = ((long) (aInputStream.read() & 0xFF) << 8);
        long b3 = ((long) (aInputStream.read() & 0xFF) << 16);
        long b4 = ((long) (aInputStream.read() & 0xFF) << 24);
        long b5 = ((long) (aInputStream.read() & 0xFF) << 32);
        long b6 = ((long) (aInputStream.read() & 0xFF) << 40);
        long b7 = ((long) (aInputStream.read() & 0xFF) << 48);
        long b8 = ((long) (aInputStream.read() & 0xFF) << 56);
        return b1 + b2 + b3 + b4 + b5 + b6 + b7 + b8;
    }

}
