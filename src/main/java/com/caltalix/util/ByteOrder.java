/*
 * Packs numbers into byte arrays and unpacks them again, least significant byte first. Every
 * reader and writer works on the array starting at index 0, so the caller must supply at least 2,
 * 4 or 8 bytes for short, int and long (or double) values. Doubles go through their raw 64-bit
 * pattern via the long routines. The int-array converters push each element through writeInt or
 * readInt using a 4-byte scratch buffer.
 */
package com.caltalix.util;

/**
 * Utility functions that read and write numbers in little-endian byte order,
 * where the least significant byte is stored first.
 */
public class ByteOrder
{
    public static final int readInt(byte[] pAry)
    {
        // Masking each byte with 0xFF stops sign extension; for example, bytes {0x01, 0x02, 0x00,
        // 0x00} give 0x0201, which is 513.
        return (pAry[0] & 0xFF) |
            ( (pAry[1] & 0xFF) << 8) |
            ( (pAry[2] & 0xFF) << 16) |
            ( (pAry[3] & 0xFF) << 24);
    }

    public static final void writeInt(byte[] pAry, int n)
    {
        pAry[0] = (byte) (n & 0xFF);
        pAry[1] = (byte) ( (n >>> 8) & 0xFF);
        pAry[2] = (byte) ( (n >>> 16) & 0xFF);
        pAry[3] = (byte) ( (n >>> 24) & 0xFF);
    }

    public static final double readDouble(byte[] pAry)
    {
        // writeDouble uses doubleToLongBits, which turns every NaN into a single bit pattern, so
        // NaN payloads do not survive a write and read.
        return Double.longBitsToDouble(readLong(pAry));
    }

    public static final void writeDouble(byte[] pAry, double n)
    {
        writeLong(pAry, Double.doubleToLongBits(n));
    }

    public static final long readLong(byte[] pAry)
    {
        // Each byte is widened to long before it is shifted, because an int shift of 32 or more is
        // taken modulo 32 and would wrap.
        return (pAry[0] & 0xFF) |
            ( (long) (pAry[1] & 0xFF) << 8) |
            ( (long) (pAry[2] & 0xFF) << 16) |
            ( (long) (pAry[3] & 0xFF) << 24) |
            ( (long) (pAry[4] & 0xFF) << 32) |
            ( (long) (pAry[5] & 0xFF) << 40) |
            ( (long) (pAry[6] & 0xFF) << 48) |
            ( (long) (pAry[7] & 0xFF) << 56);
    }

    public static final void writeLong(byte[] pAry, long n)
    {
        pAry[0] = (byte) ( (int) n & 0xFF);
        pAry[1] = (byte) ( (int) (n >>> 8) & 0xFF);
        pAry[2] = (byte) ( (int) (n >>> 16) & 0xFF);
        pAry[3] = (byte) ( (int) (n >>> 24) & 0xFF);
        pAry[4] = (byte) ( (int) (n >>> 32) & 0xFF);
        pAry[5] = (byte) ( (int) (n >>> 40) & 0xFF);
        pAry[6] = (byte) ( (int) (n >>> 48) & 0xFF);
        pAry[7] = (byte) ( (int) (n >>> 56) & 0xFF);
    }

    public static final void writeShort(byte[] pAry, int i)
    {
        pAry[0] = (byte) (i & 0xFF);
        pAry[1] = (byte) ( (i >>> 8) & 0xFF);
    }

    public static final short readShort(byte[] pAry)
    {
        // The cast to short keeps the sign, so bytes {0xFF, 0xFF} read as -1.
        return (short) ( (pAry[0] & 0xFF) | ( (pAry[1] & 0xFF) << 8));
    }

    public static final byte[] intArrayToByteArray(int[] ia)
    {
        // A null array gives an empty result.
        int nCount = ia == null ?
            0 :
            ia.length;
        byte[] baIntAsBytes = new byte[nCount * 4];
        byte[] ba = new byte[4];
        for (int i = 0; i < nCount; i++)
        {
            writeInt(ba, ia[i]);
            for (int j = 0; j < 4; j++)
            {
                baIntAsBytes[ (i * 4) + j] = ba[j];
            }
        }
        return baIntAsBytes;
    }

    public static final int[] byteArrayToIntArray(byte[] ba)
    {
        // Bytes past the last multiple of four are ignored; for example, 10 bytes give 2 ints. A
        // null array gives an empty array.
        int nCount = (ba == null ?
            0 :
            ba.length) / 4;
        int[] iRet = new int[nCount];
        byte[] sub = new byte[4]; // scratch
        for (int i = 0; i < nCount; i++)
        {
            for (int j = 0; j < 4; j++)
            {
                sub[j] = ba[ (i * 4) + j];
            }
            iRet[i] = readInt(sub);
        }
        return iRet;
    }

}
