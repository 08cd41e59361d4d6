package com.caltalix.starteam.commandline;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Label;
import com.caltalix.starteam.PromotionState;
import com.caltalix.util.Assert;
import com.caltalix.util.OLEDate;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

/**
 * The CreateLabel class implements the StarTeamCmd "label" command.
 */
class CreateLabel extends CommonCommand
{

    /**
     * Create a new CreateLabel object.
     */
    CreateLabel()
    {
    }

    /**
     * The one line description for the "label" command used by the
     * StarTeamCmd help command.
     *
     * @return The description of the <CODE>label</CODE> command.
     */
    String description()
    {
        return (Res.getString(ResIDs.CREATE_LABEL_DESCRIPTION));
    }

    /**
     * Return the name of the command, which is "label" for CreateLabel.
     *
     * @return The name of the CreateLabel command.
     */
    String name()
    {
        return ("label");
    }

    /**
     * The label applies to the whole view rather than to files, so no files are iterated and any
     * file list on the command line is ignored; the per-file hooks assert if they are ever
     * reached.
     */
    boolean treatNoFilesAsAll()
    {
        return (false);
    }

    boolean iterateOnLocalFiles()
    {
        return (false);
    }

    boolean iterateOnServerFiles()
    {
        return (false);
    }

    boolean ignoreUserFileList()
    {
        return (true);
    }

    /**
     * Preform the operations required by the "label" command line
     * option.
     *
     * @param args the command line arguments passed to StarTeamCmd.
     *
     * @exception IOException if the processing of some option involves
     * remote communication with the server and you get an error
     */
    int run(String[] args) throws IOException
    {
        CommonSpec cs = new CommonSpec(false, false);
        // These plain Objects serve only as group identities: LabelDate, LabelPromotion and
        // VersionLabel share groupLabel, and LabelWorkFlow and LabelRevision share toplevelGroup.
        Object toplevelGroup = new Object();
        Object groupLabel = new Object();

        cs.addOption(new Option("NewLabel", true));
        cs.addOption(new TimeOption("LabelDate", false, groupLabel));
        cs.addOption(new Option("LabelPromotion", false, groupLabel));
        cs.addOption(new Option("VersionLabel", false, groupLabel));
        cs.addOption(new Option("LabelDesc", false));
        cs.addOption(new Option("LabelWorkFlow", false, toplevelGroup));
        cs.addOption(new Option("LabelRevision", false, toplevelGroup));
        cs.addOption(new Option("LabelFrozen", false));
        // Folder selection, recursion, status filtering and view configuration options are dropped
        // because the label covers the view, not a file selection.
        cs.removeOption("Recurse");
        cs.removeOption("Rootpath");
        cs.removeOption("Folderpath");
        cs.removeOption("CaseSensitiveFolders");
        cs.removeOption("StatusFilter");
        cs.removeViewConfigOptions();
        setSpec(cs);
        return (runCommand(args));
    }

    /**
     * Return the argument to the "-NewLabel" command line option.
     *
     * @return The argument to the "-NewLabel" command line option or
     * null if "-NewLabel" was not specified.
     */
    private String getLabelName()
    {
        return (getStringOption("NewLabel"));
    }

    /**
     * Return the argument to the "-LabelDesc" command line option.
     *
     * @return The argument to the "-LabelDesc" command line option or
     * the empty string if "-LabelDesc" was not specified.
     */
    private String getDescription()
    {
        String desc;
        desc = getStringOption("LabelDesc");
        // An empty string replaces null, so the create and clone calls and the final message never
        // receive a null description.
        return ((desc != null) ? desc : "");
    }

    /**
     * Has the "-LabelWorkFlow" command line option been specified?
     *
     * @return true if the "-LabelWorkFlow" option has been specified
     * on the command line, else false.
     */
    private boolean makeWorkFlowLabel()
    {
        return (getIsOptionOn("LabelWorkFlow"));
    }

