package com.caltalix.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Class used to convert a time from milliseconds since January 1, 1970 to an
 * ISO-8601 string and back again.
 *
 * <p>Here's an example of code used to print out the current date and time
 * in GMT and in your local timezone:
 *
 * <pre>
 * {@code
 *
 * // Get the current time as the number of milliseconds
 * long milliseconds = System.currentTimeMillis ();
 *
 * // Output the time in GMT and local time
 * System.out.println ("GMT: " + ISO8601.toGMTString (milliseconds));
 * System.out.println ("LOCAL: " + ISO8601.toLocalString (milliseconds));
 *
 * }
 * </pre>
 *
 * This gives output of the following form in the Eastern U.S.:
 * <pre>
 * GMT: 2022-03-13T14:36:55.942Z
 * LOCAL: 2022-03-13T10:36:55.942-04:00
 * </pre>
 *
 * This class is thread-safe.
 */
public class ISO8601 {

    /**
     * Returns an ISO-8601 representation of time as a string in GMT:<br>
     * <br>{@code
     *yyyy-mm-ddThh:mm:ss.cccZ}.
     * <br>
     * <br>All time is in GMT with a Z timezone indicator.
     * For example:<br> {@code 2022-03-18T13:42:19.017Z}
     *
     * <p> If you want a string for your local timezone, see
     * {@link #toLocalString toLocalString}.
     * <p>
     * This method does not take time zones into account. It strictly returns
     * the time in GMT time.
     *
     * @param  millis  The number of milliseconds that have passed
     *         since January 1, 1970 GMT.
     * @return A String of the date and time in GMT format.
     */
    public  static  String  toGMTString ( long  millis )
    {
        // Get the fields
        synchronized ( m_cal )
        {
            // m_cal's zone is shared with parse(), which leaves the raw offset set to the last
            // parsed zone. It is reset to zero on every call so that the fields come out in GMT.
            m_cal.getTimeZone().setRawOffset ( 0 ) ;
            m_cal.setTime ( new Date ( millis )  );
            // The layout is fixed: year at 0-3, '-' at 4, month at 5-6, '-' at 7, day at 8-9, 'T'
            // at 10, hour at 11-12, minute at 14-15, second at 17-18, fraction at 19-22 and 'Z' at
            // 23. Each field is written low digit first and zero padded, so year 987 becomes
            // "0987". Only the four low year digits are kept.
            int year   = m_cal.get ( Calendar.YEAR );
            m_gmtString [3] = m_digits [ year % 10 ];
            year /= 10;
            m_gmtString [2] = m_digits [ year % 10 ];
            year /= 10;
            m_gmtString [1] = m_digits [ year % 10 ];
            year /= 10;
            m_gmtString [0] = m_digits [ year % 10 ];

            m_gmtString [4] = '-';

            // Calendar months run 0-11, so one is added. March (2) is written as "03".
            int month = m_cal.get ( Calendar.MONTH ) + 1;
            m_gmtString [6]    = m_digits [ month % 10 ];
            month /= 10;
            m_gmtString [5]    = m_digits [ month % 10 ];

            m_gmtString [7] = '-';

            int day   = m_cal.get ( Calendar.DAY_OF_MONTH );
            m_gmtString [9]    = m_digits [ day % 10 ];
            day /= 10;
            m_gmtString [8]    = m_digits [ day % 10 ];

            m_gmtString [10] = 'T';

            int hour   = m_cal.get ( Calendar.HOUR_OF_DAY );
            m_gmtString [12]   = m_digits [ hour % 10 ];
            hour /= 10;
            m_gmtString [11]   = m_digits [ hour % 10 ];

            m_gmtString [13] = ':';

            int min = m_cal.get ( Calendar.MINUTE );
            m_gmtString [15]   = m_digits [ min % 10 ];
            min /= 10;
            m_gmtString [14]   = m_digits [ min % 10 ];

            m_gmtString [16] = ':';

            int sec    = m_cal.get ( Calendar.SECOND );
            m_gmtString [18]   = m_digits [ sec % 10 ];
            sec /= 10;
            m_gmtString [17]   = m_digits [ sec % 10 ];

            // get the milliseconds
            sec   = (int) Math.floorMod( millis, 1000L );
            // The millisecond digits come from millis itself rather than from the calendar. A
            // value ending in 942 gives ".942", and one ending in 7 gives ".007".
            m_gmtString [19]   = '.';
            m_gmtString [22]   = m_digits [ sec % 10 ];
            sec /= 10;
            m_gmtString [21]   = m_digits [ sec % 10 ];
            sec /= 10;
            m_gmtString [20]   = m_digits [ sec % 10 ];
            m_gmtString [23]   = 'Z';

            // Only the first 24 of the 32 buffer characters form the result, for example
            // "2022-03-13T14:36:55.942Z". new String copies them, so the shared buffer can be
            // reused by the next caller.
            return  new String ( m_gmtString, 0, 24 );
        }
    }

