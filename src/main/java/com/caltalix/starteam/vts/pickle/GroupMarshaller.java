/*
 * Declares the contract for writing and reading a GroupAccount over a Command stream, and for
 * assigning a group ID to an account.
 */
package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.GroupAccount;
import com.caltalix.starteam.vts.comm.Command;

import java.io.IOException;

public abstract interface GroupMarshaller
{
	////////////////////////////////////////////////////////////////////////
	//
	// Group access methods

	public void writeGroupAccount( Command cmd, GroupAccount groupAccount) throws IOException;

	public GroupAccount readGroupAccount( Command cmd) throws IOException;
	public abstract void setGroupID(int groupID, GroupAccount group);
}
