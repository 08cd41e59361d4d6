package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.util.Assert;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * StarTeam object representing a stream of text-based changes.
 */
public class Delta
{
	// ============================================================================
	// Data Members
	// ============================================================================

	public FileInfo m_fileinfo;
	public DiffChange[] m_changes;
	public byte[] m_modlines;


	// ============================================================================
	// Struct Methods
	// ============================================================================

	/**
	 * Returns a Delta object constructed from data consumed from the input stream.
	 */
	public static Delta readFromVault(InputStream istream, int revision)
		throws IOException
	{
		// Construct an empty Delta object.
		Delta that = new Delta();
		// Read file information from the stream.
		that.m_fileinfo = FileInfo.readFromVault(istream, revision);
		System.out.println(that.m_fileinfo);
		if (readInt(istream) != -1412571974)
			Assert.internalError("Delta.readFromVault(), m1");
		int n = readInt(istream);
		if (n < 0)
			throw new IOException("Delta.readFromVault(), n="+n);
		ArrayList changes = new ArrayList();
		for (int i=0; i<n; i++) {
			DiffChange change = DiffChange.readFromVault(istream, revision);
			changes.add(change);
			System.out.println(change);
		}
		that.m_changes = (DiffChange[]) changes.toArray(new DiffChange[changes.size()]);
		if (readInt(istream) != -1412571974)
			Assert.internalError("Delta.readFromVault(), m2");
		that.m_modlines = readModLines(istream, revision);
		return that;
	}

	/**
	 * Reads a length-prefixed block of bytes from the stream.
	 */
	private static byte[] readBytes(InputStream istream)
		throws IOException
	{
		// Read the length of the data
		int l = readInt(istream);
		if (l < 0)
			throw new IOException("Delta.readBytes(), l="+l);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i=0; i<l; i++) {
			int v = istream.read();
			if (v == -1)
				Assert.internalError("Delta.readBytes(), v=-1");
			bytes.write(v & 0xFF);
		}
		return bytes.toByteArray();
	}

	/**
	 * Reads a compressed block of bytes from the stream. Decompression is not
	 * implemented; an internal error is raised once the bytes have been read.
	 */
	private static byte[] readCompBytes(InputStream istream)
		throws IOException
	{
		// Skip the first integer, containing the size before compression.
		readInt(istream);
		// Read the size of the compressed data and the data itself.
		int l = readInt(istream);
		if (l < 0)
			throw new IOException("Delta.readCompBytes(), l="+l);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i=0; i<l; i++) {
			int v = istream.read();
			if (v == -1)
				Assert.internalError("Delta.readCompBytes(), v=-1");
			bytes.write(v & 0xFF);
		}
		Assert.internalError("Delta.readCompBytes()");
		return bytes.toByteArray();
	}

	/**
	 * Returns a ModLines based on the Revision level of the
	 * Delta object.
	 */
	private static byte[] readModLines(InputStream istream, int revision)
		throws IOException
	{
		byte[] bytes = null;
		switch (revision) {
			case 1: // 'standard' bytes
				return readBytes(istream);
			case 2: // compressed bytes
				int cmp = readInt(istream);
				switch (cmp) {
					case 0: return readBytes(istream);
					case 1: return readCompBytes(istream);
					default:
						Assert.internalError("Delta.readModLines(), cmp="+cmp);
				}
				// unknown compression falls through to the revision error
			default:
				Assert.internalError("Delta.readModLines(), rev="+revision);
		}
		return bytes;	
	}

	public static Delta readFromWire(Command command)
		throws IOException
	{
		Delta that = new Delta();
		// Read file information from the Command.
		that.m_fileinfo = FileInfo.readFromWire(command);
		// Create an array for the DiffChanges and load their data from the Command
		int n = command.readInt();
		if (n < 0)
			throw new IOException("Delta.readFromWire(), n="+n);
		ArrayList changes = new ArrayList();
		for (int i=0; i<n; i++)
			changes.add(DiffChange.readFromWire(command));
		that.m_changes = (DiffChange[]) changes.toArray(new DiffChange[changes.size()]);
		// Read and discard the file data from the Command
		command.readBlob();
		return that;
	}


	// ============================================================================
	// Object Methods
	// ============================================================================

	/**
	 * Builds a <CODE>String</CODE> of the <CODE>Delta</CODE> object,
	 * utilized primarily for diagnostic purppose.
	 * @return The <CODE>String</CODE> description.
	 */
	public String toString()
	{
		// Describe file information and each change in its own line.
		String nl = System.getProperty("line.separator");
		StringBuffer that = new StringBuffer();
		that.append(super.toString()+nl);
		that.append(" FileInfo: "+this.m_fileinfo+nl);
		for (int i=0; i<this.m_changes.length; i++)
			that.append(" Changes["+i+"]: "+this.m_changes[i]+nl);
		return that.toString();
	}


	// ============================================================================
	// Helper Methods
	// ============================================================================

	/**
	 * Returns a newly constructed <CODE>int</CODE> based on 4 <CODE>byte</CODE>
	 * read from the input stream.  The method is simplistic and does not do any
	 * bounds checking.
	 * @param istream The stream to read from.
	 * @return the constructed <CODE>int</CODE>.
	 * @throws IOException
	 */
	public static int readInt(InputStream istream)
		throws IOException
	{
		// Construct a little-endian int from the bytes read off the InputStream
		return
			(istream.read() & 0x000000FF) +
			((istream.read() & 0x000000FF) << 8) +
			((istream.read() & 0x000000FF) << 16) +
			((istream.read() & 0x000000FF) << 24);
	}

	/**
	 * Returns a newly constructed <CODE>short</CODE> based on 2 <CODE>byte</CODE>
	 * read from the input stream.  The method is simplistic and does not do any
	 * bounds checking.
	 * @param istream The stream to read from.
	 * @return the constructed <CODE>short</CODE>.
	 * @throws IOException
	 */
	public static short readShort(InputStream istream)
		throws IOException
	{
		// Construct a little-endian short from the bytes read off the InputStream
		return (short) (((istream.read() & 0x00FF) + ((istream.read() & 0x00FF) << 8)) & 0xFFFF);
	}

	// ============================================================================
	// Constructors
	// ============================================================================

	/**
	 * Protected to force use of the static read methods.
	 */
	protected Delta()
	{
		super();
	}

}