    /**
     * Returns an ISO-8601 representation of time as a string using the local
     * timezone:<br>
     * <br>
     * {@code yyyy-mm-ddThh:mm:ss.ccc+hh:mm}
     * <br>
     * <br>
     * All time is in the local time zone with a time offset hh:mm from GMT.
     * For example the time {@code 2022-03-18T13:42:19.017-04:00}
     * corresponds to 17:42:19.017 GMT.  -04:00 is the timezone offset
     * that corresponds to Eastern Daylight Time.  Daylight Savings time is taken
     * into account when calculating the offset.
     *
     * <p>If you want a string for GMT, see {@link #toGMTString toGMTString}.
     *
     * @param  millis  The number of milliseconds that have passed
     *         since January 1, 1970 GMT.
     * @return A String of the date and time in local format.
     */
    public static String toLocalString ( long millis )
    {

        // Get the fields
        synchronized ( m_localcal )
        {
            // The lock on m_localcal also guards m_localString. The first 23 characters follow the
            // same layout as toGMTString. After them come the sign at 23, offset hours at 24-25,
            // ':' at 26 and offset minutes at 27-28.
            m_localcal.setTime ( new Date ( millis ) );
            int year         = m_localcal.get ( Calendar.YEAR );
            int month        = m_localcal.get ( Calendar.MONTH );
            int day          = m_localcal.get ( Calendar.DAY_OF_MONTH );
            int sec          = m_localcal.get ( Calendar.SECOND );

            int yar = year;
            m_localString [3]    = m_digits [ yar % 10 ];
            yar /= 10;
            m_localString [2]    = m_digits [ yar % 10 ];
            yar /= 10;
            m_localString [1]    = m_digits [ yar % 10 ];
            yar /= 10;
            m_localString [0]    = m_digits [ yar % 10 ];

            m_localString [4]    = '-';

            int mo = month+1;
            m_localString [6]    = m_digits [ mo % 10 ];
            mo /= 10;
            m_localString [5]    = m_digits [ mo % 10 ];

            m_localString [7]    = '-';

            int da = day;
            m_localString [9]    = m_digits [ da % 10 ];
            da /= 10;
            m_localString [8]    = m_digits [ da % 10 ];

            m_localString [10]    = 'T';

            // Do the time
            int hr     = m_localcal.get ( Calendar.HOUR_OF_DAY );
            m_localString [12]   = m_digits [ hr  % 10 ];
            hr  /= 10;
            m_localString [11]  = m_digits [ hr  % 10 ];

            m_localString [13]   = ':';

            int min    = m_localcal.get ( Calendar.MINUTE );
            m_localString [15]   = m_digits [ min % 10 ];
            min /= 10;
            m_localString [14]   = m_digits [ min % 10 ];

            m_localString [16]   = ':';

            int se     = sec ;
            m_localString [18]  = m_digits [ se % 10 ];
            se /= 10;
            m_localString [17]  = m_digits [ se % 10 ];

            m_localString [19]   = '.';

            // get the milliseconds
            sec  = (int) Math.floorMod( millis, 1000L );
            m_localString [22]   = m_digits [ sec % 10 ];
            sec /= 10;
            m_localString [21]   = m_digits [ sec % 10 ];
            sec /= 10;
            m_localString [20]   = m_digits [ sec % 10 ];


            // Do the time zone: the offset from GMT at this instant,
            // including daylight savings time
            int tzOffset = m_localcal.getTimeZone().getOffset(millis);

            int tzhours;
            int tzminutes;

            // The sign is written first and the offset made positive, so the digit arithmetic
            // below never sees a negative value.
            if( tzOffset < 0 )
            {
                m_localString [23]   = '-';
                tzOffset *= -1;
            }
            else
            {
                m_localString [23]   = '+';
            }

            // For an offset of -14400000 ms this gives 4 hours and 0 minutes, written as "-04:00".
            // For +19800000 ms it gives 5 hours and 330 % 60 = 30 minutes, written as "+05:30".
            tzhours   = tzOffset / (60*60*1000);

            tzminutes   = (tzOffset / (60*1000)) % 60 ;

            m_localString [25]  = m_digits [ tzhours  % 10 ];
            tzhours  /= 10;
            m_localString [24]  = m_digits [ tzhours  % 10 ];

            m_localString [26]   = ':';

            m_localString [28]  = m_digits [ tzminutes  % 10 ];
            tzminutes  /= 10;
            m_localString [27]  = m_digits [ tzminutes  % 10 ];

            // The result is 29 characters, for example "2022-03-18T13:42:19.017-04:00".
            return new String ( m_localString, 0, 29 );
        }
    }

