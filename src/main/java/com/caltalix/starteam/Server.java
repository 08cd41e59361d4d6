package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.Connection;
import com.caltalix.starteam.vts.comm.EncryptionAlgorithm;
import com.caltalix.starteam.vts.comm.SystemRevisionNumbers;
import com.caltalix.starteam.vts.comm.TcpIpConnection;
import com.caltalix.starteam.vts.pickle.LoginInfo;
import com.caltalix.util.Assert;
import com.caltalix.util.GUID;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The <code>Server</code> class represents a StarTeam server's "root" object
 * in the object hierarchy. All interaction with a StarTeam server begins with
 * <code>Server</code>. Among other things, <code>Server</code> provides access
 * to StarTeam project objects and type information. It also manages
 * communication with the underlying StarTeam server.
 *
 * <p>First, construct a <code>Server</code> with a host name or IP address and
 * port number. These values may also be supplied using the
 * <code>com.caltalix.starteam.ServerInfo</code> class. Other properties are
 * optional and include:</p>
 *
 * <ul>
 * <li>the network protocol (only the StarTeam protocol is supported)</li>
 * <li>the type of encryption (default is none)</li>
 * <li>compression (default is no compression)</li>
 * </ul>
 *
 * <p>Second, if necessary, explicitly call {@code connect()} to open a network
 * connection to the server. Logging on while not connected implicitly
 * invokes {@code connect()}.</p>
 *
 * <p>Next, log on to the server by calling one of its {@code logOn()} methods.
 * The basic {@link #logOn(String, String)} method takes a username-password
 * pair.</p>
 *
 * <p>{@code disconnect()} logs off and closes the connection to the
 * server.</p>
 *
 * @see com.caltalix.starteam.ServerInfo
 */
public class Server
{
	/*
	 * Private constants
	 */
	private static final String EMPTY = "";
	private static final String DOT = ".";
	private static final String SPACE = " ";

	/*********************************************
	 * 
	 * System variables
	 * 
	 *********************************************/

	private static final int m_defaultProtocol = 6;

	private GUID m_repositoryID;

	private String m_address;
	private int m_port;
	private Connection m_connection = null;
	private String m_ConnectMPXProfile = null;
	private boolean m_componentInfo_Retrieved = false;
	/**
	 * Filled lazily after logon. Server components are keyed by GUID and the project component by
	 * ServerComponentInfo.PROJECT.
	 */
	private Hashtable m_componentInfo = new Hashtable(); // componentGUID -> ServerComponentInfo
	private Project_CacheRefCollection m_projects = null;
	private NamedCacheRefCollection m_types = null;
	private TypeNames m_typeNames = null;
	private Hashtable m_destIDCache = new Hashtable();
	private SupportedFeatures m_features = null;
	private CacheRefCollection m_users = null;
	private CacheRefCollection m_groups = null;

	/**
	 * -1 means not connected; revision thresholds such as 80 and 100 are compared against this
	 * value.
	 */
	private short m_revisionLevel = -1;
	private String m_commandAPIRevision = "1.0";

	private PropertyNames m_propertyNames = null;
	private PropertyEnums m_propertyEnums = null;
	private Implementations m_impl = null;

	private String m_endpoint;
	private boolean m_groupInfo_Retrieved = false;
	private boolean m_loggedOn = false;
	private LoginInfo m_loginInfo = null;
	private int m_compressionLevel = 0;
	private EncryptionAlgorithm m_algorithmID = null;
	private FileSyncCache m_syncCache = null;
	private ServerAdministration m_admin = new ServerAdministration(this);
	private Boolean m_mailAvailable = null;
	/**
	 * Only 6 can be stored here; setProtocol rejects every other value.
	 */
	private int m_protocol = m_defaultProtocol;
	private boolean m_isConnected = false;
	private Session m_session;
	/**
	 * Points at the current user's entry in m_userToViewSessionTable.
	 */
	private Hashtable m_viewSessions;
	private boolean m_importMode = false;

	private ClientContext m_clientContext = new ClientContext();
	private int m_userID = -1;
	private Hashtable m_eventHandlerInfos = null;
	private int[] m_productCodes = new int[0];

	////////////////////////////////////////////////////////////////
	// MPX event queue is per server
	////////////////////////////////////////////////////////////////

	private Server_CacheManager m_serverCacheManager = null;

	// userID -> Session (import mode only)
	private Hashtable m_sessions = new Hashtable(2, 0.5F);
	// userID -> table of view sessions
	private Hashtable m_userToViewSessionTable = new Hashtable(2, 0.5F);

	private Thread m_handleEventsThread = null;
	private boolean m_bHandleEvents = false;
	private MPXEventQueue m_eventQueue = null;
	private MPXStatus_Marshaler m_MPXStatusMarshaler = null;
	private ServerControlEvent_Marshaler m_serverControlEventMarshaler = null;
	private TypeEvent_Marshaler m_typeEventMarshaler = null;
	private UserEvent_Marshaler m_userEventMarshaler = null;
	private ProjectEvent_Marshaler m_projectEventMarshaler = null;

	Server_CacheManager getServerCacheManager()
	{
		// The reference is added once per acquisition and released in disconnect.
		if (m_serverCacheManager == null)
		{
			m_serverCacheManager = Server_CacheManagerCollection.get(this);
			Server_CacheManagerCollection.addRef(m_serverCacheManager);
		}

		// Touched on every access, not only the first.
		Server_CacheManagerCollection.touch(m_serverCacheManager);
		return m_serverCacheManager;
	}

	private Project_CacheRefCollection getProjectCollection()
	{
		if (m_projects == null)
			m_projects = new Project_CacheRefCollection(this);

		return m_projects;
	}

	void cacheNewProject(Project newProject)
	{
		getProjectCollection().addProject(newProject);
	}

	private NamedCacheRefCollection getTypeCacheRefCollection()
	{
		if (m_types == null)
			throw new IllegalStateException(Res.getString(ResIDs.LOGON_REQUIRED));

		return m_types;
	}

	private CacheRefCollection getUserCacheRefCollection()
	{
		if (m_users == null)
			throw new IllegalStateException(Res.getString(ResIDs.LOGON_REQUIRED));

		return m_users;
	}

	private CacheRefCollection getGroupCacheRefCollection()
	{
		if (m_groups == null)
			throw new IllegalStateException(Res.getString(ResIDs.LOGON_REQUIRED));

		return m_groups;
	}

	/**
	 * Gets the <code>ServerAdministration</code> object associated with this
	 * <code>Server</code>.
	 * 
	 * @return ServerAdministration The ServerAdministration object for this
	 *         Server.
	 */
	public ServerAdministration getAdministration()
	{
		return m_admin;
	}

	/**
	 * Finds all the links contained by the given item.
	 * 
	 * @param item
	 *            The Item that will be examined for contained links.
	 * @return <code>Link[]</code> The contained links, if any.
	 */
	public Link[] findLinks(Item item)
	{
		Link[] result = null;
		// Needs a connection for getTypeNames. An item with no links gives an empty array.
		Query query = Query.newQueryContainedBy(getTypeNames().LINK, item);
		Vector v = getItems(query);
		result = new Link[v.size()];
		v.copyInto(result);
		return result;
	}

	/**
	 * Indicates whether this <code>Server</code> "equals" the given object.
	 * This <code>Server</code> "equals" another object if:
	 * <ul>
	 *      <li><code>this == o</code> or</li>
	 *      <li><code>Object.equals(o)</code></li>
	 * </ul>
	 * @param o The Object to be examined for "equality."
	 * @return <code>boolean</code> <code>true</code> if this Server "equals" the given object;
	 *                              <code>false</code> otherwise.
	 */
	public boolean equals(Object o)
	{
		// Identity equality: two Server objects for the same address and port are not equal.
		return super.equals(o);
	}

	/**
	 * Gets the "hash code" for this <code>Server</code>.
	 * 
	 * @return int The "hash code" for this Server.
	 */
	public int hashCode()
	{
		return super.hashCode();
	}

	/**
	 * Tests whether the cached types need to be refreshed.
	 * 
	 * @return boolean True means the cached types are out of date.
	 * @see #refreshTypes()
	 * @see #refreshTypesInPlace()
	 * @see #discardTypes()
	 */
	public boolean isRefreshTypesRequired()
	{
		return isRefreshTypesRequired(false);
	}

	boolean isRefreshTypesRequired(boolean updateComponents)
	{
		if (getTypeCacheRefCollection().isRefreshRequired())
			return true;

		// The public form checks only the collection; the per-type member check is used only by
		// package callers.
		if (updateComponents)
		{
			Vector v = getTypeCacheRefCollection().getRefs();
			Enumeration e = v.elements();

			while (e.hasMoreElements())
			{
				Type type = (Type) e.nextElement();

				if (type.isRefreshMembersRequired())
					return true;
			}
		}
		return false;
	}

	/**
	 * Fetches new copies of this <code>Server</code>'s <code>Type</code>s and
	 * their <code>PropertyDescriptor</code>s.
	 * 
	 * @see #isRefreshTypesRequired()
	 * @see #refreshTypesInPlace()
	 * @see #discardTypes()
	 */
	public void refreshTypes()
	{
		refreshTypes(false);
	}

	void refreshTypes(boolean updateComponents)
	{
		Vector v = getTypeCacheRefCollection().getRefs();
		Enumeration e = v.elements();

		while (e.hasMoreElements())
		{
			Type type = (Type) e.nextElement();

			// With updateComponents the members are fetched again; otherwise they are cleared. In
			// both cases this happens before the collection itself refreshes.
			if (updateComponents)
				type.refreshMembers();
			else
				type.clearMembers();
		}

		getTypeCacheRefCollection().refresh();
	}

	/**
	 * The same as <code>refreshTypes()</code>.
	 *
	 * @see #refreshTypes()
	 */
	public void refreshTypesInPlace()
	{
		refreshTypes();
	}

	/**
	 * Discards the cached <code>Type</code>s of this <code>Server</code>.
	 *
	 * @see #refreshTypes()
	 * @see #refreshTypesInPlace()
	 * @see #isRefreshTypesRequired()
	 */
	public void discardTypes()
	{
		getTypeCacheRefCollection().discard();
	}

	// Populates the type ref collection from the server's type cache
	private void initTypes()
	{
		// Create the types cache ref collection
		m_types = new NamedCacheRefCollection(this.getServerCacheManager().getTypeCache(), this);

		// Populate the types cache ref collection
		m_types.populate();

		// If the component info has not been retrieved, get it
		if (!m_componentInfo_Retrieved)
			initComponentInfo();

		// Add client properties
		Vector v = m_types.getRefs();

		// m_types is assigned before initComponentInfo runs, because that method reads it through
		// getTypeCacheRefCollection. m_impl comes from connect(), and client properties are added
		// to every type after the populate.
		for (Enumeration e = v.elements(); e.hasMoreElements();)
		{
			Type type = (Type) e.nextElement();
			m_impl.addClientProperties(type);
		}
	}

	/**
	 * Gets account information about the current user.
	 *
	 * @return <code>MyUserAccount</code> <i>This Server</i>'s user account
	 * @see com.caltalix.starteam.MyUserAccount
	 */
	public MyUserAccount getMyUserAccount()
	{
		CmdGetUserInfo cmd = new CmdGetUserInfo(new UserAccountMarshaller(this));

		// Needs a logon, because the command runs under the current session ID.
		cmd.execute(useConnection(), this.getSession().getID(), 0, 0);
		MyUserAccount result = cmd.getMyUserAccount();

		if (result == null)
			Assert.internalError("Server.getMyUserAccount(), account=null");

		return result;
	}

	void setCommandTime(double newTime)
	{
		useConnection().setCommandTime(newTime);
	}

	void setCommandUserID(int nUserID)
	{
		useConnection().setCommandUserID(nUserID);
	}

	void enableImportMode()
	{
		// Import mode allows several logons and switchUserContext, and it blocks
		// logOnForWorkstation and logOnWithClientContext.
		m_importMode = true;
	}

	void switchUserContext(int nUserID)
	{
		if (!m_importMode)
			throw new IllegalStateException(Res.getString(ResIDs.IMPORT_MODE_REQUIRED));

		// An unknown user ID leaves the session null, so ping sends a fresh GUID. A view-session
		// table is created for any user ID.
		setSession((Session) m_sessions.get(new Integer(nUserID)));
		setViewSessionTable(nUserID);

		// The ping runs under the newly selected session. If it fails, that user's session and
		// view-session table are dropped, so a later switch to this user needs a new logon.
		if (!ping())
		{
			setSession(null);
			m_sessions.remove(new Integer(nUserID));
			removeViewSessionTable(nUserID);
			throw new RuntimeException(Res.getString(ResIDs.STARTEAM_SERVER_NOT_RESPONDING));
		}
	}

	/**
	 * Gets the active server session.
	 *
	 * @return <code>ServerSession</code> The active session, or <code>null</code> if none.
	 */
	public ServerSession getSession()
	{
		return m_session;
	}

	void setSession(Session theSession)
	{
		m_session = theSession;
	}

	// Returns the ViewSession for the project, view and configuration of the given view
	ViewSession getViewSession(View theView)
	{
		ViewSession theResult = null;

		// The key joins project ID, view ID and configuration. Project 12 and view 34 give
		// "|Project12|View34|" followed by the configuration text and "|". Views that share all
		// three share one ViewSession.
		String key =
				"|" + "Project" + theView.getProject().getID() + "|" + "View" + theView.getViewID() + "|" + theView
						.getConfiguration() + "|";

		// m_viewSessions is the current user's table, set at logon or by switchUserContext; it
		// must be set before this lookup.
		theResult = (ViewSession) m_viewSessions.get(key);

		// Verify the session is still alive
		if (theResult != null && !theResult.isAlive())
		{
			// A session that is no longer alive is replaced, not returned.
			m_viewSessions.remove(key);
			theResult = null;
		}

		if (theResult == null)
		{
			theResult = new ViewSession(this, theView);
			m_viewSessions.put(key, theResult);
		}

		return theResult;
	}

	private void setViewSessionTable(int nUserID)
	{
		Hashtable viewSessions = (Hashtable) m_userToViewSessionTable.get(new Integer(nUserID));

		if (viewSessions == null)
		{
			viewSessions = new Hashtable();
			m_userToViewSessionTable.put(new Integer(nUserID), viewSessions);
		}

		m_viewSessions = viewSessions;
	}

	private void removeViewSessionTable(int nUserID)
	{
		m_userToViewSessionTable.remove(new Integer(nUserID));
	}

	Hashtable getDestIDCache()
	{
		// Only valid when sync status is not stored locally; with client-managed status this is an
		// internal error.
		if (isSyncStoredLocally())
			Assert.internalError("Server.getDestIDCache()");

		return m_destIDCache;
	}

	void populateValues(Vector items, String[] fieldNamesArray)
	{
		PopulateMethods.populate(this, items, fieldNamesArray);
	}

	Vector getItems(Query theQuery)
	{
		return GetMethods.get(this, theQuery);
	}

	void putItems(Vector items)
	{
		PutMethods.put(this, items);
	}

	void deleteItems(Vector items)
	{
		DeleteMethods.delete(this, items);
	}

	Folder getParentFolder(Item item)
	{
		CmdGetParentFolders cmd = new CmdGetParentFolders(item);

		// Routed to the project component using the item's view session.
		cmd.execute(useConnection(), this.getSession().getID(), getViewSession(item.getView()).getID(), getComponentID(ServerComponentInfo.PROJECT));

		Folder result = cmd.getFolder();
		return result;
	}

	Item newItem(Type type, View view)
	{
		return newItem(type, view, false);
	}

	Item newItem(Type type, View view, boolean bDisembodied)
	{
		Item result = null;

		// m_impl is set by connect(), although the message asks for a logon.
		if (m_impl == null)
			throw new IllegalStateException(Res.getString(ResIDs.LOGON_REQUIRED));
		else
		{
			result = m_impl.createItem(type, view);
			result.setDisembodied(bDisembodied);
		}

		return result;
	}

	// Only protocol 6 is supported; 7 is the obsolete XML protocol
	private void setProtocol(int newValue)
	{
		// Only protocol 6 is stored. Protocol 7 gets its own message; other values are split by
		// ServerConfiguration into supported-but-not-available and invalid.
		if (newValue == 6)
			m_protocol = newValue;
		else if (newValue == 7)
			throw new IllegalArgumentException(Res.getString(ResIDs.XML_PROTOCOL_IS_OBSOLETE));
		else
		{
			if (ServerConfiguration.isValidProtocol(newValue))
				throw new IllegalArgumentException(Res.formatKey(ResIDs.PROTOCOL_NOT_SUPPORTED_FMT, new Object[] { new Integer(newValue) }));
			else
				throw new IllegalArgumentException(Res.formatKey(ResIDs.INVALID_PROTOCOL_FMT, new Object[] { new Integer(newValue) }));
		}
	}

	private void initialize(String address, int port, EncryptionAlgorithm algorithmID, boolean compress, int protocol)
	{
		// Validate the protocol
		setProtocol(protocol);

		// Remember these
		m_address = address;
		m_port = port;
		m_algorithmID = algorithmID;
		// Compression is kept as a level: true asks for 6, false for 0, and isCompressed tests for
		// a level above 0.
		m_compressionLevel = (compress) ? 6 : 0;

		// In-memory sync information attached to this Server
		m_syncCache = new FileSyncCache(this);
	}

	/**
	 * Fetches the server's component list and maps each component GUID to its
	 * routing ordinal and primary type. The project component is always
	 * ordinal 0.
	 */
	private void initComponentInfo()
	{
		// Get the list
		getTypeCacheRefCollection().populate();

		// Needs a logged-on session, because the command is sent under getSession().getID().
		CmdGetComponentList cmd = new CmdGetComponentList();
		cmd.execute(useConnection(), this.getSession().getID(), 0, 0);

		// The two arrays are parallel: the primary class ID at index i belongs to the component
		// GUID at index i.
		GUID[] guidArray = cmd.getComponentGuids();
		int[] typeIDArray = cmd.getPrimaryClassIDs();

		Vector collection = new Vector();

		// The project component comes first
		Type project_Type = typeForName(getTypeNames().PROJECT);
		// The project component takes routing ordinal 0 and is keyed by
		// ServerComponentInfo.PROJECT, not by a GUID from the server.
		ServerComponentInfo info = new ServerComponentInfo(ServerComponentInfo.PROJECT, 0, project_Type);
		collection.addElement(info);

		for (int i = 0; i < guidArray.length; ++i)
		{
			Type type = typeForClassID(typeIDArray[i]);
			// Server components are numbered from 1, so three GUIDs from the server get ordinals
			// 1, 2 and 3. An unknown class ID throws TypeNotFoundException before anything is
			// stored, so the next lookup tries again.
			info = new ServerComponentInfo(guidArray[i], (i + 1), type);
			collection.addElement(info);
		}

		// Store what we got
		setComponentInfo(collection);
	}

	/**
	 * Gets an array of <code>User</code> objects for all users with
	 * e-mail addresses.
	 *
	 * @see com.caltalix.starteam.Server#isMailAvailable
	 * @see com.caltalix.starteam.Server#sendMailFromView
	 * @return User[] The users with e-mail addresses.
	 */
	public User[] fetchEmailUsers()
	{
		CmdGetMailUsers cmd = new CmdGetMailUsers(this);
		cmd.execute(useConnection(), this.getSession().getID(), 0, 0);
		User[] result = cmd.getEmailUsers();
		return result;
	}

	/**
	 * @return <code>true</code> if the cached users need to be refreshed.
	 */
	public boolean isRefreshUsersRequired()
	{
		return getUserCacheRefCollection().isRefreshRequired();
	}

	/**
	 *      Fetches new copies of the cached users.
	 */
	public void refreshUsers()
	{
		getUserCacheRefCollection().refresh();
	}

	/**
	 *      Discards the cached users.
	 */
	public void discardUsers()
	{
		getUserCacheRefCollection().discard();
	}

	/**
	 *      Refreshes both the cached users and the cached groups.
	 *
	 * @see #discardAccounts
	 * @see #isRefreshAccountsRequired
	 */
	public void refreshAccounts()
	{
		refreshUsers();
		refreshGroups();
	}

	/**
	 *      Discards both the cached users and the cached groups.
	 *
	 * @see #refreshAccounts
	 * @see #isRefreshAccountsRequired
	 */
	public void discardAccounts()
	{
		discardUsers();
		discardGroups();
	}

	/**
	 * @return <code>true</code> if either the cached groups or the cached
	 * users need to be refreshed.
	 *
	 * @see #refreshAccounts
	 * @see #discardAccounts
	 */
	public boolean isRefreshAccountsRequired()
	{
		return isRefreshGroupsRequired() || isRefreshUsersRequired();
	}

	/**
	 * @return <code>true</code> if the cached groups need to be refreshed.
	 *
	 * @see #discardGroups
	 * @see #refreshGroups
	*/
	public boolean isRefreshGroupsRequired()
	{
		return getGroupCacheRefCollection().isRefreshRequired();
	}

	/**
	 * Discards the cached groups.
	 *
	 * @see #refreshGroups
	 * @see #isRefreshGroupsRequired
	 */
	public void discardGroups()
	{
		getGroupCacheRefCollection().discard();
	}

	/**
	 * Fetches new copies of the cached groups.
	 *
	 * @see #discardGroups
	 * @see #isRefreshGroupsRequired
	 */
	public void refreshGroups()
	{
		getGroupCacheRefCollection().refresh();
	}

	private void initUserInfo()
	{
		refreshUsers();
	}

	/**
	 * Gets the network address you gave the constructor.
	 *
	 * @return String The network host name or TCP/IP address of <i>this</i> server.
	 */
	public String getAddress()
	{
		if (m_address == null)
			Assert.internalError("Server.getAddress(), address=null");

		return m_address;
	}

	/**
	 * Gets the port for accessing <i>this</i> <CODE>Server</CODE>.
	 *
	 * @return <code>int</code> The port for accessing this server.
	 */
	public int getPort()
	{
		return m_port;
	}

	/**
	 * Gets the <code>EncryptionAlgorithm</code> you gave the constructor.
	 *
	 * @return <code>EncryptionAlgorithm</code> Identifier for the encryption type.
	 */
	public EncryptionAlgorithm getEncryptionAlgorithm()
	{
		return m_algorithmID;
	}

	/**
	 * Gets the compression mode.
	 *
	 * @return <code>boolean</code> <CODE>true</CODE> if you requested compression.
	 */
	public boolean isCompressed()
	{
		return m_compressionLevel > 0;
	}

	/**
	 * Gets the <CODE>Connection</CODE>-protocol type.
	 *
	 * @return int The protocol identifier.
	 * @see com.caltalix.starteam.ServerConfiguration
	 */
	public int getProtocol()
	{
		return m_protocol;
	}

	/**
	 * Gets the <CODE>Server</CODE>'s unique ID.
	 *
	 * @return <code>GUID</code> The ID of <i>this</i> server.
	 * @exception IllegalStateException
	 *            If the ID is not yet known (not connected, or, for older
	 *            servers, not logged-on).
	 */
	public GUID getRepositoryID()
	{
		if (m_repositoryID == null)
		{
			// The exception tells the caller how to obtain the ID: from revision 100 a connect
			// provides it, and below that only a logon does.
			if (m_revisionLevel >= 100)
				throw new IllegalStateException(Res.getString(ResIDs.CONNECT_REQUIRED));
			else
				throw new IllegalStateException(Res.getString(ResIDs.LOGON_REQUIRED));
		}
		
		return m_repositoryID;
	}
	
	/**
	 * Get what <CODE>EncryptionAlgorithm</CODE> this StarTeam-server requires
	 * (if any).
	 *
	 * @return <code>EncryptionAlgorithm</code> The StarTeam-server's encryption-algorithm identifier.
	 */
	public EncryptionAlgorithm getRequiredEncryptionLevel()
	{
		EncryptionAlgorithm result = null;
		CmdRequiredEncryption cmd = new CmdRequiredEncryption();
		// Sent with no session ID, so it works before logon; logOnImpl relies on this.
		cmd.execute(useConnection(), null, 0, 0);
		result = cmd.getEncryptionAlgorithm();

		if (result == null)
			Assert.internalError("Server.getRequiredEncryptionLevel(), id=null");
		return result;
	}

	/**
	 * Indicates whether there is currently an open network connection to the
	 * StarTeam server.
	 *
	 * @return boolean true if <i>this</i> <code>Server</code> is connected;
	 *                 <CODE>false</CODE> otherwise.
	 */
	public boolean isConnected()
	{
		return m_isConnected;
	}

	/**
	 *      Gets the network <CODE>Connection</CODE> of this <CODE>Server</CODE>.
	 *
	 * @return <code>Connection</code> The connection, or <code>null</code> if never connected.
	 */
	public Connection useConnection()
	{
		return m_connection;
	}

	/**
	 * Gets the client context that <i>this</i> <CODE>Server</CODE> uses.
	 *
	 * @return <code>ClientContext</code> <i>This</i> <CODE>Server</CODE>'s client context.
	 */
	public ClientContext getClientContext()
	{
		return m_clientContext;
	}

	/**
	 * Gets copies of the projects on <i>this</i> server.
	 *
	 * @return <code>Project[]</code> An array of Projects on the server.
	 */
	public Project[] getProjects()
	{
		Project result[] = null;
		Project_CacheRefCollection refs = getProjectCollection();

		// Refreshed from the server on every call.
		refs.refreshProjects();

		Vector v = refs.getRefs();
		result = new Project[v.size()];
		int i = 0;

		// Return copies rather than the cached projects
		for (Enumeration e = v.elements(); e.hasMoreElements();)
		{
			Project project = (Project) e.nextElement();
			// Callers get copies, so changes to them do not reach the cached projects.
			result[i++] = project.copy(1);
		}

		return result;
	}

	Project getProject(int id)
	{
		int compareCount = 0;

		Project result = null;
		Project[] projects = getProjectCollection().toArray();

		for (int i = 0; i < projects.length; ++i)
		{
			Project project = projects[i];

			if (project.getID() == id)
			{
				// Exactly one project must match the ID; a second match, or none, is an internal
				// error.
				if (compareCount > 0)
					Assert.internalError("Server.getProject(), bFoundOne=true, id=" + id);

				compareCount++;
				result = project;
			}
		}

		if (result == null)
			Assert.internalError("Server.getProject(), result=null, id=" + id);

		return result;
	}

	private Vector getComponentInfo()
	{
		Vector result = null;

		if (!m_componentInfo_Retrieved)
			initComponentInfo();

		int size = m_componentInfo.size();

		result = new Vector(size);

		// The elements come in Hashtable order, not ordinal order.
		Enumeration e = m_componentInfo.elements();
		while (e.hasMoreElements())
			result.addElement(e.nextElement());

		if (result == null)
			Assert.internalError("Server.getComponentInfo(), info=null");

		return result;
	}

	private void setComponentInfo(Vector info)
	{
		for (int i = 0; i < info.size(); ++i)
		{
			ServerComponentInfo item = (ServerComponentInfo) info.elementAt(i);
			// A repeated ID replaces the earlier entry, so the last one wins.
			m_componentInfo.put(item.getID(), item);
		}

		m_componentInfo_Retrieved = true;
	}

	ServerComponentInfo componentForID(GUID id)
	{
		ServerComponentInfo result = null;

		if (id == null)
			Assert.internalError("Server.componentForID(), guid=null");

		// Component info is loaded on first use.
		if (!m_componentInfo_Retrieved)
			initComponentInfo();

		result = (ServerComponentInfo) m_componentInfo.get(id);

		if (result == null)
			Assert.internalError("Server.componentForID(), info=null, guid=" + id);

		return result;
	}

	/**
	 * Indicates whether this <code>Server</code> supports the requested type.
	 * 
	 * @return <code>boolean</code> <CODE>true</CODE> if the requested type <i>exists</i> in
	 *                              <i>this</i> server; <CODE>false</CODE> otherwise.
	 * @param typeName The name of the type to check for.
	 */
	public boolean isTypeSupported(String typeName)
	{
		return getTypeForName(typeName) != null;
	}

	/**
	 * Returns all the known StarTeam <CODE>Type</CODE>s.
	 *
	 * @return <code>Type[]</code> An array of Types on the server.
	 */
	public Type[] getTypes()
	{
		Type[] result = null;

		// Fetch any that were not present in the cache
		getTypeCacheRefCollection().populate();

		// Return them
		result = new Type[getTypeCacheRefCollection().getRefs().size()];
		int i = 0;

		// Return all the Types
		for (Enumeration e = getTypeCacheRefCollection().getRefs().elements(); e.hasMoreElements();)
			result[i++] = (Type) e.nextElement();

		if (result == null)
			Assert.internalError("Server.getTypes(), types=null");

		return result;
	}

	/**
	 * Returns a particular <code>Type</code>.
	 * 
	 * @param typeName
	 *            String The name of the <code>Type</code>.
	 * @return <code>Type</code> The StarTeam-known <code>Type</code> <i>typeName</i>.
	 * @exception TypeNotFoundException
	 *                when the specified <code>typeName</code> is not recognized.
	 */
	public Type typeForName(String typeName) throws IllegalArgumentException, TypeNotFoundException
	{
		Type result = getTypeForName(typeName);

		if (result == null)
			throw new TypeNotFoundException(typeName, this);

		return result;
	}

	private Type getTypeForName(String typeName) throws IllegalArgumentException
	{
		Type result = null;

		if (typeName == null)
			Assert.nullArgument("String", "typeName");

		// Fetches any types missing from the cache before the name lookup.
		getTypeCacheRefCollection().populate();
		result = (Type) getTypeCacheRefCollection().getByName(typeName);
		return result;
	}

	protected Vector getItemTypes()
	{
		Vector v = new Vector();
		Type[] types = getTypes();

		for (int i = 0; i < types.length; ++i)
		{
			Type type = types[i];

			if (type.isItemType())
				v.addElement(type);
		}

		return v;
	}

	/**
	 * Gets the internal class-<CODE>ID</CODE> for the given <CODE>Type</CODE> name.
	 *
	 * @param typeName String The name of the Type you want the number for.
	 * @return <code>int</code> The class-<code>ID</code> for <code>typeName</code>.
	 * @exception TypeNotFoundException If the type is not recognized.
	 */
	int typeNumberForName(String typeName) throws IllegalArgumentException, TypeNotFoundException
	{
		return typeForName(typeName).getClassID();
	}

	/**
	 * Gets the <CODE>Type</CODE> name for the given internal class-<CODE>ID</CODE>.
	 *
	 * @param typeNumber
	 *      int The class-<CODE>ID</CODE> of the <CODE>Type</CODE> you want.
	 * @exception TypeNotFoundException
	 *      If <CODE>Type</CODE> for <i>typeNumber</i> is not known.
	 * @return <code>String</code>
	 *      The <CODE>Type</CODE>-name for <i>typeNumber</i>.
	 */
	String typeNameForNumber(int typeNumber) throws IllegalArgumentException, TypeNotFoundException
	{
		return typeForClassID(typeNumber).getName();
	}

	/**
	 * Returns a particular <code>Type</code>.
	 * 
	 * @param classID
	 *      int The class-<CODE>ID</CODE> of the <CODE>Type</CODE> you want.
	 * @return <code>Type</code>
	 *      Object describing <i>classID</i>.
	 * @exception TypeNotFoundException
	 *      When the specified <CODE>classID</CODE> is not recognized.
	 */
	public Type typeForClassID(int classID) throws TypeNotFoundException
	{
		Type result = null;

		// Fetch any if the requested type is not in the cache
		getTypeCacheRefCollection().populate();

		result = (Type) getTypeCacheRefCollection().getByID(classID);

		if (result == null)
			throw new TypeNotFoundException(classID, this);

		return result;
	}

	/**
	 * @return <code>User[]</code>
	 *         All the users of <i>this</i> server that are not marked deleted.
	 */
	public User[] getActiveUsers()
	{
		User[] result = null;
		getUserCacheRefCollection().populate();
		Vector v = getUserCacheRefCollection().getRefs();

		int size = v.size();

		// An empty user list is treated as an internal error, not as an empty result.
		if (size == 0)
			Assert.internalError("Server.getActiveUsers(), size=0");

		Vector active = new Vector(size);

		for (Enumeration e = v.elements(); e.hasMoreElements();)
		{
			User user = (User) e.nextElement();

			// Deleted users stay in the cache and are filtered out here; getUsers still returns
			// them.
			if (!user.isDeleted())
				active.addElement(user);
		}

		result = new User[active.size()];

		int i = 0;

		for (Enumeration e = active.elements(); e.hasMoreElements();)
			result[i++] = (User) e.nextElement();

		return result;
	}

	/**
	 * Gets an array containing <i>all</i> the users, including deleted ones.
	 *
	 * @see #refreshUsers
	 * @return <code>User[]</code> The complete list of all the users of <i>this</i> server.
	 */
	public User[] getUsers()
	{
		User[] result = null;
		getUserCacheRefCollection().populate();
		Vector v = getUserCacheRefCollection().getRefs();

		int size = v.size();

		// An empty list is an internal error here too.
		if (size == 0)
			Assert.internalError("Server.getUsers(), size=0");

		result = new User[size];

		int i = 0;

		for (Enumeration e = v.elements(); e.hasMoreElements();)
			result[i++] = (User) e.nextElement();

		return result;
	}

	/**
	 * Gets an array containing all the <i>active</i> Groups.
	 * 
	 * @return <code>Group[]</code> The groups of <i>this</i> server that are
	 *         not marked deleted.
	 */
	public Group[] getActiveGroups()
	{
		Group[] result = null;
		getGroupCacheRefCollection().populate();
		Vector v = getGroupCacheRefCollection().getRefs();

		int size = v.size();

		// An empty group list is an internal error, as for users.
		if (size == 0)
			Assert.internalError("Server.getActiveGroups(), size=0");

		Vector active = new Vector(size);

		for (Enumeration e = v.elements(); e.hasMoreElements();)
		{
			Group group = (Group) e.nextElement();

			if (!group.isDeleted())
				active.addElement(group);
		}

		result = new Group[active.size()];

		int i = 0;

		for (Enumeration e = active.elements(); e.hasMoreElements();)
			result[i++] = (Group) e.nextElement();

		return result;
	}

	/**
	 * Gets an array containing <i>all</i> the Groups of this <CODE>Server</CODE>.
	 *
	 * @return <code>Group[]</code> The complete list of all the groups of <i>this</i> server.
	 * @exception IllegalStateException
	 *                When <i>this</i> <CODE>Server</CODE> <i>is not logged-on</i>.
	 * @see #refreshGroups()
	 */
	public Group[] getGroups()
	{
		Group[] result = null;
		getGroupCacheRefCollection().populate();
		Vector v = getGroupCacheRefCollection().getRefs();

		int size = v.size();

		if (size == 0)
			Assert.internalError("Server.getGroups(), size=0");

		result = new Group[size];

		int i = 0;

		for (Enumeration e = v.elements(); e.hasMoreElements();)
			result[i++] = (Group) e.nextElement();

		return result;
	}

	/**
	 * Gets the <CODE>User</CODE> having the given <CODE>User.ID</CODE>.
	 * May return <CODE>null</CODE>.
	 *
	 * @param theID int The ID of the User you want.
	 * @return <code>User</code> The User associated with <i>theID</i>, if any; <code>null</code> otherwise.
	 */
	public User getUser(int theID)
	{
		getUserCacheRefCollection().populate();
		return (User) getUserCacheRefCollection().getByID(theID);
	}

	/**
	 * Gets the <CODE>Group</CODE> having the given ID.
	 *
	 * @param theID int The ID of the Group you want.
	 * @return <code>Group</code> The Group associated with <i>theID</i>, if any; <code>null</code> otherwise.
	 */
	public Group getGroup(int theID)
	{
		getGroupCacheRefCollection().populate();
		return (Group) getGroupCacheRefCollection().getByID(theID);
	}

	/**
	 *      Gets the set of features supported by this server.
	 *
	 * @return <code>SupportedFeatures</code> <i>This</i> <CODE>Server</CODE>'s set of features.
	 * @exception IllegalStateException
	 *            If <i>this</i> <code>Server</code> <i>is not connected</i>.
	 */
	public SupportedFeatures getSupportedFeatures()
	{
		if (m_features == null)
			throw new IllegalStateException(Res.getString(ResIDs.CONNECT_REQUIRED));

		return m_features;
	}

	public boolean hasProductCodeInformation()
	{
		// Product codes are only meaningful from revision 46 on; below that, getProductCodes
		// returns the empty initial array or whatever the last login stored.
		return getRevisionLevel() >= 46;
	}

	public int[] getProductCodes()
	{
		return m_productCodes;
	}

	public boolean hasProductCode(int code)
	{
		int[] codes = getProductCodes();

		// A null array counts as having no codes.
		if (codes != null)
		{
			for (int i = 0; i < codes.length; ++i)
			{
				if (code == codes[i])
					return true;
			}

			return false;
		}
		else
			return false;
	}

	/**
	 * @param serverRev The server revision to compare against.
	 * @param apiRev The command-API revision to compare against, e.g. "1.0".
	 * @return <code>true</code> if this <i>Server</i>'s revisions are at least
	 * as great as the pair requested.
	 */
	boolean supports(short serverRev, String apiRev)
	{
		return SystemRevisionNumbers.equalOrGreater(getRevisionLevel(), getCommandAPIRevisionLevel(), serverRev, apiRev);
	}

	/**
	 *      Gets this <CODE>Server</CODE>'s revision level.
	 *
	 * @return <code>short</code>
	 *      The server revision number, or -1 when not connected.
	 * @see #getCommandAPIRevisionLevel
	 */
	public short getRevisionLevel()
	{
		return m_revisionLevel;
	}

	/**
	 *      Gets this <CODE>Server</CODE>'s command-API revision number.
	 *
	 * @return <code>String</code>
	 *      A version-number such as "1.0".
	 * @see #getRevisionLevel
	 */
	public String getCommandAPIRevisionLevel()
	{
		return m_commandAPIRevision;
	}

	/**
	 *      Gets an <i>abbreviated</i> revision and build number
	 *      representing the <CODE>Server</CODE>'s software version.
	 *
	 * @return <code>String</code>
	 *      The server build, or an empty string when there is no connection.
	 * @see #getRevisionLevel
	 * @see #getCommandAPIRevisionLevel
	 * @see #getServerBuildDescription
	 */
	public String getServerBuild()
	{
		String result = null;

		// With no connection, an empty string is returned rather than null.
		if (m_connection == null)
			result = EMPTY;
		else
		{
			result = m_connection.getServerBuild();

			// A null or empty build string from the connection falls back to the name of the
			// revision level.
			if (result == null || result.length() == 0)
			{
				// Derive it from the revision name, cut after the second dot or the next space
				result = SystemRevisionNumbers.getRevisionName(getRevisionLevel());

				if (result != null)
				{
					String toFind = DOT;
					// Trim the revision name to its first two dotted parts: cut before the second
					// dot, then before the first space after the first dot. "5.4.12 beta" becomes
					// "5.4", and "5.4 Release" also becomes "5.4". A name with no dot is returned
					// whole.
					int firstIndex = result.indexOf(toFind, 0);
					int secondIndex = -1;

					if (firstIndex >= 0)
					{
						secondIndex = result.indexOf(toFind, firstIndex + 1);

						if (secondIndex > firstIndex)
							result = result.substring(0, secondIndex);

						toFind = SPACE;
						int thirdIndex = result.indexOf(toFind, firstIndex + 1);

						if (thirdIndex > firstIndex)
							result = result.substring(0, thirdIndex);
					}
				}
			}
		}

		return result;
	}

	/**
	 *      Gets a description of the <CODE>Server</CODE>'s software version.
	 *
	 * @return <code>String</code>
	 *      The build description, falling back to {@link #getServerBuild}.
	 * @see #getRevisionLevel
	 * @see #getCommandAPIRevisionLevel
	 * @see #getServerBuild
	 */
	public String getServerBuildDescription()
	{
		String result = null;

		if (m_connection == null)
			result = EMPTY;
		else
		{
			result = m_connection.getServerBuildDescription();

			// Falls back to the short build, which may itself be derived from the revision level.
			if (result == null || result.length() == 0)
				result = getServerBuild();
		}

		return result;
	}

	/**
	 *	Gets this <CODE>Server</CODE>'s PropertyNames object.
	 *
	 * @return <code>PropertyNames</code>
	 *      The collection of strings, identifying <CODE>PropertyDescriptors</CODE> by name.
	 * @exception IllegalStateException
	 *            If <i>this</i> <code>Server</code> <i>is not connected</i>.
	 */
	public PropertyNames getPropertyNames()
	{
		if (m_propertyNames == null)
			throw new IllegalStateException(Res.getString(ResIDs.CONNECT_REQUIRED));

		return m_propertyNames;
	}

	/**
	 *      Gets this <CODE>Server</CODE>'s PropertyEnums object.
	 *
	 * @return <code>PropertyEnums</code>
	 *      The collection of enumeration objects.
	 * @exception IllegalStateException
	 *            If <CODE>this</CODE> <i>is not connected</i>.
	 */
	public PropertyEnums getPropertyEnums()
	{
		if (m_propertyEnums == null)
			throw new IllegalStateException(Res.getString(ResIDs.CONNECT_REQUIRED));

		return m_propertyEnums;
	}

	/**
	 *      Gets this <CODE>Server</CODE>'s TypeNames object.
	 *
	 * @return <code>TypeNames</code>
	 *      The collection of <CODE>Type</CODE>-name string constants.
	 * @exception IllegalStateException
	 *            If <CODE>this</CODE> <i>is not connected</i>.
	 */
	public TypeNames getTypeNames()
	{
		if (m_typeNames == null)
			throw new IllegalStateException(Res.getString(ResIDs.CONNECT_REQUIRED));

		return m_typeNames;
	}

	/**
	 *      Gets the count of commands issued to <i>this</i> <CODE>Server</CODE> object.
	 *
	 * @return <code>int</code> The number of commands issued to <i>this</i> server.
	 * @see #getMPXMessageCount()
	 */
	public int getCommandCount()
	{
		// 0 before the first connect.
		if (m_connection == null)
			return 0;

		return m_connection.getCommandCount();
	}

	/**
	 *      Gets the count of MPX messages for <i>this</i> <CODE>Server</CODE>
	 *      object.
	 *
	 * @return <code>int</code> The number of MPX messages.
	 * @see #getCommandCount()
	 */
	public int getMPXMessageCount()
	{
		// 0 while no cache manager has been acquired.
		if (m_serverCacheManager == null)
			return 0;

		return m_serverCacheManager.getMPXMessageCount();
	}

	/**
	 *      Establishes a Connection to the StarTeam server.  Upon connection, the
	 *      StarTeam server is queried for its revision level and command-API
	 *      version. Logging on connects implicitly if not yet connected.
	 *
	 * @see #disconnect()
	 */
	public void connect()
	{
		// Each call builds a new connection and replaces any connection held before.
		m_connection = new TcpIpConnection(getAddress(), getPort(), m_protocol, this);

		try
		{
			// A false return from open is reported with the same address:port message as an
			// IOException.
			if (!m_connection.open(m_clientContext.getWorkStationID(), m_clientContext.getHostName()))
			{
				m_isConnected = false;
				throw new RuntimeException(getProblemOpeningConnectionMessage());
			}
			else
			{
				m_isConnected = true;
				m_connection.setCompressionLevel(m_compressionLevel);
				// The revision level and command-API revision are known only from here on. Before
				// connect they are -1 and "1.0"; after disconnect they are -1 and null.
				m_revisionLevel = m_connection.getRevisionLevel();
				m_commandAPIRevision = m_connection.getCommandAPIRevisionLevel();

				// Set pseudo-constants
				Server_PseudoConstants pseudoConstants = Server_PseudoConstants.get(m_revisionLevel);

				// Type names, property names and enums depend on the server revision, so they are
				// reloaded on every connect.
				m_typeNames = pseudoConstants.getTypeNames();
				m_propertyNames = pseudoConstants.getPropertyNames();
				m_propertyEnums = pseudoConstants.getPropertyEnums();

				// Create reusable supported feature object
				m_features = new SupportedFeatures(m_revisionLevel, m_commandAPIRevision, getServerBuildDescription());

				// Create Implementation object
				m_impl = new Implementations(this);

				// From revision 100 the repository ID is known at connect, so the ServerInfo MPX
				// profile can be enabled before logon. An MPXException is dropped so the
				// connection still counts as made.
				if (m_revisionLevel >= 100)
				{
					m_repositoryID = m_connection.getServerGUID();

					if (m_ConnectMPXProfile != null)
					{
						try
						{
							enableMPX(m_ConnectMPXProfile);
						}
						catch (MPXException me)
						{
						}
					}
				}
			}
		}
		catch (IOException ex)
		{
			// An IOException is wrapped with the same address:port message used for a refused
			// open.
			throw new SDKRuntimeException(getProblemOpeningConnectionMessage(), ex);
		}
	}

	private String getProblemOpeningConnectionMessage()
	{
		String serverAddrPort = getAddress() + ":" + getPort();
		return Res.formatKey(ResIDs.PROBLEM_OPENING_CONNECTION_FMT, new Object[] { serverAddrPort });
	}

	/**
	 *      Disconnects from the StarTeam server.  If connected, the view
	 *      sessions are terminated and the server sessions are logged off
	 *      first. The cached types, users, groups and projects are released.
	 *
	 * @see #connect()
	 */
	public void disconnect()
	{
		if (isConnected())
		{
			// View sessions are terminated before logoff, while the server sessions are still
			// valid.
			try
			{
				// Terminate all view sessions
				terminate();

				// In import mode every user's session is logged off, not only the current one.
				if (m_importMode)
				{
					// Log off from each session
					Enumeration e = m_sessions.elements();

					while (e.hasMoreElements())
					{
						Session session = (Session) e.nextElement();
						CommandMacro cmd = new CmdServerLogOff();
						cmd.execute(useConnection(), session.getID(), 0, 0);
					}
				}
				else if (m_loggedOn)
				{
					// Log off from base account
					CommandMacro cmd = new CmdServerLogOff();
					cmd.execute(useConnection(), this.getSession().getID(), 0, 0);
				}
			}
			catch (RuntimeException ex)
			{
			}
			catch (Exception ex)
			{
			}
			finally
			{
				// Runs even when a logoff command fails, so once connected the socket is always
				// closed and the connection state reset.
				m_connection.disconnect();

				m_isConnected = false;
				m_loggedOn = false;
				m_propertyNames = null;
				m_propertyEnums = null;
				m_revisionLevel = -1;
				m_commandAPIRevision = null;
				m_mailAvailable = null;
				m_features = null;
			}
		}

		// For garbage collecting

		if (m_types != null)
		{
			// The collections are cleared and dropped even when not connected; their getters then
			// throw LOGON_REQUIRED until the next logon.
			m_types.clear();
			m_types = null;
		}

		if (m_users != null)
		{
			m_users.clear();
			m_users = null;
		}

		if (m_groups != null)
		{
			m_groups.clear();
			m_groups = null;
		}

		if (m_projects != null)
		{
			m_projects.clear();
			m_projects = null;
		}

		// Component info is fetched again after the next logon, because the routing ordinals come
		// from the server.
		m_componentInfo = new Hashtable();
		m_componentInfo_Retrieved = false;

		m_revisionLevel = -1;
		m_commandAPIRevision = null;
		m_features = null;
		m_propertyNames = null;
		m_propertyEnums = null;
		m_typeNames = null;

		m_impl = null;

		// The queue is stopped before the cache manager it was built on is released.
		if (m_eventQueue != null)
		{
			m_eventQueue.kill();
			m_eventQueue = null;
		}

		m_projectEventMarshaler = null;
		m_userEventMarshaler = null;
		m_typeEventMarshaler = null;
		m_serverControlEventMarshaler = null;
		m_MPXStatusMarshaler = null;

		// Balances the addRef in getServerCacheManager; a later call acquires and references a
		// manager again.
		if (m_serverCacheManager != null)
		{
			Server_CacheManagerCollection.release(m_serverCacheManager);
			m_serverCacheManager = null;
		}
	}

	/**
	 * Logs on to the server with the given <i>logOnName</i> and
	 * <i>password</i>, connecting first if necessary.
	 * 
	 * @param logOnName
	 *      A valid StarTeam account name for the current server.
	 * @param password
	 *      The correct logOn password for this logOnName.
	 * @return <code>int</code>
	 *      The ID number of the logged-on user account.
	 * @exception IllegalStateException
	 *      If this <code>Server</code> is already logged-on.
	 * @see com.caltalix.starteam.Server#logOnForWorkstation(String, String, GUID)
	 * @see com.caltalix.starteam.Server#logOnWithClientContext(String, String, ClientContext)
	 */
	public int logOn(String logOnName, String password)
	{
		// Every plain logOn starts from a new default client context, dropping any
		// workstation-specific one set earlier.
		this.m_clientContext = new ClientContext();
		int result = logOnImpl(logOnName, password);
		return result;
	}

	/**
	 * Logs on to the server with the given <i>logOnName</i> and
	 * <i>password</i>, using a client context for the given workstation ID.
	 * 
	 * @see com.caltalix.starteam.Server#logOn(String, String)
	 * @see com.caltalix.starteam.Server#logOnWithClientContext(String, String, ClientContext)
	 * @param logOnName
	 *      Of one of the StarTeam accounts for this server.
	 * @param password
	 *      This logOnName's current password.
	 * @param workStationID
	 *      The workstation ID, or <code>null</code> for a default client context.
	 * @return <code>int</code>
	 *      The ID number of the logged-on user account.
	 * @exception IllegalStateException
	 *      If in import mode.
	 */
	public int logOnForWorkstation(String logOnName, String password, GUID workStationID)
	{
		if (logOnName == null)
			Assert.nullArgument("String", "logOnName");

		if (password == null)
			Assert.nullArgument("String", "password");

		if (m_importMode == true)
			throw new IllegalStateException(Res.getString(ResIDs.NOT_SUPPORTED_IN_IMPORT_MODE));

		// A null workstation ID gives the same default context as logOn.
		if (workStationID == null)
		{
			this.m_clientContext = new ClientContext();
		}
		else
		{
			this.m_clientContext = new ClientContext(workStationID);
		}

		int result = logOnImpl(logOnName, password);
		return result;
	}

	/**
	 * Logs on to the server with the given <i>logOnName</i> and
	 * <i>password</i>, using the specified <code>ClientContext</code>
	 * object, <i>clientContext</i>, for client-specific settings.
	 * 
	 * @see com.caltalix.starteam.Server#logOn(String, String)
	 * @see com.caltalix.starteam.Server#logOnForWorkstation(String, String, GUID)
	 * @param logOnName
	 *            One of the StarTeam accounts for this server.
	 * @param password
	 *      This logOnName's current password.
	 * @param clientContext
	 *      The client information for the logOn name.
	 * @return <code>int</code>
	 *      The ID number of the logged-on user account.
	 * @exception IllegalStateException
	 *      If in import mode.
	 */
	public int logOnWithClientContext(String logOnName, String password, ClientContext clientContext)
	{
		if (logOnName == null)
			Assert.nullArgument("String", "logOnName");

		if (password == null)
			Assert.nullArgument("String", "password");

		if (clientContext == null)
			Assert.nullArgument("ClientContext");

		if (m_importMode == true)
			throw new IllegalStateException(Res.getString(ResIDs.NOT_SUPPORTED_IN_IMPORT_MODE));

		this.m_clientContext = clientContext;

		int result = logOnImpl(logOnName, password);
		return result;
	}

	/**
	 * Reconnects the <i>logged-on</i> <code>Server</code> to its StarTeam
	 * server, reusing the saved session information.
	 *
	 * @see #reconnect(String)
	 * @exception IllegalStateException If not logged on.
	 */
	public void reconnect()
	{
		reconnect(null);
	}

	/**
	 * Reconnects the <i>logged-on</i> <code>Server</code> to its StarTeam
	 * server. If a password is given, it replaces the saved one for the
	 * current session before reconnecting.
	 *
	 * @see #logOn(String, String)
	 * @param password The new password, or <code>null</code> to keep the saved one.
	 * @exception IllegalStateException If not logged on.
	 */
	public void reconnect(String password)
	{
		if (!isLoggedOn())
			throw new IllegalStateException(Res.getString(ResIDs.LOGON_REQUIRED));

		getSupportedFeatures().verifyHasReconnect();

		Connection connection = useConnection();

		if (connection == null)
			Assert.internalError("Server.reconnect(), connection=null");

		ServerSession session = getSession();

		if (session == null)
			Assert.internalError("Server.reconnect(), session=null");

		GUID clientID = session.getID();

		// A new password replaces the saved one for this client ID before reconnecting, mangled
		// the same way as at logon.
		if (password != null)
			connection.saveSessionInfo(clientID, null, UserAccount_Data.manglePassword(password));

		connection.reconnect(clientID);
	}

	/**
	 * Returns true if automatic reconnection is enabled for the connection.
	 *
	 * @return true if the connection reconnects automatically; false if
	 *      not or if there is no connection.
	 * @see #setAutoReconnectEnabled(boolean)
	 * @see #getAutoReconnectAttempts()
	 * @see #getAutoReconnectWait()
	 */
	public boolean isAutoReconnectEnabled()
	{
		Connection conn = useConnection();

		if (conn != null)
			return conn.isAutoReconnectEnabled();
		else
			return false;
	}

	/**
	 * Enables or disables automatic reconnection for the connection.
	 *
	 * @exception IllegalStateException If there is no connection.
	 * @see #getAutoReconnectAttempts()
	 * @see #getAutoReconnectWait()
	 * @see #reconnect()
	 */
	public void setAutoReconnectEnabled(boolean isEnabled)
	{
		Connection conn = useConnection();

		if (conn != null)
			conn.setAutoReconnectEnabled(isEnabled);
		else
			throw new IllegalStateException(Res.getString(ResIDs.CONNECT_REQUIRED));
	}

	/**
	 * Get the number of connection attempts to make before giving up on
	 * a lost connection.
	 * 
	 * @return The number of times to attempt auto-reconnecting, or 0 if
	 *      there is no connection.
	 * @see #setAutoReconnectAttempts(int)
	 * @see #getAutoReconnectWait()
	 */
	public int getAutoReconnectAttempts()
	{
		Connection conn = useConnection();

		if (conn != null)
			return conn.getAutoReconnectAttempts();
		else
			return 0;
	}

	/**
	 * Sets the number of times to attempt to auto-reconnect
	 * to the server after detecting a lost connection.
	 *
	 * <P>Minimum automatic-reconnect count is one attempt.</P>
	 *
	 * @exception IllegalArgumentException If the count is less than one.
	 * @exception IllegalStateException If there is no connection.
	 * @see #getAutoReconnectAttempts()
	 */
	public void setAutoReconnectAttempts(int reconnectCount)
	{
		// The argument is checked before the connection, so a count below 1 is rejected even when
		// there is no connection.
		if (reconnectCount < 1)
			throw new IllegalArgumentException();

		Connection conn = useConnection();

		if (conn != null)
			conn.setAutoReconnectAttempts(reconnectCount);
		else
			throw new IllegalStateException(Res.getString(ResIDs.CONNECT_REQUIRED));
	}

	/**
	 * Amount of time to wait between reconnection attempts.
	 *
	 * @return The wait time, or 0 if there is no connection.
	 * @see #setAutoReconnectAttempts(int)
	 * @see #setAutoReconnectWait(int)
	 */
	public int getAutoReconnectWait()
	{
		Connection conn = useConnection();

		if (conn != null)
			return conn.getAutoReconnectWait();
		else
			return 0;
	}

	/**
	 * Sets the amount of time to wait between reconnection attempts.
	 *
	 * @param waitMilliseconds The wait time; must not be negative.
	 * @exception IllegalArgumentException If the wait time is negative.
	 * @exception IllegalStateException If there is no connection.
	 * @see #setAutoReconnectAttempts(int)
	 * @see #getAutoReconnectWait()
	 */
	public void setAutoReconnectWait(int waitMilliseconds)
	{
		// As with the attempt count, a negative wait is rejected before the connection is checked.
		if (waitMilliseconds < 0)
			throw new IllegalArgumentException();

		Connection conn = useConnection();

		if (conn != null)
			conn.setAutoReconnectWait(waitMilliseconds);
		else
			throw new IllegalStateException(Res.getString(ResIDs.CONNECT_REQUIRED));
	}

	/**
	 * Indicates whether <i>this</i> StarTeam server responds to a ping.
	 *
	 * <p><b>Note:</b> There is no requirement to be logged on to use
	 * this method.</p>
	 *
	 * @return boolean true if connected and the ping succeeded.
	 */
	public boolean ping()
	{
		boolean result = false;

		try
		{
			if (!isConnected())
				result = false;
			else
			{
				CommandMacro cmd = new CmdPingServer();

				GUID useGUID = null;

				// Works without a logon: with no session, a fresh GUID is sent as the session ID.
				if (getSession() != null)
					useGUID = this.getSession().getID();
				else
					useGUID = new GUID();

				cmd.execute(useConnection(), useGUID, 0, 0);
				result = true;
			}
		}
		catch (RuntimeException ex)
		{
		}
		catch (Exception ex)
		{
		}

		// Any exception during the ping is reported as false.
		return result;
	}

	/**
	 * Returns a <code>String</code> description of <i>this</i> <code>Server</code>.
	 * 
	 * @return <code>String</code>
	 *      The repository ID, address and port of this server.
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer(500);

		buf.append("Server: ");
		// Before the repository ID is known, this appends "null".
		buf.append(m_repositoryID);
		buf.append(", ");
		buf.append(getAddress());
		buf.append(", ");
		buf.append(getPort());

		return buf.toString();
	}

	Item addItemToFolder(Folder folder, Item item)
	{
		Item result = null;

		Type type = item.getType();

		CmdFolderToItemLink cmd = new CmdFolderToItemLink(folder, item);

		cmd.execute(useConnection(), this.getSession().getID(), getViewSession(folder.getView()).getID(), type.getClassID());

		// The result is built locally from the new item ID, not fetched again from the server.
		result = newItem(type, folder.getView());
		result.setItemID(cmd.getItemID());
		result.setParentFolder(folder);

		return result;
	}

	private void terminate()
	{
		Enumeration e = m_userToViewSessionTable.elements();
		Hashtable table = null;

		while (e.hasMoreElements())
		{
			table = (Hashtable) e.nextElement();

			Enumeration e2 = table.elements();

			while (e2.hasMoreElements())
			{
				ViewSession vsesh = (ViewSession) e2.nextElement();

				try
				{
					vsesh.terminate();
				}
				catch (RuntimeException ex)
				{
				}
				catch (Exception ex)
				{
				}
			}
		}
	}

	/**
	 * Gets the routing ordinal of the given component.
	 *
	 * @param componentID
	 * @return <code>int</code>
	 */
	int getComponentID(GUID componentID)
	{
		ServerComponentInfo info = componentForID(componentID);
		return info.getRoutingOrdinal();
	}

	/**
	 * Retrieves the GUID of the component whose primary type is the given <code>Type</code>.
	 *
	 * @param type Represents a data type.
	 * @return <code>GUID</code>, or <code>null</code> if none is found.
	 */
	GUID getComponentGUID(Type type)
	{
		// Loop till we find what we are looking for
		Enumeration e = m_componentInfo.elements();

		// Reads only what is already loaded; it does not trigger initComponentInfo, so it returns
		// null before that. When several components share a primary type, whichever the Hashtable
		// yields first is returned.
		while (e.hasMoreElements())
		{
			ServerComponentInfo info = (ServerComponentInfo) e.nextElement();

			if (info.getPrimaryType().getClassID() == type.getClassID())
			{
				return info.getID();
			}
		}

		return null;
	}

	/**
	 * Retrieves the internal class ID for a class of objects.
	 *
	 * @param classTypeName The name of the <code>Type</code>
	 * @return <code>int</code>
	 */
	int getClassID(String classTypeName)
	{
		return typeNumberForName(classTypeName);
	}

	private int logOnImpl(String logOnName, String password)
	{
		int result = 0;
		boolean isParentConnected = true;

		if (!isConnected())
		{
			isParentConnected = false;
			connect();
		}

		// Checked only after connecting. Import mode allows any number of logons, one session per
		// user ID in m_sessions.
		if (m_loggedOn && !m_importMode)
			throw new IllegalStateException(Res.getString(ResIDs.ALREADY_LOGGED_ON));

		int loginID = -1;
		GUID clientGUID = m_connection.getClientGUID();

		// Begin a new client session on the server
		if (getRevisionLevel() >= 100)
		{
			// When logOnImpl opened the connection itself, the connection's own client GUID
			// becomes the session ID. A connection that was already open, or import mode where
			// each user needs a session of its own, gets a new client session instead.
			if (m_importMode || isParentConnected)
				clientGUID = useConnection().startNewClientSession(m_clientContext);
		}

		CmdBeginLogin cmdBeginLogin = new CmdBeginLogin(this);
		cmdBeginLogin.execute(useConnection(), clientGUID, 0, 0);
		loginID = cmdBeginLogin.getLoginID();

		// We set to highest security level
		EncryptionAlgorithm encryptionAlgorithm = (EncryptionAlgorithm.maxSecurity(this.getRequiredEncryptionLevel(), this.m_algorithmID));

		// The stronger of the server's required level and the level given to the constructor is
		// used; asking the server costs one round trip before login. Encryption is switched on
		// only when the result is not NULL.
		if (encryptionAlgorithm != null && encryptionAlgorithm != EncryptionAlgorithm.NULL)
		{
			int requestedKeySize = 40;
			useConnection().enableEncryption(loginID, encryptionAlgorithm, requestedKeySize);
		}

		int userID = -1;
		// The password is mangled once. The same bytes go to the server and are saved with the
		// session for reconnects.
		byte[] hashedPassword = UserAccount_Data.manglePassword(password);

		// From revision 100 the login runs on the client session started above. Earlier servers
		// use the older login, which also returns the repository ID and the client ID.
		if (getRevisionLevel() >= 100)
		{
			CmdNewServerLogin cmdNewServerLogin = new CmdNewServerLogin(loginID, logOnName, hashedPassword);

			cmdNewServerLogin.execute(useConnection(), clientGUID, 0, 0);
			m_productCodes = cmdNewServerLogin.getProductCodes();
			userID = cmdNewServerLogin.getUserID();

			Session theSession = new Session(clientGUID, userID);

			// The session must be set before initTypes below, because the component lookup it
			// triggers sends commands under getSession().getID().
			setSession(theSession);

			// Only import mode keeps every user's session, so switchUserContext can return to it
			// later.
			if (m_importMode)
				m_sessions.put(new Integer(userID), theSession);

			setViewSessionTable(userID);
			// Saved so reconnect() can log on again with the same name and mangled password.
			useConnection().saveSessionInfo(clientGUID, logOnName, hashedPassword);
			m_loggedOn = true;
			m_loginInfo = cmdNewServerLogin.getLoginInfo();
		}
		else
		{
			CmdServerLogin cmdServerLogin = new CmdServerLogin(loginID, m_clientContext.getWorkStationID(), m_clientContext.getHostName(), logOnName, hashedPassword);
			cmdServerLogin.execute(useConnection(), null, 0, 0);
			// Older servers report the repository ID only at login. For that reason
			// getRepositoryID asks for a logon rather than a connect below revision 100.
			m_repositoryID = cmdServerLogin.getServerGuid();
			m_productCodes = cmdServerLogin.getProductCodes();
			userID = cmdServerLogin.getUserID();

			GUID gotClientID = cmdServerLogin.getClientID();
			Session theSession = new Session(gotClientID, userID);

			setSession(theSession);

			if (m_importMode)
				m_sessions.put(new Integer(userID), theSession);

			setViewSessionTable(userID);
			useConnection().saveSessionInfo(gotClientID, logOnName, hashedPassword);
			m_loggedOn = true;
			m_loginInfo = cmdServerLogin.getLoginInfo();

			// From revision 100 the ServerInfo MPX profile is enabled during connect; older
			// servers can only enable it after login. An MPX failure leaves the logon in place.
			if (m_ConnectMPXProfile != null)
			{
				try
				{
					enableMPX(m_ConnectMPXProfile);
				}
				catch (MPXException mpxe)
				{
				}
			}
		}

		// Set up the type, group and user ref collections
		initTypes();
		// The user and group collections exist only after logon; until then their getters throw
		// with LOGON_REQUIRED.
		m_groups = new CacheRefCollection(this.getServerCacheManager().getGroupCache(), this);
		m_users = new CacheRefCollection(this.getServerCacheManager().getUserCache(), this);

		m_userID = userID;
		result = userID;
		return result;
	}

	/**
	 * Indicates the logged-on status for this <code>Server</code> object.
	 *
	 * @return <code>boolean</code> True means that this Server is logged on;
	 * false means it is not logged on.
	 */
	public boolean isLoggedOn()
	{
		return m_loggedOn;
	}

	LoginInfo getLoginInfo()
	{
		return m_loginInfo;
	}

	/**
	 * @return the ID of the logged in user
	 */
	int getLoggedInUserID()
	{
		return m_userID;
	}

	/**
	 * Sends e-mail to the indicated user IDs.
	 *
	 * @param view The view used for the session.
	 * @param toIDArray IDs of <code>User</code>s that will
	 *      receive the message.
	 * @param ccIDArray IDs of <code>User</code>s that will
	 *      receive carbon copies of the message.
	 * @param bccIDArray IDs of <code>User</code>s that will
	 *      receive blind carbon copies of the message.
	 * @param subject Message topic
	 * @param body Message contents
	 */
	public void sendMailFromView(View view, int[] toIDArray, int[] ccIDArray, int[] bccIDArray, String subject, String body)
	{
		sendMailWithAttachments(view, toIDArray, ccIDArray, bccIDArray, subject, body, null);
	}

	/**
	 * Sends e-mail with attachments to the indicated user IDs.
	 *
	 * @param view The view used for the session.
	 * @param toIDArray IDs of <code>User</code>s that will receive the message.
	 * @param ccIDArray IDs of <code>User</code>s that will receive <i>carbon</i>
	 *      copies of the message.
	 * @param bccIDArray IDs of <code>User</code>s that will receive
	 *      <i>blind-carbon</i> copies of the message.
	 * @param subject Message topic
	 * @param body Message contents
	 * @param attachments The attachments to send, or <code>null</code>.
	 */
	public void sendMailWithAttachments(View view, int[] toIDArray, int[] ccIDArray, int[] bccIDArray, String subject, String body, EmailAttachment[] attachments)
	{
		// The command must be routed with the class ID of an existing type;
		// try these types in order and use the first one the server knows
		int classID = -1;
		int tries = 0;
		String[] typesToTry = { getTypeNames().CHANGEREQUEST, getTypeNames().TOPIC, getTypeNames().TASK, getTypeNames().AUDIT };

		CommandMacro cmd = new CmdSendMail(toIDArray, ccIDArray, bccIDArray, subject, body, attachments);

		// If none of the four types exists, the loop ends with no command sent and no exception.
		while (tries < typesToTry.length)
		{
			try
			{
				// tries advances before the lookup, so a missing type moves on to the next one. An
				// error from execute itself is not caught and ends the method.
				classID = this.typeForName(typesToTry[tries++]).getClassID();
				cmd.execute(useConnection(), this.getSession().getID(), getViewSession(view).getID(), classID);
				break;
			}
			catch (TypeNotFoundException tnfe)
			{
				continue;
			}
		}
	}

	/**
	 * Gets the list of <code>Filter</code>s defined for a particular <code>Type</code>.
	 *
	 * @param type The type for which to return filters.
	 * @param publicOrPersonal Determines whether to return public
	 *      (<code>isPublic()==true</code>) or personal
	 *      (<code>isPublic()==false</code>) filters.
	 * @return The matching <code>Filter</code>s of the <code>Type</code>.
	 */
	public Filter[] getFilterList(Type type, boolean publicOrPersonal)
	{
		Vector filterList = new Vector();
		Filter[] allFilters = type.getFilters();

		for (int i = 0; i < allFilters.length; ++i)
		{
			// true selects public filters and false selects personal ones.
			if (allFilters[i].isPublic() == publicOrPersonal)
				filterList.addElement(allFilters[i]);
		}

		Filter[] result = new Filter[filterList.size()];
		filterList.copyInto(result);
		return result;
	}

	/**
	 * Gets the list of <code>QueryInfo</code>s defined for a particular <code>Type</code>.
	 *
	 * @param type The type for which to return queries.
	 * @param publicOrPersonal Determines whether to return public
	 *      (<code>isPublic()==true</code>) or personal
	 *      (<code>isPublic()==false</code>) queries.
	 * @return The matching queries of the type.
	 */
	public QueryInfo[] getQueryList(Type type, boolean publicOrPersonal)
	{
		Vector queryList = new Vector();
		QueryInfo[] allQueries = type.getQueries();

		for (int i = 0; i < allQueries.length; ++i)
		{
			if (allQueries[i].isPublic() == publicOrPersonal)
				queryList.addElement(allQueries[i]);
		}

		QueryInfo[] result = new QueryInfo[queryList.size()];
		queryList.copyInto(result);
		return result;
	}

	// Whether file status is managed on the client for this server revision
	boolean isSyncStoredLocally()
	{
		return SystemRevisionNumbers.isClientManagedStatus(getRevisionLevel());
	}

	FileBasedStatusManager getFileBasedStatusManager(View refView)
	{
		return StatusMethod.getStatusManagerForView(refView);
	}

	FileSyncCache getFileSyncCache()
	{
		return m_syncCache;
	}

	private boolean getCaseSens()
	{
		return getClientContext().getCaseSensitiveFileNames();
	}

	void cacheStatusData(Folder folder, String localItemName, StatusDataImpl statusData)
	{
		// The revision level decides where sync info lives: a file-based store per view when it is
		// managed on the client, otherwise the in-memory FileSyncCache. The read, write and delete
		// paths here all use the same test.
		if (isSyncStoredLocally())
		{
			try
			{
				FileBasedStatusManager mgr = getFileBasedStatusManager(folder.getView());
				java.io.File file = new java.io.File(localItemName);
				mgr.setFileSyncInfo(file, statusData, this.getCaseSens());
			}
			catch (IOException ex)
			{
				throw new SDKRuntimeException(Res.getString(ResIDs.STATUS_UPDATE_PROBLEM), ex);
			}
		}
		else
		{
			// Cache it in memory
			m_syncCache.cacheStatusData(folder, localItemName, statusData);
		}
	}

	/**
	 * Deletes any sync info for the given file.
	 */
	void deleteFileSyncInfo(Folder folder, String canonicalLocalPath, View refView)
	{
		if (isSyncStoredLocally())
		{
			try
			{
				FileBasedStatusManager mgr = getFileBasedStatusManager(refView);
				java.io.File file = new java.io.File(canonicalLocalPath);
				mgr.deleteFileSyncInfo(file, this.getCaseSens());
			}
			catch (IOException ex)
			{
				throw new SDKRuntimeException(Res.getString(ResIDs.STATUS_UPDATE_PROBLEM), ex);
			}
		}
		else
		{
			m_syncCache.deleteFileSyncInfo(folder, canonicalLocalPath, refView);
		}
	}

	FileSyncInfo getFileSyncInfo(Folder folder, String localItemName)
	{
		FileSyncInfo result = null;

		if (isSyncStoredLocally())
		{
			try
			{
				FileBasedStatusManager mgr = getFileBasedStatusManager(folder.getView());
				java.io.File file = new java.io.File(localItemName);
				result = mgr.getFileSyncInfo(file, this.getCaseSens());
			}
			catch (IOException ex)
			{
				throw new SDKRuntimeException(Res.getString(ResIDs.STATUS_READ_PROBLEM), ex);
			}
		}
		else
		{
			// Check the in-memory cache
			result = m_syncCache.getFileSyncInfo(folder, localItemName);
		}

		return result;
	}

	void refreshFolders(Vector folders)
	{
		// Only the in-memory cache needs its folders refreshed.
		if (!isSyncStoredLocally())
			m_syncCache.refreshFolders(folders);
	}

	/**
	 * Clears the foreign password for the configuration source of the
	 * given project.
	 */
	public void setForeignPassword(Project refProject)
	{
		// Passing null clears the stored foreign password for the project's configuration source.
		setForeignPasswordExplicit(refProject.getConfigSource1(), refProject.getProjectType(), null);
	}

	/**
	 * Supplies a password for accessing a foreign configuration source.
	 *
	 * @param configSource
	 * @param projectType
	 * @param valueToEncode The password, or <code>null</code>.
	 * @exception IllegalStateException If not logged on.
	 */
	public void setForeignPasswordExplicit(String configSource, int projectType, String valueToEncode)
	{
		ServerSession session = getSession();

		if (session == null)
			throw new IllegalStateException(Res.getString(ResIDs.LOGON_REQUIRED));

		byte[] hashedPassword = null;

		// A null value is sent as null, not mangled.
		if (valueToEncode != null)
			hashedPassword = UserAccount_Data.manglePassword(valueToEncode);

		useConnection().setForeignPassword(session.getID(), configSource, projectType, hashedPassword);
	}

	/**
	 * Call this to discover if email is set up on the server. The result is
	 * cached after the first call.
	 *
	 * @return <code>boolean</code> <code>true</code> if the StarTeam server is
	 *                              configured to be able to send e-mail messages.
	 * @see com.caltalix.starteam.Server#sendMailFromView(View, int[], int[], int[], String, String)
	 */
	public boolean isMailAvailable()
	{
		// Asked once per connection; disconnect resets the cached answer.
		if (m_mailAvailable == null)
		{
			CmdGetMailAvailability cmd = new CmdGetMailAvailability();
			cmd.execute(useConnection(), this.getSession().getID(), 0, 0);
			m_mailAvailable = new Boolean(cmd.getMailAvailable());
		}

		return m_mailAvailable.booleanValue();
	}

	/**
	 * Retrieves the names of all the event handlers on the server.
	 * @return The names of all the event handlers on the server.
	 */
	public String[] getEventHandlerInfoNames()
	{
		String[] result;
		CmdGetEventHandlerNames cmd = new CmdGetEventHandlerNames(this);
		cmd.execute();
		// Every call replaces the whole table, so a handler removed on the server also disappears
		// from getEventHandlerInfo.
		m_eventHandlerInfos = new Hashtable();
		result = cmd.getNames();
		String[] descriptions = cmd.getDescriptions();

		for (int i = 0; i < result.length; i++)
		{
			// Descriptions are read by the same index as names.
			EventHandlerInfo eventHandler = new EventHandlerInfo(this, result[i], descriptions[i]);
			m_eventHandlerInfos.put(result[i], eventHandler);
		}

		return result;
	}

	/**
	 * Retrieves the information about an event handler with a given name.
	 * @param name
	 * @return <code>EventHandlerInfo</code> for a given name, or <code>null</code>.
	 */
	public EventHandlerInfo getEventHandlerInfo(String name)
	{
		// Names are fetched on the first lookup only; later changes on the server need an explicit
		// getEventHandlerInfoNames call.
		if (m_eventHandlerInfos == null)
			getEventHandlerInfoNames();

		EventHandlerInfo result = (EventHandlerInfo) m_eventHandlerInfos.get(name);
		return result;
	}

	/**
	 * Returns <code>true</code> if MPX is supported by the server and the
	 * transmitter is installed.
	 * @return <code>true</code> if MPX is available.
	 */
	public boolean isMPXAvailable()
	{
		boolean result = false;

		// Below revision 80 MPX is never available; above it, availability depends on a handler
		// with exactly this name. The first check fetches the handler list.
		if (m_revisionLevel >= 80)
		{
			EventHandlerInfo ehi = getEventHandlerInfo("CaltalixMPX Transmitter");

			if (ehi != null)
				result = true;
		}

		return result;
	}

	/**
	 * Enables MPX using the transmitter's default client profile.
	 *
	 * @exception MPXException If any error occurs that prevents MPX from being properly enabled
	 * @see #enableMPX(String)
	 */
	public void enableMPX() throws MPXException
	{
		if (m_revisionLevel >= 80)
		{
			EventHandlerInfo ehi = getEventHandlerInfo("CaltalixMPX Transmitter");

			if (ehi != null)
			{
				// The transmitter's "ClientDefault" property names the profile to use; without it,
				// no profile can be chosen.
				String defaultProfile = (String) ehi.getProperty("ClientDefault");

				if (defaultProfile != null)
					enableMPX(defaultProfile);
				else
					MPXException.throwNoDefaultClientProfileException();
			}
			else
				MPXException.throwNotInstalledException();
		}
		else
			MPXException.throwNotSupportedException();
	}

	/**
	 * Enables MPX using the named client profile of the server's transmitter.
	 *
	 * @param clientProfileName The name of the client profile to use when
	 *      initializing MPX.
	 * @exception MPXException If MPX is not supported, the transmitter is not
	 *            installed, the profile does not exist, or MPX cannot be enabled.
	 */
	public void enableMPX(String clientProfileName) throws MPXException
	{
		if (m_revisionLevel >= 80)
		{
			EventHandlerInfo ehi = getEventHandlerInfo("CaltalixMPX Transmitter");

			if (ehi != null)
			{
				EventHandlerProfile profile = ehi.getProfile(clientProfileName);

				if (profile != null)
					this.enableMPX(profile);
				else
					MPXException.throwNoSuchProfileException(clientProfileName);
			}
			else
				MPXException.throwNotInstalledException();
		}
		else
			MPXException.throwNotSupportedException();
	}

	public void enableMPX(EventHandlerProfile profile) throws MPXException
	{
		// The revision is checked again here because this overload is public and can be called
		// directly with a profile.
		if (m_revisionLevel >= 80)
			getServerCacheManager().enableMPX(this, profile);
		else
			MPXException.throwNotSupportedException();
	}

	/**
	 * Returns whether MPX has been enabled for this Server.
	 * @return <code>true</code> if MPX has been enabled.
	 */
	public boolean isMPXEnabled()
	{
		return getServerCacheManager().isMPXEnabled();
	}

	/**
	 * Returns true if the MPX server responds to a ping.
	 * @return <code>true</code> if {@link #pingMPXServer} succeeds.
	 */
	public boolean isMPXResponding()
	{
		boolean result = false;

		try
		{
			pingMPXServer();
			result = true;
		}
		catch (MPXException mpxe)
		{
		}

		return result;
	}

	/**
	 * Pings the MPX server.
	 *
	 * @see #isMPXEnabled
	 * @see #isMPXResponding
	 * @exception MPXException If the ping fails.
	 */
	public void pingMPXServer() throws MPXException
	{
		getServerCacheManager().pingMPXServer();
	}

	/**
	 * Disables MPX for this server.
	 */
	public void disableMPX()
	{
		getServerCacheManager().disableMPX();
	}

	/**
	 * Blocks the calling thread, pinging the server periodically, until
	 * {@link #interruptHandleEvents} is called.
	 *
	 * @exception IllegalStateException
	 *      If MPX is not enabled, there is no event queue, or
	 *      <i>this</i> method is already running.
	 *
	 * @see #isMPXEnabled
	 * @see #enableMPX
	 * @see #addTypeListener
	 * @see #addProjectListener
	 * @see #addUserListener
	 * @see #addServerControlListener
	 * @see #interruptHandleEvents
	*/
	public void handleEvents()
	{
		// Grab current thread
		final Thread thread = Thread.currentThread();
		// The checks and the claim of m_handleEventsThread below run under the Server lock, so of
		// two concurrent callers only one gets through; the second sees the field set and throws.
		long effectivePingInterval;

		// Synchronized
		synchronized (this)
		{
			// Check for already called
			if (m_handleEventsThread != null)
				throw new IllegalStateException(Res.getString(ResIDs.HANDLE_EVENTS_ALREADY_CALLED));

			// Check for MPX not enabled
			if (!isMPXEnabled())
				throw new IllegalStateException(Res.getString(ResIDs.ENABLE_MPX_REQUIRED));

			// Check for no listeners
			if (m_eventQueue == null)
				throw new IllegalStateException(Res.getString(ResIDs.EVANT_HANDLERS_REQUIRED));

			// Ping at half the inactivity timeout, between 1 and 10 minutes (default 5)
			int pingMinutes = 5;

			// If the configuration cannot be read, the ServerException is dropped and the 5-minute
			// default is kept, so the event loop still starts.
			try
			{
				// Get configuration
				ServerConfiguration cfg = getAdministration().getConfiguration();

				// If the inactivity interval is set
				int interval = cfg.getInactivityTimeout(); // Minutes

				if (interval > 0)
				{
					// Half the inactivity timeout, rounded up, then held to 1..10 minutes. A
					// 15-minute timeout gives 8, a 1-minute timeout gives 1, and a 25-minute
					// timeout gives 13, which is cut to 10. A timeout of zero or less keeps the
					// default of 5.
					pingMinutes = (interval + 1) / 2;

					if (pingMinutes < 1)
						pingMinutes = 1;

					if (pingMinutes > 10)
						pingMinutes = 10;
				}
			}
			catch (ServerException e)
			{
			}

			// Minutes to milliseconds: 8 minutes is 480000 ms, and the upper bound of 10 minutes
			// is 600000 ms, well inside int range before the value widens to long.
			effectivePingInterval = (pingMinutes * 60 * 1000); // Milliseconds

			// Set it until someone else sets it ...
			m_handleEventsThread = thread;

			// Loop while we are enabled
			m_bHandleEvents = true;
		}

		// Loop while we are enabled
		while (m_bHandleEvents)
		{
			// Ping the server
			ping();

			// Sleep till the next ping
			try
			{
				// interruptHandleEvents clears m_bHandleEvents and interrupts this sleep, so the
				// loop ends at once instead of waiting out an interval of up to 10 minutes. The
				// interrupt itself is ignored because the flag alone decides whether to loop
				// again.
				Thread.sleep(effectivePingInterval);
			}
			catch (InterruptedException e)
			{
			}
		}

		// Reset it if no one else reset it ...
		synchronized (this)
		{
			// Clear the claim only if it still belongs to this thread, so a thread that has since
			// taken the slot keeps its state.
			if (m_handleEventsThread == thread)
			{
				m_handleEventsThread = null;
				m_bHandleEvents = false;
			}
		}
	}

	/**
	 * Interrupts a call to <code>handleEvents</code>.
	 * @see #handleEvents
	 */
	public void interruptHandleEvents()
	{
		synchronized (this)
		{
			// Does nothing when no handleEvents loop is running, so calling it twice is harmless.
			if (m_bHandleEvents && m_handleEventsThread != null)
			{
				// Disable looping
				m_bHandleEvents = false;

				// Wake up the handling thread
				m_handleEventsThread.interrupt();
			}
		}
	}

	MPXEventQueue getEventQueue()
	{
		// Lazy init MPX queue
		if (m_eventQueue == null)
		{
			// Created once under the Server lock; later calls skip the lock.
			synchronized (this)
			{
				if (m_eventQueue == null)
				{
					// Lazy init project & view caches used by queue
					Server_CacheManager cacheManager = getServerCacheManager();
					// The project and view caches are created before the queue that uses them.
					cacheManager.getProjectCache(this);
					cacheManager.getViewCache(this);

					// Init queue
					m_eventQueue = new MPXEventQueue(getServerCacheManager());
				}
			}
		}

		return m_eventQueue;
	}

	// *********************************************************************************************
	//
	// MPX status events
	//
	// *********************************************************************************************

	/**
	 * Adds a <code>MPXStatusListener</code> to the <code>Server</code> object.
	 *
	 * @see MPXStatusListener
	 * @see #removeMPXStatusListener
	 * @see #handleEvents
	 */
	public void addMPXStatusListener(MPXStatusListener listener)
	{
		getMPXStatusMarshaler().addListener(listener);
	}

	/**
	 * Removes a <code>MPXStatusListener</code> from the <code>Server</code>
	 * object.
	 *
	 * @param listener The <code>MPXStatusListener</code> to be removed.
	 * @see MPXStatusListener
	 * @see #addMPXStatusListener
	 */
	public void removeMPXStatusListener(MPXStatusListener listener)
	{
		getMPXStatusMarshaler().removeListener(listener);
	}

	MPXStatus_Marshaler getMPXStatusMarshaler()
	{
		if (m_MPXStatusMarshaler == null)
		{
			// Created on first use under the Server lock and kept until disconnect clears it.
			synchronized (this)
			{
				if (m_MPXStatusMarshaler == null)
					m_MPXStatusMarshaler = new MPXStatus_Marshaler(this);
			}
		}

		return m_MPXStatusMarshaler;
	}

	// **********************************************************************************************
	//
	// Server control events
	//
	// **********************************************************************************************

	/**
	 * Adds a <code>ServerControlListener</code> to the <code>Server</code> object.
	 *
	 * @see ServerControlListener
	 * @see #removeServerControlListener
	 * @see #handleEvents
	 */
	public void addServerControlListener(ServerControlListener listener)
	{
		getServerControlEventMarshaler().addListener(listener);
	}

	/**
	 * Removes a <code>ServerControlListener</code> from the <code>Server</code> object.
	 * @param listener The listener to be removed.
	 * @see #addServerControlListener
	 */
	public void removeServerControlListener(ServerControlListener listener)
	{
		getServerControlEventMarshaler().removeListener(listener);
	}

	ServerControlEvent_Marshaler getServerControlEventMarshaler()
	{
		if (m_serverControlEventMarshaler == null)
		{
			synchronized (this)
			{
				if (m_serverControlEventMarshaler == null)
					m_serverControlEventMarshaler = new ServerControlEvent_Marshaler(this);
			}
		}

		return m_serverControlEventMarshaler;
	}

	// **********************************************************************************************
	//
	// Type events
	//
	// **********************************************************************************************

	/**
	 * Adds a <code>TypeListener</code> to the <code>Server</code> object.
	 *  
	 * @see TypeListener 
	 * @see #removeTypeListener
	 */
	public void addTypeListener(TypeListener listener)
	{
		getTypeEventMarshaler().addListener(listener, null);
	}

	/**
	 * Removes a <code>TypeListener</code> from the <code>Server</code> object.
	 *
	 * @param listener TypeListener to be removed
	 * @see TypeListener
	 * @see #addTypeListener(TypeListener)
	 */
	public void removeTypeListener(TypeListener listener)
	{
		getTypeEventMarshaler().removeListener(listener, null);
	}

	TypeEvent_Marshaler getTypeEventMarshaler()
	{
		if (m_typeEventMarshaler == null)
		{
			synchronized (this)
			{
				if (m_typeEventMarshaler == null)
					m_typeEventMarshaler = new TypeEvent_Marshaler(this);
			}
		}

		return m_typeEventMarshaler;
	}

	// **********************************************************************************************
	//
	// User events
	//
	// **********************************************************************************************

	/**
	 * Adds a <code>UserListener</code> to the <code>Server</code> object.
	 *
	 * @see #removeUserListener
	 */
	public void addUserListener(UserListener listener)
	{
		getUserEventMarshaler().addListener(listener);
	}

	/**
	 * Removes a <code>UserListener</code> from the
	 * <code>Server</code> object.
	 *
	 * @see #addUserListener
	 */
	public void removeUserListener(UserListener listener)
	{
		getUserEventMarshaler().removeListener(listener);
	}

	UserEvent_Marshaler getUserEventMarshaler()
	{
		if (m_userEventMarshaler == null)
		{
			synchronized (this)
			{
				if (m_userEventMarshaler == null)
					m_userEventMarshaler = new UserEvent_Marshaler(this);
			}
		}

		return m_userEventMarshaler;
	}

	// **********************************************************************************************
	//
	// Project events
	//
	// **********************************************************************************************

	/**
	 * Adds a <code>ProjectListener</code> to the
	 * <code>Server</code> object.
	 *
	 * @see ProjectListener
	 * @see #removeProjectListener
	 */
	public void addProjectListener(ProjectListener listener)
	{
		getProjectEventMarshaler().addListener(listener, null);
	}

	/**
	 * Removes a <code>ProjectListener</code> from the
	 * <code>Server</code> object.
	 *
	 * @see ProjectListener
	 * @see #addProjectListener
	 */
	public void removeProjectListener(ProjectListener listener)
	{
		getProjectEventMarshaler().removeListener(listener, null);
	}

	ProjectEvent_Marshaler getProjectEventMarshaler()
	{
		if (m_projectEventMarshaler == null)
		{
			synchronized (this)
			{
				if (m_projectEventMarshaler == null)
					m_projectEventMarshaler = new ProjectEvent_Marshaler(this);
			}
		}

		return m_projectEventMarshaler;
	}

	// **********************************************************************************************
	//
	// Keep alive functionality
	//
	// **********************************************************************************************

	private Thread m_keepAliveThread = null;
	private int m_nKeepAliveMinutes = 0;

	/**
	 * Gets the keep alive ping interval in minutes. If none was set, half the
	 * server's inactivity timeout is used, between 1 and 10 minutes
	 * (default 5).
	 *
	 * @return <code>int</code> interval between pings.
	 */
	public int getKeepAliveInterval()
	{
		int result = m_nKeepAliveMinutes;

		// An explicit interval below 1 means the interval is derived from the server configuration
		// instead.
		if (result < 1)
		{
			result = 5;

			try
			{
				// Get configuration
				ServerConfiguration cfg = getAdministration().getConfiguration();

				// If the inactivity interval is set
				int interval = cfg.getInactivityTimeout(); // Minutes

				if (interval > 0)
				{
					// Same rule as in handleEvents: half the inactivity timeout rounded up, held
					// to 1..10 minutes. For example 15 gives 8, and 40 gives 20, which is cut to
					// 10. With no timeout or an unreadable configuration the result stays 5.
					result = (interval + 1) / 2;

					if (result < 1)
						result = 1;

					if (result > 10)
						result = 10;
				}
			}
			catch (ServerException e)
			{
			}
		}

		return result;
	}

	/**
	 * Sets the keep alive ping interval in minutes.
	 * @param nMinutes interval between pings.
	 */
	public void setKeepAliveInterval(int nMinutes)
	{
		// Stored even when keep-alive is off; it is used the next time the thread starts.
		m_nKeepAliveMinutes = nMinutes;

		// Reset keep alive thread if enabled
		if (isKeepAlive())
		{
			synchronized (this)
			{
				// Restart only a thread that is running. The stop comes first because
				// setKeepAlive(true) does nothing while a thread exists, and the new thread reads
				// the new interval when it starts.
				if (m_keepAliveThread != null)
				{
					setKeepAlive(false);
					setKeepAlive(true);
				}
			}
		}
	}

	/**
	 * Indicates whether keep alive ping is enabled.
	 *
	 * @return <code>true</code> if <i>this</i> <code>Server</code> is performing
	 *                           periodic pings.
	 * @see #ping
	 */
	public boolean isKeepAlive()
	{
		return m_keepAliveThread != null;
	}

	/**
	 * Enables/disables keep alive ping functionality.
	 * @param bEnable <code>true</code> to enable keep alive; <code>false</code> to disable keep alive.
	 * @see #ping
	 */
	public synchronized void setKeepAlive(boolean bEnable)
	{
		// Are we enabling ?
		if (bEnable)
		{
			// Are we already enabled ?
			if (m_keepAliveThread == null)
			{
				m_keepAliveThread = new Thread(new Runnable()
				{
					// The interval is read once when the thread starts; a 5-minute interval means
					// 300000 ms between pings. The loop runs only while m_keepAliveThread still
					// refers to this thread, which is how setKeepAlive(false) stops it.
					public void run()
					{
						// Get current thread
						Thread currentThread = Thread.currentThread();

						// Compute keep alive interval
						int interval = getKeepAliveInterval() * 60 * 1000;

						// Loop till we get disabled
						while (currentThread == m_keepAliveThread)
						{
							ping();

							// Sleep till next ping
							try
							{
								// Sync with current thread
								synchronized (currentThread)
								{
									currentThread.wait(interval);
								}
							}
							catch (InterruptedException e)
							{
							}
						}
					}
				});

				// A daemon thread, so a keep-alive left enabled does not keep the JVM running
				// after the other threads end.
				m_keepAliveThread.setDaemon(true);
				m_keepAliveThread.start();
			}
		}

		// We are disabling ...
		else
		{
			// Are we currently enabled ?
			if (m_keepAliveThread != null)
			{
				// Got a thread to disable
				synchronized (m_keepAliveThread)
				{
					// Wakeup all threads
					m_keepAliveThread.notifyAll();

					// Disable the thread
					m_keepAliveThread = null;
				}
			}
		}
	}

	/**
	 * Pairs the client GUID from one login with the user ID from the same login. The GUID is sent
	 * with each command as the session ID.
	 */
	class Session implements ServerSession
	{
		private GUID m_clientID;
		private int m_userID;

		Session(GUID clientID, int userID)
		{
			m_clientID = clientID;
			m_userID = userID;
		}

		public GUID getID()
		{
			return m_clientID;
		}

		public int getUserID()
		{
			return m_userID;
		}

		public String toString()
		{
			StringBuffer sbyte = new StringBuffer(200);
			sbyte.append("Server session: ");
			sbyte.append("ID=");
			sbyte.append(getID());
			sbyte.append(", ");
			sbyte.append("UserID=");
			sbyte.append(getUserID());
			return sbyte.toString();
		}
	}

	/**
	 * Constructs a {@code Server} for the given address and port.
	 * 
	 * @param address
	 *            String The IP address or host name for <i>this</i>
	 *            <code>Server</code>.
	 * @param port
	 *            The connect port for <i>this</i> <code>Server</code>.
	 */
	public Server(String address, int port)
	{
		if (address == null)
			Assert.nullArgument("String", "address");

		initialize(address, port, EncryptionAlgorithm.NULL, false, m_defaultProtocol);
	}

	/**
	 * Constructs a {@code Server} for the given address, port, encryption
	 * level, and compression mode.
	 * 
	 * @param address
	 *            String The IP address or host name for <i>this</i>
	 *            <code>Server</code>.
	 * @param port
	 *            The connect port for <i>this</i> <code>Server</code>.
	 * @param encryptionAlgorithm
	 *            Identifier for what type of encryption-algorithm will be
	 *            requested.
	 * @param compress
	 *            Denotes whether compression will be requested.
	 */
	public Server(String address, int port, EncryptionAlgorithm encryptionAlgorithm, boolean compress)
	{
		if (address == null)
			Assert.nullArgument("String", "address");

		initialize(address, port, encryptionAlgorithm, compress, m_defaultProtocol);
	}

	/**
	 * Create a <code>Server</code> object using explicit parameters for
	 * encryption, compression, and protocol.
	 * 
	 * @param address
	 *      The address of <i>this</i> <code>Server</code>.
	 * @param port
	 *      The connection port for <i>this</i> <code>Server</code>.
	 * @param encryptionAlgorithm
	 *      Identifier for what type of encryption-algorithm will be requested.
	 * @param compress
	 *      Denotes whether compression will be requested.
	 * @param protocol
	 *      Type of protocol to use to communicate with
	 *      the server -- the StarTeam protocol is the only valid value.
	 * @exception IllegalArgumentException
	 *      If the protocol is not supported.
	 */
	public Server(String address, int port, EncryptionAlgorithm encryptionAlgorithm, boolean compress, int protocol)
	{
		if (address == null)
			Assert.nullArgument("String", "address");

		initialize(address, port, encryptionAlgorithm, compress, protocol);
	}

	/**
	 * Constructs a <code>Server</code> object using settings from a
	 * <code>ServerInfo</code> object.
	 * 
	 * @param serverInfo
	 *            An instance of the <code>ServerInfo</code> class.
	 * @exception IllegalArgumentException
	 *                When the protocol or the port within <i>serverInfo</i> is invalid.
	 */
	public Server(ServerInfo serverInfo)
	{
		// The protocol is checked before the port, so a bad protocol is reported first.
		int protocol = serverInfo.getConnectionType();
		setProtocol(protocol);

		// The endpoint holds the port number
		int port = 0;

		try
		{
			// The endpoint text must be a decimal port; a non-numeric endpoint throws
			// IllegalArgumentException with the text in the message.
			port = Integer.parseInt(serverInfo.getEndpoint());
		}
		catch (NumberFormatException nfe)
		{
			throw new IllegalArgumentException(Res.formatKey(ResIDs.INVALID_PORT_FMT, new Object[] { serverInfo.getEndpoint() }));
		}

		// Initialize object
		initialize(serverInfo.getHost(), port, serverInfo.getEncryption(), serverInfo.isCompression(), protocol);

		// Get the MPX profile name
		m_ConnectMPXProfile = serverInfo.getMPXProfileName();
	}
}
