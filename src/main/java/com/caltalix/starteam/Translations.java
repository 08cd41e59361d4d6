package com.caltalix.starteam;

import com.caltalix.util.Assert;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

/**
* A multi-lingual text object
*/
public class Translations
{
    //---------------------------------------------------------------------------
    //Dynamic data
    //---------------------------------------------------------------------------

    /** Default value. */
    private String        m_default;

    /** Hash table to store locale-value pairs. */
    private Hashtable     m_values;

    //---------------------------------------------------------------------------                                                                  
    //Internal data
    //---------------------------------------------------------------------------

    // A constant for the empty string
    private static final String  EMPTY         = "";

    // A locale for the invariant locale used to denote the invariant,
    // or default value in a Translations object.
    private static final Locale  INVARIANT     = new Locale(EMPTY, EMPTY,  EMPTY);

    //---------------------------------------------------------------------------
    //Public methods
    //---------------------------------------------------------------------------

	/**
	 * Gets the default value. the default value is returned if no translation exists for the
	 * specified locale.
	 */
	public String getDefault()
            {
		return m_default;
            }

    /**
	 * Sets the default value.
	 * 
	 * This is the default value to return if no translation exists for some specific locale.
	 * 
	 * @param value The value to set.
	 * @throws IllegalArgumentException The value parameter
	 * is null.
	 */
    public void setDefault( String value)
    {
        if (value == null)
                Assert.nullArgument("String", "value"); //$NON-NLS-1$ //$NON-NLS-2$

        m_default = value;
    }

    /**
	 * Gets an array of the locales for which translations have been specified.
	 * 
	 * @return The array of <code>Locale</code> objects.  There is no guarantee
	 * that all translations defined by this <code>Translations</code> object have
	 * either a non-empty country component or a non-empty variant component by
	 * themselves (without taking into account the language component).
	 */
	public Locale[] getLocales()
    {
	// The result leaves out the default, and its order follows the hash table's enumeration order,
	// so callers must not rely on it.
	Locale[] lcl = new Locale[m_values.size()];
	// Race thru and store into array
	Enumeration e = m_values.keys();
	int i = 0;
	for (; e.hasMoreElements();)
	{
		Locale aKey = (Locale)e.nextElement();
		lcl[i] = aKey;
		i++;
	}
	return lcl;
    }

	/**
	 * Acquires an array of strings containing the IETF names of the
	 * locales for which translations have been specified.
	 * 
	 * @return The array of string objects.  Invariant translations are
	 * represented as the empty string.
	 */
	public String[] getLocaleNames()
    {
        Locale[] lcms = getLocales();
        String[] strings = new String[lcms.length];
        for (int i=0; i < lcms.length; i++)
            strings[i] = toString(lcms[i]);
        return strings;
    }

	/**
	 * Removes the value for the specified locale from this <code>Translations</code> object.
	 * @param locale The locale whose value to remove.
	 * @throws IllegalArgumentException Thrown if an attempt is made to specify <code>null</code>
	 * as the locale.
	 */
	public void removeLocale( Locale locale)
    {
	if (locale == null)
		Assert.nullArgument("Locale", "locale"); //$NON-NLS-1$ //$NON-NLS-2$
	// The invariant locale stands for m_default, which is never a key in m_values. So the default
	// can be replaced but not removed.
	if (locale.equals(INVARIANT))
		throw new IllegalArgumentException(ResIDs.CANNOT_REMOVE_DEFAULT_LOCALE);
	m_values.remove(locale);
    }

	/**
	 * Removes the value for the specified locale from this <code>Translations</code> object.
	 * @param locale The locale whose value to remove.
	 * @throws IllegalArgumentException Thrown if an attempt is made to specify <code>null</code>
	 * as the locale.
	 */
    public void removeLocale( String locale)
    {
        if (locale == null)
                Assert.nullArgument("String", "locale"); //$NON-NLS-1$ //$NON-NLS-2$
        // parseLocale turns "" into the invariant locale, so removeLocale("") throws like the
        // default case above.
        removeLocale(parseLocale(locale));
    }

