package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.util.Assert;

import java.io.IOException;
import java.util.Hashtable;

/**
 * <p>This class is used to read or modify the configuration for a server.</p>
 *
 * <p>To get or set configuration variables, you should call the set and get
 * functions associated with each variable. For instance, to set and get the
 * folder where the Vault resides, you would call
 *
 *<pre>
 *    // Set the new folder location on the config object
 *    config.setVaultDirectory( "c:\\Temp\\NewVaultFolder" );
 *
 *    // Now get the new folder via the config object
 *    config.getVaultDirectory();
 *</pre>
 */

public class ServerConfiguration
{
	/**
	 * An empty string constant.
	 */
	private final static String EMPTY = "";

	/**
	 * Represents an unknown database.
	 */
	public final static int DBTYPE_UNKNOWN				= 0;

	/**
	 * Identifies a Microsoft Access database.
	 */
	public static final int DBTYPE_MSACCESS				= 1;

	/**
	 * Identifies a Microsoft SQL Server database.
	 */
	public static final int DBTYPE_SQLSERVER			= 2;

	/**
	 * Identifies an Oracle database.
	 */
	public static final int DBTYPE_ORACLE				= 3;

	/**
	 * Identifies Sybase.
	 */
	public static final int DBTYPE_SYBASE				= 4;

	/**
	 * Identifies Informix.
	 */
	public static final int DBTYPE_INFORMIX				= 5;

	/**
	 * Identifies IBM's DB2 database.
	 */
	public static final int DBTYPE_DB2					= 6;

	/**
	 * Identifies the LRPC protocol.
	 */
	public static final int PROTOCOL_LRPC				= 1;

	/**
	 * Identifies the NetBios protocol.
	 */
	public static final int PROTOCOL_NETBIOS			= 2;

	/**
	 * Identifies the IPX protocol.
	 */
	public static final int PROTOCOL_IPX				= 3;

	/**
	 * Identifies the named pipe protocol.
	 */
	public static final int PROTOCOL_NAMED_PIPE			= 4;

	/**
	 * Identifies the TCP/IP RPC protocol.
	 */
	public static final int PROTOCOL_TCP_IP_RPC			= 5;

	/**
	 * Identifies the binary TCP/IP sockets protocol.
	 */
	public static final int PROTOCOL_TCP_IP_SOCKETS		= 6;

	/**
	 * Identifies the XML TCP/IP sockets protocol.
	 */
	public static final int PROTOCOL_TCP_IP_SOCKETS_XML = 7;

	/**
	 * Identifies the lowest protocol identifier.
	 */
	private static final int FIRST_PROTOCOL			= PROTOCOL_LRPC;

	/**
	 * Identifies the highest protocol identifier.
	 */
	private static final int LAST_PROTOCOL			= PROTOCOL_TCP_IP_SOCKETS_XML;

	/**
	 * Identifies system tray notification
	 */
	public static final int NOTIFICATION_TYPE_SYSTRAY = 1;
	
	/**
	 * Identifies email notification.
	 */
	public static final int NOTIFICATION_TYPE_EMAIL   = 2;

	/**
	 * Identifies both system tray and email notification.
	 */
	public static final int NOTIFICATION_TYPE_BOTH    = 3;

	
	/**
	 * Identifies messages sent as plain text.
	 */
	private static final int NOTIFY_EMAIL_FORMAT_PLAINTEXT = 1;
	
	/**
	 * Identifies messages sent as html.
	 */
	private static final int NOTIFY_EMAIL_FORMAT_HTML      = 2;

	
	/**
	 * These strings are the exact names passed to getNamedConfigOptions and the keys of the named
	 * option cache.
	 */
	private static String TRACE_OPS_NAME = "DiagCommandTrace";
	
	private static String EXPENSIVE_OP_MIN = "DiagCommandTraceMinTime";
	
	private static String DUMP_ASSERTS = "DiagAssertDump";
	
	private static String DUMP_ERRORS = "DiagExceptionDump";
	
	
	/**
	 * String fields start empty rather than null, so an instance that readGuts has not filled
	 * still returns a non-null value for them.
	 */
	private String m_dsn = EMPTY;

	private int m_dbType = DBTYPE_UNKNOWN;

	/**
	 * Defaults to one pooled connection until readGuts replaces it.
	 */
	private int m_pooledConnections = 1;

	/**
	 * Holds the disable flag, so the default true means transactions are off until readGuts
	 * replaces it.
	 */
	private boolean m_disableTransactions = true;

	private String m_serverGUID = EMPTY;

	private String m_cipher = EMPTY;

	private String m_repositoryPath = EMPTY;

	private String m_systemLog = EMPTY;

	private boolean m_enableDiagnostics = true;

	private int m_logonTimeout = 0;

	private int m_inactivityTimeout = 0;

	private int m_reconnectTimeout = 0;

	private boolean m_noTimeoutNamedLicenses = false;

	private String m_vaultDirectory = EMPTY;

	private String m_cacheDirectory = EMPTY;

	private String m_archiveDirectory = EMPTY;

	private String m_multiPartDirectory = EMPTY;

	private int m_lockTimeout = 0;

	private int m_cacheMax = 0;

	private int m_cacheRefreshInterval = 0;

	private int m_syncAutoPurgeDays = 0;

	private boolean m_verifyDB = false;

	private boolean m_autoRecovery = false;

	private boolean m_stopServerOnErrors = false;

	private int m_foreignRefreshRate = 0;

	private String m_attachmentDirectory = EMPTY;

	private boolean m_enableMail = true;

	private String m_smtpAddress = EMPTY;
	
	/**
	 * Stays -1 when the peer is below revision 63 and sends no port.
	 */
	private int m_smtpPort = -1;
	
	/**
	 * Kept when the peer is below revision 66 and sends no notification settings.
	 */
	private int m_NotifyBy = NOTIFICATION_TYPE_SYSTRAY;

	private int m_NotifyEmailFormat = NOTIFY_EMAIL_FORMAT_PLAINTEXT;

	private boolean m_enableAudit = true;

	private int m_auditAutoPurgeDays = 0;

	/**
	 * These three have no initializer, so m_webLoggingFile is null until readGuts runs.
	 */
	private boolean m_webLogging;

	private int m_webLogginBrief;

	private String m_webLoggingFile;

