package com.caltalix.util;

/**
 * An entirely restricted class that falls back on default methods
 * to find out environment info.  This class should be responsible
 * for all .NET-specific findings, so that this code is not spread
 * throughout all over the Platform class.
 */
class PlatformEdge
{
	private PlatformEdge() { }
	/**
	 * Always returns false; Platform.isDotNET() returns this value.
	 */
	public static boolean isDotNET() { return false; }
}
