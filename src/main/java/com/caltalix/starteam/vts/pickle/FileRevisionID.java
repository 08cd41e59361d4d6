/*
 * Holds the identity of one file revision (root ID, object ID, object version, content version and
 * a dot-notation string) and moves it to and from a Command stream. The static read builds an
 * instance and fills it through readGuts, and writeGuts emits the same field order. Both
 * directions check the command's revision level to choose the layout of one slot, so both ends
 * must use the same level for the fields to line up.
 */
package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.SystemRevisionNumbers;

import java.io.IOException;

/**
 * Defines parameters for a specific file revision.
 **/

public class FileRevisionID
{
	private static final  String  EMPTY = "";

	////////////////////////////////////////////////////////////////////////
	//
	//	Member variables

	private int				m_nRootID = -1;
	/**
	 * -1 marks each numeric field as not yet set, and isValid relies on that value.
	 */
	private int				m_nObjectID = -1;
	private int				m_nObjectVersion = -1;
	private int				m_nContentVersion = -1;
	private String			m_dotNotation = EMPTY;

	public int getRootObjectID()
	{
		return m_nRootID;
	}

	public int getObjectID()
	{
		return m_nObjectID;
	}

	public int getObjectVersion()
	{
		return m_nObjectVersion;
	}

	public int getContentVersion()
	{
		return m_nContentVersion;
	}

	public String getDotNotation()
	{
		return m_dotNotation;
	}

	public void setRevisionInfo(int nRootID, int nObjectID, int nObjectVersion, int nContentVersion, String dotNotation)
	{
		m_nRootID = nRootID;
		m_nObjectID = nObjectID;
		m_nObjectVersion = nObjectVersion;
		m_nContentVersion = nContentVersion;
		m_dotNotation = dotNotation;
	}

	public boolean isValid()
	{
		// True only when every numeric field differs from -1 and the dot notation is non-null and
		// non-empty, so a default instance fails every check.
		return (m_nRootID != -1)
			&& (m_nObjectID != -1)
			&& (m_nObjectVersion != -1)
			&&  (m_dotNotation != null
				&& m_dotNotation.length() > 0)
			&& (m_nContentVersion != -1);
	}

	public static FileRevisionID read(Command cmd) throws IOException
	{
		FileRevisionID frid = new FileRevisionID();
		frid.readGuts(cmd);
		return frid;
	}

	private void readGuts(Command cmd) throws IOException
	{
		boolean isClientManaged = SystemRevisionNumbers.isClientManagedStatus(cmd.getRevisionLevel());
		m_nRootID = cmd.readInt();
		m_nObjectID = cmd.readInt();
		m_nObjectVersion = cmd.readInt();
		// At client-managed levels this slot carries the dot notation as a string. At other levels
		// it carries an int that is read and dropped, and the dot notation is left null.
		if (isClientManaged)
		{
			m_dotNotation = cmd.readString();
		}
		else
		{
			cmd.readInt();
			m_dotNotation = null;
		}
		m_nContentVersion = cmd.readInt();
	}

	public void writeGuts(Command cmd) throws IOException
	{
		boolean isClientManaged = SystemRevisionNumbers.isClientManagedStatus(cmd.getRevisionLevel());
		cmd.writeInt(m_nRootID);
		cmd.writeInt(m_nObjectID);
		cmd.writeInt(m_nObjectVersion);
		if (isClientManaged)
		{
			cmd.writeString(m_dotNotation);
		}
		else
		{
			// At non-client-managed levels a zero int fills the dot-notation slot, so the content
			// version lands where readGuts expects it.
			cmd.writeInt(0);
		}
		cmd.writeInt(m_nContentVersion);
	}

	public String toString()
	{
		String newline = System.getProperty("line.separator");
		StringBuffer sb = new StringBuffer();
		sb.append(new StringBuffer().append(super.toString()).append(newline).toString());
		sb.append(new StringBuffer().append(" RootID: ").append(m_nRootID).append(newline).toString());
		sb.append(new StringBuffer().append(" ObjectID: ").append(m_nObjectID).append(newline).toString());
		sb.append(new StringBuffer().append(" ObjectVersion: ").append(m_nObjectVersion).append(newline).toString());
		sb.append(new StringBuffer().append(" ContentVersion: ").append(m_nContentVersion).append(newline).toString());
		sb.append(new StringBuffer().append(" DotNotation: ").append(m_dotNotation).append(newline).toString());
		return sb.toString();
	}

	public FileRevisionID()
	{
	}

	public FileRevisionID(FileRevisionID rid)
	{
		m_nRootID = rid.getRootObjectID();
		m_nObjectID = rid.getObjectID();
		m_nObjectVersion = rid.getObjectVersion();
		m_nContentVersion = rid.getContentVersion();
		// Copies field by field, and the dot-notation String reference is shared because strings
		// are immutable.
		m_dotNotation = rid.m_dotNotation;
	}
}
