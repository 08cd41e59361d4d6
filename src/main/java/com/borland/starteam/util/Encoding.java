package com.borland.starteam.util;

import com.caltalix.starteam.StarTeamClientOptions;
import com.caltalix.util.Assert;
import com.caltalix.util.QuickSort;
import com.caltalix.util.SortCompare;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Encoding represents a single character encoding as practiced on a client
 * machine.  An Encoding object can provide both IANA registered information
 * as well as Java platform information.  However, not all IANA encodings are
 * supported by Java and not all Java platforms support the same set of
 * encodings.
 * <p>
 * For convenience, IANA-registered Encoding objects are available as static
 * constants, e.g. Encoding.US_ASCII, Encoding.ISO_8859_1, etc..
 * <p>
 * Many encodings are assigned codepage numbers, e.g. "windows-1252" is also
 * known as "cp1252".
 */
public class Encoding
{
    //---------------------------------------------------------------------
    // constants
    //---------------------------------------------------------------------

    /**
     * The name of a property that identifies an Encoding object that
     * represents a default encoding for StarTeam to use in determining
     * the character set of a local file.  This property can even be
     * used to override the existing configuration options of StarTeam.
     * <p>
     * StarTeam-specific options can be seen and changed through the
     * "StarTeamClientOptions" class, but if a default encoding cannot
     * be found, software can fallback on the platform default encoding.
     */
    public static final String STARTEAM_PROPERTY = "starteam.file.encoding";
    
    /**
     * This identifier means that the IANA identifier of an encoding is unknown.
     */
    public static final int ID_UNKNOWN = -1;

    /**
     * A bogus codepage number representing an unknown result from the
     * getCodePage() method.
     */
    public static final int CODEPAGE_UNKNOWN = -1;

    //---------------------------------------------------------------------
    // various commonly used system encodings
    //---------------------------------------------------------------------

    /**
     * The base US-ASCII encoding (IANA=3).  This is a 7-bit encoding for
     * which data loss may occur when upper ASCII characters are found.
     */
    public static final Encoding US_ASCII;

    /**
     * The base 8-bit extended ASCII encoding (IANA=4).  Every byte value
     * maps to a character in this encoding.
     */
    public static final Encoding ISO_8859_1;

    /**
     * The UTF-8 encoding (IANA=106).
     */
    public static final Encoding UTF_8;

    /**
     * The big-endian (BE) version of UTF-16 (IANA=1013).
     */
    public static final Encoding UTF_16BE;

    /**
     * The little-endian (LE) version of UTF-16 (IANA=1014).
     */
    public static final Encoding UTF_16LE;

    /**
     * The base 16-bit UTF Unicode encoding (IANA=1015), whose byte order
     * may be marked by a byte order mark (BOM).
     */
    public static final Encoding UTF_16;
    
    //---------------------------------------------------------------------
    // private static fields pertaining to all encoding objects
    //---------------------------------------------------------------------

    private static Encoding[] m_all = null;
    /**
     * Sorted views built lazily by their getters and never rebuilt. They do not pick up Encodings
     * registered after they were first built.
     */
    private static Encoding[] m_supported = null;
    private static Encoding[] m_readable = null;
    private static Encoding[] m_writable = null;

    //---------------------------------------------------------------------
    // private static fields pertaining to caching
    //---------------------------------------------------------------------

    private static Vector      m_allEncodings  = new Vector();
    /**
     * These tables are created by field initializers above the static block at the end of the
     * class. Java runs static initializers in textual order, so the tables exist before the first
     * add() call uses them. Any new static field that add(), register() or forName() touch must
     * also be declared above that block.
     */
    private static Hashtable   m_byName = new Hashtable();
    private static Hashtable   m_byID = new Hashtable();
    private static Hashtable   m_byCP = new Hashtable();

    //---------------------------------------------------------------------
    // private static fields pertaining to initialization
    //---------------------------------------------------------------------

    private static final String      PLATFORM_PROPERTY = "file.encoding";
    /**
     * Shared zero-length array, used as the default for m_allNames and as the aliases argument for
     * IANA rows without aliases. It is never written to, because addName() always builds a new
     * array.
     */
    private static final String[]     NO_ALIASES = new String[0];
    /**
     * Shared empty streams that serve only as constructor targets for the platform probes.
     */
    private static final InputStream EMPTY_INPUT = new ByteArrayInputStream(new byte[0]);
    private static final OutputStream EMPTY_OUTPUT = new ByteArrayOutputStream();

    //---------------------------------------------------------------------
    // private class fields pertaining to a specific Encoding
    //---------------------------------------------------------------------

    // (aliases)
    private String     m_name = null;
    private String     m_registeredName = null;
    private int        m_registeredID = ID_UNKNOWN;
    private String     m_mime = null;
    private String[]   m_allNames = NO_ALIASES;

    // (platform support)
    private boolean    m_bPlatformSupportInitialized = false;
    /**
     * Filled by initPlatformSupport() on the first query. Null means no name of this Encoding
     * passed that side's probe.
     */
    private String     m_nameForReading = null;
    private String     m_nameForWriting = null;

    // (codepage number)
    private int        m_codepage = CODEPAGE_UNKNOWN;

    //---------------------------------------------------------------------
    // static accessor methods
    //---------------------------------------------------------------------

    /**
     * This method can be used to obtain the default StarTeam encoding 
     * object, which obeys the following ordered rules for being returned:
     * <li>1) if a value associated with the "starteam.file.encoding"
     * property can be interpreted as a valid Encoding, then that Encoding 
     * object is returned (when the property is not set at class
     * initialization, it is taken from the default StarTeamClientOptions);
     * otherwise
     * <li>2) the Encoding returned by getDefaultPlatformEncoding() is 
     * returned.
     */
    public static Encoding getDefaultStarTeamEncoding()
    {
        Encoding encoding = null;

        String name = System.getProperty(STARTEAM_PROPERTY);
        // The property is read on every call, so setDefaultStarTeamEncoding() or a direct change
        // to the System property takes effect at once. A value present at class initialization was
        // registered by ensure(); a value set later resolves only if forName() recognizes it.
        // Otherwise the platform default is used.
        if (name != null)
        {
            encoding = forName(name);
        }

        if (encoding == null)
        {
            encoding = getDefaultPlatformEncoding();
        }

        if (encoding == null)
        {
            Assert.internalError("getDefaultStarTeamEncoding()");
        }

        return encoding;
    }

    /**
     * This method can be used to change the default StarTeam encoding 
     * object by modifying the "starteam.file.encoding" system property.
     */
    public static void setDefaultStarTeamEncoding(Encoding encoding)
    {
        if (encoding != null)
        {
            // getName() is always one of this Encoding's registered names, so forName() maps the
            // stored value back to this same object.
            System.getProperties().put(STARTEAM_PROPERTY, encoding.getName());
        }
        else
        {
            // With the property removed, getDefaultStarTeamEncoding() falls back to the platform
            // default.
            System.getProperties().remove(STARTEAM_PROPERTY);
        }
    }

    /**
     * This method can be used to obtain the current default platform 
     * encoding object based on the JVM system property "file.encoding".
     * If this property is invalid, then Encoding.US_ASCII is returned by 
     * default.
     */
    public static Encoding getDefaultPlatformEncoding()
    {
        Encoding encoding = null;

        // 1. Look-up the platform default based on system properties
        String name = System.getProperty(PLATFORM_PROPERTY);
        // The value of "file.encoding" at class initialization was registered by ensure(). The
        // US_ASCII fallback therefore applies only when the property is missing or was later
        // changed to an unknown name.
        if (name != null)
        {
            encoding = forName(name);
        }

        // 2. Fallback on US_ASCII for case when property is bogus
        if (encoding == null)
        {
            encoding = US_ASCII;
        }

        // 3. Shouldn't occur, because US_ASCII should be constant
        if (encoding == null)
        {
            Assert.internalError("getDefaultPlatformEncoding()");
        }
        
        return encoding;
    }

    /**
     * Looks up an Encoding object based on its name, an alias or a Java
     * platform name, or null if the name is not recognized by this class
     * library.  The name is first matched exactly, then in canonical form.
     */
    public static Encoding forName(String name)
    {
        // getCanonicalForm() dereferences the name, so null has to be caught here.
        if (name == null)
        {
            Assert.nullArgument("String", "name");
        }

        // Case 1. Search using the name verbatim
        Encoding encoding = (Encoding) m_byName.get(name);
        // The verbatim lookup hits names exactly as registered. The canonical fallback catches
        // variants such as "utf_8", which matches "UTF-8" as "utf-8".
        if (encoding == null)
        {
            // Case 2. Search using the canonical form of the name
            String canonical = Encoding.getCanonicalForm(name);
            encoding = (Encoding) m_byName.get(canonical);
        }
        return encoding;
    }

    /**
     * @return the Encoding object for an IANA-assigned integer id, or null
     * if the id is not known by this copy of the class library.
     */
    public static Encoding forID(int id)
    {
        Encoding encoding = null;

        // ID_UNKNOWN is never registered, because registerID() skips it, so it goes straight to
        // null.
        if (id != ID_UNKNOWN)
        {
            encoding = (Encoding) m_byID.get(new Integer(id));
        }
        return encoding;
    }
    
    /**
     * @return the Encoding object for a codepage number, or null if the
     * codepage is not known by this copy of the class library.
     */
    public static Encoding forCodePage(int cp)
    {
        Encoding encoding = null;

        // CODEPAGE_UNKNOWN is never registered, because registerCP() skips it, so it goes straight
        // to null.
        if (cp != CODEPAGE_UNKNOWN)
        {
            encoding = (Encoding) m_byCP.get(new Integer(cp));
        }
        return encoding;
    }

