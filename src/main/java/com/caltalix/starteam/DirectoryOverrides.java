package com.caltalix.starteam;

import com.caltalix.util.GUID;
import com.caltalix.util.XMLUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Working-folder, EOL, case and visibility overrides read from an INI or XML file, kept per
 * lowercase repository ID, then per view or folder ID.
 */
public class DirectoryOverrides
{
    private static String PROJECT_COMPONENT  = "Project Component";
    
    private static String VIEW_PREFIX        = "ViewWorkingFolderOverrides\\";
    private static String FOLDER_PREFIX      = "WorkingFolderOverrides\\";
    private static String FOLDER_EOL_PREFIX  = "FolderEOLOverrides\\";
    private static String FOLDER_CASE_PREFIX = "FolderCaseOverrides\\";
    
    private static String FOLDER_VISIBLE_PREFIX = "FolderVisibleOverrides\\";
    
    /**
     * INI lines must start with the full "Project Component::" key; XML supplies category and
     * option name separately.
     */
    private static String VIEWKEY          = PROJECT_COMPONENT  + "::" + VIEW_PREFIX;
    private static String FOLDERKEY        = PROJECT_COMPONENT  + "::" + FOLDER_PREFIX;
    private static String FOLDEREOLKEY     = PROJECT_COMPONENT  + "::" + FOLDER_EOL_PREFIX;
    private static String FOLDERCASEKEY    = PROJECT_COMPONENT  + "::" + FOLDER_CASE_PREFIX;
    private static String FOLDERVISIBLEKEY = PROJECT_COMPONENT  + "::" + FOLDER_VISIBLE_PREFIX;
    
    /**
     * Categories are compared by identity in addToCached, so only these instances are recognized.
     */
    private static Object CATEGORY_PATH    = new Object();
    private static Object CATEGORY_EOL     = new Object();
    private static Object CATEGORY_CASE    = new Object();
    private static Object CATEGORY_VISIBLE = new Object();
    
    private Hashtable m_serverToViewMap;
    private Hashtable m_serverToFolderMap;
    private java.io.File       m_sourceFile;
    /**
     * Zero means nothing has been loaded from an existing file.
     */
    private long   m_lastModified;

    public java.io.File getSourceFile()
    {
        return m_sourceFile;
    }
    
    public DirectoryOverrides()
    {
        m_serverToViewMap   = new Hashtable( 100, 0.75f );
        m_serverToFolderMap = new Hashtable( 100, 0.75f );
        m_sourceFile       = null;
        m_lastModified      = 0;
    }
    /**
     * Load the default overrides file.
     * 
     * @throws IOException
     */
    public void loadDefault() throws IOException
    {
        load( ConfigFiles.getStarTeamINI() );
    }
    /**
     * Sets the source to the given file and loads it. Figures out if the file is
     * an INI or XML file and loads accordingly. Files not recognized as XML are loaded as INI.
     * 
     * @param file Source file (INI or XML)
     * @throws IOException
     */
    public void load( java.io.File file ) throws IOException
    {
        if( XMLUtils.isXML(file) )
        {
        	loadXML( file );
        }
        else
        {
        	loadINI( file );
        }
    }
    /**
     * Sets the source to the given XML file and loads it, if it exists.
     * 
     * @param xmlFile Source file (XML)
     * @throws IOException
     */
    void loadXML( java.io.File xmlFile ) throws IOException
    {
        // The source is set before the existence check, so a missing file stays the source and
        // reloadIfNeeded loads it once it appears. While it is missing, the maps keep their
        // previous contents.
        m_sourceFile     = xmlFile;
        m_lastModified = 0;
        
        if( m_sourceFile == null || !m_sourceFile.exists() )
        {
            return;
        }
        
        reset();
        
        m_sourceFile     = xmlFile;
        m_lastModified = m_sourceFile.lastModified();
        
        // parse the current string and handle the config options here
        final java.io.File sourceFile = xmlFile;
        // Each parsed option is forwarded to handleConfigOption, the same path used for INI
        // entries after their prefix is stripped.
        XMLConfigParser parser = new XMLConfigParser()
        {
            public void handleOption( String category, String optionName, String optionValue )
            {
                handleConfigOption( category, optionName, optionValue );
            }
        };
        parser.load( sourceFile );
    }
    /**
     * Sets the source to the given INI file and loads it line by line, if it exists.
     * 
     * @param iniFile Source file (INI)
     * @throws IOException
     */
    void loadINI( java.io.File iniFile ) throws IOException
    {
    	BufferedReader inFile = null;
        try
        {
            m_sourceFile     = iniFile;
            m_lastModified = 0;
            
            if( m_sourceFile == null || !m_sourceFile.exists() )
            {
                return;
            }
            
            reset();
            
            m_sourceFile     = iniFile;
            m_lastModified = m_sourceFile.lastModified();
            
            inFile = new BufferedReader( new FileReader( m_sourceFile ) );
            String line = inFile.readLine();
            
            while( line != null )
            {
                processLine( line );
                line = inFile.readLine();
            }
        }
        finally
        {
        	if( inFile != null )
        	{
        		inFile.close();
        	}
        }
    }
    /**
     * Reload the source file, if one is set.
     * 
     * @throws IOException
     */
    public void reload() throws IOException
    {
        if( m_sourceFile != null ) load( m_sourceFile );
    }
    
