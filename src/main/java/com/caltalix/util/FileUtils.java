package com.caltalix.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Provides file related utility methods to applications.
 * <p>
 * This class provides methods to return the following information.
 * <ul>
 * <li>Determine whether a file is binary or text.
 * <li>Fully-resolved file path.
 * <li>Immediate file parent directory.
 * <li>Absolute path regardless of path passed from call.
 * <li>Relative file path between two file paths.
 * </ul>
 */
public final class FileUtils
{
    /**
     * Only static methods are offered, so no instance is ever created.
     */
    private FileUtils() {}

    /**
     * Matching flag bits are distinct powers of two, so they can be combined with | and tested
     * with &. match() always sets FNM_FILE_NAME and adds FNM_CASEFOLD for case-insensitive calls.
     */
    private static int FNM_FILE_NAME = 1;

    private static int FNM_NOESCAPE = 2;

    private static int FNM_PERIOD = 4;

    private static int FNM_LEADING_DIR = 8;

    private static int FNM_CASEFOLD = 16;

    /**
     * Compares two input files, indicating the location of the first
     * difference.
     *
     * @param left File 1 of compare.
     * @param right File 2 of compare.
     * @return 1-based position of the first difference, or -1 if the files
     *         are identical.
     */
    public static long cmp(File left, File right) throws IOException
    {
        // Both streams start null so the finally block closes only those actually opened. If
        // opening the right file fails, the left one is still closed.
        InputStream leftStream = null;
        InputStream rightStream = null;
        try {
            // Positions are 1-based and count bytes read. Comparing "abc" with "abd" stops at the
            // third byte and returns 3.
            long count = 1L;
            leftStream = new BufferedInputStream(new FileInputStream(left));
            rightStream = new BufferedInputStream(new FileInputStream(right));
            int leftByte = leftStream.read();
            int rightByte = rightStream.read();
            while ((leftByte != -1) && (rightByte != -1) &&
                   (leftByte == rightByte)) {
                leftByte = leftStream.read();
                rightByte = rightStream.read();
                ++count;
            }
            // Either a byte differed or one file ended first. For a prefix, such as "ab" against
            // "abc", the result is 3, one past the shorter file's length.
            if ((leftByte != -1) || (rightByte != -1)) {
                return count;
            }
        }
        finally {
            if (leftStream != null) {
                leftStream.close();
            }
            if (rightStream != null) {
                rightStream.close();
            }
        }
        // Both streams reached end of file together, so the contents are identical.
        return -1;
    }

    /**
     * Check a file for any binary character.
     *
     * @param file         File to check.
     * @return             boolean true = binary file.
     */
    public static boolean isBinary(File file) throws IOException
    {
        return BaseFileUtils.isBinary(file);
    }

    /**
     * Get the length of the file.
     *
     * @param file         File for which length is desired.
     * @return             int length of the file.
     */
    public static int getFileLength(File file) throws IOException
    {
        // File.length() yields 0 for a file that does not exist, so a missing file gives 0 here
        // rather than an exception.
        return getFileLength(file.length());
    }

    /**
     * Get the length of the file as an int.
     *
     * @param fileLength long to test.
     * @return             int length of the file.
     */
    private static int getFileLength(long fileLength) throws IOException
    {
        // Ensure the file isn't larger than maximum allocatable in memory.
        if (fileLength > Integer.MAX_VALUE)
            throw new IOException(Res.formatKey(ResIDs.FILE_TOO_LARGE_FMT,
                                                new Object[] {
                                                new Long(fileLength)}));

        // Return the file length as an integer.
        return (int)fileLength;
    }

    /**
     * Find the next occurance of a delimiter
     *
     * @param offset   starting offset into the buffer.
     * @param buffer   buffer of chars to check.
     * @param pattern  delimiters to search for.
     */
    private static int nextOccurance(int offset, String buffer, String pattern)
    {
        // Returns the index of the first character at or after offset that appears in pattern. It
        // returns -1 if there is none, including when offset is at or past the end.
        int i;
        int length = buffer.length();
        for (i = offset; i < length; i++)
            if (-1 != pattern.indexOf(buffer.charAt(i)))
                return i;
        return -1;
    }

    /**
     * Compare the name to the pattern list.
     *
     * @param name  String name to test.
     * @param patternList  String file pattern delimited list. The equivalent
     *        of UNIX file globbing.
     * @param caseSensitive  true = perform a case sensitive match.
     */
    public static boolean matchPatternList(String name, String patternList,
                                           boolean caseSensitive)
    {
        return matchesAnyPattern(name, parsePatternList(patternList),
                                 caseSensitive);
    }