    /**
     * Converts an ISO-8601 string to the long number milliseconds since
     * January 1, 1970 00:00:00.000 GMT time.<br>
     *
     * Parses the time-zone offset.
     *
     * <p>The format of the ISO-8601 string can be either:<br>
     * {@code yyyy-mm-ddThh:mm:ss.frZ}<br>
     * or:<br>
     * {@code yyyy-mm-ddThh:mm:ss.fr+hh:mm}<br>
     * The fraction ({@code .fr}) is optional.
     *
     * <p>where:
     * <TABLE BORDER="1">
     *   <TR><TD>
     *       <B>yyyy</B></TD><TD> is a four digit year value</TD></TR>
     *   <TR><TD>
     *       <B>mm</B></TD><TD> is a two digit month value</TD></TR>
     *   <TR><TD>
     *       <B>dd</B></TD><TD> 2 digit day value</TD></TR>
     *   <TR><TD>
     *       <B>hh</B></TD><TD> 2 digit hours value</TD></TR>
     *   <TR><TD>
     *       <B>mm</B></TD><TD> 2 digit minutes value</TD></TR>
     *   <TR><TD>
     *       <B>ss.fr</B></TD><TD> is the time to the milli second. Digits
     *        of the fraction past the third are ignored.</TD></TR>
     *   <TR><TD>
     *        <B>T</B></TD><TD> separates the date string from the time
     *        string.</TD></TR>
     *   <TR><TD>
     *       <B>Z</B></TD><TD> if this is the GMT time zone</TD></TR>
     *   <TR><TD>
     *       <B>hh:mm</B></TD><TD> The time zone offset from GMT in hours and
     *         minutes, preceded by a + or -.</TD></TR>
     * </TABLE>
     *
     * <p>Here's an example:<br>
     * 1999-05-31T13:20:00.000-23:59<br>
     *
     * @param s The time as a string representing a date and time in the ISO format
     * @return A long representing the number of milliseconds since Jan 1 1970 00:00:00.000 GMT
     */
    public static long parse(String s)
    {
        int year  = 0;
        int month  = 0;
        int day  = 0;
        int hour = 0;
        int min  = 0;
        int sec  = 0;
        int millis  = 0;
        int tzHours = 0;
        int tzMins  = 0;
        char tzSign;
        // The shortest accepted form, "yyyy-mm-ddThh:mm:ssZ", is 20 characters, so anything
        // shorter is rejected before any charAt call can run off the end.
        String method = "ISO8601.parse()";

        // Check for incorrect length
        if (s.length() < 20)
        {
            throwBadFormat(method,s);
        }

        // Check for bad delimiters and correct lengths
        if (s.charAt(4) != '-')
        {
            throwBadFormat(method,s);
        }
        if (s.charAt(7) != '-')
        {
            throwBadFormat(method,s);
        }
        if (s.charAt(10) != 'T')
        {
            throwBadFormat(method,s);
        }
        if (s.charAt(13) != ':')
        {
            throwBadFormat(method,s);
        }
        if (s.charAt(16) != ':')
        {
            throwBadFormat(method,s);
        }

        // Get YYYY, MM, DD, HH, MM, SS
        year  = parseRange(s,     0, 4);
        // These fields go through Integer.parseInt only, so a non-numeric field throws
        // NumberFormatException (itself an IllegalArgumentException) rather than the resource
        // message. Values out of range, such as month 13, are not checked here and are passed on
        // to the calendar.
        month = parseRange(s,     5, 2);
        day   = parseRange(s,     8, 2);
        hour  = parseRange(s,    11, 2);
        min   = parseRange(s,    14, 2);
        sec   = parseRange(s,    17, 2);

        // See if we have fractions of a second
        String sub = s.substring(19);


        // subPos starts at 1 to skip the '.' when a fraction is present.
        int subPos = 1;
        // if that bunch of chars begins with "." then get
        // the digits after that, otherwise assume zero mills
        if( sub.startsWith(".") )
        {

            // Each digit is weighted 100, 10, 1 and then 0. So ".5" gives 500, ".05" gives 50 and
            // ".1234" gives 123, because the fourth digit adds nothing.
            char dig = subPos < sub.length() ? sub.charAt(subPos) : ' ';
            millis = 0;
            int power = 100;
            while(isDigit(dig))
            {
                millis += (dig - '0')*power;
                power /= 10;
                // only thousandths of a second count; further digits
                // are skipped as their weight has dropped to zero
                subPos++;
                dig = subPos < sub.length() ? sub.charAt(subPos) : ' ';
            }

            // sub now starts at the zone designator, whether or not a fraction was present.
            sub = sub.substring(subPos);
        }

        // see what the rest of the string means
        if (sub.length() == 0)
        {
            throwBadFormat(method,s);
        }
        char firstChar = sub.charAt(0);

        // Whatever follows the seconds or the fraction must start with '+', '-' or 'Z'. Any other
        // character is rejected.
        switch(firstChar)
        {
            case '+':
            case '-':
                // see if this timezone has the right length
                // lose the sign and get the hours and minutes, or bomb out
                int len = sub.length();
                tzSign = firstChar;
                // The offset must be exactly "+hh:mm" or "-hh:mm", which is six characters.
                if (len !=6  )
                {
                    throwBadFormat(method,s);
                }

                if (sub.charAt(3) != ':')
                {
                    throwBadFormat(method,s);
                }
                // now get the numbers
                tzHours = parseRange(sub,     1, 2);
                tzMins  = parseRange(sub,     4, 2);


                // If the time zone is on the negative side
                if (tzSign == '-')
                {
                    // then negate the whole offset
                    tzHours *= -1;
                    // Both parts are negated, so "-05:30" becomes -5 hours and -30 minutes, a
                    // total of -19800000 ms, and not -4:30.
                    tzMins  *= -1;
                }

                break;

            // 'Z' leaves tzHours and tzMins at zero, so the fields are read as GMT.
            case 'Z':
                // no adjustment necessary
                break;
            default:
                // no idea what we have here.
                throwBadFormat(method,s);
                break;
        }

        // Do the calculation here as we only want one thread to churn
        // weaving in the time zone we parsed for

        synchronized (m_cal)
        {
            // Set up for GMT conversion with our time zone offset take into account
            m_cal.getTimeZone().setRawOffset(tzHours*60*60*1000 + tzMins*60*1000);

            // Pass it on
            m_cal.set(year, month - 1, day, hour, min, sec);
            // set(year, ..., sec) leaves MILLISECOND at whatever the shared calendar held, so it
            // is set explicitly. Month was lowered by one above because Calendar months run 0-11.
            // The raw offset makes the fields count as local time in the parsed zone. For example,
            // "2022-03-18T13:42:19.017-04:00" yields the instant 17:42:19.017 GMT.
            m_cal.set(Calendar.MILLISECOND,millis);
            return  m_cal.getTime().getTime();

        }

    }//end method parse