	private boolean m_bDirectoryEnabled = false;
	
	private String m_directoryUrl = EMPTY;
	
	/**
	 * Stays -1 when the peer does not support "1.11" and sends no directory settings.
	 */
	private int m_directoryPort = -1;

	/**
	 * Null until readGuts. m_protocolIDs is only echoed back, while m_ids drives every
	 * availability check.
	 */
	private int[] m_protocolIDs;

	/**
	 * Keyed by Integer protocol id. readGuts fills both tables together, so every id in m_ids has
	 * an entry in each.
	 */
	private Hashtable m_endpoints;

	private Hashtable m_enabled;

	private int[] m_ids;

	private IPRange[] m_ranges;
	
	/**
	 * A null value means the options have not been fetched yet; see getNamedOptions.
	 */
	Hashtable m_namedOptions = null;
	
	/**
	 * When false, the named option getters return fixed defaults and the setters do nothing.
	 * Instances made by read start with false.
	 */
	boolean m_supportsNamedOptions = false;
	
	ServerAdministration m_serverAdmin = null;
	
	/**
	 * Set by every named option setter; nothing in this class clears it.
	 */
	boolean m_bNamedOptionsModified = false;
	
	boolean m_bUsingSecureLDAP = false;
	
	/**
	 * Get the type of database used by this server.
	 *
	 * @return the DB type constant associated with this server
	 * @see ServerConfiguration#DBTYPE_UNKNOWN
	 * @see ServerConfiguration#DBTYPE_MSACCESS
	 * @see ServerConfiguration#DBTYPE_SQLSERVER
	 * @see ServerConfiguration#DBTYPE_ORACLE
	 * @see ServerConfiguration#DBTYPE_INFORMIX
	 * @see ServerConfiguration#DBTYPE_SYBASE
	 */
	public int getDBType()
	{
		return m_dbType;
	}
	
	/**
	 * @param dbType one of the <code>ServerConfiguration.DBTYPE_XXX</code> constants
	 */
	public void setDBType(int dbType)
	{
		// Not checked against the DBTYPE constants; any int is stored and sent as is.
		m_dbType = dbType;
	}
	
	/**
	 * Get the ODBC Data Source Name (DSN) for this server's database.
	 *
	 * @return a String containing the DSN for this server's database
	 */
	public String getDBDSN()
	{
		return m_dsn;
	}
	
	/**
	 * Sets the ODBC Data Source Name (DSN) for this server's database.
	 *
	 * @param dsn A String with the new DSN for this server's database.
	 */
	public void setDBDSN(String dsn)
	{
		m_dsn = dsn;
	}
	
	/**
	 * Get the number of connections that are pooled to the database by this server.
	 *
	 * @return an integer containing the number of connections
	 */
	public int getDBPooledConnections()
	{
		return m_pooledConnections;
	}
	
	/**
	 * Sets the number of connections that are pooled to the database by this server.
	 *
	 * @param count an integer indicating the number of connections you want the server
	 * to pool to the database.
	 */
	public void setDBPooledConnections(int count)
	{
		m_pooledConnections = count;
	}
	
	/**
	 * Tells if the system allows the use of transactions against the database, or if they are disabled.
	 *
	 * @return true if transactions are enabled, otherwise false.
	 * @see ServerConfiguration#setDBTransactionsEnabled
	 */
	public boolean getDBTransactionsEnabled()
	{
		// Stored inverted in m_disableTransactions, because that is the flag the wire format
		// carries.
		return ! m_disableTransactions;
	}
	
	/**
	 * Enables or disables database transactions.
	 *
	 * @param enable a boolean indicating whether to enable transactions.
	 * @see ServerConfiguration#getDBTransactionsEnabled
	 */
	public void setDBTransactionsEnabled(boolean enable)
	{
		// Inverted again, so the stored and transmitted value is the disable flag.
		m_disableTransactions = ! enable;
	}
	
	/**
	 * Gets the globally unique identifier of this server.
	 *
	 * @return a String containing the GUID for this server.
	 */
	public String getServerGUID()
	{
		return m_serverGUID;
	}
	
	/**
	 * Sets the globally unique identifier for this server.
	 *
	 * @param guid a String with the new GUID for this server.
	 */
	public void setServerGUID(String guid)
	{
		m_serverGUID = guid;
	}
	
	/**
	 * Gets the server cipher setting.
	 *
	 * @return a String with the current cipher setting for the server.
	 */
	public String getCipher()
	{
		return m_cipher;
	}
	
	/**
	 * Sets the server cipher value.
	 *
	 * @param cipher a String with the new cipher value for this server's system.
	 */
	public void setCipher(String cipher)
	{
		m_cipher = cipher;
	}
	
	/**
	 * Gets the filename for the log this server writes status and errors to.
	 *
	 * @return a String containing the filename for the server's log.
	 */
	public String getLogFile()
	{
		return m_systemLog;
	}
	
	/**
	 * Sets the file name for the log this server writes to.
	 *
	 * @param fileName a String with the new log file name.
	 */
	public void setLogFile(String fileName)
	{
		m_systemLog = fileName;
	}
	
	/**
	 * Gets the folder name that this server stores its repositories in.
	 *
	 * @return a String containing the repository directory.
	 */
	public String getRepositoryPath()
	{
		return m_repositoryPath;
	}
	
	/**
	 * Sets the folder name that this server stores its repositories in.
	 *
	 * @param fileName a String with the new repository directory.
	 */
	public void setRepositoryPath(String fileName)
	{
		m_repositoryPath = fileName;
	}
	
	/**
	 * Tells whether the server has run time diagnostics enabled.
	 *
	 * @return true if server diagnostics are enabled.
	 */
	public boolean getEnableDiagnostics()
	{
		return m_enableDiagnostics;
	}
	
	/**
	 * Enables or disables server diagnostics.
	 *
	 * @param enable a boolean indicating the desired state of the server diagnostics.
	 */
	public void setEnableDiagnostics(boolean enable)
	{
		m_enableDiagnostics = enable;
	}
	
	/**
	 * Gets the number of minutes the server waits for an initial connection.
	 *
	 * @return an integer with the logon timeout value, in minutes.
	 */
	public int getLogonTimeout()
	{
		return m_logonTimeout;
	}
	
