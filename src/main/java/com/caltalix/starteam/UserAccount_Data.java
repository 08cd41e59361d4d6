/*
 * Holds the fields of one user account and moves them to and from a server Command. Passwords are
 * kept only in mangled form, and each day's two access windows are packed into one int each,
 * through window, startOf and endOf. readUserInfo and writeUserInfo walk the fields in one fixed
 * order, and some fields are present only at certain revision levels, so the two methods must
 * change together. isEqualTo compares every field except the password, and debugDump prints the
 * same fields with the access windows decoded.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.util.UTF8;

import java.io.IOException;
import java.util.Arrays;

/**
 * The cached data of a UserAccount. UserAccount copies it on write through copy(), so the
 * setters here replace arrays rather than change them in place; a copy and its original never
 * share a changed array.
 */
class UserAccount_Data extends com.caltalix.starteam.Cacheable
{
    /**
     * The mangled form ends in one length byte XOR 255, which Connection.unmangle reads back as a
     * signed byte, so a password holds at most 127 UTF-8 bytes.
     */
    private static final int MAX_PASSWORD_LENGTH = 127;

    /**
     * Access times are minutes past midnight; ANY_TIME places no limit.
     */
    private static final int FIRST_MINUTE = 0;
    /**
     * 1439, the minute that begins 23:59; verifyMinutes accepts 0 through 1439 and ANY_TIME.
     */
    private static final int LAST_MINUTE = 24 * 60 - 1;
    private static final int ANY_TIME = -1;

    /**
     * Sizes both access-time arrays and the read and write loops, so the wire always carries
     * exactly seven pairs of window ints.
     */
    private static final int DAYS_PER_WEEK = 7;

    /**
     * An ID of -1 marks a user not yet saved. A null password means none is pending; the password
     * is sent to the server only when one has been set.
     */
    private int m_id = -1;
    /**
     * These start as empty strings because isEqualTo calls equals on each of them, which needs a
     * non-null receiver.
     */
    private String m_name = "";
    private String m_emailAddress = "";
    private String m_postalAddress = "";
    private String m_faxNumber = "";
    private String m_pagerNumber = "";
    private String m_phoneNumber = "";
    private String m_voiceMailNumber = "";
    private String m_logOnName = "";
    /**
     * Holds either the output of manglePassword or the bytes read from the wire, never the clear
     * text.
     */
    private byte[] m_password = null;
    private int m_accountStatus = UserAccount.STATUS_NORMAL;
    private int m_accessPolicy = UserAccount.POLICY_ALWAYS;
    /**
     * One entry per day, Sunday first. Each entry holds one access window: the start time in the
     * low 16 bits and the end time in the high 16 bits, each a signed 16-bit number of minutes.
     * ANY_TIME in both halves gives -1.
     */
    private int[] m_accessTimes1 = newAnyTimeWeek();
    /**
     * The second access window of each day, packed the same way as m_accessTimes1.
     */
    private int[] m_accessTimes2 = newAnyTimeWeek();
    private int m_policyTimeZoneShift = 0;
    private int[] m_groupIDs = new int[0];
    /**
     * Has no setter; only readUserInfo changes the log-on count and the workstation list.
     */
    private int m_logOnCount = 0;
    private String[] m_workstations = new String[0];
    /**
     * Defaults to true, and readUserInfo leaves it as it is when the server's revision level is
     * below 84.
     */
    private boolean m_hasFixedLicense = true;
    private boolean m_validateThroughDirectoryService = false;
    private String m_distinguishedName = "";

