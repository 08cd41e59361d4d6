/*
 * Resource keys for the comm package; each constant's text equals its own name, and Res looks
 * these keys up in the Resources bundle. Res extends this class, so each key can also be named
 * through Res.
 */
package com.caltalix.starteam.vts.comm;

class ResIDs
{
	/**
	 * new String gives each key its own object, which does not matter because bundle lookup
	 * compares keys with equals.
	 */
	static public final String BAD_PUBLIC_RSA_FROM_SERVER_FMT = new String("BAD_PUBLIC_RSA_FROM_SERVER_FMT");
	static public final String CANNOT_READ_FROM_SOCKET = new String("CANNOT_READ_FROM_SOCKET");
	static public final String CLIENT_RECEIVED_MORE = new String("CLIENT_RECEIVED_MORE");
	static public final String CLIENT_WAS_EXPECTING_MORE = new String("CLIENT_WAS_EXPECTING_MORE");
	static public final String DATAFORMATEXCEPTION_OCCURRED = new String("DATAFORMATEXCEPTION_OCCURRED");
	static public final String ENCRYPTION_SUPPORT_NOT_AVAILABLE_FMT = new String("ENCRYPTION_SUPPORT_NOT_AVAILABLE_FMT");
	static public final String FOREIGN_PW_REQUIRED_FMT = new String("FOREIGN_PW_REQUIRED_FMT");
	static public final String INCOMPATIBLE_CLIENT = new String("INCOMPATIBLE_CLIENT");
	static public final String INCOMPATIBLE_SDK_FMT = new String("INCOMPATIBLE_SDK_FMT");
	static public final String INVALID_PACKET = new String("INVALID_PACKET");
	static public final String INVALID_PROTOCOL_TYPE_FMT = new String("INVALID_PROTOCOL_TYPE_FMT");
	static public final String NATIVE_LIBRARY_MISSING_FMT = new String("NATIVE_LIBRARY_MISSING_FMT");
	static public final String NONSUPPORTED_ALGORITHM_FMT = new String("NONSUPPORTED_ALGORITHM_FMT");
	static public final String NULL_ENCRYPTIONALGORITHM = new String("NULL_ENCRYPTIONALGORITHM");
	static public final String ONLY_40_BIT_KEYS_SUPPORTED = new String("ONLY_40_BIT_KEYS_SUPPORTED");
	static public final String PROBLEM_FLUSHING_INPUT = new String("PROBLEM_FLUSHING_INPUT");
	static public final String UNDEFINED_PROTOCOL = new String("UNDEFINED_PROTOCOL");

}