    /**
     * Has the "-LabelRevision" command line option been specified?
     *
     * @return true if the "-LabelRevision" option has been specified
     * on the command line, else false.
     */
    private boolean makeRevisionLabel()
    {
        return (getIsOptionOn("LabelRevision"));
    }

    /**
     * Has the "-LabelFrozen" command line option been specified?
     *
     * @return true if the "-LabelFrozen" option has been specified
     * on the command line, else false.
     */
    private boolean isFrozen()
    {
        return (getIsOptionOn("LabelFrozen"));
    }

    /**
     * Return the argument to the "-LabelDate" command line option.
     *
     * @return The argument to the "-LabelDate" command line option or
     * the current server time if "-LabelDate" was not specified.
     */
    private OLEDate getLabelTime()
    {
        if (getIsOptionOn("LabelDate"))
        {
            Date t = getTimeOption("LabelDate");
            if (t == null)
            {
                // A time option that yields no Date falls back to the same zero marker as an
                // absent option.
                return (new OLEDate(0.0));
            }
            else
            {
                return new OLEDate(t.getTime());
            }
        }
        else
        {
            // A zero OLEDate is the marker that processNoFiles reports as the current server time.
            return new OLEDate(0.0);
        }
    }

    /**
     * Find the label associated with the specified promotion state.
     *
     * @param name the name of the promotion state.
     *
     * @return The label associated with the promotion state.
     *
     * @exception IOException if the promotion state can not be found
     * either by its name or by its associated label.
     */
    private Label getPromotionLabel(String name) throws IOException
    {
        PromotionState[] states =
                getView().getPromotionModel().getPromotionStates();
        // -1 means that no state matched. A matching state whose label ID is itself -1 is reported
        // as a missing state too.
        int labelID = -1;
        for (int i = 0; i < states.length; i++)
        {
            // The name match ignores case, and the first matching state wins.
            if (states[i].getName().equalsIgnoreCase(name))
            {
                labelID = states[i].getLabelID();
                break;
            }
        }
        if (labelID == -1)
        {
            throw new IOException(Res.formatKey(ResIDs.CREATE_LABEL_PROMOTION_STATE_MISSING_ERROR_MSG,new Object[] { name }));
        }
        Label theLabel = null;
        // All labels are fetched and scanned linearly for the ID; a state pointing at a deleted or
        // absent label ends in the second error.
        Label[] labels = getView().fetchAllLabels();
        for (int i = 0; i < labels.length; i++)
        {
            if (labels[i].getID() == labelID)
            {
                theLabel = labels[i];
                break;
            }
        }
        if (theLabel == null)
        {
            throw new IOException(Res.getString(ResIDs.CREATE_LABEL_PROMOTION_STATE_LABEL_MISSING_ERROR_MSG));
        }
        return theLabel;
    }

    /**
     * Find the label with the specified name.
     *
     * @param name the name of the existing label.
     *
     * @return The label associated with the name.
     *
     * @exception IOException if no label with that name can be found.
     */
    private Label getLabel(String name) throws IOException
    {
        Label theLabel = null;
        Label[] labels = getView().fetchAllLabels();
        for (int i = 0; i < labels.length; i++)
        {
            // The name match ignores case, so when several labels differ only in case, the first
            // in fetch order is used.
            if (labels[i].getName().equalsIgnoreCase(name))
            {
                theLabel = labels[i];
                break;
            }
        }
        if (theLabel == null)
        {
            throw new IOException(Res.formatKey(ResIDs.CREATE_LABEL_LABEL_MISSING_ERROR_MSG,new Object[] { name }));
        }
        return theLabel;
    }

    /**
     * Find the source label according to the options specified on the
     * command line.
     *
     * @return The source label according to the options specified on
     * the command line or null if no source label was specified.
     *
     * @exception IOException if there is a problem finding the source
     * label.
     */
    private Label getSourceLabel() throws IOException
    {
        // VersionLabel is checked before LabelPromotion, so it wins if both are on. With neither
        // on, null means a new label is created rather than cloned.
        if (getIsOptionOn("VersionLabel"))
        {
            return (getLabel(getStringOption("VersionLabel")));
        }
        else if (getIsOptionOn("LabelPromotion"))
        {
            return (getPromotionLabel(getStringOption("LabelPromotion")));
        }
        return (null);
    }

