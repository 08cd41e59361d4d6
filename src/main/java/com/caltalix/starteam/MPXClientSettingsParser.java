package com.caltalix.starteam;

import com.caltalix.util.Assert;

import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the MPX client settings in the layout that MPXClientSettings.saveTo writes, using the
 * element names declared there:
 *
 *  ELT_ROOT
 *    ELT_MPXROOT (or ELT_MPXROOT_OLD)
 *      ELT_PROFILE_LIST
 *        ELT_PROFILE                 (any number)
 *          ELT_SERVER_NAME           "host:endpoint" or a server description
 *          ELT_PROFILE_NAME
 *
 * Each profile is handed to loadProfile. Other elements under ELT_ROOT belong to other settings
 * and are skipped.
 */
abstract class MPXClientSettingsParser extends DefaultHandler
{
	protected abstract void loadProfile(String hostEndpoint, String profileName);

	/**
	 * Names of the open elements, the outermost first.
	 */
	private Vector m_elements = new Vector();
	/**
	 * Depth of the skipped element being read, or -1.
	 */
	private int m_skipDepth = -1;
	/**
	 * Text of the open ELT_SERVER_NAME or ELT_PROFILE_NAME element, null outside them.
	 */
	private StringBuffer m_text = null;
	private String m_serverName = null;
	private String m_profileName = null;

	private void expected(String expected, String actual) throws SAXException
	{
		throw new SAXException(Res.formatKey(ResIDs.STARTEAM_XML_EXPECTED_BEGINNING_TAG_FMT,
			new Object[] { expected, actual }));
	}

	private void missing(String name, String parent) throws SAXException
	{
		throw new SAXException(Res.formatKey(ResIDs.STARTEAM_XML_MISSING_TAG_FMT,
			new Object[] { name, parent }));
	}

	////////////////////////////////////////////////////////////////////
	// Event handlers.
	////////////////////////////////////////////////////////////////////

	public void startElement(String namespaceURI, String localName, String actualName, Attributes attrs)
		throws SAXException
	{
		int depth = m_elements.size();

		if (m_skipDepth >= 0)
		{
			// Inside an element of other settings
		}
		else if (depth == 0)
		{
			// ELT_ROOT
			if (!actualName.equals(MPXClientSettings.ELT_ROOT))
			{
				throw new SAXException(Res.getString(ResIDs.STARTEAM_XML_INVALID_FORMAT_FMT));
			}
		}
		else if (depth == 1)
		{
			// ELT_MPXROOT, or the settings of something else
			if (!actualName.equals(MPXClientSettings.ELT_MPXROOT) &&
				!actualName.equals(MPXClientSettings.ELT_MPXROOT_OLD))
			{
				m_skipDepth = depth;
			}
		}
		else if (depth == 2)
		{
			// ELT_PROFILE_LIST
			if (!actualName.equals(MPXClientSettings.ELT_PROFILE_LIST))
			{
				expected(MPXClientSettings.ELT_PROFILE_LIST, actualName);
			}
		}
		else if (depth == 3)
		{
			// ELT_PROFILE
			if (!actualName.equals(MPXClientSettings.ELT_PROFILE))
			{
				expected(MPXClientSettings.ELT_PROFILE, actualName);
			}
			m_serverName = null;
			m_profileName = null;
		}
		else if (depth == 4)
		{
			// ELT_SERVER_NAME or ELT_PROFILE_NAME
			if (!actualName.equals(MPXClientSettings.ELT_SERVER_NAME) &&
				!actualName.equals(MPXClientSettings.ELT_PROFILE_NAME))
			{
				expected(m_serverName == null ? MPXClientSettings.ELT_SERVER_NAME :
					MPXClientSettings.ELT_PROFILE_NAME, actualName);
			}
			m_text = new StringBuffer();
		}
		else
		{
			// ELT_SERVER_NAME and ELT_PROFILE_NAME hold text only
			throw new SAXException(Res.formatKey(ResIDs.STARTEAM_XML_UNEXPECTED_ENDING_TAG_FMT,
				new Object[] { m_elements.lastElement(), actualName }));
		}
		m_elements.addElement(actualName);
	}

	public void characters(char[] ch, int start, int length)
	{
		if (m_text != null)
		{
			m_text.append(ch, start, length);
		}
	}

	public void endElement(String namespaceURI, String localName, String actualName)
		throws SAXException
	{
		m_elements.removeElementAt(m_elements.size() - 1);
		int depth = m_elements.size();

		if (m_skipDepth >= 0)
		{
			if (depth == m_skipDepth)
			{
				m_skipDepth = -1;
			}
		}
		else if (depth == 4)
		{
			// saveTo writes the closing tag indented on the same line, so the text is trimmed.
			String text = m_text.toString().trim();
			m_text = null;
			if (actualName.equals(MPXClientSettings.ELT_SERVER_NAME))
			{
				m_serverName = text;
			}
			else
			{
				m_profileName = text;
			}
		}
		else if (depth == 3)
		{
			if (m_serverName == null)
			{
				missing(MPXClientSettings.ELT_SERVER_NAME, MPXClientSettings.ELT_PROFILE);
			}
			if (m_profileName == null)
			{
				missing(MPXClientSettings.ELT_PROFILE_NAME, MPXClientSettings.ELT_PROFILE);
			}
			loadProfile(m_serverName, m_profileName);
		}
	}

	////////////////////////////////////////////////////////////////////
	// Public methods
	////////////////////////////////////////////////////////////////////

	/**
	 * Reads the settings from the given file.
	 *
	 * @exception java.io.IOException if the file cannot be read, is not well-formed XML, or does
	 *            not have the layout above.
	 */
	public void parse(java.io.File file) throws java.io.IOException
	{
		synchronized (this)
		{
			m_elements.removeAllElements();
			m_skipDepth = -1;
			m_text = null;

			try
			{
				XMLConfigParser.parse(file, this);
			}
			catch (SAXParseException se)
			{
				// Not well-formed XML
				throw new java.io.IOException(
					Res.getString(ResIDs.STARTEAM_XML_UNEXPECTED_ERROR_PARSING), se);
			}
			catch (SAXException se)
			{
				// Well-formed, but not the layout above
				throw new java.io.IOException(se.getMessage());
			}
			catch (ParserConfigurationException e)
			{
				Assert.internalError("MPXClientSettingsParser.parse()", e);
			}
		}
	}

	public MPXClientSettingsParser()
	{
	}

}
