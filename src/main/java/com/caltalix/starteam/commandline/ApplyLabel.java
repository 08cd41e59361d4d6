/*
 * Attaches one or more existing labels to server files; for each file it labels either the tip or
 * a historical version picked by date, version number or another label. preOperation resolves
 * every label by name before iteration and stores the results in m_cachedLabels and
 * m_applyToLabel. processOneFile then finds the version to label for each file and moves each
 * cached label onto it.
 */
package com.caltalix.starteam.commandline;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Label;
import com.caltalix.util.OLEDate;

import java.io.IOException;

/**
    usage: apply-label 
    [-VersionNumber version-number | -VersionLabel label 
      | -VersionDate date]
    -ApplyLabel label-name
    [-ApplyLabel label-name]+
    [file-list-file]
  */
class ApplyLabel
  extends CommonCommand
{
  /*************************************************************************
   * Framework methods and main entry point
   *************************************************************************/

  /**
      Run the ApplyLabel application.  
  */
  int run( String[] commandLine )
    throws IOException
  {
    CommonSpec sp = new CommonSpec( true, false );

    // VersionNumber, VersionDate and VersionLabel share one group, matching the usage's choice of
    // one. ApplyLabel may be given from once up to Integer.MAX_VALUE times.
    Object group = new Object();
    sp.addOption( new PositiveIntegerOption( "VersionNumber", false, false, group ) );
    sp.addOption( new TimeOption( "VersionDate", false, group ) );
    sp.addOption( new Option( "VersionLabel", false, group ) );
    sp.addOption( new Option( "ApplyLabel", 1, Integer.MAX_VALUE ) );

    sp.removeViewConfigOptions();

    setSpec( sp );           

    return runCommand( commandLine );
  }
  /**
      Return a short description of the command.  Used when displaying the
      list of available commands.
  */
  String description()
  {
    return Res.getString( ResIDs.APPLY_LABELS_DESCRIPTION );
  }
  /**
      Return the name of this command.
  */
  String name()
  {
    return "apply-label";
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
    { return false; }
  void processLocalFile( Folder f, String localFileName )
    throws IOException
  { }
  /**
   * The version is chosen by date, then by version number, then by label, falling back to the tip
   * when none of these is on. If the chosen lookup returns null, for example when no version of
   * the file carries the VersionLabel label, the file is reported as skipped and the command goes
   * on.
   */
  void processOneFile( Folder f, File file )
    throws IOException
  {
    file.getFullName();
    String name = file.getName();
    String message = null;

    File historyItem = file;

    // Get the item to be labeled.  Defaults to the TIP.
    if ( applyToTime() )
      historyItem = (File) file.getFromHistoryByDate( new OLEDate( getApplyToDate() ) );
    else if ( applyToViewVersion() )
      historyItem = (File) file.getFromHistoryByVersion( getApplyToVersion() );
    else if ( applyToLabel() )
      historyItem = (File) file.getFromHistoryByLabelID( getApplyToLabel().getID() );

    if ( historyItem != null )
    {
      applyLabels( historyItem );
      message = Res.formatKey( ResIDs.APPLY_LABELS_LABELED_MSG, new Object[] { name } );
    }
    else
    {
      message = Res.formatKey( ResIDs.APPLY_LABELS_SKIPPED_MSG, new Object[] { name } );
    }
    message( message );
  }
  /**
   * Each cached label is moved onto this item by object ID and modified time and then written with
   * its own update. If a later label fails, the earlier labels have already been moved.
   */
  private void applyLabels( File topItem )
    throws IOException
  {
    Label label = null;
    if ( m_cachedLabels != null )
    {
      for ( int i = 0; i < m_cachedLabels.length; i++ )
      {
        if ( ( label = m_cachedLabels[i] ) != null )
        {
          label.moveItem( topItem, topItem.getObjectID(), topItem.getModifiedTime() );
          label.update();
        }
      }
    }
  }
  void processNoFiles()
    throws IOException
  { }
  /**
   * Runs before any file is processed, so any VersionLabel or ApplyLabel name that findLabel
   * cannot resolve stops the command with an IOException before a single label is moved.
   */
  protected void preOperation()
    throws IOException
  {
    String[] names = getLabelNames();
    String   s     = getApplyToLabelName();

    if ( s != null )
    {
      m_applyToLabel = findLabel( s );
      if ( m_applyToLabel == null )
        throw new IOException( Res.formatKey( ResIDs.APPLY_LABELS_LABEL_NOT_FOUND_ERROR_MSG, 
                                       new Object[] { s } ) );
    }

    if ( names != null )
    {
      m_cachedLabels = new Label[names.length];
      for ( int i = 0; i < names.length; i++ )
      {
        Label label = findLabel( names[i] );
        if ( label == null )
          throw new IOException( Res.formatKey( ResIDs.APPLY_LABELS_LABEL_MISSING_ERROR_MSG, 
                                         new Object[] { names[i] } ) );
        m_cachedLabels[i] = label;
      }
    }
  }

  /*************************************************************************
    Internal methods
  */
  
  private boolean applyToTip()
  {
    return ( !applyToTime() && !applyToViewVersion() && !applyToLabel() );
  }
  private boolean applyToTime()
  {
    return getIsOptionOn( "VersionDate" );
  }
  private boolean applyToViewVersion()
  {
    return getIsOptionOn( "VersionNumber" );
  }
  private boolean applyToLabel()
  {
    return getIsOptionOn( "VersionLabel" );
  }
  private OLEDate getApplyToDate()
  {
    if ( getIsOptionOn( "VersionDate" ) )
      return new OLEDate( getTimeOption( "VersionDate" ).getTime() );
    return null;
  }
  /**
   * Returns -1 when no version number was given; processOneFile calls this only when VersionNumber
   * is on.
   */
  private int getApplyToVersion()
  {
    if ( getIsOptionOn( "VersionNumber" ) )
      return getIntegerOption( "VersionNumber" );
    return -1;
  }
  private String getApplyToLabelName()
  {
    if ( getIsOptionOn( "VersionLabel" ) )
      return getStringOption( "VersionLabel" );
    return null;
  }
  private Label getApplyToLabel()
  {
    return m_applyToLabel;
  }
  private String[] getLabelNames()
  {
    return getStringOptionList( "ApplyLabel" );
  }
  // Private data
  private Label[] m_cachedLabels = null;
  /**
   * Set by preOperation. m_cachedLabels stays null when no ApplyLabel names were parsed, and
   * applyLabels then moves nothing.
   */
  private Label m_applyToLabel = null;
}
