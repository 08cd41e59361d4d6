/*
 * Implements the "ci" command, which checks server files in from their local copies. run registers
 * the option spec and passes the arguments to runCommand. preOperation resolves the reason text,
 * the version labels and any process item once. processOneFile then handles one server file at a
 * time, and postOperation links the checked-in files to the process item and can mark it fixed.
 * The fields are filled in preOperation and read by the later steps, so preOperation has to run
 * before any file is processed.
 */
package com.caltalix.starteam.commandline;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Label;
import com.caltalix.starteam.Status;
import com.caltalix.starteam.User;
import com.caltalix.util.Platform;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

/**
* Check in the specified files.
*/
class CheckIn extends CommonCommand
{

    // Constants.
    private final static String EMPTY_STRING = "";

    // Private data members.
    private String m_reason = EMPTY_STRING;
    /**
     * Stays null when no VersionLabel is given; otherwise it holds one resolved label per
     * requested name, in the same order.
     */
    private Label[] m_cachedLabels = null;
    /**
     * Created only when process mode is on, and it is only touched under isProcessOn checks, so it
     * is null otherwise.
     */
    private Vector m_checkedinFiles = null;
    /**
     * Starts true, and any file that is not checked in clears it; nothing sets it back, so one
     * skipped file stops the process item being marked fixed.
     */
    private boolean m_markProcessFixed = true;
    private Item m_processItem = null;

    String description()
    {
	return Res.getString( ResIDs.CHECK_IN_DESCRIPTION );
    }

    String name()
    {
	return "ci";
    }

    boolean treatNoFilesAsAll()
    {
	return true;
    }

    boolean iterateOnLocalFiles()
    {
	return false;
    }

    boolean iterateOnServerFiles()
    {
	return true;
    }

    boolean ignoreUserFileList()
    {
	return false;
    }

    private String getReason()
    {
	return m_reason;
    }

    private boolean getForceCheckin()
    {
	return getIsOptionOn( "ForceIn" );
    }

    private boolean getPromptForCheckin()
    {
	return getIsOptionOn( "PromptForCIAction" );
    }

    private boolean getFNCI()
    {
	return getIsOptionOn( "NeedsCheckin" );
    }

    private boolean getReadOnly()
    {
	return getIsOptionOn( "ReadOnly" );
    }

    private boolean getReadWrite()
    {
	return getIsOptionOn( "ReadWrite" );
    }

    int run( String[] args ) throws IOException
    {
	CommonSpec cs = new CommonSpec( true, false );
	Object grp1, grp2;

	// Each new Object is a distinct group marker, so reassigning grp1 below starts a fresh
	// mutually exclusive group rather than extending the earlier one.
	grp1 = new Object(); // mutual exclusive group
	grp2 = new Object(); // mutual exclusive group

	cs.addOption( new Option( "ELock", false, grp1 ) );
	cs.addOption( new Option( "UNLock", false, grp1 ) );
	cs.addOption( new Option( "NELLock", false, grp1 ) );
	cs.addOption( new Option( "ReadOnly", false, grp2, grp1 ) );
	cs.addOption( new Option( "ReadWrite", false, grp2, grp1 ) );
	cs.addOption( new Option( "VersionLabel", 0, Integer.MAX_VALUE ) );
	cs.addOption( new Option( "DontMoveLabel", false ) );
	cs.addOption( new SimpleStringOption( "NeedsCheckin", false ) );
	grp1 = new Object();
	cs.addOption( new Option( "ForceIn", false, grp1 ) );
	cs.addOption( new Option( "PromptForCIAction", false, grp1 ) );
	grp1 = new Object();
	cs.addOption( new Option( "Reason", false, grp1 ) );
	cs.addOption( new Option( "ReasonFile", false, grp1 ) );
	cs.addOption( new AutoEOLOption( "AutoEOL" ) );
	grp1 = new Object();
	cs.addOption( new Option( "ProcessChangeRequest", false, grp1 ) );
	cs.addOption( new Option( "ProcessRequirement", false, grp1 ) );
	cs.addOption( new Option( "ProcessTask", false, grp1 ) );
	cs.addOption( new Option( "ProcessActiveItem", false, grp1 ) );
	cs.addOption( new Option( "ProcessMarkItem", false, null, grp1 ) );
	cs.removeViewConfigOptions();
	setSpec( cs );
	// The spec is installed with setSpec before runCommand receives the arguments.
	return runCommand( args );
    }

