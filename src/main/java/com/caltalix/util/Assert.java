package com.caltalix.util;

import com.caltalix.starteam.SDKRuntimeException;

/**
 * Every check either returns normally or throws; none returns a failure flag.
 */
public final class Assert
{
    private static final boolean ON = true;

    public static final void isTrue(boolean condition, String errString)
    {
        if (!condition)
        {
            report(new RuntimeException(errString));
        }
    }

    public static final void notNull(Object obj, String errString)
    {
        if (obj == null)
        {
            report(new NullPointerException(errString));
        }
    }

    public static final void argIsTrue(boolean condition, String errString)
    {
        if (!condition)
        {
            report(new IllegalArgumentException(errString));
        }
    }

    public static final void argNotNull(Object obj, String errString)
    {
        if (obj == null)
        {
            report(new IllegalArgumentException(errString));
        }
    }

    /**
     * ON is a compile-time constant true, so every failed check prints the stack trace and then
     * throws that same exception.
     */
    private static final void report(RuntimeException err)
    {
        if (ON)
        {
            err.printStackTrace();
            throw err;
        }
    }

    private static final void reporterror()
    {
        if (ON)
        {
            new Exception(Res
                .getString(ResIDs.ASSERTION_ERROR)).printStackTrace();
            throw new RuntimeException(Res
                .getString(ResIDs.ASSERTION_ERROR));
        }
    }

    /**
     * Throw a runtime exception to signal an internal error.
     * 
     * @param msgIfAny If the API isn't too badly hosed, this message should
     *            describe the error
     * 
     */
    public static void internalError(String msgIfAny)
    {
        // Always throws a plain RuntimeException, with no cause attached.
        throw new RuntimeException(Res.formatKey(ResIDs.INTERNAL_ERROR_FMT,
            new Object[] { msgIfAny }));
    }

    /**
     * Throw a runtime exception and initialize a cause when internal error
     * occurs.
     * 
     * @param msgIfAny A message to describe the error
     * 
     * @param reason The thrown exception
     * 
     */
    public static void internalError(String msgIfAny, Exception reason)
    {
        // Keeps the caught exception as the cause so its stack trace survives the rethrow.
        throw new com.caltalix.starteam.SDKRuntimeException(
            Res.formatKey(ResIDs.INTERNAL_ERROR_FMT, new Object[] { msgIfAny }),
            reason);
    }

    /**
     * Throw an IllegalArgumentException.
     * 
     * @param argName The offending argument name
     * 
     */
    public static void nullArgument(String argName)
    {
        // Always throws, but callers that need a value afterwards must still return or throw to
        // satisfy the compiler.
        throw new IllegalArgumentException(
            Res.formatKey(ResIDs.NULL_ARGUMENT_FMT, new Object[] { argName }));
    }

    /**
     * Throw an IllegalArgumentException.
     * 
     * @param argName The offending argument name
     * 
     * @param achtung If your API passes a warning message to you, you can use
     *            it here
     * 
     */
    public static void nullArgument(String argName, String achtung)
    {
        throw new IllegalArgumentException(Res.formatKey(
            ResIDs.NULL_NAMED_ARGUMENT_FMT, new Object[] { argName, achtung }));
    }

}