    /**
     * Compare the name to the pattern list.
     *
     * @param   name  String name to test.
     * @param   patternList  String file pattern list
     * @param   caseSensitive  true = perform a case sensitive match.
     * @return  true if any matches, false otherwise
     */
    public static boolean matchesAnyPattern(String name, String[] patternList,
                                            boolean caseSensitive)
    {
        for (int i = 0; i < patternList.length; i++)
        {
            if (match(patternList[i], name, caseSensitive))
                return true;
        }
        return false;
    }

    /**
     * Break down the pattern list into an array of patterns
     *
     * @param  patternList  String file pattern delimited list. The equivalent
     *         of UNIX file globbing.
     * @return String[] pattern array
     */
    public static String[] parsePatternList(String patternList)
    {
        // Items are separated by commas, semicolons or spaces, and a double-quoted item may
        // contain those characters. Empty items are dropped, so `*.java, "My File.txt";*.c` gives
        // the three patterns *.java, My File.txt and *.c. An empty list gives an empty array.
        final int quote = '"';
        int offset = 0;
        boolean done = false;
        Vector list = new Vector();
        String item = null;
        while (!done)
        {
            final int commaOffset = nextOccurance(offset, patternList, "\",; ");
            if (-1 == commaOffset)
            {
                // No delimiter is left, so the trailing text is the last item.
                item = patternList.substring(offset);
                item = item.trim();
                if (item.length() != 0)
                    list.addElement(item);
                done = true;
            }
            else if (quote == patternList.charAt(commaOffset))
            {
                // A quoted item runs to the next quote and is trimmed like any other item.
                final int start = commaOffset+1;
                final int quote2 = patternList.indexOf(quote, start);
                if (-1 != quote2)
                {
                    item = patternList.substring(start, quote2);
                    item = item.trim();
                    if (item.length() != 0)
                        list.addElement(item);
                    offset = quote2+1;
                }
                else
                {
                    // An opening quote with no closing quote ends parsing, and the text after it
                    // is not returned.
                    done = true;
                }
            }
            else
            {
                // Consecutive delimiters, such as ", ", produce empty items here, which are
                // skipped.
                item = patternList.substring(offset, commaOffset);
                item = item.trim();
                if (item.length() != 0)
                    list.addElement(item);
                offset = commaOffset+1;
            }
        }
        // Items are copied out in the order they were found.
        String[] patterns = new String[list.size()];
        int ii = 0;
        Enumeration enumeration = list.elements();
        while (enumeration.hasMoreElements())
        {
            patterns[ii] = (String)enumeration.nextElement();
            ii++;
        }
        return patterns;
    }

    /**
     * return case sensitive or not
     *
     * @param c      input char to fix case.
     * @param flags  local glob flags.
     * @return       adjusted char based on flags.
     */
    private static final char fixcase(char c, int flags)
    {
        // This is applied to both pattern and name characters, so folding to lower case makes the
        // comparison case-insensitive in both directions.
        if ((flags & FNM_CASEFOLD) != 0)
            return Character.toLowerCase(c);
        return c;
    }

    /**
     * Compare the name to the pattern.
     *
     * @param pattern  String pattern to match.
     * @param name  String name to test.
     * @param caseSensitive  boolean true if case sensitive.
     */
    public static boolean match(String pattern, String name, 
        boolean caseSensitive)  
    {
        // FNM_FILE_NAME is always on, so '?' does not match '/'.
        int flags = FNM_FILE_NAME;
        if (!caseSensitive) {
            flags |= FNM_CASEFOLD;
        }

        // Prepare match.
        char[] nameChars = new char[name.length()+1];
        // Each array is one longer than its string, and the extra last element keeps Java's
        // default '\0'. matchReal relies on that terminator instead of length checks to find the
        // end of both pattern and name. A '\0' inside either string therefore ends it early.
        char[] patternChars = new char[pattern.length()+1];

        System.arraycopy(name.toCharArray(), 0, nameChars, 0, name.length());
        System.arraycopy(pattern.toCharArray(), 0, patternChars, 0, 
            pattern.length());

        return matchImpl(0, patternChars, 0, nameChars, flags);
    }

