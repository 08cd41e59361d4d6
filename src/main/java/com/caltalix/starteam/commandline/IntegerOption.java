/*
 * Parses an option value as a signed decimal int, returning null for text that is not a number or
 * is out of int range, such as 2147483648.
 */
package com.caltalix.starteam.commandline;

class IntegerOption extends Option
{
	Object getPropertyValue( String szValue )
	{
		try
		{
			int i = Integer.parseInt( szValue );
			return new Integer( i );
		}
		catch ( NumberFormatException e )
		{
			return null;
		}
	}
	
	IntegerOption( String szName, boolean bRequired )
	{
		super( szName, bRequired );
	}

	/**
	 * The constructors only forward to Option, so parsing is the same whichever one is used.
	 */
	IntegerOption( String szName, int minParms, int maxParms, Object group )
	{
		super( szName, minParms, maxParms, group );
	}

	IntegerOption( String szName, boolean bRequired, Object group )
	{
		super( szName, bRequired, group );
	}
}