    private int getRequestedLockStatus()
    {
	// The options are tested in order and the first one set wins; with none set the result is
	// UNCHANGED, which also makes fixLocalRW leave the local file alone.
	if ( getIsOptionOn( "ELock" ) )
	    return Item.LockType.EXCLUSIVE; // exclusive lock
	if ( getIsOptionOn( "UNLock" ) )
	    return Item.LockType.UNLOCKED; // unlock
	if ( getIsOptionOn( "NELLock" ) )
	    return Item.LockType.NONEXCLUSIVE; // non-exclusive lock
	else
	    return Item.LockType.UNCHANGED; // no lock option given
    }

    private boolean getAutoEOL()
    {
	// Returns false when the option is absent, otherwise the option's own boolean value.
	if ( getIsOptionOn( "AutoEOL" ) )
	    return getBooleanOption( "AutoEOL" );
	else
	    return false;
    }

    private boolean getKeepLabelsInPlace()
    {
	return getIsOptionOn( "DontMoveLabel" );
    }

    private String[] getLabelNames()
    {
	return getStringOptionList( "VersionLabel" );
    }

    protected void preOperation() throws IOException
    {
	// check for required process item
	if ( ProcessItem.requiresProcessRules( getView().getProject() ) && !isProcessOn() ) {
	    throw new IOException( Res.getString( ResIDs.CHECK_IN_PROCESS_ITEM_NOT_SPECIFIED_ERROR_MSG ) );
	}
	// The process item is resolved and validated here, so a missing item or one in a bad state
	// aborts before any file is checked in.
	if ( isProcessOn() ) {
	    m_checkedinFiles = new Vector();
	    m_processItem = getProcessItem( ResIDs.CHECK_IN_ACTIVE_PROCESS_NOT_SET,
		ResIDs.CHECK_IN_FOLDER_NOT_FOUND_ERROR_MSG, ResIDs.CHECK_IN_BAD_PROCESS_ITEM_ERROR_MSG );
	    if ( m_processItem == null ) {
		throw new IOException( Res.getString( ResIDs.CHECK_IN_PROCESS_ITEM_NOT_FOUND_ERROR_MSG ) );
	    }
	    if ( !ProcessItem.getValidProcessItemState( m_processItem ) ) {
		throw new IOException( Res.getString( ResIDs.CHECK_IN_BAD_PROCESS_ITEM_STATE_ERROR_MSG ) );
	    }
	}

	// the user specified reason is actual reason
	String reason = getStringOption( "Reason" );
	// Reason takes precedence and ReasonFile is only read when Reason is absent; with neither
	// option, m_reason keeps its empty default.
	if ( reason != null ) {
	    m_reason = reason;
	}

	// otherwise the reason is read from the reason file
	else {
	    String reasonFile = getStringOption( "ReasonFile" );
	    if ( reasonFile != null )
		m_reason = getReasonFromFile( reasonFile );
	}

	// cache the labels up front, so missing labels are reported
	// before any file is processed.
	String[] labelNames = getLabelNames();
	if ( labelNames != null ) {
	    m_cachedLabels = new Label[labelNames.length];
	    for ( int i = 0; i < labelNames.length; i++ ) {
		// For example, with names A and B where B does not exist, the error names B and no file
		// has been touched yet.
		Label foundLabel = findLabel( labelNames[i] );
		if ( foundLabel == null ) {
		    throw new IOException( Res.formatKey(
			ResIDs.CHECK_IN_LABEL_MISSING_ERROR_MSG,
			new Object[] { labelNames[i] } ) );
		}
		m_cachedLabels[i] = foundLabel;
	    }
	}
    }