    /**
     * Compare the name to the pattern.
     *
     * @param patternStart  starting position in the pattern.
     * @param pattern  pattern to match.
     * @param nameStart  starting position in the name.
     * @param name  input name.
     * @param flags  flags to control matching.
     */
    private static boolean matchImpl(int patternStart, char[] pattern,
        int nameStart, char[] name, int flags)
    {
        // This is the entry point for both the top-level match and the recursive tries after a
        // '*'.
        return matchReal(patternStart, pattern, nameStart, name, flags);
    }

    /**
     * Shell-style matcher over '\0'-terminated arrays. Each pass reads one pattern element and
     * consumes exactly one name character. Only '*' consumes a variable number, and it always
     * returns from inside the loop.
     */
    private static boolean matchReal(int patternStart, char[] pattern,
        int nameStart, char[] name, int flags)   
    {
        int np;
        int pp;
        char nch;
        char pch;
        char nextChar;
        pp = patternStart;
        np = nameStart;
        for (; (nch = pattern[pp++]) != '\0'; np++)
        {
            pch = fixcase(nch, flags);
            switch (pch)
            {
                case '?' :
                    // '?' needs a name character left to consume.
                    if (name[np]== '\0')
                        return false;
                    if (((flags & FNM_FILE_NAME) != 0) && (name[np]== '/'))
                        return false;

                    // With FNM_PERIOD, a '.' at the start of the name, or right after '/' under
                    // FNM_FILE_NAME, can only be matched by a literal '.'.
                    if (((flags & FNM_PERIOD) != 0) && (name[np]== '.') &&
                        ((np == nameStart) ||
                            (((flags & FNM_FILE_NAME) != 0) &&
                            (name[np -1] == '/'))))
                    {
                        return false;
                    }

                    break;
                case '*' :
                    if (((flags & FNM_PERIOD) != 0) && (name[np]== '.') &&
                        ((np == nameStart) ||
                            (((flags & FNM_FILE_NAME) != 0) &&
                            (name[np -1] == '/'))))
                    {
                        return false;
                    }

                    /* Collapse multiple stars. */
                    for (pch = pattern[pp++]; (pch == '?') || (pch == '*');
                        pch = pattern[pp++])
                    {
                        // A run such as "*?*?" acts as one star plus two required characters. Each
                        // '?' consumes a name character, and a further '*' consumes none. Under
                        // FNM_FILE_NAME the run fails if the name character it has reached is '/'.
                        // After the loop, pch holds the first non-wildcard character and pp points
                        // past it.
                        if (((flags & FNM_FILE_NAME) != 0) &&
                            (name[np]== '/'))
                        {
                            return false;
                        }

                        if (pch == '?')
                        {
                            if (name[np++]== '\0')
                                return false;
                        }
                    }

                    /* If EOS, then the rest of the string matches. */
                    if (pch == '\0')
                        return true;

                    /* Character that must follow the star, after unescaping. */
                    nextChar = fixcase(((((flags & FNM_NOESCAPE) == 0) &&
                        (pch == '\\')) ? pattern[pp] : pch), flags);

                    // Step back onto that character so the recursive call re-reads it as the start
                    // of the remaining pattern.
                    pp--;
                    /* Test the rest of the string at each point. */
                    for (; (name[np]!= '\0'); np++)
                    {
                        // Recursion is only tried where the name character equals the one required
                        // after the star, which prunes most positions. A following '[' cannot be
                        // prefiltered, so every position is tried for it. FNM_PERIOD is cleared
                        // because the recursive call treats np as nameStart, although that '.' is
                        // not at the start of the name. The loop does not stop at '/', so here the
                        // star can span separators. For example, "*.java" against "Foo.java"
                        // recurses only at the '.' and matches ".java" there.
                        if (((pch == '[') || (fixcase(name[np], flags) == nextChar))
                            &&
                            (matchImpl(pp, pattern, np, name,
                            flags & ~FNM_PERIOD)))
                        {
                            return true;
                        }
                    }

                    // No split point matched the rest of the pattern.
                    return false;
                case '[' :
                {
                    int not;
                    boolean ok = false;
                    char c1;
                    char c2;
                    // A bracket expression needs a name character to test.
                    if (name[np]== '\0')
                        return false;

                    if (((flags & FNM_PERIOD) != 0) && (name[np]== '.') &&
                        ((np == nameStart) ||
                            (((flags & FNM_FILE_NAME) != 0) &&
                            (name[np -1] == '/'))))
                    {
                        return false;
                    }

                    /* Negated bracket expression? */
                    not = ((pattern[pp]== '!') || (pattern[pp]== '^')) ? 1 : 0;

                    if (not != 0)
                    {
                        pp++;
                    }

                    // The first item is read before any check for ']', so a ']' right after '['
                    // (or after '!' or '^') is a literal member. "[]a]" matches ']' or 'a'.
                    pch = pattern[pp++];
                    while (!ok)
                    {
                        // Each pass reads one item, either a single character or a range, and
                        // tests the name character against it. The loop ends on a hit or when the
                        // item is followed by ']'.
                        char start = pch;
                        if (((flags & FNM_NOESCAPE) == 0) && (pch == '\\'))
                        {
                            if (pattern[pp]== '\0')
                                return false;

                            start = pattern[pp++];
                        }

                        c1 = c2 = fixcase(start, flags);
                        // Running out of pattern inside the brackets means the expression is
                        // unterminated, and the whole match fails.
                        if (pch == '\0')
                            return false;

                        pch = fixcase(pattern[pp++], flags);
                        // Under FNM_FILE_NAME, a '/' inside the brackets makes the whole pattern
                        // fail.
                        if (((flags & FNM_FILE_NAME) != 0) && (pch == '/'))
                            return false;

                        /* Range of the form [c1-c2]. */
                        if ((pch == '-') && (pattern[pp]!= ']'))
                        {
                            // This is only reached when '-' is not followed by ']', so "[a-]"
                            // keeps '-' as a literal member. Both ends are case-folded, so with
                            // FNM_CASEFOLD "[A-C]" covers 'a' to 'c'.
                            char end = pattern[pp++];
                            if (((flags & FNM_NOESCAPE) == 0) && (end == '\\'))
                            {
                                end = pattern[pp++];
                            }

                            if (end == '\0')
                                return false;

                            c2 = fixcase(end, flags);
                            pch = pattern[pp++];
                        }

                        // This is an inclusive comparison of folded character codes. "[a-c]"
                        // accepts 'b' because 'a' <= 'b' <= 'c'.
                        if ((fixcase(name[np], flags) >= c1) &&
                            (fixcase(name[np], flags) <= c2))
                            ok = true;

                        if (!ok && (pch == ']'))
                            break;
                    }

                    // No member matched, so a plain bracket fails and a negated one accepts this
                    // character. pp already points past the ']'.
                    if (!ok)
                    {
                        if (not == 0)
                            return false;

                        break;
                    }

                    /* Skip to the closing bracket. */
                    while (pch != ']')
                    {
                        // A member matched, so the rest of the expression is skipped. An escaped
                        // ']' does not end it.
                        if (pch == '\0')
                            return false;

                        pch = pattern[pp++];
                        if (((flags & FNM_NOESCAPE) == 0) && (pch == '\\'))
                        {
                            if (pattern[pp]== '\0')
                                return false;

                            pp = pp + 1;
                        }
                    }

                    // A hit in a negated bracket means the character is excluded.
                    if (not != 0)
                        return false;

                    break;
                }
                case '\\' :
                    // Unless FNM_NOESCAPE is set, a backslash makes the next pattern character
                    // literal, so "\*" matches only '*'. A trailing backslash never matches.
                    if ((flags & FNM_NOESCAPE) == 0)
                    {
                        pch = pattern[pp++];
                        if (pch == '\0')
                            return false;

                        pch = fixcase(pch, flags);
                    }
                // The escape case falls through to here on purpose, to compare the unescaped
                // character. A name already at its end also fails here, because pch is never '\0'
                // inside the loop.
                default :
                    if (pch != fixcase(name[np], flags))
                        return false;

                    break;
            }
        }
        // The pattern is used up, so it matches only if the name is used up too. With
        // FNM_LEADING_DIR, a remaining "/..." also counts, so "a" would match "a/b".
        if (name[np]== '\0')
            return true;
        if (((flags & FNM_LEADING_DIR) != 0) && (name[np]== '/'))
            return true;
        return false;
    }

