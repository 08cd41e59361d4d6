/*
 * Runs each label operation as a server command, with no local state beyond the view it was built
 * with. Each public method checks its arguments and, for the newer commands, the server's revision
 * level. It then builds an anonymous LabelCommand whose push writes the request fields and whose
 * pop reads the reply into a captured local (a Vector or a one-element array), and calls execute
 * before returning that local. The label queries can add a second server call that flags deleted
 * labels, and getLabelArray turns the raw Label_Data results into Label objects tied to the same
 * view. The methods in the older-command group skip the revision check entirely.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.util.Assert;
import com.caltalix.util.OLEDate;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Provides implementations for Label-related methods.
 */
class LabelMethods
{
    /**
     * Gets the labels matching the given criteria.
     */
    public Label[] getLabels(
        final int projectID, 
        final int viewID, 
        final int itemID,
        final boolean includeView,
        final boolean includeRevision,
        final boolean includeDeleted)
    {
        // Fetches raw records first, then wraps each in a Label bound to this view; a reply with
        // zero labels yields an empty array, not null.
        Label_Data[] datas = getLabelsData(projectID, viewID, itemID, includeView, includeRevision, includeDeleted);
        return getLabelArray(datas);
    }


    /**
     * Fetches an array of Label_Data objects from the server.
     */
    public Label_Data[] getLabelsData(
        final int projectID,
        final int viewID, 
        final int itemID,
        final boolean includeView,
        final boolean includeRevision,
        final boolean includeDeleted)
    {
        // Stops through Assert.internalError when the server's revision level is below 53, before
        // any command is built or sent.
        verifyServerSupport(53, 
            "PROJ_CMD_LABEL_GET_INFO_EX", "getLabelsData");

        // Declared final so the anonymous command's pop can fill it; the method reads it only
        // after execute returns.
        final Vector v = new Vector();
        new LabelCommand()
        {
            // Answers the base command's retry question unconditionally for this read-only query.
            protected boolean isRetrySupported()
            {
                return true;
            }
            
            protected void push(Command cmd) throws IOException
            {
                // The write order here is the wire layout the server reads: a fixed -1, then
                // project, view and item IDs, then the three include flags.
                cmd.writeInt(-1);
                cmd.writeInt(projectID);
                cmd.writeInt(viewID);
                cmd.writeInt(itemID);
                cmd.writeBoolean(includeView);
                cmd.writeBoolean(includeRevision);
                cmd.writeBoolean(includeDeleted);
            }

            protected void pop(Command cmd) throws IOException
            {
                // Clearing first means that if pop runs more than once, v holds only the last
                // reply's records, never duplicates.
                v.removeAllElements();
                // The reply starts with a format version, which is passed to each readGuts call,
                // then a record count; a count of 0 leaves v empty.
                int version = cmd.readInt();
                int count = cmd.readInt();
                for (int i = 0; i < count; i++)
                {
                    Label_Data data = new Label_Data();
                    data.readGuts(cmd, version);
                    v.addElement(data);
                }
            }
            public int getCommandID()
            {
                return 10221;
            }
            public String getCommandName()
            {
                return "PROJ_CMD_LABEL_GET_INFO_EX";
            }
        }
        .execute();

        // Mark the deleted labels in the list
        if (includeDeleted  &&  v.size() > 0)
            markDeletedLabels(v);

        // copyInto keeps the server's order, so the returned array lists labels as the server sent
        // them.
        Label_Data[] array = new Label_Data[v.size()];
        v.copyInto(array);
        return array;
    }


    /**
     * Attach a label to a file or folder revision.
     */
    public void attachLabel(
        final int labelID,
        final int itemID,
        final int objectID,
        final OLEDate revisionTime,
        final int scope)
    {
        verifyServerSupport(53,
            "PROJ_CMD_LABEL_ATTACH_EX", "attachLabel");
        // Only scopes 0, 1 and 2 pass; any other value stops through Assert.internalError before
        // the null check or the command.
        validateScope("attachLabel", scope);

        // Checked before the command is built, because push dereferences revisionTime and would
        // otherwise fail mid-write.
        if (revisionTime == null)
            Assert.nullArgument("OLEDate");
        
        new LabelCommand()
        {
            protected boolean isRetrySupported()
            {
                return true;
            }

            protected void push(Command cmd) throws IOException
            {
                cmd.writeInt(labelID);
                cmd.writeInt(itemID);
                cmd.writeInt(objectID);
                // The time goes on the wire as the OLEDate's double value, not as the object.
                cmd.writeTime(revisionTime.getDoubleValue());
                cmd.writeInt(scope);
                // An empty int array is always appended after the scope, so the request has the
                // same shape on every call.
                cmd.writeIntArray(new int[0]);
            }

            public int getCommandID()
            {
                return 10223;
            }
            public String getCommandName()
            {
                return "PROJ_CMD_LABEL_ATTACH_EX";
            }
        }
        .execute();
    }


