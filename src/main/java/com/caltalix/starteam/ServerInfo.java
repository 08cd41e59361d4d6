package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.EncryptionAlgorithm;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This is simple object class to represent a remote server to
 * connect to. There are string arguments for hostname or IP
 * address, port number and description.
 */
public class ServerInfo
{
	int m_connectionType;
    String m_host;
    String m_endpoint;
    String m_description;
	boolean m_compression;
	EncryptionAlgorithm m_encryption;
    private String m_MPXProfileName = "";

    String m_userName = "";
    boolean m_savePassword = false;
    boolean m_autoLogin = false;
    byte[] m_password = new byte[0];
    private ServerList m_owner = null;

    Server createServer()
    {
        // Only connection types 6 and 7 are supported.
        if (m_connectionType != ServerConfiguration.PROTOCOL_TCP_IP_SOCKETS &&
            m_connectionType != ServerConfiguration.PROTOCOL_TCP_IP_SOCKETS_XML)
            throw new RuntimeException(Res.formatKey(ResIDs.PROTOCOL_NOT_SUPPORTED_FMT,
                                                        new Object[]{new Integer(m_connectionType)}));

        int endpoint = 0;
        try
        {
            endpoint = Integer.parseInt(m_endpoint);
        }
        catch (NumberFormatException ex)
        {
            throw new SDKRuntimeException(Res.formatKey(ResIDs.INVALID_PORT_FMT, new Object[]{m_endpoint}), ex);
        }
        return new Server(m_host, endpoint, m_encryption, m_compression);
    }

	/**
	 * Retrives the user defined server description, a unique text label assigned to the server.
	 */
	public String getDescription()
	{
		return m_description;
	}

	/**
	 * Sets the description for this server.
	 * This must a unique text label for the server.
	 * @exception DuplicateServerListEntryException
	 *   if the description is not unique within the parent ServerList entries.
	 */
	public void setDescription(final String description) throws DuplicateServerListEntryException
	{
        if (m_owner != null && m_owner.descriptionExists(description))
            throw new DuplicateServerListEntryException(
                        Res.formatKey(ResIDs.DUPLICATE_SERVER_INFO_FMT, new Object[]{description}));

		m_description = description;
	}

	/**
	 * Gets the ServerList this object is associated with.
	 */
	public ServerList getOwner()
	{
		return m_owner;
	}

	 // This setter is for internal use only.
	void setOwner(final ServerList owner)
	{
		m_owner = owner;
	}

	/**
	* Retrives the host, or IP address, of the server.
 	*/
	public String getHost()
	{
		return m_host;
	}

	/**
	 * Sets the host of this server.
	 * @param host the host name or TCP/IP address.
	 */
	public void setHost(final String host)
	{
		m_host = host;
	}

	/**
	 * Gets the endpoint address of this server.
	 * @return the endpoint of this server.
	 */
	public String getEndpoint()
	{
		return m_endpoint;
	}

	/**
	 * Sets the endpoint of this server.
	 * The endpoint is the second half of the server address for
	 * a StarTeam server: the port number at the host
	 * that uniquely identifies the server process. The
	 * endpoint is always treated as a "String", holding
	 * a number such as "49201" or "49202".
	 * @param endpoint the endpoint of the server.
	 */
	public void setEndpoint(final String endpoint)
	{
		m_endpoint = endpoint;
	}

	  /**
	  * Gets the data encryption algorithm currently used for talking to this server.
	  * @return null if never explicitly set.
	  */
	public EncryptionAlgorithm getEncryption()
	{
		return m_encryption;
	}

	/**
	  * Sets the data encryption algorithm to use when talking to this server.
	  */
	public void setEncryption(final EncryptionAlgorithm encryption)
	{
		m_encryption = encryption;
	}

	/**
	 * Returns true if data compression is desired on the connection to this server.
	 */
	public boolean isCompression()
	{
		return m_compression;
	}

	/**
	 * Set or cancel the desire for data compression on the connection to this server.
	 */
	public void setCompression(final boolean compression)
	{
		m_compression = compression;
	}

