package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.vts.comm.Command;

import java.io.IOException;
import java.io.InputStream;

/**
 * StarTeam object describes individual changes within a stream.
 */
public class DiffChange
{
	// ============================================================================
	// Data Members
	// ============================================================================

	private long m_action;
	private long m_startSource;
	private long m_endSource;
	private long m_startTarget;
	private long m_endTarget;


	// ============================================================================
	// Struct Methods
	// ============================================================================

	public static DiffChange readFromVault(InputStream istream, int revision)
		throws IOException
	{
		// Construct an empty DiffChange object and read its data from the stream.
		DiffChange that = new DiffChange();
		that.m_action = Util.readInt(istream);
		that.m_startSource = Util.readInt(istream);
		that.m_endSource = Util.readInt(istream);
		that.m_startTarget = Util.readInt(istream);
		that.m_endTarget = Util.readInt(istream);
		return that;
	}

	public static DiffChange readFromWire(Command command)
		throws IOException
	{
		// Construct an empty DiffChange object and read its data from the Command.
		DiffChange that = new DiffChange();
		that.m_action = command.readInt();
		that.m_startSource = command.readInt();
		that.m_endSource = command.readInt();
		that.m_startTarget = command.readInt();
		that.m_endTarget = command.readInt();
		return that;
	}


	// ============================================================================
	// Object Methods
	// ============================================================================

	/**
	 * Builds a <CODE>String</CODE> representation of the <CODE>DiffChange</CODE>
	 * object, mostly for diagnostic purposes.
	 * @return The <CODE>String</CODE> representation.
	 */
	public String toString()
	{
		// Describe each of the data members of the object
		return super.toString()+"["+
			this.m_action+","+
			this.m_startSource+","+
			this.m_endSource+","+
			this.m_startTarget+","+
			this.m_endTarget+"]";
	}


	// ============================================================================
	// Constructors
	// ============================================================================

	/**
	 * Force the user to construct DiffChange objects using the static read methods.
	 */
	protected DiffChange()
	{
		super();
	}

}
