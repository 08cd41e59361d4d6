package com.caltalix.starteam.vts.comm;

import com.caltalix.util.Assert;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * The revision number mapping utility class.
 */
public class SystemRevisionNumbers
{
    private static String m_RevisionString = null;
    private static short m_nRevisionNumber = -1;
    /**
     * m_revinfo maps revision number to build name, and m_apirevinfo maps revision number to API
     * revision. Both use Short keys.
     */
    private static final Hashtable m_revinfo = new Hashtable();
    private static final Hashtable m_apirevinfo = new Hashtable();
    private static short m_oldestSupported = -1;
    private static short m_maxRevision = -1;

    //
    // Available protocol abilities and their server revision thresholds.
    //

    /**
     * FILE_READ_DATA_EX, FILE_WRITE_DATA, FILE_CHECKEDIN_LOCK and
     * FILE_LOCK_FAIL_INFO commands sent securely to check 
     * out files and populate them with data.
     */
    public static final short REV_42                            = 63;
    /**
     * RSA-style long-length secure protocol commands.
     */
    public static final short REV_SECURE_COMMANDS             = 66;
    /**
     * Server capable of running in Linux as well as Windows NT.
     */
    public static final short REV_PORTABLE_VTS                = 67;
    /**
     * The server may be shut down via command.
     */
    public static final short REV_SHUTDOWN_SUPPORTED          = 68;
    /**
     * The ID array is sent as an integer array.
     */
    public static final short REV_IDARRAY_STREAMED_AS_INTARRAY = 68;
    /**
     * Moving or deleting a folder checks for active views in the
     * project folder cache only.
     */
    public static final short REV_MOVE_FOLDER_DELETE_ABANDONS_VIEWS = 69;
    /**
     * Supports share flags not equal to zero.
     */
    public static final short REV_SHARE_FLAGS_ADDED = 71;
    /**
     * Added support for TCP/IP protocol XML format.
     */
    public static final short REV_PROTOCOL_TCPIPXML_SUPPORTED = 72;
    /**
     * Added support for client-specific properties.
     */
    public static final short REV_FALCON_ADDED_CLIENT_PROPS = 72;
    /**
     * Added support for CMD_SERVER_GET_LICENSE_INFO.
     */
    public static final short REV_SERVER_LICENSE_INFO_SUPPORTED = 73;
    /**
     * Added support for server locking commands.
     */
    public static final short REV_GET_SERVER_LOCK = 76;
    /**
     * Added support for project replication.
     */
    public static final short REV_REPLICATION_SUPPORT = 79;
    /**
     * Client-managed statuses.
     */
    public static final short REV_CLIENT_STATUS = 80;
    /**
     * This was the first 5.2 build.
     */
    public static final short REV_FIRST_5_2_BUILD = 80;
    /**
     * Corrected reference modified time.
     */
    public static final short REV_CORRECTED_REF_MODIFIED_TIME = 82;
    /**
     * Modified create-link behavior.
     */
    public static final short REV_MODIFIED_CREATE_LINK = 83;
    /**
     * Concurrent licenses supported.
     */
    public static final short REV_CONCURRENT_LICENSES_SUPPORTED = 84;
    /**
     * Forward compatibility [5.3+ onward] uses dotted API revision
     * levels in addition to the revision number.
     */
    public static final short REV_FORWARD_COMPATIBILITY = 100;

