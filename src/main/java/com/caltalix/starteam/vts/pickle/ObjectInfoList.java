/*
 * Holds parallel arrays of object IDs, deleted flags and primary descriptors, plus optional lists
 * of secondary descriptors, and moves them to and from a Command. readGuts and writeGuts use the
 * same layout: two int arrays, a string array, then a count followed by that many string arrays.
 * The index accessors read straight from the arrays, so callers keep indexes below getSize.
 */
package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.vts.comm.Command;

import java.io.IOException;

/**
 * List of object ID's, deleted flags, primary descriptors
 * and optional secondary descriptors.
 **/

public class ObjectInfoList
{
	////////////////////////////////////////////////////////////////////////
	//
	//	Member variables

	private int[] m_objectIDs;
	private int[] m_deleted;
	private String[] m_primaryDescriptors;
	/**
	 * Null when the stream carried a count of zero, and writeGuts turns null back into a zero
	 * count.
	 */
	private String[][] m_secondaryDescriptors;

	public int getSize() {return m_objectIDs.length;}

	public boolean isDeleted(int idx)
	{
		// An empty deleted array means no entry is marked deleted. Otherwise any nonzero value at
		// idx counts as deleted.
		return ((m_deleted.length != 0) && (m_deleted[idx] != 0));
	}

	public int getIDAt(int idx) {return m_objectIDs[idx];}

	public String getPrimaryDescriptorAt(int idx) {return m_primaryDescriptors[idx];}

	public int getDefault()
	{
		// Returns the first object ID, or -1 when the list is empty.
		return (m_objectIDs.length != 0) ? m_objectIDs[0] : -1;
	}

	public String toString()
	{
		String newline = System.getProperty("line.separator");
		String delim = ",";
		StringBuffer sb = new StringBuffer();
		sb.append(new StringBuffer().append(super.toString()).append(newline).toString());
		sb.append("  ObjectIDs: ");
		for (int i = 0;i < m_objectIDs.length; i++)
		{
			if (i > 0) sb.append(delim);
			sb.append(m_objectIDs[i]);
		}
		sb.append(newline);
		sb.append("  Deleted: ");
		for (int i = 0; i < m_deleted.length; i++)
		{
			if (i > 0) sb.append(delim);
			sb.append(m_deleted[i]);
		}
		sb.append(newline);
		sb.append("  PrimaryDescriptors: ");
		for (int i = 0; i < m_primaryDescriptors.length; i++)
		{
			if (i > 0) sb.append(delim);
			sb.append(m_primaryDescriptors[i]);
		}
		sb.append(newline);
		// Secondary descriptors are printed only when present, one line per array.
		if (m_secondaryDescriptors != null)
		{
			sb.append("  SecondaryDescriptors: ");
			for (int i = 0; i < m_secondaryDescriptors.length; i++)
			{
				sb.append(new StringBuffer().append("    Descriptor[").append(i).append("]: ").toString());
				for (int j = 0; j < m_secondaryDescriptors[i].length; j++)
				{
					if (j > 0) sb.append(delim);
					sb.append(m_secondaryDescriptors[i][j]);
				}
				sb.append(newline);
			}
		}
		return sb.toString();
	}

	public static ObjectInfoList read(Command cmd) throws IOException
	{
		ObjectInfoList obj= new ObjectInfoList();
		obj.readGuts(cmd);
		return obj;
	}

	public void readGuts(Command cmd) throws IOException
	{
		m_objectIDs = cmd.readIntArray();
		m_deleted = cmd.readIntArray();
		m_primaryDescriptors = cmd.readStringArray();
		// nAdd counts the secondary descriptor arrays that follow. For example, 2 means two string
		// arrays are read next.
		int nAdd = cmd.readInt();
		if (nAdd != 0)
		{
			m_secondaryDescriptors = new String[nAdd][];
			for (int i = 0; i < nAdd; i++)
				m_secondaryDescriptors[i] = cmd.readStringArray();
		}
		else
		{
			m_secondaryDescriptors = null;
		}
	}

	public void writeGuts(Command cmd) throws IOException
	{
		cmd.writeIntArray(m_objectIDs);
		cmd.writeIntArray(m_deleted);
		cmd.writeStringArray(m_primaryDescriptors);
		if (m_secondaryDescriptors != null)
		{
			int nAdd = m_secondaryDescriptors.length;
			cmd.writeInt(nAdd);
			for (int i = 0; i < nAdd; i++)
			{
				cmd.writeStringArray(m_secondaryDescriptors[i]);
			}
		}
		else
		{
			cmd.writeInt(0);
		}
	}
}
