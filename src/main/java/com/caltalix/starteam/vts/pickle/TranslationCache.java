package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.Translations;
import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.SystemRevisionNumbers;
import com.caltalix.util.Assert;

import java.io.IOException;
import java.util.Locale;
import java.util.Vector;

/**
 * Used to hold the StarTeam translation cache fields.
 */
public class TranslationCache
{
	// Read only the fallback string
    public static final int TRANSLATIONS_FALLBACK = 0;
    
    // Read only the client locale and its localized string
    public static final int TRANSLATIONS_CLIENT = 1;
    
	// Read the fallback string, the client locale and its localized string
    public static final int TRANSLATIONS_FALLBACK_AND_CLIENT = 2;
    
    // Read the full set of translations
    public static final int TRANSLATIONS_ALL = 3;
    
    private static final String EMPTY = "";
    private static final Locale INVARIANT = new Locale(EMPTY, EMPTY, EMPTY);
    
	// The fallback (default) text
	private String  m_fallback;

	// The closest localization to the client's locale,
    // or null if not being referenced.
    private String  m_localized;
    private Locale  m_locale;
		
	// If non-null, then the key-values that this cache represents.
	private Translations  m_translations;
	
	
	public String getFallBack()
	{
		return m_fallback;
	}
	
	/**
	 * The flags argument is ignored, and m_localized is returned in every case.
	 */
	public String getLocalized(int flags)
	{	
		return m_localized;
	}
	
	
    public Translations getTranslations()
    {
        return m_translations; 
	}
	
	public TranslationCache copyForModify(Locale newLocale, String newStr)
	{
		// The copy is modified, so the receiver's Translations are left untouched.
		TranslationCache result = this.copy();
		
		// Without a full translation set, only the single locale/text pair is replaced.
		if(result.m_translations == null)
		{
			result.m_localized = newStr;
			result.m_locale = newLocale;
		}
		else
		{
			result.m_translations.setTranslation(newLocale, newStr);
		}
		
		return result;
	}
	
	
	
	
	public String getDisplayName()
	{
		// Prefers the localized text. The result is null when both strings are null.
		return (m_localized != null) ? m_localized : m_fallback;
	}
	
	/*
	 * Reads a TranslationCache from the command; flag is one of TRANSLATIONS_*.
	 */
	public static TranslationCache read(Command c, int flag) throws IOException
	{
	  	TranslationCache obj = new TranslationCache();
		obj.readGuts(c, flag);
	  	return obj;
	}	

	private void readGuts(Command c, int flag) throws IOException
	{				
		// This capability check decides the layout. Without support, only a fallback string is on
		// the wire, whatever flag was asked for.
		boolean hasTCacheSupport = c.supports(SystemRevisionNumbers.REV_FORWARD_COMPATIBILITY, "1.9");
		
		if(hasTCacheSupport == true)
		{
			// The flag must match what the peer sent, or later fields are read out of step.
			if(flag == TRANSLATIONS_ALL)
			{
				Translations trans = readTranslations(c);
				m_translations = trans;
				
				// Then we automatically fetch the localized string for the client's locale    
				// not necessarily populated tho...
				m_fallback = trans.getDefault();
				// Picks the defined locale closest to the JVM default locale, which can differ
				// from the locale that was sent.
				m_locale = trans.closestDefined(Locale.getDefault());
				m_localized = trans.getTranslation(m_locale);
			}
			else if(flag == TRANSLATIONS_FALLBACK_AND_CLIENT)
			{
				m_fallback = c.readString();
				m_locale = c.readLocale();
				m_localized = c.readString();
				
				m_translations = null;
			}
			else if(flag == TRANSLATIONS_FALLBACK)
			{
				m_fallback = c.readString();
				m_localized = null;
				m_locale = null;
				m_translations = null;
			}
			else if(flag == TRANSLATIONS_CLIENT)
			{
				m_locale = c.readLocale(); 
				m_localized = c.readString();
				
				m_fallback = null;
				m_translations = null;
			}
			else
			{
				// An unknown flag reads nothing, so the rest of the stream is misaligned.
				Assert.internalError("TranslationCache.readGuts;flag=" + flag);
			}
		}
		else
		{
			m_fallback = c.readString();
			m_localized = null;
			m_translations = null;
		}
	}
	