    // ---------------------------------------------------------------------------------
    //		password mangling
    // ---------------------------------------------------------------------------------
    /**
     * Mangles a password the way Connection.unmangle undoes it: each UTF-8 byte is XOR'ed with the
     * byte count, and one byte holding the count XOR 255 follows. A null password mangles like an
     * empty one.
     */
    static byte[] manglePassword(String password)
    {
        // The 127 limit counts UTF-8 bytes, not characters: 64 two-byte characters make 128 bytes
        // and are rejected.
        byte[] bytesClear = UTF8.StringToUtf8(password);
        int nLen = bytesClear.length;
        if (nLen > MAX_PASSWORD_LENGTH)
            throw new IllegalArgumentException(Res.formatKey(ResIDs.INVALID_PASSWORD_LENGTH_FMT,
                new Object[] { new Integer(MAX_PASSWORD_LENGTH) }));

        byte[] bytesMangled = new byte[nLen + 1];
        // Example: "abc" has nLen 3, so 0x61, 0x62 and 0x63 become 0x62, 0x61 and 0x60. Because
        // nLen is at most 127, only the low seven bits of a byte are flipped.
        for (int i = 0; i < nLen; ++i)
            bytesMangled[i] = (byte)(bytesClear[i] ^ nLen);
        // For "abc" the trailing byte is 3 ^ 255 = 252, which makes the result four bytes long.
        bytesMangled[nLen] = (byte)(nLen ^ 255);
        return bytesMangled;
    }

    /**
     * The form servers below revision 67 take: one char per mangled byte, which writeString sends
     * back as the same bytes.
     */
    static String mangledPasswordAsString(byte[] mangled)
    {
        char[] chars = new char[mangled.length];
        for (int i = 0; i < mangled.length; i++)
            chars[i] = (char)(mangled[i] & 0xff);
        return new String(chars);
    }

    /**
     * The inverse of mangledPasswordAsString.
     */
    static byte[] mangledPasswordAsBytes(String mangled)
    {
        byte[] bytes = new byte[mangled.length()];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = (byte)mangled.charAt(i);
        return bytes;
    }

    // ---------------------------------------------------------------------------------
    //		identity
    // ---------------------------------------------------------------------------------
    boolean isNew()
    {
        // Every new instance starts as new; setID or readUserInfo gives it a server ID, and after
        // that it is no longer new.
        return m_id == -1;
    }
    int getID()
    {
        return m_id;
    }
    void setID(int id)
    {
        m_id = id;
    }

    // ---------------------------------------------------------------------------------
    //		personal information
    // ---------------------------------------------------------------------------------
    String getName()
    {
        return m_name;
    }
    void setName(String name)
    {
        m_name = name;
    }

    String getEmailAddress()
    {
        return m_emailAddress;
    }
    void setEmailAddress(String address)
    {
        m_emailAddress = address;
    }

    String getPostalAddress()
    {
        return m_postalAddress;
    }
    void setPostalAddress(String address)
    {
        m_postalAddress = address;
    }

    String getFaxNumber()
    {
        return m_faxNumber;
    }
    void setFaxNumber(String number)
    {
        m_faxNumber = number;
    }

    String getPagerNumber()
    {
        return m_pagerNumber;
    }
    void setPagerNumber(String number)
    {
        m_pagerNumber = number;
    }

    String getPhoneNumber()
    {
        return m_phoneNumber;
    }
    void setPhoneNumber(String number)
    {
        m_phoneNumber = number;
    }

    String getVoiceMailNumber()
    {
        return m_voiceMailNumber;
    }
    void setVoiceMailNumber(String number)
    {
        m_voiceMailNumber = number;
    }

    String getLogOnName()
    {
        return m_logOnName;
    }
    void setLogOnName(String name)
    {
        m_logOnName = name;
    }

    String getDistinguishedName()
    {
        return m_distinguishedName;
    }
    void setDistinguishedName(String distinguishedName)
    {
        m_distinguishedName = distinguishedName;
    }

    // ---------------------------------------------------------------------------------
    //		password
    // ---------------------------------------------------------------------------------
    /**
     * Only the mangled form is kept.
     */
    void setPassword(String password)
    {
        // An over-long password throws IllegalArgumentException before the assignment, so the
        // previous mangled password stays in place.
        m_password = manglePassword(password);
    }
    byte[] getPassword()
    {
        return m_password;
    }
    boolean isPasswordNull()
    {
        return m_password == null;
    }
    void markPasswordClear()
    {
        // Sets the password to null, so writeUserInfo sends an empty password field and
        // isPasswordNull reports true.
        m_password = null;
    }