    /**
     * Creates a fully resolved file path for use in opening the file. Takes
     * into account relative paths in the input name and generates an
     * absolute path.
     *
     * @param filename     String containing unqualified file path.
     * @param userDir      String containing the user's current directory.
     * @return             String fully resolved file path.
     */
    public static final String fullyResolvedPath(String filename,
                                                 String userDir)
    {
        return BaseFileUtils.fullyResolvedPath(filename, userDir);
    }

    /**
     * Returns a well known canonical representation of a pathname.
     *
     * @param  pathname  pathname to reduce to canonical form.
     * @param  caseSensitive  true = retain pathname case.
     * @return String fully resolved canonical file path or null.
     */
    public static final String getCanonicalPathName(String pathname,
                                                    boolean caseSensitive)
    {
        return BaseFileUtils.getCanonicalPathName(pathname, caseSensitive);
    }

    /**
     * Returns the parent directory of a pathname, i.e. the pathname without
     * its last element.
     *
     * @param name         String containing unqualified file path.
     * @param dirSep       String containing the directory separator to use.
     *                     "/" for UNIX, "\\" for Win32.
     * @return             String name of parent directory or null.
     */
    public static final String getParent(String name, String dirSep)
    {
        if (name == null)
           return null;

        String path = BaseFileUtils.getCanonicalPath(name, true, (char)0);
        // When the last separator is also the first one in an absolute path, it is the root
        // separator. There the root itself is kept, so with "/" as the separator "/usr" gives "/".
        // Otherwise the last element is cut off, so "a/b/c" gives "a/b". A path with no separator
        // gives null.
        int index = path.lastIndexOf(dirSep);
        if (index >= 0)
            if ((path.indexOf(dirSep) == index) &&
                FileUtils.isAbsolute(path))
            {   // Root resident?
                // The root separator is kept only when something follows it. A path that is only
                // the root falls through to null.
                if (index < (path.length()-1))
                    return path.substring(0, index+1); // Keep the root separator.
            }
            else
                return path.substring(0, index);
       return null;
    }

