package System;

/**
 * With only a private constructor, code outside this class can neither create nor extend it.
 */
public class Exception extends java.lang.RuntimeException
{
	public String get_Message() { return ""; }
	public String get_StackTrace() { return ""; }
	
	private Exception() { } // don't allow clients to construct Exceptions.
}