    /**
     * Detach a label from a file or folder.
     */
    public void detachLabel(final int labelID, final int itemID, final int scope)
    {
        verifyServerSupport(53,
            "PROJ_CMD_LABEL_DETACH_EX", "detachLabel");
        validateScope("detachLabel", scope);

        new LabelCommand()
        {
            protected boolean isRetrySupported()
            {
                // Unlike the query commands, this edit defers its retry answer to the inherited
                // isRetrySupportedForEditCommand.
                return isRetrySupportedForEditCommand();
            }
            
            protected void push(Command cmd) throws IOException
            {
                cmd.writeInt(labelID);
                cmd.writeInt(itemID);
                cmd.writeInt(scope);
                cmd.writeIntArray(new int[0]);
            }

            public int getCommandID()
            {
                return 10225;
            }
            public String getCommandName()
            {
                return "PROJ_CMD_LABEL_DETACH_EX";
            }
        }
        .execute();    
    }

    
    /**
     * Attaches a label to the specified items.
     */
    public void attachToItems(final int labelID, final int[] itemIDs, final ViewConfiguration config)
    {
        verifyServerSupport(53, "PROJ_CMD_LABEL_ATTACH_ITEMS", "attachToItems");
        // The view configuration is required because push serializes it after the item ID list.
        if (config == null)
            Assert.nullArgument("ViewConfiguration");
        
        new LabelCommand()
        {
            protected void push(Command cmd) throws IOException
            {
                cmd.writeInt(labelID);
                cmd.writeIntArray(itemIDs);
                // The configuration writes its own fields, so the request's tail depends on
                // ViewConfiguration.writeGuts.
                config.writeGuts(cmd);
            }

            protected boolean isRetrySupported()
            {
                return true;
            }

            public int getCommandID()
            {
                return 10224;
            }
            public String getCommandName()
            {
                return "PROJ_CMD_LABEL_ATTACH_ITEMS";
            }
        }
        .execute();    
    }
    
    
    /**
     * Detaches a label from the specified items.
     */
    public void detachFromItems(final int labelID, final int[] itemIDs)
    {
        verifyServerSupport(53, "PROJ_CMD_LABEL_DETACH_ITEMS", "detachFromItems");
        // A null ID array is rejected here, since push hands it straight to writeIntArray.
        if (itemIDs == null)
            Assert.nullArgument("int[]");
        
        new LabelCommand()
        {
            protected void push(Command cmd) throws IOException
            {
                cmd.writeInt(labelID);
                cmd.writeIntArray(itemIDs);
            }

            protected boolean isRetrySupported()
            {
                return isRetrySupportedForEditCommand();   
            }

            public int getCommandID()
            {
                return 10226;
            }
            public String getCommandName()
            {
                return "PROJ_CMD_LABEL_DETACH_ITEMS";
            }
        }
        .execute();        
    }
    
    
    /**
     * Determine which IDs in a list are labeled.
     */
    public int[] getLabeledItems(final int labelID, final int[] itemIDs)
    {
        verifyServerSupport(53, "PROJ_CMD_LABEL_GETITEMIDS", "getLabeledItems");
        if (itemIDs == null)
            Assert.nullArgument("int[]");
            
        // A one-element array lets the anonymous pop hand its result back; result[0] stays null
        // unless pop runs.
        final int[][] result = new int[1][];
        new LabelCommand()
        {
            protected void push(Command cmd) throws IOException
            {
                cmd.writeInt(labelID);
                cmd.writeIntArray(itemIDs);
            }

            protected boolean isRetrySupported()
            {
                return true;    
            }
            
            protected void pop(Command cmd) throws IOException
            {
                // The reply is the subset of the sent IDs that carry the label, read as a single
                // int array.
                result[0] = cmd.readIntArray();   
            }
            
            public int getCommandID()
            {
                return 10229;   
            }
            
            public String getCommandName()
            {
                return "PROJ_CMD_LABEL_GETITEMIDS";   
            }
        }
        .execute();
        
        return result[0];
    }
    

