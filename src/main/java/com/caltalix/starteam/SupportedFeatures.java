package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.SystemRevisionNumbers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * This class is automatically constructed with knowledge of the precise features supported by the particular server
 * this SDK is currently connecting to.
 */
public class SupportedFeatures
{
    /**
     * These starting values apply only through the private constructor. The package constructor
     * overwrites all three fields.
     */
    private short m_revisionLevel = -1;
    private String m_apiRevision = "1.0"; //$NON-NLS-1$
    private String m_displayName = ""; //$NON-NLS-1$

    // Private methods.
    private boolean supports(short reqRevisionLevel, String reqApiRevision)
    {
        // Tests the server revision level and the API revision together against the required pair,
        // using the rule in SystemRevisionNumbers.
        return SystemRevisionNumbers.equalOrGreater(m_revisionLevel, m_apiRevision, reqRevisionLevel, reqApiRevision);
    }

    /**
     * Indicates whether the Java thin client supports label locking.
     *
     * @return true if the Java thin client supports label locking
     */
    public boolean hasLabelLocking()
    {
        // Checks only the server revision level; the API revision is not consulted.
        return m_revisionLevel >= 55;
    }

    /**
     * Verifies that the thin client supports label locking.
     */
    protected void verifyHasLabelLocking()
    {
        if (!hasLabelLocking())
            throwUnsupportedException(ResIDs.LABEL_LOCKING_UNSUPPORTED);
    }

    /**
     * Indicates whether the Java thin client supports a client-managed file status method.
     *
     * @return true if the Java thin client supports a client-managed file status method
     */
    public boolean hasClientManagedFileStatus()
    {
        return SystemRevisionNumbers.isClientManagedStatus(m_revisionLevel);
    }

    /**
     * Ensure that the Java thin client supports a client-managed file status method
     */
    protected void verifyHasClientManagedFileStatus()
    {
        if (!hasClientManagedFileStatus())
            throwUnsupportedException(ResIDs.CLIENT_MANAGED_STATUS_UNSUPPORTED);
    }

    /**
     * Indicates that a query can be made using the <TT>NOT</TT> operator.
     *
     * @return true if the <tt>NOT</tt> operator is supported by the server.
     */
    public boolean hasNOTQueryOperator()
    {
        return supports(SystemRevisionNumbers.REV_FORWARD_COMPATIBILITY, "1.2"); //$NON-NLS-1$
    }

    /**
     * Ensure that the <TT>NOT</TT> query operator is supported by the system.
     */
    protected void verifyHasNOTQueryOperator()
    {
        if (!hasNOTQueryOperator())
            throwUnsupportedException(ResIDs.QUERY_OPERATOR_NOT_UNSUPPORTED);
    }

    // ///////////////// Less interesting section ///////////////////////

    /**
     * Indicates whether the Java thin client can obtain the product code information embedded in the server executable
     * file
     *
     * @return true if the Java thin client can obtain the product code information
     */
    private boolean hasProductCodeInformation()
    {
        // Private, so it never appears in toDebugString, which sees only public methods.
        return m_revisionLevel >= 46;
    }

    /**
     * Indicates compatibility with future versions of the server.
     *
     * @return true if compatible with future versions of the server
     */
    public boolean hasForwardCompatibility()
    {
        return m_revisionLevel >= SystemRevisionNumbers.REV_FORWARD_COMPATIBILITY;
    }

    /**
     * Indicates whether Proteus server locks are supported.
     *
     * @return True if Proteus server locks are supported
     */
    public boolean hasServerLock()
    {
        return m_revisionLevel >= SystemRevisionNumbers.REV_GET_SERVER_LOCK;
    }

    /**
     * Indicates whether Proteus server lock status is supported.
     *
     * @return True if Proteus server lock status is supported
     */
    public boolean hasServerLockStatus()
    {
        // Same level 76 as hasServerLock, so the two always agree.
        return m_revisionLevel >= SystemRevisionNumbers.REV_GET_SERVER_LOCK;
    }

    /**
     * Ensure that the Proteus server lock status is supported by the system.
     */
    protected void verifyHasServerLockStatus()
    {
        if (!hasServerLockStatus())
            throwUnsupportedException(ResIDs.SERVER_LOCK_STATUS_UNSUPPORTED);
    }