    /**
     * Define all supported revision levels in detail.
     */
    static
    {
        addRevision((short) 40, "3.00.401");
        addRevision((short) 41, "3.00.407");
        addRevision((short) 42, "4.00.408");
        addRevision((short) 43, "4.00.410");
        addRevision((short) 44, "4.00.411");
        addRevision((short) 45, "4.00.418");
        addRevision((short) 46, "4.00.419");
        addRevision((short) 47, "4.00.428");
        addRevision((short) 48, "4.00.430");
        addRevision((short) 49, "4.00.431");
        addRevision((short) 50, "4.00.432");
        addRevision((short) 51, "4.00.433");
        addRevision((short) 52, "4.00.441");
        // This must run after revision 52 is added. getSupportedRevs offers revisions from the
        // highest one down to this one, so revisions below 52 keep their names but are not
        // offered.
        oldestSupportedRevision((short) 52);
        addRevision((short) 53, "4.00.463");
        addRevision((short) 54, "4.00.463");
        addRevision((short) 55, "4.00.473");
        addRevision((short) 56, "4.00.477");
        addRevision((short) 57, "4.00.479");
        addRevision((short) 58, "4.00.487");
        addRevision((short) 59, "4.00.491");
        addRevision((short) 60, "4.00.496");
        addRevision((short) 61, "4.00.498");
        addRevision((short) 62, "4.00.501");
        addRevision((short) 63, "4.2.551");
        addRevision((short) 64, "4.2.583");
        addRevision((short) 65, "4.2.585");
        addRevision((short) 66, "4.2.588");
        addRevision((short) 67, "5.0.000");
        addRevision((short) 68, "5.0.013");
        addRevision((short) 69, "5.0.042");
        addRevision((short) 70, "5.0.061");
        addRevision((short) 71, "5.0.076");
        addRevision((short) 72, "5.1.005");
        addRevision((short) 73, "5.1.021");
        addRevision((short) 74, "5.1.043");
        addRevision((short) 75, "5.1.109");
        addRevision((short) 76, "5.1.124");
        addRevision((short) 77, "5.1.139");
        addRevision((short) 78, "5.1.207");
        addRevision((short) 79, "5.1.239");
        addRevision((short) 80, "5.2.xxx");
        addRevision((short) 81, "5.2.XXX");
        addRevision((short) 82, "5.2 XXX");
        addRevision((short) 83, "5.2 XXX");
        addRevision((short) 84, "5.2.076");

        //
        // Forward compatible revisions carry an API revision level.
        //
        addRevision((short) 100, "5.3.003", "1.0");
        // Every forward-compatible row shares key 100, and Hashtable.put replaces the earlier
        // value. After this block, 100 maps to "7.0.071" and "1.23", and only that last row
        // affects lookups.
        addRevision((short) 100, "5.3.003", "1.1");
        addRevision((short) 100, "5.3.003", "1.2");
        addRevision((short) 100, "5.3.003", "1.3");
        addRevision((short) 100, "5.3.003", "1.4");
        addRevision((short) 100, "5.3.033", "1.5");
        addRevision((short) 100, "5.3.051", "1.6");
        addRevision((short) 100, "5.3.097", "1.7");
        addRevision((short) 100, "5.3.125", "1.8");
        addRevision((short) 100, "5.4", "1.9");
        addRevision((short) 100, "6.0", "1.10");
        addRevision((short) 100, "6.0.017", "1.11");
        addRevision((short) 100, "6.0.029", "1.12");
        addRevision((short) 100, "6.0.032", "1.13");
        addRevision((short) 100, "6.0.051", "1.14");
        addRevision((short) 100, "7.0.001", "1.15");
        addRevision((short) 100, "7.0.004", "1.16");
        addRevision((short) 100, "7.0.011", "1.17");
        addRevision((short) 100, "7.0.043", "1.18");
        addRevision((short) 100, "7.0.030", "1.19");
        addRevision((short) 100, "7.0.045", "1.21");
        addRevision((short) 100, "7.0.056", "1.22");
        addRevision((short) 100, "7.0.071", "1.23");
    }

    /**
     * Returns the name of the specified revision.
     *
     * @param revision revision number
     * @return name of revision
     */
    public static String getRevisionName(short revision)
    {
        // forward compatibility
        if (revision >= REV_FORWARD_COMPATIBILITY)
            return "5.3+";

        // get revision name
        Object rev = m_revinfo.get(new Short(revision));

        // revision is not in hash table
        if (rev == null)
            return null;

        // convert to String and return
        return (String) rev;
    }

    /**
     * Sets the oldest supported revision.
     */
    private static void oldestSupportedRevision(short nRevision)
    {
        m_oldestSupported = nRevision;
    }

    /**
     * Adds a revision name to the hashtable containing the mapping of
     * revison number to revision name.
     */
    private static void addRevision(short revision, String revisionName)
    {
        addRevision(revision, revisionName, null);
    }
 
    /**
     * Adds a revision name to the hashtable containing the mapping of
     * revision number to revision name.
     */
    private static void addRevision(short revision, String revisionName, String apiRevision)
    {
        if (apiRevision != null)
        {
            m_apirevinfo.put(new Short(revision), apiRevision);
        }
        else
        {
            // forward compatible revisions must come with an API revision
            if (revision >= REV_FORWARD_COMPATIBILITY)
                Assert.internalError("SystemRevisionNubmers.addRevision()");
        }

        m_revinfo.put(new Short(revision), revisionName);

        if (revision > m_maxRevision)
            m_maxRevision = revision;
    }

