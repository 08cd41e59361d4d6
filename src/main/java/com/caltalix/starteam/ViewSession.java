package com.caltalix.starteam;

/**
 * One open view connection on a server, identified by the connect ID the server returns. The
 * (Server, View) constructor opens it at once; the no-argument constructor opens nothing.
 */
class ViewSession
{
	// Fields set at instantiation
	private Server m_Server;

	// Fields set immediately after instantiation
	private int m_ConnectID;

	// Fields set after connecting
	private boolean m_Encrypt;
	private boolean m_Compress;
	private boolean m_Alive = false;


	/**
	 * Opens a Starteam view on the server provided.
	 */
	void init(Server server, View aView)
	{
		// Make sure there is a prior server connection
		if (server.getSession() == null)
			throw new IllegalStateException(Res.getString(ResIDs.LOGON_REQUIRED));

		// Fire off open command
		Project_Cmd_Open cmdOpenProj;
		// The open request names the logged-on session plus the view's project, view ID and
		// configuration, so init needs a server session first.
		cmdOpenProj = new Project_Cmd_Open(
				server,
				server.getSession().getID(),
				aView.getProject().getID(),
				aView.getViewID(),
				aView.getConfiguration());
		cmdOpenProj.execute();

		// Connection ID
		setID(cmdOpenProj.getConnectID());

		// Must be alive
		m_Alive = true;
	}


	/**
	 * Answers whether this view session is still responsive to the TeamTalk
	 * server.
	 */
	boolean isAlive()
	{
		return m_Alive;
	}


	/**
	 * Indicate that the TeamTalk server is still responsive to this view
	 * session.
	 */
	void setAlive(boolean b){m_Alive = b;}


	/**
	 * Whether this session is using compression
	 */
	boolean isCompressionRequired(){return m_Compress;}
	void setCompressionRequired(boolean b){m_Compress = b;}


	/**
	 * Whether this session is using encryption
	 */
	boolean isEncryptionRequired(){return m_Encrypt;}
	void setEncryptionRequired(boolean b){m_Encrypt = b;}


	/**
	 * Protocol ID
	 */
	int getID(){return m_ConnectID;}
	void setID(int n){m_ConnectID = n;}

	
	/**
	 * Protocol Server
	 */
	Server getServer(){return m_Server;}
	private void setServer(Server server){m_Server = server;}


	/**
	 * Terminates this view session on the TeamTalk server.
	 */
	void terminate()
	{
		// Cleared before the close is sent, so the session reports not alive even if the close
		// command throws.
		m_Alive = false;

		Project_Cmd_Close cmdClose = new Project_Cmd_Close(getServer().getSession().getID(), getID());
		cmdClose.execute(getServer().useConnection(), getServer().getSession().getID(), getID(), 0);
	}


	/**
	 * Converts an object to a string.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer(200);
		sb.append(super.toString()+": ");
		sb.append("ID="+getID());
		sb.append(", isEncryptionRequired="+isEncryptionRequired());
		sb.append(", isCompressionRequired="+isCompressionRequired());
		sb.append(", isAlive="+isAlive());
		return sb.toString();
	}


	/**
	 * Creates an initializes a view session.
	 */
	ViewSession(Server m, View v)
	{
		// The server is stored before opening, because terminate reaches the server only through
		// getServer, not through init's parameter.
		setServer(m);
		init(m, v);
	}


	/**
	 * Creates a view session
	 */
	ViewSession()
	{
		super();
		// This leaves the ID at 0, the server null and isAlive false until the caller sets them.
		m_ConnectID = 0;
	}
}
