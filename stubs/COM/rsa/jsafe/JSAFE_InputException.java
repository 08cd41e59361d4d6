package COM.rsa.jsafe;

/**
 * Stand-in for the exception of this name in the RSA crypto library COM.rsa.jsafe, which no
 * package registry serves. Written from its one caller,
 * com.caltalix.starteam.vts.comm.JSAFEEncryptContext, which only catches it.
 * <p>
 * Thrown when data given to a cipher cannot be processed (wrong length, output buffer too short).
 */
public class JSAFE_InputException extends Exception
{
	public JSAFE_InputException(String message)
	{
		super(message);
	}
}