    /**
     * Process a file which exists in the local file system but which
     * may or may not exist on the server.  This method is not
     * applicable for the "label" command and should never be called.
     *
     * @param folder the parent directory in StarTeam, if any
     * @param filePath the name of the file, with a relative path
     * if there is a parent directory.
     *
     * @exception IOException if the processing of some option involves
     * remote communication with the server and you get an error
     */
    void processLocalFile(Folder folder, String filePath) throws IOException
    {
        Assert.internalError("CreateLabel.processLocalFile()");
    }

    /**
     * Process a file which exists on the server.  This method is not
     * applicable for the "label" command and should never be called.
     *
     * @param folder the parent directory in StarTeam
     * @param theFile the File object for the file
     *
     * @exception IOException if the processing of some option involves
     * remote communication with the server and you get an error
     */
    void processOneFile(Folder folder, File theFile) throws IOException
    {
        Assert.internalError("CreateLabel.processOneFile()");
    }

    /**
     * Create the label described by the command line options and
     * report the result.
     *
     * @exception IOException if the processing of some option involves
     * remote communication with the server and you get an error
     */
    void processNoFiles() throws IOException
    {
        Label l = null;
        String name = getLabelName();
        String desc = getDescription();
        OLEDate time = getLabelTime();
        Label source = getSourceLabel();
        // The kind of source label must match the kind being made: a revision label can only be
        // cloned from a revision label, and a view label only from a view label. Otherwise the
        // command fails before anything is created.
        if (makeRevisionLabel())
        {
            if (source != null)
            {
                if (!source.isRevisionLabel())
                {
                    throw new IOException(Res.formatKey(ResIDs.CREATE_LABEL_SOURCE_LABEL_NOT_REVISION_ERROR_MSG,new Object[] { source.getName() }));
                }
                else
                {
                    l = getView().cloneRevisionLabel(source, name, desc, isFrozen());
                }
            }
            else
            {
                l = getView().createRevisionLabel(name, desc, isFrozen());
            }
        }
        else
        {
            if (source != null)
            {
                if (!source.isViewLabel())
                {
                    throw new IOException(Res.formatKey(ResIDs.CREATE_LABEL_SOURCE_LABEL_NOT_VIEW_ERROR_MSG,new Object[] { source.getName() }));
                }
                else
                {
                    l = getView().cloneViewLabel(
                                                source,
                                                name,
                                                desc,
                                                makeWorkFlowLabel(),
                                                isFrozen());
                }
            }
            else
            {
                // Only this path takes the LabelDate time; the clone paths and the revision path
                // ignore it, although the message below still reports it. The workflow flag
                // reaches only the view label paths.
                l = getView().createViewLabel(
                                             name,
                                             desc,
                                             time,
                                             makeWorkFlowLabel(),
                                             isFrozen());
            }
        }
        // l is never null here, because every branch above either assigns it or throws. The
        // messages follow only if update returns without an exception.
        l.update();
        String timeString = "";
        // An exact zero test matches the marker that getLabelTime returns when no date was given.
        if (time.getDoubleValue() == 0.0)
        {
            timeString = Res.getString(ResIDs.CREATE_LABEL_CURRENT_SERVER_TIME);
        }
        else
        {
            timeString =
                    time.localString(DateFormat.SHORT, DateFormat.LONG);
        }

        message(Res.formatKey(ResIDs.CREATE_LABEL_CREATED_MSG,new Object[] { name }));
        message(Res.formatKey(ResIDs.CREATE_LABEL_AS_OF_DATE_MSG,new Object[] { timeString }));
        message(Res.formatKey(ResIDs.CREATE_LABEL_DESCRIPTION_MSG,new Object[] { desc }));
    }
}
