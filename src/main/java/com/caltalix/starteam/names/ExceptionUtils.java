/*
 * Maps a server error, given by its exception class name and numeric code, to a localized message.
 * Only the two security class names with codes 10001 and 10002 produce text; everything else
 * returns null.
 */
package com.caltalix.starteam.names;

public class ExceptionUtils
{
    private static final String SECURITY_EXCEPTION1 = "CStSecurityException";
    private static final String SECURITY_EXCEPTION2 = "SecurityException";

    public static String getServerExceptionMessage(String errClass, int errCode)
    {
        if (SECURITY_EXCEPTION1.equals(errClass) || SECURITY_EXCEPTION2.equals(errClass))
        {
            switch (errCode)
            {
                case 10001:
                    return Res.getString(ResIDs.SERVER_MSG_INVALID_USER_NAME);

                case 10002:
                    return Res.getString(ResIDs.SERVER_MSG_INVALID_PASSWORD);
            }
        }
        return null;
    }
}