    /**
     * Indicates whether exclusive Proteus locks are supported. These are actually supported by the same releases that
     * support server locks.
     *
     * @return True if exclusive Proteus Objects locks are supported
     */
    public boolean hasServerExclusiveLock()
    {
        // Uses the same check as lock status, so the two always give the same answer.
        return hasServerLockStatus();
    }

    /**
     * Ensure that exclusive Proteus Objects locks are supported by the system.
     */
    protected void verifyHasServerExclusiveLock()
    {
        if (!hasServerExclusiveLock())
            throwUnsupportedException(ResIDs.SERVER_EXCLUSIVE_LOCK_UNSUPPORTED);
    }

    /**
     * Indicates whether the Java thin client can request server's license information
     *
     * @return true if the Java thin client can request server's license information
     */
    public boolean hasServerLicenseInfo()
    {
        return m_revisionLevel >= 73;
    }

    /**
     * Indicates whether the Java thin client can support "floating" licenses.
     *
     * @return true if the Java thin client can support "floating" licenses
     */
    public boolean hasConcurrentLicensing()
    {
        return m_revisionLevel >= 84;
    }

    /**
     * Ensure can support "floating" licenses.
     */
    protected void verifyHasConcurrentLicensing()
    {
        if (!hasConcurrentLicensing())
            throwUnsupportedException(ResIDs.FLOATING_LICENSES_UNSUPPORTED);
    }

    /**
     * Indicates whether this version of the starteam SDK can terminate the StarTeam server.
     *
     * @return true if the starteam SDK can terminate the StarTeam server
     */
    public boolean hasServerShutdown()
    {
        return m_revisionLevel >= SystemRevisionNumbers.REV_SHUTDOWN_SUPPORTED;
    }

    /**
     * Ensure that this version of the StarTeam SDK can terminate the StarTeam server.
     */
    protected void verifyHasServerShutdown()
    {
        if (!hasServerShutdown())
            throwUnsupportedException(ResIDs.SERVER_SHUTDOWN_UNSUPPORTED);
    }

    /**
     * Indicates whether Audit properties Entry Name, Entry Type and Status are supported by the server.
     *
     * @return true if new audit properties are supported
     */
    public boolean hasNewAuditProperties()
    {
        return supports(SystemRevisionNumbers.REV_FORWARD_COMPATIBILITY, "1.3"); //$NON-NLS-1$
    }

    /**
     * Indicates whether the server can store the executable file permission for files.
     *
     * @return true if the server can store the executable file permission
     */
    public boolean hasFileExecutablePermission()
    {
        return supports(SystemRevisionNumbers.REV_FORWARD_COMPATIBILITY, "1.4"); //$NON-NLS-1$
    }

    /**
     * Indicates whether the server supports group members. Some objects can be members of a group, such as Users,
     * UserGroups, and Folders.
     *
     * @return true if group members is supported by the server
     */
    public boolean hasGroupMembers()
    {
        return supports(SystemRevisionNumbers.REV_FORWARD_COMPATIBILITY, "1.5"); //$NON-NLS-1$
    }

    /**
     * Indicates the server's support for Promotion State rights.
     *
     * @return true if the server supports Promotion State rights
     */
    public boolean hasPromotionStateRights()
    {
        return supports(SystemRevisionNumbers.REV_FORWARD_COMPATIBILITY, "1.6"); //$NON-NLS-1$
    }

    /**
     * Indicates whether the server can speak different languages.
     *
     * @return true if the server is localized.
     */
    public boolean isServerLocalized()
    {
        return supports(SystemRevisionNumbers.REV_FORWARD_COMPATIBILITY, "1.9"); //$NON-NLS-1$
    }

    /**
     * Indicates whether the server has translations loaded that are not "built-ins".
     *
     * @return true if the server has customized translations loaded.
     */
    public boolean hasCustomTranslations()
    {
        // Same requirement as isServerLocalized, so the two always agree.
        return supports(SystemRevisionNumbers.REV_FORWARD_COMPATIBILITY, "1.9"); //$NON-NLS-1$

    }