    /**
     * Reduces a pathname to its last element.
     *
     * @param name         String containing unqualified file path.
     * @param dirSep       String containing the directory separator to use.
     *                     "/" for UNIX, "\\" for Win32.
     * @return             String name with leading directories removed.
     */
    public static final String getName(String name, String dirSep)
    {
       if (name == null)
           return null;

       // Returns the text after the last separator, so "a/b/c" gives "c". A name with no
       // separator, or one ending in the separator such as "a/b/", is returned unchanged.
       int length = name.length();
       String child = name;
       int index = name.lastIndexOf(dirSep);
       if ((index >= 0) && (index < (length-1)))
           child = name.substring(index+1, length);
       return child;
    }

    /**
     * Returns a boolean indicating whether a file path is absolute or not.
     *
     * @param filePath     String containing the file path to check.
     * @return             boolean true or false.
     */
    public static final boolean isAbsolute(String filePath)
    {
        return BaseFileUtils.isAbsolute(filePath);
    }

    /**
     * Returns the absolute form of a file path.
     *
     * @param filePath     String containing the file path to expand.
     * @return             String absolute file path.
     */
    public static final String getAbsolutePath(String filePath)
    {
        return BaseFileUtils.getAbsolutePath(filePath);
    }

    /**
     * Builds the relative path that leads from the first path to the second,
     * using "\" as separator.
     *
     * @param child             String fully resolved absolute file path.
     * @param parent            String fully resolved absolute file path.
     * @param caseSensitive     true if case sensitive compare, false
     * otherwise.
     * @return                  Relative path, or null if the paths cannot be
     *                          related.
     */
    public static final String condensePath(String child, String parent, 
        boolean caseSensitive)
    {
        // This always uses the backslash separator.
        return condenseFilePaths(child, parent, caseSensitive, "\\");
    }

