/*
 * Accepts a value only when it parses as a StarTeamURL with neither a project name nor a path,
 * that is, a server-only address, and returns the raw string. Any address that names a project or
 * path returns null, which rejects the option.
 */
package com.caltalix.starteam.commandline;

import com.caltalix.starteam.StarTeamURL;

class ServerSpecOption extends Option
{
    Object getPropertyValue(String userValue)
    {
        StarTeamURL url = new StarTeamURL(userValue);
        Object obj = null;

        if (url.getProjectName() == null &&  url.getPath() == null)
        {
              obj = userValue;
        }

        return obj;
    }

    ServerSpecOption(String propertyName, boolean required)
    {
        super(propertyName, required);
    }

}
