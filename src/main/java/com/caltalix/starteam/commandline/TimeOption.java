/*
 * Parses a date-time option value by trying every pairing of the four DateFormat styles in the
 * default locale, and builds usage text that shows the current time in each style.
 * getPropertyValue returns the first Date whose pattern consumes the whole string, or null when
 * none fits.
 */
package com.caltalix.starteam.commandline;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.util.Date;

class TimeOption extends Option
{
    Date getDateValue()
    {
        return m_Value;
    }


    /**
     * Lists one quoted sample per style, using the same style for date and time, so the user sees
     * four accepted shapes of the current moment.
     */
    String getUsageDescription()
    {
        StringBuffer usage = new StringBuffer();

        String NL = System.getProperty("line.separator");

        Date now = new Date();
        usage.append(Res.getString(ResIDs.TIME_OPTION_VALID_DATE_TIME_MSG));
        usage.append(NL);
        for (int i=0; i < m_styles.length; i++)
        {
            DateFormat df = DateFormat.getDateTimeInstance(m_styles[i], m_styles[i]);
            usage.append("        \"" + df.format(now) + "\"" + NL);
        }

        return usage.toString();
    }



    Object getPropertyValue(String timeValue)
    {
        final String value = timeValue;

        Date working = null;
        ParsePosition pos = new ParsePosition(0);

        // i picks the date style and j the time style, giving up to 16 tries from SHORT/SHORT to
        // FULL/FULL. The loops stop as soon as working is set, so the earlier combination wins
        // when several match.
        for (int i=0; i < m_styles.length && working == null; i++)
        {
            for (int j=0; j < m_styles.length && working == null; j++)
            {
                // The same ParsePosition is reused, so it must be rewound before each attempt.
                pos.setIndex(0);
                try
                {
                    working =
                            DateFormat.getDateTimeInstance(m_styles[i], m_styles[j]).parse(
                                    value, pos);
                    // A parse that stops before the end of the string, for example one that leaves
                    // trailing text, is discarded so that another style pairing can try.
                    if (working != null && pos.getIndex() != value.length())
                        working = null;
                }
                catch (Throwable tex)
                {
                    working = null;
                }
            }
        }

        return working;
    }

    private Date m_Value = null;

    private final int[] m_styles =
    {
         DateFormat.SHORT,
         DateFormat.MEDIUM,
         DateFormat.LONG,
         DateFormat.FULL
    };


    TimeOption(String optionName, boolean required)
    {
        super(optionName, required);
    } // end constructor


    TimeOption(String optionName, boolean required, Object group)
    {
        super(optionName, required, group);
    } // end constructor


    TimeOption(String optionName,
               boolean required,
               Object group,
               Object requiredGroup)
    {
        super(optionName, required, group, requiredGroup);
    } // end constructor


    TimeOption(String optionName,
               int minimumRequired,
               int maximumAllowed,
               Object group)
    {
        super(optionName, minimumRequired, maximumAllowed, group);
    } // end constructor

}