    protected void postOperation() throws IOException
    {
	// The item is marked fixed only when ProcessMarkItem is on and every processed file was
	// actually checked in.
	if ( getIsOptionOn( "ProcessMarkItem" ) && m_markProcessFixed ) {
	    ProcessItem.markProcessItemFixed( m_processItem );
	    m_processItem.discard();
	    message( Res.formatKey(
		ResIDs.CHECK_IN_PROCESS_ITEM_UPDATED,
		new Object[] { ProcessItem.getProcessItemName( m_processItem ) } ) );
	}
	if ( isProcessOn() ) {
	    // Files are linked in the order they were checked in, and each link is reported to the
	    // user.
	    for ( int i = 0; i < m_checkedinFiles.size(); i++ ) {
		File file = ( File ) m_checkedinFiles.elementAt( i );
		ProcessItem.linkProcessItem( file, m_processItem );
		message( Res.formatKey(
			ResIDs.CHECK_IN_PROCESS_ITEM_LINKED_MSG,
			new Object[] { file.getName(), ProcessItem.getProcessItemName( m_processItem ) } ) );
	    }
	}
    }

    private String getReasonFromFile( String fileName ) throws IOException
    {
	java.io.File file = new java.io.File( fileName );
	// Each of the three checks produces its own message before the file is opened.
	if ( !file.exists() ) {
	    throw new IOException( Res.formatKey(
		ResIDs.CHECK_IN_REASON_FILE_MISSING_ERROR_MSG,
		new Object[] { fileName } ) );
	}

	if ( file.isDirectory() ) {
	    throw new IOException( Res.formatKey(
		ResIDs.CHECK_IN_REASON_FILE_IS_DIR_ERROR_MSG,
		new Object[] { fileName } ) );
	}

	if ( !file.canRead() ) {
	    throw new IOException( Res.formatKey(
		ResIDs.CHECK_IN_REASON_FILE_UNREADABLE_ERROR_MSG,
		new Object[] { fileName } ) );
	}

	// The byte length only sizes the buffer; characters are decoded with the platform default
	// charset, one read call per character.
	StringBuffer buf = new StringBuffer( ( int ) file.length() );
	FileInputStream fis = null;
	try {
	    fis = new FileInputStream( file );
	    Reader reader = new InputStreamReader( new BufferedInputStream( fis ) );
	    for (int chunk = reader.read(); chunk != -1; chunk = reader.read() ) {
		buf.append( ( char ) chunk );
	    }
	     return buf.toString();
	}
	finally {
	    // Closing the underlying stream in finally releases the file even when reading throws.
	    if ( fis != null ) {
		fis.close();
	    }
	}
    }

    void processLocalFile( Folder folder, String fileName ) throws IOException
    {

    }

