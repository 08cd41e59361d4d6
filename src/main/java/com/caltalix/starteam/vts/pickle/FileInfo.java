package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.vts.comm.Command;

import java.io.IOException;
import java.io.InputStream;

/**
 * StarTeam object describing file information of a delta.
 * 
 * @see Delta
 * @see DiffChange
 */
public class FileInfo
{
	// ============================================================================
	// Data Members
	// ============================================================================

	private int m_flags;
	private short m_eol;
	private short m_reserved;


	// ============================================================================
	// Struct Methods
	// ============================================================================

	/**
	 * Returns a newly constructed FileInfo object based on the contents of the
	 * InputStream passed in.
	 * @param istream The <CODE>InputStream</CODE> to read from
	 */
	public static FileInfo readFromVault(InputStream istream, int revision)
		throws IOException
	{
		// Construct an empty FileInfo object and read its data members and return
		FileInfo that = new FileInfo();
		that.m_flags = Util.readInt(istream);
		that.m_eol = Util.readShort(istream);
		that.m_reserved = Util.readShort(istream);
		return that;
	}

	/**
	 * Returns a newly construted FileInfo object base on the contents of the
	 * Command object passed in.
	 */
	public static FileInfo readFromWire(Command command)
		throws IOException
	{
		// Construct an empty FileInfo object and read its data members and return
		FileInfo that = new FileInfo();
		that.m_flags = command.readInt();
		that.m_eol = command.readShort();
		that.m_reserved = 0;
		return that;
	}


	// ============================================================================
	// Object Methods
	// ============================================================================

	/**
	 * Returns a String representation of the <CODE>FileInfo</CODE> object,
	 * utilized primarily for diagnostic purposes.
	 */
	public String toString()
	{
		// Describe the flags in hex and the end-of-line value.
		return super.toString()+"[flags="+
			Integer.toHexString(this.m_flags)+", eol="+
			this.m_eol+"]";
	}


	// ============================================================================
	// Constructors
	// ============================================================================

	/**
	 * Protected to force use of the static read methods.
	 */
	protected FileInfo()
	{
		super();
	}

}
