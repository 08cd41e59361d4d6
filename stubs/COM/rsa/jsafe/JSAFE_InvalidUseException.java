package COM.rsa.jsafe;

/**
 * Stand-in for the exception of this name in the RSA crypto library COM.rsa.jsafe, which no
 * package registry serves. Written from its one caller,
 * com.caltalix.starteam.vts.comm.JSAFEEncryptContext, which only catches it.
 * <p>
 * Thrown when an object is used in a state that does not allow the call.
 */
public class JSAFE_InvalidUseException extends Exception
{
	public JSAFE_InvalidUseException(String message)
	{
		super(message);
	}
}
