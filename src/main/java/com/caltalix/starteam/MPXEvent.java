package com.caltalix.starteam;

import com.borland.starteam.xml.XMLDocument;
import com.borland.starteam.xml.XMLElement;
import com.caltalix.util.Base64;
import com.caltalix.util.OLEDate;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

/**
 * Base class of the events received from the message broker.
 *
 * An event message is an XML document made of a header, which names the event, and a data
 * element, which carries the values that the subclass for that event reads:
 *
 * <pre>
 *	&lt;Event&gt;
 *		&lt;Header&gt;
 *			&lt;Type&gt;Folder&lt;/Type&gt;
 *			&lt;Subtype&gt;Hierarchy&lt;/Subtype&gt;
 *			&lt;Verb&gt;Modify&lt;/Verb&gt;
 *			&lt;ServerGuid&gt;...&lt;/ServerGuid&gt;
 *		&lt;/Header&gt;
 *		&lt;Data&gt;
 *			&lt;ItemID&gt;12&lt;/ItemID&gt;
 *			&lt;Time&gt;38000.5&lt;/Time&gt;
 *		&lt;/Data&gt;
 *	&lt;/Event&gt;
 * </pre>
 *
 * Type and Verb are required; a missing Subtype reads as "". Values are the text of their
 * element: integers and doubles in decimal, times as the OLE date double, binary values in
 * Base64 and ID lists as integers separated by white space.
 */
