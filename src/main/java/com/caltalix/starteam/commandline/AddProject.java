/*
 * Creates a project on a StarTeam server from command-line options and, when "Recurse" is on,
 * mirrors the local directory tree under the project's root folder as server folders. run() builds
 * the option spec and hands control to runCommandImpl. That method parses the options, connects
 * and logs on, then calls preOperation to read the exclude list into m_folderExcludeList, and
 * finally calls addProject. addProject creates the project, sets keyword expansion and the root
 * folder's exclude settings, then calls processSubFolders, which walks the local directories
 * recursively. The per-file hooks of the base class do no work in this command.
 */
package com.caltalix.starteam.commandline;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.StarTeamURL;
import com.caltalix.starteam.vts.comm.NetMonitor;
import com.caltalix.util.Assert;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
    A command that adds a StarTeam Project and, with "-Recurse", populates
    it with the sub-folders found in the directory of its root folder.

    usage: add-project  
       -ServerSpec ServerSpec
       -ProjectName string
       -ProjectRoot path 
       [-ProjectDescription string]
       [-ProjectKeyword file-extension-list | -ProjectKeywordFile file]
       [-FolderExclude [inherit | none | local ]]
       [-FolderExcludeList file-extension-list | -FolderExcludeFile file]
*/
class AddProject
  extends CommonCommand
{
  /*************************************************************************
   * Framework methods and entry point
   *************************************************************************/

  /**
      Run the AddProject application.  
  */
  int run( String[] commandLine )
    throws IOException
  {
    CommonSpec sp = new CommonSpec( false, false );

    // The true flag marks the three options that the usage lists without brackets; the rest are
    // optional.
    sp.addOption( new ServerSpecOption( "ServerSpec", true ) );
    sp.addOption( new Option( "ProjectName", true ) );
    sp.addOption( new Option( "ProjectRoot", true ) );
    sp.addOption( new Option( "ProjectDescription", false ) );
    // Options built with the same group object, keyGroup here and listGroup below, match the
    // either-or pairs in the usage text: a literal list, or a file that holds it.
    Object keyGroup = new Object();
    sp.addOption( new Option( "ProjectKeyword", false, keyGroup ) );
    sp.addOption( new Option( "ProjectKeywordFile", false, keyGroup ) );
    sp.addOption( new ExcludeOption( "FolderExclude", false ) );
    Object listGroup = new Object();
    sp.addOption( new Option( "FolderExcludeList", false, listGroup ) );
    sp.addOption( new Option( "FolderExcludeFile", false, listGroup ) );

    // None of the removed inherited options is read anywhere in this class; Recurse is left in the
    // spec and is read by addProject.
    sp.removeOption( "Project" );
    sp.removeOption( "CaseSensitiveFolders" );
    sp.removeViewConfigOptions();
    sp.removeOption( "Rootpath" );
    sp.removeOption( "Folderpath" );
    sp.removeOption( "StatusFilter" );
    
    setSpec( sp );

    return runCommand( commandLine );
  }
  /**
      Return a short description of the command.  Used when displaying the
      list of available commands.
  */
  String description()
  {
    return Res.getString( ResIDs.ADD_PROJECT_DESCRIPTION );
  }
  /**
      Return the name of this command.
  */
  String name()
  {
    return "add-project";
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
   * All three iteration flags above return false and ignoreUserFileList returns true, so the work
   * happens in runCommandImpl; each of these hooks reports an internal error if it is reached.
   */
  void processLocalFile( Folder f, String localFileName )
    throws IOException
  { 
    Assert.internalError( "AddProject.processLocalFile()" );
  }
  void processOneFile( Folder f, File file )
    throws IOException
  { 
    Assert.internalError( "AddProject.processOneFile()" );
  }
  void processNoFiles()
    throws IOException
  { 
    Assert.internalError( "AddProject.processNoFile()" );
  }
  /**
   * runCommandImpl calls this after logon and before addProject, so a missing, directory or
   * unreadable exclude file stops the command with an IOException before any project is created.
   */
  protected void preOperation()
    throws IOException
  {
    m_folderExcludeList = getFolderExcludeList();
  }

  /*************************************************************************
   * Internal methods
   *************************************************************************/

  private String getProjectName()
  {
    return getStringOption( "ProjectName" );
  }
  private String getProjectRoot()
    throws IOException
  {
    return getStringOption( "ProjectRoot" );
  }
  private String getProjectDescription()
  {
    String s = getStringOption( "ProjectDescription" );
    if ( s == null )
      s = "";
    return s;
  }
  private String getKeywordList()
  {
    return getStringOption( "ProjectKeyword" );
  }
  private String getServerSpec()
  {
    return getStringOption( "ServerSpec" );
  }
  private String getKeywordFile()
  {
    return getStringOption( "ProjectKeywordFile" );
  }
  /**
   * Matching ignores case, so "Local" and "LOCAL" both give EXCLUDE_LOCAL. Any other word throws a
   * RuntimeException, which runCommandImpl catches and reports as an error.
   */
  private int getFolderExclude()
    throws RuntimeException
  {
    String s = getStringOption( "FolderExclude" );
    if ( "inherit".equals( s.toLowerCase() ) )
      return Folder.EXCLUDE_INHERIT;
    else if ( "local".equals( s.toLowerCase() ) )
      return Folder.EXCLUDE_LOCAL;
    else if ( "none".equals( s.toLowerCase() ) )
      return Folder.EXCLUDE_NONE;
    else
      throw new RuntimeException( 
                    Res.formatKey( ResIDs.BAD_EXCLUDE_FLAG_ERROR_MSG, new Object[] { s } ) );
  }
  private String getExcludeListFile()
  {
    return getStringOption( "FolderExcludeFile" );
  }
  /**
   * The literal list is checked first, so it wins if both options are on; with neither on the
   * result is null and addProject leaves the exclude list alone.
   */
  private String getFolderExcludeList()
    throws IOException
  {
    String excludeList = null;

    if ( getIsOptionOn( "FolderExcludeList" ) )
      excludeList = getStringOption( "FolderExcludeList" );
    else if ( getIsOptionOn( "FolderExcludeFile" ) )
      excludeList = getExcludeListFromFile( getExcludeListFile() );

    return excludeList;
  }
  /**
   * Help is shown before parse errors are checked, so asking for help succeeds even when other
   * options are bad. Any Throwable from parsing onward, such as a failed logon or a bad
   * FolderExclude word, is reported, NetMonitor is killed and the error code is returned.
   */
  protected int runCommandImpl( String[] commandLine )
    throws IOException
  {
    try
    {
      // Parse the command line options
      boolean parseOkay = parseArguments( commandLine );

      if ( showLogo() )
        printStartupMsg();

      if ( showHelp() )
      {
        showUsage();
        return RETURN_SUCCESS_CODE;
      }

      if ( showNetMonitor() )
        NetMonitor.on();

      if ( !parseOkay )
      {
        reportBadOptions( getSpec().errorMessage() );
        return RETURN_ERROR_CODE;
      }

      // Resolve the server specification, user name and password
      cacheUnusedUserFileList();
      // _ProjectSpecifier is set from ServerSpec before the user name and password are resolved
      // and before openServer is tried; a failed connect reports getHostName and getPort.
      _ProjectSpecifier = new StarTeamURL( getServerSpec() );
      resolveUserName();
      resolvePassword();

      // Connect to the server
      if ( !openServer() )
      {
        confirm( Res.formatKey( ResIDs.UNABLE_TO_CONNECT_ERROR_MSG, 
                         new Object[] { getHostName(), new Integer( getPort() ) } ), null );
        return RETURN_ERROR_CODE;
      }

      // Login to the server
      getServer().logOn( getUserName(), getPassword() );

      preOperation();

      // Perform the command specific work
      addProject();
    }
    catch ( Throwable t )
    {
      reportError( t );
      NetMonitor.kill();
      return RETURN_ERROR_CODE;
    }
    return RETURN_SUCCESS_CODE;
  }

  /**
   * Existence, directory and readability are checked in that order, each with its own message, and
   * then the whole file is read. Lines are joined with no separator, so lines "java;" and "txt"
   * give "java;txt". The file length only sizes the buffer. The reader is closed in finally even
   * when a read fails.
   */
  private String getKeywordFromFile( String keywordFilePath )
    throws IOException
  {
    java.io.File file = new java.io.File( keywordFilePath );
    if ( !file.exists() )
      throw  new IOException( 
                    Res.formatKey( ResIDs.KEYWORD_FILE_MISSING_ERROR_MSG, new Object[] { keywordFilePath } ) );
    if ( file.isDirectory() )
      throw new IOException( 
                    Res.formatKey( ResIDs.KEYWORD_FILE_IS_DIRECTORY_ERROR_MSG, new Object[] { keywordFilePath } ) );
    if ( !file.canRead() )
      throw new IOException( 
                    Res.formatKey( ResIDs.KEYWORD_FILE_NOT_READABLE_ERROR_MSG, new Object[] { keywordFilePath } ) );

    StringBuffer buffer = new StringBuffer( ( int ) file.length() );
    BufferedReader reader = null;

    try
    {
      reader = new BufferedReader( new FileReader( keywordFilePath ) );
      String line = reader.readLine();
      while ( line != null )
      {
        buffer.append( line );
        line = reader.readLine();
      }
      return buffer.toString();
    }
    finally
    {
      if ( reader != null )
        reader.close();
    }
  }

  /**
   * Same steps as getKeywordFromFile but with the exclude-file messages; lines "*.bak" and
   * ";*.tmp" are joined into "*.bak;*.tmp".
   */
  private String getExcludeListFromFile( String excludeListFilePath )
    throws IOException
  {
    java.io.File file = new java.io.File( excludeListFilePath );
    if ( !file.exists() )
      throw new IOException( 
                    Res.formatKey( ResIDs.EXCLUDE_FILE_MISSING_ERROR_MSG, new Object[] { excludeListFilePath } ) );
    if ( file.isDirectory() )
      throw new IOException( 
                    Res.formatKey( ResIDs.EXCLUDE_FILE_IS_DIRECTORY_ERROR_MSG, new Object[] { excludeListFilePath } ) );
    if ( !file.canRead() )
      throw new IOException( 
                    Res.formatKey( ResIDs.EXCLUDE_FILE_NOT_READABLE_ERROR_MSG, new Object[] { excludeListFilePath } ) );

    StringBuffer buffer = new StringBuffer( ( int ) file.length() );
    BufferedReader reader = null;

    try
    {
      reader = new BufferedReader( new FileReader( excludeListFilePath ) );
      String line = reader.readLine();
      while ( line != null )
      {
        buffer.append( line );
        line = reader.readLine();
      }
      return buffer.toString();
    }
    finally
    {
      if ( reader != null )
        reader.close();
    }
  }

  /**
   * The first update writes the new project with its description; a second update runs only when a
   * keyword option is on. If both keyword options were on, the file's extensions are kept because
   * they are set last. The keyword file is read after the project exists, so a bad keyword file
   * makes the command fail with the project already created.
   */
  private void addProject()
    throws IOException
  {
    String projName = getProjectName();
    String projRoot = getProjectRoot();

    Project proj = new Project( getServer(), projName, projRoot );
    proj.setDescription( getProjectDescription() );
    proj.update();

    boolean needsUpdate = false;

    if ( getIsOptionOn( "ProjectKeyword" ) )
    {
      needsUpdate = true;
      proj.setExpandKeywords( true );
      proj.setKeywordExpansionFileExtensions( getKeywordList() );
    }

    if ( getIsOptionOn( "ProjectKeywordFile" ) )
    {
      needsUpdate = true;
      proj.setExpandKeywords( true );
      proj.setKeywordExpansionFileExtensions( getKeywordFromFile( getKeywordFile() ) );
    }

    if ( needsUpdate )
      proj.update();

    // Exclude settings go on the default view's root folder and are written with a single update,
    // only when the flag or the list was set.
    Folder rf = getRootFolder( proj );

    needsUpdate = false;
    if ( getIsOptionOn( "FolderExclude" ) )
    {
      needsUpdate = true;
      rf.setExcludeFlags( getFolderExclude() );
    }
    if ( m_folderExcludeList != null )
    {
      needsUpdate = true;
      if ( rf == null )
        rf = getRootFolder( proj );
      rf.setExcludeList( m_folderExcludeList );
    }
    if ( needsUpdate )
      rf.update();
      
    message( Res.formatKey( ResIDs.PROJECT_ADDED_MSG, new Object[] { projName } ) );

    // Recurse comes from the inherited spec, which run leaves in place.
    if ( getIsOptionOn( "Recurse" ) )
    {
      processSubFolders( rf );
    }
  }
  private Folder getRootFolder( Project p )
  {
    return p.getDefaultView().getRootFolder();
  }
  /**
   * Creates one server folder for each subdirectory found under the folder's local path, then
   * recurses into every folder that getSubFolders returns. If the path is not a directory, is
   * empty or cannot be listed, the branch ends after the information message. Plain files in the
   * directory are ignored.
   */
  private void processSubFolders( Folder folder )
    throws IOException
  {
    java.io.File dir = new java.io.File( folder.getPath() );
    Folder newFolder = null;
    message( Res.formatKey( ResIDs.FOLDER_INFORMATION_MSG, 
                     new Object[] { folder.getName(), folder.getPath() } ) );

    if ( !dir.isDirectory() )
      return;

    // list() gives null when the directory cannot be read
    String[] subDirs = dir.list();
    if ( subDirs == null || subDirs.length <= 0 )
      return;

    for ( int i = 0; i < subDirs.length; i++ )
    {
      dir = new java.io.File( folder.getPath(), subDirs[i] );
      if ( dir.isDirectory() )
      {
        // The directory name is used both as the folder's name and as its default path fragment.
        newFolder = new Folder( folder );
        newFolder.setName( subDirs[i] );
        newFolder.setDefaultPathFragment( subDirs[i] );
        newFolder.update();
        message( Res.formatKey( ResIDs.FOLDER_ADDED_MSG, new Object[] { subDirs[i] } ) );
      }
    }

    Folder[] subFolders = folder.getSubFolders();
    for ( int i = 0; i < subFolders.length; i++ )
    {
      processSubFolders( subFolders[i] );
    }
  }

  // Member data

  private String m_folderExcludeList = null;
}