	/**
	 * Sets the translation for a specified <code>Locale</code>.
	 * 
	 * @param locale The locale to set the translation for.
	 * @param value The translation.
	 * @throws IllegalArgumentException The <code>locale</code> or <code>value</code> parameter
	 * is null.
	 */
        public String setTranslation( Locale locale,  String value)
    {
	if (locale == null)
		Assert.nullArgument("Locale", "locale"); //$NON-NLS-1$ //$NON-NLS-2$
	if (value == null)
		Assert.nullArgument("String", "value"); //$NON-NLS-1$ //$NON-NLS-2$
        // The invariant locale updates m_default and returns the old default. Other locales return
        // the earlier translation for that locale, or null if there was none.
        if (locale.equals(INVARIANT))
        {
            String prop = getDefault();
            m_default = value;
            return prop;
        }
        return (String) m_values.put(locale, value);
    }
    
	/**
	 * Sets the translation for a specified locale.
	 * @param locale The string name of locale to set the translation for.
	 * @param value The translation.
	 * @throws IllegalArgumentException The <code>locale</code> or <code>value</code> parameter
	 * is null.
	 */
        public String setTranslation( String locale,  String value)
        {
            if (locale == null)
                Assert.nullArgument("String", "locale"); //$NON-NLS-1$ //$NON-NLS-2$
            if (value == null)
                Assert.nullArgument("String", "value"); //$NON-NLS-1$ //$NON-NLS-2$
            return setTranslation(parseLocale(locale), value);
        }

	/**
	 * Gets the translation for a specified locale.
	 * @param locale The locale to retrieve
	 * @return The translation for the specified locale, or null if no such locale has been specified.
	 * @throws IllegalArgumentException if <code>locale</code> is null.
	 */
	public String getTranslation( Locale locale)
	{
	    if (locale == null)
		    Assert.nullArgument("Locale", "locale"); //$NON-NLS-1$ //$NON-NLS-2$
	    if (locale.equals(INVARIANT))
	        return getDefault();
	    // Returns null when no translation was set for exactly this locale. No fallback happens
	    // here.
	    return (String)m_values.get(locale);
	}

	/**
	 * Gets the translation for a specified locale.
	 * @param locale The IETF name of the locale to retrieve.
	 * @return The translation for the specified locale, or null if no such locale has been specified.
	 * @throws IllegalArgumentException if <code>locale</code> is null.
	 */
	public String getTranslation( String locale)
	{
	if (locale == null)
		Assert.nullArgument("String", "locale"); //$NON-NLS-1$ //$NON-NLS-2$
	return getTranslation(parseLocale(locale));
	}

	/**
	* Performs a lookup in this Translations object for the specified
	* locale, applying a fallback algorithm if there is no <strong>directly
	* specified</strong> translation that wholly matches the specified locale.
	*
	* <p>If <strong>an exact match</strong> for the specified locale
	* is found, the translation for that locale is returned.
	* Otherwise, a new locale containing only country and language information
	* from the specified locale will be created and looked for.  If
	* a translation for this locale is found, that translation is
	* returned.  Otherwise, a new locale containing only language
	* information from the specified locale will be created and looked for.
	* If a translation for this locale is found, that translation is
	* returned.  Otherwise, the default translation for the
	* <code>Translations</code> object is returned.</p>
	* <p>Examples:
	* <dl>
	* <dt>Directly specified locales</dt>
	* <dd>en-US-win, fr-CA, fr-FR-win, es</dd>
	* <dt>Lookup</dt>
	* <dd><dl>
	* <dt>"fr-CA"</dt>
	* <dd><code>fr-CA</code> translation is returned</dd>
	* <dt>"fr-CA-win"</dt>
	* <dd><code>fr-CA</code> translation is returned since
	* there was no "fr-CA-win" translation directly specified</dd>
	* <dt>"fr-FR-mac"</dt>
	* <dd>Default translation is returned since neither "fr-FR-mac",
	* "fr-FR" nor "fr" was directly specified</dd>
	* <dt>"es-US"</dt>
	* <dd><code>es</code> translation is returned</dd>
	* <dt>"fr-FR"</dt>
	* <dd>Default translation is returned</dd>
	* </dl></dl></p>
	*
        * @see #closestDefined(Locale)
	* @param locale The locale to retrieve a translation for.
	* @return The text.
	*/
	public String translate( Locale locale)
    {
        return getTranslation(closestDefined(locale));
    }

