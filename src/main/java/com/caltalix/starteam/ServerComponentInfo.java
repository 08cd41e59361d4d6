package com.caltalix.starteam;

import com.caltalix.util.GUID;

/**
 * Contains information about server components.
 */
class ServerComponentInfo
{
	/**
	 * GUID of Audit component
	 */
	static final GUID AUDIT = new GUID("8202F933-D901-11d0-95F8-0060976EA26D");
	/**
	 * GUID of ChangeRequest component
	 */
	static final GUID CHANGEREQUEST = new GUID("8202F935-D901-11d0-95F8-0060976EA26D");
	/**
	 * GUID of File component
	 */
	static final GUID FILE = new GUID("8202F934-D901-11d0-95F8-0060976EA26D");
	/**
	 * GUID of Generic file component
	 */
	static final GUID GENERIC = new GUID("38870671-7AF0-11d1-B301-006008929E0F");
	/**
	 * GUID of Project component
	 */
	static final GUID PROJECT = new GUID("8202F931-D901-11d0-95F8-0060976EA26D");	
	/**
	 * GUID of Task component
	 */
	static final GUID TASK = new GUID("C52ACFFF-8F06-11d2-9FCF-00805F9B0DF2");
	/**
	 * GUID of Topic component
	 */
	static final GUID TOPIC = new GUID("8202F936-D901-11d0-95F8-0060976EA26D");
	/**
	 * GUID of User component
	 */
	static final GUID USER = new GUID("8202F932-D901-11d0-95F8-0060976EA26D");

	private GUID m_ID;
	private int m_routingOrdinal;
	private Type m_primaryType;

	GUID getID()
	{
		return m_ID;
	}

	int getRoutingOrdinal()
	{
		return m_routingOrdinal;
	}

	Type getPrimaryType()
	{
		return m_primaryType;
	}

	/**
	 * Joins display name, GUID and routing ordinal with ", ". The buffer starts at 100 characters
	 * and grows if needed.
	 */
	public String debugDump()
	{
		StringBuffer sbDump = new StringBuffer(100);
		sbDump.append(m_primaryType.getDisplayName());
		sbDump.append(", ");
		sbDump.append(m_ID);
		sbDump.append(", ");
		sbDump.append(m_routingOrdinal);
		return sbDump.toString();
	}

	/**
	 * Registers this info on the type as a side effect of construction, so primaryType must not be
	 * null. debugDump also relies on it being set.
	 */
	ServerComponentInfo(GUID ID, int routingOrdinal, Type primaryType)
	{
		m_ID = ID;
		m_routingOrdinal = routingOrdinal;
		m_primaryType = primaryType;
		primaryType.setComponentInfo(this);
	}
}
