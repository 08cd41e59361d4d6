package COM.rsa.jsafe;

/**
 * Stand-in for the exception of this name in the RSA crypto library COM.rsa.jsafe, which no
 * package registry serves. Written from its one caller,
 * com.caltalix.starteam.vts.comm.JSAFEEncryptContext, which only catches it.
 * <p>
 * Thrown when an initialization vector does not fit the cipher.
 */
public class JSAFE_IVException extends Exception
{
	public JSAFE_IVException(String message)
	{
		super(message);
	}
}