	private static Translations readTranslations(Command c) throws IOException
	{
	    Translations trans = new Translations();
	    
		// The layout is the default string, a count, then count locale/string pairs.
		trans.setDefault(c.readString());
		
		int n = c.readInt();
		for(int i = 0; i<n; i++)
		{
			Locale l = c.readLocale();
			String v = c.readString();
			trans.setTranslation(l, v);
		}
		return trans;
	}
		
	/**
	 * Whether a and b TranslationCache are equals or null
	 */
	static public boolean areEqual(TranslationCache a, TranslationCache b)
	{
		// Two nulls count as equal, and one null against a non-null is unequal.
		if(a == null && b == null)
		  return true;
		  
		if(a == null || b == null)
		  return false;
		
		  
		return a.isEqualTo(b);
	}
	
	
	
	
	/*
	 * This method writes to the server a TranslationCache, provided with the previous
	 * one (the one we have in the cache for that property def) in order to write properly.
	 */
	public void write(Command c, TranslationCache oldCache) throws IOException
	{
		boolean hasTCacheSupport = c.supports(SystemRevisionNumbers.REV_FORWARD_COMPATIBILITY, "1.9");
		
		if(hasTCacheSupport == true)
		{
			// We definitely need the 'old' translations 
			// to save an instance of TranslationCache
			
			Translations observed = (oldCache != null) ? oldCache.getTranslations() : null;
			Translations current = getTranslations();
			
			// We are in "fallback/client" mode...
			if(current == null)
			{
				// The peer expects a default string, so the localized text stands in when there is
				// no fallback.
				c.writeString((m_fallback != null) ? m_fallback : m_localized);
				c.writeInt(0); // No removed translations.

				// The INVARIANT Locale means there is no translation
				if(m_locale.equals(INVARIANT))
				{
					c.writeInt(0); // No changed translations.
					c.writeInt(0); // No added translations.
				}
				else
				{
					// Same locale as before: the translation is changed;
					// otherwise it is added.
					if(oldCache != null && oldCache.m_locale.equals(m_locale))
					{
						c.writeInt(1); // One changed translation.
						c.writeLocale(m_locale);
						c.writeString(m_localized); 
						c.writeInt(0); // No added translations.
					}
					else
					{
						c.writeInt(0); // No changed translations.
						c.writeInt(1); // One added translation.
						c.writeLocale(m_locale);
						c.writeString(m_localized);
					}
				}									
			}
			else
			{		
				saveTranslations(c, observed, current);
			}
		}
		else
		{
			// Here, we write only the fallback.
			Translations trans = null;
			String str = null;
			if(( trans=getTranslations() ) == null)
			{
				String fallback = getFallBack();
				if(fallback == null)
				  str = getLocalized(TranslationCache.TRANSLATIONS_FALLBACK_AND_CLIENT);
				else
				  str = fallback;
			}
			else
			{
				// Try and represent nicely
				Locale l = Locale.getDefault();
				str = trans.getTranslation(l);
				if(str == null)
					 str = trans.getDefault();
			}
		
			c.writeString(str);
		}
	}
	
	
	
	
	
	
	
	/**
	 * that must be non-null; areEqual handles null arguments.
	 */
	public boolean isEqualTo(TranslationCache that)
	{
		if((that.m_translations == null) != (m_translations == null))
			return false;
			
		if(m_translations != null)
		{
			if(m_translations.isEqualTo(that.m_translations) == false)
				return false;
		}	
		
		// Fields that are null on both sides count as equal.
		return eq2(that.m_fallback, this.m_fallback) && 
			   eq2(that.m_localized, this.m_localized) && 
			   eq2(that.m_locale, this.m_locale);
	}
	
	private boolean eq2(Object a, Object b)
	{
		if(a == null)
		{
			if(b == null)
				return true;
				
			return false;
		}
		
		if(b == null)
			return false;
			
		return a.equals(b);		
	}

	
    