    /**
     * Creates a new Label.
     */
    public int createLabel(
        final int cloneID,
        final String name,
        final String desc,
        final boolean buildLabel,
        final double revisionTime,
        final boolean applyingToRevisions,
        final boolean frozen)
    {
        verifyServerSupport(53,
            "PROJ_CMD_LABEL_CREATE_EX",
            "createLabel");
            
        // Holds the ID the server assigns; it stays 0 if pop never runs.
        final int[] result = new int[1];
        if (name == null)
            Assert.nullArgument("String", "name");
        if (desc == null)
            Assert.nullArgument("String", "desc");
        
        new LabelCommand()
        {
            protected boolean isRetrySupported()
            {
                return isRetrySupportedForEditCommand();
            }

            protected void push(Command cmd) throws IOException
            {
                // Writes the fields shared with createLabelOld, then appends cloneID, which the
                // older command does not send.
                writeCreateLabelInfo(cmd, name, desc, buildLabel, 
                    revisionTime, applyingToRevisions, frozen);
                cmd.writeInt(cloneID);
            }

            protected void pop(Command cmd) throws IOException
            {
                // The reply is a single int, returned to the caller as the new label's ID.
                result[0] = cmd.readInt();
            }
            
            public int getCommandID()
            {
                return 10222;
            }
            
            public String getCommandName()
            {
                return "PROJ_CMD_LABEL_CREATE_EX";
            }
        }
        .execute();
        
        return result[0];
    }


    /*
     * Work methods using the older commands
     */

    /**
     * Creates a new Label.
     */
    public int createLabelOld(
        final String name, 
        final String desc,
        final boolean buildLabel, 
        final double revisionTime, 
        final boolean applyingToRevisions)
    {
        // No revision check here, unlike createLabel; only the name and description are validated.
        final int[] result = new int[1];
        if (name == null)
            Assert.nullArgument("String", "name");
        if (desc == null)
            Assert.nullArgument("String", "desc");
        
        new LabelCommand()
        {
            protected boolean isRetrySupported()
            {
                return isRetrySupportedForEditCommand();
            }

            protected void push(Command cmd) throws IOException
            {
                // Always passes false for frozen; writeCreateLabelInfo sends that flag only when
                // the command's revision level is 55 or higher.
                writeCreateLabelInfo(cmd, name, desc, buildLabel, 
                    revisionTime, applyingToRevisions, false);
            }

            protected void pop(Command cmd) throws IOException
            {
                result[0] = cmd.readInt();
            }

            public int getCommandID()
            {
                return 10205;
            }
            public String getCommandName()
            {
                return "PROJ_CMD_LABEL_CREATE";
            }
        }
        .execute();        
        
        return result[0];
    }


    /**
     * Gets label objects associated with the specified item ID.
     */
    public Label[] getLabelsOld(int itemID, boolean includeView, boolean includeRevision, boolean includeDeleted)
    {
        Label_Data[] datas = getLabelsOldData(itemID, includeView, includeRevision, includeDeleted);
        return getLabelArray(datas);
    }


    /**
     * Fetches the Label_Data objects associated with the specified item ID.
     */
    Label_Data[] getLabelsOldData(
        final int itemID, 
        final boolean includeView, 
        final boolean includeRevision, 
        final boolean includeDeleted)
    {
        // Same reading pattern as getLabelsData, but the request carries no project or view IDs,
        // only the item ID and flags.
        final Vector v = new Vector();
        new LabelCommand()
        {
            protected boolean isRetrySupported()
            {
                return true;
            }

            protected void push(Command cmd) throws IOException
            {
                // Leading fixed -1, then item ID and the three flags, in the order the server
                // reads them.
                cmd.writeInt(-1);
                cmd.writeInt(itemID);
                cmd.writeBoolean(includeView);
                cmd.writeBoolean(includeRevision);
                cmd.writeBoolean(includeDeleted);
            }

            protected void pop(Command cmd) throws IOException
            {
                // Cleared so that a repeated pop leaves only one reply's records.
                v.removeAllElements();
                int version = cmd.readInt();
                int count = cmd.readInt();
                for (int i = 0; i < count; i++)
                {
                    Label_Data data = new Label_Data();
                    data.readGuts(cmd, version);
                    v.addElement(data);
                }
            }

            public int getCommandID()
            {
                return 10201;
            }
            public String getCommandName()
            {
                return "PROJ_CMD_LABEL_GET_INFO";
            }
        }
        .execute();        

        // Mark the deleted labels in the list
        if (includeDeleted  &&  v.size() > 0)
            markDeletedLabels(v);

        Label_Data[] array = new Label_Data[v.size()];
        v.copyInto(array);
        return array;
    }


