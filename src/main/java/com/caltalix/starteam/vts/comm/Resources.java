/*
 * Supplies the English message text for the communication layer's error and status resources as a
 * ListResourceBundle. Each ResIDs key maps to one message string. The standard resource bundle
 * lookup reads the table through getContents and serves each string by its key. Messages whose
 * keys end in FMT hold numbered placeholders that callers fill when formatting.
 */
package com.caltalix.starteam.vts.comm;

import java.util.ListResourceBundle;

/**
 * A class to hold our resources.
 *
 */
public class Resources extends ListResourceBundle
{

	/**
	 * Get the contents of this resource.
	 *
	 * @return An array of arrays that have the resource contents.
	 */
	public Object[][] getContents()
	{
		// Hands back the one shared static table on every call, so all bundle instances serve the
		// same strings.
		return m_impl;
	}

	/**
	 * Each row is {key, message}. Placeholder numbers follow the argument order callers pass, not
	 * their order in the text: the encryption message uses five arguments, and {4} appears first.
	 */
	private static final Object[][] m_impl =
	{
		{ ResIDs.BAD_PUBLIC_RSA_FROM_SERVER_FMT, "Server sent a bad public RSA key: {0}." },
		{ ResIDs.CANNOT_READ_FROM_SOCKET, "Unable to read data from the network: the connection to the StarTeam server has been lost." },
		{ ResIDs.CLIENT_RECEIVED_MORE, "Client received more data from server than expected." },
		{ ResIDs.CLIENT_WAS_EXPECTING_MORE, "Client was expecting more data from server than was sent." },
		{ ResIDs.DATAFORMATEXCEPTION_OCCURRED, "The data stream was not properly compressed." },
		{ ResIDs.ENCRYPTION_SUPPORT_NOT_AVAILABLE_FMT, "Encryption support is not available: {4}. Please see installation information for your platform and Java version. You are currently running Java version {0} from {1} on {2} version {3}." },
		{ ResIDs.FOREIGN_PW_REQUIRED_FMT, "The foreign project located at \"{0}\" requires a password. If your foreign password is the same as your StarTeam password, retry this operation." },
		{ ResIDs.INCOMPATIBLE_CLIENT, "You are using a client version which is incompatible with this server." },
		{ ResIDs.INCOMPATIBLE_SDK_FMT, "This version of the SDK is unable to work with server build: {0}." },
		{ ResIDs.INVALID_PACKET, "Invalid packet." },
		{ ResIDs.INVALID_PROTOCOL_TYPE_FMT, "Invalid protocol: {0}." },
		{ ResIDs.NATIVE_LIBRARY_MISSING_FMT, "The native library \"{0}.dll\" was not found" },
		{ ResIDs.NONSUPPORTED_ALGORITHM_FMT, "Encryption algorithm not supported: {0}." },
		{ ResIDs.NULL_ENCRYPTIONALGORITHM, "No-encrypt" },
		{ ResIDs.ONLY_40_BIT_KEYS_SUPPORTED, "Only 40-bit encryption keys are supported." },
		{ ResIDs.PROBLEM_FLUSHING_INPUT, "Problem flushing command input stream." },
		{ ResIDs.UNDEFINED_PROTOCOL, "An unknown protocol error was encountered." },
	};
}
