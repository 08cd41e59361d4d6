package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.util.Assert;
import com.caltalix.util.OLEDate;

import java.io.IOException;
import java.util.Date;

/**
 * Represents a single work record for a Task.
 * @see Task
 */
public class WorkRecord
{

	public boolean isDirty()
	{
		return m_isDirty;
	}

    /**
     * Retrieves the work record ID.
     */
    public int getID()
    {
        return m_ID;
    }
    /**
     * Set the Work Record ID.
     *
     * @param id the new Work Record ID
     */
    void pokeID(int id)
    {

        m_ID = id;
    }

    /**
     * Retrieves the worker's ID. This value is a number corresponding to an
     * {@link com.caltalix.starteam.User} object.
     */
    public int getWorkPerformedBy()
    {
        return m_workerID;
    }

    /**
     * Sets the worker's ID.
     */
    public void setWorkPerformedBy(int userID)
    {
        if (userID != m_workerID)
        {
            m_workerID = userID;
            m_isDirty = true;
        }
    }

    /**
     * Retrieves the date corresponding to the WorkRecord. Dates set through
     * setDateWorkBegan are normalized to 12:00 noon UTC.
     */
    public OLEDate getDateWorkBegan()
    {
        return m_workDate;
    }

    /**
     * Sets the date corresponding to the WorkRecord.
     * @param date the date to set. It will be normalized to 12:00 noon UTC.
     */
    public void setDateWorkBegan(OLEDate date)
    {
        if (date == null)
            Assert.nullArgument("OLEDate"); //NON-NLS
        date = date.getUTCNoon();
        if (!date.equals(m_workDate))
        {
            m_workDate = date;
            m_isDirty = true;
        }
    }

    /**
     * Retrieves the number of hours worked on Task solution.
     */
    public double getHoursWorked()
    {
        return m_hoursWorked;
    }

    /**
     * Sets the number of hours worked on Task solution.
     */
    public void setHoursWorked(double hoursWorked)
    {
        if (hoursWorked != m_hoursWorked)
        {
            m_hoursWorked = hoursWorked;
            m_isDirty = true;
        }
    }

    /**
     * Retrieves the number of hours remaining to complete the Task solution.
     */
    public double getHoursRemaining()
    {
        return m_hoursRemaining;
    }

    /**
     * Sets the number of hours remaining to complete the Task solution.
     */
    public void setHoursRemaining(double hoursRemaining)
    {
        if (hoursRemaining != m_hoursRemaining)
        {
            m_hoursRemaining = hoursRemaining;
            m_isDirty = true;
        }
    }

    /**
     * Retrieves the WorkRecord notes.
     */
    public String getNotes()
    {
        return m_notes;
    }

    /**
     * Sets the WorkRecord notes.
     */
    public void setNotes(String notes)
    {
        if (notes == null)
            Assert.nullArgument("String"); //NON-NLS
        if (!notes.equals(m_notes))
        {
            m_notes = notes;
            m_isDirty = true;
        }
    }

    /**
     * Returns true if the given object is a WorkRecord
     * with the same ID as the ID of this object.
     * @param o Object whose ID is compared to this object's ID
     */
    public boolean equals(Object o)
    {
        return o != null
                && o instanceof WorkRecord
                && ((WorkRecord) o).getID() == getID();
    }

    /**
     * Returns the hash code for this work record, which is its ID.
     * @return hash code.
     */
    public int hashCode()
    {
        return getID();
    }

    /**
     * Reads a WorkRecord from the command. Used internally.
     * @param cmd Command to read WorkRecord from.
     */
    static WorkRecord read(Command cmd, Task task) throws IOException
    {
        WorkRecord me = new WorkRecord(task);
        me.readGuts(cmd);
        return me;
    }

    /**
     * Helper routine used to read this object from the server.
     */
    void readGuts(Command cmd) throws IOException
    {
        m_workerID = cmd.readInt();
        m_workDate = new OLEDate(cmd.readTime());
        m_hoursWorked = cmd.readTime();
        m_hoursRemaining = cmd.readTime();
        // Task ID, not kept.
        cmd.readInt();
        m_notes = cmd.readString();
        m_ID = cmd.readInt();
    }

    /**
     * Helper routine used to write this object to the server.
     */
    void writeGuts(Command cmd) throws IOException
    {
        cmd.writeInt(m_workerID);
        cmd.writeTime(m_workDate.getDoubleValue());
        cmd.writeTime(m_hoursWorked);
        cmd.writeTime(m_hoursRemaining);
        if (!m_task.isNew())
            cmd.writeInt(m_task.getInt(m_task.getPropertyNames().OBJECT_ID));
        else
            cmd.writeInt(-1);
        cmd.writeString(m_notes);
        cmd.writeInt(m_ID);
    }

    /**
     * Returns the given date normalized to midnight.
     */
    private OLEDate getMidnight(OLEDate d)
    {
        Date date = d.createDate();
        Date midnight = new Date(date.getYear(), date.getMonth(), date.getDate());
        return new OLEDate(midnight);
    }

    /**
     * Creates a new, blank WorkRecord for the given task.
     * Used internally when reading work records.
     */
    WorkRecord(Task task)
    {
        m_task = task;
    }

    public WorkRecord(Task task, int userID)
    {
        m_task = task;
        m_workerID = userID;
    }

    /**
     * The ID of the worker who performed work on the Task solution.
     */
    private int m_workerID;

    /**
     * The date of the work.
     */
    private OLEDate m_workDate = getMidnight(new OLEDate(0.0));

    /**
     * The number of hours spent working on the Task solution.
     */
    private double m_hoursWorked;

    /**
     * The number of hours remaining to complete the Task solution.
     */
    private double m_hoursRemaining;

    /**
     * Work record notes.
     */
    private String m_notes = ""; //NON-NLS

    private Task m_task;

    private int m_ID = -1;

    private boolean m_isDirty = false;
}