    void processOneFile( Folder folder, File file ) throws IOException
    {
	String fileName = file.getFullName();
	java.io.File localFile = new java.io.File( fileName );

	// make sure we have something to checkin
	if ( !localFile.exists() ) {
	    throw new IOException( Res.formatKey( ResIDs.CHECK_IN_FILE_NOT_FOUND_ERROR_MSG,
		new Object[] { fileName } ) );
	}

	// get the various extra state options
	int requestedLock = getRequestedLockStatus();
	String requestedReason = getReason();
	// The action text stays "skipped" unless checkin returns normally.
	String action = Res.getString( ResIDs.CHECK_IN_SKIPPED );
	int thisUserID = getServer().getSession().getUserID();
	// A one-element array serves as an out parameter: verifyLock stores the previous locker in it
	// and revertLock reads it back.
	int[] oldLockerRef = new int[1];

	// get the initial status and confirm that the compare action is okay
	int status = file.getStatusNow();
	// This first pass runs with lockApplied false, so it may prompt the user; the second pass
	// repeats the test with the same initial status but lockApplied true, so the same file is not
	// prompted twice.
	if ( confirmStatusForCheckin( status, folder, file, getForceCheckin(),
				      getPromptForCheckin(), false,
				      getFNCI() ) ) {

	    // no problems here, are we ready to checkin?
	    if ( verifyLock( thisUserID, folder, file, requestedLock, oldLockerRef ) ) {

		// second status check (test again with lock status change)
		if ( confirmStatusForCheckin( status, folder, file, getForceCheckin(),
					      getPromptForCheckin(), true,
					      getFNCI() ) ) {

		    // use an boolean to set the value for atempt at checkin
		    boolean checkinAtempted = false;
		    // Passing the prompt check means the user already agreed, so checkin is forced in that
		    // case.
		    boolean forceIt = getForceCheckin();
		    if ( getPromptForCheckin() ) {
			forceIt = true;
		    }

		    try {
			//  checkin the file
			file.checkin( requestedReason, requestedLock, forceIt,
					getAutoEOL(), true );
			// Set only after checkin returns, so an exception from checkin leaves it false and the
			// finally clears m_markProcessFixed; a failure in applyLabels after this point does
			// not.
			checkinAtempted = true;
			applyLabels( file );
			action = Res.getString( ResIDs.CHECK_IN_CHECKED_IN );
			fixLocalRW( localFile, requestedLock );

			// this is one of the files we aded to the process.
			if ( isProcessOn() ) {
			    m_checkedinFiles.addElement( file );
			}

		    }
		    finally	{
			// if we did not actually perform a checkin then
			// we cannot change the 'fixed' state.
			if ( !checkinAtempted ) {
			    m_markProcessFixed = false;
			}
		    }
		}

		// make sure we put the lock state back
		revertLock( thisUserID, folder, file, oldLockerRef[0] );

		// tell them what what (maybe) happened
		message( Res.formatKey( ResIDs.CHECK_IN_COMMAND_MSG,
					new Object[] { file.getName(), action } ) );
	    }

	    else {
		// can't fix this if we can't checkin
		m_markProcessFixed = false;

		// report who holds the lock
		User locker = file.getServer().getUser( file.getLocker() );
		// Falls back to the "unknown" text when getUser returns null for the locker ID.
		String lockerName;
		if ( locker == null ) {
		    lockerName = Res.getString( ResIDs.CHECK_IN_UNKNOWN );
		} else {
		    lockerName = locker.getName();
		}
		confirm( Res.formatKey( ResIDs.CHECK_IN_FILE_LOCKED_BY_USER_ERROR_MSG,
					new Object[] { lockerName } ) );
	    }
	}

	// initial status test failed so we have already done our checkin action
	else {
	    // can't fix this if no checkin
	    m_markProcessFixed = false;
	    // Here action still holds the "skipped" text.
	    message( Res.formatKey( ResIDs.CHECK_IN_COMMAND_MSG,
				new Object[] { file.getName(), action } ) );
	}
    }

    private boolean isAttached( Label label, Label[] labelList )
    {
	for ( int i = 0; i < labelList.length; i++ ) {
	    // Labels are matched by ID, with a linear scan.
	    if ( label.getID() == labelList[i].getID() ) {
		return true;
	    }
	}
	return false;
    }

    /**
     * Example: if labels L1 and L2 are requested with DontMoveLabel and the file already carries
     * L1, only L2 is moved to this file's object ID and modified time and then saved with update.
     */
    private void applyLabels( File file ) throws IOException
    {
	// there will be no attached list if the "dont move labels" option is off.
	Label[] attachedLabels = null;

	// get the list of labels already attached to the file if needed.
	if ( getKeepLabelsInPlace() ) {
	    attachedLabels = file.getAllLabels();
	}

	if ( m_cachedLabels != null ) {
	    for ( int i = 0; i < m_cachedLabels.length; i++ ) {
		Label applyMe = m_cachedLabels[i];
		if ( getKeepLabelsInPlace() ) {
		    if ( isAttached(  applyMe, attachedLabels ) ) {
			applyMe = null; // option on and already attached
		    }
		}
		if ( applyMe != null ) {
		    applyMe.moveItem( file, file.getObjectID(), file.getModifiedTime() );
		    applyMe.update();
		}
	    }
	}
    }