    /**
     * Builds the relative path that leads from the first path (child) to the
     * second path (parent).
     *
     * @param child String fully resolved absolute file path.
     * @param parent String fully resolved absolute file path.
     * @param caseSensitive true if case sensitive compare.
     * @param separator directory separator.
     * @return  Relative path, or null if the paths cannot be related.
     */
    public static final String condenseFilePaths(String child, String parent, 
        boolean caseSensitive, String separator)
    {
        // The result stays null unless both canonical paths are absolute, both are UNC or both are
        // local, neither is rooted, and their roots match. Two identical paths give "" rather than
        // null.
        String condensed = null;

        // Note: do not expand any available environment variables at this 
        //       point.
        String canonicalChild = getCanonicalPathName(child, caseSensitive);
        String canonicalParent = getCanonicalPathName(parent, caseSensitive);

        // The tokenizers take the canonical strings as they are now. The separator appended to a
        // bare drive below therefore only affects the isAbsolute tests, not the tokens.
        StringTokenizer childDirList = new StringTokenizer(canonicalChild, 
            separator);
        StringTokenizer parentDirList = new StringTokenizer(canonicalParent, 
            separator);

        // These prefix tests always use backslashes, whatever separator is passed.
        boolean childUnc = canonicalChild.startsWith("\\\\");
        boolean childRooted = ((!childUnc) && (canonicalChild.startsWith("\\")));

        if ((!childUnc) && (canonicalChild.endsWith(":")))
        {
            // If the child (non-UNC) looks like a "C:" then the drive letter
            // is indicative of root.
            if (child.endsWith(":"))
                childRooted = true;
            else // Also, make the path look like a rooted path for parsing.
                canonicalChild += "\\";
        }

        boolean parentUnc = canonicalParent.startsWith("\\\\");
        boolean parentRooted = ((!parentUnc) && (canonicalParent.startsWith("\\")));

        if ((!parentUnc) && (canonicalParent.endsWith(":")))
        {
            // If the parent (non-UNC) looks like a "C:" then the drive letter
            // is indicative of root.
            if (parent.endsWith(":"))
                parentRooted = true;
            else // Also, make the path look like a rooted path for parsing.
                canonicalParent += "\\";
        }

        // Child and parent must both be UNC or both local.
        boolean uncPermitted = !(childUnc ^ parentUnc);
        // Neither of the two may be rooted.
        boolean sameRoot = ((childRooted == false) && (parentRooted == false));

        // The first token is the drive, such as "C:", or for UNC paths the server.
        String childRoot = childDirList.hasMoreTokens() ?
                           childDirList.nextToken() : "";

        String parentRoot = parentDirList.hasMoreTokens() ?
                            parentDirList.nextToken() : "";

        // If the path in question is a UNC path, then take both the server
        // and the share as the root.
        if (childUnc)
        {
            // Only the child's UNC flag is tested here. Condensing only proceeds when both paths
            // agree on it, so both roots are built the same way.
            childRoot += (childDirList.hasMoreTokens() ? childDirList.nextToken() : "");
            parentRoot += (parentDirList.hasMoreTokens() ? parentDirList.nextToken() : "");
        }

        // If the top of the directory lists do not match, then there is no
        // intersection.
        boolean hasIntersection = pathsAreEqual(childRoot, parentRoot, caseSensitive);
        
        // Only condense absolute paths sharing the same root.
        if (((new File(canonicalChild)).isAbsolute()) &&
            ((new File(canonicalParent)).isAbsolute()) &&
             (uncPermitted) && (sameRoot) && (hasIntersection))
        {
            String childDir;
            Vector directories = new Vector();
            condensed = "";
            // Leading directories common to both paths are skipped. For example, with "\" as
            // separator, child "C:\a\b\c" and parent "C:\a\x\y" share "a". Then "b" differs,
            // giving ".." for b and ".." for c, followed by "x" and the remaining "y":
            // "..\..\x\y".
            while (childDirList.hasMoreElements())
            {
                childDir = childDirList.nextToken();
                String parentDir = null;
                // When the parent runs out first, parentDir stays null and counts as a mismatch.
                // So child "C:\a\b" and parent "C:\a" give "..".
                if (parentDirList.hasMoreTokens())
                    parentDir = parentDirList.nextToken();

                if (pathsAreEqual(childDir, parentDir, caseSensitive))
                {
                    continue;
                }

                // Step up out of the first unmatched child directory and out
                // of every child level below it.
                directories.addElement("..");
                while (childDirList.hasMoreElements())
                {
                    directories.addElement("..");
                    childDirList.nextElement();
                }

                // Then descend into the first unmatched parent directory.
                if (parentDir != null)
                {
                    directories.addElement(parentDir);
                }
                break;
            }
            // The remainder of the parent path has not been matched. Pick up
            // the remaining directories.
            while (parentDirList.hasMoreTokens())
            {
                // This also covers a child that is a prefix of the parent: "C:\a" to "C:\a\x"
                // gives "x".
                directories.addElement(parentDirList.nextToken());
            }

            // Create the relative path.
            StringBuffer relativePath = null;
            // The parts are joined with the separator between them and none at the end.
            Enumeration e = directories.elements();
            while (e.hasMoreElements())
            {
                relativePath = new StringBuffer(condensed);
                relativePath.append(e.nextElement());
                relativePath.append(((e.hasMoreElements()) ? separator : ""));
                condensed = relativePath.toString();
            }
        }
        return condensed;
    }