    // ---------------------------------------------------------------------------------
    //		account and access policy
    // ---------------------------------------------------------------------------------
    int getAccountStatus()
    {
        return m_accountStatus;
    }
    void setAccountStatus(int status)
    {
        // Accepts every int from STATUS_NORMAL to STATUS_PASSWORD_CHANGE_NOTIFIED inclusive.
        if (status < UserAccount.STATUS_NORMAL || status > UserAccount.STATUS_PASSWORD_CHANGE_NOTIFIED)
        {
            // Each LIST_FMT call joins the list built so far with the next name, so the five
            // status names end up as one argument of the error message.
            String statusList = Res.formatKey(ResIDs.LIST_FMT, new Object[]{"STATUS_NORMAL", "STATUS_LOCKED_OUT"});
                   statusList = Res.formatKey(ResIDs.LIST_FMT, new Object[]{statusList, "STATUS_SUSPENDED"});
                   statusList = Res.formatKey(ResIDs.LIST_FMT, new Object[]{statusList, "STATUS_PASSWORD_CHANGE_REQUIRED"});
                   statusList = Res.formatKey(ResIDs.LIST_FMT, new Object[]{statusList, "STATUS_PASSWORD_CHANGE_NOTIFIED"});
            throw new IllegalArgumentException(Res.formatKey(ResIDs.INVALID_ACCOUNT_STATUS_FMT,
                new Object[]{new Integer(status), statusList}));
        }
        m_accountStatus = status;
    }

    int getAccessPolicy()
    {
        return m_accessPolicy;
    }
    void setAccessPolicy(int policy)
    {
        // Accepts every int from POLICY_ALWAYS to POLICY_CUSTOM inclusive; the error message lists
        // the three names in the same way as setAccountStatus.
        if (policy < UserAccount.POLICY_ALWAYS || policy > UserAccount.POLICY_CUSTOM)
        {
            String policyList = Res.formatKey(ResIDs.LIST_FMT, new Object[]{"POLICY_ALWAYS", "POLICY_STANDARD"});
                   policyList = Res.formatKey(ResIDs.LIST_FMT, new Object[]{policyList, "POLICY_CUSTOM"});
            throw new IllegalArgumentException(Res.formatKey(ResIDs.INVALID_ACCESS_POLICY_FMT,
                new Object[]{new Integer(policy), policyList}));
        }
        m_accessPolicy = policy;
    }

    int getPolicyTimeZoneShift()
    {
        return m_policyTimeZoneShift;
    }
    void setPolicyTimeZoneShift(int tzShift)
    {
        // The shift is stored without any range check.
        m_policyTimeZoneShift = tzShift;
    }

    int getLogOnCount()
    {
        return m_logOnCount;
    }

    String[] getWorkstations()
    {
        return m_workstations;
    }

    boolean getValidateThroughDirectoryService()
    {
        return m_validateThroughDirectoryService;
    }
    void setValidateThroughDirectoryService(boolean validate)
    {
        m_validateThroughDirectoryService = validate;
    }

    boolean getHasFixedLicense()
    {
        return m_hasFixedLicense;
    }
    void setHasFixedLicense(boolean hasFixedLicense)
    {
        m_hasFixedLicense = hasFixedLicense;
    }

    // ---------------------------------------------------------------------------------
    //		access times
    // ---------------------------------------------------------------------------------
    int getAccessStartTime1(int day)
    {
        // verifyDay rejects any day outside DAY_SUNDAY to DAY_SATURDAY before the array is
        // indexed.
        verifyDay(day);
        return startOf(m_accessTimes1[day]);
    }
    int getAccessEndTime1(int day)
    {
        verifyDay(day);
        return endOf(m_accessTimes1[day]);
    }
    int getAccessStartTime2(int day)
    {
        verifyDay(day);
        return startOf(m_accessTimes2[day]);
    }
    int getAccessEndTime2(int day)
    {
        verifyDay(day);
        return endOf(m_accessTimes2[day]);
    }

