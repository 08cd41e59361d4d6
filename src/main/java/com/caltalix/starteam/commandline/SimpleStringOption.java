/*
 * Accepts a value only when it equals m_ArgName ignoring case, and returns it as the user typed
 * it. A null value, a null m_ArgName or any other text returns null.
 */
package com.caltalix.starteam.commandline;

class SimpleStringOption extends Option
{
    Object getPropertyValue(String userValue)
    {
        if (userValue != null && m_ArgName != null &&
            userValue.equalsIgnoreCase(m_ArgName))
        {
            return userValue;
        }
        return null;
    }

    SimpleStringOption(String propertyName, boolean required)
    {
        super(propertyName, required);
    }

}
