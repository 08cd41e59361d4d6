/*
 * Maps the encryption option value, ignoring case, to one of four EncryptionAlgorithm constants.
 */
package com.caltalix.starteam.commandline;

import com.caltalix.starteam.vts.comm.EncryptionAlgorithm;

class EncryptOption extends Option
{
	Object getPropertyValue( String szValue )
	{
		if ( szValue.equalsIgnoreCase( "RC4" ) )
			return EncryptionAlgorithm.RC4;
		if ( szValue.equalsIgnoreCase( "RC2_ECB" ) )
			return EncryptionAlgorithm.RC2_ECB;
		if ( szValue.equalsIgnoreCase( "RC2_CBC" ) )
			return EncryptionAlgorithm.RC2_CBC;
		if ( szValue.equalsIgnoreCase( "RC2_CFB" ) )
			return EncryptionAlgorithm.RC2_CFB;
		// Any other name returns null.
		return null;
	}

	EncryptOption( String szName, boolean bRequired )
	{
		super( szName, bRequired );
	}

}
