package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.pickle.GroupMarshaller;

import java.io.IOException;

/**
 * For internal use only.  This class is used to read, write and change
 * group accounts when issuing VTS commands.
 */
class GroupAccountMarshaller implements GroupMarshaller {
    public Server m_server;

    /**
     * Lets commands store the server-assigned ID on the group.
     */
    public void setGroupID(int id, GroupAccount object) {
        object.setID(id);
    }

    /**
     * The new group's fresh data is overwritten from the stream. No parent link is set here.
     */
    public GroupAccount readGroupAccount(Command cmd) throws IOException {
        GroupAccount GroupAccount = new GroupAccount(m_server);
        GroupAccount.readGroupAccount(cmd);
        return GroupAccount;
    }

    public void writeGroupAccount(Command cmd, GroupAccount ao) throws IOException {
        ao.writeGroupAccount(cmd);
    }

    public GroupAccountMarshaller(Server server) {
        m_server = server;
    }
}