    /**
     * Attaches a label to a file revision.
     */
    public void attachLabelOld(
        final int labelID,
        final int itemID,
        final int objectID,
        final OLEDate revisionTime,
        final boolean fullTreeAttach)
    {
        // Rejected up front because push calls getDoubleValue on it.
        if (revisionTime == null)
            Assert.nullArgument("OLEDate");

        new LabelCommand()
        {
            protected boolean isRetrySupported()
            {
                return true;
            }

            protected void push(Command cmd) throws IOException
            {
                cmd.writeInt(labelID);
                cmd.writeInt(itemID);
                cmd.writeInt(objectID);
                cmd.writeTime(revisionTime.getDoubleValue());
                // A boolean tree flag takes the place of the newer command's int scope and
                // trailing ID array.
                cmd.writeBoolean(fullTreeAttach);
            }
            public int getCommandID()
            {
                return 10207;
            }
            public String getCommandName()
            {
                return "PROJ_CMD_LABEL_ATTACH";
            }
        }
        .execute();
    }


    /**
     * Moves a label to a file revision.
     */
    public void moveLabelOld(
        final int labelID,
        final int itemID,
        final int targetID,
        final OLEDate revisionTime)
    {
        if (revisionTime == null)
            Assert.nullArgument("OLEDate");

        new LabelCommand()
        {
            protected boolean isRetrySupported()
            {
                return isRetrySupportedForEditCommand();
            }

            protected void push(Command cmd) throws IOException
            {
                // Field order differs from attach: item, target, time, and the label ID last.
                cmd.writeInt(itemID);
                cmd.writeInt(targetID);
                cmd.writeTime(revisionTime.getDoubleValue());
                cmd.writeInt(labelID);
            }

            public int getCommandID()
            {
                return 10208;
            }
            
            public String getCommandName()
            {
                return  "PROJ_CMD_LABEL_MOVE";
            }
        }
        .execute();
    }


    /**
     * Detaches a label from a file revision.
     */
    public void detachLabelOld(
        final int labelID,
        final int itemID,
        final boolean fullTreeDetach)
    {
        new LabelCommand()
        {
            protected boolean isRetrySupported()
            {
                return isRetrySupportedForEditCommand();
            }

            protected void push(Command cmd) throws IOException
            {
                // The item ID comes before the label ID here, the reverse of detachLabel's order.
                cmd.writeInt(itemID);
                cmd.writeInt(labelID);
                cmd.writeBoolean(fullTreeDetach);
            }

            public int getCommandID()
            {
                return 10209;
            }
            public String getCommandName()
            {
                return "PROJ_CMD_LABEL_DETACH";
            }
        }
        .execute();
    }


    /*
     * Work methods on a single Label
     */


    /**
     * Gets label information into the specified Label.
     */
    public void getLabelInfo(final Label label)
    {
        new LabelCommand()
        {
            protected boolean isRetrySupported()
            {
                return true;
            }
            
            protected void push(Command cmd) throws IOException
            {
                // Only the ID is sent; pop fills the same Label object in place, so the caller's
                // instance is updated.
                cmd.writeInt(label.getID());
            }
            
            protected void pop(Command cmd) throws IOException
            {
                label.readGuts(cmd);
            }

            public int getCommandID()
            {
                return 10202;
            }
            public String getCommandName()
            {
                return "PROJ_CMD_LABEL_GET_PROPERTIES";
            }
        }
        .execute();    
    }


    /**
     * Sends the properties of a label to the server.
     */
    public void modifyLabel(final Label label)
    {
        new LabelCommand()
        {
            protected boolean isRetrySupported()
            {
                return true;
            }

            protected void push(Command cmd) throws IOException
            {
                // The label serializes its own properties, so the request contents depend on
                // Label.writeGuts.
                label.writeGuts(cmd);
            }

            public int getCommandID()
            {
                return 10203;
            }
            public String getCommandName()
            {
                return "PROJ_CMD_LABEL_SET_PROPERTIES";
            }
        }
        .execute();
    }


    /**
     * Deletes the specified label.
     */
    public void deleteLabel(final int labelID)
    {
        new LabelCommand()
        {
            protected boolean isRetrySupported()
            {
                return isRetrySupportedForEditCommand();
            }

            protected void push(Command cmd) throws IOException
            {
                // Only the label ID is sent, and the reply is ignored because pop keeps the empty
                // default.
                cmd.writeInt(labelID);
            }

            public int getCommandID()
            {
                return 10206;
            }
            public String getCommandName()
            {
                return "PROJ_CMD_LABEL_DELETE";
            }
        }
        .execute();
    }


    /*
     * Work methods - internal (utilities)
     */


