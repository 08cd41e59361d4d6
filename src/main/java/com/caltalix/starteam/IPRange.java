package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.EncryptionAlgorithm;
import com.caltalix.util.Assert;

import java.io.IOException;
import java.util.StringTokenizer;

/**
 * A IP-range-based security policy for log-in requests.
 *
 * @see IServer#getIPRangesCount()
 * @see IServer#getIPRange(int)
 */
public class IPRange
{
    /**
     * Sets the minimum IP address for this policy.
     *
     * @param min The minimum IP address for this policy.
     *            Format should be of the form "www.xxx.yyy.zzz" where "www",
     *            "xxx", "yyy", and "zzz" are integers between 0 and 255.
     */
    public void setMinIP (String min)
    {
        // Stores the address packed into one int, with the first octet in the top byte.
        m_min = parseIP(min);
    }

    /**
     * Gets the minimum IP address for this policy.
     *
     * @return Returns the minimum IP address for this policy.
     */
    public String getMinIP()
    {
        return getAddress(m_min);
    }

    /**
     * Sets the maximum IP address for this policy.
     *
     * @param max The maximum IP address for this policy.
     *            Format should be of the form "www.xxx.yyy.zzz" where "www",
     *            "xxx", "yyy", and "zzz" are integers between 0 and 255.
     */
    public void setMaxIP (String max)
    {
        m_max = parseIP(max);
    }

    /**
     * Gets the maximum IP address for this policy.
     *
     * @return Returns the maximum IP address for this policy.
     */
    public String getMaxIP()
    {
        return getAddress(m_max);
    }

    /**
     * Gets the encryption algorithm that this policy requires for all
     * connections from any IP address between the min and max values, inclusive.
     *
     * @return The encryption algorithm that this policy requires for
     * all connections from any IP address between the min and max value, inclusive.
     * @see EncryptionAlgorithm
     */
    public EncryptionAlgorithm getAlgorithm ()
    {
        return m_alg;
    }

    /**
     * Sets the encryption algorithm that this policy requires for all
     * connections from any IP address between the min and max values, inclusive.
     *
     * @param alg The required encryption algorithm.
     * @see EncryptionAlgorithm
     */
    public void setAlgorithm (EncryptionAlgorithm alg)
    {
        if (alg == null)
            Assert.nullArgument("EncryptionAlgorithm");
        m_alg = alg;
    }

    /**
     * Parses an IP address string.
     *
     * @param ip An IP address string to parse.
     * @return  The integer representation of the IP address.
     * @throws IllegalArgumentException  Thrown when a syntax error is detected in the IP address string.
     */
    static int parseIP (String ip)
    {
        StringTokenizer st = new StringTokenizer(ip, ".");
        // StringTokenizer drops empty tokens, so "1..2.3" is rejected while ".1.2.3.4" and
        // "1.2.3.4." are accepted; a null string fails here with NullPointerException.
        if (st.countTokens() != 4)
            throw new IllegalArgumentException(Res.formatKey(ResIDs.INVALID_IP_ADDRESS_FMT, new Object[]{ip}));
        int result = 0;
        for (int i = 0; i < 4; ++i)
        {
            String token = st.nextToken();
            try
            {
                int next = Integer.parseInt(token);
                if (next < 0 || next > 255)
                    throw new IllegalArgumentException(Res.formatKey(ResIDs.INVALID_IP_ADDRESS_FMT, new Object[]{ip}));
                result += next << 8 * (3 - i);
            }
            catch (NumberFormatException e)
            {
                throw new IllegalArgumentException(Res.formatKey(ResIDs.INVALID_IP_ADDRESS_FMT, new Object[]{ip}));
            }
        }
        return result;
    }

    /* Takes in an integer representation of an IP address and returns a
     * formatted address string.
     */
    static String getAddress (int ip)
    {
        StringBuffer addr = new StringBuffer(15);
        // The shift keeps the sign, so the 0xff mask is what keeps each printed octet within 0-255
        // when the packed value is negative.
        addr.append(ip >> 24 & 0xff);
        addr.append(".");
        addr.append(ip >> 16 & 0xff);
        addr.append(".");
        addr.append(ip >> 8 & 0xff);
        addr.append(".");
        addr.append(ip & 0xff);
        return addr.toString();
    }

    /* Reads IP policies from the command.
     */
    static IPRange read(Command cmd) throws IOException
    {
        // Built with the private constructor, so every field comes from the stream and none of the
        // setter checks run.
        IPRange newRange = new IPRange();
        newRange.readGuts(cmd);
        return newRange;
    }

    /* Reads the contents of this class from a command.
     */
    void readGuts(Command cmd) throws IOException
    {
        //The first item in the stream is not used, so just skip it.
        cmd.readInt();
        // The read order must mirror writeGuts: a leading int, then min, max and algorithm id.
        m_min = cmd.readInt();
        m_max = cmd.readInt();
        m_alg = getAlg(cmd.readInt());
    }

    /* Writes policy information to the command.
     */
    void writeGuts(Command cmd) throws IOException
    {
        // Placeholder for the leading int that readGuts reads and discards; it keeps the record at
        // four ints.
        cmd.writeInt(-1);
        cmd.writeInt(m_min);
        cmd.writeInt(m_max);
        cmd.writeInt(getAlgID(m_alg));
    }

    /* Gets the algorithm object associated with the given id.
     */
    private EncryptionAlgorithm getAlg(int id)
    {
        // These ids must stay in step with getAlgID. Any other id goes to Assert.internalError,
        // and null is returned if that call returns.
        switch (id)
        {
            case 0:
                return EncryptionAlgorithm.NULL;
            case 1:
                return EncryptionAlgorithm.RC4;
            case 2:
                return EncryptionAlgorithm.RC2_ECB;
            case 3:
                return EncryptionAlgorithm.RC2_CBC;
            case 4:
                return EncryptionAlgorithm.RC2_CFB;
            default: //This should never happen...
                Assert.internalError("IPRange.EncryptionAlgorithm(), id=" + id);
                return null;
        }
    }

    /* Gets the protocol ID associated with the given framing alg
     */
    private int getAlgID(EncryptionAlgorithm alg)
    {
        // Compares by identity, so only these exact constant instances have an id.
        if (alg == EncryptionAlgorithm.NULL)
            return 0;
        else if (alg == EncryptionAlgorithm.RC4)
            return 1;
        else if (alg == EncryptionAlgorithm.RC2_ECB)
            return 2;
        else if (alg == EncryptionAlgorithm.RC2_CBC)
            return 3;
        else if (alg == EncryptionAlgorithm.RC2_CFB)
            return 4;
        else //This should never happen...
            Assert.internalError("IPRange.getAlgID(), alg=" + String.valueOf(alg));
        return -1;
    }

    /**
     * Returns a string representation of this object.
     *
     * @return A string representation of this object.
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return "[" + getMinIP() + " to " + getMaxIP() + " requires: " + m_alg + "]";
    }

    /**
     * Used only by read(), which fills every field from the stream.
     */
    private IPRange()
    {
    }

    public IPRange(String min, String max, EncryptionAlgorithm alg)
    {
        // The algorithm is checked before the addresses, so a null algorithm is reported even when
        // the addresses are malformed. A bad address throws IllegalArgumentException from parseIP.
        setAlgorithm(alg);
        setMinIP(min);
        setMaxIP(max);
    }

    private EncryptionAlgorithm m_alg;
    private int m_min;
    private int m_max;
}
