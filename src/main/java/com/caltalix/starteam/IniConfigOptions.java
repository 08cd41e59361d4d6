package com.caltalix.starteam;

import com.caltalix.util.Assert;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Class for translating configuration options to/from
 * a .ini file format.
 */
class IniConfigOptions
        implements IConfigOptions
{
    /**
     * Gets an enumeration of option keys.
     */
    public Enumeration keys()
    {
        return m_data.keys();
    }

    /**
     * Gets the value of a configuration option.
     *
     * @param key The key (category::name) of the option to get.
     * @return The option, or null if no such option exists.
     */
    public String getOption(String key)
    {
        return (String)m_data.get(key);
    }

    /**
     * Gets the value of a configuration option.
     *
     * @param category The category of the option (e.g. "Applications").
     * @param name     The name of the option (e.g. "common.viewroot").
     * @return The option, or null if no such option exists.
     */
    public String getOption(String category, String name)
    {
        return (String)m_data.get(makeKey(category, name));
    }

    /**
     * Sets an option.  Only text, integer, and boolean options are
     * supported.  In the case of a boolean option, null means false
     * and non-null means true.  Options and categories are case
     * sensitive.
     *
     * @param category The option's category (e.g. Applications",
     *                 "Analyzers", "Compressors", etc.).
     * @param name     The option's name (e.g. "common.viewroot").
     * @param value    The new value of the option, or null to remove the
     *                 option.
     */
    public void setOption(String category, String name, String value)
    {
        if (name == null)
            Assert.nullArgument("String", "name");
        if (category == null)
            Assert.nullArgument("String", "category");
        String key = makeKey(category, name);
        // Only the key is checked. save writes "key=value" and processLine splits at the first
        // '=', so a key containing '=' would read back as a different key; a '=' in the value
        // survives.
        if (key.indexOf('=') != -1)
            throw new IllegalArgumentException(Res.formatKey(ResIDs.OPTION_NAME_WITH_EQUAL_SIGN_FMT, new Object[]{key}));
        // A null value means absence, so getOption returning null never means a stored null.
        if (value == null)
            removeOption(key);
        else
            m_data.put(key, value);
    }

    private void removeOption(String key)
    {
        m_data.remove(key);
    }

    private String makeKey(String category, String name)
    {
        // Keys take the form "category::name", and getOption(String) expects that same form.
        return new StringBuffer().append(category).append("::").append(name).toString();
    }

    /**
     * Loads options from the specified .ini file.  Removes any previously loaded
     * options.  Section headers and comment lines are ignored.
     *
     * @param f The .ini file from which to load.
     * @throws IOException             Thrown when a file-level problem occurs.
     * @throws SDKRuntimeException     Thrown when any other problem occurs.
     */
    public void load(java.io.File f) throws IOException
    {
        BufferedReader r = null;
        // A null or missing file returns before the clear, so previously loaded options are kept.
        if (f == null || f.exists() == false)
            return;
        // m_data is cleared before reading, so this copy is what restores the old options if
        // loading fails partway.
        Hashtable oldData = (Hashtable)m_data.clone(); // restore on error
        try
        {
            m_data.clear();

            // Read the file using the ISO Latin-1 (8859-1) encoding, to
            // prevent Java from applying UTF-8 encoding.  This will read-in
            // values containing UTF-8 escape sequences unmodified.

            r = new BufferedReader(new InputStreamReader(
                    new BufferedInputStream(new FileInputStream(f)),
                    "8859_1"));

            for (String line = r.readLine(); line != null; line = r.readLine())
                processLine(line);
        }
        catch (IOException e)
        {
            m_data = oldData;
            throw e;
        }
        catch (RuntimeException e)
        {
            m_data = oldData;
            throw e;
        }
        catch (Exception e)
        {
            // Any other checked exception is wrapped, keeping only its message.
            SDKRuntimeException e2 = new SDKRuntimeException(e.getMessage());
            m_data = oldData;
            throw e2;
        }
        finally
        {
            if (r != null)
                r.close();
        }
    }

    private void processLine(String line)
    {
        // Only leading whitespace is removed, so "a = b" stores key "a " with value " b".
        String trimmedLine = trimLeft(line);
        // Skipping '[' lines is what stops the "[StarTeam]" header written by save from loading as
        // a key.
        if (trimmedLine.length() == 0 || trimmedLine.charAt(0) == ';' || trimmedLine.charAt(0) == '[')
        {
            // This line is a comment or section header
            return;
        }
        else
        {
            // Splitting at the first '=' lets values contain '='; "k=a=b" gives key "k", value
            // "a=b".
            int firstEq = trimmedLine.indexOf('=');
            if (firstEq != -1)
            {
                if (firstEq == (trimmedLine.length() - 1))
                {
                    // Special case: line ends in '='.  For example: a=
                    // The key is set to the empty string; a line of just '=' is ignored.
                    if (firstEq != 0)
                    {
                        m_data.put(trimmedLine.substring(0, trimmedLine.length() - 1), "");
                    }
                }
                else if (firstEq != 0)
                {
                    // Lines with a value but no key are ignored
                    m_data.put(trimmedLine.substring(0, firstEq), trimmedLine.substring(firstEq + 1));
                }
            }
            else
            {
                // A key-only entry (e.g. "foo") is the same as setting
                // key "foo" to the empty string
                m_data.put(trimmedLine, "");
            }
        }
    }

    private boolean isWS(char c)
    {
        // Only these four characters count as whitespace for trimming.
        return (c == ' ' || c == '\t' || c == '\r' || c == '\n');
    }

    private String trimLeft(String line)
    {
        // NOTE.  .ini's support comments at the beginning of the line but not
        // in the middle of the line.
        StringBuffer result = new StringBuffer(line.length());
        boolean skipWS = true;
        int len = line.length();
        for (int i = 0; i < len; i++)
        {
            char c = line.charAt(i);
            // After the first non-whitespace character, everything is copied, including later
            // whitespace.
            if (!isWS(c) || !skipWS)
            {
                skipWS = false;
                result.append(c);
            }
        }
        return result.toString();
    }

    /**
     * Saves options to the specified .ini file.
     *
     * @param f The .ini file to save to.
     */
    public void save(java.io.File f) throws IOException
    {
        // A null file is ignored silently, and nothing is written.
        if (f == null)
            return;
        BufferedWriter w = null;
        try
        {
            // Write the file using the ISO Latin-1 (8859-1) encoding, to
            // prevent Java from applying UTF-8 encoding to characters
            // that don't need it.
            w = new BufferedWriter(new OutputStreamWriter(
                    new BufferedOutputStream(new FileOutputStream(f)),
                    "8859_1"));

            // Be explicit about using "\r\n" regardless of platform.
            final String CRNL = "\r\n";

            // Write out the [StarTeam] section (header only).
            w.write("[StarTeam]" + CRNL);

            // Write out the data:
            Enumeration en = m_data.keys();
            // Hashtable enumeration order is unspecified, so line order may differ between saves;
            // load does not depend on it.
            while (en.hasMoreElements())
            {
                String key = (String)en.nextElement();
                String value = (String)m_data.get(key);
                // Written unescaped, so a round trip needs keys and values with no line breaks,
                // and keys that do not start with whitespace, ';' or '['.
                w.write(key); //already should be of the form "category::name"
                w.write('=');
                w.write(value);
                w.write(CRNL);
            }
        }
        finally
        {
            if (w != null)
                w.close();
        }
    }

    /**
     * Creates a new empty IniConfigOptions.
     */
    public IniConfigOptions()
    {
    }

    private Hashtable m_data = new Hashtable(); // <String, String> (key, value);
}
