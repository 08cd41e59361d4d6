package com.caltalix.starteam.vts.pickle;

/**
 * Defines constants for the various resource strings - see Resources.java.
 * There is a subclass of this class "Res" which has the resource manager
 * methods.
 */
class ResIDs
{
	/**
	 * Each value must equal a key in Resources.m_impl. Because the strings are separate instances,
	 * compare them with equals.
	 */
	public static final String ALG_NOT_SUPPORTED_FMT = new String("ALG_NOT_SUPPORTED_FMT");
	public static final String CLASS_CAST_EXCEPTION_FMT = new String("CLASS_CAST_EXCEPTION_FMT");
	public static final String COMPARE_DIFFERENT_TYPES = new String("COMPARE_DIFFERENT_TYPES");
	public static final String TYPE_NOT_SUPPORTED_FMT = new String("TYPE_NOT_SUPPORTED_FMT");
	
}
