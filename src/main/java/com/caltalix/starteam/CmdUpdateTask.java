/*
 * Saves a task to the server and applies the server's answer back to it. push writes a leading
 * value, the item ID, the parent folder ID, the dirty properties through the marshaler, the reason
 * and snapshot time, and any dirty work records with one operation code each. pop reads the item
 * ID, stores it on the task if the task is new, and refreshes the snapshot time. When the revision
 * level qualifies, pop also lets the marshaler read the item. It then assigns server IDs to new
 * work records. m_updatingWorkRecs and the record arrays carry state from push to pop.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.comm.SystemRevisionNumbers;
import com.caltalix.util.Assert;
import com.caltalix.util.OLEDate;

import java.io.IOException;

class CmdUpdateTask extends CommandMacro
{

	public int getItemID()
{
		return m_newVMID;
	}

	protected boolean isRetrySupported()
{
		return isRetrySupportedForEditCommand();
	}

	private Task m_task;
    private Property[] m_unsavedProperties;
	private int m_newVMID;
	private String m_reason = "";
	private WorkRecord[] m_newRecs, m_modifiedRecs, m_deletedRecs;
	private boolean m_updatingWorkRecs = false;
	private TypedResource_Marshaler m_marshaler;

	protected void push(Command cmd) throws IOException
	{
		// The leading value is 102 when work records are sent and 1 otherwise. The flag set here
		// tells pop whether work-record IDs follow in the reply.
		if (m_task.hasDirtyWorkRecords())
		{
			cmd.writeInt(102);
			m_updatingWorkRecs = true;
		}
		else
		{
			cmd.writeInt(1);
			m_updatingWorkRecs = false;
		}

        // Write the item ID:
		cmd.writeInt(m_task.getItemID());

        // Write the parent/package view to move the task to:
        if (m_task.isDisembodied())
            cmd.writeInt(-1);
        else
        {
            // Only a task that is not disembodied has a folder to read; a disembodied task sends
            // -1 instead.
            Folder fo = m_task.getParentFolder();
            cmd.writeInt(fo.getItemID());
        }

        // Now, write the dirty properties:
        m_marshaler.writeItemProperties(
            m_task, m_unsavedProperties, cmd);

        // Now the bookkeeping properties used by the server:
		cmd.writeString(m_reason);
		cmd.writeTime(m_task.getSnapshotTime().getDoubleValue());

		if (m_task.hasDirtyWorkRecords())
		{
			cmd.writeInt(102);

			m_newRecs = m_task.getNewWorkRecords();
			m_modifiedRecs = m_task.getModifiedWorkRecords();
			m_deletedRecs = m_task.getDeletedWorkRecords();

			// Both this count and the later operation-code count are the sum of the three arrays.
			// Records are written new, then modified, then deleted, so each code lines up with its
			// record.
			cmd.writeInt(m_newRecs.length + m_modifiedRecs.length + m_deletedRecs.length);

			int i;
			for (i = 0; i < m_newRecs.length; i++)
				m_newRecs[i].writeGuts(cmd);
			for (i = 0; i < m_modifiedRecs.length; i++)
				m_modifiedRecs[i].writeGuts(cmd);
			for (i = 0; i < m_deletedRecs.length; i++)
				m_deletedRecs[i].writeGuts(cmd);

			cmd.writeInt(m_newRecs.length + m_modifiedRecs.length + m_deletedRecs.length);

			// operation codes: 0 = create, 1 = update, 2 = delete
			for (i = 0; i < m_newRecs.length; i++)
				cmd.writeInt(0);
			for (i = 0; i < m_modifiedRecs.length; i++)
				cmd.writeInt(1);
			for (i = 0; i < m_deletedRecs.length; i++)
				cmd.writeInt(2);
		}
		else
		{
			cmd.writeInt(1);  // 1 top-level item, no work records
		}
	}

	protected void pop(Command cmd) throws IOException
{
		m_newVMID = cmd.readInt();

		if (m_task.isNew())
{
			m_task.setItemID(m_newVMID);
		}

		double snapshotTime = cmd.readTime();
		m_task.setSnapshotTime(new OLEDate(snapshotTime));

        if (SystemRevisionNumbers.isClientManagedStatus(cmd.getRevisionLevel()))
            m_marshaler.readItem(m_task, cmd);

		if (m_updatingWorkRecs)
		{
			// The reply lists one ID per record in the same new, modified, deleted order. Only new
			// records take theirs via pokeID; the others are read just to advance the stream.
			int count = cmd.readInt();
			if (count != m_newRecs.length + m_modifiedRecs.length + m_deletedRecs.length)
				Assert.internalError("CmdUpdateTask.pop(), count=" + count + ", m_newRecs.length=" + m_newRecs.length + ", m_modifiedRecs.length=" + m_modifiedRecs.length + ", m_deletedRecs.length=" + m_deletedRecs.length + ".");

			int i;
			for (i = 0; i < m_newRecs.length; i++)
				m_newRecs[i].pokeID(cmd.readInt());
			for (i = 0; i < m_modifiedRecs.length; i++)
				cmd.readInt();
			for (i = 0; i < m_deletedRecs.length; i++)
				cmd.readInt();
		}
	}

	private static final CommandRoute m_route = new CommandRoute(
        Integer.MIN_VALUE,
        524288,
		2004, "PROJ_CMD_UPDATE_ITEM");

	protected CommandRoute getCommandRoute()
{
		return m_route;
	}

    public CmdUpdateTask(Task task, Property[] dirty, String reason,
                        TypedResource_Marshaler marshaler)
{
		m_task = task;
        m_unsavedProperties = dirty;
		m_reason = reason;
		m_marshaler = marshaler;
	}
}
