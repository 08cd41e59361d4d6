package com.caltalix.starteam;

/**
 * An <code>NoSuchPropertyException</code> is thrown
 * when a property of a specified name or ID does not exist.
 */
public class NoSuchPropertyException extends RuntimeException
{
	/** Get the name of the property that caused the exception to be thrown. If the exception was thrown on behalf of a property ID, this returns <code>null</code>. */
	public String getPropertyName()
	{
		return m_name;
	}

	/** Get the ID of the property that caused the exception to be thrown. If the exception was thrown on behalf of a property name, this returns <code>-1</code>. */
	public int getPropertyID()
	{
		return m_nID;
	}

	// Public constructors

	/**
	 * Create a <code>NoSuchPropertyException</code> with the given
	 * detail message.
	 *
	 * @param s the <code>String</code> that contains a detailed message
	 */
	public NoSuchPropertyException(String s)
	{
		// Message-only form: the name stays null and the ID stays -1.
		super(s);
	}

	/**
	 * Create a <code>NoSuchPropertyException</code> with the given
	 * property name.
	 *
	 * @param originator the <code>String</code> that specifies the source of the exception
	 * @param name the <code>String</code> that contains the name of the property that does not exist
	 */
	public NoSuchPropertyException(String originator, String name)
	{
		super(Res.formatKey(ResIDs.NO_SUCH_PROPERTY_WITH_NAME_FMT, new Object[] {originator, name}));

		// Only the name is recorded; the ID keeps -1, which is how getPropertyID signals a
		// name-based lookup.
		m_name = name;
	}

	/**
	 * Create a <code>NoSuchPropertyException</code> with the given
	 * property ID.
	 *
	 * @param originator the <code>String</code> that specifies the source of the exception
	 * @param nID the property ID of the property that does not exist
	 */
	public NoSuchPropertyException(String originator, int nID)
	{
		// The ID appears in hex in the message, e.g. 26 shows as 0x1a, and the name stays null.
		super(Res.formatKey(ResIDs.NO_SUCH_PROPERTY_WITH_ID_FMT, new Object[] {originator, "0x"+Integer.toHexString(nID)}));

		m_nID = nID;
	}

	// Private members

	private String  m_name = null;
	private int     m_nID = -1;
}