    /**
     * Returns revisions supported by the SDK.
     *
     * @return short array of revision numbers
     */
    public static short[] getSupportedRevs()
    {
        // nSupportedCount = total revisions supported
        int nSupportedCount = m_maxRevision - m_oldestSupported + 1;

        // subarray of total number of revisions supported
        short[] subarray = new short[nSupportedCount];

        // populate subarray with supported revisions
        for (int i = 0; i < nSupportedCount; i++)
            subarray[i] = (short) (m_maxRevision - i);

        return subarray;
    }

    /*
     * Returns true if the specified revision manages its own statuses.
     */
    public static boolean isClientManagedStatus(short revision)
    {
        return (revision >= REV_CLIENT_STATUS);
    }

	/* package */ static boolean supportsSingleBlockFileStreaming(short nRevision, String sApiRevision)
	{
		// True for revision 100 with API revision 1.7 or later, or for any revision above 100.
		return equalOrGreater(nRevision, sApiRevision, REV_FORWARD_COMPATIBILITY, "1.7");
	}
	
    /**
     * Tests a server revision and API revision against a minimum
     * revision and API revision.
     */
    public static boolean equalOrGreater(short serverTip, String serverAPITip, short compareTip, String compareAPITip)
	{
		// A higher base revision wins whatever the API revision. Equal base revisions are decided
		// by API revision, and a lower one is always false.
		if (serverTip > compareTip)
			return true;
		else if (serverTip == compareTip)
			return isSameOrAncestor(compareAPITip, serverAPITip);

		return false;
	}

	/**
	 * Compares proposedAncestor against testTip to determine whether
	 * or not proposedAncestor represents a common branch ancestor.
	 * @param proposedAncestorAPITip branched version
	 * @param testAPITip version to be tested
	 * @return true or false
	 */
	private static boolean isSameOrAncestor(String proposedAncestorAPITip, String testAPITip)
	{
		// True when the common ancestor equals the proposed one. For example, "1.7" against "1.12"
		// gives "1.7", so the result is true. "1.7" against "1.5" gives "1.5", so the result is
		// false. A different first component yields "", which is also false.
		return findCommonAncestor(proposedAncestorAPITip, testAPITip).
			equals(proposedAncestorAPITip);
	}
    
    /* package */ static String chooseAPIRevision(short serverTip, String clientAPITip)
    {
        // Only revisions registered with an API revision qualify, which in this table means 100.
        String serverAPITip = (String)m_apirevinfo.get(new Short(serverTip));

        if (serverAPITip == null)
            Assert.internalError("SystemRevisionNumbers.chooseAPIRevision()");

        // The lower of the two is used. For example, a server at "1.23" and a client at "1.19"
        // give "1.19".
        return findCommonAncestor(serverAPITip, clientAPITip);
    }

    /**
     * Returns the common ancestor of two dotted API revision levels; where the
     * components first differ, the lower one is taken.
     * @param primaryAPITip
     * @param secondaryAPITip
     * @return String representation of common ancestor API revison level.
     */
    public static String findCommonAncestor(String primaryAPITip, String secondaryAPITip)
    {
        // Both arguments are expected in the numeric "major.minor" form used in the table. A
        // non-numeric component makes Integer.parseInt throw NumberFormatException.
        return findBranch("", new StringTokenizer(primaryAPITip, "."), new StringTokenizer(secondaryAPITip, "."));
    }

    private static String findVersion(String triString, StringTokenizer aTok, StringTokenizer bTok)
    {
        String aComp = aTok.nextToken();
        String bComp = bTok.nextToken();

        if (aComp.equals(bComp))
        {
            return triString + "." + aComp + findBranch(".", aTok, bTok);
        }

        // The comparison is numeric, so "12" ranks above "7", which a plain string comparison
        // would reverse.
        if (Integer.parseInt(bComp) > Integer.parseInt(aComp))
            return triString + "." + aComp;
        
        return triString + "." + bComp;
    }

    private static String findBranch(String dString, StringTokenizer aTok, StringTokenizer bTok)
    {
        if (!aTok.hasMoreTokens() || !bTok.hasMoreTokens())
        {
            return "";
        }

        String aComp = aTok.nextToken();
        Object bToken = bTok.nextToken();

        if (!aComp.equals(bToken))
        {
            return "";
        }

        return dString + findVersion(aComp, aTok, bTok);
    }

    /**
     * No instantiation.
     */
    private SystemRevisionNumbers()
    {
    }
}
