/*
 * Keeps client options as a two-level table, from category to option name to string value, and
 * writes it to or reads it from a UTF-8 XML file. Reading goes through the parser base class,
 * which calls handleOption once per option element, and handleOption stores each option through
 * setOption. load empties the table first, so a file replaces the options rather than merging with
 * them. save writes one category element per category, each holding one option element per entry.
 */
package com.caltalix.starteam;

import com.caltalix.util.XMLUtils;

import java.util.Hashtable;

class XMLConfigOptions extends XMLConfigParser implements IConfigOptions
{
	final static String ROOT = "StarTeamClientOptions";
	final static String VERSION = "version"; //NON-NLS
	final static String CURRENT_VERSION = "1.0"; //NON-NLS
	final static String OPTION = "option"; //NON-NLS
	final static String CATEGORY = "category"; //NON-NLS
	final static String NAME = "name"; //NON-NLS
	final static String VALUE = "value"; //NON-NLS
	private final static String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"; //NON-NLS
	private final static String EOL = "\r\n"; //NON-NLS
	/**
	 * Maps a category name to a Hashtable of option name to value; a category is present only
	 * while it holds at least one option.
	 */
	private java.util.Hashtable m_rootMap = new java.util.Hashtable();

	public void setOption(String category, String name, String value)
	{
		// A null value deletes the option, and the category goes too once its last option is
		// removed, so save never writes an empty category element.
		if (value == null)
		{
			java.util.Hashtable optionMap = (Hashtable)m_rootMap.get(category);
			if (optionMap != null)
			{
				optionMap.remove(name);
				if (optionMap.size() == 0)
				{
					m_rootMap.remove(category);
				}
			}
		}
		else
		{
			java.util.Hashtable optionMap = (Hashtable)m_rootMap.get(category);
			if (optionMap == null)
			{
				optionMap = new java.util.Hashtable();
				m_rootMap.put(category, optionMap);
			}
			optionMap.put(name, value);
		}
	}

	public String getOption(String category, String name)
	{
		String value = null;
		java.util.Hashtable optionMap = (Hashtable)m_rootMap.get(category);
		if (optionMap != null)
		{
			value = (String)optionMap.get(name);
		}
		return value;
	}

	public void handleOption(String category, String name, String value)
	{
		setOption(category, name, value);
	}

	public void save(java.io.File file) throws java.io.IOException
	{
		java.io.BufferedWriter writer = new java.io.BufferedWriter
			(new java.io.OutputStreamWriter(
				new java.io.BufferedOutputStream(
					new java.io.FileOutputStream(file)), "UTF8")); //NON-NLS
		try
		{

		String value;
		// Write the XML identification line
		writer.write(XML_HEADER); writer.write(EOL);
		// Write the beginning root tag
		writer.write("<" + ROOT);

		writer.write(" " + VERSION + "="+'"' + CURRENT_VERSION + '"'); //NON-NLS
		writer.write(">");
		writer.write(EOL);
		// Write the list of categories
		java.util.Enumeration enumeration = m_rootMap.keys();
		while (enumeration.hasMoreElements())
		{
			String category = (String)enumeration.nextElement();
			writer.write("<" + CATEGORY); writer.write(" ");
			writer.write(NAME); writer.write("="); writer.write('"');
			XMLUtils.writeEscapedAttributeValue(category, writer);
			writer.write('"'); writer.write(">"); writer.write(EOL);

			java.util.Hashtable optionMap = (Hashtable)m_rootMap.get(category);
			java.util.Enumeration enumeration2 = optionMap.keys();
			while (enumeration2.hasMoreElements())
			{
				String name = (String)enumeration2.nextElement();
				value = (String)optionMap.get(name);
				if (name != null && value != null)
				{
					writer.write("<" + OPTION); writer.write(" ");
					writer.write(NAME); writer.write("="); writer.write('"');
					XMLUtils.writeEscapedAttributeValue(name, writer);
					writer.write('"'); writer.write(" ");
					writer.write(VALUE); writer.write("="); writer.write('"');
					XMLUtils.writeEscapedAttributeValue(value, writer);
					writer.write('"'); writer.write("/>"); writer.write(EOL);
				}
			}

			writer.write("</" + CATEGORY + ">");
			writer.write(EOL); writer.write(EOL);
		}

		// Write the closing root tag
		writer.write("</" + ROOT + ">");

		}
		finally
		{
		// Flush and release the writer object.
		writer.close();
		}
	}

	public void load(java.io.File file) throws java.io.IOException
	{
		// Cleared before parsing, so nothing from an earlier load survives; options read before a
		// parse error do stay in the table, since each one is stored as soon as its element is
		// seen.
		m_rootMap.clear();
		super.load(file);
	}
}