    /**
     * Returns a list of all of the Encoding objects that are known by this copy
     * of the class library.  This is a superset of the getSupportedEncodings(),
     * which would probably be the best set to list in a UI.
     */
    public static Encoding[] getAllKnownEncodings()
    {
        // Case 1. Look for basic set
        if (m_all == null)
        {
            // 1a. Dump vector into array
            Encoding[] all = new Encoding[m_allEncodings.size()];
            // Copies in registration order; the sort below gives case-insensitive order by
            // getName().
            Enumeration en = m_allEncodings.elements();
            for (int i=0; en.hasMoreElements();)
            {
                Encoding e = (Encoding) en.nextElement();
                all[i++] = e;
            }

            // 1b. Sort on case-insensitive name
            QuickSort.sortArray(all, new SortCompare()
            {
                // Every Encoding has a non-null name because every constructor sets m_name, so no
                // null check is needed.
                public int compare(Object first, Object second)
                {
                    String e1 = ((Encoding) first).getName().toLowerCase();
                    String e2 = ((Encoding) second).getName().toLowerCase();
                    return e1.compareTo(e2);
                }
            });

            m_all = all;
        }
        return m_all;
    }

    /**
     * Returns a list of all of the Encoding objects that are supported by this
     * copy of the class library.  An Encoding object is supported if it supports
     * both reading and writing.  This is defined as a subset of the 
     * getAllKnownEncodings() set.  It would probably be best to display this set
     * in a UI.
     */
    public static Encoding[] getSupportedEncodings()
    {
        // Case 1. Look for supported set
        if (m_supported == null)
        {
            // 1a. Count the total supported entries 
            int count = 0;
            // Two passes: the first counts, so the array is sized exactly, and the second fills
            // it. isSupported() triggers the platform probe for every registered Encoding the
            // first time this runs.
            Enumeration en = m_allEncodings.elements();
            while (en.hasMoreElements())
            {
                Encoding e = (Encoding) en.nextElement();
                if (e.isSupported())
                {
                    count++;
                }
            }

            // 1b. Dump vector into array
            Encoding[] arr = new Encoding[count];
            int i = 0;
            en = m_allEncodings.elements();
            while (en.hasMoreElements())
            {
                Encoding e = (Encoding) en.nextElement();
                if (e.isSupported())
                {
                    arr[i++] = e;
                }
            }
            
            // 1c. Sort on case-insensitive name
            QuickSort.sortArray(arr, new SortCompare()
            {
                public int compare(Object first, Object second)
                {
                    // getPlatformName() is non-null here because only supported Encodings were
                    // kept. It is the reading-side name.
                    String e1 = ((Encoding) first).getPlatformName().toLowerCase();
                    String e2 = ((Encoding) second).getPlatformName().toLowerCase();
                    return e1.compareTo(e2);
                }
            });

            m_supported = arr;
        }
        return m_supported;
    }

    /**
     * Returns a list of all of the Encoding objects that support reading.
     * This is defined as a subset of the getAllKnownEncodings() set.  The
     * elements in the list are sorted case-insensitively based on 
     * getPlatformNameForReading().
     */
    public static Encoding[] getReadableEncodings()
    {
        // Case 1. Look for readable set
        if (m_readable == null)
        {
            // 1a. Count the total readable entries 
            int count = 0;
            // Same count-then-fill pattern as getSupportedEncodings(), filtered on the reading
            // probe.
            Enumeration en = m_allEncodings.elements();
            while (en.hasMoreElements())
            {
                Encoding e = (Encoding) en.nextElement();
                if (e.isReadingSupported())
                {
                    count++;
                }
            }

            // 1b. Dump vector into array
            Encoding[] arr = new Encoding[count];
            int i = 0;
            en = m_allEncodings.elements();
            while (en.hasMoreElements())
            {
                Encoding e = (Encoding) en.nextElement();
                if (e.isReadingSupported())
                {
                    arr[i++] = e;
                }
            }
            
            // 1c. Sort on case-insensitive name
            QuickSort.sortArray(arr, new SortCompare()
            {
                public int compare(Object first, Object second)
                {
                    // Non-null for every element, since only Encodings that passed the reading
                    // probe were kept.
                    String e1 = ((Encoding) first).getPlatformNameForReading().toLowerCase();
                    String e2 = ((Encoding) second).getPlatformNameForReading().toLowerCase();
                    return e1.compareTo(e2);
                }
            });

            m_readable = arr;
        }
        return m_readable;
    }

    /**
     * Returns a list of all of the Encoding objects that support writing.
     * This is defined as a subset of the getAllKnownEncodings() set.  The
     * elements in the list are sorted case-insensitively based on 
     * getPlatformNameForWriting().  
     */
    public static Encoding[] getWritableEncodings()
    {
        // Case 1. Look for writable set
        if (m_writable == null)
        {
            // 1a. Count the total writable entries 
            int count = 0;
            // Same count-then-fill pattern, filtered on the writing probe.
            Enumeration en = m_allEncodings.elements();
            while (en.hasMoreElements())
            {
                Encoding e = (Encoding) en.nextElement();
                if (e.isWritingSupported())
                {
                    count++;
                }
            }

            // 1b. Dump vector into array
            Encoding[] arr = new Encoding[count];
            int i = 0;
            en = m_allEncodings.elements();
            while (en.hasMoreElements())
            {
                Encoding e = (Encoding) en.nextElement();
                if (e.isWritingSupported())
                {
                    arr[i++] = e;
                }
            }
            
            // 1c. Sort on case-insensitive name
            QuickSort.sortArray(arr, new SortCompare()
            {
                public int compare(Object first, Object second)
                {
                    // Non-null for every element, since only Encodings that passed the writing
                    // probe were kept.
                    String e1 = ((Encoding) first).getPlatformNameForWriting().toLowerCase();
                    String e2 = ((Encoding) second).getPlatformNameForWriting().toLowerCase();
                    return e1.compareTo(e2);
                }
            });

            m_writable = arr;
        }
        return m_writable;
    }

    //---------------------------------------------------------------------
    // instance accessor methods
    //---------------------------------------------------------------------

    /**
     * @return the friendly name that is closest to an IANA official name;
     * this is the MIME name when one is known.  See also getPlatformName().
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * @return the name within getAllNames() that is the most likely to
     * appear inside MIME header information as a charset name, or null.
     */
    public String getMimeName()
    {
        return m_mime;
    }

    /**
     * @return the registered IANA name, or null if the encoding was not
     * created from an IANA registration.
     */
    public String getRegisteredName()
    {
        return m_registeredName;
    }
    
    /**
     * @return all names registered, e.g. aliases, mime names, codepages, etc.
     */
    public String[] getAllNames()
    {
        return m_allNames;
    }

