/*
 * Describes one property (ID, display and internal names, type code and size) and, depending on
 * the type, an enumeration list or an object info list of allowed values. read and
 * readPropertyList build instances from a Command, and writeGuts sends one back. The type code
 * read in readGuts decides which optional payload follows, so the type must be known before the
 * payload is parsed.
 */
package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.Property;
import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.util.Assert;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Information about a property, including its type and, possibly,
 * a list of acceptable values
 **/

public class PropertyInfo
{
	////////////////////////////////////////////////////////////////////////
	//
	//	Member variables

	private int m_ID = -1;
	private int m_eType = 0;
	private String m_displayName = null;
	private String m_internalName = null;
	private int m_nSize = 0;
	private EnumList m_pEnumList = null;
	private ObjectInfoList m_pObjInfoList = null;
	/**
	 * readGuts fills this only to keep the stream position right, and no accessor exposes it.
	 */
	private int m_objectTableID;
	private Hashtable m_enumMap;
	private Hashtable m_userMap;

	public String getName()
	{
		return m_displayName;
	}

	public int getType()
	{
		return m_eType;
	}

	public int getID()
	{
		return m_ID;
	}

	public void setID(int id)
	{
		m_ID = id;
	}

	public void setType(int t)
	{
		m_eType = t;
	}

	public String getInternalName()
	{
		return m_internalName;
	}

	public void setInternalName(String name)
	{
		m_internalName = name;
	}

	public void setName(String name)
	{
		m_displayName = name;
	}

	public int getSize()
	{
		return m_nSize;
	}

	public void setSize(int size)
	{
		m_nSize = size;
	}

	public EnumList getEnumList()
	{
		return m_pEnumList;
	}

	public ObjectInfoList getObjectInfoList()
	{
		return m_pObjInfoList;
	}

	public String toString()
	{
		String newline = System.getProperty("line.separator");
		StringBuffer sb = new StringBuffer();
		sb.append(new StringBuffer().append(super.toString()).append(newline).toString());
		sb.append(new StringBuffer().append(" ID: ").append(m_ID).append(newline).toString());
		sb.append(new StringBuffer().append(" Name: ").append(m_displayName).append(newline).toString());
		sb.append(new StringBuffer().append(" InternalName: ").append(m_internalName).append(newline).toString());
		sb.append(new StringBuffer().append(" Type: ").append(m_eType).append(newline).toString());
		sb.append(new StringBuffer().append(" Size: ").append(m_nSize).append(newline).toString());
		if (m_pEnumList != null)
		{
			sb.append(new StringBuffer().append(" EnumList: ").append(m_pEnumList.toString()).append(newline).toString());
		}
		if (m_pObjInfoList != null)
		{
			sb.append(new StringBuffer().append(" ObjectInfoList: ").append(m_pObjInfoList.toString()).append(newline).toString());
		}
		return sb.toString();
	}

	public static PropertyInfo read(Command cmd) throws IOException
	{
		PropertyInfo prop = new PropertyInfo();
		prop.readGuts(cmd);
		return prop;
	}

	public static PropertyInfo[] readPropertyList(Command cmd) throws IOException
	{
		PropertyInfo[] props;
		// The list is a count followed by that many property records, and a count of 0 gives an
		// empty array.
		int nProps = cmd.readInt();
		props = new PropertyInfo[nProps];
		for (int i = 0; i < nProps; i++)
			props[i] = read(cmd);
		return props;
	}

	public void readGuts(Command cmd) throws IOException
	{
		m_ID = cmd.readInt();
		m_displayName = cmd.readString();
		m_internalName = cmd.readString();
		m_objectTableID = cmd.readInt();  // must read this or everything gets out of sync
		m_eType = cmd.readInt();
		m_nSize = cmd.readInt();
		// Both optional payloads are reset first, so a reused instance does not keep a list from
		// an earlier read.
		m_pEnumList = null;
		m_pObjInfoList = null;
		// A leading boolean says whether any payload follows. When it is false, the record ends
		// after the size.
		if (cmd.readBoolean())
		{
			switch (m_eType)
			{
			case Property.Types.ENUMERATED:
				m_pEnumList = EnumList.read(cmd);
				break;

			case Property.Types.USER_ID:
				// USER_ID adds a second boolean, so its object info list may be absent even when
				// the first flag is set.
				if (cmd.readBoolean())
					m_pObjInfoList = ObjectInfoList.read(cmd);
				break;

			case Property.Types.OBJECT_ID:
			case Property.Types.VIEW_ID:
				m_pObjInfoList = ObjectInfoList.read(cmd);
				break;

			default:
				// Any other type with the flag set goes to Assert.internalError, since no payload
				// layout is defined here for it.
				Assert.internalError("PropertyInfo.readGuts(), m_eType=" + m_eType);
				break;
			}
		}
	}

	public void writeGuts(Command cmd) throws IOException
	{
		cmd.writeInt(m_ID);
		cmd.writeString(m_displayName);
		cmd.writeString(m_internalName);
		cmd.writeInt(m_eType);
		// The payload after the type depends on it: the enum list for ENUMERATED, a 0/1 presence
		// int and then the list for the three ID types, and the size for every other type.
		switch (m_eType)
		{
		case Property.Types.ENUMERATED:
			m_pEnumList.writeGuts(cmd);
			break;

		case Property.Types.USER_ID:
		case Property.Types.OBJECT_ID:
		case Property.Types.VIEW_ID:
			cmd.writeInt((m_pObjInfoList == null) ? 0 : 1);
			if (m_pObjInfoList != null)
				m_pObjInfoList.writeGuts(cmd);
			break;

		default:
			cmd.writeInt(m_nSize);
			break;
		}
	}

	public PropertyInfo()
	{
		// Sets the ID to 0, overriding the -1 field initializer.
		m_ID = 0;
		m_eType = 0;
	}
}