	/**
     * Retrives the current connection type of the server.
	 */
	public int getConnectionType()
	{
		return m_connectionType;
	}

	/**
	 * Sets the connection type of the server.  Use integer constants, the
     * protocol integer values from the com.caltalix.starteam.CommandType class.
	 */
	public void setConnectionType(final int connectionType)
	{
		m_connectionType = connectionType;
	}

    /**
     * Gets the name of the VTS profile to use when connecting.
     * @return empty string if no name is set, otherwise the profile name.
     */
    public String getMPXProfileName()
    {
        return m_MPXProfileName;
    }

    /**
     * Sets the name of the VTS profile to use when connecting.
     * @param profileName If null, an empty string is stored.
     */
    public void setMPXProfileName(final String profileName)
    {
        m_MPXProfileName = (profileName == null) ? "" : profileName;
    }

    public String toString()
    {
        return getDescription();
    }

	/**
	 * Provides a debug string for this ServerInfo instance.
	 */
	public String toDebugString()
	{
        StringBuffer sb = new StringBuffer();
        final String EOL = System.getProperty("line.separator");
        sb.append(super.toString()  + EOL);
        sb.append(" Description: " + getDescription() + EOL);
        sb.append(" Host: " + getHost() + EOL);
        sb.append(" MPXProfileName: " + getMPXProfileName() + EOL);
        sb.append(" Endpoint: " + getEndpoint() + EOL);
        sb.append(" ConnectionType: " + getConnectionType() + EOL);
        sb.append(" UserName: " + m_userName + EOL);
        sb.append(" Compression: " + isCompression() + EOL);
        sb.append(" Encryption: " + getEncryption() + EOL);
        sb.append(" SavePassword: " + m_savePassword + EOL);
        sb.append(" AutoLogin: " + m_autoLogin + EOL);
        // The password itself is never included in the debug output.
        sb.append(" Password.length=" + m_password.length + EOL);

        return sb.toString();
	}

    // P A C K A G E   V I S I B L E   M E T H O D S

	static ServerInfo read(final InputStream input) throws IOException
   	{
		final ServerInfo info = new ServerInfo();
		info.readGuts(input);
		return info;
   	}

    void writeGuts(final OutputStream output) throws IOException
    {
        writeInt(m_connectionType, output);
        writeString(m_host, output);
        writeString(m_endpoint, output);
        writeString(m_description, output);
        writeString(m_userName, output);
        writeInt(m_compression ? 1 : 0, output);
        writeInt(codeForAlgorithm(m_encryption), output);
        writeInt(m_savePassword ? 1 : 0, output);
        writeInt(m_autoLogin ? 1 : 0, output);
        if (m_savePassword)
        {
            output.write(m_password.length);
            output.write(m_password);
        }
    }

    private void readGuts(final InputStream input) throws IOException
    {
        m_connectionType = readInt(input);
        m_host = readString(input);
        m_endpoint = readString(input);
        m_description = readString(input);
        m_userName = readString(input);
        m_compression = readInt(input) != 0;
        m_encryption = algorithmForCode(readInt(input));
        m_savePassword = readInt(input) != 0;
        m_autoLogin = readInt(input) != 0;
        m_password = new byte[0];
        if (m_savePassword)
        {
            int byteCount = readOrDie(input) & 0xFF;
            m_password = new byte[byteCount];
            readBytes(input, m_password);
        }
    }

    // Package-visible.

    static EncryptionAlgorithm algorithmForCode(int encryptionCode)
    {
        EncryptionAlgorithm code = null;
        if (encryptionCode == 0)
            code = EncryptionAlgorithm.NULL;
        else if (encryptionCode == 1)
            code = EncryptionAlgorithm.RC4;
        else if (encryptionCode == 2)
            code = EncryptionAlgorithm.RC2_ECB;
        else if (encryptionCode == 3)
            code = EncryptionAlgorithm.RC2_CBC;
        else if (encryptionCode == 4)
            code = EncryptionAlgorithm.RC2_CFB;
        else
        {
            String spec = "code="+encryptionCode;
            throw new IllegalArgumentException(Res.formatKey(ResIDs.INVALID_ENCRYPTION_FMT, new Object[]{spec}));
        }
        return code;
    }

