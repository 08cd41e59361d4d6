package com.caltalix.starteam;

import com.caltalix.util.Assert;
import com.caltalix.util.XMLUtils;

import java.io.UnsupportedEncodingException;

/**
 * A simple Keyword implementation.
 * This class handles most of the common functionality
 * required to implement Keyword.
 */
public class SimpleKeyword implements Keyword
{
	/**
	 * Return the name.
	 * 
	 * @return the keyword name
	 * @see Keyword#getName()
	 */
	public String getName()
	{
		return m_name;
	}

	/**
	 * Return the value.
	 * 
	 * @return the keyword value
	 * @see Keyword#getValue()
	 */
	public String getValue()
	{
		return m_value;
	}

	/**
	 * @see Keyword#stopExpanding()
	 */
	public boolean stopExpanding()
	{
		return false;
	}

	/**
	 * @see Keyword#multiLine()
	 */
	public boolean multiLine()
	{
		return false;
	}

	/**
	 * @see Keyword#matches(String, int, int[])
	 * 
	 * @param body the text to search within
	 * @param ix the starting index within body to begin searching.
	 *           Always is index of '$' which is known to exist.
	 * @param endIx array to update with ending index, the index
	 *          of the '$' that has matched the end of this instance,
	 *          if applicable
	 */
	public boolean matches(String body, int ix, int[] endIx)
	{
		String pre = getName();
		int remaining = body.length() - ix;
		int preLength = pre.length();
		// There must be room for the name plus one character before it and one after it. For
		// example, the name "Id" needs at least 4 characters from ix, as in "$Id$".
		if ((preLength + 2) > remaining)
			return false;
		// The name begins just after the '$' at ix, and the match is case-sensitive.
		if (body.regionMatches(ix + 1, pre, 0, preLength) == false)
			return false;
		// ix now points at the character right after the name, which must be '$' or ':'.
		ix += preLength + 1;
		char ch = body.charAt(ix);
		if (ch == '$')
		{
			endIx[0] = ix;
			return true;
		}
		else if (ch == ':')
		{
			// In the ':' form the match ends at the next '$'. If there is none, endIx[0] becomes
			// -1 and the match succeeds only when multiLine() returns true.
			ix = body.indexOf('$', ix);
			endIx[0] = ix;
			return ix != -1 || multiLine();
		}
		return false;
	}

	/**
	 * Expand the keyword.
	 * @param body the text in which this keyword occurs
	 * @param lineend the line end string from the text in which
	 *        this keyword occurs
	 * @param isExpand whether the value is included after the name
	 * @return the keyword text, ending with '$'.
	 */
	public String expand(String body, String lineend, boolean isExpand)
	{
		// Three extra characters cover ": " and the closing '$'. For example, name "Id" with value
		// "42" gives "Id: 42$", 7 characters, with no leading '$'.
		StringBuffer keywordBuffer = new StringBuffer(m_name.length()
				+ m_value.length() + 3);
		keywordBuffer.append(m_name);
		if (isExpand)
		{
			keywordBuffer.append(": ");
			keywordBuffer.append(m_value);
		}
		keywordBuffer.append('$');
		return keywordBuffer.toString();
	}

	/**
	 * Encode text for use in the platform locale and character set.
	 */
	protected static String encodeForPlatform(String src, int mode)
	{
		try
		{
			// The text is encoded with the platform default charset, and each byte is then read
			// back as one ISO-8859-1 char in the range 0 to 255. A character that encodes to two
			// bytes becomes two chars.
			return new String(src.getBytes(), "8859_1");
		}
		catch (UnsupportedEncodingException ex)
		{
			Assert.internalError("SimpleKeyword.encodeForPlatform()");
			return null;
		}
	}

	/**
	 * Return this Keyword as an XML string.
	 */
	public String toXMLString()
	{
		StringBuffer buff = new StringBuffer();
		buff.append("<keyword ");
		
		buff.append("name=\"");
		// Both attributes are escaped so that quotes and markup in a name or value keep the
		// element well formed.
		XMLUtils.writeEscaped(getName(), buff);
		buff.append("\"");
		
		buff.append(" value=\"");
		XMLUtils.writeEscaped(getValue(), buff);
		buff.append("\"");
		
		buff.append("/>");
		return buff.toString();
	}

	/**
	 * Constructor.
	 */
	public SimpleKeyword(String name, String value)
	{
		m_name = name;
		m_value = value;
	}

	/**
	 * Attributes
	 */
	private String m_name;
	private String m_value;
}