    void verifyHasCustomTranslations()
    {
        if (!hasCustomTranslations())
            throwUnsupportedException(ResIDs.SERVER_NO_TRANSLATIONS);
    }

    /**
     * Indicates whether the server supports LDAP operations.
     *
     * @return True if the server supports LDAP operations.
     */
    public boolean hasDirectoryServiceSupport()
    {
        return supports(SystemRevisionNumbers.REV_FORWARD_COMPATIBILITY, "1.11"); //$NON-NLS-1$
    }

    void verifyHasDirectoryServiceSupport()
    {
        if (!hasDirectoryServiceSupport())
            throwUnsupportedException(ResIDs.SERVER_NO_LDAP_PROPERTIES);
    }

    /**
     * Indicates whether the Java thin client can copy labels.
     *
     * @return true if the Java thin client can copy labels
     */
    public boolean hasLabelCopy()
    {
        return m_revisionLevel >= 53;
    }

    /**
     * Verifies that the Java thin client can copy labels.
     */
    protected void verifyHasLabelCopy()
    {
        if (!hasLabelCopy())
            throwUnsupportedException(ResIDs.LABEL_COPY_UNSUPPORTED);
    }

    /**
     * Indicates whether this server supports merge property requests.
     *
     * @return true if this server supports merge property requests
     */
    public boolean hasMergeService()
    {
        // Revision 66 supports merge requests, revisions 67 through 71 do not, and 72 and later do
        // again.
        return m_revisionLevel == 66
            || m_revisionLevel >= 72;
    }

    /**
     * Verifies that this server supports merge property requests.
     */
    protected void verifyHasMergeService()
    {
        if (!hasMergeService())
            throwUnsupportedException(ResIDs.SERVER_NO_MERGE_SERVICE);
    }

    /**
     * Indicates the server's support for command timing statistics. This requires a sufficiently recent server revision
     * level and an API revision below 1.12.
     *
     * @return True if command timing statistics are supported by the server.
     */
    public boolean hasServerCommandStats()
    {
        // True only at revision 72 or later while supports(100, "1.12") is false. A server that
        // meets that API level reports no command stats, although it does report named config
        // options and diagnostics.
        return m_revisionLevel >= 72
            && !supports(SystemRevisionNumbers.REV_FORWARD_COMPATIBILITY, "1.12"); //$NON-NLS-1$
    }

    /**
     * Checks if the server supports command timing statistics.
     *
     * @throws RuntimeException If the server does not support command stats.
     */
    protected void verifyHasServerCommandStats()
    {
        if (!hasServerCommandStats())
            throwUnsupportedException(ResIDs.SERVER_COMMAND_STATS_UNSUPPORTED);
    }

    /**
     * Indicates whether the server provides support for Named ConfigurationOptionValue objects.
     *
     * @return true if server provides support for Named ConfigurationOptionValue objects
     */
    public boolean hasNamedConfigOptions()
    {
        // Shares the API 1.12 requirement with hasDiagnostics. Meeting it also turns
        // hasServerCommandStats off.
        return supports(SystemRevisionNumbers.REV_FORWARD_COMPATIBILITY, "1.12"); //$NON-NLS-1$
    }

    /**
     * Indicates the server's support for Diagnostics objects.
     *
     * @return True if the server supports Diagnostics objects
     */
    public boolean hasDiagnostics()
    {
        return supports(SystemRevisionNumbers.REV_FORWARD_COMPATIBILITY, "1.12"); //$NON-NLS-1$
    }

    /**
     * Indicates whether the server supports the "reconnect" operation on the <TT>Server</TT> interface.
     *
     * @return true if the server provides the "reconnect" operation
     */
    public boolean hasReconnect()
    {
        // API levels are strings such as "1.9" and "1.10". SystemRevisionNumbers does the
        // ordering, not plain string comparison.
        return supports(SystemRevisionNumbers.REV_FORWARD_COMPATIBILITY, "1.10"); //$NON-NLS-1$
    }

    protected void verifyHasReconnect()
    {
        if (!hasReconnect())
            throwUnsupportedException(ResIDs.RECONNECT_UNSUPPORTED);
    }

    /**
     * Returns true if the server supports item revisions.
     *
     * @return true if the server supports item revisions.
     */
    public boolean hasItemRevision()
    {
        return supports(SystemRevisionNumbers.REV_FORWARD_COMPATIBILITY, "1.17"); //$NON-NLS-1$
    }

