package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.vts.comm.Command;

import java.io.IOException;

/*
 * A class used to hold the fields of a dependency record.
 */
public class StDependency
{
    public int m_taskID;
    public int m_predecessorID;
	public int m_lagTime;
    public int m_typeCode;
	public int m_objectID;
	  	
	/**
	 * Reads the GUTS of the record.
	 */
	public void readGuts(Command c) throws IOException
	{
        // Five ints whose order is shared with writeGuts. Reordering either method alone breaks
        // the other.
        m_taskID = c.readInt();
        m_predecessorID = c.readInt();
		m_lagTime = c.readInt();
		m_typeCode = c.readInt();
			    		
		m_objectID = c.readInt();
	}
	
	/*
	 * Writes body of the object to the command.
	 */
	public void writeGuts(Command c) throws IOException
	{
		c.writeInt(m_taskID);
		c.writeInt(m_predecessorID);
		c.writeInt(m_lagTime);
		c.writeInt(m_typeCode);
		c.writeInt(m_objectID);
	}
}