    /**
     * Method throwBadFormat.
     * @param method The name of the method we were in when this occurred.
     * @param  s  A String with the ISO-8601 date and time representation that we can't parse.
     */
    private static void throwBadFormat(String method,String s)
    {
        // This always throws, so the statements after each call in parse() run only for input that
        // passed the check.
        throw new IllegalArgumentException(Res.getString(ResIDs.INVALID_ISO8601_FORMAT));
    }

    /**
     * Returns true if the character passed in is a digit between 0(48) and
     * 9(57) inclusive, false otherwise.
     * @param  c  A char to be tested.
     * @return true if the character is a digit.
     */
    private static boolean isDigit( char c )
    {
        return ( ( c >= '0' ) && ( c <= '9' ) );
    }

    /**
     * Retrieve the number in the range of length <code>num</code>,
     * starting at <code>first</code>.
     * @param  str  The string holding the digits.
     * @param  first  An int Pointer to the first character of the digits to parse.
     * @param  num  An int for the number of digits to parse.
     * @return an int of the parse of the digits specified in the input string
     */
    private static int parseRange(String str, int first, int num)
    {
        // A field that is not a number throws NumberFormatException from here.
        String numStr =str.substring(first,first+num);
        return Integer.parseInt(numStr);
    }

    /** The GMT calendar used by toGMTString and parse */
    private static GregorianCalendar m_cal      = new GregorianCalendar();
    /** for calculating local time string */
    private static GregorianCalendar m_localcal = new GregorianCalendar();

    /**
     * This block runs after the field initialisers above and replaces both calendars. m_cal gets a
     * zone whose raw offset toGMTString and parse() rewrite on each call.
     */
    static
    {
        // use a GMT zone so no implicit local conversion takes place
        TimeZone GMT = new SimpleTimeZone(0,"GMT");
        GMT.setRawOffset(0);
        m_cal       = new GregorianCalendar(GMT);
        // The default time zone is captured once, when the class loads.
        m_localcal  = new GregorianCalendar(TimeZone.getDefault());

    }

    /**
     * These two buffers are shared by every caller and are written only while holding m_cal or
     * m_localcal respectively. 32 characters leaves room for the 24- and 29-character forms.
     */
    private static final char[] m_gmtString     = new char[32];

    private static final char[] m_localString   = new char[32];


    /** General-purpose digit mapping. */
    private static final char[] m_digits =
    {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'
    };


    /**
     * Constructor is private because this is a utility class.
     */
    private ISO8601(){}


}
