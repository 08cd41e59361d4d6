/*
 * Accepts only "lock", "exlock" or "unlock", compared in lower case, and returns the value as the
 * user typed it. Any other value returns null, which rejects the option. A null value throws
 * NullPointerException.
 */
package com.caltalix.starteam.commandline;

class ServerModeOption extends Option
{
    Object getPropertyValue(String userValue)
    {
        if ("lock".equals(userValue.toLowerCase()) || 
            "exlock".equals(userValue.toLowerCase()) || 
            "unlock".equals(userValue.toLowerCase())) 
        {
            return userValue;
        }
        return null;
    }

    ServerModeOption(String propertyName, boolean required)
    {
        super(propertyName, required);
    }

}