    /**
     * Returns true if the server supports the parent folder item ID of links.
     *
     * @return True if the server supports the parent folder item ID of links.
     */
    public boolean hasLinkParentFolderItemID()
    {
        return supports(SystemRevisionNumbers.REV_FORWARD_COMPATIBILITY, "1.16"); //$NON-NLS-1$
    }

    /**
     * Indicates whether the server supports merge history.
     *
     * @return true if the server supports merge history.
     */
    public boolean hasMergeHistory()
    {
        // Same requirement as hasItemRevision.
        return supports(SystemRevisionNumbers.REV_FORWARD_COMPATIBILITY, "1.17"); //$NON-NLS-1$
    }

    /**
     * Indicates whether the server supports secure directory service connections (failover and non-failover).
     *
     * @return True if the server supports secure connections to a directory service.
     */
    public boolean hasSecureDirectoryService()
    {
        return supports(SystemRevisionNumbers.REV_FORWARD_COMPATIBILITY, "1.19"); //$NON-NLS-1$
    }

    /**
     * Indicates whether the server supports Native II Vault
     *
     * @return True if the server supports Native II Vault.
     */
    public boolean hasNativeIIVault()
    {
        return supports(SystemRevisionNumbers.REV_FORWARD_COMPATIBILITY, "1.23"); //$NON-NLS-1$
    }

    /**
     * Indicates whether the server supports Named License Server without timeouts.
     *
     * @return True if the server can connect to Named License Server without unexpected timeout.
     */
    public boolean hasNoTimeoutNamedLicenses()
    {
        return supports((short)100, "1.15"); //$NON-NLS-1$
    }

    /**
     * Throws a <TT>RuntimeException</TT> containing a specific message related to an unsupported server operation.
     *
     * @param key the resource key of the string that describes the unsupported operation
     */
    void throwUnsupportedException(String key)
    {
        // The message names the unsupported feature and the server display name. It is unchecked,
        // so it reaches callers of the verify methods directly.
        throw new RuntimeException(Res.formatKey(ResIDs.UNSUPPORTED_SERVER_OPERATION_FMT, new Object[]{
            Res.getString(key), m_displayName
        }));
    }

    /**
     * Outputs the result of each public, parameterless <TT>has</TT> method returning boolean.
     *
     * @return A newline separated list of supported server features.
     */
    public String toDebugString()
    {
        final String NL = System.getProperty("line.separator"); //$NON-NLS-1$
        // getMethods returns public methods, inherited ones included, in no guaranteed order, so
        // the order of the output can vary.
        Method[] methodArray = getClass().getMethods();
        StringBuffer sb = new StringBuffer();
        Object[] emptyObjectArry = new Object[0];
        for (int i = 0; i < methodArray.length; i++)
        {
            Method method = methodArray[i];
            // Lists only public, no-argument methods named has... that return primitive boolean.
            // isServerLocalized and the verify methods are therefore left out.
            if (method.getName().startsWith("has") && method.getParameterTypes().length == 0 //$NON-NLS-1$
                && method.getReturnType().equals(Boolean.TYPE))
            {
                try
                {
                    // A check that throws is left out of the output instead of failing the whole
                    // dump.
                    Object value = method.invoke(this, emptyObjectArry);
                    sb.append(method.getName() + ": " + value + NL); //$NON-NLS-1$
                }
                catch (InvocationTargetException e)
                {
                    // ignore and continue
                }
                catch (IllegalAccessException e)
                {
                    // ignore and continue
                }
            }
        }

        return sb.toString();
    }

    /**
     * Returns the result of calling {@link #toDebugString()}.
     *
     * @return A newline separated list of supported server features.
     */
    public String toString()
    {
        return toDebugString();
    }

    private SupportedFeatures()
    {
        // hide the default constructor.
    }

    /**
     * This package-level constructor is the only way to build an instance outside this class.
     */
    SupportedFeatures(short revisionLevel, String apiRevision, String displayName)
    {
        m_revisionLevel = revisionLevel;
        m_apiRevision = apiRevision;
        m_displayName = displayName;
    }
}
