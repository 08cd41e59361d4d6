/*
 * Signals that a type name or class ID has no matching type, and keeps whichever of the two was
 * given. The public constructors build the message from a resource format only. The
 * package-private ones also pass that message through format, which appends the names of all types
 * the server reports.
 */
package com.caltalix.starteam;

//------------------------------------------------------------------------------
// TypeNotFoundException -
//------------------------------------------------------------------------------
public class TypeNotFoundException extends RuntimeException
{
	//--------------------------------------------------------------------------
	// Private members
	//--------------------------------------------------------------------------
	private String m_typeName = null;
	/**
	 * Stays -1 when the exception is built from a name, just as m_typeName stays null when it is
	 * built from an ID.
	 */
	private int m_typeID = -1;

	//--------------------------------------------------------------------------
	// format -
	//--------------------------------------------------------------------------
	private static String format(String msg, Server server)
	{
		String list = "";
		Type[] types = server.getTypes();
		// With no types the message comes back unchanged; otherwise names are folded pairwise
		// through LIST_FMT, so names A, B and C give LIST_FMT(LIST_FMT(A, B), C).
		if(types.length > 0)
		{
			String t = types[0].getName();
			for(int i = 1; i < types.length; ++i)
				t = Res.formatKey(ResIDs.LIST_FMT, new Object[]{t, types[i].getName()});
			// The base message and the joined names are combined through the details format to
			// form the final text.
			msg = Res.formatKey(ResIDs.TYPE_NOT_FOUND_DETAILS_FMT, new Object[]{msg, t});
		}
		return msg;
	}

	//--------------------------------------------------------------------------
	// getTypeName -
	//--------------------------------------------------------------------------
	public String getTypeName()
	{
		return m_typeName;
	}

	//--------------------------------------------------------------------------
	// getTypeID -
	//--------------------------------------------------------------------------
	public int getTypeID()
	{
		return m_typeID;
	}

	//--------------------------------------------------------------------------
	// TypeNotFoundException -
	//--------------------------------------------------------------------------
	public TypeNotFoundException(String typeName)
	{
		super(Res.formatKey(ResIDs.NO_SUCH_TYPE_NAME_FMT, new Object[]{typeName}));
		m_typeName = typeName;
	}

	TypeNotFoundException(String typeName, Server server)
	{
		super(format(Res.formatKey(ResIDs.NO_SUCH_TYPE_NAME_FMT, new Object[]{typeName}), server));
		m_typeName = typeName;
	}

	//--------------------------------------------------------------------------
	// TypeNotFoundException -
	//--------------------------------------------------------------------------
	public TypeNotFoundException(int typeID)
	{
		super(Res.formatKey(ResIDs.NO_SUCH_TYPE_ID_FMT, new Object[]{new Integer(typeID)}));
		m_typeID = typeID;
	}

	TypeNotFoundException(int typeID, Server server)
	{
		super(format(Res.formatKey(ResIDs.NO_SUCH_TYPE_ID_FMT, new Object[]{new Integer(typeID)}), server));
		m_typeID = typeID;
	}
}

//------------------------------------------------------------------------------
