package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.util.OLEDate;

import java.io.IOException;

/**
 * Cached label data. Setters record changed fields in a bit mask using the constants below.
 */
class Label_Data extends Cacheable 
	{
	static final int ID						= 0x00000001;
	static final int NAME					= 0x00000002;
	static final int DESCRIPTION			= 0x00000004;
	static final int WORKFLOW				= 0x00000008;
	static final int TIME					= 0x00000010;
	static final int REVISION_TIME			= 0x00000020;
	static final int LABEL_TYPE				= 0x00000100;
	static final int LOCK					= 0x00000200;

	/**
	 * NON_ITEM lacks REVISION_TIME, and ITEM lacks DESCRIPTION and WORKFLOW; e.g. NON_ITEM is
	 * 0x31F.
	 */
	static final int NON_ITEM				= ID | NAME | DESCRIPTION | WORKFLOW | TIME | LABEL_TYPE | LOCK;
	static final int ITEM					= ID | NAME | TIME | REVISION_TIME | LABEL_TYPE | LOCK;
	static final int ALL_PROPS				= 0xFFFFFFFF;

	/**
	 * -1 marks a label with no server-assigned ID yet.
	 */
	private int m_id = -1;
	private String m_name = "";
	private String m_description = "";
	private boolean m_bBuildLabel = false;
	private OLEDate m_time = new OLEDate(0.0);
	private OLEDate m_revTime = new OLEDate(0.0);
	private boolean m_bRevisionLabel = false;
	private boolean m_bDeleted = false;
	private boolean m_bLocked = false;

	// A mask indicating which of the fields have been modified:
	private int m_modifiedMask = 0;

	// If the ID is == -1, then this is a NEW label, not yet committed to db!
	int getID()
		{
		return m_id;
		}

	/**
	 * Compares every field, including deleted, but not the modified mask.
	 */
	public boolean isEqualTo( Cacheable otherCacheable)
		{
		// If otherCacheable is null, or isn't a Cacheable of the same kind,
		// its pointless to even attempt an equality comparison:
		if ( otherCacheable == null || !(otherCacheable instanceof Label_Data))
			return false;
		// Compare the properties between the two Cacheables:
		Label_Data other = (Label_Data)otherCacheable;
		if ( m_id != other.m_id)
			return false;
		if ( !m_name.equals( other.m_name))
			return false;
		if ( !m_description.equals( other.m_description))
			return false;
		if ( m_bBuildLabel != other.m_bBuildLabel)
			return false;
		if ( !m_time.equals( other.m_time))
			return false;
		if ( !m_revTime.equals( other.m_revTime))
			return false;
		if ( m_bRevisionLabel != other.m_bRevisionLabel)
			return false;
		if ( m_bDeleted != other.m_bDeleted)
			return false;
		if ( m_bLocked != other.m_bLocked)
			return false;
		// Otherwise, they're equal:
		return true;
		}

	/**
	 * Unlike most setters, setID, setRevisionTime and setDeleted leave the modified mask
	 * unchanged.
	 */
	void setID(int id)
		{
		m_id = id;
		}

	// True if this label does not have a server-assigned ID yet:
	public boolean isNew()
		{
		return m_id == -1;
		}

	String getName()
		{
		return m_name;
		}
	void setName(String name)
		{
		m_name = name;
		m_modifiedMask |= NAME;
		}
	String getDescription()
		{
		return m_description;
		}
	void setDescription(String description)
		{
		m_description = description;
		m_modifiedMask |= DESCRIPTION;
		}
	boolean isBuildLabel()
		{
		return m_bBuildLabel;
		}
	void setBuildLabel(boolean buildLabel)
		{
		m_bBuildLabel = buildLabel;
		m_modifiedMask |= WORKFLOW;
		}
	OLEDate getTime()
		{
		return m_time;
		}
	void setTime(OLEDate time)
		{
		m_time = time;
		m_modifiedMask |= TIME;
		}
	OLEDate getRevisionTime()
		{
		return m_revTime;
		}
	void setRevisionTime(OLEDate revTime)
		{
		m_revTime = revTime;
		}
	boolean isRevisionLabel()
		{
		return m_bRevisionLabel;
		}
	void setRevisionLabel(boolean revisionLabel)
		{
		m_bRevisionLabel = revisionLabel;
		m_modifiedMask |= LABEL_TYPE;
		}
	boolean isDeleted()
		{
		return m_bDeleted;
		}
	void setDeleted(boolean deleted)
		{
		m_bDeleted = deleted;
		}

	boolean isLocked()
		{
		return m_bLocked;
		}
	void setLocked(boolean locked)
		{
		m_bLocked = locked;
		m_modifiedMask |= LOCK;
		}


	// Returns true if any field of this object has been modified:
	boolean isModified()
		{
		return m_modifiedMask != 0;
		}

	// Marks all fields as unmodified:
	void clearModifiedMask()
		{
		m_modifiedMask = 0;
		}

	//
	// For serialization and streaming; reads the non-item properties of the label:
	//
	void readGuts(Command command) throws IOException
		{
		readGuts( command, NON_ITEM);
		}

	/**
	 * Fields are read in a fixed order that must match writeGuts, or later fields are misread.
	 */
	void readGuts(Command command, int modifiedMask) throws IOException
		{
		if ( (modifiedMask & ID) != 0)
			m_id = command.readInt();
		if ( (modifiedMask & NAME) != 0)
			m_name = command.readString();
		if ( (modifiedMask & DESCRIPTION) != 0)
			m_description = command.readString();
		if ( (modifiedMask & WORKFLOW) != 0)
			m_bBuildLabel = command.readBoolean();
		if ( (modifiedMask & TIME) != 0)
			m_time = new OLEDate(command.readTime());
		// Without REVISION_TIME the revision time copies the time, so the time must be read first.
		// Under NON_ITEM the two are always equal.
		if ( (modifiedMask & REVISION_TIME) != 0)
			m_revTime = new OLEDate(command.readTime());
		else
			m_revTime = new OLEDate( m_time);
		if ( (modifiedMask & LABEL_TYPE) != 0)
			m_bRevisionLabel = command.readBoolean();
		// LOCK is only on the wire at revision level 55 or above; below that m_bLocked keeps its
		// old value.
		if ( command.getRevisionLevel() >= 55)
			{
			if ( (modifiedMask & LOCK) != 0)
				m_bLocked = command.readBoolean();
			}
		}

	//
	// For serialization and streaming; writes the non-item properties of the label:
	//
	void writeGuts(Command command) throws IOException
		{
		writeGuts( command, NON_ITEM);
		}

	/**
	 * Order must stay the same as in readGuts.
	 */
	void writeGuts(Command command, int modifiedMask) throws IOException
		{
		if ( (modifiedMask & ID) != 0)
			command.writeInt( getID());
		if ( (modifiedMask & NAME) != 0)
			command.writeString( getName());
		if ( (modifiedMask & DESCRIPTION) != 0)
			command.writeString( getDescription());
		if ( (modifiedMask & WORKFLOW) != 0)
			command.writeBoolean( isBuildLabel());
		if ( (modifiedMask & TIME) != 0)
			command.writeTime( getTime().getDoubleValue());
		if ( (modifiedMask & REVISION_TIME) != 0)
			command.writeTime( getRevisionTime().getDoubleValue());
		if ( (modifiedMask & LABEL_TYPE) != 0)
			command.writeBoolean( isRevisionLabel());
		if ( command.getRevisionLevel() >= 55)
			{
			if ( (modifiedMask & LOCK) != 0)
				command.writeBoolean( isLocked());
			}
		}
	}
