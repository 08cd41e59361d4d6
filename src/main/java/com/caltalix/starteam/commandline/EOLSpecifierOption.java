/*
 * Converts the argument of the EOL option into the value Diff's preOperation reads: OFF, DEFAULT,
 * or the literal line-separator string.
 */
package com.caltalix.starteam.commandline;

class EOLSpecifierOption extends Option
{
	/**
	 * turns end of line processing off
	 */
	public static final String OFF = "off";
	/**
	 * turns end of line processing on with the default eol
	 */
	public static final String DEFAULT = "default";

	EOLSpecifierOption( String szName )
	{
		// Passes 0 and 1 as the minimum and maximum parameter counts.
		super( szName, 0, 1 );
	}

	//--------------------------------------------------------------------------

	Object getPropertyValue( String szArgument )
	{
		// Matching ignores case, so CRLF and crlf both give "\r\n"; any other word yields null.
		if (OFF.equals( szArgument.toLowerCase()))
		{
			return OFF;
		}
		else if ("on".equals( szArgument.toLowerCase()))
		{
			return DEFAULT;
		}
		else if ("cr".equals( szArgument.toLowerCase()))
		{
			return "\r";
		}
		else if ("lf".equals( szArgument.toLowerCase()))
		{
			return "\n";
		}
		else if ("crlf".equals( szArgument.toLowerCase()))
		{
			return "\r\n";
		}
		else
		{
			return null;
		}
	}
}

//------------------------------------------------------------------------------
