package com.caltalix.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

public final class BaseFileUtils
{
    /**
     * Return true if the given file is binary. At the moment, this is
     * determined by the encountering a single 0 byte anywhere in the file.
     * 
     * @param file The file in question
     * 
     * @return true if and only if the file is believed to be of binary mime
     *         type.
     * 
     * @throws IOException if the file couldn't be opened for reading
     */
    public static boolean isBinary(File file) throws IOException
    {
        FileInputStream rawStream = new FileInputStream(file);
        try
        {
            int size = 1024;
            BufferedInputStream bufStream = new BufferedInputStream(rawStream,
                size);
            byte buf[] = new byte[size]; // should be big enough
            int nRead = 0;
            boolean isBinary = false;
            while (nRead != -1 && !isBinary)
            {
                nRead = bufStream.read(buf, 0, buf.length);
                if (nRead > 0)
                {
                    // loop through and examine each byte for binary
                    for (int i = 0; i < nRead; i++)
                    {
                        if ( (buf[i] & 0xFF) == 0)
                        {
                            isBinary = true;
                            break;
                        }
                    }
                }
            }
            bufStream.close();
            return isBinary;
        }
        catch (IOException ex)
        {
            rawStream.close();
            throw ex;
        }
    }

    public static final boolean isAbsolute(String path)
    {
        if (path != null)
        {
            int len = path.length();
            if (len > 0)
            {
                // true if first char is a '/' or '\'
                if (isSlash(path.charAt(0)))
                {
                    return true;
                }
                else if (Platform.isWin32())
                {
                    // Absolute if 2nd char is a ':' and 1st char is a letter
                    if (len > 1 && path.charAt(1) == ':')
                    {
                        char c = Character.toUpperCase(path.charAt(0));
                        if (c >= 'A' && c <= 'Z')
                        {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static final String getAbsolutePath(String path)
    {
        return isAbsolute(path) ?
            path :
            new java.io.File(path).getAbsolutePath();
    }

    public static final String getCanonicalPathName(String path,
        boolean bIsWebPath)
    {
        return getCanonicalPath(path, bIsWebPath, defaultFileDelim());
    }

    static final String getCanonicalPath(String path, boolean bIsWebPath,
        char dirDelim)
    {
        //do the canonicalization
        char canonicalStr[] = new char[path.length() + 1];
        char c;
        path.getChars(0, path.length(), canonicalStr, 0);

        // translate to the specified filesystem separator
        if (dirDelim != 0)
        {
            for (int i = 0; (c = canonicalStr[i]) != 0; i++)
            {
                if (isSlash(c))
                {
                    canonicalStr[i] = dirDelim;
                }
            }
        }
        // eliminate any multiple instances of the fs,
        // but preserve leading UNC slashes
        int src = 0;
        int dest = 0;
        while ( (c = canonicalStr[src]) != 0)
        {
            if (dest <= 1
                || !isSlash(canonicalStr[dest - 1])
                || !isSlash(c))
            {
                canonicalStr[dest++] = c;
            }
            src++;
        }
        canonicalStr[dest] = '\u0000';

        // eliminate any '.\' or './' sequences
        int i = 0;
        int j = 0;
        while ( (c = canonicalStr[i]) != 0)
        {
            if (isDot(c) && isSlash(canonicalStr[i + 1])
                && (i == 0 || isSlash(canonicalStr[i - 1])))
            {
                i += 2;
                continue;
            }
            canonicalStr[j++] = c;
            i++;
        }
        // eliminate a trailing "." segment
        if (j == 1 && isDot(canonicalStr[0]))
        {
            j--;
        }
        else if (j > 1
            && isDot(canonicalStr[j - 1])
            && isSlash(canonicalStr[j - 2]))
        {
            j--;
        }
        canonicalStr[j] = 0;

        // eliminate any 'segment/../' sequences...
        int len = 0;
        int k;
        for (k = 0; (c = canonicalStr[k]) != 0;)
        {
            if (isDot(c) && isDot(canonicalStr[k + 1]) &&
                isSlash(canonicalStr[k + 2]) &&
                (k == 0 || isSlash(canonicalStr[k - 1])))
            {
                j = k + 3;

                k -= 2;
                if (k >= 0)
                {
                    // backup before .. to find previous segment
                    while ( (k >= 0) && !isSlash(canonicalStr[k]))
                        k--;
                    k++;
                }
                else
                {
                    k = j - 3;
                }
                // delete up to head of last segment by copying over from j
                // to k, then continue scanning at k
                i = k;
                while (true)
                {
                    canonicalStr[i] = canonicalStr[j];
                    if (canonicalStr[j] == 0)
                    {
                        break;
                    }
                    else
                    {
                        j++;
                        i++;
                    }
                }
            }
            else
            { // go to next segment
                k++;
            }
        }
        // trim trailing ..
        len = k;
        if (len == 2 && isDot(canonicalStr[0]) && isDot(canonicalStr[1]))
        {
            canonicalStr[0] = 0;
        }
        else if ( (len > 2) && isDot(canonicalStr[len - 1]) &&
            isDot(canonicalStr[len - 2]) &&
            isSlash(canonicalStr[len - 3]))
        {
            if ( (k -= 4) >= 0)
            { // backup before .. to find segment
                while ( (k >= 0) && !isSlash(canonicalStr[k]))
                    k--;
                k++;
            }
            else
            {
                k = 0;
            }
            canonicalStr[k] = 0;
        }
        // remove trailing / for directories
        for (len = 0; canonicalStr[len] != 0; len++);
        if (len != 0 && isSlash(canonicalStr[len - 1]))
        {
            len--;
            canonicalStr[len] = 0;
        }
        String resultStr = new String(canonicalStr, 0, len);
        if (!bIsWebPath)
        {
            resultStr = resultStr.toLowerCase(Locale.getDefault());
        }
        return resultStr;
    }

    private static boolean isDot(char x)
    {
        return x == '.';
    }

    private static boolean isSlash(char x)
    {
        return x == '\\' || x == '/';
    }

    private static char defaultFileDelim()
    {
        return '\\';
    }

    /**
     * Returns an expression equivalent to the given file expression,
     * using the requested delimiter in all path elements.
     * For instance, if DOS path "\baz\..\foo\" is passed, and delim
     * is "/", then "/foo" is returned.
     *
     * @param anyKindOfPath just about anything resembling a file path
     * @param delim how to deliminate the path separators
     *
     * @return the fully-qualified file path which resolves
     *         to the given expression
     */
    public static final String fullyResolvedPath(String anyKindOfPath,
        String delim)
    {
        String canon = getCanonicalPathName(anyKindOfPath, true);

        // slowly munge the string into this buffer.
        // it is assumed that the buffer contains enough capacity at creation
        // time to avoid memory reallocation.
        int len = canon.length();
        char fileSep = defaultFileDelim();
        StringBuffer buf = new StringBuffer(len);

        // Step through the characters in the canonicalized file path
        // expression, replacing each separator with the requested delimiter.
        for (int i = 0; i < len; i++)
        {
            char cur = canon.charAt(i);
            if (cur == fileSep)
            {
                buf.append(delim);
            }
            else
            {
                buf.append(cur);
            }
        }

        return buf.toString();
    }

    /**
     * Not instantiable.
     */
    private BaseFileUtils()
    {}
}
