/*
 * Creates a StarTeam view from command-line options, either as a new root view or derived from the
 * current view. run() declares the options: ViewReadOnly, ViewBranchAll and ViewBranchNone sit
 * under ViewDerive, and the label, promotion-state and date choices sit under those.
 * processNoFiles then builds the View from isVariant, isReadOnly, the root folder and
 * getConfiguration, and writes it with update.
 */
package com.caltalix.starteam.commandline;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Label;
import com.caltalix.starteam.PromotionState;
import com.caltalix.starteam.View;
import com.caltalix.starteam.ViewConfiguration;
import com.caltalix.util.OLEDate;

import java.io.IOException;

/**
    usage: add-view -ViewName name -ViewRoot path 
    [-ViewDescription description]
    [-ViewDerive
        [-ViewReadOnly | -ViewBranchAll | -ViewBranchNone]
        [-ViewLabel (labelName | labelID) |
         -ViewPromotionState (stateName | stateID) |
         -ViewDate date]
    ]
*/
class AddView
  extends CommonCommand
{
  /*************************************************************************
   * Framework methods and main entry point
   *************************************************************************/

  /**
    Run the AddView application.  
  */
  int run( String[] commandLine )
    throws IOException
  {
    CommonSpec sp = new CommonSpec( false, false );

    sp.addOption( new Option( "ViewName", true ) );
    sp.addOption( new Option( "ViewDescription", false ) );
    sp.addOption( new Option( "ViewRoot", true ) );
    // Each nested option passes its own group and then the group above it, following the nesting
    // in the usage text.
    Object deriveGroup = new Object();
    sp.addOption( new Option( "ViewDerive", false, deriveGroup ) );
    Object readOnlyGroup = new Object();
    sp.addOption( new Option( "ViewReadOnly", false, readOnlyGroup, deriveGroup ) );
    sp.addOption( new Option( "ViewBranchAll", false, readOnlyGroup, deriveGroup ) );
    sp.addOption( new Option( "ViewBranchNone", false, readOnlyGroup, deriveGroup ) );
    Object timeGroup = new Object();
    sp.addOption( new Option( "ViewLabel", false, timeGroup, readOnlyGroup ) );
    sp.addOption( new Option( "ViewPromotionState", false, timeGroup, readOnlyGroup ) );
    sp.addOption( new TimeOption( "ViewDate", false, timeGroup, readOnlyGroup ) );

    sp.removeViewConfigOptions();
    sp.removeOption( "StatusFilter" );
    sp.removeOption( "Recurse" );
    sp.removeOption( "CaseSensitiveFolders" );
    sp.removeOption( "Rootpath" );
    sp.removeOption( "Folderpath" );

    setSpec( sp );

    return runCommand( commandLine );
  }
  /**
      Return a short description of the command.  Used when displaying the
      list of available commands.
  */
  String description()
  {
    return Res.getString( ResIDs.ADD_VIEW_DESCRIPTION );
  }
  /**
      Return the name of this command.
  */
  String name()
  {
    return "add-view";
  }
  boolean treatNoFilesAsAll()
  {
    return false;
  }
  boolean iterateOnLocalFiles()
  {
    return false;
  }
  boolean iterateOnServerFiles()
  {
    return false;
  }
  boolean ignoreUserFileList()
    { return true; }
  /**
   * The per-file hooks do nothing; the whole command runs in processNoFiles.
   */
  void processLocalFile( Folder f, String localFileName )
    throws IOException
  { }
  void processOneFile( Folder f, File file )
    throws IOException
  { }
  /**
   * Without ViewDerive the view gets a fresh Folder on the parent view's server instead of the
   * current root folder _Folder. Arguments are evaluated before the constructor runs, so a label
   * or promotion state that cannot be found throws from getConfiguration before any View is built.
   */
  void processNoFiles()
    throws IOException
  {
    View view = new View( getView(), isVariant(), isReadOnly(), getViewName(), getViewDescription(),
                          ( getIsOptionOn( "ViewDerive" ) ? 
                                 getRootFolder() : new Folder( getView().getServer() ) ),
                          getLocalPath(), getConfiguration(), isBranchAll() );
    view.update();
    message( Res.formatKey( ResIDs.ADD_VIEW_ADDED_VIEW_MSG, new Object[] { getViewName() } ) );
  }

  /*************************************************************************
   * Internal methods
   *************************************************************************/

  private String getViewName()
  {
    return getStringOption( "ViewName" );
  }
  private String getViewDescription()
  {
    String s = getStringOption( "ViewDescription" );
    return ( s == null ? "" : s );
  }
  private String getLocalPath()
  {
    return getStringOption( "ViewRoot" );
  }
  private boolean isReadOnly()
  {
    return getIsOptionOn( "ViewReadOnly" );
  }
  /**
   * Returns true when ViewDerive is off, or when ViewDerive is on together with ViewBranchAll or
   * ViewBranchNone. For example, -ViewDerive -ViewBranchNone gives true, while -ViewDerive alone
   * or -ViewDerive -ViewReadOnly gives false.
   */
  private boolean isVariant()
  {
    if ( !getIsOptionOn( "ViewDerive" ) )
      return true;
    return ( getIsOptionOn( "ViewBranchAll" ) ||
           getIsOptionOn( "ViewBranchNone" ) );
  }
  private boolean isBranchAll()
  {
    return getIsOptionOn( "ViewBranchAll" );
  }
  private Folder getRootFolder()
  {
    return _Folder;
  }
  /**
   * Converts the parsed ViewDate value to an OLEDate; getConfiguration calls this only when
   * ViewDate is on.
   */
  private OLEDate getViewTime()
  {
    return new OLEDate( getTimeOption( "ViewDate" ).getTime() );
  }
  private Label getLabel()
    throws IOException
  {
    String s = getStringOption( "ViewLabel" );
    return findLabel( s );
  }
  private PromotionState getPromotionState()
    throws IOException
  {
    String s = getStringOption( "ViewPromotionState" );
    return findPromotionState( s );
  }
  /**
   * Label, promotion state and date are tried in that order, but only for a read-only or variant
   * view; a derived view with neither flag always gets the tip configuration. A name that cannot
   * be resolved throws an IOException that quotes the value as typed.
   */
  private ViewConfiguration getConfiguration()
    throws IOException
  {
    if ( isReadOnly() || isVariant() )
    {
      if ( getIsOptionOn( "ViewLabel" ) )
      {
        Label l = getLabel();
        if ( l == null )
        {
          String s = getStringOption( "ViewLabel" );
          throw new IOException( Res.formatKey( ResIDs.ADD_VIEW_LABEL_NOT_FOUND_ERROR_MSG, 
                                        new Object[] { s } ) );
        }
        return ViewConfiguration.createFromLabel( l.getID() );
      }
      else if ( getIsOptionOn( "ViewPromotionState" ) )
      {
        PromotionState ps = getPromotionState();
        if ( ps == null )
        {
          String s = getStringOption( "ViewPromotionState" );
          throw new IOException( Res.formatKey( ResIDs.ADD_VIEW_PROMOTION_STATE_NOT_FOUND_ERROR_MSG, 
                                        new Object[] { s } ) );
        }
        return ViewConfiguration.createFromPromotionState( ps.getID() );
      }
      else if ( getIsOptionOn( "ViewDate" ) )
      {
        return ViewConfiguration.createFromTime( getViewTime() );
      }
    }
    return ViewConfiguration.createTip();
  }
}