        /**
        * Returns the most specific locale defined in this set of translations for the
        * specified locale. 
        * 
        * @see #translate(Locale)
        * @param locale The locale to find the closest supported match for.
        * @return The closest locale, or <code>new Locale("", "", "")</code> for the invariant translation.
        */
        public Locale closestDefined(Locale locale)
        {
            Locale l = locale;
	    if (l == null)
	        return INVARIANT;
	    // The search order is the exact locale, then language plus country, then language alone,
	    // then the invariant locale. When the locale has no variant, the second lookup repeats the
	    // first.
	    if (m_values.get(l) != null)
	        return l;
	    l = new Locale(locale.getLanguage(), locale.getCountry(), "");
	    if (m_values.get(l) != null)
	        return l;
	    l = new Locale(locale.getLanguage(), "", "");
	    if (m_values.get(l) != null)
	        return l;
            // The invariant locale makes getTranslation return the default, so translate falls
            // back to m_default.
            return INVARIANT;
        }
        
	/**
	 * Performs a lookup in this Translations object for the specified
	 * locale, applying a fallback algorithm if there is no <strong>directly
	 * specified</strong> translation that wholly matches the specified locale.
	 *
         * This method is much like {@link #translate(Locale)}, except that
         * the specified locale is expressed as a shorthand string, not
         * as a <code>Locale</code> object.
         * 
	 * <p>In the list below, the expression on the left indicates the locale
	 * (specified as a string), while the expressions on the right show the list
	 * of locales that will be searched, in order, to attempt to find a
	 * translation:
	 * <ul><li><code>"en-US"</code> <blockquote><code>"en-US", "en", ""</code></blockquote>
	 *     <li><code>"en-US-win"</code> <blockquote><code>"en-US-win", "en-US", "en", ""</code></blockquote>
	 *     <li><code>"zh-Hant-HK-big5"</code> <blockquote><code>"zh-Hant-HK-big5", "zh-Hant", "zh", ""</code></blockquote>
	 * </ul>
	 * </p>
         *
	 * @param locale The IETF shorthand of locale to retrieve a translation for.
	 * @return The text.
	 */
        public String translate( String locale)
    {
        // A null name goes straight to the default, which is also the result the parsed-locale
        // path would give.
        if (locale == null)
            return getDefault();
            
        return translate(parseLocale(locale));
    }
        
	/**
	* Performs a lookup in the Translations object for the Java default
	* locale, applying the same fallback algorithm as
	* {@link #translate(Locale)}.
	*
	* <p>If no translation is found, the default value for the
	* <code>Translations</code> object is returned, even if it's the empty string.</p>
        *
        * @see #translate(Locale)
	* @return The text.
	*/
	public String translate()
    {
	return translate(Locale.getDefault());
    }

    /**
	 * Converts a locale to its IETF-style shorthand name.
	 * Returns the empty string for a null locale.
	 */
        public static String toString(Locale locale)
    {
        if (locale == null)
            return EMPTY;
        String l = locale.getLanguage();
        String c = locale.getCountry();
        String v = locale.getVariant();
        boolean hasL = (l.length() != 0);
        boolean hasC = (c.length() != 0);
        boolean hasV = (v.length() != 0);
        StringBuffer buf = new StringBuffer(l);
        // An empty country is still written when language and variant are both present. This keeps
        // the variant in third place for parseLocale. Examples: ("en","","win") gives "en--win",
        // ("","US","") gives "-US", and ("en","US","win") gives "en-US-win".
        if (hasC || (hasL && hasV))
            buf.append('-').append(c);
        // A variant with neither language nor country is dropped, so ("","","win") gives "".
        if (hasV && (hasL || hasC))
            buf.append('-').append(v);
        return buf.toString();
    }