	/**
	 * Sets the number of minutes the server waits for an initial connection.
	 *
	 * @param minutes an integer with the new timeout value, in minutes.
	 */
	public void setLogonTimeout(int minutes)
	{
		m_logonTimeout = minutes;
	}
	
	/**
	 * Gets the number of minutes a connected client can go without sending a command on its
	 * active connection to the server. After the timeout has expired, the server disconnects
	 * the client.
	 *
	 * @return an integer with the inactivity timeout value, in minutes.
	 */
	public int getInactivityTimeout()
	{
		return m_inactivityTimeout;
	}
	
	/**
	 * Sets the number of minutes a connected client can go without sending a command on its
	 * active connection to the server. After the timeout expires, the server disconnects
	 * the client.
	 *
	 * @param minutes an integer with the new inactivity timeout, in minutes.
	 */
	public void setInactivityTimeout(int minutes)
	{
		m_inactivityTimeout = minutes;
	}
	
	/**
	 * Tells the timeout value associated with reconnecting to the server.
	 * @return an integer with the reconnect timeout, in minutes.
	 */
	public int getReconnectTimeout()
	{
		return m_reconnectTimeout;
	}
	
	/**
	 * Set the timeout value associated with reconnecting to the server.
	 * @param minutes an integer with the new reconnect timeout, in minutes.
	 */
	public void setReconnectTimeout(int minutes)
	{
		m_reconnectTimeout = minutes;
	}
	
	/**
	 * Gets the state of the 'named licenses do not timeout' feature.
	 * @return true if named licenses do not time out.
	 */
	public boolean getNoTimeoutNamedLicenses()
	{
		return m_noTimeoutNamedLicenses;
	}
	
	/**
	 * Sets the state of the 'named licenses do not timeout' feature.
	 * @param enable a boolean value indicating the do not timeout state.
	 */
	public void setNoTimeoutNamedLicenses(boolean enable)
	{
		m_noTimeoutNamedLicenses = enable;
	}
	
	/**
	 * Gets the folder name this server will use for its Vault archive storage.
	 *
	 * @return a String containing the Vault archive storage directory
	 */
	public String getVaultDirectory()
	{
		return m_vaultDirectory;
	}
	
	/**
	 * Sets the folder name this server will use for its Vault archive storage.
	 *
	 * @param dirName a String with the new archive storage directory
	 */
	public void setVaultDirectory(String dirName)
	{
		m_vaultDirectory = dirName;
	}
	
	/**
	 * Gets the Vault cache directory name used by Vault clients to locally store archives.
	 *
	 * @return a String containing the Vault cache folder
	 */
	public String getCacheDirectory()
	{
		return m_cacheDirectory;
	}
	
	/**
	 * Sets the Vault cache folder name used by Vault clients to
	 * locally store archives.
	 *
	 * @param dirName a String with the new Vault cache folder.
	 */
	public void setCacheDirectory(String dirName)
	{
		m_cacheDirectory = dirName;
	}
	
	/**
	 * Gets the Vault archive directory name that may be used for storage
	 * when the standard Vault archive location is full.
	 *
	 * @return a String containing the archive directory
	 */
	public String getArchiveDirectory()
	{
		return m_archiveDirectory;
	}
	
	/**
	 * Sets the Vault archive directory name that may be used for storage
	 * when the standard Vault archive location is full.
	 *
	 * @param dirName a String with the new archive directory
	 */
	public void setArchiveDirectory(String dirName)
	{
		m_archiveDirectory = dirName;
	}
	
	/**
	 * Gets the unique ID of the multi-part file directory.
	 *
	 * @return a String with the multi-part file directory ID.
	 */
	public String getMultiPartDirectory()
	{
		return m_multiPartDirectory;
	}
	
	/**
	 * Sets the unique ID of the new multi-part file directory.
	 *
	 * @param dirID the ID of the new multi-part file directory.
	 */
	public void setMultiPartDirectory(String dirID)
	{
		m_multiPartDirectory = dirID;
	}
	
	/**
	 * Gets the number of days after which Vault locks time out.
	 *
	 * @return an int containing the lock timeout, in days.
	 */
	public int getVaultLockTimeLimit()
	{
		return m_lockTimeout;
	}
	
	/**
	 * Sets the number of days after which Vault locks time out.
	 *
	 * @param days an int indicating the new lock timeout, in days.
	 */
	public void setVaultLockTimeLimit(int days)
	{
		m_lockTimeout = days;
	}
	
	/**
	 * Gets the maximum number of kilobytes of data to be cached by the Vault.
	 *
	 * @return an int with the max Vault cache size, in kilobytes.
	 */
	public int getVaultCacheMaxSize()
	{
		return m_cacheMax;
	}
	
	/**
	 * Sets the maximum number of kilobytes of data to be cached by the Vault.
	 *
	 * @param size an int with the new max Vault cache size, in kilobytes.
	 */
	public void setVaultCacheMaxSize(int size)
	{
		m_cacheMax = size;
	}
	
	/**
	 * Gets the frequency with which the system checks to see if items currently in the Vault
	 * cache should stay there.
	 *
	 * @return an int with the refresh rate, in number of cache hits.
	 */
	public int getVaultCacheRefreshInterval()
	{
		return m_cacheRefreshInterval;
	}
	
	/**
	 * Sets the frequency with which the system checks to see if items currently in the Vault
	 * cache should stay there.
	 *
	 * @param interval an int with the new refresh rate, in number of cache hits.
	 */
	public void setVaultCacheRefreshInterval(int interval)
	{
		m_cacheRefreshInterval = interval;
	}
	
	/**
	 * Gets the number of days after which out-of-date file status records
	 * are assumed to belong to dead clients. 
	 *
	 * @return an int with the number of days
	 */
	public int getFileStatusAutoPurgeDays()
	{
		return m_syncAutoPurgeDays;
	}
	
	/**
	 * Sets the number of days after which out-of-date file status records
	 * are assumed to belong to dead clients. 
	 *
	 * @param autoPurgeDays an int with the number of days
	 */
	public void setFileStatusAutoPurgeDays(int autoPurgeDays)
	{
		m_syncAutoPurgeDays = autoPurgeDays;
	}
	
	/**
	 * Gets the Verify Database On Startup setting.
	 *
	 * @return true if the option is enabled.
	 */
	public boolean getDBVerifyOnStartup()
	{
		return m_verifyDB;
	}
	
