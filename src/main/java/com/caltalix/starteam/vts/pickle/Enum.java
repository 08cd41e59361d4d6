package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.Translations;
import com.caltalix.util.Assert;

/**
 * StarTeam object for entries in an item field's Enum List.
 * 
 * @see EnumList
 */
public class Enum
{

	// ============================================================================
	// Constants
	// ============================================================================

	/** vflags, specifies that the enum is in no special display order. */
	public final static int NO_ORDER = 0;
	/** vflags, specifies that the enum has been disabled, but still exists. */
	public final static int INACTIVE = 65536;


	// ============================================================================
	// Data Member (Object Properties)
	// ============================================================================

	/** The enumeration ID of the item in the database. */
	public int m_id = 0;
	/** The numerical ranking which defines the order of this code among other codes. */
	public int  m_code = 0;
	/**
	 * Many characters of text are abstracted to an entry in the Translation DB.
	 * We don't know which index that entry might be at, nor do we need to.
	 * We simply cache an instance of the translation to reduce network
	 * overhead.
	 */
	private TranslationCache m_tcache = null; //Our translation
	/**
	 * Currently, vflags indicates the enum code is inactive if the bit
	 * 0x0001 0000 is set.
	 */
	public  int m_flags = 0;


	// ============================================================================
	// Accessors
	// ============================================================================

	/**
	 * Gets this enumeration's <i>TranslationCache</i>.
	 * @return The <i>TranslationCache</i> of this <i>Enum</i> object
	 */
	public TranslationCache getTranslationCache()
	{
		return m_tcache;
	}

	/**
	 * Sets this enumeration's <i>TranslationCache</i>.
	 * @param tc A <i>TranslationCache</i> for an <i>Enum<i> object
	 */
	public void setTranslationCache(TranslationCache tc)
	{
		this.m_tcache = tc;
	}

	// ============================================================================
	// Delegates
	// ============================================================================

	/**
	 * Return the text associated with this Enum object for the currently
	 * logged on language.
	 */
	public String getDisplayName()
	{
		return m_tcache.getDisplayName();
	}


	// ============================================================================
	// Model Methods.
	// ============================================================================

	/**
	 * Make a separate copy of this <i>Enum</i> item.  The resulting
	 * <i>Enum</i> object is not linked to the original object, so
	 * changes to one are not reflected in changes to the other.
	 * 
	 * @return A copy of the <i>Enum</i> item.
	 */
	public Enum copy()
	{
		return new Enum(m_id, m_code, m_tcache.copy(), m_flags);
	}

	/**
	 * Return true if this enum item has been made inactive on the server.
	 * 
	 * @return <i>True</i> if the <i>Enum</i> item has been disabled
	 */
	public boolean isDisabled()
	{
		return (m_flags & INACTIVE) != 0;
	}


	// ============================================================================
	// Object Methods.
	// ============================================================================

	/**
	 * The method compares this <i>Enum</i> item to the supplied object for equality.
	 * @param otherEnum Another <i>Enum</i> object
	 * @return True if the two <i>Enum</i> objects are equivalent
	 */
	public boolean isEqualTo(Enum otherEnum)
	{
		if (otherEnum == null)
		{
			return false;
		}
		else if ((m_id == otherEnum.m_id)
			&& (m_code == otherEnum.m_code)
				&& (m_flags == otherEnum.m_flags))
		{
			return TranslationCache.areEqual(m_tcache, otherEnum.m_tcache);
		}
		return false;
	}


	// ============================================================================
	// Constructors
	// ============================================================================

	/**
	 * Constructor which takes a <i>Translations</i> object.
	 * @param id The <i>Enum</i> object's enumeration ID
	 * @param code The <i>Enum</i> object's code
	 * @param translations An associated <i>Translations</i> object
	 * @param flags The flags of the enumeration
	 */
	public Enum(int id, int code, Translations translations, int flags)
	{
		this.m_id = id;
		this.m_code = code;
		this.m_tcache = new TranslationCache(translations);
		this.m_flags = flags;
	}

	/**
	 * Alternative constructor takes a <i>TranslationCache</i> rather than a
	 * <i>Translations</i> object.
	 * @param id The <i>Enum</i> object's enumeration ID
	 * @param code The <i>Enum</i> object's code
	 * @param tc The associated <i>TranslationCache</i>
	 * @param flags The flags of the enumeration
	 */
	public Enum(int id, int code, TranslationCache tc, int flags)
	{
		if (tc == null)
		{
			Assert.nullArgument("TranslationCache");
		}
		this.m_id = id;
		this.m_code = code;
		this.m_tcache = tc;
		this.m_flags = flags;
	}

}