    /**
     * Compares two strings for match on case sensitive or case insensitive basis.
     *
     * @param s1 String to compare.
     * @param s2 String to compare.
     * @param caseSensitive true if case sensitive comparison, false otherwise.
     * @return true if strings match.
     */
    private static final boolean pathsAreEqual(String s1, String s2,
        boolean caseSensitive)
    {
        boolean equals = false;
        // Two nulls count as equal, and exactly one null never does.
        if ((s1 == null) && (s2 == null))
        {
            equals = true;
        }
        else if ((s1 != null) && (s2 != null))
        {
            if (caseSensitive)
                equals = s1.equals(s2);
            else
                equals = s1.equalsIgnoreCase(s2);
        }
        return equals;
    }

    /**
     * Lists all files in the physical directory provided.
     *
     * @param physicalName         String containing unqualified file path.
     * @return String[]     Array of files.
     */
    private static String[] listAllFiles(String physicalName)
    {
        return listAll(physicalName, true /* files */, false /* !dirs */);
    }

    /**
     * Lists all directories in the physical directory provided.
     *
     * @param physicalName         String containing unqualified file path.
     * @return String[]     Array of directories.
     */
    private static String[] listAllDirs(String physicalName)
    {
        return listAll(physicalName, false /* !files */, true /* dirs */);
    }

    /**
     * List all files and/or directories in a directory.
     *
     * @param physicalName
     * @param listFiles
     * @param listDirs
     * @return String[]
     */
    private static String[] listAll(String physicalName, boolean listFiles,
                                    boolean listDirs)
    {
        String[] list;
        // A path that is not a directory, or whose listing fails (File.list() returns null),
        // yields an empty array instead of an error.
        File dirs = new File(physicalName);
        if (dirs.isDirectory())
        {
            String[] files = dirs.list();
            if (files == null)
                list = new String[0];
            else
                list = getMatching("*", physicalName, files, listFiles,
                                   listDirs);
        }
        else // Not a directory?
            list = new String[0];
        return list;
    }

    /**
     * Compare the name to the pattern expected given the DOS file
     * matching rules..
     *
     * @param pattern  String pattern to test.
     * @param name  String name to match.
     */
    private static boolean dosMatch(String pattern, String name)
    {
        // Base name and extension, split at the last '.', are matched separately and
        // case-insensitively. "*.txt" matches "Read.Me.txt" because '*' takes the whole base
        // "Read.Me". A name without a dot has an empty extension, which a '*' extension also
        // matches.
        boolean match = false;
        // Break out the base and extension of each name.
        char[] patternBase = namePart(pattern).toCharArray();
        char[] patternExt = extPart(pattern).toCharArray();
        char[] nameBase = namePart(name).toCharArray();
        char[] nameExt = extPart(name).toCharArray();
        if (dosmatchImpl(patternBase, 0, nameBase, 0))
            if (dosmatchImpl(patternExt, 0, nameExt, 0))
                match = true;
        return match;


    }

    /**
     * Compare the name to the pattern expected given the DOS file
     * matching rules.
     *
     * @param patternChars  String pattern to test.
     * @param x             start of test.
     * @param nameChars     String name to test.
     * @param y             start of test.
     */
    private static boolean dosmatchImpl(char[] patternChars, int x,
                                        char[] nameChars, int y)
    {
        // '*' matches any run of characters, including none, and '?' matches one character or
        // none, so "a?" accepts both "a" and "ab". A match requires both arrays to be used up.
        boolean equal = false;
        int patternEnd = patternChars.length;
        int nameEnd = nameChars.length;
        while (x != patternEnd)
        {
            if (patternChars[x] == '*')
            {
                boolean stillSearching = true;
                while (stillSearching)
                {
                    // Tries the rest of the pattern at every position from y up to and including
                    // the end of the name.
                    if (dosmatchImpl(patternChars, x+1, nameChars, y))
                    {
                        equal = true;
                        break;
                    }
                    if (y == nameEnd)
                    {
                        equal = false;
                        break;
                    }
                    y++;
                }
                return equal;
            }
            else if (patternChars[x] != '?')
            {   if (Character.toLowerCase(patternChars[x]) !=
                    Character.toLowerCase(nameChars[y]))
                    return false;
                x++;
                y++;
                continue;
            }
            // '?' is first tried as matching nothing, then as matching one character if any
            // remain.
            if (dosmatchImpl(patternChars, x+1, nameChars, y) ||
                (y != nameEnd) &&
                dosmatchImpl(patternChars, x+1, nameChars, y+1))
                return true;
            else
                return false;
        }
        return (x == patternEnd) && (y == nameEnd);
    }