    /**
     * Writes the fields common to both label creation commands.
     */
    private void writeCreateLabelInfo(
        Command cmd,
        String name,
        String desc,
        boolean buildLabel,
        double modifiedTime,
        boolean revision,
        boolean isFrozen)
        throws IOException
    {
        // Fixed -1 first, then name, description, build flag, time and revision flag; both create
        // commands rely on this prefix.
        cmd.writeInt(-1);
        cmd.writeString(name);
        cmd.writeString(desc);
        cmd.writeBoolean(buildLabel);
        cmd.writeTime(modifiedTime);
        cmd.writeBoolean(revision);

        // The frozen flag is only sent at revision level 55 or later
        if (cmd.getRevisionLevel() >= 55)
            cmd.writeBoolean(isFrozen);
    }


    /**
     * Internal routine to verify that the server supports a command.
     */
    private void verifyServerSupport(int rev, String cmdName, String name)
    {
        // Compares against the connected server's level, and the failure message names the method,
        // the required level and the command.
        if (m_view.getServer().getRevisionLevel() < rev)
            Assert.internalError("LabelMethods." + name + "(), rev=" + rev + ", command=" + cmdName);
    }


    /**
     * Internal routine to verify that the scope value is legitimate.
     */
    private void validateScope(String name, int span)
    {
        // Accepts exactly 0, 1 and 2; for example, 3 or -1 fails with the method name and the bad
        // value.
        if (span != 2  &&
            span != 1   &&
            span != 0)
        {
            Assert.internalError("LabelMethods." + name + "(), scope=" + span);
        }
    }


    /**
     * Returns a Label array equivalent to the supplied array of Label_Data objects.
     */
    Label[] getLabelArray(Label_Data[] datas)
    {
        // One Label per record, in the same order, each sharing m_view; for example, three records
        // yield three Labels.
        int count = datas.length;
        Label[] result = new Label[count];
        for (int i = 0; i < count; i++)
            result[i] = new Label(m_view, datas[i]);
        return result;
    }

    
    /**
     * Sets the deleted flag of each Label_Data object in the vector,
     * asking the server which of the labels are deleted.
     * @param v        A vector of Label_Data objects.
     */
    protected void markDeletedLabels(Vector v)
    {
        // Resets every flag to false before asking the server, so flags left over from earlier use
        // can't survive.
        int count = v.size();
        if (count == 0)
            return;
        int[] ids = new int[count];
        Hashtable h = new Hashtable();

        // Initialize the labelData and the table
        for (int i = 0; i < count; i++)
        {
            Label_Data data = (Label_Data)v.elementAt(i);
            int id = data.getID();
            data.setDeleted(false);
    
            ids[i] = id;
            // IDs map back to their records; if two records share an ID, the later one replaces
            // the earlier one, and only that one gets marked.
            h.put(new Integer(id), data);
        }
        
        // Get the deleted IDs
        Server server = m_view.getServer();
        // Asks, for the label class of this server, which of the collected IDs are deleted.
        CmdGetDeletedObjectIDs cmd = new CmdGetDeletedObjectIDs(
            server, server.getClassID(server.getTypeNames().LABEL), ids);
        cmd.execute();  

        // Set the isDeleted flag to true in the table
        int[] deletedIDs = cmd.getDeletedIDs();
        for (int i = 0; i < deletedIDs.length; i++)
        {
            // IDs the server returns that weren't sent have no table entry and are skipped by the
            // null check.
            Label_Data data = (Label_Data)h.get(new Integer(deletedIDs[i]));
            if (data != null)
                data.setDeleted(true);
        }
    }


    /**
     * LabelCommand is basically just a base class for label-type commands.
     * The do-nothing push/pop methods tailor to commands with no outbound or
     * inbound arguments.
     */
    private abstract class LabelCommand extends CmdMacroProjectSpecificCommand
    {
        /**
         * Empty defaults let a command that sends or reads nothing override only what it needs.
         */
        protected void push(Command cmd) throws IOException
        {}
        
        protected void pop(Command cmd) throws IOException
        {}
        
        protected abstract int getCommandID();

        protected abstract String getCommandName();
        
        protected CommandRoute getCommandRoute()
        {
            // The route combines the subclass's command ID and name with two fixed fields,
            // Integer.MIN_VALUE and 0.
            return new CommandRoute(
                Integer.MIN_VALUE,
                0,
                getCommandID(),
                getCommandName());
        }
        
        public LabelCommand()
        {
            // As an inner class it reads the enclosing m_view, so every command runs against the
            // same view and server.
            super(m_view.getServer(),m_view);   
        }
    }


    /**
     * Constructor.
     */
    LabelMethods(View view)
    {
        // The view is stored as given and used by every command and revision check; nothing here
        // checks it for null.
        m_view = view;
    }
  
  
    //--------------------------------------------------------------------------
    // private member data
    private View m_view;

}