    /**
     * Reload the source file, if it has been modified.
     * 
     * @throws IOException
     */
    public void reloadIfNeeded() throws IOException
    {
        // Any timestamp change triggers a reload, including one that moves back in time.
        if( m_sourceFile       != null   && 
            m_sourceFile.exists() &&
            m_sourceFile.lastModified() != m_lastModified ) 
        {
            reload();
        }
    }
    /**
     * Returns the folder overrides for the repository and Folder ID in question.
     * If no overrides are found, returns null.
     * 
     * @param folder The folder
     * @return OverrideProperties or null
     */
    OverrideProperties getFolderOverrideProperties( Folder folder )
    {
        OverrideProperties overrideProperties = null;
        if( folder != null && folder.getServer() != null )
        {
            overrideProperties = 
                getFolderOverrideProperties( folder.getServer().getRepositoryID(), folder.getItemID() );
        }
        
        return overrideProperties;
    }
    /**
     * Get the overrides for the {repository, folderID} pair.
     * If no overrides are found, returns null.
     * 
     * @param repositoryID
     * @param folderID
     * 
     * @return OverrideProperties or null
     */
    OverrideProperties getFolderOverrideProperties(
        GUID repositoryID, int folderID )
    {
        OverrideMap                 folderOverrides   = getFolderOverrideMap( repositoryID );
        OverrideProperties overrideProperties = null;
        
        if( folderOverrides != null )
        {
            overrideProperties = folderOverrides.getOverrideProperties( folderID );
        }
        
        return overrideProperties;    
    }
    /**
     * Get the overrides for the view specified, if any. If none are found, returns null.
     * 
     * @param view
     *        The view
     * @return OverrideProperties or null
     */
    OverrideProperties getViewOverrideProperties( View view )
    {
        OverrideProperties overrideProperties = null;
        
        if( view != null )
        {
            Server server = view.getServer();
            if( server != null )
            {
                overrideProperties = getViewOverrideProperties( server.getRepositoryID(), view.getViewID() );
            }
        }
        
        return overrideProperties;
    }
    /**
     * Get the overrides for the {repository, viewID} pair.
     * If no overrides are found, returns null.
     * 
     * @param repositoryID
     *        The repository ID
     * @param viewID
     *        The view ID
     * @return OverrideProperties or null
     */
    OverrideProperties getViewOverrideProperties( GUID repositoryID, int viewID )
    {
        OverrideMap                 viewOverrides     = getViewOverrideMap( repositoryID );
        OverrideProperties overrideProperties = null;
        
        if( viewOverrides != null )
        {
            overrideProperties = viewOverrides.getOverrideProperties( viewID );
        }
        
        return overrideProperties;
    }
    /**
     * Process a line from the INI file.
     * Note: The key will always be the prefix + "\\<serverID>\\<itemID>\\<detail>".
     * 
     * @param iniLine Current line
     */
    private void processLine( String iniLine )
    {
        // None of these keys is a prefix of another, so the order of the tests does not matter.
        // Lines matching no key are ignored.
        if (iniLine.startsWith(VIEWKEY)) 
        {
            processType(CATEGORY_PATH, VIEWKEY, iniLine, this.m_serverToViewMap);
        } 
        else if (iniLine.startsWith(FOLDERKEY)) 
        {
            processType(CATEGORY_PATH, FOLDERKEY, iniLine, this.m_serverToFolderMap);
        }
        else if (iniLine.startsWith(FOLDEREOLKEY)) 
        {
            processType(CATEGORY_EOL, FOLDEREOLKEY, iniLine, this.m_serverToFolderMap);
        }
        else if (iniLine.startsWith(FOLDERCASEKEY)) 
        {
            processType(CATEGORY_CASE, FOLDERCASEKEY, iniLine, this.m_serverToFolderMap);
        }
        else if (iniLine.startsWith(FOLDERVISIBLEKEY)) 
        {
            processType(CATEGORY_VISIBLE, FOLDERVISIBLEKEY, iniLine, this.m_serverToFolderMap);
        }
    }
    /**
     * Process the string value of a recognized key string
     * Note: The key will always be the prefix + "\\<serverID>\\<itemID>\\<detail>".
     * 
     * @param category => CATEGORY_PATH, CATEGORY_EOL, CATEGORY_CASE or CATEGORY_VISIBLE
     * @param key      => key string to define/handle line
     * @param iniLine  => line from INI file with key=value
     * @param map      => map to store it in
     */
    private void processType( Object category,
                              String key,
                              String iniLine,
                              Hashtable map )
    {
        String iniLineKey = null;
        String iniLineVal = null;
        
        // Example: "...WorkingFolderOverrides\R\12\Path=C:\work" gives key "R\12\Path" and value
        // "C:\work". Only the first "=" splits, so the value may contain "=". A trailing "=" gives
        // an empty value, and a line without "=" is dropped.
        if( iniLine.length() > key.length() )
        {
            iniLine = iniLine.substring( key.length() );
            int eqIndex = iniLine.indexOf( "=" );
            if( eqIndex >= 0 )
            {
                iniLineKey = iniLine.substring( 0, eqIndex );
                iniLineVal = "";
                if( eqIndex < iniLine.length() - 1 )
                {
                    iniLineVal = iniLine.substring( eqIndex + 1 );
                }
            }
        }
        
        if (iniLineKey != null && iniLineVal != null)
            addToCached(category, iniLineKey, iniLineVal, map);
    }
    