    /**
     * Sets both windows of one day; the other days keep their times.
     */
    void setAccessTimes(int day, int startTime1, int endTime1, int startTime2, int endTime2)
    {
        // All five arguments are checked before either array is touched, so one bad value leaves
        // both windows of every day unchanged.
        verifyDay(day);
        verifyMinutes(startTime1);
        verifyMinutes(endTime1);
        verifyMinutes(startTime2);
        verifyMinutes(endTime2);

        // The arrays are cloned and written, then swapped in, so a copy made earlier through
        // copy() keeps its own times.
        int[] times1 = m_accessTimes1.clone();
        int[] times2 = m_accessTimes2.clone();
        times1[day] = window(startTime1, endTime1);
        times2[day] = window(startTime2, endTime2);
        m_accessTimes1 = times1;
        m_accessTimes2 = times2;
    }

    private static int[] newAnyTimeWeek()
    {
        int[] week = new int[DAYS_PER_WEEK];
        for (int i = 0; i < DAYS_PER_WEEK; i++)
            week[i] = window(ANY_TIME, ANY_TIME);
        return week;
    }
    /**
     * Example: start 540 and end 1020 give (1020 << 16) | 540 = 0x03FC021C. Start is masked to 16
     * bits so that a start of -1 fills only the low half. With end also -1, the result is
     * 0xFFFF0000 | 0xFFFF, which is -1.
     */
    private static int window(int start, int end)
    {
        return (end << 16) | (start & 0xFFFF);
    }
    private static int startOf(int window)
    {
        // The short cast sign-extends the low half, so 0xFFFF reads back as ANY_TIME (-1) and
        // 0x021C reads back as 540.
        return (short)window;
    }
    private static int endOf(int window)
    {
        // The arithmetic shift keeps the sign, so a high half of 0xFFFF gives -1 and 0x03FC021C
        // gives 1020.
        return window >> 16;
    }

    private static void verifyDay(int day)
    {
        if (day < UserAccount.DAY_SUNDAY || day > UserAccount.DAY_SATURDAY)
            throw new IllegalArgumentException(Res.formatKey(ResIDs.INVALID_DAY_OF_WEEK_FMT,
                new Object[]{new Integer(day), new Integer(UserAccount.DAY_SUNDAY), "DAY_SUNDAY",
                    new Integer(UserAccount.DAY_SATURDAY), "DAY_SATURDAY"}));
    }
    private static void verifyMinutes(int minutes)
    {
        // ANY_TIME is allowed as it stands; any other value must be a minute from 0 to 1439.
        if (minutes != ANY_TIME && (minutes < FIRST_MINUTE || minutes > LAST_MINUTE))
            throw new IllegalArgumentException(Res.formatKey(ResIDs.INVALID_MINUTES_FROM_MIDNIGHT_FMT,
                new Object[]{new Integer(minutes), new Integer(FIRST_MINUTE), new Integer(LAST_MINUTE),
                    new Integer(ANY_TIME)}));
    }

    // ---------------------------------------------------------------------------------
    //		group membership
    // ---------------------------------------------------------------------------------
    int[] getGroupIDs()
    {
        return m_groupIDs;
    }
    void setGroupIDs(int[] groupIDs)
    {
        // Stores the array it is given, with no check for duplicates.
        m_groupIDs = groupIDs;
    }
    boolean hasGroup(int groupID)
    {
        // A linear scan of the group IDs; an empty array gives false.
        for (int i = 0; i < m_groupIDs.length; i++)
        {
            if (m_groupIDs[i] == groupID)
                return true;
        }
        return false;
    }
    void addGroupID(int groupID)
    {
        // Builds an array one longer and swaps it in, so earlier holders of the old array do not
        // see the new ID. An ID that is already present is added a second time.
        int[] groupIDs = new int[m_groupIDs.length + 1];
        System.arraycopy(m_groupIDs, 0, groupIDs, 0, m_groupIDs.length);
        groupIDs[m_groupIDs.length] = groupID;
        m_groupIDs = groupIDs;
    }

