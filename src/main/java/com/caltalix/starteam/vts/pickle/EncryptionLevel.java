package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.vts.comm.EncryptionAlgorithm;

/**
 * EncryptionLevel is a utility class that translates between
 * <i>EncryptionAlgorithm</i> objects and the integer codes used by the StarTeam Server.
 */
public class EncryptionLevel
{
	/**
	 * This method returns the code for the specified <i>EncryptionAlgorithm</i> object.
	 */
	public static int getEncryptionAlgorithmCode(EncryptionAlgorithm alg)
	{
		if (alg == EncryptionAlgorithm.NULL) return 0;
		if (alg == EncryptionAlgorithm.RC4) return 1;
		if (alg == EncryptionAlgorithm.RC2_ECB) return 2;
		if (alg == EncryptionAlgorithm.RC2_CBC) return 3;
		if (alg == EncryptionAlgorithm.RC2_CFB) return 4;
		String param = alg.toString();
		throw new IllegalArgumentException(Res.formatKey(ResIDs.ALG_NOT_SUPPORTED_FMT, new Object[]{param}));
	}

	/**
	 * This method returns the <i>EncryptionAlgorithm</i> object that is encoded by
	 * <i>code</i>.  The parameter <i>code</i> is an integer specified by the StarTeam
	 * server that indicates the current communications encryption
	 * algorithm that is active.
	 */
	public static EncryptionAlgorithm getEncryptionAlgorithm(int code)
	{
		switch (code)
		{
			case 0:
				return EncryptionAlgorithm.NULL;
			case 1:
				return EncryptionAlgorithm.RC4;
			case 2:
				return EncryptionAlgorithm.RC2_ECB;
			case 3:
				return EncryptionAlgorithm.RC2_CBC;
			case 4:
				return EncryptionAlgorithm.RC2_CFB;
			default:
			{
				String param = "code=" + code;
				throw new IllegalArgumentException(Res.formatKey(ResIDs.ALG_NOT_SUPPORTED_FMT, new Object[]{param}));
			}
		}
	}
}