	/**
	 * Sets the state of the Verify Database On Startup option.
	 *
	 * @param verifyDB setting of the Verify Database On Startup option.
	 */
	public void setDBVerifyOnStartup(boolean verifyDB)
	{
		m_verifyDB = verifyDB;
	}
	
	/**
	 * Gets the state of the Auto Database Recovery option.
	 *
	 * @return true if the option is enabled.
	 */
	public boolean getDBAutoRecovery()
	{
		return m_autoRecovery;
	}
	
	/**
	 * Sets the state of the Auto Database Recovery On Startup option.
	 *
	 * @param autoRecovery state of the Auto Database Recovery option.
	 */
	public void setDBAutoRecovery(boolean autoRecovery)
	{
		m_autoRecovery = autoRecovery;
	}
	
	/**
	 * Gets the state of the Stop Server on Errors option.
	 *
	 * @return true if the option is enabled.
	 */
	public boolean getStopServerOnErrors()
	{
		return m_stopServerOnErrors;
	}
	
	/**
	 * Sets the state of the Stop Server on Errors option.
	 *
	 * @param stopOnErrors state of the Stop Server on Errors option.
	 */
	public void setStopServerOnErrors(boolean stopOnErrors)
	{
		m_stopServerOnErrors = stopOnErrors;
	}
	
	/**
	 * Gets the folder on the server where the attachments are stored
	 *
	 * @return a String containing the attachment folder.
	 */
	public String getAttachmentDirectory()
	{
		return m_attachmentDirectory;
	}
	
	/**
	 * Sets the folder on the server where attached files are stored.
	 *
	 * @param dirName a String with the new attachment folder.
	 */
	public void setAttachmentDirectory(String dirName)
	{
		m_attachmentDirectory = dirName;
	}
	
	/**
	 * Gets the time delay, in seconds, between refreshes of the foreign cache.
	 *
	 * @return an int containing the refresh rate, in number of seconds.
	 */
	public int getForeignRefreshRate()
	{
		return m_foreignRefreshRate;
	}
	
	/**
	 * Sets the time delay, in seconds, between refreshes of the foreign cache.
	 *
	 * @param waitTime an int with the new refresh rate, in number of seconds.
	 */
	public void setForeignRefreshRate(int waitTime)
	{
		m_foreignRefreshRate = waitTime;
	}
	
	/**
	 * Tells whether the mail notification is enabled.
	 *
	 * @return true if mail notification is enabled.
	 */
	public boolean getMailEnabled()
	{
		return m_enableMail;
	}
	
	/**
	 * Enables or disables mail notifications.
	 *
	 * @param enable a boolean indicating the new state of mail notification.
	 */
	public void setMailEnabled(boolean enable)
	{
		m_enableMail = enable;
	}
	
	/**
	 * Gets the SMTP server used for mail notification.
	 *
	 * @return a String containing the SMTP server.
	 */
	public String getSMTPAddress()
	{
		return m_smtpAddress;
	}
	
	/**
	 * Sets the SMTP server used for mail notification.
	 *
	 * @param smtpAddress a String containing the new SMTP server.
	 */
	public void setSMTPAddress(String smtpAddress)
	{
		m_smtpAddress = smtpAddress;
	}
	
	/**
	 * Gets the SMTP server port used for mail notification.
	 *
	 * @return a int containing the SMTP server port.
	 */
	public int getSMTPPort()
	{
		return m_smtpPort;
	}
	
	/**
	 * Sets the SMTP server port used for mail notification.
	 *
	 * @param smtpPort a int containing the new SMTP server port.
	 */
	public void setSMTPPort(int smtpPort)
	{
		m_smtpPort = smtpPort;
	}
	
	/**
	 * Gets the type of notification.
	 *
	 * @return the type of notification.
	 * @see ServerConfiguration#NOTIFICATION_TYPE_BOTH
	 * @see ServerConfiguration#NOTIFICATION_TYPE_EMAIL
	 * @see ServerConfiguration#NOTIFICATION_TYPE_SYSTRAY
	 */
	public int getNotifyBy()
	{
		return m_NotifyBy;
	}
	
	/**
	 * Set the type of notification.
	 * @param notify_by type of notification 
	 * @see ServerConfiguration#NOTIFICATION_TYPE_BOTH
	 * @see ServerConfiguration#NOTIFICATION_TYPE_EMAIL
	 * @see ServerConfiguration#NOTIFICATION_TYPE_SYSTRAY
	 */
	public void setNotifyBy(int notify_by)
	{
		// Not checked against the NOTIFICATION_TYPE constants; any int is stored and sent as is.
		m_NotifyBy = notify_by;
	}
	
	/**
	 * Gets the email format.
	 * 
	 * @return the type of email format.
	 * @see ServerConfiguration#NOTIFY_EMAIL_FORMAT_PLAINTEXT
	 * @see ServerConfiguration#NOTIFY_EMAIL_FORMAT_HTML
	 */
	private int getNotifyEmailFormat()
	{
		return m_NotifyEmailFormat;
	}
	
	/**
	 * Sets the email format.
	 * 
	 * @param format the type of email format.
	 * @see ServerConfiguration#NOTIFY_EMAIL_FORMAT_PLAINTEXT
	 * @see ServerConfiguration#NOTIFY_EMAIL_FORMAT_HTML
	 */
	private void setNotifyEmailFormat(int format)
	{
		m_NotifyEmailFormat = format;
	}
	
	/**
	 * Gets the state of the Directory service option.
	 *
	 * @return true if the Directory Service is enabled.
	 */
	public boolean getDirectoryServiceEnabled()
	{
		return m_bDirectoryEnabled;
	}
	
	/**
	 * Sets the state of the Directory Service option.
	 *
	 * @param enable state of the Directory Service option.
	 */
	public void setDirectoryServiceEnabled(boolean enable)
	{
		m_bDirectoryEnabled = enable;
	}
	
	/**
	 * Gets the Directory Service (LDAP) host name.
	 *
	 * @return a String containing the Directory Service host name or IP.
	 */
	public String getDirectoryServiceHost()
	{
		return m_directoryUrl;
	}
	
	/**
	 * Sets the Directory Service (LDAP) host name or IP address.
	 *
	 * @param host a String containing the Directory Service host name or IP.
	 */
	public void setDirectoryServiceHost(String host)
	{
		m_directoryUrl = host;
	}
	