    /**
     * @return true if name is within getAllNames(), compared in canonical form.
     */
    public boolean isNamed(String name)
    {
        if (name == null)
        {
            Assert.nullArgument("String", "name");
        }

        // Compared in canonical form, so "cp037" and "Cp037" count as the same name. Each call
        // scans all names.
        String[] names = getAllNames();
        String match = getCanonicalForm(name);
        for (int i=0; i < names.length; i++)
        {
            String value = getCanonicalForm(names[i]);

            // 1. If the match is good, return immediately
            if (match.equals(value))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the positive integer ID for this encoding, or ID_UNKNOWN
     * if the ID is unknown to this release of the class library.
     */
    public int getRegisteredID()
    {
        return m_registeredID;
    }

    /**
     * @return the codepage number, or CODEPAGE_UNKNOWN if the code number is
     * unknown.  This number is parsed from the encoding names.
     */
    public int getCodePage()
    {
        return m_codepage;
    }

    /**
     * @return true if both reading and writing to this Encoding are supported.
     */
    public boolean isSupported()
    {
        return isReadingSupported() && isWritingSupported();
    }

    /**
     * @return the name that can be used to supply reading and writing operations
     * for this encoding, or null if isSupported is false.  The name is taken
     * from getPlatformNameForReading().
     */
    public String getPlatformName()
    {
        String name = null;

        // The name is taken from the reading side, and is null unless both directions are
        // supported.
        if (isSupported())
        {
            name = getPlatformNameForReading();
        }
        return name;
    }

    /**
     * @return true if reading from this Encoding is supported.
     */
    public boolean isReadingSupported()
    {
        return getPlatformNameForReading() != null;
    }

    /**
     * @return the name that can be used to supply byte-to-character decoding
     * for this encoding, or null if decoding is unsupported.
     */
    public String getPlatformNameForReading()
    {
        // Triggers the one-time probe of all names on first use.
        initPlatformSupport();
        return m_nameForReading;
    }

    /**
     * @return true if writing to this Encoding is supported.
     */
    public boolean isWritingSupported()
    {
        return getPlatformNameForWriting() != null;
    }

    /**
     * @return the name that can be used to supply character-to-byte encoding
     * for this encoding, or null if encoding is unsupported.
     */
    public String getPlatformNameForWriting()
    {
        initPlatformSupport();
        return m_nameForWriting;
    }

    //---------------------------------------------------------------------
    // statics methods that help initialize the class
    //---------------------------------------------------------------------

    private void initCodePage()
    {
        // All "cp" names of one Encoding must agree on a single number; the first number found is
        // kept. For IBM01140, "CCSID01140" is ignored and "CP01140" gives 1140. A second,
        // different number is reported with the first name. Names that yield no number leave the
        // result unchanged.
        int codePage = CODEPAGE_UNKNOWN;
        String[] names = getAllNames();
        for (int i=0; i < names.length; i++)
        {
            int cp = toCodePage(names[i]);
            if (cp != CODEPAGE_UNKNOWN)
            {
                if (codePage == CODEPAGE_UNKNOWN)
                {
                    codePage = cp;
                }
                else if (codePage != cp)
                {
                    Assert.internalError("initCodePage(), name=" + names[0]);
                }
            }
        }
        m_codepage = codePage;
    }

    /**
     * Accepts a case-insensitive "cp" prefix followed by text that Integer.parseInt accepts. For
     * example "cp367" gives 367 and "CP00924" gives 924, since leading zeros drop. "cp-is",
     * "Cp942C", "csPCp852", a bare "cp", null, or a name shorter than two characters all yield
     * CODEPAGE_UNKNOWN.
     */
    private static int toCodePage(String name)
    {
        int cp = CODEPAGE_UNKNOWN;

        String prefix = "cp";
        int len = prefix.length();

        if (name != null && name.length() >= len && prefix.equals((name.substring(0,len).toLowerCase())))
        {
            String value = name.substring(len);
            try 
            {
                cp = Integer.parseInt(value);
            }
            catch (NumberFormatException e)
            {
            }
        }
        return cp;
    }

    /**
     * Probes each name once, in m_allNames order: MIME name, registered name, aliases, then names
     * added later. The result is cached after the first call. The first name that both reads and
     * writes wins for both sides and stops the scan. Otherwise each side keeps the last name that
     * passed its own probe, and a side stays null when no name passed.
     */
    private void initPlatformSupport()
    {
        // 1. Exit if the platform name has already been chosen
        if (true == m_bPlatformSupportInitialized)
        {
            return;
        }

        // 2. Find the first name supported by the platform
        String[] names = getAllNames();
        for (int i=0; i < names.length; i++)
        {
            String name = names[i];

            boolean bReadingTest = Encoding.isReadingSupported(name);
            boolean bWritingTest = Encoding.isWritingSupported(name);

            if (bReadingTest && bWritingTest)
            {
                m_nameForReading = name;
                m_nameForWriting = name;
                break;
            }
            else if (bReadingTest)
            {
                m_nameForReading = name;
            }
            else if (bWritingTest)
            {
                m_nameForWriting = name;
            }
        }

        // 3. Mark as initialized to prevent re-checking
        m_bPlatformSupportInitialized = true;
    }

    /**
     * Building a reader over an empty in-memory stream is enough to learn whether the platform
     * decodes this name; nothing is read. An unknown name raises UnsupportedEncodingException. A
     * name that is not a legal charset name, such as "NF_Z_62-010_(1973)" with its parentheses,
     * raises a RuntimeException such as IllegalCharsetNameException instead. Both outcomes mean
     * unsupported.
     */
    private static boolean isReadingSupported(String name)
    {
        boolean isArgOK = false;
        try 
        {
            new InputStreamReader(EMPTY_INPUT, name);
            isArgOK = true;
        }
        catch (UnsupportedEncodingException e)
        {
        }
        catch (RuntimeException e)
        {
        }
        catch (Exception e)
        {
        }

        return isArgOK;
    }

    /**
     * Same probe for the character-to-byte side. The writer is discarded without being written to
     * or flushed, so the shared EMPTY_OUTPUT buffer stays empty.
     */
    private static boolean isWritingSupported(String name)
    {
        boolean isArgOK = false;
        try 
        {
            new OutputStreamWriter(EMPTY_OUTPUT, name);
            isArgOK = true;
        }
        catch (UnsupportedEncodingException e)
        {
        }
        catch (RuntimeException e)
        {
        }
        catch (Exception e)
        {
        }

        return isArgOK;
    }

    /**
     * Used for the IANA rows. These must run before any platform row that refers to them by ID,
     * codepage or name.
     */
    private static Encoding add(String registeredName, int id, String mimeName, String[] aliases)
    {
        Encoding match = new Encoding(registeredName, id, mimeName, aliases);
        register(match);
        return match;
    }
    
    /**
     * With a known ID, the pair must attach to the Encoding already registered under that ID. An
     * ID with no entry is reported and null is returned. ID_UNKNOWN falls through to codepage and
     * name matching.
     */
    private static Encoding add(int id, String newname, String oldname)
    {
        if (id != ID_UNKNOWN)
        {
            // 1. Try first by ID
            Encoding match = forID(id);
            if (match != null)
            {
                add(match, newname, oldname);
            }
            else
            {
                Assert.internalError("Encoding.add(" + id + "/*NOI18N*/, newname, oldname)");
            }
            return match;
        }
        return add(newname, oldname);
    }

    /**
     * Merges a name pair into an existing Encoding, or creates a new one. Matching is tried in
     * this order: codepage number, then newname, then oldname. Either name may be null, and a
     * matched Encoding gains whichever name it lacks.
     */
    private static Encoding add(String newname, String oldname)
    {
        Encoding match = null;

        // 1. Try codepage number first
        int cp = toCodePage(newname);
        if (cp == CODEPAGE_UNKNOWN)
        {
            cp = toCodePage(oldname);
        }
        if (cp != CODEPAGE_UNKNOWN)
        {
            match = forCodePage(cp);
            if (match != null)
            {
                add(match, newname, oldname);
                return match;
            }
        }

        // 2. Try newname second, because older name might be an alias
        if (newname != null)
        {
            match = forName(newname);
            if (match != null)
            {
                match.addName(oldname);
                return match;
            }
        }

        // 3. Try oldname third, because maybe oldname is newly registered
        if (oldname != null)
        {
            match = forName(oldname);
            if (match != null)
            {
                match.addName(newname);
                return match;
            }
        }

        // 4. If reached, then no match is found, so drop oldname if same
        if (newname != null && oldname != null && newname.equals(oldname))
        {
            // With equal names and no match, oldname is dropped, because the two-name constructor
            // reports equal names. For example add(ID_UNKNOWN, "JISAutoDetect", "JISAutoDetect")
            // ends here and becomes a one-name Encoding.
            oldname = null;
        }

        // 5. If reached, then a unique entry must be added
        if (newname != null && oldname != null)
        {
            match = new Encoding(newname, oldname);
        }
        else if (newname != null)
        {
            match = new Encoding(newname);
        }
        else if (oldname != null)
        {
            match = new Encoding(oldname);
        }
        else
        {
            Assert.internalError("add(null, null)");
        }

        // 6. Register and return
        register(match);
        return match;
    }
    
    /**
     * Both names are passed on unconditionally. addName() ignores null and any name already
     * present in canonical form, so add(2026, "Big5", "Big5") changes nothing.
     */
    private static void add(Encoding existing, String newname, String oldname)
    {
        existing.addName(newname);
        existing.addName(oldname);
    }
    
    /**
     * The single name is passed as oldname, so it goes through codepage matching, then the oldname
     * lookup, then becomes a one-name Encoding if still unmatched.
     */
    private static Encoding add(String name)
    {
        return add(null, name);
    }

    /**
     * Appends by copying into a new array one slot longer, never writing into m_allNames in place.
     * Arrays returned earlier by getAllNames() therefore keep their old contents.
     */
    private void addName(String name)
    {
        // A name already present in canonical form is skipped and never stored verbatim. forName()
        // still finds it through its canonical fallback.
        if (name != null && !isNamed(name))
        {
            // Add new name to 'all' list
            String[] newall = new String[m_allNames.length+1];
            for (int i=0; i < m_allNames.length; i++)
            {
                newall[i] = m_allNames[i];
            }
            newall[newall.length-1] = name;
            m_allNames = newall;

            // Register new name string and possibly the codepage
            registerName(name, this);
            // The codepage is recomputed from all names, including the new one. It is registered
            // only on the change from unknown to known, because registerCP() reports a second
            // registration of the same number. If the new name implies a number different from an
            // existing one, initCodePage() reports it.
            int oldcp = this.getCodePage();
            initCodePage();
            if (oldcp == CODEPAGE_UNKNOWN)
            {
                int cp = this.getCodePage();
                if (cp != CODEPAGE_UNKNOWN)
                {
                    // Register the codepage only when it first becomes known
                    registerCP(cp, this);
                }
            }
        }
    }

    /**
     * Keeps registration order in m_allEncodings, then registers names, ID and codepage.
     * registerID() and registerCP() report a number already taken.
     */
    private static void register(Encoding e)
    {
        // Record in-vm instance
        m_allEncodings.addElement(e);

        // Register all names
        String[] names = e.getAllNames();
        for (int i=0; i < names.length; i++)
        {
            registerName(names[i], e);
        }

        // Register the ID
        registerID(e.getRegisteredID(), e);

        // Register the codepage
        registerCP(e.getCodePage(), e);
    }

    /**
     * Every name is stored twice, verbatim and in canonical form. forName() matches in both forms,
     * so a name whose canonical form already belongs to a different Encoding is reported through
     * Assert.internalError. Registering a name again for the same Encoding is allowed and just
     * overwrites the entry.
     */
    private static void registerName(String name, Encoding e)
    {
        Encoding test = Encoding.forName(name);
        if (test != null && test != e)
        {
            Assert.internalError("Encoding.registerName(), name=\"" + name + "\"");
        }
        m_byName.put(name, e);
        m_byName.put(getCanonicalForm(name), e);
    }

    /**
     * Canonical form lower-cases and trims the name, then replaces each '_', ':', '.' and ' ' with
     * '-'. For example "ISO_8859-1:1987" becomes "iso-8859-1-1987" and "ISO8859_1" becomes
     * "iso8859-1". Names that differ only in case or in these separators therefore count as one
     * name for forName(), isNamed() and the collision check in registerName().
     */
    private static String getCanonicalForm(String name)
    {
        String ret = name.toLowerCase().trim();
        char [] modified = { '_', ':', '.', ' ' };
        for (int i=0; i < modified.length; i++)
        {
            char target = modified[i];
            ret = ret.replace(target, '-');
        }
        return ret;
    }

    /**
     * Each IANA ID maps to exactly one Encoding; a second registration of the same ID is reported.
     */
    private static void registerID(int id, Encoding e)
    {
        if (id != ID_UNKNOWN)
        {
            Integer ki = new Integer(id);
            if (m_byID.get(ki) != null)
            {
                Assert.internalError("Encoding.registerID(), id=" + id + "");
            }
            m_byID.put(ki, e);
        }
    }

    /**
     * Each codepage number maps to exactly one Encoding; a second registration is reported.
     */
    private static void registerCP(int cp, Encoding e)
    {
        if (cp != CODEPAGE_UNKNOWN)
        {
            Integer ki = new Integer(cp);
            if (m_byCP.get(ki) != null)
            {
                Assert.internalError("Encoding.registerCP(), cp=" + cp + "");
            }
            m_byCP.put(ki, e);
        }
    }

    /**
     * Copies the client options' default file encoding into the property only when the property is
     * unset, so a value set earlier, e.g. on the command line, wins. Any exception from reading
     * the options is swallowed, so class initialization still completes with the property left
     * unset.
     */
    private static void initStarTeamEncoding() 
    {
        // 1. Carefully attempt to set user's encoding preference
        try
        {
            // 1a. Do not attempt to set default value during initialization
            // if the user has already set a file encoding
            if (System.getProperty(STARTEAM_PROPERTY) == null)
            {
                // 1b. Read the default client options
                StarTeamClientOptions options = StarTeamClientOptions.getDefault();

                // 1c. Reload the options if needed
                options.reloadIfNeeded();

                // 1d. Set user preference for StarTeam's file encoding, which
                // may or may not be the same as the user's platform encoding.
                String name = options.getFileDefaultEncoding();
                // A null option leaves the property unset, and later calls fall back to the
                // platform default.
                if (name != null)
                {
                    System.getProperties().put(STARTEAM_PROPERTY, name);
                }
            }
        }
        catch (IOException e)
        {
            // The client options could not be read.
        }
        catch (RuntimeException e)
        {
            // Initialization failed for some other reason.
        }
        catch (Exception e)
        {
            // This shouldn't be possible
        }
    }

    /**
     * Makes the property's current value a known name. It joins an existing Encoding when matched
     * by name or codepage; otherwise it becomes a new one-name Encoding. For example "Cp1252"
     * joins windows-1252. An unset property leaves the registry unchanged.
     */
    private static void ensure(String property)
    {
        String name = System.getProperty(property);
        if (name != null)
        {
            add(name);
        }
    }

    //---------------------------------------------------------------------
    // constructor(s)
    //---------------------------------------------------------------------

    /**
     * Constructs a recognized Encoding object for a name registered with
     * IANA, plus its IANA ID number, or ID_UNKNOWN if the ID is unknown.
     */
    private Encoding(String registeredName, int id, String mime, String[] aliases)
    {
        // Checks
        if (registeredName == null)
        {
            Assert.nullArgument("String", "name");
        }
        // Only ID_UNKNOWN or IDs of 3 and above are accepted; lower values are reported.
        if (id < 3 && id != ID_UNKNOWN)
        {
            Assert.internalError("Encoding(), id=" + id);
        }
        if (aliases == null)
        {
            Assert.nullArgument("String[]", "aliases");
        }
        // A MIME name must equal the registered name or appear verbatim among the aliases, so it
        // is always one of getAllNames().
        if (mime != null && !mime.equals(registeredName))
        {
            boolean found = false;
            for (int i=0; i < aliases.length; i++)
            {
                if (mime.equals(aliases[i]))
                {
                    found = true;
                    break;
                }
            }
            if (!found)
            {
                Assert.internalError("Encoding(), mimeName=\"" + mime + "\"");
            }
        }

        // IANA defaults and registered settings
        m_name = registeredName;
        m_registeredName = registeredName;
        m_registeredID = id;
        m_mime = mime;

        // All names, MIME name first
        m_allNames = new String[1 + aliases.length];
        // Worked example for US_ASCII: 10 aliases give 11 slots. They are filled with "US-ASCII"
        // (MIME), then "ANSI_X3.4-1968" (registered), then the 9 aliases other than "US-ASCII".
        // For KOI8-R the MIME and registered names are equal, so that name appears once, followed
        // by "csKOI8R".
        int i = 0;
        if (m_mime != null)
        {
            m_allNames[i++] = m_mime;
            // getName() therefore returns the MIME name when one exists, e.g. "US-ASCII" rather
            // than "ANSI_X3.4-1968".
            m_name = m_mime;
        }
        if (m_mime == null || !m_registeredName.equals(m_mime))
        {
            m_allNames[i++] = m_registeredName;
        }
        for (int j = 0; j < aliases.length; j++)
        {
            if (m_mime == null || !aliases[j].equals(m_mime)) 
            {
                m_allNames[i++] = aliases[j];
            }
        }
        
        // Codepage number
        initCodePage();
    }

    private Encoding(String newname, String oldname)
    {
        // Checks
        if (newname == null)
        {
            Assert.nullArgument("String", "newname");
        }
        if (oldname == null)
        {
            Assert.nullArgument("String", "oldname");
        }
        // add() drops oldname when it equals newname before calling here, so equal names at this
        // point are reported as an internal error.
        if (newname.equals(oldname))
        {
            Assert.internalError("Encoding(), newname=" + newname + ", oldname=" + oldname);
        }

        // Initialization
        m_name = newname;
        m_allNames = new String[2];
        m_allNames[0] = newname;
        m_allNames[1] = oldname;
        
        // Codepage number
        initCodePage();
    }

    /**
     * A one-name Encoding has no registered name, IANA ID or MIME name. Its codepage still comes
     * from the name, e.g. "Cp942" gives 942.
     */
    private Encoding(String name)
    {
        // Checks
        if (name == null)
        {
            Assert.nullArgument("String", "name");
        }

        // Initialization
        m_name = name;
        m_allNames = new String[1];
        m_allNames[0] = name;
        
        // Codepage number
        initCodePage();
    }

    //---------------------------------------------------------------------
    // Initialization of a JavaVM with a full set of StarTeam/Java Encodings
    //---------------------------------------------------------------------

    static
    {
        // Group 1: ASCII and ISO 646 variants
        US_ASCII    = add("ANSI_X3.4-1968", 3, "US-ASCII", new String[] { "iso-ir-6", "ANSI_X3.4-1986", "ISO_646.irv:1991", "ASCII", "ISO646-US", "US-ASCII", "us", "IBM367", "cp367", "csASCII" });
        add("ISO-10646-UTF-1", 27, null, new String[] { "csISO10646UTF1" });
        add("ISO_646.basic:1983", 28, null, new String[] { "ref", "csISO646basic1983" });
        add("INVARIANT", 29, null, new String[] { "csINVARIANT" });
        add("ISO_646.irv:1983", 30, null, new String[] { "iso-ir-2", "irv", "csISO2IntlRefVersion" });
        add("BS_4730", 20, null, new String[] { "iso-ir-4", "ISO646-GB", "gb", "uk", "csISO4UnitedKingdom" });
        add("NATS-SEFI", 31, null, new String[] { "iso-ir-8-1", "csNATSSEFI" });
        add("NATS-SEFI-ADD", 32, null, new String[] { "iso-ir-8-2", "csNATSSEFIADD" });
        add("NATS-DANO", 33, null, new String[] { "iso-ir-9-1", "csNATSDANO" });
        add("NATS-DANO-ADD", 34, null, new String[] { "iso-ir-9-2", "csNATSDANOADD" });
        add("SEN_850200_B", 35, null, new String[] { "iso-ir-10", "FI", "ISO646-FI", "ISO646-SE", "se", "csISO10Swedish" });
        add("SEN_850200_C", 21, null, new String[] { "iso-ir-11", "ISO646-SE2", "se2", "csISO11SwedishForNames" });
        add("KS_C_5601-1987", 36, null, new String[] { "iso-ir-149", "KS_C_5601-1989", "KSC_5601", "korean", "csKSC56011987" });
        add("ISO-2022-KR", 37, "ISO-2022-KR", new String[] { "csISO2022KR" });
        add("EUC-KR", 38, "EUC-KR", new String[] { "csEUCKR" });
        add("ISO-2022-JP", 39, "ISO-2022-JP", new String[] { "csISO2022JP" });
        add("ISO-2022-JP-2", 40, "ISO-2022-JP-2", new String[] { "csISO2022JP2" });
        add("ISO-2022-CN", 104, null, NO_ALIASES);
        add("ISO-2022-CN-EXT", 105, null, NO_ALIASES);
        add("JIS_C6220-1969-jp", 41, null, new String[] { "JIS_C6220-1969", "iso-ir-13", "katakana", "x0201-7", "csISO13JISC6220jp" });
        add("JIS_C6220-1969-ro", 42, null, new String[] { "iso-ir-14", "jp", "ISO646-JP", "csISO14JISC6220ro" });
        add("IT", 22, null, new String[] { "iso-ir-15", "ISO646-IT", "csISO15Italian" });
        add("PT", 43, null, new String[] { "iso-ir-16", "ISO646-PT", "csISO16Portuguese" });
        add("ES", 23, null, new String[] { "iso-ir-17", "ISO646-ES", "csISO17Spanish" });
        add("greek7-old", 44, null, new String[] { "iso-ir-18", "csISO18Greek7Old" });
        add("latin-greek", 45, null, new String[] { "iso-ir-19", "csISO19LatinGreek" });
        add("DIN_66003", 24, null, new String[] { "iso-ir-21", "de", "ISO646-DE", "csISO21German" });
        add("NF_Z_62-010_(1973)", 46, null, new String[] { "iso-ir-25", "ISO646-FR1", "csISO25French" });
        add("Latin-greek-1", 47, null, new String[] { "iso-ir-27", "csISO27LatinGreek1" });
        add("ISO_5427", 48, null, new String[] { "iso-ir-37", "csISO5427Cyrillic" });
        add("JIS_C6226-1978", 49, null, new String[] { "iso-ir-42", "csISO42JISC62261978" });
        add("BS_viewdata", 50, null, new String[] { "iso-ir-47", "csISO47BSViewdata" });
        add("INIS", 51, null, new String[] { "iso-ir-49", "csISO49INIS" });
        add("INIS-8", 52, null, new String[] { "iso-ir-50", "csISO50INIS8" });
        add("INIS-cyrillic", 53, null, new String[] { "iso-ir-51", "csISO51INISCyrillic" });
        add("ISO_5427:1981", 54, null, new String[] { "iso-ir-54", "ISO5427Cyrillic1981" });
        add("ISO_5428:1980", 55, null, new String[] { "iso-ir-55", "csISO5428Greek" });
        add("GB_1988-80", 56, null, new String[] { "iso-ir-57", "cn", "ISO646-CN", "csISO57GB1988" });
        add("GB_2312-80", 57, null, new String[] { "iso-ir-58", "chinese", "csISO58GB231280" });
        add("NS_4551-1", 25, null, new String[] { "iso-ir-60", "ISO646-NO", "no", "csISO60DanishNorwegian", "csISO60Norwegian1" });
        add("NS_4551-2", 58, null, new String[] { "ISO646-NO2", "iso-ir-61", "no2", "csISO61Norwegian2" });
        add("NF_Z_62-010", 26, null, new String[] { "iso-ir-69", "ISO646-FR", "fr", "csISO69French" });
        add("videotex-suppl", 59, null, new String[] { "iso-ir-70", "csISO70VideotexSupp1" });
        add("PT2", 60, null, new String[] { "iso-ir-84", "ISO646-PT2", "csISO84Portuguese2" });
        add("ES2", 61, null, new String[] { "iso-ir-85", "ISO646-ES2", "csISO85Spanish2" });
        add("MSZ_7795.3", 62, null, new String[] { "iso-ir-86", "ISO646-HU", "hu", "csISO86Hungarian" });
        add("JIS_C6226-1983", 63, null, new String[] { "iso-ir-87", "x0208", "JIS_X0208-1983", "csISO87JISX0208" });
        add("greek7", 64, null, new String[] { "iso-ir-88", "csISO88Greek7" });
        add("ASMO_449", 65, null, new String[] { "ISO_9036", "arabic7", "iso-ir-89", "csISO89ASMO449" });
        add("iso-ir-90", 66, null, new String[] { "csISO90" });
        add("JIS_C6229-1984-a", 67, null, new String[] { "iso-ir-91", "jp-ocr-a", "csISO91JISC62291984a" });
        add("JIS_C6229-1984-b", 68, null, new String[] { "iso-ir-92", "ISO646-JP-OCR-B", "jp-ocr-b", "csISO92JISC62991984b" });
        add("JIS_C6229-1984-b-add", 69, null, new String[] { "iso-ir-93", "jp-ocr-b-add", "csISO93JIS62291984badd" });
        add("JIS_C6229-1984-hand", 70, null, new String[] { "iso-ir-94", "jp-ocr-hand", "csISO94JIS62291984hand" });
        add("JIS_C6229-1984-hand-add", 71, null, new String[] { "iso-ir-95", "jp-ocr-hand-add", "csISO95JIS62291984handadd" });
        add("JIS_C6229-1984-kana", 72, null, new String[] { "iso-ir-96", "csISO96JISC62291984kana" });
        add("ISO_2033-1983", 73, null, new String[] { "iso-ir-98", "e13b", "csISO2033" });
        add("ANSI_X3.110-1983", 74, null, new String[] { "iso-ir-99", "CSA_T500-1983", "NAPLPS", "csISO99NAPLPS" });

        // Group 2: Latin
        ISO_8859_1  = add("ISO_8859-1:1987", 4, "ISO-8859-1", new String[] { "iso-ir-100", "ISO_8859-1", "ISO-8859-1", "latin1", "l1", "IBM819", "CP819", "csISOLatin1" });
        add("ISO_8859-2:1987", 5, "ISO-8859-2", new String[] { "iso-ir-101", "ISO_8859-2", "ISO-8859-2", "latin2", "l2", "csISOLatin2" });
        add("T.61-7bit", 75, null, new String[] { "iso-ir-102", "csISO102T617bit" });
        add("T.61-8bit", 76, null, new String[] { "T.61", "iso-ir-103", "csISO103T618bit" });
        add("ISO_8859-3:1988", 6, "ISO-8859-3", new String[] { "iso-ir-109", "ISO_8859-3", "ISO-8859-3", "latin3", "l3", "csISOLatin3" });
        add("ISO_8859-4:1988", 7, "ISO-8859-4", new String[] { "iso-ir-110", "ISO_8859-4", "ISO-8859-4", "latin4", "l4", "csISOLatin4" });
        add("ECMA-cyrillic", 77, null, new String[] { "iso-ir-111", "KOI8-E", "csISO111ECMACyrillic" });
        add("CSA_Z243.4-1985-1", 78, null, new String[] { "iso-ir-121", "ISO646-CA", "csa7-1", "ca", "csISO121Canadian1" });
        add("CSA_Z243.4-1985-2", 79, null, new String[] { "iso-ir-122", "ISO646-CA2", "csa7-2", "csISO122Canadian2" });
        add("CSA_Z243.4-1985-gr", 80, null, new String[] { "iso-ir-123", "csISO123CSAZ24341985gr" });
        add("ISO_8859-6:1987", 9, "ISO-8859-6", new String[] { "iso-ir-127", "ISO_8859-6", "ISO-8859-6", "ECMA-114", "ASMO-708", "arabic", "csISOLatinArabic" });
        add("ISO_8859-6-E", 81, "ISO-8859-6-E", new String[] { "csISO88596E", "ISO-8859-6-E" });
        add("ISO_8859-6-I", 82, "ISO-8859-6-I", new String[] { "csISO88596I", "ISO-8859-6-I" });
        add("ISO_8859-7:1987", 10, "ISO-8859-7", new String[] { "iso-ir-126", "ISO_8859-7", "ISO-8859-7", "ELOT_928", "ECMA-118", "greek", "greek8", "csISOLatinGreek" });
        add("T.101-G2", 83, null, new String[] { "iso-ir-128", "csISO128T101G2" });
        add("ISO_8859-8:1988", 11, "ISO-8859-8", new String[] { "iso-ir-138", "ISO_8859-8", "ISO-8859-8", "hebrew", "csISOLatinHebrew" });
        add("ISO_8859-8-E", 84, "ISO-8859-8-E", new String[] { "csISO88598E", "ISO-8859-8-E" });
        add("ISO_8859-8-I", 85, "ISO-8859-8-I", new String[] { "csISO88598I", "ISO-8859-8-I" });
        add("CSN_369103", 86, null, new String[] { "iso-ir-139", "csISO139CSN369103" });
        add("JUS_I.B1.002", 87, null, new String[] { "iso-ir-141", "ISO646-YU", "js", "yu", "csISO141JUSIB1002" });
        add("ISO_6937-2-add", 14, null, new String[] { "iso-ir-142", "csISOTextComm" });
        add("IEC_P27-1", 88, null, new String[] { "iso-ir-143", "csISO143IECP271" });
        add("ISO_8859-5:1988", 8, "ISO-8859-5", new String[] { "iso-ir-144", "ISO_8859-5", "ISO-8859-5", "cyrillic", "csISOLatinCyrillic" });
        add("JUS_I.B1.003-serb", 89, null, new String[] { "iso-ir-146", "serbian", "csISO146Serbian" });
        add("JUS_I.B1.003-mac", 90, null, new String[] { "macedonian", "iso-ir-147", "csISO147Macedonian" });
        add("ISO_8859-9:1989", 12, "ISO-8859-9", new String[] { "iso-ir-148", "ISO_8859-9", "ISO-8859-9", "latin5", "l5", "csISOLatin5" });
        add("greek-ccitt", 91, null, new String[] { "iso-ir-150", "csISO150", "csISO150GreekCCITT" });
        add("NC_NC00-10:81", 92, null, new String[] { "cuba", "iso-ir-151", "ISO646-CU", "csISO151Cuba" });
        add("ISO_6937-2-25", 93, null, new String[] { "iso-ir-152", "csISO6937Add" });
        add("GOST_19768-74", 94, null, new String[] { "ST_SEV_358-88", "iso-ir-153", "csISO153GOST1976874" });
        add("ISO_8859-supp", 95, null, new String[] { "iso-ir-154", "latin1-2-5", "csISO8859Supp" });
        add("ISO_10367-box", 96, null, new String[] { "iso-ir-155", "csISO10367Box" });
        add("ISO-8859-10", 13, "ISO-8859-10", new String[] { "iso-ir-157", "l6", "ISO_8859-10:1992", "csISOLatin6", "latin6" });
        add("latin-lap", 97, null, new String[] { "lap", "iso-ir-158", "csISO158Lap" });
        add("JIS_X0212-1990", 98, null, new String[] { "x0212", "iso-ir-159", "csISO159JISX02121990" });
        add("DS_2089", 99, null, new String[] { "DS2089", "ISO646-DK", "dk", "csISO646Danish" });
        add("us-dk", 100, null, new String[] { "csUSDK" });
        add("dk-us", 101, null, new String[] { "csDKUS" });
        add("JIS_X0201", 15, null, new String[] { "X0201", "csHalfWidthKatakana" });
        add("KSC5636", 102, null, new String[] { "ISO646-KR", "csKSC5636" });

        // Group 3: Unicode, vendor and EBCDIC encodings
        add("ISO-10646-UCS-2", 1000, null, new String[] { "csUnicode" });
        add("ISO-10646-UCS-4", 1001, null, new String[] { "csUCS4" });
        add("DEC-MCS", 2008, null, new String[] { "dec", "csDECMCS" });
        add("hp-roman8", 2004, null, new String[] { "roman8", "r8", "csHPRoman8" });
        add("macintosh", 2027, null, new String[] { "mac", "csMacintosh" });
        add("IBM037", 2028, null, new String[] { "cp037", "ebcdic-cp-us", "ebcdic-cp-ca", "ebcdic-cp-wt", "ebcdic-cp-nl", "csIBM037" });
        add("IBM038", 2029, null, new String[] { "EBCDIC-INT", "cp038", "csIBM038" });
        add("IBM273", 2030, null, new String[] { "CP273", "csIBM273" });
        add("IBM274", 2031, null, new String[] { "EBCDIC-BE", "CP274", "csIBM274" });
        add("IBM275", 2032, null, new String[] { "EBCDIC-BR", "cp275", "csIBM275" });
        add("IBM277", 2033, null, new String[] { "EBCDIC-CP-DK", "EBCDIC-CP-NO", "csIBM277" });
        add("IBM278", 2034, null, new String[] { "CP278", "ebcdic-cp-fi", "ebcdic-cp-se", "csIBM278" });
        add("IBM280", 2035, null, new String[] { "CP280", "ebcdic-cp-it", "csIBM280" });
        add("IBM281", 2036, null, new String[] { "EBCDIC-JP-E", "cp281", "csIBM281" });
        add("IBM284", 2037, null, new String[] { "CP284", "ebcdic-cp-es", "csIBM284" });
        add("IBM285", 2038, null, new String[] { "CP285", "ebcdic-cp-gb", "csIBM285" });
        add("IBM290", 2039, null, new String[] { "cp290", "EBCDIC-JP-kana", "csIBM290" });
        add("IBM297", 2040, null, new String[] { "cp297", "ebcdic-cp-fr", "csIBM297" });
        add("IBM420", 2041, null, new String[] { "cp420", "ebcdic-cp-ar1", "csIBM420" });
        add("IBM423", 2042, null, new String[] { "cp423", "ebcdic-cp-gr", "csIBM423" });
        add("IBM424", 2043, null, new String[] { "cp424", "ebcdic-cp-he", "csIBM424" });
        add("IBM437", 2011, null, new String[] { "cp437", "437", "csPC8CodePage437" });
        add("IBM500", 2044, null, new String[] { "CP500", "ebcdic-cp-be", "ebcdic-cp-ch", "csIBM500" });
        add("IBM775", 2087, null, new String[] { "cp775", "csPC775Baltic" });
        add("IBM850", 2009, null, new String[] { "cp850", "850", "csPC850Multilingual" });
        add("IBM851", 2045, null, new String[] { "cp851", "851", "csIBM851" });
        add("IBM852", 2010, null, new String[] { "cp852", "852", "csPCp852" });
        add("IBM855", 2046, null, new String[] { "cp855", "855", "csIBM855" });
        add("IBM857", 2047, null, new String[] { "cp857", "857", "csIBM857" });
        add("IBM860", 2048, null, new String[] { "cp860", "860", "csIBM860" });
        add("IBM861", 2049, null, new String[] { "cp861", "861", "cp-is", "csIBM861" });
        add("IBM862", 2013, null, new String[] { "cp862", "862", "csPC862LatinHebrew" });
        add("IBM863", 2050, null, new String[] { "cp863", "863", "csIBM863" });
        add("IBM864", 2051, null, new String[] { "cp864", "csIBM864" });
        add("IBM865", 2052, null, new String[] { "cp865", "865", "csIBM865" });
        add("IBM866", 2086, null, new String[] { "cp866", "866", "csIBM866" });
        add("IBM868", 2053, null, new String[] { "CP868", "cp-ar", "csIBM868" });
        add("IBM869", 2054, null, new String[] { "cp869", "869", "cp-gr", "csIBM869" });
        add("IBM870", 2055, null, new String[] { "CP870", "ebcdic-cp-roece", "ebcdic-cp-yu", "csIBM870" });
        add("IBM871", 2056, null, new String[] { "CP871", "ebcdic-cp-is", "csIBM871" });
        add("IBM880", 2057, null, new String[] { "cp880", "EBCDIC-Cyrillic", "csIBM880" });
        add("IBM891", 2058, null, new String[] { "cp891", "csIBM891" });
        add("IBM903", 2059, null, new String[] { "cp903", "csIBM903" });
        add("IBM904", 2060, null, new String[] { "cp904", "904", "csIBBM904" });
        add("IBM905", 2061, null, new String[] { "CP905", "ebcdic-cp-tr", "csIBM905" });
        add("IBM918", 2062, null, new String[] { "CP918", "ebcdic-cp-ar2", "csIBM918" });
        add("IBM1026", 2063, null, new String[] { "CP1026", "csIBM1026" });
        add("EBCDIC-AT-DE", 2064, null, new String[] { "csIBMEBCDICATDE" });
        add("EBCDIC-AT-DE-A", 2065, null, new String[] { "csEBCDICATDEA" });
        add("EBCDIC-CA-FR", 2066, null, new String[] { "csEBCDICCAFR" });
        add("EBCDIC-DK-NO", 2067, null, new String[] { "csEBCDICDKNO" });
        add("EBCDIC-DK-NO-A", 2068, null, new String[] { "csEBCDICDKNOA" });
        add("EBCDIC-FI-SE", 2069, null, new String[] { "csEBCDICFISE" });
        add("EBCDIC-FI-SE-A", 2070, null, new String[] { "csEBCDICFISEA" });
        add("EBCDIC-FR", 2071, null, new String[] { "csEBCDICFR" });
        add("EBCDIC-IT", 2072, null, new String[] { "csEBCDICIT" });
        add("EBCDIC-PT", 2073, null, new String[] { "csEBCDICPT" });
        add("EBCDIC-ES", 2074, null, new String[] { "csEBCDICES" });
        add("EBCDIC-ES-A", 2075, null, new String[] { "csEBCDICESA" });
        add("EBCDIC-ES-S", 2076, null, new String[] { "csEBCDICESS" });
        add("EBCDIC-UK", 2077, null, new String[] { "csEBCDICUK" });
        add("EBCDIC-US", 2078, null, new String[] { "csEBCDICUS" });
        add("UNKNOWN-8BIT", 2079, null, new String[] { "csUnknown8BiT" });
        add("MNEMONIC", 2080, null, new String[] { "csMnemonic" });
        add("MNEM", 2081, null, new String[] { "csMnem" });
        add("VISCII", 2082, null, new String[] { "csVISCII" });
        add("VIQR", 2083, null, new String[] { "csVIQR" });
        add("KOI8-R", 2084, "KOI8-R", new String[] { "csKOI8R" });
        add("KOI8-U", 2088, null, NO_ALIASES);
        add("IBM00858", 2089, null, new String[] { "CCSID00858", "CP00858", "PC-Multilingual-850+euro" });
        add("IBM00924", 2090, null, new String[] { "CCSID00924", "CP00924", "ebcdic-Latin9--euro" });
        add("IBM01140", 2091, null, new String[] { "CCSID01140", "CP01140", "ebcdic-us-37+euro" });
        add("IBM01141", 2092, null, new String[] { "CCSID01141", "CP01141", "ebcdic-de-273+euro" });
        add("IBM01142", 2093, null, new String[] { "CCSID01142", "CP01142", "ebcdic-dk-277+euro", "ebcdic-no-277+euro" });
        add("IBM01143", 2094, null, new String[] { "CCSID01143", "CP01143", "ebcdic-fi-278+euro", "ebcdic-se-278+euro" });
        add("IBM01144", 2095, null, new String[] { "CCSID01144", "CP01144", "ebcdic-it-280+euro" });
        add("IBM01145", 2096, null, new String[] { "CCSID01145", "CP01145", "ebcdic-es-284+euro" });
        add("IBM01146", 2097, null, new String[] { "CCSID01146", "CP01146", "ebcdic-gb-285+euro" });
        add("IBM01147", 2098, null, new String[] { "CCSID01147", "CP01147", "ebcdic-fr-297+euro" });
        add("IBM01148", 2099, null, new String[] { "CCSID01148", "CP01148", "ebcdic-international-500+euro" });
        add("IBM01149", 2100, null, new String[] { "CCSID01149", "CP01149", "ebcdic-is-871+euro" });
        add("Big5-HKSCS", 2101, null, NO_ALIASES);
        add("IBM1047", 2102, null, new String[] { "IBM-1047" });
        add("PTCP154", 2103, null, new String[] { "csPTCP154", "PT154", "CP154", "Cyrillic-Asian" });
        add("Amiga-1251", 2104, null, new String[] { "Ami1251", "Amiga1251", "Ami-1251" });
        add("KOI7-switched", 2105, null, NO_ALIASES);

        add("UNICODE-1-1", 1010, null, new String[] { "csUnicode11" });
        add("SCSU", 1011, null, NO_ALIASES);
        add("UTF-7", 1012, null, NO_ALIASES);
        UTF_16BE    = add("UTF-16BE", 1013, null, NO_ALIASES);
        UTF_16LE    = add("UTF-16LE", 1014, null, NO_ALIASES);
        UTF_16      = add("UTF-16", 1015, null, NO_ALIASES);
        add("CESU-8", 1016, null, new String[] { "csCESU-8" });
        add("UTF-32", 1017, null, NO_ALIASES);
        add("UTF-32BE", 1018, null, NO_ALIASES);
        add("UTF-32LE", 1019, null, NO_ALIASES);
        add("BOCU-1", 1020, null, new String[] { "csBOCU-1" });
        add("UNICODE-1-1-UTF-7", 103, null, new String[] { "csUnicode11UTF7" });
        UTF_8       = add("UTF-8", 106, null, NO_ALIASES);
        
        add("ISO-8859-13", 109, null, NO_ALIASES);
        add("ISO-8859-14", 110, null, new String[] { "iso-ir-199", "ISO_8859-14:1998", "ISO_8859-14", "latin8", "iso-celtic", "l8" });
        add("ISO-8859-15", 111, null, new String[] { "ISO_8859-15", "Latin-9" });
        add("ISO-8859-16", 112, null, new String[] { "iso-ir-226", "ISO_8859-16:2001", "ISO_8859-16", "latin10", "l10" });
        add("GBK", 113, null, new String[] { "CP936", "MS936", "windows-936" });
        add("GB18030", 114, null, NO_ALIASES);
        add("OSD_EBCDIC_DF04_15", 115, null, NO_ALIASES);
        add("OSD_EBCDIC_DF03_IRV", 116, null, NO_ALIASES);
        add("OSD_EBCDIC_DF04_1", 117, null, NO_ALIASES);

        // Group 4: Japanese, Korean, Chinese, etc.
        add("JIS_Encoding", 16, null, new String[] { "csJISEncoding" });
        add("Shift_JIS", 17, "Shift_JIS", new String[] { "MS_Kanji", "csShiftJIS" });
        add("Extended_UNIX_Code_Packed_Format_for_Japanese", 18, "EUC-JP", new String[] { "csEUCPkdFmtJapanese", "EUC-JP" });
        add("Extended_UNIX_Code_Fixed_Width_for_Japanese", 19, null, new String[] { "csEUCFixWidJapanese" });
        add("ISO-10646-UCS-Basic", 1002, null, new String[] { "csUnicodeASCII" });
        add("ISO-10646-Unicode-Latin1", 1003, null, new String[] { "csUnicodeLatin1", "ISO-10646" });
        // ID_UNKNOWN skips ID registration, so this entry can be found only by name.
        add("ISO-10646-J-1", ID_UNKNOWN, null, NO_ALIASES);
        add("ISO-Unicode-IBM-1261", 1005, null, new String[] { "csUnicodeIBM1261" });
        add("ISO-Unicode-IBM-1268", 1006, null, new String[] { "csUnicodeIBM1268" });
        add("ISO-Unicode-IBM-1276", 1007, null, new String[] { "csUnicodeIBM1276" });
        add("ISO-Unicode-IBM-1264", 1008, null, new String[] { "csUnicodeIBM1264" });
        add("ISO-Unicode-IBM-1265", 1009, null, new String[] { "csUnicodeIBM1265" });
        add("ISO-8859-1-Windows-3.0-Latin-1", 2000, null, new String[] { "csWindows30Latin1" });
        add("ISO-8859-1-Windows-3.1-Latin-1", 2001, null, new String[] { "csWindows31Latin1" });
        add("ISO-8859-2-Windows-Latin-2", 2002, null, new String[] { "csWindows31Latin2" });
        add("ISO-8859-9-Windows-Latin-5", 2003, null, new String[] { "csWindows31Latin5" });
        add("Adobe-Standard-Encoding", 2005, null, new String[] { "csAdobeStandardEncoding" });
        add("Ventura-US", 2006, null, new String[] { "csVenturaUS" });
        add("Ventura-International", 2007, null, new String[] { "csVenturaInternational" });
        add("PC8-Danish-Norwegian", 2012, null, new String[] { "csPC8DanishNorwegian" });
        add("PC8-Turkish", 2014, null, new String[] { "csPC8Turkish" });
        add("IBM-Symbols", 2015, null, new String[] { "csIBMSymbols" });
        add("IBM-Thai", 2016, null, new String[] { "csIBMThai" });
        add("HP-Legal", 2017, null, new String[] { "csHPLegal" });
        add("HP-Pi-font", 2018, null, new String[] { "csHPPiFont" });
        add("HP-Math8", 2019, null, new String[] { "csHPMath8" });
        add("Adobe-Symbol-Encoding", 2020, null, new String[] { "csHPPSMath" });
        add("HP-DeskTop", 2021, null, new String[] { "csHPDesktop" });
        add("Ventura-Math", 2022, null, new String[] { "csVenturaMath" });
        add("Microsoft-Publishing", 2023, null, new String[] { "csMicrosoftPublishing" });
        add("Windows-31J", 2024, null, new String[] { "csWindows31J" });
        add("GB2312", 2025, "GB2312", new String[] { "csGB2312" });
        add("Big5", 2026, "Big5", new String[] { "csBig5" });
        
        add("windows-1250", 2250, null, NO_ALIASES);
        add("windows-1251", 2251, null, NO_ALIASES);
        add("windows-1252", 2252, null, NO_ALIASES);
        add("windows-1253", 2253, null, NO_ALIASES);
        add("windows-1254", 2254, null, NO_ALIASES);
        add("windows-1255", 2255, null, NO_ALIASES);
        add("windows-1256", 2256, null, NO_ALIASES);
        add("windows-1257", 2257, null, NO_ALIASES);
        add("windows-1258", 2258, null, NO_ALIASES);
        add("TIS-620", 2259, null, NO_ALIASES);
        // No "cp" name here, so matching goes by name. "BIG5" is not stored verbatim, but its
        // canonical form "big5" matches the Big5 entry, which then gains "MS950".
        add("BIG5", "MS950");
        add("BIG5-HKSCS", "MS950_HKSCS");
        add("BIG5-HKSCS", "HKSCS");
        add("GB2312", "EUC-CN");
        add("GBK");
        add("GB18030");
        add("EUC-TW", "CNS11643");
        add("EUC-TW", "CNS11643:1992");
        add("HZ-GB-2312", "HZ");
        add("ISO-2022-CN");
        // "windows-31j" matches the Windows-31J entry in canonical form. Once it holds
        // "windows-932", the later windows-932/MS932 row attaches to it by name.
        add("windows-31j", "windows-932");

        // Java platform names, attached by IANA ID where known
        add(3, "US-ASCII", "ASCII");
        add(106, "UTF-8", "UTF8");
        // ID_UNKNOWN rows match by codepage or name. "UTF-16" finds UTF_16 by name, so "Unicode"
        // becomes one of its names.
        add(ID_UNKNOWN, "UTF-16", "Unicode");
        add(4, "ISO-8859-1", "ISO8859_1");
        add(5, "ISO-8859-2", "ISO8859_2");
        add(6, "ISO-8859-3", "ISO8859_3");
        add(7, "ISO-8859-4", "ISO8859_4");
        add(8, "ISO-8859-5", "ISO8859_5");
        add(9, "ISO-8859-6", "ISO8859_6");
        add(10, "ISO-8859-7", "ISO8859_7");
        add(11, "ISO-8859-8", "ISO8859_8");
        add(12, "ISO-8859-9", "ISO8859_9");
        add(ID_UNKNOWN, "ISO-8859-13", "ISO8859_13");
        add(ID_UNKNOWN, "ISO-8859-15", "ISO8859_15_FDIS");
        add(2026, "Big5", "Big5");
        add(2028, "IBM037", "Cp037");
        add(2030, "IBM273", "Cp273");
        add(2033, "IBM277", "Cp277");
        add(2034, "IBM278", "Cp278");
        add(2035, "IBM280", "Cp280");
        add(2037, "IBM284", "Cp284");
        add(2038, "IBM285", "Cp285");
        add(2040, "IBM297", "Cp297");
        add(2041, "IBM420", "Cp420");
        add(2043, "IBM424", "Cp424");
        add(2011, "IBM437", "Cp437");
        add(2044, "IBM500", "Cp500");
        add(ID_UNKNOWN, "IBM737", "Cp737");
        add(2087, "IBM775", "Cp775");
        add(ID_UNKNOWN, "IBM838", "Cp838");
        add(2009, "IBM850", "Cp850");
        add(2010, "IBM852", "Cp852");
        add(2046, "IBM855", "Cp855");
        add(ID_UNKNOWN, "IBM856", "Cp856");
        add(2047, "IBM857", "Cp857");
        // "Cp858" yields 858, owned by IBM00858 through "CP00858", so both names join that entry.
        add(ID_UNKNOWN, "IBM858", "Cp858");
        add(2048, "IBM860", "Cp860");
        add(2049, "IBM861", "Cp861");
        add(2013, "IBM862", "Cp862");
        add(2050, "IBM863", "Cp863");
        add(2051, "IBM864", "Cp864");
        add(2052, "IBM865", "Cp865");
        add(2086, "IBM866", "Cp866");
        add(2053, "IBM868", "Cp868");
        add(2054, "IBM869", "Cp869");
        add(2055, "IBM870", "Cp870");
        add(2056, "IBM871", "Cp871");
        add(ID_UNKNOWN, "IBM874", "Cp874");
        add(ID_UNKNOWN, "IBM875", "Cp875");
        add(2062, "IBM918", "Cp918");
        add(ID_UNKNOWN, "IBM921", "Cp921");
        add(ID_UNKNOWN, "IBM922", "Cp922");
        add(ID_UNKNOWN, "IBM930", "Cp930");
        add(ID_UNKNOWN, "IBM933", "Cp933");
        add(ID_UNKNOWN, "IBM935", "Cp935");
        add(ID_UNKNOWN, "IBM937", "Cp937");
        add(ID_UNKNOWN, "IBM939", "Cp939");
        // Neither 942 nor these names are known yet, so a new two-name Encoding with codepage 942
        // is created. The later "Cp942" row finds it by codepage.
        add(ID_UNKNOWN, "IBM942", "Cp942");
        // "Cp942C" yields no codepage, so this pair forms a new entry that the later "Cp942C" row
        // finds by name.
        add(ID_UNKNOWN, "IBM942C", "Cp942C");
        add(ID_UNKNOWN, "IBM943", "Cp943");
        add(ID_UNKNOWN, "IBM943C", "Cp943C");
        add(ID_UNKNOWN, "IBM948", "Cp948");
        add(ID_UNKNOWN, "IBM949", "Cp949");
        add(ID_UNKNOWN, "IBM949C", "Cp949C");
        add(ID_UNKNOWN, "IBM950", "Cp950");
        add(ID_UNKNOWN, "IBM964", "Cp964");
        add(ID_UNKNOWN, "IBM970", "Cp970");
        add(ID_UNKNOWN, "IBM1006", "Cp1006");
        add(ID_UNKNOWN, "IBM1025", "Cp1025");
        add(2063, "IBM1026", "Cp1026");
        add(ID_UNKNOWN, "IBM1046", "Cp1046");
        add(ID_UNKNOWN, "IBM1097", "Cp1097");
        add(ID_UNKNOWN, "IBM1098", "Cp1098");
        add(ID_UNKNOWN, "IBM1112", "Cp1112");
        add(ID_UNKNOWN, "IBM1122", "Cp1122");
        add(ID_UNKNOWN, "IBM1123", "Cp1123");
        add(ID_UNKNOWN, "IBM1124", "Cp1124");
        add(ID_UNKNOWN, "IBM1140", "Cp1140");
        add(ID_UNKNOWN, "IBM1141", "Cp1141");
        add(ID_UNKNOWN, "IBM1142", "Cp1142");
        add(ID_UNKNOWN, "IBM1143", "Cp1143");
        add(ID_UNKNOWN, "IBM1144", "Cp1144");
        add(ID_UNKNOWN, "IBM1145", "Cp1145");
        add(ID_UNKNOWN, "IBM1146", "Cp1146");
        add(ID_UNKNOWN, "IBM1147", "Cp1147");
        add(ID_UNKNOWN, "IBM1148", "Cp1148");
        add(ID_UNKNOWN, "IBM1149", "Cp1149");
        add(2250, "windows-1250", "Cp1250");
        add(2251, "windows-1251", "Cp1251");
        add(2252, "windows-1252", "Cp1252");
        add(2253, "windows-1253", "Cp1253");
        add(2254, "windows-1254", "Cp1254");
        add(2255, "windows-1255", "Cp1255");
        add(2256, "windows-1256", "Cp1256");
        add(2257, "windows-1257", "Cp1257");
        add(2258, "windows-1258", "Cp1258");
        add(ID_UNKNOWN, "IBM1381", "Cp1381");
        add(ID_UNKNOWN, "IBM1383", "Cp1383");
        add(ID_UNKNOWN, "IBM33722", "Cp33722");
        add(2025, "GB2312", "EUC_CN");
        add(18, "EUC-JP", "EUC_JP");
        add(38, "EUC-KR", "EUC_KR");
        add(ID_UNKNOWN, "CNS11643", "EUC_TW");
        add(ID_UNKNOWN, "GBK", "GBK");
        add(104, "ISO-2022-CN", "ISO2022CN");
        add(ID_UNKNOWN, "ISO-2022-CN-CNS", "ISO2022CN_CNS");
        add(ID_UNKNOWN, "ISO-2022-CN-GB", "ISO2022CN_GB");
        add(39, "ISO-2022-JP", "ISO2022JP");
        add(37, "ISO-2022-KR", "ISO2022KR");
        add(15, "JIS_X0201", "JIS0201");
        add(63, "JIS_X0208-1983", "JIS0208");
        add(98, "JIS_X0212-1990", "JIS0212");
        add(ID_UNKNOWN, "JISAutoDetect", "JISAutoDetect");
        add(ID_UNKNOWN, "Johab", "Johab");
        add(2084, "KOI8-R", "KOI8_R");
        add(ID_UNKNOWN, "windows-874", "MS874");
        add(ID_UNKNOWN, "windows-932", "MS932");
        add(ID_UNKNOWN, "windows-936", "MS936");
        add(ID_UNKNOWN, "windows-949", "MS949");
        add(ID_UNKNOWN, "windows-950", "MS950");
        add(ID_UNKNOWN, "MacArabic", "MacArabic");
        add(ID_UNKNOWN, "MacCentralEurope", "MacCentralEurope");
        add(ID_UNKNOWN, "MacCroatian", "MacCroatian");
        add(ID_UNKNOWN, "MacCyrillic", "MacCyrillic");
        add(ID_UNKNOWN, "MacDingbat", "MacDingbat");
        add(ID_UNKNOWN, "MacGreek", "MacGreek");
        add(ID_UNKNOWN, "MacHebrew", "MacHebrew");
        add(ID_UNKNOWN, "MacIceland", "MacIceland");
        add(ID_UNKNOWN, "MacRoman", "MacRoman");
        add(ID_UNKNOWN, "MacRomania", "MacRomania");
        add(ID_UNKNOWN, "MacSymbol", "MacSymbol");
        add(ID_UNKNOWN, "MacThai", "MacThai");
        add(ID_UNKNOWN, "MacTurkish", "MacTurkish");
        add(ID_UNKNOWN, "MacUkraine", "MacUkraine");
        add(17, "Shift_JIS", "SJIS");
        add(2259, "TIS-620", "TIS620");

        // Miscellaneous Java platform names
        add("US-ASCII", "ASCII");
        add("windows-1250", "Cp1250");
        add("windows-1251", "Cp1251");
        add("windows-1252", "Cp1252");
        add("windows-1253", "Cp1253");
        add("windows-1254", "Cp1254");
        add("windows-1257", "Cp1257");
        add("ISO-8859-1", "ISO8859_1");
        add("ISO-8859-2", "ISO8859_2");
        add("ISO-8859-4", "ISO8859_4");
        add("ISO-8859-5", "ISO8859_5");
        add("ISO-8859-7", "ISO8859_7");
        add("ISO-8859-9", "ISO8859_9");
        add("ISO-8859-13", "ISO8859_13");
        add("ISO-8859-15", "ISO8859_15");
        add("KOI8-R", "KOI8_R");
        add("UTF-8", "UTF8");
        add("UTF-16", "UTF-16");
        add("UTF-16BE", "UnicodeBigUnmarked");
        add("UTF-16LE", "UnicodeLittleUnmarked");
        // With no newname and no codepage, only a name match can reuse an entry; otherwise a new
        // one-name Encoding is created.
        add(null, "UnicodeBig");
        add(null, "UnicodeLittle");
        add("windows-1255", "Cp1255");
        add("windows-1256", "Cp1256");
        add("windows-1258", "Cp1258");
        add("ISO-8859-3", "ISO8859_3");
        add("ISO-8859-6", "ISO8859_6");
        add("ISO-8859-8", "ISO8859_8");
        add("windows-31j", "MS932");
        add("EUC-JP", "EUC_JP");
        add("x-EUC-JP-LINUX", "EUC_JP_LINUX");
        add("Shift_JIS", "SJIS");
        add("ISO-2022-JP", "ISO2022JP");
        add("x-mswin-936", "MS936");
        add("GB18030", "GB18030");
        add("x-EUC-CN", "EUC_CN");
        add("GBK", "GBK");
        add("ISCII91", "ISCII91");
        add("x-windows-949", "MS949");
        add("EUC-KR", "EUC_KR");
        add("ISO-2022-KR", "ISO2022KR");
        add("x-windows-950", "MS950");
        add("x-MS950-HKSCS", "MS950_HKSCS");
        add("x-EUC-TW", "EUC_TW");
        add("Big5", "Big5");
        add("Big5-HKSCS", "Big5_HKSCS");
        add("TIS-620", "TIS620");

        // Group 5: Java platform encoding names
        add(null, "Big5_Solaris");
        // "Cp037" yields 37, owned by IBM037 through "cp037". That name is already present in
        // canonical form, so nothing changes.
        add(null, "Cp037");                     // IBM037, US
        add(null, "Cp273");                     // IBM273, Germany
        add(null, "Cp277");                     // IBM277, Denmark, Norway
        add(null, "Cp278");                     // IBM278, Finland, Sweden
        add(null, "Cp280");                     // IBM280, Italy
        add(null, "Cp284");                     // IBM284, Spain
        add(null, "Cp285");                     // IBM285, Great Britain
        add(null, "Cp297");                     // IBM297, France
        add(null, "Cp420");                     // IBM420, Arabic
        add(null, "Cp424");                     // IBM424, Hebrew
        add(null, "Cp437");                     // IBM437, United States
        add(null, "Cp500");                     // IBM500, International Latin-1
        add(null, "Cp737");                     // Greek 437G
        add(null, "Cp775");                     // Baltic Rim
        add(null, "Cp838");                     // IBM Thailand extended SBCS
        add(null, "Cp850");                     // IBM850, Latin-1
        add(null, "Cp852");                     // IBM852, Latin-2
        add(null, "Cp855");                     // IBM855, Cyrillic
        add(null, "Cp856");
        add(null, "Cp857");                     // IBM857, Turkish
        add(null, "Cp858");                     // IBM858, Latin-1 and new Euro sign
        add(null, "Cp860");                     // IBM860, Portugal
        add(null, "Cp861");                     // IBM861, Iceland
        add(null, "Cp862");                     // IBM862, Hebrew
        add(null, "Cp863");                     // IBM863, Canada (French)
        add(null, "Cp864");                     // IBM864, Arabic
        add(null, "Cp865");                     // IBM865, Nordic
        add(null, "Cp866");                     // IBM866, Cyrillic
        add(null, "Cp868");                     // IBM868, Pakistan
        add(null, "Cp869");                     // IBM869, Greek
        add(null, "Cp870");                     // IBM870, Latin-2
        add(null, "Cp871");                     // IBM871, Iceland
        add(null, "Cp874");                     // IBM-874 (see MS874)
        add(null, "Cp875");                     // Greek
        add(null, "Cp918");                     // Pakistan
        add(null, "Cp921");                     // Includes IBM921
        add(null, "Cp922");                     // Includes IBM922
        add(null, "Cp930");                     // IBM930, Japanese mixed
        add(null, "Cp933");                     // IBM933, Korean mixed
        add(null, "Cp935");                     // IBM935, Simplified Chinese mixed
        add(null, "Cp937");                     // IBM937, Traditional Chinese mixed
        add(null, "Cp939");                     // IBM939, Japanese mixed with Latin
        add(null, "Cp942");                     // IBM942, Japanese
        add(null, "Cp942C");                    // IBM942
        add(null, "Cp943");                     // IBM943, Japanese SJIS
        add(null, "Cp943C");                    // IBM943
        add(null, "Cp948");                     // IBM948, Traditional Chinese mixed
        add(null, "Cp949");                     // IBM949, Korean
        add(null, "Cp949C");                    // IBM949
        add(null, "Cp950");                     // IBM950, Traditional Chinese mixed
        add(null, "Cp964");                     // EUC_TW
        add(null, "Cp970");                     // IBM970, EUC Korean
        add(null, "Cp1006");                    // Includes IBM1006
        add(null, "Cp1025");                    // Includes IBM1025
        add(null, "Cp1026");                    // IBM1026, Latin-5
        add(null, "Cp1046");                    // Includes IBM1046
        add(null, "Cp1047");
        add(null, "Cp1097");                    // Includes IBM1097
        add(null, "Cp1098");                    // Includes IBM1098
        add(null, "Cp1112");                    // Includes IBM1112
        add(null, "Cp1122");                    // Includes IBM1122
        add(null, "Cp1123");                    // Includes IBM1123
        add(null, "Cp1124");                    // Includes IBM1124
        add(null, "Cp1140");                    // IBM1140, Latin-1 and Euro sign
        add(null, "Cp1141");                    // IBM1141, German
        add(null, "Cp1142");                    // IBM1142, Danish, Norwegian and Euro sign
        add(null, "Cp1143");                    // IBM1143, Finnish, Swedish and Euro sign
        add(null, "Cp1144");                    // IBM1144, Italian and Euro sign
        add(null, "Cp1145");                    // IBM1145, Spanish and Euro sign
        add(null, "Cp1146");                    // IBM1146, UK Latin-1 and Euro sign
        add(null, "Cp1147");                    // IBM1147, French and Euro sign
        add(null, "Cp1148");                    // IBM1148, International Latin-1 and Euro sign
        add(null, "Cp1149");                    // IBM1149, Icelandic and Euro sign
        add(null, "Cp1381");                    // IBM1381, Chinese mixed
        add(null, "Cp1383");                    // IBM1383, Chinese mixed
        add(null, "Cp33722");                   // Japanese EUC JISX0208 with User SubSet

        add(null, "ISO2022_CN_CNS");
        add(null, "ISO2022_CN_GB");

        add(null, "JISAutoDetect");

        add(null, "MS874");
        add(null, "MacArabic");
        add(null, "MacCentralEurope");
        add(null, "MacCroatian");
        add(null, "MacCyrillic");
        add(null, "MacDingbat");
        add(null, "MacGreek");
        add(null, "MacHebrew");
        add(null, "MacIceland");
        add(null, "MacRoman");
        add(null, "MacRomania");
        add(null, "MacSymbol");
        add(null, "MacThai");
        add(null, "MacTurkish");
        add(null, "MacUkraine");

        // Group 6: One-time check to ensure recorded default values
        initStarTeamEncoding();
        // Registers the value of "file.encoding" so getDefaultPlatformEncoding() resolves it.
        ensure(PLATFORM_PROPERTY);
        // Must follow initStarTeamEncoding(), which may have just set this property from the
        // client options.
        ensure(STARTEAM_PROPERTY);
    }
}
