/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

/**
 * An error the server reports to the client: an exception class name, an error code and a
 * message, sent as an exception response.
 */
final class StandInException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	// Exception classes and codes the client recognises.
	static final String SERVER = "CStServerException";
	static final String SECURITY = "CStSecurityException";
	static final String PROJECT_MANAGER = "CStProjectManagerException";
	static final String CORE = "CStCoreException";

	/** Logon with an unknown user name. */
	static final int BAD_USER_NAME = 10001;
	/** Logon with a wrong password. */
	static final int BAD_PASSWORD = 10002;
	/** An item, folder, view or project that does not exist (the client's ItemNotFoundException). */
	static final int NOT_FOUND = 321;
	/** A command this stand-in does not carry out. */
	static final int UNSUPPORTED = 7;
	/** A name already taken in its container. */
	static final int NAME_TAKEN = 330;
	/** An item another user has locked exclusively. */
	static final int ITEM_LOCKED = 331;
	/** A change in a read-only view, or in a view opened as of a label or time. */
	static final int READ_ONLY = 332;
	/** A frozen label, which cannot be moved. */
	static final int LABEL_FROZEN = 333;
	/** A command that needs a logged-on session. */
	static final int NOT_LOGGED_ON = 1002;
	/** A request that does not fit the command. */
	static final int BAD_REQUEST = 1003;
	/** A command the locked server does not take (the client's ServerUnavailableException). */
	static final int UNAVAILABLE = 1004;
	/** A user or group that does not exist (with the security exception class). */
	static final int NO_SUCH_ACCOUNT = 7;
	/** A command the user lacks the access rights for. */
	static final int ACCESS_DENIED = 10003;
	/** Logon to a suspended or locked-out account. */
	static final int ACCOUNT_DISABLED = 10004;

	private final String m_className;
	private final int m_code;

	StandInException(String className, int code, String message)
	{
		super(message);
		m_className = className;
		m_code = code;
	}

	String getClassName()
	{
		return m_className;
	}

	int getCode()
	{
		return m_code;
	}

	static StandInException notFound(String message)
	{
		return new StandInException(PROJECT_MANAGER, NOT_FOUND, message);
	}

	static StandInException nameTaken(String message)
	{
		return new StandInException(PROJECT_MANAGER, NAME_TAKEN, message);
	}

	static StandInException locked(String message)
	{
		return new StandInException(PROJECT_MANAGER, ITEM_LOCKED, message);
	}

	static StandInException readOnly(String message)
	{
		return new StandInException(PROJECT_MANAGER, READ_ONLY, message);
	}

	static StandInException badRequest(String message)
	{
		return new StandInException(SERVER, BAD_REQUEST, message);
	}

	static StandInException accessDenied(String message)
	{
		return new StandInException(SECURITY, ACCESS_DENIED, message);
	}

	static StandInException noSuchAccount(String message)
	{
		return new StandInException(SECURITY, NO_SUCH_ACCOUNT, message);
	}

	/** Writes the exception response payload in the order the client reads it. */
	void write(WireWriter w)
	{
		w.writeString(m_className);
		w.writeString("stand-in server");
		w.writeInt(m_code);
		w.writeBoolean(false);
		w.writeInt(-1);
		w.writeDouble(0.0);
		w.writeString(getMessage());
		w.writeInt(0);
	}
}
