package com.caltalix.starteam;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Represents a possible attachment for a Email message.
 */
public class EmailAttachment
{

	//##########################################################################
	// Member Variables
	//##########################################################################

	private java.io.File m_file = null;

	private String m_name = null;

	private String m_contentType = null;

	//##########################################################################
	// Constructors
	//##########################################################################

	/**
	 * Create an EmailAttachment
	 * 
	 * @param file
	 *            a java.io.File object that is the data
	 * @param name
	 *            the leaf name to give the file as an attachment
	 * @param contentType
	 *            the MIME type of the attachement.
	 */
	public EmailAttachment(
		java.io.File file,
		String name,
		String contentType)
	{
		// Values are stored as given. Nothing is checked or opened until getInputStream.
		m_file = file;
		m_name = name;
		m_contentType = contentType;
	}

	//##########################################################################
	// Package Protected Methods
	//##########################################################################

	/** Gets the name of this attachment. */
	String getName()
	{
		return m_name;
	}

	/** Gets the Content Type of this attachment. */
	String getContentType()
	{
		return m_contentType;
	}

	/**
	 * Gets the java.io.InputStream that represents the data in this
	 * EmailAttachment.
	 */
	InputStream getInputStream() throws IOException
	{
		// A new stream is opened on every call and the caller must close it. It throws
		// FileNotFoundException if the file cannot be opened for reading.
		return new BufferedInputStream(new FileInputStream(m_file));
	}

}
