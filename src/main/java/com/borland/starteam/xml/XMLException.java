package com.borland.starteam.xml;

/**
*   Exceptions thrown from this package are instances of this class.
*   The root cause of the exception is wrapped in the exception object.
*/
public class XMLException extends Exception	
{
	private Exception m_exception = null;
	
	/**
	*   Returns the root error message, or null if there is none.
	*
	*   @return     exception's error message, if any.
	*
	*   @see        #getException
	*/
	public String getMessage()
	{
		// The message is the wrapped cause's own, and may be null.
		return m_exception.getMessage();
	}
	
	/**
	*   Returns the underlying exception, if any.
	*
	*   @return     underlying exception, if any.
	*/
	public Throwable getException()
	{
		return m_exception;
	}
	
	// package protected to allow factory methods of this package to create exceptions.
	
	XMLException(Exception wrapped)
	{
		// No message or cause is passed up; the wrapped exception is reachable only through
		// getException.
		super();
		
		if( wrapped == null)
		{
			com.caltalix.util.Assert.nullArgument("Exception");
		}
		
		m_exception = wrapped;
	}
} // class XMLException
