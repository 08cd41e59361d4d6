package COM.rsa.jsafe;

/**
 * Stand-in for the exception of this name in the RSA crypto library COM.rsa.jsafe, which no
 * package registry serves. Written from its one caller,
 * com.caltalix.starteam.vts.comm.JSAFEEncryptContext, which only catches it.
 * <p>
 * Thrown when an algorithm or key data format is not offered by this stand-in.
 */
public class JSAFE_UnimplementedException extends Exception
{
	public JSAFE_UnimplementedException(String message)
	{
		super(message);
	}
}
