package com.caltalix.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Creates an identifier intended to be unique across computers and across
 * time. Sometimes referred to as a UUID (universally unique identifier).
 * <p>
 * In this particular scheme, the first four bytes of the GUID are the host
 * IP address and the remaining bytes are taken from the system tick, which
 * changes once per millisecond of system time.
 */
public class GUID
{
    // Start the tick at the system clock time so that we won't generate any
    // previous keys that we may have generated before on this host.
    // Use the number of milliseconds since January 1, 1970.
    private static long _lastTick = System.currentTimeMillis();

    /**
     * Always 16 bytes. equals, hashCode and both string forms read all 16.
     */
    private byte[] m_data = new byte[16];
    /**
     * Cache for canonicalFormat(). Anything that replaces the bytes must reset it to null.
     */
    private String m_stringRep = null;

    /**
     * Returns the number of milliseconds since the epoch, which is defined as
     * January 1, 1970, waiting until it differs from the last tick returned.
     * @return long
     */
    private static synchronized long getTick()
    {
        // The method is synchronized and spins until the clock moves, so no two consecutive calls
        // return the same value. Each call can block for up to about a millisecond.
        long tick = _lastTick;

        while (tick == _lastTick)
            tick = System.currentTimeMillis();

        _lastTick = tick;

        return _lastTick;
    }

    /**
     * Stores a 64-bit value, least significant byte first, into the GUID
     * starting from the offset parameter.
     * @param offset The offset into the GUID to fill in
     * @param value the value which is to be stored
     */
    private void fillFrom(int offset, long value)
    {
        int shift = 0;

        for (int i=0; i<8; i++)
        {
            // Little-endian, so 0x0102 is stored as 02 01 followed by six zero bytes. offset + 8
            // must not exceed 16.
            m_data[offset+i] = (byte)((value >> shift) & 0xffL);
            shift += 8;
        }
    }

    /**
     * Creates a 16 byte GUID. The first four bytes are the host IP address
     * if it can be resolved, the rest of the key is filled from the system
     * tick.
     */
    public void create()
    {
        byte[] hostName = null;

        try
        {
            // Only the first four address bytes are used, which is the whole of an IPv4 address.
            hostName = (InetAddress.getLocalHost()).getAddress();

            // Insert the IP address representing the host computer
            for (int i=0; i<4; i++)
                m_data[i] = hostName[i];

            // Insert the tick
            fillFrom(4, getTick());
            // This overwrites bytes 8 to 11 from the previous call. Only the low four bytes of the
            // first tick remain, in bytes 4 to 7, and the second tick fills bytes 8 to 15.
            fillFrom(8, getTick());
        }
        catch (UnknownHostException e)
        {
            // If we're unable to resolve the host, just generate a key

            hostName = new byte[4];

            // Insert the tick
            fillFrom(0, getTick());
            // The first tick fills bytes 0 to 7 and the second fills bytes 8 to 15, so no address
            // bytes are present.
            fillFrom(8, getTick());
        }

        // Set the string representation to null in case it had been set from
        // a previous initializer but isn't anymore.
        m_stringRep = null;
    }

    /**
     * Returns a string which is evaluated bytewise from 0 to 15. This format
     * is suitable only for internal use or for use with the GUID(String)
     * constructor.
     * @return java.lang.String
     */
    public String byteString()
    {
        StringBuffer buffer = new StringBuffer();

        for (int i=0; i<16; i++)
        {
            // Masking keeps negative bytes to two hex digits, so (byte)0xF0 gives "f0". With the
            // zero padding, 0x0a gives "0a", so the result is always 32 characters.
            int value = m_data[i] & 0xff;

            String hexString = Integer.toHexString(value);

            if (value < 0x10)
                buffer.append("0");
            buffer.append(hexString);
        }

        return (buffer.toString());
    }

    /**
     * Returns the raw data for this object.
     * @return byte[]
     */
    public byte[] getData()
    {
        // The internal array itself is returned. Writes through it change this GUID but do not
        // clear a cached canonicalFormat() string.
        return (m_data);
    }

    /**
     * Compares this object to another. It will return false if the parameter cannot be
     * typecast to a GUID object.
     * @param object
     * @return boolean
     */
    public boolean equals(Object object)
    {
        boolean sameData = false;

        if (object != null && object instanceof GUID)
        {
            GUID g = (GUID)object;
            sameData = true;
            byte []data = g.getData();

            // The comparison runs byte by byte over all 16 bytes, consistent with hashCode.
            for (int i=0; i<16 && sameData; i++)
                if (m_data[i] != data[i])
                    sameData = false;
        }

        return (sameData);
    }