    // ---------------------------------------------------------------------------------
    //		wire
    // ---------------------------------------------------------------------------------
    /**
     * The field order must match writeUserInfo. It starts with the fields MyUserAccount reads
     * (without the minimum password length), then the account, access policy, group and
     * workstation fields in the order of vts.pickle.UserInfo, then the fixed-license flag from
     * revision 84 and the directory service fields from API 1.11. An empty password field means
     * no password.
     */
    void readUserInfo(Command cmd) throws IOException
    {
        m_id = cmd.readInt();
        m_name = cmd.readString();
        m_emailAddress = cmd.readString();
        m_postalAddress = cmd.readString();
        m_faxNumber = cmd.readString();
        m_pagerNumber = cmd.readString();
        m_phoneNumber = cmd.readString();
        m_voiceMailNumber = cmd.readString();
        m_logOnName = cmd.readString();
        byte[] password;
        // At revision level 67 and above the password arrives as variant bytes; below that it
        // arrives as a string of byte-valued chars, which mangledPasswordAsBytes turns back into
        // bytes.
        if (cmd.getRevisionLevel() >= 67)
            password = cmd.readVariantBytes();
        else
            password = mangledPasswordAsBytes(cmd.readString());
        m_password = (password.length == 0) ? null : password;

        m_accountStatus = cmd.readInt();
        m_accessPolicy = cmd.readInt();
        // For each day, window 1 is read and then window 2, from Sunday onward. The ints are taken
        // as packed, with no check on their minutes.
        int[] times1 = new int[DAYS_PER_WEEK];
        int[] times2 = new int[DAYS_PER_WEEK];
        for (int i = 0; i < DAYS_PER_WEEK; i++)
        {
            times1[i] = cmd.readInt();
            times2[i] = cmd.readInt();
        }
        // The new arrays replace the old ones only after all fourteen ints have been read.
        m_accessTimes1 = times1;
        m_accessTimes2 = times2;
        m_policyTimeZoneShift = cmd.readInt();

        m_groupIDs = cmd.readIntArray();
        m_logOnCount = cmd.readInt();
        m_workstations = cmd.readStringArray();

        // When the revision level is below 84, the field is absent and the current flag is kept.
        if (cmd.getRevisionLevel() >= 84)
            m_hasFixedLicense = cmd.readBoolean();
        // When cmd.supports((short)100, "1.11") is false, both directory service fields are absent
        // and their current values stay.
        if (cmd.supports((short)100, "1.11"))
        {
            m_validateThroughDirectoryService = cmd.readBoolean();
            m_distinguishedName = cmd.readString();
        }
    }

    /**
     * No pending password is sent as an empty password field.
     */
    void writeUserInfo(Command cmd) throws IOException
    {
        cmd.writeInt(m_id);
        cmd.writeString(m_name);
        cmd.writeString(m_emailAddress);
        cmd.writeString(m_postalAddress);
        cmd.writeString(m_faxNumber);
        cmd.writeString(m_pagerNumber);
        cmd.writeString(m_phoneNumber);
        cmd.writeString(m_voiceMailNumber);
        cmd.writeString(m_logOnName);
        // A null password, meaning none pending, goes out as zero bytes, which readUserInfo turns
        // back into null.
        byte[] password = (m_password == null) ? new byte[0] : m_password;
        // Uses the same revision-67 split as readUserInfo. Below 67, each mangled byte is carried
        // as one char.
        if (cmd.getRevisionLevel() >= 67)
            cmd.writeVariantBytes(password);
        else
            cmd.writeString(mangledPasswordAsString(password));

        cmd.writeInt(m_accountStatus);
        cmd.writeInt(m_accessPolicy);
        // The two windows of each day are interleaved in the same order that readUserInfo expects.
        for (int i = 0; i < DAYS_PER_WEEK; i++)
        {
            cmd.writeInt(m_accessTimes1[i]);
            cmd.writeInt(m_accessTimes2[i]);
        }
        cmd.writeInt(m_policyTimeZoneShift);

        cmd.writeIntArray(m_groupIDs);
        cmd.writeInt(m_logOnCount);
        cmd.writeStringArray(m_workstations);

        // These conditions must match readUserInfo's exactly, or every field after the first
        // mismatch would be misaligned on the wire.
        if (cmd.getRevisionLevel() >= 84)
            cmd.writeBoolean(m_hasFixedLicense);
        if (cmd.supports((short)100, "1.11"))
        {
            cmd.writeBoolean(m_validateThroughDirectoryService);
            cmd.writeString(m_distinguishedName);
        }
    }

