package com.borland.starteam.xml;

/**
*   Exceptions thrown from this package are instances of this class.
*   The root cause of the exception is wrapped in the exception object.
*   This may represent a platform specific parser exception, or another
*   exception that was thrown as a result of lower level I/O exception,
*   such as a <code>java.io.FileNotFoundException</code>,
*   or <code>java.io.IOException</code>.
*   If the root cause of the exception was a parse error, the line and
*   offset within the line where the error occurred are provided by
*   accessing the {@link #getLineNumber} and {@link #getColumnNumber} methods,
*   respectively.
*
*   @see        #getLineNumber
*   @see        #getColumnNumber
*/
public class XMLParseException extends XMLException	
{
	/**
	 * Set once in the constructor and stored as given, with no range check.
	 */
	private int	m_nLine = 0;
	private int m_nOffset = 0;
	
	/**
	*   Returns the line number where the XML error occurred, if applicable.
	*
	*   @return     line number of the parse error
	*
	*   @see        #getColumnNumber
	*/
	public int getLineNumber()
	{
		return m_nLine;
	}
	
	/**
	*   Returns the column number on a line where the XML error occurred.
	*
	*   @return     column number of the error within a line
	*
	*   @see        #getLineNumber
	*/
	public int getColumnNumber()
	{
		return m_nOffset;
	}
	
	// package protected to allow factory methods of this package to create exceptions.
	
	XMLParseException(Exception wrapped,int nLine,int nOffset)
	{
		// The base constructor reports a null cause before the position fields are assigned.
		super(wrapped);
		m_nLine = nLine;
		m_nOffset = nOffset;
	}
} // class XMLParseException