	public static Locale parseLocale( String shorthand)
	{
		if (shorthand == null)
			return INVARIANT;
		String l = EMPTY;
		String c = EMPTY;
		String v = EMPTY;
		// Only the first two hyphens split the name, and the rest becomes the variant. Example:
		// "zh-Hant-HK-big5" gives language "zh", country "Hant" and variant "HK-big5". Both "" and
		// null give the invariant locale.
		int next = shorthand.indexOf('-');
		if (next == -1)
		{
			l = shorthand;
		}
		else
		{
			l = shorthand.substring(0, next);

			int next2 = shorthand.indexOf('-', next + 1);
			if (next2 == -1)
			{
				c = shorthand.substring(next + 1);
			}
			else
			{
				c = shorthand.substring(next + 1, next2);
				v = shorthand.substring(next2 + 1);
			}
		}
		return new Locale(l, c, v);
	}

        public String toDebugString()
        {
            StringBuffer buf = new StringBuffer();
            String crlf = System.getProperty("line.separator");
            // The first line holds the default, followed by one line for each locale with its
            // three parts and its translation.
            buf.append(getDefault() + crlf);
            Locale[] lcms = getLocales();
            for (int i = 0; i < lcms.length; i++)
            {
                buf.append("    [\"" + lcms[i].getLanguage() + "\", \"" + lcms[i].getCountry() + "\", \"" +    lcms[i].getVariant() + "\"]: \"" + getTranslation(lcms[i]) + "\"");
                buf.append(crlf);
            }    
            return buf.toString();
        }

        public String toString()
        {
            return toDebugString();
        }

        public boolean isEqualTo(Translations trans)
        {
            // trans must not be null, because its fields are read directly.
            return (eq2(trans.m_default, m_default)) &&
                   (eq2(trans.m_values, m_values));
            
        }
        
        private boolean eq2(String s1, String s2)
        {
            if (s1 == null)
            {
                if (s2 == null)
                    return true;
                else
                    return false;
            }
            else
            {
                if (s2 == null)
                    return false;
            }
            
            return (s1.equals(s2));
        }
        
        private boolean eq2(Hashtable ht1, Hashtable ht2)
        {
            if (ht1 == null)
            {
                if (ht2 == null)
                    return true;
                else
                    return false;
            }
            else
            {
                if (ht2 == null)
                    return false;
            }
            // With equal sizes, checking every key of ht1 is enough. A key missing from ht2 gives
            // null there, which never equals a stored value, because Hashtable holds no null
            // values.
            if (ht1.size() != ht2.size())
                return false;
            
            for (Enumeration en = ht1.keys(); en.hasMoreElements(); )
            {
                Locale key = (Locale)en.nextElement();
                String val1 = (String)ht1.get(key);
                String val2 = (String)ht2.get(key);
                if (! eq2(val1, val2))
                    return false;
            }
            return true;
        }
        
        

        /**
	 * Copies the Translations object by creating a new one and copying all data.
	 *
	 * @return The copy.
	 */
        public Translations copy()
        {
            Translations xlt = new Translations();
            xlt.m_default = this.m_default;
            // The clone is shallow, but its Locale keys and String values are immutable, so
            // changes to either table do not affect the other.
            xlt.m_values = (Hashtable)this.m_values.clone();
            return xlt;
        }

	/**
	* Creates a new translations object.
	*/
        public Translations()
        {
            this.m_values = new Hashtable();
            // The default starts as the empty string rather than null.
            setDefault(EMPTY);
        }

        public Translations(String aDefault)
        {
            this.m_values = new Hashtable();
            setDefault(aDefault);
        }
}
