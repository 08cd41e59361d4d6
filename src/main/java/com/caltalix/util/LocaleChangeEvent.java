package com.caltalix.util;

import java.util.EventObject;
import java.util.Locale;

/**
  * An event indicating that the default locale of a driver has changed.
  */
public class LocaleChangeEvent extends EventObject {

    /* The new driver locale. */
    private transient Locale m_locale;

    /**
      * Return the newly selected locale.
      */
    public Locale getLocale()
    {
        // This is null when the one-argument constructor was used, and also after deserialization,
        // since m_locale is transient.
        return m_locale;
    }

    /**
      * Construct a LocaleChangeEvent object without a locale.
      * @param source The driver firing the event.
      */
    public LocaleChangeEvent(Object source)
    {
        super( source );
    }


    /**
      * Construct a LocaleChangeEvent object with initial locale
      * 'Locale'.
      * @param source The driver firing the event.
      * @param locale The new locale.
      */
    public LocaleChangeEvent(Object source, Locale locale)
    {
       super( source );
       m_locale  = locale;
    }

}
