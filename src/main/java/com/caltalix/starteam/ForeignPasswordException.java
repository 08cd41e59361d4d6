/*
 * Turns server error details into a password-required exception when the class name and error code
 * match one of four fixed pairs. get tries the two PVCS pairs first, then the two VSS pairs, and
 * returns null when neither matches. A match records the project type from the server's property
 * enums and sets the matching flag. The private constructor reads the configuration path from
 * params and builds the error message from it.
 */
package com.caltalix.starteam;

import java.util.Hashtable;

/**
 * Exception subclass that should be reported when
 * encountering a project password exception.
 */

public class ForeignPasswordException extends ServerException
{
	/**
	 * A code counts only together with its paired class name. For example, 216 is accepted only
	 * when isExceptionClass accepts the class against CStVssArchiveException.
	 */
	private final static int VSS_PROJECT_PASSWORD_REQUIRED = 214;
	private final static String VSS_PROJECT_PASSWORD_REQUIRED_NAME = "CStVSSException";
	private final static int PVCS_PROJECT_PASSWORD_REQUIRED = 215;
	private final static String VSS_ARCHIVE_PASSWORD_REQUIRED_NAME = "CStVssArchiveException";
	private final static int VSS_ARCHIVE_PASSWORD_REQUIRED = 216;
	private final static String PVCS_PROJECT_PASSWORD_REQUIRED_NAME = "CStPVCSException";
	private final static int PVCS_ARCHIVE_PASSWORD_REQUIRED = 217;
	private final static String PVCS_ARCHIVE_PASSWORD_REQUIRED_NAME = "CStPvcsArchiveException";

	// Members
	private String m_configPath = null;
	/**
	 * Every instance comes from forPVCSError or forVSSError through the private constructor. Each
	 * of those sets this field and exactly one of the two flags, so isPVCS and isVSS are never
	 * both true.
	 */
	private int m_projectType = 0;
	private boolean m_bIsPVCS = false;
	private boolean m_bIsVSS = false;


	static ForeignPasswordException get(Server server,
		String	className,
		String	message,
		int	errorCode,
		String source, 
		boolean serverErrorCaused,
		double serverVersion,
		int componentID,
		Hashtable params)
	{
		// check for PVCS
		ForeignPasswordException foreignEx =
			forPVCSError(
				server,
				className, 
				message, 
				errorCode, 
				source, 
				serverErrorCaused, 
				serverVersion,
				componentID,
				params );
		// The PVCS check runs first, and a match returns at once without trying the VSS pairs.
		if( foreignEx != null )
			return foreignEx;

		// check for VSS
		foreignEx =
			forVSSError(
				server,
				className, 
				message, 
				errorCode, 
				source, 
				serverErrorCaused, 
				serverVersion,
				componentID,
				params );
		if( foreignEx != null )
			return foreignEx;

		// return null - not a Foreign Password Exception
		return null;
	}

	private static ForeignPasswordException forPVCSError(
		Server	server,
		String	className,
		String	message,
		int		errorCode,
		String	source, 
		boolean	serverErrorCaused,
		double	serverVersion,
		int		componentID,
		Hashtable params)
	{
		// Both the class name test and the error code must pass. The right code with a different
		// class name yields null.
		if( (isExceptionClass( className, PVCS_PROJECT_PASSWORD_REQUIRED_NAME ) &&
			errorCode == PVCS_PROJECT_PASSWORD_REQUIRED) ||
			(isExceptionClass( className, PVCS_ARCHIVE_PASSWORD_REQUIRED_NAME ) &&
			errorCode == PVCS_ARCHIVE_PASSWORD_REQUIRED) )
		{
			ForeignPasswordException e = new ForeignPasswordException(
								className, 
								message, 
								errorCode, 
								source, 
								serverErrorCaused, 
								serverVersion,
								componentID,
								params );
			e.m_projectType = server.getPropertyEnums().PROJECT_TYPE_PVCS;
			e.m_bIsPVCS = true;
			return e;
		}
		return null;
	}

	private static ForeignPasswordException forVSSError(
		Server	server,
		String	className,
		String	message,
		int		errorCode,
		String	source, 
		boolean	serverErrorCaused,
		double	serverVersion,
		int		componentID,
		Hashtable params)
	{
		// Same pairing rule as the PVCS check, using codes 214 and 216 with their VSS class names.
		if( (isExceptionClass( className, VSS_PROJECT_PASSWORD_REQUIRED_NAME ) &&
			errorCode == VSS_PROJECT_PASSWORD_REQUIRED) ||
			(isExceptionClass( className, VSS_ARCHIVE_PASSWORD_REQUIRED_NAME ) &&
			errorCode == VSS_ARCHIVE_PASSWORD_REQUIRED) )
		{
			ForeignPasswordException e = new ForeignPasswordException(
								className, 
								message, 
								errorCode, 
								source, 
								serverErrorCaused, 
								serverVersion,
								componentID,
								params);
			e.m_projectType = server.getPropertyEnums().PROJECT_TYPE_VISUAL_SOURCESAFE;
			e.m_bIsVSS = true;
			return e;
		}
		return null;
	}

	/**
	 * Obtains the path to the particular configuration
	 */
	public String getConfigPath()
	{
		return m_configPath;
	}

	/**
	 * Determines which project type
	 */
	public int getProjectType()
	{
		return m_projectType;
	}

	/**
	 * Identifies the project as PVCS
	 */
	public boolean isPVCS()
	{
		return m_bIsPVCS;
	}
	/**
	 * Identifies the project as Visual SourceSafe
	 */
	public boolean isVSS()
	{
		return m_bIsVSS;
	}

	private ForeignPasswordException(String	className,
		String		message,
		int			errorCode,
		String		source, 
		boolean		serverErrorCaused,
		double		serverVersion,
		int			componentID,
		Hashtable	params)
	{
		super(className, message, errorCode, source, serverErrorCaused, serverVersion, componentID, params);
		// params is dereferenced here, so it must be non-null. A missing CfgIni entry leaves
		// m_configPath null, and that null is what gets formatted into the message.
		m_configPath = (String)params.get("CfgIni");
		// format error message with the path to the config file
		Object[] fmtArgs = new Object[] { m_configPath };
		// Replaces the message given to super with one built from the config path.
		setErrorMessage( Res.formatKey( ResIDs.BLANK_FOREIGN_PW_REQUIRED_FMT, fmtArgs ) );
	}
}