    /**
     * See java.lang.Object.hashCode().
     * @return int Hash value
     */
    public int hashCode()
    {
        int hashValue = 0;

        // Signed byte values are summed, and int overflow simply wraps.
        for (int i=0; i<16; i++)
            hashValue = (hashValue * 37) + m_data[i];

        return (hashValue);
    }

    /**
     * Returns a standard, canonical lower-case hexadecimal string representation of the
     * GUID. For example: 3bbed33a-b7a2-4717-ada5-84a24a9f0452
     * @return java.lang.String String
     */
    public String canonicalFormat()
    {
        if (m_stringRep == null)
        {
            StringBuffer buffer = new StringBuffer();

            // The normal string conversion of GUIDs involves first swapping
            // the various groupings.

            int ii[] = {3, 2, 1, 0,   5, 4,   7, 6,
                        8, 9, 10, 11, 12, 13, 14, 15};

            // The first four bytes and the next two pairs are written in reverse order, and the
            // last eight as stored. Hyphens follow output bytes 3, 5, 7 and 9, giving the
            // 8-4-4-4-12 layout. GUID(String) applies the inverse mapping.
            for (int i=0; i<16; i++)
            {
                int value = m_data[ii[i]] & 0xff;

                String hexString = Integer.toHexString(value);

                // Every little-endian integer entity is reversed.
                // Hyphens are inserted into the natural positions as they
                // occur in the sequence of 16 hexadecimal byte tuples above.

                if (value < 0x10)
                    buffer.append("0");
                buffer.append(hexString);

                if (i == 3 || i == 5 || i == 7 || i == 9)
                    buffer.append("-");
            }

            m_stringRep = buffer.toString().toLowerCase();
        }

        return (m_stringRep);
    }

    /**
     * Returns the canonical format of the GUID.
     * @return java.lang.String
     */
    public String toString()
    {
        return (canonicalFormat());
    }

    /**
     * Returns an upper-case representation of the GUID enclosed in curly braces
     * (e.g.,
     *  {GUID: AF2BEB0C-5D17-47B5-BA28-8D63E191FCFE}).
     * @return java.lang.String String
     */
    public String debugDump()
    {
        StringBuffer buffer = new StringBuffer();

        buffer.append("{GUID: ");
        buffer.append(toString());
        buffer.append("}");

        // The braces and label are upper-cased along with the hex digits.
        return (buffer.toString().toUpperCase());
    }

    /**
     * Constructs an empty GUID object.
     */
    public GUID()
    {
        for (int i=0; i<16; i++)
            m_data[i] = (byte)(0);

        m_stringRep = null;
    }

    /**
     * Creates a GUID from raw data. The array of data must be exactly 16 bytes in length.
     * @param data
     */
    public GUID(byte[] data)
    {
        // A null array throws NullPointerException at this length check.
        if (data.length != 16)
            throw new IllegalArgumentException(Res.formatKey(ResIDs.GUID_SIZE_MUST_BE_16_FMT, new Object[] {new Integer(data.length)}));

        // The caller's array is kept rather than copied, so later changes to it change this GUID.
        m_data = data;
        m_stringRep = null;
    }

    /**
     * Creates a GUID from a string returned from the toString() method, or a byteString()
     * method.
     * @param guid
     */
    public GUID(String guid)
    {
        // Length can either be 32 or 36.  Use 36 as identification that
        // the string is the canonical representation.
        if (guid.length() == 36)
        {
            // These are the nibble index mappings of the incoming String
            // onto the byteArray internal representation.
            int ii[] = {6, 4, 2, 0,   11, 9,   16, 14,
                        19, 21, 24, 26, 28, 30, 32, 34};

            // The positions point at hex pairs in the 8-4-4-4-12 string, skipping the hyphens at
            // 8, 13, 18 and 23. Byte 0 comes from characters 6 and 7, undoing the swap in
            // canonicalFormat(), so new GUID(g.toString()) equals g.
            for (int i=0; i<16; i++)
            {
                int k = ii[i];

                String hexString = guid.substring(k, k+2);
                // parseInt throws NumberFormatException on non-hex text. "f0" parses to 240 and is
                // stored as the byte value -16.
                byte value = (byte)(Integer.parseInt(hexString, 16) & 0xff);
                m_data[i] = value;
            }
        }
        else
        {
            // Any other length is read in the byteString() form, as hex pairs in storage order, so
            // "0a..." gives byte 0 = 0x0a.
            for (int i=0; i<guid.length(); i+=2)
            {
                String hexString = guid.substring(i, i+2);

                m_data[i/2] = (byte)(Integer.parseInt(hexString, 16) & 0xff);
            }
        }

        m_stringRep = null;
    }
}
