/*
 * Sends a project delete request whose body and reply are both empty. Its target therefore comes
 * only from how the caller executes it. Retry follows the base rule for edit commands.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;

import java.io.IOException;

class Project_Cmd_Delete extends CommandMacro
	{
    private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10083 , "PROJ_CMD_DELETE_PROJECT");
	
	protected boolean isRetrySupported()
		{
		return isRetrySupportedForEditCommand();
		}
        
    protected void push(Command cmd) throws IOException
    	{
    	}

    protected void pop(Command cmd) throws IOException
    	{
    	}

	protected CommandRoute getCommandRoute()
		{
		return m_route;
		}

	public Project_Cmd_Delete()
		{
		}
	}
