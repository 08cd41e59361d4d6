package COM.rsa.jsafe;

/**
 * Stand-in for the exception of this name in the RSA crypto library COM.rsa.jsafe, which no
 * package registry serves. Written from its one caller,
 * com.caltalix.starteam.vts.comm.JSAFEEncryptContext, which only catches it.
 * <p>
 * Thrown when key data or a key does not fit the algorithm.
 */
public class JSAFE_InvalidKeyException extends Exception
{
	public JSAFE_InvalidKeyException(String message)
	{
		super(message);
	}
}