abstract class MPXEvent
	{
	///////////////////////////////////////////////////////////////////////////
	// Public methods.
	///////////////////////////////////////////////////////////////////////////

	public String getEventSubtype()
		{
		return m_eventSubtype;
		}

	public String getEventVerb()
		{
		return m_eventVerb;
		}

	/**
	 * Type, subtype and verb, for example "Folder/Hierarchy Modify"; empty parts are left out.
	 */
	public String toString()
		{
		StringBuffer text = new StringBuffer(m_eventType);
		if (m_eventSubtype.length() != 0)
			{
			text.append("/");
			text.append(m_eventSubtype);
			}
		if (m_eventVerb.length() != 0)
			{
			text.append(" ");
			text.append(m_eventVerb);
			}
		return text.toString();
		}

	///////////////////////////////////////////////////////////////////////////
	// Package-only methods.
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Traces the parsed event. Subclasses call it once their fields are set.
	 */
	void dump()
		{
		// debug output is disabled
		if (DEBUG)
			System.out.println(toString());
		}

	/**
	 * Returns the first child of the given name, or null if there is none.
	 */
	static XMLElement getElement(XMLElement parent, String name)
		{
		return parent.getChild(name);
		}

	static XMLElement getRequiredElement(XMLElement parent, String name)
		throws MPXException
		{
		XMLElement element = getElement(parent, name);
		if (element == null)
			throwParseException("MPXEvent.getRequiredElement(), name=\"" + name + "\".");
		return element;
		}

	static int getRequiredInteger(XMLElement parent, String name)
		throws MPXException
		{
		return getIntValue(getRequiredElement(parent, name));
		}

	static String getRequiredString(XMLElement parent, String name)
		throws MPXException
		{
		return getStringValue(getRequiredElement(parent, name));
		}

	static OLEDate getRequiredTime(XMLElement parent, String name)
		throws MPXException
		{
		return getOLEDateValue(getRequiredElement(parent, name));
		}

	static int[] getRequiredIntArray(XMLElement parent, String name)
		throws MPXException
		{
		return getIDArrayValue(getRequiredElement(parent, name));
		}

	static String getRequiredStringAttribute(XMLElement element, String name)
		throws MPXException
		{
		String value = element.getAttributeValue(name);
		if (value == null)
			throwParseException("MPXEvent.getRequiredStringAttribute(), name=\"" + name + "\".");
		return value;
		}

	static int getRequiredIntAttribute(XMLElement element, String name)
		throws MPXException
		{
		return parseInt(getRequiredStringAttribute(element, name));
		}

	static String getStringValue(XMLElement element)
		{
		return element.getText();
		}

	static Integer getIntegerValue(XMLElement element)
		throws MPXException
		{
		return new Integer(getIntValue(element));
		}

	static int getIntValue(XMLElement element)
		throws MPXException
		{
		return parseInt(element.getText());
		}

	static long getLongValue(XMLElement element)
		throws MPXException
		{
		String text = element.getText();
		long value = 0;
		try
			{
			value = Long.parseLong(text.trim());
			}
		catch (NumberFormatException e)
			{
			throwParseException("MPXEvent.getLongValue(), value=\"" + text + "\".");
			}
		return value;
		}

	static Double getDoubleValue(XMLElement element)
		throws MPXException
		{
		return new Double(parseDouble(element.getText()));
		}

	static OLEDate getOLEDateValue(XMLElement element)
		throws MPXException
		{
		return new OLEDate(parseDouble(element.getText()));
		}

	static byte[] getBinaryValue(XMLElement element)
		{
		return Base64.decode(element.getText());
		}

	static int[] getIDArrayValue(XMLElement element)
		throws MPXException
		{
		StringTokenizer tokens = new StringTokenizer(element.getText());
		int[] ids = new int[tokens.countTokens()];
		for (int i = 0; i < ids.length; i++)
			{
			ids[i] = parseInt(tokens.nextToken());
			}
		return ids;
		}

	static void throwParseException(String message)
		throws MPXException
		{
		MPXException.internalError(message);
		}

	/**
	 * Formats an int array for toString, for example "[1, 2, 3]".
	 */
	static String toString(int[] values)
		{
		return java.util.Arrays.toString(values);
		}

	/**
	 * Parses an event message.
	 *
	 * @param message the message, an XML document in the layout described above.
	 */
	MPXEvent(byte[] message)
		throws MPXException
		{
		parse(message);
		}

	/**
	 * Parses an event message that was received as a string.
	 */
	MPXEvent(String message)
		throws MPXException
		{
		try
			{
			parse(message.getBytes("UTF-8"));
			}
		catch (UnsupportedEncodingException e)
			{
			throwParseException("MPXEvent(), " + e.getMessage());
			}
		}

	/**
	 * Builds an event locally. It has no header and no data.
	 */
	MPXEvent(String type, String subtype, String verb)
		{
		m_eventType = type;
		m_eventSubtype = subtype;
		m_eventVerb = verb;
		}

	///////////////////////////////////////////////////////////////////////////
	// Private methods.
	///////////////////////////////////////////////////////////////////////////

	private void parse(byte[] message)
		throws MPXException
		{
		XMLElement root = null;
		try
			{
			root = XMLDocument.build(message).getRootElement();
			}
		catch (IOException e)
			{
			throwParseException("MPXEvent.parse(), " + e.getMessage());
			}
		catch (com.borland.starteam.xml.XMLException e)
			{
			throwParseException("MPXEvent.parse(), " + e.getMessage());
			}

		m_eventHeader = getRequiredElement(root, "Header");
		m_eventData = getRequiredElement(root, "Data");

		m_eventType = getRequiredString(m_eventHeader, "Type");
		XMLElement subtype = getElement(m_eventHeader, "Subtype");
		if (subtype != null)
			m_eventSubtype = getStringValue(subtype);
		m_eventVerb = getRequiredString(m_eventHeader, "Verb");
		}

	private static int parseInt(String text)
		throws MPXException
		{
		int value = 0;
		try
			{
			value = Integer.parseInt(text.trim());
			}
		catch (NumberFormatException e)
			{
			throwParseException("MPXEvent.parseInt(), value=\"" + text + "\".");
			}
		return value;
		}

	private static double parseDouble(String text)
		throws MPXException
		{
		double value = 0.0;
		try
			{
			value = Double.parseDouble(text.trim());
			}
		catch (NumberFormatException e)
			{
			throwParseException("MPXEvent.parseDouble(), value=\"" + text + "\".");
			}
		return value;
		}

	///////////////////////////////////////////////////////////////////////////
	// Private instance data.
	///////////////////////////////////////////////////////////////////////////

	private static final boolean DEBUG = false;

	/**
	 * Header and data of a parsed message; both stay null for an event built locally.
	 */
	protected XMLElement m_eventHeader = null;
	protected XMLElement m_eventData = null;

	private String m_eventType = "";
	private String m_eventSubtype = "";
	private String m_eventVerb = "";
	}