	/**
	 * Gets the Directory Service (LDAP) host port.
	 *
	 * @return an int containing the Directory Service host port.
	 */
	public int getDirectoryServicePort()
	{
		return m_directoryPort;
	}
	
	/**
	 * Sets the Directory Service (LDAP) host port number.
	 *
	 * @param port an int containing the Directory Service host port.
	 */
	public void setDirectoryServicePort(int port)
	{
		m_directoryPort = port;
	}
	
	/**
	 * Gets a value indicating whether this configuration's directory service
	 * is using secure LDAP.
	 *
	 * @return boolean indicating secure LDAP is enabled on this configuration.
	 */
	public boolean getUsingSecureDirectoryService()
	{
		return m_bUsingSecureLDAP;
	}
	
	/**
	 * Sets a value indicating whether this configuration's directory service
	 * is using secure LDAP.
	 *
	 * @param bUsingSecureLDAP boolean value indicating secure LDAP should be enabled
	 */
	public void setUsingSecureDirectoryService(boolean bUsingSecureLDAP)
	{
		m_bUsingSecureLDAP = bUsingSecureLDAP;
	}
	
	/**
	 * Gets the state of the audits enabled option.
	 *
	 * @return true if audit collection is enabled.
	 */
	public boolean getAuditsEnabled()
	{
		return m_enableAudit;
	}
	
	/**
	 * Sets whether audit collection is enabled.
	 *
	 * @param enable the audit collection state.
	 */
	public void setAuditsEnabled(boolean enable)
	{
		m_enableAudit = enable;
	}
	
	/**
	 * Tells the number of days after which audits should be automatically purged.
	 *
	 * @return an int containing the auditAutoPurge interval, in number of days.
	 */
	public int getAuditsAutoPurgeDays()
	{
		return m_auditAutoPurgeDays;
	}
	
	/**
	 * Sets the number of days after which audits should be automatically purged.
	 *
	 * @param days an int with the new auditAutoPurge interval, in number of days.
	 */
	public void setAuditsAutoPurgeDays(int days)
	{
		m_auditAutoPurgeDays = days;
	}
	
	/**
	 * Enables or disables the specified protocol.
	 *
	 * @param protocolID a constant that identifies the protocol whose status is to be modified.
	 * @param enable a flag indicating the new status of the protocol.
	 * @see ServerConfiguration#PROTOCOL_IPX
	 * @see ServerConfiguration#PROTOCOL_LRPC
	 * @see ServerConfiguration#PROTOCOL_NETBIOS
	 * @see ServerConfiguration#PROTOCOL_NAMED_PIPE
	 * @see ServerConfiguration#PROTOCOL_TCP_IP_RPC
	 * @see ServerConfiguration#PROTOCOL_TCP_IP_SOCKETS
	 * @see ServerConfiguration#PROTOCOL_TCP_IP_SOCKETS_XML
	 */
	public void setEnabled(int protocolID, boolean enable)
	{
		// Checking first means no key outside m_ids is ever added. writeGuts iterates m_ids, so
		// such a key would never be sent anyway.
		ensureAvailable(protocolID);
		// Replaces the flag received from the server; the change reaches the server only through
		// writeGuts.
		m_enabled.put( new Integer(protocolID), new Boolean(enable) );
	}
	
	/**
	 * Gets a flag indicating if the specified protocol is enabled.
	 *
	 * @param protocolID is a constant that identifies a protocol.
	 * @return true if the protocol is enabled, false otherwise.
	 * @see ServerConfiguration#PROTOCOL_IPX
	 * @see ServerConfiguration#PROTOCOL_LRPC
	 * @see ServerConfiguration#PROTOCOL_NETBIOS
	 * @see ServerConfiguration#PROTOCOL_NAMED_PIPE
	 * @see ServerConfiguration#PROTOCOL_TCP_IP_RPC
	 * @see ServerConfiguration#PROTOCOL_TCP_IP_SOCKETS
	 * @see ServerConfiguration#PROTOCOL_TCP_IP_SOCKETS_XML
	 */
	public boolean getEnabled(int protocolID)
	{
		ensureAvailable(protocolID);
		// The entry always exists here, because readGuts stores a flag for every id it puts in
		// m_ids.
		return ((Boolean)m_enabled.get( new Integer(protocolID) )).booleanValue();
	}
	
	/**
	 * Sets the connectivity end point, sometimes referred to as the "address", for the specified protocol.
	 *
	 * @param protocolID is a constant that identifies the protocol whose
	 * end point is to be modified.
	 * @param endPoint is a string which identifies the new connectivity end point.
	 * @see ServerConfiguration#PROTOCOL_IPX
	 * @see ServerConfiguration#PROTOCOL_LRPC
	 * @see ServerConfiguration#PROTOCOL_NETBIOS
	 * @see ServerConfiguration#PROTOCOL_NAMED_PIPE
	 * @see ServerConfiguration#PROTOCOL_TCP_IP_RPC
	 * @see ServerConfiguration#PROTOCOL_TCP_IP_SOCKETS
	 * @see ServerConfiguration#PROTOCOL_TCP_IP_SOCKETS_XML
	 */
	public void setEndPoint(int protocolID, String endPoint)
	{
		ensureAvailable(protocolID);
		// Hashtable rejects null values, so a null endPoint throws NullPointerException.
		m_endpoints.put( new Integer(protocolID), endPoint );
	}
	
	/**
	 * Gets a string which identifies the connectivity end point for the specified protocol.
	 *
	 * @param protocolID a constant that identifies a protocol.
	 * @return the endpoint for the specified protocol.
	 * @see ServerConfiguration#PROTOCOL_IPX
	 * @see ServerConfiguration#PROTOCOL_LRPC
	 * @see ServerConfiguration#PROTOCOL_NETBIOS
	 * @see ServerConfiguration#PROTOCOL_NAMED_PIPE
	 * @see ServerConfiguration#PROTOCOL_TCP_IP_RPC
	 * @see ServerConfiguration#PROTOCOL_TCP_IP_SOCKETS
	 * @see ServerConfiguration#PROTOCOL_TCP_IP_SOCKETS_XML
	 */
	public String getEndPoint(int protocolID)
	{
		ensureAvailable(protocolID);
		return (String)m_endpoints.get( new Integer(protocolID) );
	}
	
