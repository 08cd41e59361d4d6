/*
 * Selects which configuration of an item a request refers to (current, as of a time, a specific
 * revision, a label or a promotion state) and writes that choice onto a Command. The set methods
 * change the type code and its parameters, and writeGuts then writes only the fields that type
 * uses.
 */
package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.util.Assert;

import java.io.IOException;

/**
 * Identifies a specific configuration of a File or Lock.
 **/

public class ItemConfig
{
	////////////////////////////////////////////////////////////////////////
	//
	//	Static member variables

	public static final int CURRENT = 0;
	public static final int TIME = 1;
	public static final int REVISION = 2;
	public static final int LABEL = 3;
	public static final int PROMOTION = 4;

	////////////////////////////////////////////////////////////////////////
	//
	//	Member variables

	public int m_type = CURRENT;
	public int m_ID = -1;
	public double m_time = 0;
	public int m_version = -1;

	////////////////////////////////////////////////////////////////////////
	//
	//	Utility methods

	public void setCurrent()
	{
		m_type = CURRENT;
	}

	/**
	 * The setters never clear fields left by an earlier type. Such stale values are ignored
	 * because writeGuts writes only the current type's fields.
	 */
	public void setLabel(int nLabelID)
	{
		m_type = LABEL;
		m_ID = nLabelID;
	}

	public void setTime(double date)
	{
		m_type = TIME;
		m_time = date;
	}

	public void setRevision(int nID, int nVersion)
	{
		m_type = REVISION;
		m_ID = nID;
		m_version = nVersion;
	}

	public void setPromotion(int nID)
	{
		m_type = PROMOTION;
		m_ID = nID;
	}

	////////////////////////////////////////////////////////////////////////
	//
	//	Command methods

	public void readGuts(Command cmd) throws IOException
	{
		Assert.internalError("ItemConfig.readGuts()");
	}

	public void writeGuts(Command cmd) throws IOException
	{
		// The type code goes first, then its payload. For example, setRevision(7, 3) writes 2, 7,
		// 3, while CURRENT writes just 0.
		cmd.writeInt(m_type);
		switch (m_type)
		{
		case CURRENT:
			break;

		case TIME:
			cmd.writeTime(m_time);
			break;

		case REVISION:
			cmd.writeInt(m_ID);
			cmd.writeInt(m_version);
			break;

		case LABEL:
			cmd.writeInt(m_ID);
			break;

		case PROMOTION:
			cmd.writeInt(m_ID);
			break;

		default:
			Assert.internalError("ItemConfig.writeGuts(), m_type=" + m_type);
			break;
		}
	}

	public ItemConfig() { m_type = CURRENT; }
}
