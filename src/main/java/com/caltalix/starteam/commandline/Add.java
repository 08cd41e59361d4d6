package com.caltalix.starteam.commandline;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Label;
import com.caltalix.util.Platform;

import java.io.IOException;
import java.util.Vector;

/**
* Add the specified local files to the folder.
*/
class Add extends CommonCommand
{

    // Private data members.
    private Label[] m_cachedLabels = null;
    private Vector m_addedFiles = null;
    private boolean m_markProcessFixed = true;
    private Item m_processItem = null;

    String description()
    {
	return Res.getString( ResIDs.ADD_FILE_DESCRIPTION );
    }

    String name()
    {
	return "add";
    }

    boolean treatNoFilesAsAll()
    {
	return true;
    }

    /**
     * Local files not yet in the folder are added; matching files already in the folder are
     * reported as not added.
     */
    boolean iterateOnLocalFiles()
    {
	return true;
    }

    boolean iterateOnServerFiles()
    {
	return true;
    }

    boolean ignoreUserFileList()
    {
	return false;
    }

    private String getDescription()
    {
	return getStringOption( "Desc" );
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

	grp1 = new Object(); // mutual exclusive group
	grp2 = new Object(); // mutual exclusive group

	cs.addOption( new Option( "ELock", false, grp1 ) );
	cs.addOption( new Option( "UNLock", false, grp1 ) );
	cs.addOption( new Option( "NELLock", false, grp1 ) );
	cs.addOption( new Option( "ReadOnly", false, grp2, grp1 ) );
	cs.addOption( new Option( "ReadWrite", false, grp2, grp1 ) );
	cs.addOption( new Option( "VersionLabel", 0, Integer.MAX_VALUE ) );
	cs.addOption( new Option( "Desc", false ) );
	cs.addOption( new AutoEOLOption( "AutoEOL" ) );
	grp1 = new Object();
	cs.addOption( new Option( "ProcessChangeRequest", false, grp1 ) );
	cs.addOption( new Option( "ProcessRequirement", false, grp1 ) );
	cs.addOption( new Option( "ProcessTask", false, grp1 ) );
	cs.addOption( new Option( "ProcessActiveItem", false, grp1 ) );
	cs.addOption( new Option( "ProcessMarkItem", false, null, grp1 ) );
	cs.removeViewConfigOptions();
	setSpec( cs );
	return runCommand( args );
    }

    /**
     * 3 means no lock option was given: the new file is left unlocked and fixLocalRW leaves the
     * local file alone.
     */
    private int getRequestedLockStatus()
    {
	if ( getIsOptionOn( "ELock" ) )
	    return Item.LockType.EXCLUSIVE;
	if ( getIsOptionOn( "UNLock" ) )
	    return Item.LockType.UNLOCKED;
	if ( getIsOptionOn( "NELLock" ) )
	    return Item.LockType.NONEXCLUSIVE;
	else
	    return Item.LockType.UNCHANGED;
    }

    private boolean getAutoEOL()
    {
	if ( getIsOptionOn( "AutoEOL" ) )
	    return getBooleanOption( "AutoEOL" );
	else
	    return false;
    }

    private String[] getLabelNames()
    {
	return getStringOptionList( "VersionLabel" );
    }

    /**
     * The process item and the labels are resolved before any file is added, so a missing one
     * stops the command first.
     */
    protected void preOperation() throws IOException
    {
	// check for required process item
	if ( ProcessItem.requiresProcessRules( getView().getProject() ) && !isProcessOn() ) {
	    throw new IOException( Res.getString( ResIDs.ADD_FILE_PROCESS_ITEM_NOT_SPECIFIED_ERROR_MSG ) );
	}
	if ( isProcessOn() ) {
	    m_addedFiles = new Vector();
	    m_processItem = getProcessItem( ResIDs.ADD_FILE_ACTIVE_PROCESS_NOT_SET,
		ResIDs.ADD_FILE_FOLDER_NOT_FOUND_ERROR_MSG, ResIDs.ADD_FILE_BAD_PROCESS_ITEM_ERROR_MSG );
	    if ( m_processItem == null ) {
		throw new IOException( Res.getString( ResIDs.ADD_FILE_PROCESS_ITEM_NOT_FOUND_ERROR_MSG ) );
	    }
	    if ( !ProcessItem.getValidProcessItemState( m_processItem ) ) {
		throw new IOException( Res.getString( ResIDs.ADD_FILE_BAD_PROCESS_ITEM_STATE ) );
	    }
	}

	String[] labelNames = getLabelNames();
	if ( labelNames != null ) {
	    m_cachedLabels = new Label[labelNames.length];
	    for ( int i = 0; i < labelNames.length; i++ ) {
		Label foundLabel = findLabel( labelNames[i] );
		if ( foundLabel == null ) {
		    throw new IOException( Res.formatKey(
			ResIDs.ADD_FILE_LABEL_MISSING_ERROR_MSG,
			new Object[] { labelNames[i] } ) );
		}
		m_cachedLabels[i] = foundLabel;
	    }
	}
    }