	/**
	 * Gets availability of the specified protocol.
	 *
	 * @param protocolID is a constant that identifies the protocol whose availability is to be determined.
	 * @return true if the protocol is supported by the server, false otherwise.
	 * @see ServerConfiguration#PROTOCOL_IPX
	 * @see ServerConfiguration#PROTOCOL_LRPC
	 * @see ServerConfiguration#PROTOCOL_NETBIOS
	 * @see ServerConfiguration#PROTOCOL_NAMED_PIPE
	 * @see ServerConfiguration#PROTOCOL_TCP_IP_RPC
	 * @see ServerConfiguration#PROTOCOL_TCP_IP_SOCKETS
	 * @see ServerConfiguration#PROTOCOL_TCP_IP_SOCKETS_XML
	 */
	public boolean isProtocolAvailable(int protocolID)
	{
		// Linear scan of the ids received in readGuts. Precondition: readGuts has run, since m_ids
		// is null before then.
		for (int i = 0; i < m_ids.length; i++)
		{
			if (m_ids[i] == protocolID)
			{
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Checks only the inclusive range FIRST_PROTOCOL to LAST_PROTOCOL, e.g. 1 and 7 pass while 0
	 * and 8 fail. It says nothing about what this server supports.
	 */
	static boolean isValidProtocol(int protocolID)
	{
		if ((protocolID < FIRST_PROTOCOL) || (protocolID > LAST_PROTOCOL))
		{
			return false;
		}
		return true;
	}
	
	
	/**
	 * Throws IllegalArgumentException unless the id is both inside the known range and listed by
	 * the server. The range test comes first, so an unknown id gets the invalid protocol message
	 * rather than the not available one.
	 */
	private void ensureAvailable(int protocolID)
	{
		if (isValidProtocol(protocolID))
		{
			if (isProtocolAvailable(protocolID))
			{
				return; // the 'happy path'
			}
			
			throw new IllegalArgumentException( Res.formatKey(ResIDs.PROTOCOL_NOT_AVAILABLE_FMT, new Object[] { new Integer(protocolID) }));
		}
		
		throw new IllegalArgumentException( Res.formatKey(ResIDs.INVALID_PROTOCOL_FMT, new Object[] { new Integer(protocolID) }));
	}
	
	
	/**
	 * Gets the list of IP address ranges for which, whenever a connection is established
	 * from an address in that range, the communication between client and server must be encrypted.
	 *
	 * There is only one encryption requirements list for this system, not one per protocol.
	 *
	 * @return an array of IPRange object instances.
	 * @see com.caltalix.starteam.IPRange
	 */
	public IPRange[] getEncryptionRequirements()
	{
		// Returns the stored array itself; changing its elements changes what writeGuts sends.
		return m_ranges;
	}
	
	/**
	 * Sets the list of IP address ranges for which, whenever a connection is established
	 * from an address in that range, the communication between client and server must be encrypted.
	 *
	 * There is only one encryption requirements list for this system, not one per protocol.
	 *
	 * @param requirements an array of IPRange object instances.
	 * @see com.caltalix.starteam.IPRange
	 */
	public void setEncryptionRequirements( IPRange[] requirements )
	{
		// A null list is rejected. An empty array is accepted and is written as a count of zero.
		if(requirements == null)
			Assert.nullArgument("IPRange[]");
		
		// The array is stored without copying, so later changes made by the caller are what
		// writeGuts sends.
		m_ranges = requirements;
	}
	
	
	/** 
	 * Reads a configuration from the server.
	 *
	 * @param message  the command that contains the configuration data
	 * @return a ServerConfiguration instance describing the server's configuration.
	 * @exception IOException  if the data cannot be read from the stream.
	 */
	static ServerConfiguration read( Command message )
	throws IOException
	{
		// The new instance has m_supportsNamedOptions false and no m_serverAdmin. Its named option
		// accessors return defaults until the caller sets those fields.
		ServerConfiguration instance = new ServerConfiguration();
		
		instance.readGuts( message );
		return instance;
	}
	
	/**
	 * Replaces the protocol tables and the range array with new objects. Fields guarded by a
	 * version test keep their prior values when the peer is older.
	 */
	void readGuts( Command message )
	throws IOException
	{
		// Field order here is the wire layout and must match writeGuts step for step. Adding,
		// removing or reordering one read shifts every value after it.
		m_dsn            = message.readString();
		m_dbType         = message.readInt();
		m_pooledConnections  = message.readInt();
		// The wire carries the disable flag, not the enabled flag, so true here means transactions
		// are off.
		m_disableTransactions   = message.readBoolean();
		m_serverGUID     = message.readString();
		m_cipher = message.readString();
		m_repositoryPath = message.readString();
		m_systemLog      = message.readString();
		m_enableDiagnostics  = message.readBoolean();
		m_logonTimeout   = message.readInt();
		m_inactivityTimeout = message.readInt();
		// Each optional block is read only when the peer is new enough; otherwise the field keeps
		// its prior value. The same test must guard the matching write in writeGuts, or the two
		// sides fall out of step.
		if (message.supports((short) 100, "1.10"))
		{
			m_reconnectTimeout = message.readInt();
		}
		if (message.supports((short) 100, "1.15"))
		{
			m_noTimeoutNamedLicenses = message.readBoolean();
		}
		m_vaultDirectory = message.readString();
		m_cacheDirectory = message.readString();
		m_archiveDirectory = message.readString();
		m_multiPartDirectory = message.readString();
		m_lockTimeout = message.readInt();
		m_cacheMax = message.readInt();
		m_cacheRefreshInterval = message.readInt();
		m_syncAutoPurgeDays = message.readInt();
		// These blocks are gated on the revision level rather than supports(). writeGuts must use
		// the same kind of test and the same threshold.
		if (message.getRevisionLevel() >= 57)
		{
			m_verifyDB = message.readBoolean();
			m_autoRecovery = message.readBoolean();
			m_stopServerOnErrors = message.readBoolean();
		}
		m_foreignRefreshRate    = message.readInt();
		m_attachmentDirectory   = message.readString();
		m_enableMail            = message.readBoolean();
		// A peer below revision 63 sends no SMTP settings, so m_smtpAddress stays empty and
		// m_smtpPort stays -1.
		if (message.getRevisionLevel() >= 63)
		{
			m_smtpAddress = message.readString();
			m_smtpPort = message.readInt();
		}
		m_enableAudit           = message.readBoolean();
		m_auditAutoPurgeDays    = message.readInt();
		// The web logging values have no accessors here. They are kept so that writeGuts sends
		// back what was read.
		m_webLogging			= message.readBoolean();
		m_webLogginBrief		= message.readInt();
		m_webLoggingFile		= message.readString();
		if (message.getRevisionLevel() >= 66)
		{
			// Without this block m_NotifyBy stays NOTIFICATION_TYPE_SYSTRAY and the email format
			// stays plain text.
			m_NotifyBy = message.readInt();
			m_NotifyEmailFormat = message.readInt();
		}
		
		if (message.supports((short) 100, "1.11"))
		{
			m_bDirectoryEnabled = message.readBoolean();
			m_directoryUrl = message.readString();
			m_directoryPort = message.readInt();
		}
		
		if (message.supports((short) 100, "1.19"))
		{
			m_bUsingSecureLDAP = message.readBoolean();
		}
		
		// m_protocolIDs is a separate list from m_ids below. It is read and written back
		// unchanged, and no availability check consults it.
		int protocolCount = message.readInt();
		m_protocolIDs = new int[protocolCount];
		for (int p = 0; p < protocolCount; p++)
		{
			m_protocolIDs[p] = message.readInt();
		}
		
		m_endpoints = new Hashtable();
		m_enabled = new Hashtable();
		// Each entry is an id, its enabled flag and its end point, in that order. m_ids keeps
		// arrival order for writeGuts, while the two tables give lookup by id.
		int count = message.readInt();
		// A count of zero leaves every protocol unavailable, so ensureAvailable rejects every id.
		m_ids = new int[count];
		for (int i = 0; i < count; ++i)
		{
			final int    id  = message.readInt();
			final boolean enabled = message.readBoolean();
			final String endPt = message.readString();
			final Integer key = new Integer(id);
			
			// A repeated id appears twice in m_ids, but the tables keep only the later flag and
			// end point, so writeGuts sends that later pair twice.
			m_ids[i] = id;
			m_enabled.put( key, new Boolean(enabled) );
			m_endpoints.put( key, endPt );
		}
		
		//
		// Encryption requirements:
		//
		count = message.readInt();
		// The ranges come last in the message. A count of zero yields an empty array, not null.
		m_ranges = new IPRange[count];
		for (int i = 0; i < count; ++i)
		{
			m_ranges[i] = IPRange.read(message);
		}
	}
	
	void writeGuts( Command message )
	throws IOException
	{
		// Must mirror readGuts exactly, including every version test, because the stream has no
		// field tags to resynchronize on.
		message.writeString ( m_dsn );
		message.writeInt    ( m_dbType );
		message.writeInt    ( m_pooledConnections );
		// Written inverted, as stored; see setDBTransactionsEnabled.
		message.writeBoolean( m_disableTransactions );
		message.writeString ( m_serverGUID );
		message.writeString ( m_cipher );
		message.writeString ( m_repositoryPath );
		message.writeString ( m_systemLog );
		message.writeBoolean( m_enableDiagnostics );
		message.writeInt    ( m_logonTimeout );
		message.writeInt    ( m_inactivityTimeout );
		
		if (message.supports((short) 100, "1.10"))
		{
			message.writeInt( m_reconnectTimeout );
		}
		
		if (message.supports((short) 100, "1.15"))
		{
			message.writeBoolean( m_noTimeoutNamedLicenses );
		}
		
		message.writeString ( m_vaultDirectory );
		message.writeString ( m_cacheDirectory );
		message.writeString ( m_archiveDirectory );
		message.writeString ( m_multiPartDirectory );
		message.writeInt    ( m_lockTimeout );
		message.writeInt    ( m_cacheMax );
		message.writeInt    ( m_cacheRefreshInterval );
		message.writeInt    ( m_syncAutoPurgeDays );
		if (message.getRevisionLevel() >= 57)
		{
			message.writeBoolean( m_verifyDB );
			message.writeBoolean( m_autoRecovery );
			message.writeBoolean( m_stopServerOnErrors );
		}
		message.writeInt    ( m_foreignRefreshRate );
		message.writeString ( m_attachmentDirectory );
		message.writeBoolean( m_enableMail );
		if (message.getRevisionLevel() >= 63)
		{
			message.writeString ( m_smtpAddress );
			message.writeInt( m_smtpPort );
		}
		message.writeBoolean( m_enableAudit );
		message.writeInt    ( m_auditAutoPurgeDays );
		message.writeBoolean( m_webLogging );
		message.writeInt    ( m_webLogginBrief );
		message.writeString ( m_webLoggingFile );
		if (message.getRevisionLevel() >= 66)
		{
			message.writeInt    ( m_NotifyBy );
			message.writeInt    ( m_NotifyEmailFormat );
		}
		
		if (message.supports((short) 100, "1.11"))
		{
			message.writeBoolean( m_bDirectoryEnabled );
			message.writeString( m_directoryUrl );
			message.writeInt( m_directoryPort );
		}
		
		if (message.supports((short) 100, "1.19"))
		{
			message.writeBoolean( m_bUsingSecureLDAP );
		}
		
		// Precondition: readGuts has run on this instance, since m_protocolIDs, m_ids, m_ranges
		// and the two tables are null before then.
		int protocolCount = m_protocolIDs.length;
		message.writeInt( protocolCount );
		for (int p = 0; p < protocolCount; p++)
		{
			message.writeInt( m_protocolIDs[p] );
		}
		
		int count = m_ids.length;
		message.writeInt( count );
		for (int i = 0; i < count; ++i)
		{
			final int       id  = m_ids[i];
			final Integer   key = new Integer(id);
			
			message.writeInt    ( id );
			// The cast holds because readGuts and setEnabled only ever store Boolean values in
			// m_enabled.
			message.writeBoolean( (Boolean)m_enabled.get(key) );
			message.writeString ( (String)m_endpoints.get(key) );
		}
		
		//
		// Encryption requirements:
		//
		count = m_ranges.length;
		message.writeInt( count );
		for (int i = 0; i < count; ++i)
		{
			// Each range writes itself; readGuts reads them back with IPRange.read in the same
			// order.
			m_ranges[i].writeGuts(message);
		}
	}
	
	/**
	 * Determines the user defined preference for whether the expensive operation trace is enabled.
	 * 
	 * @return true indicates that operations that take a long time to execute will be logged.
	 * 
	 * @see #setTraceExpensiveOperations(boolean)
	 * @see #getExpensiveOperationMinimum()
	 * @see #setExpensiveOperationMinimum(int)
	 */
	public boolean getTraceExpensiveOperations()
	{
		// Without named option support the trace is reported as off and the server is not asked.
		if(m_supportsNamedOptions)
		{
			Hashtable options = getNamedOptions();
			String value = (String)options.get(TRACE_OPS_NAME);
			// Flags are stored as "1" for on and "0" for off; any other string reads as off.
			return value.equals("1");
		}
		return false;
	}
	
	/**
	 * Sets the user defined preference for whether the expensive operation trace is enabled.
	 * 
	 * @param enabled true indicates that operations that take a long time to execute will be logged.
	 * 
	 * @see #getTraceExpensiveOperations()
	 * @see #getExpensiveOperationMinimum()
	 * @see #setExpensiveOperationMinimum(int)
	 */
	public void setTraceExpensiveOperations(boolean enabled)
	{
		if(m_supportsNamedOptions)
		{
			// Uses the same encoding the getters test for.
			String value = enabled ? "1" : "0";
			Hashtable options = getNamedOptions();
			// Changes only the local cache. m_bNamedOptionsModified records that the cache now
			// differs from what was fetched.
			options.put(TRACE_OPS_NAME, value);
			m_bNamedOptionsModified = true;
		}
	}
	
	/**
	 * Determines the user-defined minumum session duration limit for logging operations to disk.
	 * 
	 * @return the minumum number of seconds an operation takes to execute which can be logged to disk.
     * -1 indicates that there is no limit and all expensive operations are logged.
	 * 
	 * @see #setExpensiveOperationMinimum(int)
	 * @see #getTraceExpensiveOperations()
	 * @see #setTraceExpensiveOperations(boolean)
	 */
	public int getExpensiveOperationMinimum()
	{
		if(m_supportsNamedOptions)
		{
			Hashtable options = getNamedOptions();
			String value = (String)options.get(EXPENSIVE_OP_MIN);
			// An empty string means no limit and maps to -1. Otherwise the text is parsed as a
			// decimal int, e.g. "30" gives 30, and non-numeric text throws NumberFormatException.
			return (value.equals(EMPTY)) ? -1 : Integer.valueOf(value).intValue();
		}
		// With no named option support the minimum is reported as -1, the same as no limit.
		return -1;
	}
	
	/**
	 * Sets the user-defined minumum session duration limit for logging operations to disk.
	 * 
	 * @param minSeconds the minumum number of seconds an operation takes to execute which can be logged to disk.
     *         -1 indicates that there is no limit and all expensive operations are logged.
	 * 
	 * @see #getExpensiveOperationMinimum()
	 * @see #getTraceExpensiveOperations()
	 * @see #setTraceExpensiveOperations(boolean)
	 */
	public void setExpensiveOperationMinimum(int minSeconds)
	{
		if(m_supportsNamedOptions)
		{
			// -1 is stored as "-1" rather than as the empty string; both read back as -1.
			String value = new Integer(minSeconds).toString();
			Hashtable options = getNamedOptions();
			options.put(EXPENSIVE_OP_MIN, value);
			m_bNamedOptionsModified = true;
		}
	}
	
	/**
	 * Determines if assert dumps are enabled.
	 * @return boolean indicating if the assert trace should be dumped
	 */
	public boolean getDumpAsserts()
	{
		if(m_supportsNamedOptions)
		{
			Hashtable options = getNamedOptions();
			String value = (String)options.get(DUMP_ASSERTS);
			return (value.equals("1"));
		}
		return false;
	}
	
	/**
	 * Enables or disables ASSERT dumps
	 * @param enable boolean indicating if asserts should be dumped or not
	 */
	public void setDumpAsserts(boolean enable)
	{
		if(m_supportsNamedOptions)
		{
			// Same "1"/"0" encoding as getDumpAsserts.
			String value = enable ? "1" : "0";
			Hashtable options = getNamedOptions();
			options.put(DUMP_ASSERTS, value);
			m_bNamedOptionsModified = true;
		}
	}
	
	/**
	 * Determines if errors/exception dumps are enabled.
	 * @return boolean indicating if exceptions should dumped or not
	 */
	public boolean getDumpErrors()
	{
		if(m_supportsNamedOptions)
		{
			Hashtable options = getNamedOptions();
			String value = (String)options.get(DUMP_ERRORS);
			return (value.equals("1"));
		}
		return false;
	}
	
	/**
	 * Enables or disables errors/exception dumps
	 * @param enable boolean indicating if exceptions should dumped or not
	 */
	public void setDumpErrors(boolean enable)
	{
		if(m_supportsNamedOptions)
		{
			// Same "1"/"0" encoding as getDumpErrors.
			String value = enable ? "1" : "0";
			Hashtable options = getNamedOptions();
			options.put(DUMP_ERRORS, value);
			m_bNamedOptionsModified = true;
		}
	}
	
	/**
	 * Configuration's named options, fetched from the server on first use.
	 */
	Hashtable getNamedOptions()
	{
		// All four options are fetched in one call the first time any accessor needs them. Later
		// calls reuse the cache, so server-side changes made after that are not seen.
		if(m_namedOptions == null)
		{
			String[] options = new String[] { TRACE_OPS_NAME, EXPENSIVE_OP_MIN, DUMP_ASSERTS, DUMP_ERRORS };
			// Requires m_serverAdmin to be set before the first fetch.
			String[] values = m_serverAdmin.getNamedConfigOptions(options);
			
			m_namedOptions = new Hashtable();
			for (int i = 0; i < options.length; i++)
			{
				// values[i] is taken to belong to options[i]. A reply shorter than the request
				// throws ArrayIndexOutOfBoundsException.
				m_namedOptions.put(options[i], values[i]);
			}
		}
		return m_namedOptions;
	}
	
	/**
	 * Package-private constructor; instances are created via {@link #read}.
	 */
	ServerConfiguration()
	{
	}
}
