/*
 * A SAX handler that turns a server list file into an array of ServerInfo. load clears the
 * collected servers and the nesting depth, then passes this handler to XMLConfigParser.parse,
 * which calls startElement and endElement for each tag. The depth decides which element may
 * appear: the root (with the supported version) at depth 0, server elements at depth 1, and
 * nothing deeper. Each server element becomes one ServerInfo, kept in document order and returned
 * as an array.
 */
package com.caltalix.starteam;

import com.caltalix.util.Assert;

import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a server list file: a serverlist element holding one server element per entry.
 */
abstract class XMLServerListParser extends DefaultHandler
{
	private Vector servers = new Vector();
	/**
	 * Number of currently open elements: 0 before the root, 1 inside the root, 2 inside a server.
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
			// Server
			if (actualName.equals(XMLServerList.ELT_SERVER))
			{
				// Description and protocol are required; host, endpoint, encryption and
				// compression are passed on as read, so they may be null.
				String description = attrs.getValue(XMLServerList.ATT_DESCRIPTION);
				if (description == null)
				{
					missingAttribute(XMLServerList.ATT_DESCRIPTION);
				}
				String protocol = attrs.getValue(XMLServerList.ATT_PROTOCOL);
				if (protocol == null)
				{
					missingAttribute(XMLServerList.ATT_PROTOCOL);
				}
				servers.addElement(XMLServerList.newServerInfo(description,
					attrs.getValue(XMLServerList.ATT_HOST), protocol,
					attrs.getValue(XMLServerList.ATT_ENDPOINT),
					attrs.getValue(XMLServerList.ATT_ENCRYPTION),
					attrs.getValue(XMLServerList.ATT_COMPRESSION)));
			}
			else
			{
				expected(XMLServerList.ELT_SERVER, actualName);
			}
		}
		else if (depth == 0)
		{
			// ServerList
			if (actualName.equals(XMLServerList.ELT_ROOT))
			{
				String version = attrs.getValue(XMLServerList.ATT_VERSION);
				// A missing version fails the same way as a different one; the message then shows
				// null.
				if (version == null || !version.equals(XMLServerList.CURRENT_VERSION))
				{
					throw new RuntimeException(Res.formatKey(
						ResIDs.UNSUPPORTED_SERVERLIST_VERSION_FMT, new Object [] { version }));
				}
			}
			else
			{
				expected(XMLServerList.ELT_ROOT, actualName);
			}
		}
		else
		{
			// Depth 2 or more means something is nested inside a server, and any element there is
			// rejected.
			throw new RuntimeException(Res.formatKey(ResIDs.SUB_ELEMENT_NOT_ALLOWED_FMT,
				new Object[] { actualName }));
		}
		// Reached only when no exception was thrown, so each successful start is matched by the
		// decrement in endElement.
		depth++;
	}

	public void endElement(String namespaceURI, String localName, String actualName)
	{
		--depth;
	}

	////////////////////////////////////////////////////////////////////
	// Public methods
	////////////////////////////////////////////////////////////////////

	public ServerInfo[] load(java.io.File file) throws java.io.IOException
	{
		// Both are reset so one parser instance can load several files in turn.
		depth = 0;
		servers = new Vector();

		try
		{
			XMLConfigParser.parse(file, this);
		}
		catch(org.xml.sax.SAXException se)
		{
			// The file path is put in the message so the user can tell which server list failed to
			// parse.
			throw new java.io.IOException(Res.formatKey(ResIDs.BAD_SERVER_LIST_FILE_FMT,
				new Object[] { file.getPath() }));
		}
		catch(ParserConfigurationException e)
		{
			Assert.internalError("XMLServerListParser.load()", e);
		}

		// A file with a root but no server elements gives a zero-length array.
		ServerInfo[] result = new ServerInfo[servers.size()];
		servers.copyInto(result);
		return result;
	}

	public XMLServerListParser()
	{
	}

}