    /**
     * The password is not compared; UserAccount treats any pending password as a change on its
     * own.
     */
    public boolean isEqualTo(Cacheable data)
    {
        // Null fails the instanceof test as well, so any argument that is not a UserAccount_Data
        // is unequal.
        if(data == null || !(data instanceof UserAccount_Data))
            return false;
        UserAccount_Data dataEx = (UserAccount_Data)data;
        // Arrays are compared by content through Arrays.equals. Since the log-on count and the
        // workstations are compared too, data that differs only in these read-only fields is still
        // unequal.
        return getID() == dataEx.getID()
            && getName().equals(dataEx.getName())
            && getEmailAddress().equals(dataEx.getEmailAddress())
            && getPostalAddress().equals(dataEx.getPostalAddress())
            && getFaxNumber().equals(dataEx.getFaxNumber())
            && getPagerNumber().equals(dataEx.getPagerNumber())
            && getPhoneNumber().equals(dataEx.getPhoneNumber())
            && getVoiceMailNumber().equals(dataEx.getVoiceMailNumber())
            && getLogOnName().equals(dataEx.getLogOnName())
            && getAccountStatus() == dataEx.getAccountStatus()
            && getAccessPolicy() == dataEx.getAccessPolicy()
            && Arrays.equals(m_accessTimes1, dataEx.m_accessTimes1)
            && Arrays.equals(m_accessTimes2, dataEx.m_accessTimes2)
            && getPolicyTimeZoneShift() == dataEx.getPolicyTimeZoneShift()
            && Arrays.equals(getGroupIDs(), dataEx.getGroupIDs())
            && getLogOnCount() == dataEx.getLogOnCount()
            && Arrays.equals(getWorkstations(), dataEx.getWorkstations())
            && getHasFixedLicense() == dataEx.getHasFixedLicense()
            && getValidateThroughDirectoryService() == dataEx.getValidateThroughDirectoryService()
            && getDistinguishedName().equals(dataEx.getDistinguishedName());
    }

    /**
     * One line per field, each ending in a line separator; the password is left out.
     */
    String debugDump()
    {
        String nl = System.getProperty("line.separator");
        StringBuffer sb = new StringBuffer(300);
        // The ID is printed in hex, so a new account shows as 0xffffffff.
        sb.append("ID: 0x" + Integer.toHexString(m_id) + nl);
        sb.append("LogonName: " + m_logOnName + nl);
        sb.append("FullName: " + m_name + nl);
        sb.append("Email: " + m_emailAddress + nl);
        sb.append("Address: " + m_postalAddress + nl);
        sb.append("Fax: " + m_faxNumber + nl);
        sb.append("Pager: " + m_pagerNumber + nl);
        sb.append("Phone: " + m_phoneNumber + nl);
        sb.append("VoiceMail: " + m_voiceMailNumber + nl);
        sb.append("AccountStatus: " + m_accountStatus + nl);
        sb.append("AccessPolicy: " + m_accessPolicy + nl);
        for (int i = 0; i < DAYS_PER_WEEK; i++)
        {
            // The windows are decoded before printing, so a day with no limit shows as "-1 .. -1,
            // -1 .. -1".
            sb.append("  " + i + ": " + startOf(m_accessTimes1[i]) + " .. " + endOf(m_accessTimes1[i])
                + ", " + startOf(m_accessTimes2[i]) + " .. " + endOf(m_accessTimes2[i]) + nl);
        }
        sb.append("AccessPolicyTimeZoneShift: " + m_policyTimeZoneShift + nl);
        sb.append("GroupIDs:");
        for (int i = 0; i < m_groupIDs.length; i++)
            sb.append(" " + m_groupIDs[i]);
        sb.append(nl);
        sb.append("LogOnCount: " + m_logOnCount + nl);
        sb.append("Workstations:");
        for (int i = 0; i < m_workstations.length; i++)
            sb.append(" " + m_workstations[i]);
        sb.append(nl);
        sb.append("HasFixedLicense: " + m_hasFixedLicense + nl);
        sb.append("ValidateThroughDirectoryService: " + m_validateThroughDirectoryService + nl);
        sb.append("DistinguishedName: " + m_distinguishedName + nl);
        return sb.toString();
    }
}
