package com.caltalix.util;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;

/**
 * Utility class containing methods used to indent Strings.
 *
 * You might find these useful, for instance, if you're building
 * a status or error message that grows to more than one line
 * in length.
 */
public class Indent {

    /**
     * Indents a multi-lined String by N number of tabs.
     * @param string The String to indent.
     * @param levels The number of levels to indent each line
     * @return The indented String with the platform line separator.
     * The string will end with a line separator, regardless of whether
     * the input string did.
     */
    public static String withTabs (String string, int levels)
    {
        return  withStrings  ( string, levels, "\t" );
    }


    /**
     * Indents a multi-lined String by N number of spaces.
     * @param string The String to indent.
     * @param levels The number of spaces to indent each line
     * @return The indented String with the platform line separator.
     * The string will end with a line separator, regardless of whether
     * the input string did.
     */
    public static String withSpaces (String string, int levels)
    {
        return  withStrings  ( string, levels, " " );
    }


    /**
     * Indents a multi-lined String by N number of levels, each level
     * being one copy of the given indent string.
     * @param string The String to indent.
     * @param levels The number of levels to indent each line
     * @param indent The String used for indentation.
     * @return The indented String with the platform line separator.
     * The string will end with a line separator, regardless of whether
     * the input string did.
     */
    public static String withStrings (String string, int levels,
                        String indent)
    {

        // Check the args
        if ( levels < 0 )
                    throw  new IllegalArgumentException(
                                Res.formatKey (
                                    ResIDs.LEVELS_LT_ZERO,
                                    new Object [] { new Integer (levels) } ) );

        // Compute the indentation
        String  indentString = "";
        // Each level appends one copy of indent. Levels 0 gives an empty prefix, and levels 3 with
        // "\t" gives "\t\t\t".
        for ( int i = 0; i < levels; i++ )
            indentString = indentString + indent;

        // Read the input and make an indented string
        LineNumberReader    in       = new LineNumberReader (
                                            new StringReader ( string ) );
        // The input length is only the starting capacity. The buffer grows as prefixes and
        // separators are added.
        StringBuffer        result   = new StringBuffer ( string.length() );
        String              crlf     = System.getProperty ( "line.separator" );
        String              line;
        try {

            // LineNumberReader ends lines at "\n", "\r" or "\r\n", and each line is re-terminated
            // with the platform separator. So "a\r\nb" with one tab becomes "\ta" + sep + "\tb" +
            // sep. An empty input string yields no lines and an empty result.
            line = in.readLine();
            while ( line != null ) {
                result.append ( indentString );
                result.append ( line );
                result.append ( crlf );
                line = in.readLine();
            }
        }
        catch ( IOException e )
        {
            // Reading from a StringReader is not expected to fail, so reaching this point is
            // treated as an internal error.
            Assert.internalError ( "Indent.withStrings()" );
        }
        return  result.toString();
    }


}
