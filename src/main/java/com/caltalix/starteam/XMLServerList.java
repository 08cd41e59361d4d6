/*
 * Saves a list of server connection settings as a UTF-8 XML file and turns attribute strings read
 * back from such a file into ServerInfo objects. Reading is done by the parser base class, which
 * hands each server's attribute values to newServerInfo. save writes the matching attributes, so
 * the paired conversions must stay in step: encryption through toEncryptionValue and
 * fromEncryptionValue, compression as yes or no, and the connection type as a decimal integer.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.EncryptionAlgorithm;
import com.caltalix.util.Assert;
import com.caltalix.util.XMLUtils;

class XMLServerList extends XMLServerListParser implements IServerList
{
    final static String ELT_ROOT = "serverlist";
	final static String ELT_SERVER = "server";
	final static String ATT_VERSION = "version";
	final static String CURRENT_VERSION = "1.0";
	final static String ATT_DESCRIPTION = "description";
	final static String ATT_ENCRYPTION = "encryption";
	final static String ATT_COMPRESSION = "compression";
	final static String ATT_HOST = "host";
	final static String ATT_ENDPOINT = "endpoint";
	final static String ATT_PROTOCOL = "protocol";

	private final static String EOL = "\r\n";
	private final static String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"; //NON-NLS

	private final static String VAL_YES = "yes";
	private final static String VAL_NO = "no";

	/**
	 * Attribute spellings of each encryption setting; the same strings are written by save and
	 * matched on reading, so a file written with one spelling no longer reads once it changes.
	 */
	private static final String VAL_NO_ENCRYPTION = "none";
	private static final String VAL_RC4 = "RC4";
	private static final String VAL_RC2_ECB = "RC2_ECB";
	private static final String VAL_RC2_CBC = "RC2_CBC";
	private static final String VAL_RC2_CFB = "RC2_CFB";

	/**
	 * Converts from the string encryption value to the EncryptionAlgorithm.
	 */
	private static EncryptionAlgorithm toEncryptionValue(String str)
	{
		// An absent encryption attribute means no encryption, the same as "none"; any other
		// unrecognized string throws with that value in the message.
		if (str == null)
		{
			return EncryptionAlgorithm.NULL;
		}
		else if (str.equals(VAL_NO_ENCRYPTION))
		{
			return EncryptionAlgorithm.NULL;
		}
		else if (str.equals(VAL_RC4))
		{
			return EncryptionAlgorithm.RC4;
		}
		else if (str.equals(VAL_RC2_ECB))
		{
			return EncryptionAlgorithm.RC2_ECB;
		}
		else if (str.equals(VAL_RC2_CBC))
		{
			return EncryptionAlgorithm.RC2_CBC;
		}
		else if (str.equals(VAL_RC2_CFB))
		{
			return EncryptionAlgorithm.RC2_CFB;
		}
		else
		{
			throw new RuntimeException(Res.formatKey(ResIDs.INVALID_ENCRYPTION_FMT,
				new Object[] { str } ));
		}
	}

	private static String fromEncryptionValue(EncryptionAlgorithm alg)
	{
		// Null is written as "none", which toEncryptionValue reads back as
		// EncryptionAlgorithm.NULL.
		if (alg == null)
		{
			return VAL_NO_ENCRYPTION;
		}
		else if (alg.equals(EncryptionAlgorithm.NULL))
		{
			return VAL_NO_ENCRYPTION;
		}
		else if (alg.equals(EncryptionAlgorithm.RC4))
		{
			return VAL_RC4;
		}
		else if (alg.equals(EncryptionAlgorithm.RC2_CFB))
		{
			return VAL_RC2_CFB;
		}
		else if (alg.equals(EncryptionAlgorithm.RC2_CBC))
		{
			return VAL_RC2_CBC;
		}
		else if (alg.equals(EncryptionAlgorithm.RC2_ECB))
		{
			return VAL_RC2_ECB;
		}
		else
		{
			Assert.internalError("XMLServerList.fromEncryptionValue, alg=" + alg);
		}
		return null;
	}

	////////////////////////////////////////////////////////////////////
	// Public methods
	////////////////////////////////////////////////////////////////////

	/**
	 * Convenience method to load a java.io.File of server info items.
	 *
	 * @param file file to be read
	 * @return array of server info objects
	 */
	public synchronized ServerInfo[] load(java.io.File file) throws java.io.IOException
	{
		// The method is synchronized, so concurrent loads on one instance run one at a time.
		return super.load(file);
	}

	/**
	 * Creates a ServerInfo from the attribute values read by the XMLServerListParser.
	 */
	static ServerInfo newServerInfo(String description, String host, String connType, String endPoint, String encryption, String compression)
	{
		EncryptionAlgorithm enc = toEncryptionValue(encryption);
		// Only the exact string "yes" turns compression on; "no", any other text and a missing
		// value all leave it off.
		boolean comp = VAL_YES.equals(compression);
		// connType must be a decimal integer, as save writes the connection type; null or
		// non-numeric text makes Integer.parseInt throw NumberFormatException.
		int conn = Integer.parseInt(connType);
		return new ServerInfo(description, conn, host, endPoint, comp, enc);
	}

	/**
	 * Convenience method to save server info array to a file.
	 *
	 * @param serverInfos array of server info objects
	 * @param file file to be written
	 */
	public void save(ServerInfo[] serverInfos, java.io.File file) throws java.io.IOException
	{
		java.io.BufferedWriter writer = null;
		ServerInfo serverInfo = null;
		try
		{
			writer = new java.io.BufferedWriter(new java.io.OutputStreamWriter
				(new java.io.FileOutputStream(file), "UTF8")); //NON-NLS
			// Write the XML identification line
			writer.write(XML_HEADER); writer.write(EOL);
			// Write the beginning ServerList tag
			writer.write("<" + ELT_ROOT);
			writer.write(" " + ATT_VERSION + "="+'"' + CURRENT_VERSION + '"');
			writer.write(">");
			writer.write(EOL);
			// Write the list of servers.
			if (serverInfos != null)
			{
				// Reached only for a non-null array, since a null one leaves an empty root
				// element; null entries in the array are skipped.
				for (int ii=0; ii<serverInfos.length; ++ii)
				{
					serverInfo = serverInfos[ii];
					if (serverInfo != null)
					{
						writer.write("  " + "<" + ELT_SERVER + " ");
						writer.write(EOL);
						// Each attribute goes on its own indented line, and writeAttribute leaves
						// out any attribute whose value is null, so a server with no description
						// gets no description attribute.
						writeAttribute(ATT_DESCRIPTION, serverInfo.getDescription(), writer);
						writeAttribute(ATT_HOST, serverInfo.getHost(), writer);
						writeAttribute(ATT_ENDPOINT, serverInfo.getEndpoint(), writer);
						writeAttribute(ATT_COMPRESSION, (serverInfo.isCompression() ? VAL_YES : VAL_NO), writer);
						writeAttribute(ATT_ENCRYPTION, fromEncryptionValue(serverInfo.getEncryption()), writer);
						writeAttribute(ATT_PROTOCOL, Integer.toString(serverInfo.getConnectionType()), writer);
						writer.write("  " + "/" + ">");
						writer.write(EOL);
					}
				}
			}
			// Write the closing ServerList tag
			writer.write("</" + ELT_ROOT + ">");
			writer.write(EOL);
		}
		finally
		{
			// The writer is null only if opening the file failed, and then there is nothing to
			// close.
			if (writer != null)
			{
				writer.close();
			}
		}
	}

	private static void writeAttribute(String name, String value, java.io.Writer writer) throws java.io.IOException
	{
		if (value != null)
		{
			writer.write("    " + name);
			writer.write("=" + '"');
			XMLUtils.writeEscapedAttributeValue(value, writer);
			writer.write('"');
			writer.write(EOL);
		}
	}

	public XMLServerList()
	{
	}
}
