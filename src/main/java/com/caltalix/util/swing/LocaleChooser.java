package com.caltalix.util.swing;

import com.caltalix.util.LocaleChangeEvent;
import com.caltalix.util.LocaleChangeListener;
import com.caltalix.util.LocaleChangeSupport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Locale;

import javax.swing.JComboBox;

/**
 *  A combo box listing the available locales; selecting an entry fires
 *  a locale change event to the registered listeners.
 *
 */
public class LocaleChooser 
    extends JComboBox 
    implements  LocaleChangeListener {

    private Locale m_locale;
    private Locale[] m_choices;
    private LocaleChangeSupport m_support;

    /**
     *  Accessor method
     *
     *@param  listener  The new LocaleChangeListener for the ChangeEvent change
     *                  source
     */
    public void addLocaleChangeListener(LocaleChangeListener listener) {
        m_support.addLocaleChangeListener(listener);
    }


    /**
     *  Accessor method
     *
     *@param  listener  The LocaleChangeListener to remove from the ChangeEvent
     *                  change source
     */
    public void removeLocaleChangeListener(LocaleChangeListener listener) {
        m_support.removeLocaleChangeListener(listener);
    }

    /**
     *  Create the combobox of locales. Defaults to the locale obtained from
     *  Locale.getDefault()
     */
    public LocaleChooser() {
        this( Locale.getDefault() );
	}

    /**
     *  Create the combobox of locales. Accepts a locale to use for the default
     *  setting. By default the combobox is set to the entry that is closest to
     *  this locale's language and country. If this locale can't be found, the
     *  comboBox is initially at the first entry.
     *
     * @param  locale  The locale to preselect and to display the names in
     */
    public  LocaleChooser(Locale locale) {
        m_locale = locale;
        m_support = new LocaleChangeSupport();
        
        setEditable(false);

        // get available locales
        Locale[] availableLocales = DateFormat.getAvailableLocales();
        // Items are added in this same order, so index i in the box maps to m_choices[i] in the
        // action listener.
        m_choices = availableLocales;

        // find entry closest to current locale

        String language = m_locale.getLanguage();
        String country = m_locale.getCountry();
        // Scores are 3 for an exact match, 1 for the same language and 2 for the same language and
        // country. Only a strictly higher score moves the selection, so ties keep the earliest
        // entry; after a 3 the rest are only listed. With no match, the box keeps its first entry.
        int bestScore = 0;

        for (int i = 0; i < availableLocales.length; ++i) {
            addItem(availableLocales[i].getDisplayName(locale));
            if (bestScore == 3) {
                continue;
            }
            int score = 0;

            if (locale.equals(availableLocales[i])) {
                score = 3;
            }
            else if (language.equals(availableLocales[i].getLanguage())) {
                score++;
                if (country.equals(availableLocales[i].getCountry())) {
                    score++;
                }
            }
            if (score > bestScore) {
                bestScore = score;
                // The new item is the last one added. No action listener is attached yet, so
                // preselecting fires no locale change.
                setSelectedIndex(getItemCount() - 1);
            }
        }
        addActionListener(
                              new ActionListener () {
            public void actionPerformed(ActionEvent a) {
                int index = getSelectedIndex();
                Locale locale = m_choices[index];
                m_support.fireLocaleChange(new LocaleChangeEvent(LocaleChooser.this, locale));
            }
        }
        );

        // Registers itself so that a subclass overriding localeChanged receives every change.
        addLocaleChangeListener (this);
}

    /**
     *  Called when the selected locale changes. Does nothing here; override
     *  this method to take action on the new locale.
     *
     *@param  e  The locale change event
     */
    public void localeChanged(LocaleChangeEvent e) {
	}
}
