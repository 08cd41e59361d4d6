package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.pickle.UserMarshaller;

import java.io.IOException;

/**
 * This class takes care of marshaling a user of the
 * StarTeam system to and from the server.
 */

class UserAccountMarshaller
	implements UserMarshaller
{
	/** The server associated with the marshaller. */

	public Server m_server;

	/**
	 * This is the method invoked by the marshaler to set the ID
	 * for a marshaled UserAccount object. 
	 * 
	 * @param userID The userID to be marshaled.
	 * @param user The UserAccount object to set the user ID for.
	 */
	
	public void setUserID(int userID, UserAccount user)
	{
		// The ID goes through the copy-on-write setter, so it lands in the pending copy.
		user.setID(userID);
	}

	/**
	 * This is the method invoked by the marshaler to read a MyUserAccount
	 * object from the server.
	 * 
	 * @param c The client-server communication command.
	 * @return The marshaled MyUserAccount object.
	 * @exception IOException If there is a comm error.
	 */
	
	public MyUserAccount readMyUserAccount(Command c)
		throws IOException
	{
		// The account is bound to this marshaller's server.
		MyUserAccount user = new MyUserAccount(m_server);
		user.readSelfUserInfo(c);
		return user;
	}

	/**
	 * This is the method invoked by the marshaler to write a MyUserAccount
	 * object to the server.
	 * 
	 * @param c The client-server communication command.
	 * @param user The MyUserAccount object to be marshaled.
	 * @exception IOException If there is a comm error.
	 */
	
	public void writeMyUserAccount(Command c, MyUserAccount user)
		throws IOException
	{
		// Writing is delegated entirely to the account.
		user.writeSelfUserInfo(c);
	}

	/**
	 * This is the method invoked by the marshaler to read a UserAccount
	 * object from the server.
	 * 
	 * @param c The client-server communication command.
	 * @return The marshaled UserAccount object.
	 * @exception IOException If there is a comm error.
	 */
	
	public UserAccount readUserAccount(Command c)
		throws IOException
	{
		// The public constructor sets an empty password, so a pending copy already exists. The
		// data read below goes into that copy rather than the cached object.
		UserAccount user = new UserAccount(m_server);
		user.readUserInfo(c);
		return user;
	}

	/**
	 * This is the method invoked by the marshaler to write a UserAccount
	 * object to the server.
	 * 
	 * @param c The client-server communication command.
	 * @param user The UserAccount object to be marshaled.
	 * @exception IOException If there is a comm error.
	 */
	
	public void writeUserAccount(Command c, UserAccount user)
		throws IOException
	{
		// Sends the pending copy if one exists, otherwise the cached data.
		user.writeUserInfo(c);
	}

	/**
	 * This is the constructor.
	 * 
	 * @param server The Server associated with the Marshaler.
	 */
	
	public UserAccountMarshaller(Server server)
	{
		// All accounts this marshaller reads are bound to this server.
		m_server = server;
	}
}
