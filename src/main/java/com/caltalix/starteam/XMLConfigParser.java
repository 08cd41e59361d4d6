/*
 * Reads an options file with SAX and checks its shape as events arrive: a root element carrying
 * the supported version, category elements under it, and option elements under those. Each option
 * is reported to the subclass through handleOption together with its category. A depth counter,
 * raised by startElement once an element is accepted and lowered by endElement, tells which level
 * an element sits at, and currentCategory carries the enclosing category name down to its options.
 * load resets both and runs the parse under the object's lock, and any element out of place stops
 * the parse with a RuntimeException.
 */
package com.caltalix.starteam;

import com.caltalix.util.Assert;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

abstract class XMLConfigParser extends DefaultHandler
{
	public abstract void handleOption(String category, String name, String value);

	private String currentCategory = ""; //NON-NLS
	/**
	 * Number of elements currently open: 0 before the root, 1 inside the root, 2 inside a
	 * category.
	 */
	private int depth = 0;

	private void expected(String expected, String actual)
	{
		throw new RuntimeException(Res.formatKey(ResIDs.STARTEAM_XML_EXPECTED_BEGINNING_TAG_FMT,
			new Object[] { expected, actual }));
	}

	private void missingAttribute(String name)
	{
		throw new RuntimeException(Res.formatKey(ResIDs.MISSING_REQUIRED_ATTRIBUTE_FMT,
			new Object[] { name }));
	}

	////////////////////////////////////////////////////////////////////
	// Event handlers.
	////////////////////////////////////////////////////////////////////

	public void startElement(String namespaceURI, String localName, String actualName, Attributes attrs)
	{
		if (depth == 1)
		{
			// Category
			if (actualName.equals(XMLConfigOptions.CATEGORY))
			{
				String categoryValue = attrs.getValue(XMLConfigOptions.NAME);
				if (categoryValue == null)
				{
					missingAttribute(XMLConfigOptions.NAME);
				}
				currentCategory = categoryValue;
			}
			else
			{
				expected(XMLConfigOptions.CATEGORY, actualName);
			}
		}
		else if (depth == 2)
		{
			// Option
			if (actualName.equals(XMLConfigOptions.OPTION))
			{
				String optionName = attrs.getValue(XMLConfigOptions.NAME);
				String optionValue;
				if (optionName == null)
				{
					missingAttribute(XMLConfigOptions.NAME);
				}
				optionValue = attrs.getValue(XMLConfigOptions.VALUE);
				if (optionValue == null)
				{
					missingAttribute(XMLConfigOptions.VALUE);
				}
				// Both attributes are known to be present here, since a missing one has already
				// thrown above.
				handleOption(currentCategory, optionName, optionValue);
			}
			else
			{
				expected(XMLConfigOptions.OPTION, actualName);
			}
		}
		else if (depth == 0)
		{
			// ConfigOptions
			if (actualName.equals(XMLConfigOptions.ROOT))
			{
				String version = attrs.getValue(XMLConfigOptions.VERSION);
				// A missing version attribute is rejected just like a wrong one, and the null is
				// then what gets passed into the message.
				if (version == null || !version.equals(XMLConfigOptions.CURRENT_VERSION))
				{
					throw new RuntimeException(Res.formatKey(
						ResIDs.UNSUPPORTED_CONFIGOPTIONS_VERSION_FMT, new Object [] { version }));
				}
			}
			else
			{
				expected(XMLConfigOptions.ROOT, actualName);
			}
		}
		else
		{
			throw new RuntimeException(Res.formatKey(ResIDs.SUB_ELEMENT_NOT_ALLOWED_FMT,
				new Object[] { actualName }));
		}
		// Reached only for accepted elements, since every rejected one throws first.
		depth++;
	}

	public void endElement(String namespaceURI, String localName, String actualName)
	{
		--depth;
	}

	////////////////////////////////////////////////////////////////////
	// Public methods
	////////////////////////////////////////////////////////////////////

	public void load(java.io.File file) throws java.io.IOException
	{
		synchronized (this)
		{
			// Reset the depth to 0 and clear the current category.
			depth = 0;
			currentCategory = "";

			try
			{
				parse(file, this);
			}
			catch(org.xml.sax.SAXException se)
			{
				// A malformed file surfaces as an SDKRuntimeException naming the file path, while
				// I/O errors pass out unchanged as IOException.
				throw new SDKRuntimeException(Res.formatKey(ResIDs.BAD_CONFIGOPTIONS_FILE_FMT,
					new Object[] { file.getPath() }));
			}
			catch(ParserConfigurationException e)
			{
				Assert.internalError("XMLConfigParser.load()", e);
			}
		}
	}

	/**
	 * Parses the file with a SAX parser that reads no external entities, handing its events to
	 * the handler. The sibling parsers of this package read their files through it too.
	 */
	static void parse(java.io.File file, DefaultHandler handler)
		throws java.io.IOException, org.xml.sax.SAXException, ParserConfigurationException
	{
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// Turns off external general and parameter entities where the factory allows it. An
		// exception from either call skips any call left and keeps the factory's defaults, and
		// parsing still goes ahead.
		try
		{
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (Exception fe)
		{
			// The parser does not support these features; keep its defaults.
		}
		SAXParser parser = spf.newSAXParser();
		java.io.InputStream istream = new java.io.BufferedInputStream(
			new java.io.FileInputStream(file));
		try
		{
			parser.parse(istream, handler);
		}
		finally
		{
			istream.close();
		}
	}

	public XMLConfigParser()
	{
	}

}