    /**
     * Get the name part of a DOS file (i.e filename part).
     *
     * @param name        name to extract part from.
     * @return String     name part.
     */
    private static String namePart(String name)
    {
        // Get the extension mark.
        int dot = name.lastIndexOf('.');
        // The split is at the last '.', so "a.b.c" has the base "a.b" and ".profile" has an empty
        // base.
        if (dot == -1) // Any DOS file extension?
            return name;
        else
            return name.substring(0, dot);
    }

    /**
     * Get the extension part of a DOS file.
     *
     * @param name        name to extract part from.
     * @return String     extension part.
     */
    private static String extPart(String name)
    {
        // "a." and "a" both have an empty extension, while ".profile" has the extension "profile".
        int length = name.length();
        String ext;
        int dot = name.lastIndexOf('.');
        if (dot == -1) // Any DOS file extension?
            ext = "";
        else if (dot == length-1) // DOS extension but empty?
            ext = "";
        else
            ext = name.substring(dot+1, length);
        return ext;
    }

    /**
     * Get all items in an array that have a wild card in them.
     *
     * @param items        name array to reduce.
     * @return String[]    names with wildcards in them.
     */
    private static final String[] getWildCards(String[] items)
    {
        Vector matchedItems = new Vector();
        // The input order is kept.
        for (int ii = 0; ii < items.length; ii++)
            if (hasWildCard(items[ii]))
                matchedItems.addElement(items[ii]);
        String[] filteredItems = new String[matchedItems.size()];
        for (int ii = 0; ii < matchedItems.size(); ii++)
            filteredItems[ii] = (String)matchedItems.elementAt(ii);
        return filteredItems;
    }

    /**
     * Get all items in an array that do not have a wild card in them.
     *
     * @param items        name array to reduce.
     * @return String[]    names without wildcards in them.
     */
    private static final String[] getNonWildCards(String[] items)
    {
        Vector matchedItems = new Vector();
        for (int ii = 0; ii < items.length; ii++)
            if (!hasWildCard(items[ii]))
                matchedItems.addElement(items[ii]);
        String[] filteredItems = new String[matchedItems.size()];
        for (int ii = 0; ii < matchedItems.size(); ii++)
            filteredItems[ii] = (String)matchedItems.elementAt(ii);
        return filteredItems;
    }

    /**
     * Find if this name has a wild card in it.
     *
     * @param name        name to test.
     * @return boolean    true=if the name has an unescaped wild card * or ? in it.
     */
    private static final boolean hasWildCard(String name)
    {
        // A '*' or '?' directly after a backslash counts as escaped, so "a\*" has no wildcard.
        boolean hasWILDCARD = false;
        int ii = 0;
        int length = name.length();
        char previous = (char)0;
        char current;
        while ((ii < length) && !hasWILDCARD)
        {
            current = name.charAt(ii);
            if (previous != '\\')
            {
                if ((current == '*') || (current == '?'))
                    hasWILDCARD = true;
            }
            previous = current;
            ii++;
        }
        return hasWILDCARD;
    }

    /**
     * List all files (directories) matching a pattern. Only "*" is supported.
     *
     * @param name         String to match.
     * @param physicalDir  String containing physical directory.
     * @param allFiles     String array of all files.
     * @return             String[] array of matches.
     */
    private static String[] getMatching(String name, String physicalDir,
                                        String[] allFiles, boolean listFiles,
                                        boolean listDirs)
    {
        String[] dirSet;

        // Only "*" is accepted, and any other pattern throws IllegalArgumentException.
        if (name.equals("*"))
        {
            File file;
            Vector dirs = new Vector();
            File parent = new File(physicalDir);
            for (int i = 0; i < allFiles.length; i++)
            {
                // Entries are resolved against physicalDir, not the working directory. An entry
                // that is neither a directory nor a file when checked, such as one removed since
                // listing, is left out. When both kinds are requested, the directory test is made
                // first.
                file = new File(parent, allFiles[i]);
                if (listDirs && file.isDirectory())
                    dirs.addElement(allFiles[i]);
                else if (listFiles && file.isFile())
                    dirs.addElement(allFiles[i]);
            }
            dirSet = new String[dirs.size()];
            dirs.copyInto(dirSet);
        }
        else
            throw new IllegalArgumentException(Res.getString(
                                                            ResIDs.CAN_ONLY_MATCH));
        return dirSet;
    }
}
