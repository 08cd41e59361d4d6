/*
 * Checks contract conditions and throws an unchecked RuntimeException when one is false, so
 * callers need no throws clause.
 */
package com.caltalix.util;

public final class DbC
{
	public static final void require(boolean condition)
	{
		if(!condition)
			pre(Res.getString(ResIDs.PRECONDITION_VIOLATED));
	}

	/**
	 * The caller's explanation becomes the exception message in place of the resource text.
	 */
	public static final void require(boolean condition, String explanation)
	{
		if(!condition)
			pre(explanation);
	}

	public static final void ensure(boolean condition)
	{
		if(!condition)
			post();
	}

	private static final void pre(String explanation)
	{
		throw new RuntimeException(explanation);
	}

	private static final void post()
	{
		throw new RuntimeException(Res.getString(ResIDs.POSTCONDITION_VIOLATED));
	}
}
