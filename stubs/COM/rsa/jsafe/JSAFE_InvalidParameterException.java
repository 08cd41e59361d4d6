package COM.rsa.jsafe;

/**
 * Stand-in for the exception of this name in the RSA crypto library COM.rsa.jsafe, which no
 * package registry serves. Written from its one caller,
 * com.caltalix.starteam.vts.comm.JSAFEEncryptContext, which only catches it.
 * <p>
 * Thrown when an algorithm name or a numeric parameter is not valid.
 */
public class JSAFE_InvalidParameterException extends Exception
{
	public JSAFE_InvalidParameterException(String message)
	{
		super(message);
	}
}