    /**
     * Handle the configuration option provided.
     * 
     * @param category
     * @param optionName
     * @param optionValue
     */
    final void handleConfigOption( String category, String optionName, String optionValue )
    {
        // The category must match "Project Component" exactly, including case.
        if( category.equals( PROJECT_COMPONENT ) )
        {
            // it's a View Path
            if( optionName.startsWith( VIEW_PREFIX ) )
            {
                addToCached(
                    CATEGORY_PATH,
                    optionName.substring( VIEW_PREFIX.length() ),
                    optionValue,
                    m_serverToViewMap );
            }
            // it's a Folder Path
            else if( optionName.startsWith( FOLDER_PREFIX ) )
            {
                addToCached(
                    CATEGORY_PATH,
                    optionName.substring( FOLDER_PREFIX.length() ),
                    optionValue,
                    m_serverToFolderMap );
            }
            // it's a EOL Override
            else if( optionName.startsWith( FOLDER_EOL_PREFIX ) )
            {
                addToCached(
                    CATEGORY_EOL,
                    optionName.substring( FOLDER_EOL_PREFIX.length() ),
                    optionValue,
                    m_serverToFolderMap );
            }
            // it's a FileCase Override
            else if( optionName.startsWith( FOLDER_CASE_PREFIX ) )
            {
                addToCached(
                    CATEGORY_CASE,
                    optionName.substring( FOLDER_CASE_PREFIX.length() ),
                    optionValue,
                    m_serverToFolderMap );
            }
            // it's a Visibility Override
            else if( optionName.startsWith( FOLDER_VISIBLE_PREFIX ) )
            {
                addToCached(
                    CATEGORY_VISIBLE,
                    optionName.substring( FOLDER_VISIBLE_PREFIX.length() ),
                    optionValue,
                    m_serverToFolderMap );
            }
        }
    }
    /**
     * Get the view overrides for the {repository} supplied.
     * 
     * @param repositoryID
     *        The repository ID
     * @return OverrideMap or null if not found
     */
    OverrideMap getViewOverrideMap( GUID repositoryID )
    {
        // Lowercased to match the keys stored by addToCached.
        String reposKey = repositoryID.toString().toLowerCase();
        
        return (OverrideMap) m_serverToViewMap.get( reposKey );
    }
    /**
     * Get the folder overrides for the {repository} supplied.
     * 
     * @param repositoryID
     *        The repository ID
     * @return OverrideMap or null if not found
     */
    OverrideMap getFolderOverrideMap( GUID repositoryID )
    {
        String reposKey = repositoryID.toString().toLowerCase();
        
        return (OverrideMap) m_serverToFolderMap.get( reposKey );
    }
    /**
     * Adds the override to the cache.
     * 
     * @param category  => CATEGORY_PATH, CATEGORY_EOL, CATEGORY_CASE or CATEGORY_VISIBLE.
     * @param key => "<repositoryID>\<viewfolderID>\<detail>"
     * @param value
     * @param cache
     */
    private void addToCached( Object category, String key, String value, Hashtable cache )
    {
        // StringTokenizer skips empty tokens, so doubled separators still yield three tokens. Any
        // other count drops the entry.
        StringTokenizer tok = new StringTokenizer( key, "\\" );
        if( tok.countTokens() == 3 )
        {
            String serverKey = tok.nextToken().toLowerCase();
            String itemIDStr = tok.nextToken();
            try
            {
                int itemID = Integer.parseInt( itemIDStr );
                // Lowercased so "Path", "PATH" and "path" all match.
                String detail = tok.nextToken().toLowerCase();
                OverrideMap overrides = (OverrideMap)cache.get(serverKey);
                // The repository's map is created before the detail is checked, so an unrecognized
                // detail still leaves an empty map behind.
                if( overrides == null )
                {
                    overrides = new OverrideMap( 200 );
                    cache.put( serverKey, overrides );    
                }
                // Each category accepts only its own details; "visible" has no "enable" switch.
                if( category == CATEGORY_PATH )
                {
                    if( detail.equals( "path" ) )
                        overrides.setPathOverride( itemID, value ); 
                    else if( detail.equals( "enable" ) )
                        overrides.setPathOverrideEnabled( itemID, ValueStringToBoolean( value ) ); 
                }
                else if( category == CATEGORY_EOL )
                {
                    if( detail.equals( "eol" ) )
                        overrides.setEOLOverride( itemID, ValueStringToEOL( value ) ); 
                    else if( detail.equals( "enable" ) )
                        overrides.setEOLOverrideEnabled( itemID, ValueStringToBoolean( value ) ); 
                }
                else if( category == CATEGORY_CASE )
                {
                    if( detail.equals( "preserve" ) )
                        overrides.setCaseSensitivityOverride( itemID, ValueStringToBoolean( value ) ); 
                    else if( detail.equals( "enable" ) )
                        overrides.setCaseSensitivityOverrideEnabled( itemID, ValueStringToBoolean( value ) ); 
                }
                else if( category == CATEGORY_VISIBLE )
                {
                    if( detail.equals( "visible" ) )
                        overrides.setVisibleOverride( itemID, ValueStringToBoolean( value ) ); 
                } 
                // if detail is not one of the above, just drop the value and don't add it at all.
            }
            catch( NumberFormatException e ) {} // invalid item ID: nothing is added
        }
    }
    /**
     * converts a ValueString to a boolean
     * 
     * @param valueString The ini file value
     * @returns ValueString value as boolean
     */
    protected boolean ValueStringToBoolean(String valueString)
    {
        // Only "0" after trimming is false; an empty string or "false" yields true.
        return !valueString.trim().equals("0");
    }
    /**
     * converts a ValueString to its legal EOL.
     * 
     * @param valueString The ini file value
     * @returns ValueString value as an eol, or null if not recognized
     */
    protected String ValueStringToEOL(String valueString)
    {
        // Unrecognized codes give null, and that null is stored as the EOL override.
        String eol = null;
        String tmp = valueString.trim();
        if (tmp.equals("0")) // "CRLF"
        {
            eol = "\r\n"; // Windows
    
        } 
        else if (tmp.equals("1")) // "LF"
        {
            eol = "\n"; // Unix
    
        } 
        else if (tmp.equals("2")) // "CR"
        {
            eol = "\r"; // Mac 9
        }
        return eol;
    }

    String toDebugString()
    {
        // Holds only a header; the override contents are not listed.
        StringBuffer out = new StringBuffer( 500 );
        
        out.append( "DirectoryOverrides" );
        out.append( "------------------" );
        out.append( System.getProperty( "line.separator" ) );
        
        return out.toString();
    }
    
    private void reset()
    {
        // Called only after the source file is known to exist.
        m_serverToViewMap.clear();
        m_serverToFolderMap.clear();
    }
}
