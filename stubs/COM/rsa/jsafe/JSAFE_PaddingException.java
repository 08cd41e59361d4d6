package COM.rsa.jsafe;

/**
 * Stand-in for the exception of this name in the RSA crypto library COM.rsa.jsafe, which no
 * package registry serves. Written from its one caller,
 * com.caltalix.starteam.vts.comm.JSAFEEncryptContext, which only catches it.
 * <p>
 * Thrown when the padding of decrypted data is wrong.
 */
public class JSAFE_PaddingException extends Exception
{
	public JSAFE_PaddingException(String message)
	{
		super(message);
	}
}