    // Package-visible.

    static int codeForAlgorithm(EncryptionAlgorithm algorithm)
    {
        int code = 0;
        if (algorithm == null || algorithm == EncryptionAlgorithm.NULL)
            code = 0;
        else if(algorithm == EncryptionAlgorithm.RC4)
            code = 1;
        else if (algorithm == EncryptionAlgorithm.RC2_ECB)
            code = 2;
        else if (algorithm == EncryptionAlgorithm.RC2_CBC)
            code = 3;
        else if (algorithm == EncryptionAlgorithm.RC2_CFB)
            code = 4;
        else
        {
            String spec = algorithm.toString();
            throw new IllegalArgumentException(Res.formatKey(ResIDs.INVALID_ENCRYPTION_FMT,  new Object[]{spec}));
        }
        return code;
    }

    // Package-visible.
    
    static int readInt(final InputStream input) throws IOException
    {
        int result = 0;
        // Reads a 4 byte integer, least significant byte first;
        // each byte is masked to avoid sign extension.
        int a1 = readOrDie(input) & 0xFF;
        int a2 = readOrDie(input) & 0xFF;
        int a3 = readOrDie(input) & 0xFF;
        int a4 = readOrDie(input) & 0xFF;
        result += a1 + (a2 << 8) + (a3 << 16) + (a4 << 24);
        return result;
    }

    // Package-visible.

    static void writeInt(final int i, final OutputStream output) throws IOException
    {
        // write a 4 byte integer, mask off to just what we want.
        // Write least sig byte first.
        int a1 = i & 0xFF; 
        int a2 = (i & 0xFF00) >> 8;
        int a3 = (i & 0xFF0000) >> 16;
        int a4 = (i & 0xFF000000) >> 24;

        output.write(a1);
        output.write(a2);
        output.write(a3);
        output.write(a4);
    }

    private static String readString(final InputStream input) throws IOException
    {
        int byteCount = readOrDie(input) & 0xFF;
        byte[] bytes = new byte[byteCount];
        readBytes(input, bytes);
        return new String(bytes);
    }

    private static void writeString(final String s, final OutputStream output) throws IOException
    {
        byte[] bytes = s.getBytes();
        // The length is one byte, so at most 255 bytes are kept.
        int byteCount = Math.min(bytes.length, 0xFF);
        output.write(byteCount);
        output.write(bytes, 0, byteCount);
    }

    private static void readBytes(final InputStream input, byte[] bytes) throws IOException
    {
        for (int i = 0; i < bytes.length; ++i)
        {
            int data = readOrDie(input) & 0xFF;
            bytes[i] = (byte)data;
        }
    }

    private static int readOrDie(final InputStream input) throws IOException
    {
        int data = input.read();
        if (data == -1)
            throw new EOFException();
        return data;
    }

    // C O N S T R U C T O R S

    // Creates an empty ServerInfo.
    private ServerInfo()
    {
        m_owner = null;
    }

    /**
     * Create a new ServerInfo.
     * Description, protocol, port and host are mandatory parameters.
     * @param description The description for the server. Required that a blank string is used if no value is to be set.
     * @param host Name of the host or TCP/IP address (e.g. "myhost" or "127.0.0.1")
     * @param protocol Communication protocol. For MPX use CommandType.PROTOCOL_MPX_TCP
     *        or CommandType.PROTOCOL_MPX_SSL
     * @param port Number of the port. For MPX the port number must be the native TCP/IP port number (decimal)
     */
    public ServerInfo(final String description, final int protocol,
            final String host, final String port, final boolean compression, final EncryptionAlgorithm encryption)
    {
        m_connectionType = protocol;
        m_host = host;
        m_endpoint = port;
        m_description = description;
        m_compression = compression;
        m_encryption = encryption;
    }

}
