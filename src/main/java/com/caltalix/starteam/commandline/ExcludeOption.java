/*
 * Accepts the exclude values inherit, local and none in any letter case and returns them in lower
 * case; anything else yields null.
 */
package com.caltalix.starteam.commandline;

class ExcludeOption extends Option
{
	 /* There are no constants for enums yet */
	Object getPropertyValue( String szValue )
	{
		if ( "inherit".equals( szValue.toLowerCase() ) )
			return new String( "inherit" );
		else if ( "local".equals( szValue.toLowerCase() ) )
			return new String( "local" );
		else if ( "none".equals( szValue.toLowerCase() ) )
			return new String( "none" );

		return null;
	}

	ExcludeOption( String szName, boolean bRequired )
	{
		super( szName, bRequired );
	}
}