    void processNoFiles() throws IOException
    {

    }

    private String wontCheckinMsg( int status )
    {
	// Returns null for CURRENT, MISSING, MODIFIED, NEW and any status not listed; only the three
	// remaining statuses get a refusal message.
	switch ( status ) {
	case Status.CURRENT :
	case Status.MISSING :
	case Status.MODIFIED :
	case Status.NEW :
	    break;

	case Status.UNKNOWN :
	    return Res.formatKey( ResIDs.CHECK_IN_STATUS_IS_UNKNOWN_ERROR_MSG,
				  new Object[] { Option.getName( "ForceOut" ) } );

	case Status.OUT_OF_DATE :
	    return Res.formatKey( ResIDs.CHECK_IN_FILE_STATUS_IS_OUT_OF_DATE_ERROR_MSG,
				  new Object[] { Option.getName( "ForceOut" ) } );

	case Status.MERGE :
	    return Res.formatKey( ResIDs.CHECK_IN_FILE_STATUS_IS_MERGE_ERROR_MSG,
				  new Object[] { Option.getName( "ForceOut" ) } );
	}
	return null;
    }

    /**
     * Decides whether a file with the given status may be checked in; NeedsCheckin makes CURRENT,
     * UNKNOWN, OUT_OF_DATE and MERGE files return false even when forcing or prompting is on.
     */
    private boolean confirmStatusForCheckin( int status, Folder folder,
				     File file, boolean force,
				     boolean promptForCheckin,
				     boolean lockApplied, boolean forceNeedsCheckin)
	throws IOException
    {
	switch ( status ) {
	case Status.CURRENT :
	    if ( forceNeedsCheckin )
		return false;
	    // A current file is checked in only when forced.
	    return force;

	case Status.MODIFIED :
	    // Modified files always pass, whatever options are set.
	    return true;

	case Status.UNKNOWN :
	case Status.OUT_OF_DATE :
	case Status.MERGE :
	    if ( forceNeedsCheckin ) // "NeedsCheckin" overrides "ForceIn" and "PromptForCIAction"
		return false;	
	    if ( force ) {
		return true;
	    }
	    if ( promptForCheckin ) {
		// On the second pass the user has already answered the prompt, so the answer is not asked
		// for again.
		if ( lockApplied ) {
		    return true;
		}
		else {
		    return prompt( Res.formatKey( ResIDs.CHECK_IN_STATUS_PROMPT_MSG,
				      new Object[] { file.getName(), Status.name( status ) } ) );
		}
	    }
	    // Without force or prompting the refusal is shown, and control falls through to return
	    // false.
	    confirm( wontCheckinMsg( status ) );
	}
	// MISSING, NEW and any unlisted status reach here directly, without a message.
	return false;
    }

    private String fixLocalRW( java.io.File f, int requestedLock ) throws IOException
    {
	// no lock option given: leave the local file as it is
	if ( requestedLock == Item.LockType.UNCHANGED ) {
	    return EMPTY_STRING;
	}
	if ( getReadOnly() ) {
	    Platform.setFileWritable( f, false );
	    return Res.getString( ResIDs.CHECK_IN_READ_ONLY_SET_MSG );
	}
	if ( getReadWrite() ) {
	    Platform.setFileWritable( f, true );
	    return Res.getString( ResIDs.CHECK_IN_READ_WRITE_SET_MSG );
	}
	else {
	    return EMPTY_STRING;
	}
    }

    private void revertLock( int thisUserID, Folder folder, File file, int oldLockOwner )
	throws IOException
    {
	// -1 means there was no previous locker to restore.
	if ( oldLockOwner != -1 ) {
	    file.putLock( oldLockOwner, false );
	}
    }

    // lock checking is not done: always reports no previous locker and success
    private boolean verifyLock( int thisUserID, Folder folder, File file, int requestedLock,
				int[] oldLockerRef )
					throws IOException
    {
	oldLockerRef[0] = -1;
	return true;
    }

}
