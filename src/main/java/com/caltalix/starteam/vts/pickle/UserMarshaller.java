/*
 * Declares how user accounts cross a Command: readers build UserAccount or MyUserAccount objects
 * from it, writers put them onto it, and setUserID pairs an int id with an account.
 */
package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.MyUserAccount;
import com.caltalix.starteam.UserAccount;
import com.caltalix.starteam.vts.comm.Command;

import java.io.IOException;

public interface UserMarshaller
{
    public void setUserID(int id, UserAccount u);

    public UserAccount readUserAccount(Command command) throws IOException;

    public MyUserAccount readMyUserAccount(Command command) throws IOException;

    public void writeUserAccount(Command command, UserAccount u) throws IOException;

    public void writeMyUserAccount(Command command, MyUserAccount u) throws IOException;
}
