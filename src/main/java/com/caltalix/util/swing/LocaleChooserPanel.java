/*
 * Shows how the chosen locale formats dates and names its weekdays and months, using a
 * LocaleChooser at the top and read-only views below it. The constructor builds the chooser, a
 * field for the locale's own display name, one row per date style, and columns of weekday and
 * month fields, and then calls setLocale once to fill them. Each later choice in the chooser
 * reaches setLocale through a listener, and setLocale rewrites every field from the same fixed
 * Date.
 */
package com.caltalix.util.swing;

import com.caltalix.util.LocaleChangeEvent;
import com.caltalix.util.LocaleChangeListener;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Date;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 *  A panel with a locale chooser that shows dates, weekday and month names
 *  of the chosen locale.
 *
 */
public class LocaleChooserPanel
    extends JPanel
    implements  LocaleChangeListener {

    /**
     * Locale currently shown; returned by getLocale in place of the component's inherited locale.
     */
    private Locale m_locale;
    private LocaleChooser m_chooser;
    private JTextField m_testLabel;

    /**
     * Captured once in the constructor, so every style row and every later locale change formats
     * the same instant.
     */
    private Date m_now;
    private int m_numItems;
    private JLabel[] m_labels;
    private JTextField[] m_data;
    private JTextField[] m_dayEntries;
    private JTextField[] m_monthEntries;
    private JPanel m_dates;
    private JPanel m_days;
    private JPanel m_months;

    /**
     * Parallel to m_formatValues: entry i labels the row whose date is formatted with style
     * m_formatValues[i], so both arrays must keep the same order and length.
     */
    String[] m_formatNames = new String[]{"DEFAULT", "SHORT", "MEDIUM",
            "LONG", "FULL"};
    int[] m_formatValues = new int[]{
            DateFormat.DEFAULT, DateFormat.SHORT, DateFormat.MEDIUM,
            DateFormat.LONG, DateFormat.FULL
            };

    /**
     *  required by interface
     *
     * @param  event  The locale change event
     */
    public void localeChanged (LocaleChangeEvent event) {

        // Same path as the chooser's own listener: the whole display is rebuilt for the event's
        // locale.
        setLocale( event.getLocale () );
    }

    /**
     *  Updates the displayed dates and names for the given locale.
     *
     * @param  locale  The locale to display
     */
    public void setLocale ( Locale locale ) {

        m_locale = locale;

        // print today's date under each format
        for (int i = 0; i < m_numItems; i++) {
            // The same style is used for both date and time, so the SHORT row shows a short date
            // with a short time.
            DateFormat df = DateFormat.getDateTimeInstance(m_formatValues[i],
                m_formatValues[i],
                m_locale);
            m_data[i].setText(df.format(m_now));
        }

        String name = m_locale.getDisplayName(m_locale);
        // A locale with no display name gets a fixed placeholder instead, so the field is never
        // left blank.
        if (name == null || name.length() < 1) {
            name = "NOT! ";
        }

        m_testLabel.setText(name);
        // New text can change the field's preferred width, so layout is redone.
        m_testLabel.revalidate();

        DateFormatSymbols dfs = new DateFormatSymbols(m_locale);
        String[] weekdays = dfs.getWeekdays();

        // Weekday arrays from DateFormatSymbols are indexed by Calendar day constants starting at
        // 1, so entry 0 is normally empty and its field is hidden. The bound on both lengths keeps
        // a longer array from running past the eight fields.
        for (int i = 0; i < weekdays.length && i < m_dayEntries.length; ++i) {
            if (weekdays[i].length() > 0) {
                m_dayEntries[i].setVisible(true);
                m_dayEntries[i].setText(weekdays[i]);
            }
            else {
                m_dayEntries[i].setVisible(false);
            }
        }

        String[] months = dfs.getMonths();

        // Only the first twelve month names are shown. An empty name, such as the unused
        // thirteenth slot of a Gregorian calendar, hides its field.
        for (int i = 0; i < months.length && i < m_monthEntries.length; ++i) {
            if (months[i].length() > 0) {
                m_monthEntries[i].setVisible(true);
                m_monthEntries[i].setText(months[i]);
            }
            else {
                m_monthEntries[i].setVisible(false);
            }
        }

        // Hiding or showing fields changes the layout, so the panel is laid out again after all
        // updates.
        this.revalidate();
	}

    /**
     *  Gets the locale attribute of the LocaleChooserPanel object
     *
     * @return  The locale value
     */
    public Locale getLocale() {
		return m_locale;
	}

    /**
     *  Create a default panel that contains a locale chooser and a display of
     *  the chosen Locale. Uses the default Locale.
     */
    public LocaleChooserPanel()  {
        this( Locale.getDefault() );
	}
    /**
     *  Create a panel containing a locale chooser and a display of the chosen
     *  Locale. Accepts a default Locale.
     *
     *@param  locale  The locale shown initially
     */
    public LocaleChooserPanel( Locale locale )  {
        m_locale = locale;
        // The chooser preselects the entry closest to this locale, and only selections made later
        // fire the listener below.
        m_chooser = new LocaleChooser ( m_locale );
        m_chooser.addLocaleChangeListener(
             new LocaleChangeListener() {
            public void localeChanged( LocaleChangeEvent e ) {
                setLocale(e.getLocale());
            }
        });

        m_chooser.setAlignmentX( JComponent.LEFT_ALIGNMENT );

        // courtesy border
        setLayout( new BoxLayout (this, BoxLayout.Y_AXIS) );
        setBorder(new EmptyBorder (15, 15, 15, 15));
        add(m_chooser);

        m_testLabel = new JTextField("test");
        m_testLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        add(m_testLabel);

        m_now = new Date();
        // Five rows, one per style; m_labels and m_data are sized to match.
        m_numItems = m_formatValues.length;
        m_labels = new JLabel[m_numItems];
        m_data = new JTextField[m_numItems];

        m_dates = new JPanel();
        m_dates.setLayout(new BoxLayout(m_dates, BoxLayout.Y_AXIS));
        m_dates.setBorder(new TitledBorder("Dates"));
        m_dates.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        add(m_dates);

        for (int i = 0; i < m_numItems; ++i) {
            JPanel p = new JPanel();
            p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));

            p.setAlignmentX(JComponent.LEFT_ALIGNMENT);

            m_labels[i] = new JLabel();
            m_labels[i].setText(m_formatNames[i]);

            m_data[i] = new JTextField();
            p.add(m_labels[i]);
            p.add(m_data[i]);
            m_dates.add(p);
        }

        JPanel daymonth = new JPanel();
        daymonth.setLayout(new BoxLayout(daymonth, BoxLayout.X_AXIS));
        daymonth.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        m_days = new JPanel();
        m_days.setLayout(new BoxLayout(m_days, BoxLayout.Y_AXIS));
        m_days.setBorder(new TitledBorder("Weekdays"));

        // Eight fields rather than seven, so that field i lines up with weekday index i.
        m_dayEntries = new JTextField[8];
        for (int i = 0; i < 8; ++i) {
            JPanel p = new JPanel();
            p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));

            p.setAlignmentX(JComponent.LEFT_ALIGNMENT);

            m_dayEntries[i] = new JTextField();
            p.add(m_dayEntries[i]);

            m_days.add(p);
        }

        m_months = new JPanel();
        m_months.setLayout(new BoxLayout(m_months, BoxLayout.Y_AXIS));
        m_months.setBorder(new TitledBorder("Months"));

        m_monthEntries = new JTextField[12];
        for (int i = 0; i < 12; ++i) {
            JPanel p = new JPanel();
            p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));

            p.setAlignmentX(JComponent.LEFT_ALIGNMENT);

            m_monthEntries[i] = new JTextField();
            p.add(m_monthEntries[i]);

            m_months.add(p);
        }

        m_months.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        m_months.setAlignmentY(JComponent.TOP_ALIGNMENT);

        m_days.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        m_days.setAlignmentY(JComponent.TOP_ALIGNMENT);

        daymonth.add( m_days );
        daymonth.add( Box.createHorizontalStrut(10) );
        daymonth.add( m_months );

        add(daymonth);

        // Must come last, because setLocale writes into every field built above.
        setLocale( m_locale );
    }
}