    /**
     * The item is marked only if every file was added; the files that were added are linked to
     * it either way.
     */
    protected void postOperation() throws IOException
    {
	if ( getIsOptionOn( "ProcessMarkItem" ) && m_markProcessFixed ) {
	    ProcessItem.markProcessItemFixed( m_processItem );
	    m_processItem.discard();
	    message( Res.formatKey(
		ResIDs.ADD_FILE_PROCESS_ITEM_UPDATED,
		new Object[] { ProcessItem.getProcessItemName( m_processItem ) } ) );
	}
	if ( isProcessOn() ) {
	    for ( int i = 0; i < m_addedFiles.size(); i++ ) {
		File file = ( File ) m_addedFiles.elementAt( i );
		ProcessItem.linkProcessItem( file, m_processItem );
		message( Res.formatKey(
			ResIDs.ADD_FILE_PROCESS_ITEM_LINKED_MSG,
			new Object[] { file.getName(), ProcessItem.getProcessItemName( m_processItem ) } ) );
	    }
	}
    }

    /**
     * fileName is a file in the folder's working directory that is not yet in the folder.
     */
    void processLocalFile( Folder folder, String fileName ) throws IOException
    {
	java.io.File localFile = new java.io.File( folder.getPath(), fileName );
	int requestedLock = getRequestedLockStatus();
	boolean added = false;

	try {
	    File file = new File( folder );
	    file.add( localFile, null, getDescription(), Res.getString( ResIDs.ADD_FILE_COMMENT ),
		      requestedLock, getAutoEOL(), true );
	    added = true;
	    applyLabels( file );
	    String rw = fixLocalRW( localFile, requestedLock );

	    if ( isProcessOn() ) {
		m_addedFiles.addElement( file );
	    }
	    message( Res.formatKey( ResIDs.ADD_FILE_FILE_ADDED_MSG,
				    new Object[] { fileName } ) + rw );
	}
	finally {
	    // a file that was not added leaves the process item as it is
	    if ( !added ) {
		m_markProcessFixed = false;
	    }
	}
    }

    void processOneFile( Folder folder, File file ) throws IOException
    {
	message( Res.formatKey( ResIDs.ADD_FILE_FILE_IN_PROJECT_ERROR_MSG,
				new Object[] { file.getName() } ) );
    }

    private void applyLabels( File file ) throws IOException
    {
	if ( m_cachedLabels != null ) {
	    for ( int i = 0; i < m_cachedLabels.length; i++ ) {
		m_cachedLabels[i].attachToItem( file );
	    }
	}
    }

    void processNoFiles() throws IOException
    {

    }

    /**
     * Acts only when a lock option was given, and ReadOnly is checked before ReadWrite. Returns
     * the text to append to the added message.
     */
    private String fixLocalRW( java.io.File f, int requestedLock ) throws IOException
    {
	if ( requestedLock == Item.LockType.UNCHANGED ) {
	    return "";
	}
	if ( getReadOnly() ) {
	    Platform.setFileWritable( f, false );
	    return Res.getString( ResIDs.ADD_FILE_READ_ONLY_SET_MSG );
	}
	if ( getReadWrite() ) {
	    Platform.setFileWritable( f, true );
	    return Res.getString( ResIDs.ADD_FILE_READ_WRITE_SET_MSG );
	}
	else {
	    return "";
	}
    }

}