    public TranslationCache copy()
    {
		TranslationCache result = new TranslationCache();
		
		result.m_fallback = m_fallback; // immutable
				
		result.m_locale = m_locale; // immutable
		result.m_localized = m_localized; // immutable
		
		// Translations is copied so that copyForModify cannot change the original's set.
		result.m_translations = (m_translations == null) ? null : m_translations.copy();
	    return result;
	}
	
	private TranslationCache()
	{
		
	}
	
	
				

	/**
	 * Writes the default, the removed locales, the changed locale/text pairs, then the added
	 * pairs. Example: old {de, fr}, current {de, it} with new de text gives removed [fr], changed
	 * [de], added [it].
	 */
	public static void saveTranslations(Command c, Translations observed, Translations current) 
	    throws IOException
	{
	    // Save out a new translations
	    
	    // Save out the default 
	    c.writeString(current.getDefault());
	    
	    Locale[] locales = current.getLocales();
		     
	    // Write NumDeletedStrings
	    Locale[] oldLocales = (observed == null) ? new Locale[0] : observed.getLocales();
	    // Removed means old locales that are absent from current.
	    Locale[] removedLocales = getAdded(oldLocales, locales);
	    c.writeInt(removedLocales.length);
	    for(int i = 0; i < removedLocales.length; i++)
			c.writeLocale(removedLocales[i]);
	    
	    // Get the changed
	    Locale[] changedLocales = getModified(current, locales, observed, oldLocales);
	    
	    // Write NumChangedStrings
	    c.writeInt(changedLocales.length);
	    for(int i = 0; i < changedLocales.length; i++)
		{
			c.writeLocale(changedLocales[i]);
		   c.writeString(current.getTranslation(changedLocales[i]));
		}
	    
	    // Get the added
	    Locale[] addedLocales = getAdded(locales, oldLocales);
	    
	    // Write NumAddedStrings
	    c.writeInt(addedLocales.length);
	    for(int i = 0; i < addedLocales.length; i++)
		{
			c.writeLocale(addedLocales[i]);
		   c.writeString(current.getTranslation(addedLocales[i]));
		}
	}
	

    /**
     * The text is tagged with the JVM default locale and has no fallback.
     */
    public TranslationCache(String str) 
    {
    	m_localized = str;
    	m_locale =  Locale.getDefault();
    	m_fallback = null;
    	m_translations = null;
    }
	
	/**
	 * trans must be non-null. The display text is taken from the defined locale closest to the JVM
	 * default.
	 */
	public TranslationCache(Translations trans) 
	{
		m_translations = trans;
		m_fallback = m_translations.getDefault();
		m_locale = m_translations.closestDefined(Locale.getDefault());
		m_localized = m_translations.getTranslation(m_locale);
	}

	

	private static Locale[] getModified(Translations modifed, Locale[] locales, Translations original, Locale[] originalLocales)
	{
		Vector changedStrings = new Vector();
		for(int i=0; i<locales.length; i++)		 
		{
			Locale l = locales[i];
			String newS = modifed.getTranslation(l);
			String oldS = (original==null) ? null : original.getTranslation(l);
		    // Only locales with non-null text on both sides and different values count. New
		    // locales are reported by getAdded instead.
		    if(oldS != null && newS != null && !newS.equals(oldS)) 
		    	changedStrings.addElement(l);
		}
		
		Locale[] res = new Locale[changedStrings.size()];
		changedStrings.copyInto(res);
		return res;
	}
	
	/**
	 * Returns the entries of requirements that are not in having, keeping their order. A null
	 * having returns all of them.
	 */
	private static Locale[] getAdded(Locale[] requirements, Locale[] having)
	{
		Vector addedLocales = new Vector();
		for(int i=0; i<requirements.length; i++) 		 
		{
			if(!isMember(requirements[i],having)) 
				addedLocales.addElement(requirements[i]);
		}
		
		Locale[] res = new Locale[addedLocales.size()];
		addedLocales.copyInto(res);
		return res;
	}
	
	private static boolean isMember(Locale the, Locale[] bag)
	{
		if(bag == null) 
			return false;
	
		for(int i=0; i<bag.length; i++) 
		{
			if(the.equals(bag[i])) 
				return true;
		}
	
		return false;
	}
   	
}
