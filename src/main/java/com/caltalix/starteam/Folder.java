package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.util.Assert;
import com.caltalix.util.FileUtils;
import com.caltalix.util.Platform;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A Folder object identifies a folder that is defined in the StarTeam repository.
 * In addition to the methods defined for Item, there are specialized methods for
 * handling folder contents.
 *
 * The basic difference between a repository folder and a working folder
 * is that a repository folder can contain items (files and sub-folders),
 * while a working folder exists on disk.
 */

public class Folder extends Item implements ISecurableContainer {

    private static final String EMPTY = "";

    /** Folder exclusion flag saying don't exclude anything. */
    public static final int EXCLUDE_NONE = 0;
    /** Folder exclusion flag saying exclude according to locally defined patterns. */
    public static final int EXCLUDE_LOCAL = 1;
    /** Folder exclusion flag saying exclude according to locally and inherited patterns. */
    public static final int EXCLUDE_INHERIT = 2;

	/** Carriage Return Line Feed (<tt>"\r\n"</tt>) */
	public static final String EOL_CRLF = "\r\n";

	/** Line Feed (<tt>"\n"</tt>) */
	public static final String EOL_LF = "\n";

	/** Carriage Return (<tt>"\r"</tt>) */
    public static final String EOL_CR = "\r";

    private Folder[] m_subFolders = new Folder[0];
    private boolean m_parentFolderCached = false;
    private String m_alternatePathFragment;
    private boolean m_syncAvailable = false;
    private boolean m_userVisible = true;
    private Hashtable m_unsavedNewProperties = new Hashtable();

    /**
     * Timestamp representing the last time the list of items in this folder
     * which are of type file was refreshed
     */
    long m_timestampIDs = 0;

    /**
     * Timestamp representing the last time the folder's own properties, or the
     * properties of files in this folder, was refreshed
     */
    long m_timestampProperties = 0;

	/*
	The 'working folder' property as it came from the server. This indicates the
	declared working folder segment, which might not be the folder's principal,
	or only, working folder.
	*/
	private String m_originalPathFragment = null;

    protected String m_eol = null;
    protected Boolean m_caseSensitive = null;

	/**
	* Cached item collections (Item_CacheRefCollection objects) for types that are loaded on a per-type basis,
	  per-folder, for this folder
	*/
    private Hashtable m_itemCollections = new Hashtable();

    /**
     * Associates the specified value with the specified key in this object. The
     * value to put must match the appropriate type required by the property.
     * If the key already exists in this Item, it's assigned value is replaced
     * with the new one. When successful, this method returns the previous value
     * associated with the given key.
     *
     * @param key -
     *            A String object containing the name of the property to be
     *            changed.
     * @param value -
     *            A new Object to associate with the key. The provided value must
     *            match the type required by the property. In particular, you
     *            must specify an ID when referring to the CHANGE_REQUEST,
     *            COMPONENT, FILE_CONTENT, and LINK property types.
     * @exception NoSuchPropertyException
     *                Thrown if property specified by name is not defined.
     * @exception ClassCastException
     *                Thrown if the object stored for that key is not an object
     *                of the appropriate type for the property.
     */
	public Object put(String key, Object value)
		throws NoSuchPropertyException, ClassCastException
    {
        // While the folder is new, any property other than name, description and working folder is
        // also kept aside. update() sends it in a second write once the folder exists. The value
        // is still stored on the item.
        if (isNew() && !isSetOnCreate(key))
        {
            m_unsavedNewProperties.put(key, value);
        }
    	return super.put(key, value) ;
    }

    /**
     * Associates the specified value with the specified property ID in this object. The
     * value to put must match the appropriate type required by the property.
     * If the key already exists in this Item, it's assigned value is replaced
     * with the new one. When successful, this method returns the previous value
     * associated with the given key.
     *
     * @param pid the property ID that identifies the property to be changed.
     * @param value A new Object to associate with the key. The provided value must
     *            match the type required by the property. In particular, you
     *            must specify an ID when referring to the CHANGE_REQUEST,
     *            COMPONENT, FILE_CONTENT, and LINK property types.
     * @exception NoSuchPropertyException Thrown if no property exists with the given property ID.
     * @exception ClassCastException Thrown if the object stored for that key is not an object
     *                of the appropriate type for the property.
     * @see #put(String,Object)
     */

    public Object putByPropertyID(int pid, Object value)
        throws NoSuchPropertyException, ClassCastException
    {
        Property property = getType().propertyForPID(pid);
        if( property == null )
            throw new NoSuchPropertyException(getType().getName(), pid);

        // This resolves the ID to a property name, so the deferral rules in put() still apply.
        return put(property.getName(), value);
    }

	protected Object setCachedValue(String key, Object value)
	{
        // This keeps the same rule as put(), so values set through the cache path are also
        // deferred until after creation.
        if (isNew() && !isSetOnCreate(key))
        {
            m_unsavedNewProperties.put(key, value);
        }
		return super.setCachedValue(key, value);
	}

	/**
	 * Returns a string containing the dot notation for the folder in the
	 * repository. The dot notation used in StarTeam describes the relative
	 * folder positions with respect to root folder (Project).
	 *
	 * @return A String containing the dot notation for the folder.
	 */

	public String getDotNotation()
	{
		if (getServer().getRevisionLevel() >= 63)
			return super.getDotNotation();
		else
			return ((Item_Data)getData()).getDotNotation();
	}

	/**
	 * Sets the dot notation for this folder. Note that this method assumes that
	 * the dot notation has been properly formed.
	 *
	 * @param dotNotation
	 *            String
	 */

    void setDotNotation(String dotNotation)
    {
        ((Item_Data)getData()).setDotNotation(dotNotation);
    }
    /**
     * Returns a list of child folders that reside within this folder.
     *
     * @return Folder[] Array of Folder objects representing the child folders below this folder.
     */
    public Folder[] getSubFolders()
    {
        verifyNotDisembodied();
        int size = m_subFolders.length;
        // This returns a copy, so callers cannot alter this folder's subfolder list.
        Folder[] folders = new Folder[size];
        System.arraycopy(m_subFolders, 0, folders, 0, size);
        return folders;
    }

    /**
     * Gets the number of child folders below the folder.
     *
     * @return an integer representing the sub-folder count
     */
    public int getSubFolderCount()
    {
        verifyNotDisembodied();
        return m_subFolders.length;
    }

    /**
     * Description for the folder.
     *
     */

    public String getDescription()
    {
        return (String)getCachedValue(getPropertyNames().FOLDER_DESCRIPTION);
    }

    /**
     * Method set Description of the folder.
     *
     * @param description
     *            The new description for the folder.
     *
     */

    public void setDescription(String description)
    {
        setCachedValue(getPropertyNames().FOLDER_DESCRIPTION, description);
    }

    /**
     * Returns the path fragment (a portion of a fully qualified path name) that
     * contains the folder name as defined in <em>the repository</em>.
     * To determine the working folder as known <em>to the client</em>
     * see {@link Folder#getPathFragment() getPathFragment}.
     * To determine the working folder as specified for the local view
     * see {@link Folder#getAlternatePathFragment() getAlternatePathFragment}.
     *
     * @return a String object containing the path fragment for the folder as
     *         defined in the repository.
     */
    public String getDefaultPathFragment()
    {
    	String declaredFolderName = getOriginalPathFragment();

    	String wf;
    	// For the project root, the fragment declared by the server wins over the working-folder
    	// property. Any other folder, or a root with no declared value, uses the property.
    	if (getParentFolder()==null && declaredFolderName!=null)
    		// We're the project-root folder and there is a declared 'declaredFolderName' available.
    		// Use this rather than the working folder property 'wf'.
    		wf = declaredFolderName;
    	else
    		// Otherwise use the working folder property.
    		wf = (String)getCachedValue(getPropertyNames().FOLDER_WORKING_FOLDER);

		int len = wf.length();
		String fpd = getServer().getClientContext().getFilePathDelimiter();
        // A trailing delimiter is trimmed: "src/" becomes "src". A lone "/" is kept, and an empty
        // fragment is returned unchanged.
        if (len>1 && wf.substring(len-1, len).equals(fpd))
        {
			// Trim off any trailing separator in this working folder
			// name *unless* the entire folder 'fragment' is just the
			// delimiter.
            wf = wf.substring(0, len-1);
		}
        return wf;
    }

    /**
     * Sets the path fragment for this folder.
     *
     * @param pathFragment
     *            String The new path fragment for this folder.
     *
     */

    public void setDefaultPathFragment(String pathFragment)
    {
		// Need to make sure working folder retains its declared value
        setOriginalPathFragment(pathFragment);
        setCachedValue(getPropertyNames().FOLDER_WORKING_FOLDER, pathFragment);
    }

    /**
     * Returns the path fragment that, if present, provides the working-folder
     * setting from the local view. If this field is set, it provides the name
     * of the working-directory used for the folder.
     */
	public String getAlternatePathFragment()
    {
        return m_alternatePathFragment;
    }

    /**
     * Sets the working-path fragment to be used for this local view.
     *
     * @param pathFragment --
     *            Path fragment to be specified in the local view or null if the
     *            repository-defined working-folder is to be used.
     *
     */

    public void setAlternatePathFragment(String pathFragment)
    {
        m_alternatePathFragment = pathFragment;
    }

    /**
     * Returns a String containing the path fragment to use as the client working-folder.
     *
     * <p>
     * If an alternate path-fragment has been specified for this view, that will be used.
     * Otherwise the repository declared working folder is used.
     * </p>
     */
	public String getPathFragment()
	{
		return (getAlternatePathFragment()!=null) ? getAlternatePathFragment() : getDefaultPathFragment();
	}

	/**
	 * Saves the working folder originally defined by the server.
	 */
	void setOriginalPathFragment(String s)
	{
		m_originalPathFragment = s;
	}
	/**
	 * Returns the working folder originally defined by the server.
	 */
	private String getOriginalPathFragment()
	{
		return m_originalPathFragment;
	}

	/**
	 * Gets the path for the given folder. The path starts at the view root and ends
	 * with the given folder.
	 *
	 * @return String -- the path for the given folder
	 */
	public String getPath()
	{
		return getPath(getServer().getClientContext().getFilePathDelimiter());
	}

	/**
	 * Gets the path for the given folder. The path starts at the view root and ends
	 * with the given folder.
	 *
	 * @param pathDelim -- destination file path delimiter
	 * @return String the path for the given folder
	 */
	private String getPath(String pathDelim)
	{
		verifyNotDisembodied();
		StringBuffer sb = new StringBuffer(256);

		// create absolute path
		for (Folder p = this; p != null; p = p.getParentFolder())
        {
			if (p.getParentFolder() == null)
			{
				// we are at the project root

				// If there is a view path available use that.
				// Otherwise, use the root folder's path fragment.
				if (p.getView() != null && p.getView().getPath() != null)
					sb.insert(0, p.getView().getPath());
				else
					sb.insert(0, p.getPathFragment());
			}
			else
			{
				String name = p.getPathFragment();
				// Skip empty path fragments
				if (name.length() > 0)
				{
					// working folder could include path mappings
					sb.insert(0, name);
					// if absolute path, we're done!
					if (FileUtils.isAbsolute(name))
						break;
					sb.insert(0, pathDelim);
				}
			}
		}

		return FileUtils.fullyResolvedPath(sb.toString(), pathDelim);
	}

    /**
     * Return the "Exclude" local flags. If EXCLUDE_NONE flags are set, all files that are
     * part of the repository are included, if EXCLUDE_LOCAL flags are set, all files that are
     * being listed as part of the Exclude Items on this folder are excluded. If
     * EXCLUDE_INHERIT flags are set, all files from the Exclude Items list plus
     * files in inherited Exclude Items lists from parent folders are excluded.
     *
     */

    public int getExcludeFlags()
    {
        return ((Integer)(getCachedValue(getPropertyNames().FOLDER_EXCLUDE_FLAGS))).intValue();
    }

    /**
     * Set the Exclude local flags. If EXCLUDE_NONE flags are set, all files that are
     * part of the repository are included, if EXCLUDE_LOCAL flags are set, all files that are
     * being listed as part of the Exclude Items on this folder are excluded. If
     * EXCLUDE_INHERIT flags are set, all files from the Exclude Items list plus
     * files in inherited Exclude Items lists from parent folders are excluded.
     * Use {@link #setExcludeList(String) setExcludeList()} to set the
     * value for the list being referred to by this "flags" variable.
     *
     */

    public void setExcludeFlags(int excludeFlags)
    {
        setCachedValue(getPropertyNames().FOLDER_EXCLUDE_FLAGS, new Integer(excludeFlags));
    }

    /**
     * Returns a list of folder level patterns item names that will be excluded.
     * See {@link #getExcludeFlags()}.
     *
     * @return list of name patterns.
     */

    public String getExcludeList()
    {
        return (String)getCachedValue(getPropertyNames().FOLDER_EXCLUDE_SPEC);
    }

    /**
     * Sets the exclude list. see {@link com.caltalix.starteam.Folder#getExcludeList()} .
     *
     */

    public void setExcludeList(String excludeList)
    {
        setCachedValue(getPropertyNames().FOLDER_EXCLUDE_SPEC, excludeList);
    }

    /**
     * Gets the file path for the given folder and file name.
     *
     * @param file -
     *            file name to get the path for
     * @return The full path.
     */

    public String getFilePath(String file)
    {
        return new StringBuffer().append(getPath()).append(getServer().getClientContext().getFilePathDelimiter())
            .append(file).toString();
    }

    /**
     * Gets the folder's path within the repository. Unlike <code>getPath()</code>,
     * which is the local path of the folder, this method is the repository-
     * relative folder hierarchy -- names each followed by the file-separator character.
     *
     * @return String -- folder hierarchy within the repository.
     */
    public String getFolderHierarchy()
    {
        verifyNotDisembodied();
        StringBuffer sb = new StringBuffer();

        String sep = getServer().getClientContext().getFilePathDelimiter();
        // create relative path
        for (Folder p = this; p != null; p = p.getParentFolder())
        {
            sb.insert(0, sep);
            sb.insert(0, p.getName());
        }

        return sb.toString();
    }

 	/**
     * Test if the file name should be excluded. The exclusion list includes the local exclusion flags,
     * the local exclusion list of this folder, and the exclusion lists of all parent folders
     * if the <b>EXCLUDE_INHERIT</b> flag is set for this folder.
     *
     * @param file The file name to test against the exclusion list.
     * @return true if the file matches any pattern in the combined exclusion lists,
     * otherwise return false.
     *
     * @see #resolveExcludeList
     * @see #getExcludeList
     * @see #getExcludeFlags
     * @see #setExcludeList
     * @see #setExcludeFlags
     *
     */

    public boolean isExcluded(String file)
    {
        String list = resolveExcludeList();
        // Only the last name component is matched, so "a/b/x.tmp" is tested as "x.tmp". Case
        // sensitivity comes from the client context, not from this folder's setting.
        return FileUtils.matchPatternList(new java.io.File(file).getName(), list, getServer().getClientContext().getCaseSensitiveFileNames());
    }

    /**
     * This method converts the local exclusion flags in conjunction with the local exclusion list
     * of this folder and the parent exclusion lists (if present) into a semicolon-separated list.
     *
     * @return A pattern list containing the resolved exclusion filters for this folder.
     * @see #getExcludeList
     * @see #getExcludeFlags
     * @see #setExcludeList
     * @see #setExcludeFlags
     *
     */

    public String resolveExcludeList()
    {
        verifyNotDisembodied();
        switch (getExcludeFlags())
        {
            case EXCLUDE_NONE:
                return EMPTY;
            case EXCLUDE_LOCAL:
                return getExcludeList();
            case EXCLUDE_INHERIT:
            {
                if (getParentFolder() != null)
                {
                    // Local patterns come first, then the parent's resolved list. The parent
                    // applies its own flags, so a parent with EXCLUDE_NONE contributes nothing and
                    // ends the inheritance.
                    String p = getParentFolder().resolveExcludeList();
                    String s = getExcludeList();
                    String sep = EMPTY;

                    // A ";" is added only when both lists are non-empty. "*.obj" and "*.tmp" give
                    // "*.obj;*.tmp", while "*.obj" and "" give "*.obj" with no stray separator.
                    if (p.length() != 0 && s.length() != 0)
                        sep = ";";

                    return new StringBuffer().append(s).append(sep).append(p).toString();
                }
                else
                    return getExcludeList();
            }
            default:
                Assert.internalError(
                    new StringBuffer("Folder.resolveExcludeList(), getExcludeFlags()=")
                    .append(getExcludeFlags()).toString());
        } // switch
        return EMPTY;
    }

	/**
	 * Returns the display-friendly name for this item. The name is the actual
	 * folder name (not the path which may be mapped to a different name that
	 * appears in the directory).
	 *
	 * @return String The name of this item
	 */

	public String getName()
	{
		return (String)getCachedValue(getPropertyNames().FOLDER_NAME);
	}

	/**
	 * Sets the name for this folder.
	 *
	 * @param name
	 *            The new name for this item.
	 *
	 */

	public void setName(String name)
	{
		setCachedValue(getPropertyNames().FOLDER_NAME, name);
	}

    /**
	 * Returns the Folder object representing the parent of this item.
	 *
	 * <p>For newly-created items no retrieval from the repository is made.</p>
     */
    public Folder getParentFolder()
    {
	    verifyNotDisembodied();
	    // A new folder never queries the server. Once a parent has been set, even a null one, no
	    // further query is made.
	    if (!isNew() && !m_parentFolderCached)
	    {
		    CmdGetParentFolders cmd = new CmdGetParentFolders(this);

		    cmd.execute(
			    getServer().useConnection(),
			    getServer().getSession().getID(),
			    getServer().getViewSession(getView()).getID(),
			    getServer().getComponentID(ServerComponentInfo.PROJECT));
		    // Cache the returned folder instead of having the folder code query the repository
		    setParentFolder(cmd.getFolder());
	    }

	    return getParentFolderWithoutRetrieval();
    }

	/**
	 * Returns true if this folder has a parent folder.
	 *
	 * @return true if a parent folder exists
	 */

	public boolean hasParentFolder()
	{
		verifyNotDisembodied();
		return getParentFolder()!=null;
	}

	/**
	 * Overridden to keep track of whether or not the parent item has been
	 * cached.
	 *
	 * @param parent
	 *            Item
	 */
	void setParentFolder(Folder parent)
	{
		super.setParentFolder(parent);
		// The flag is set even when parent is null, so a root folder does not query the server on
		// every call.
		m_parentFolderCached = true;
	}

	/**
	 * Method set Children of this folder.
	 *
     * @param folders the child folders
     * @undocumented
	 */
	void setChildren(Folder[] folders)
	{
		if (folders == null)
		    Assert.internalError("Folder.setChildren(), folders=null");
		// The given array is used directly, not copied. Each child gets this folder cached as its
		// parent, so none of them queries the server for it.
		m_subFolders = folders;
		// Cache the parent folder in each subfolder object
		for (int i = 0; i < folders.length; ++i)
			folders[i].setParentFolder(this);
	}

    /**
     * Returns an Enumeration of the the Item objects for the given type in this folder.
     * It can be expensive to call this method since it forces items
     * to be populated.
     *
     * @param propType Type name
     * @return Enumeration of the items in the folder for the propType
     */
    public Enumeration enumerateItems(String propType)
    {
        // Folder children come from the subfolder array. Other types are populated first, which
        // may mean a server round trip.
        if (propType.equals(getServer().getTypeNames().FOLDER))
        {
            Vector folders = new Vector();
            for (int i = 0; i < m_subFolders.length; ++i)
            {
                folders.addElement(m_subFolders[i]);
            }
            return folders.elements();
        }
        Item_CacheRefCollection coll = getItemCollection(propType);
        coll.populateItems();
        return coll.getRefs().elements();
    }

	/**
	 * Gets the EOL used on files in this folder.
	 *
	 */
	public String getFileEOL()
	{
		verifyNotDisembodied();
		// A null value means inherit from the parent. Only the root falls back to the platform
		// default.
		if (m_eol != null)
			return m_eol;

		Folder parent = getParentFolder();
		if (parent != null)
			return parent.getFileEOL();

		return Platform.getEOL();
	}

	/**
	 * Sets the EOL used on files in this folder.
	 *
	 * @param eol
	 */
	void setFileEOL(String eol)
	{
		m_eol = eol;
	}

	/**
	 * Retrieves whether file names are case sensitive or not. Falls back to the
	 * parent folder and then to the platform default.
	 *
	 */

	public boolean getCaseSensitiveFileNames()
	{
		verifyNotDisembodied();
		// Null means inherit, resolved the same way as getFileEOL().
		if (m_caseSensitive != null)
			return m_caseSensitive.booleanValue();

		Folder parent = getParentFolder();
		if (parent != null)
			return parent.getCaseSensitiveFileNames();

		return Platform.caseSensitiveFileNames();
	}

	/**
	 * Set the value for handling the case ambiguity of file names.
	 *
	 * @param caseSensitiveFileNames --
	 *            If true, file names are considered different if they differ in
	 *            part or whole by character case. If false, ignore case when
	 *            comparing file names. Null means inherit.
	 */
	void setCaseSensitiveFileNames(Boolean caseSensitiveFileNames)
	{
		m_caseSensitive = caseSensitiveFileNames;
	}

	/**
	 * Returns an array of File objects from the working directory that are not in the Folder.
	 * Returns an empty array if there are no files found. This array does not include
	 * excluded files or directories. For files in the Folder, see
	 * {@link com.caltalix.starteam.Item#getItems getItems}.
	 *
	 * @return File[] an array of File objects that are not already in the Folder.
	 * @throws IOException if a canonical path cannot be resolved.
	 */

	public File[] getNotInViewFiles() throws IOException
	{
		Vector items = new Vector();
		java.io.File wf = new java.io.File(getPath());
		if (wf.exists() && wf.isDirectory())
		{
			// A working folder that is missing, or is not a directory, yields an empty array.
			Hashtable knownFiles = new Hashtable(50);

			// collect local names
			collectCanonicalNames(wf, knownFiles);

			// List all candidate files in the working folder
			collectNivFiles(wf, knownFiles, items);
		}
		File[] f = new File[items.size()];
		items.copyInto(f);
		return f;
	}

	/**
	 * collect the canonical file names on the working directory.
	 * Iterate over the list of Items in this Folder and collect the current
	 * file name with respect to the canonised local file name. This method insures that
	 * case differences are interpreted correctly which effects what is considered "not"
	 * in the local view.
	 */
	private void collectCanonicalNames(java.io.File wf, Hashtable knownFiles) throws IOException
	{
		Item[] items = getItems(getServer().getTypeNames().FILE);
		for (int i = 0; i < items.length; ++i)
		{
			String ambiguousFileName = items[i].getString(getServer().getPropertyNames().FILE_NAME) ;
			java.io.File local = new java.io.File(wf, ambiguousFileName);
			if (local.exists())
			{
				// Return the actual file. It will be different than the
				// name in the file-item if the file name case was incorrect.
				String actualFileName = new java.io.File(local.getCanonicalPath()).getName();
				knownFiles.put(actualFileName,actualFileName);
			}
		}
	}

	/**
	 * Collects a vector of File objects (File.class) by doing the following:
	 * 1. Gets all of the files in the current presumed working directory for this folder.
	 * 2. Skips directories, excluded names and names found in knownFiles.
	 * 3. Builds a list of File objects containing the remaining file names.
	 */
	private void collectNivFiles(java.io.File wf, Hashtable knownFiles, Vector items) throws IOException
	{
		String[] diskFiles = wf.list();
		Vector names = new Vector();
		for (int i=0; i < diskFiles.length; ++i)
		{
			// Find those files and entries that are not currently an item in the Folder.
			String name = diskFiles[i];
			// Find the directories, do not present them.
			if (new java.io.File(wf, name).isDirectory())
				continue;
			// Eliminate excluded names.
			if (isExcluded(name))
				continue;
			// Eliminate files that correspond to an item in this folder.
			if (knownFiles.get(name) != null)
				continue;
			// Collect the distinct files that are not already items in this folder.
			names.addElement(name);
		}
		for (Enumeration e = names.elements(); e.hasMoreElements(); )
		{
			// Create a file object to return to the caller.
			String name = (String)e.nextElement();
			// Each result is a new, unsaved File item in this folder with only its name set.
			File f =  new File(this);
			f.setName(name);
			items.addElement(f);
		}
	}
	/*
	 * Overridden to reset the originally-defined working folder.
	 * @see com.caltalix.starteam.Item#getHistory()
	 */
	public Item[] getHistory()
	{
		Item[] hi = super.getHistory();
		if (hi != null)
		{
			// Every history revision gets this folder's original fragment, so a revision of the
			// root resolves its default path the same way the current folder does.
			String wf = getOriginalPathFragment();
	        for(int i=0; i<hi.length; i++)
	             ((Folder)hi[i]).setOriginalPathFragment(wf);
		}
		return hi;
	}

    /**
     * Removes this item from the repository. Use with caution -- It is perfectly
     * legal to delete an item and break a reference to it without
     * notification.
     *
     */

	public void remove()
	{
        Vector list = new Vector();
        list.addElement(this);
        // The server delete runs first. The local tree and the view's map are updated only after
        // it returns.
        getServer().deleteItems(list);

		/* If this Item is not disembodied, remove it from the view's map and from its parent. */
		if (!isDisembodied())
		{
			getParentFolder().deleteSubFolder(this);
			getView().unmapItem(this);
		}
	}

	private boolean fromSameServer(Item a, Item b)
	{
        return a.getServer() == b.getServer();
    }


    /**
     * This is a depth-first search that returns the first folder with a matching ID, starting with
     * f itself.
     */
    private Folder findFolderWithID(Folder f, int iid)
    {
        // Recursively searches the subfolder tree of f to find the Folder
        // with the given ID. Returns the folder if found; null otherwise.
        if (f.getItemID() == iid)
            return f;

        Folder res = null, subfolder;
        Folder[] subfolders = f.getSubFolders();
        for (int i = 0; i < subfolders.length; i++)
        {
            if ((subfolder = findFolderWithID(subfolders[i], iid)) != null)
            {
                res = subfolder;
                break;
            }
        }
        return res;
    }

    private Folder retrieveFolderTreeByID(Server server, View v, int folderID)
    {
        // Retrieve the view's folder tree and find the folder in it
        // that matches folderID. If not found, throw a RuntimeException.
        Folder folder;
        if ((folder = findFolderWithID(
                View_Cmd_GetFolders.execute(server, v, null), folderID)) != null)
        {
            // The found folder is moved onto the given server and view before being returned.
            folder.relocate(server, v);
            return folder;
        }
        else
            throw new RuntimeException(Res.getString(ResIDs.FOLDER_MISSING));
    }

    private void relocateItems(Server server, View v)
    {
        // Relocates all cached items of every type in this folder.
        Type[] types = server.getTypes();
        for (int i=0; i<types.length; ++i)
        {
            Item_CacheRefCollection coll = getItemCollection(types[i].getName());
            if (coll != null)
            {
                Enumeration e = coll.getRefs().elements();
                while (e.hasMoreElements())
                {
                    Item item = (Item)e.nextElement();
                    item.relocate(server, v);
                }
            }
        }
    }

    private void moveCachedInfoAndSubFolders(Server server, View v)
    {
        // Recursively update the view and server of the folder, of its subfolders,
        // and of its cached items.

        relocate(server, v);

        Folder[] subfolders = getSubFolders();
        for (int i = 0; i < subfolders.length; i++)
        {
            subfolders[i].moveCachedInfoAndSubFolders(server, v);
        }

        relocateItems(server, v);
    }

    /**
     * Attempts to add an existing Item to this Folder.
     * If the item is a Folder, the folder is shared into this folder and the
     * newly retrieved shared folder is returned. Otherwise the item is shared
     * into this folder and the shared item is returned.
     */
    public Item add(Item item)
    {
        this.verifyNotDisembodied();
        if (item instanceof Folder)
        {
            // Folders can only be shared between folders on the same Server object, compared by
            // reference.
            if (!fromSameServer(this, item))
            {
                throw new IllegalArgumentException(
                    Res.getString(ResIDs.SHARE_FOLDERS_WITHIN_SAME_SERVER));
            }

            // share
            CmdShareFolder cmd = new CmdShareFolder((Folder)item, this);
            // Sharing yields only an ID, so the view's folder tree is fetched to obtain a
            // populated Folder object for it.
            cmd.execute();

            // Retrieve a folder tree from the server containing the new Folder.
            Folder newFolder = retrieveFolderTreeByID(getServer(), getView(), cmd.getSharedID());

            addSubFolder(newFolder);
            return newFolder;
        }
        else
        {
            if (!fromSameServer(this, item))
            {
                throw new IllegalArgumentException(
                    Res.getString(ResIDs.SHARE_ITEMS_WITHIN_SAME_SERVER));
            }
            // The shared item is added to this folder's cached collection and mapped into its
            // view.
            Item sharedItem = getServer().addItemToFolder(this, item);

            addItem(sharedItem);

            return sharedItem;
        }
    }

    // Moves this folder to another, the new parent. The
    // method does not create a new folder object.

    public void move(Folder newParent)
    {
        this.verifyNotDisembodied();
        if (!fromSameServer(this, newParent))
        {
            throw new IllegalArgumentException(
                Res.getString(ResIDs.MOVE_FOLDERS_WITHIN_SAME_SERVER));
        }
        // Move the folder in the repository.
        new CmdMoveFolder(this, newParent).execute();

        // Now, move the folder in the client's local cache.
        // Remove this folder object in the old parent.
        Folder oldParent = this.getParentFolder();
        oldParent.deleteSubFolder(this);

        // Assign the new parent as this folder's parent.
        this.setParentFolder(newParent);

        // Need to move the folder, AND its subfolders, AND their items.
        this.moveCachedInfoAndSubFolders(newParent.getServer(), newParent.getView());

        // Add this folder to the new parent
        newParent.addSubFolder(this);
    }

    void addItem(Item item)
    {
        Item_CacheRefCollection coll = getItemCollection(item.getType().getName());
        if (coll != null)
        {
            coll.getRefs().addElement(item);
        }
        // The item is mapped into the view even when its type has no cached collection here.
        item.getView().mapItem(item);
    }

    void removeItem(Item item)
    {
        Item_CacheRefCollection coll = getItemCollection(item.getType().getName());
        if (coll != null)
        {
            coll.getRefs().removeElement(item);
        }
        item.getView().unmapItem(item);
    }

    /**
     * Returns the list of Item objects of a particular type in this folder.
     *
     */

	public ItemList getList(String propType)
	{
		/* set up a new list */
		ItemList list = new ItemList();

		if(propType.equals(getServer().getTypeNames().FOLDER))
		{
			// This is a snapshot. Later subfolder changes do not alter the returned list.
			Folder[] fl = getSubFolders();
			for(int i=0; i<fl.length; i++)
				list.addItem(fl[i]) ;
		}
		else
		{
			/* get the item collection */
			Item_CacheRefCollection subCol = getItemCollection(propType);
            subCol.populateItems();
            Enumeration e = subCol.getRefs().elements() ;
            while (e.hasMoreElements())
                list.addItem((Item)e.nextElement()) ;
		}

		return(list);
	}

    /**
     * Returns the Item objects of a particular type for this folder.
     *
     * @param propType name of type
     */

	public Item[] getItems(String propType)
	{
	        verifyNotDisembodied();
        	return getServer().typeForName(propType).getItems(this);
	}

    /**
     * Populates now the column values for all items of the given
     * type in this folder. It can be expensive to call this method,
     * since it forces items to be populated.
     *
     * @param propType the type of items
     * @param properties an array of names of properties, or a null array for ALL properties
     * @param options population options
     */

	public void populateNow(String propType, String[] properties, int options)
	{
        	verifyNotDisembodied();
    	      getServer().typeForName(propType).populate(this, properties, options);
	}

    /**
     * Populates the column values for all items of the given
     * type in this folder. Flag options are not yet supported.
     *
     * @param propType the type of items
     * @param properties an array of names of properties, or a null array for ALL properties
     * @param options ignored
     */

    public void populateAsNeeded(String propType, String[] properties, int options)
    {
        // The options argument is not passed on; 0 is always used.
        populateNow(propType, properties, 0);
    }

    /**
     * Populates the column values for all items of the given
     * type in this folder in a background thread. Flag options
     * are not yet supported.
     *
     * @param propType the type of items
     * @param properties an array of names of properties, or a null array for ALL properties
     * @param options ignored
     */

    public void populateInBackground(final String propType, final String[] properties, final int options)
    {
        Thread populateThread = new Thread(new Runnable()
        {
            public void run()
            {
                populateNow(propType, properties, 0);
            }
        });

        // As a daemon thread it does not keep the JVM alive. Exceptions thrown by populateNow()
        // are not reported to the caller.
        populateThread.setDaemon(true);
        populateThread.start();
    }

    /**
     * Returns true if the items of the given type in this folder need to be refreshed.
     *
     */

	public boolean isRefreshItemsRequired(String propType, String[] properties, int options)
	{
        	verifyNotDisembodied();
        	return getServer().typeForName(propType).isRefreshRequired(this, properties, options);
	}

	/**
	 * Internal variant of isRefreshItemsRequired for the folder type.
	 */

    boolean isRefreshFoldersRequired()
    {
        return isRefreshItemsRequired(getType().getName(), null, -1);
    }

    /**
     * Refreshes the items of the given type in this folder from the server.
     *
     * @see com.caltalix.starteam.Item#refresh()
     * @see #discardItems(String)
     * @see #isRefreshItemsRequired(String, String[], int)
     *
     */

	public void refreshItems(String propType, String[] properties, int options)
	{
        	verifyNotDisembodied();
    	getServer().typeForName(propType).refresh(this, properties, options);
	}

	/**
	 * Discards cached items such that they become undefined. It can be
	 * expensive to call this method since it may force items to
	 * be re-populated.
	 *
	 * @see com.caltalix.starteam.Item#discard()
     */

    public void discardItems(String typeStr, int options)
    {
        verifyNotDisembodied();
        getServer().typeForName(typeStr).discard(this, options);
    }

    void discardItems(String typeStr)
    {
        // Disconnects the item collection for a particular type in this folder
        // and discards it.

        Item_CacheRefCollection coll = disconnectItemCollection(typeStr);
        if (coll != null)
            coll.discard();
    }

	/**
	 * Returns the Item_Cache associated with this folder.
	 *
	 */

    protected Item_Cache getCache()
    {
        if(isDisembodied())
        	Assert.internalError("Folder.getCache(), isDisembodied()=true");
        return getView().getFolderCache();
    }

	void resetItemCollections()
	{
		Enumeration e = m_itemCollections.elements();
		while (e.hasMoreElements())
		{
			Item_CacheRefCollection ref = (Item_CacheRefCollection)e.nextElement();
			ref.setRepopulateRequired();
		}
	}

    /**
     * Returns the Item_CacheRefCollection for this type of Item.
     *
     */

    Item_CacheRefCollection getItemCollection(String typeName)
    {
        verifyNotDisembodied();
        return getItemCollection(typeName, true);
    }

    private Item_CacheRefCollection getItemCollection(String typeName, boolean create) {
        Item_CacheRefCollection coll = null;
        // Lookup and creation happen under one lock, so two threads, such as a background
        // populate, cannot create two collections for the same type.
        synchronized (m_itemCollections) {
            coll = (Item_CacheRefCollection) (m_itemCollections.get(typeName));
            if (coll == null && create) {
                //	create the collection if it is not present
                Type type = getServer().typeForName(typeName);
                coll = new Item_CacheRefCollection(this, type);
                m_itemCollections.put(typeName, coll);
            }
        }
        return coll;
    }

	/*
	* Removes the item collection of the given type from this folder and returns it,
	  or null if there was none.
	*/
	private Item_CacheRefCollection disconnectItemCollection(String typeName) {
        Item_CacheRefCollection coll = null;
        synchronized (m_itemCollections) {
            coll = (Item_CacheRefCollection) (m_itemCollections.get(typeName));
            if (coll != null)
                m_itemCollections.remove(typeName);
        }
        return coll;
    }

    boolean hasItemCollection(String typeName) {
        return getItemCollection(typeName, false) != null;
    }


    Vector getItemCollections(String propType, int depth)
    {
        Vector colls = new Vector();
        gatherItemCollections(this, propType, depth, false, colls);
        return colls;
    }

    Vector getPopulatedItemCollections(String propType, int depth)
    {
        Vector colls = new Vector();
        gatherItemCollections(this, propType, depth, true, colls);
        return colls;
    }

    private static void gatherItemCollections(Folder folder, String typeStr, int depth, boolean requirePopulation, Vector colls)
    {
        // When population is required, no collection is created, and an existing but unpopulated
        // one is skipped.
        Item_CacheRefCollection coll = folder.getItemCollection(typeStr, !requirePopulation);
        if (requirePopulation && coll != null && !coll.isPopulated())
            coll = null;
        if (coll != null)
            colls.addElement(coll);
        // A depth of 0 means this folder only, a negative depth means unlimited, and a positive
        // depth counts down. Depth 1 covers this folder and its direct children.
        if (depth != 0)
        {
            // traverse sub-folders; a negative depth means unlimited
            if (depth > 0)
                depth--;
            Folder[] folders = folder.getSubFolders();
            for (int i = 0; i < folders.length; i++)
            {
                gatherItemCollections(folders[i], typeStr, depth, requirePopulation, colls);
            }
        }
    }

    static void flattenFolderTree(Folder folder, Vector items, int depth)
    {
        if (folder != null)
        {
            // This is a pre-order walk: each folder is added before its subfolders, using the same
            // depth rule as gatherItemCollections().
            items.addElement(folder);
            if (depth != 0)
            {
                // traverse sub-folders; a negative depth means unlimited
                if (depth > 0)
                    depth--;
                Folder[] folders = folder.getSubFolders();
                for (int i = 0; i < folders.length; i++)
                {
                    flattenFolderTree(folders[i], items, depth);
                }
            }
        }
    }

    private void addSubFolder(Folder newFolder)
    {
        // Adds a subfolder to the folder.
        // First, set ourselves as the subfolder's parent.
        newFolder.setParentFolder(this);

        // Then, add the subfolder by creating a new subfolder collection
        // and resetting this folder's subfolder collection to the new one.

        if (m_subFolders == null)
            m_subFolders = new Folder[0];

        // A new array is built instead of changing the old one. Arrays already handed out by
        // getSubFolders() or setChildren() callers are left as they were.
        int size = m_subFolders.length;
        Folder[] newCol = new Folder[size + 1];
        for (int i = 0; i < size; i++)
        {
            newCol[i] = m_subFolders[i];
        }
        // Now set the last subfolder itself.
        newCol[size] = newFolder;
        m_subFolders = newCol;
    }

    private void deleteSubFolder(Folder folder)
    {
        // Deletes the subfolder from the local client-cache folder.
        // Create a new subfolder collection and reset this folder's subfolders
        // to the new collection.

        int size = m_subFolders.length;
        // The folder must be present exactly once, matched by reference. An equal but distinct
        // Folder object does not match.
        if (size <= 0)
            Assert.internalError(
                new StringBuffer("Folder.deleteSubFolder(), size=").append(size).toString());

        // Like addSubFolder(), this replaces the array rather than editing it in place.
        Folder[] newCol = new Folder[size - 1];

        // Copy all of this folder's current subfolders to the new collection
        // except for the subfolder that we want to delete.
        int j = 0;
        for (int i = 0; i < size; i++)
        {
            if (m_subFolders[i] != folder)
            {
                if (j < newCol.length)
                    newCol[j] = m_subFolders[i];
                j++;
            }
        }

        // Verify that the number of subfolders kept is one less than the
        // current folder's subfolder collection size.
        if (j != m_subFolders.length - 1)
        {
            Assert.internalError(new StringBuffer().append("Folder.deleteSubFolder(), newsub.length=").append(
                j).append(", m_subFolders.length").append(m_subFolders.length).toString());
        }

        // Now, reset this folders collection
        m_subFolders = newCol;
    }

    /**
	 * Ensures that the correct sync info is available for the given type.
	 *
	 * @param propType
	 *            String
	 */
	void refreshSyncInfo(String propType)
	{
        // Nothing is fetched when sync data is kept locally. Otherwise only file items are
        // handled, and only until setSyncAvailable(true).
        if(getServer().isSyncStoredLocally())
            return;

		// Only files are handled here
		if (propType.equals(getTypeNames().FILE) && !m_syncAvailable)
		{
			refreshSyncInfoNow();
		}
	}
	/**
	 * Populates the file names of the files in this folder.
	 *
	 */
	void refreshSyncInfoNow()
	{
		// Only the file names are populated, which is enough for sync.
		populateNow(
            getTypeNames().FILE,
            new String[] {getPropertyNames().FILE_NAME},
            0);
    }

	/**
	 * Set the flag indicating that sync data for this folder is available.
	 *
	 *
	 * @param syncAvailable whether sync data is available
	 */
	void setSyncAvailable(boolean syncAvailable)
	{
		m_syncAvailable = syncAvailable;
	}

	/**
	 * Retrieves whether the folder has permission for the given username and
	 * access rights.
	 *
	 * @param accessRights int access rights to test
	 * @param userName
	 *            String Username to check.
	 *
	 */
	public boolean hasPermission(int accessRights, String userName)
	{
        return SecurityAccess.containerAccessTest(getServer(),
            getView(),
            0,
            getItemID(),
            userName,
            accessRights);
    }

	/**
	 * This method retrieves the list of the ACLEntries for this folder.
	 *
	 */

	public AclEntry[] getACL()
	{
		verifyNotDisembodied();
        return SecurityAccess.getContainerACL(getServer(), getView(), 0, getItemID());
	}

	/**
	 * This method replaces the existing group of explicitly stated ACL entries
	 * for the folder with that of the provided list.
	 */
	public void setACL(AclEntry[] acl)
	{
		verifyNotDisembodied();
        SecurityAccess.setContainerACL(getServer(), getView(), 0, getItemID(), acl);
    }

	/**
	 * This method retrieves the container level access rights for the folder.
	 *
	 * @param type ACL level to display.
	 */

	public AclEntry[] getContainerLevelACL(String type)
	{
		verifyNotDisembodied();
        return SecurityAccess.getContainerLevelACL(getServer(), getView(), 0, getItemID(), type);
    }

	/**
	 * This method sets the container level access rights for the folder.
	 *
	 * @param acl ACL entries to set.
	 * @param type ACL level to set.
	 */

	public void setContainerLevelACL(AclEntry[] acl, String type)
	{
		verifyNotDisembodied();
        SecurityAccess.setContainerLevelACL(getServer(), getView(), 0, getItemID(), type, acl);
    }

    /**
     * Updates the Item in the repository. If the Item is new, this method will add it to the repository.
     * If the Item was retrieved from the repository, this will update the properties which have changed.
     *
     */

    public void update() {
        // Steps run in a fixed order. The comment is pulled out first so it is not sent with the
        // properties, the properties are written, any deferred properties are sent in a second
        // write, the new folder is registered with its parent, the cache is refreshed, and only
        // then is the comment applied as the revision comment.
        boolean wasNew = isNew();
        if (wasNew)
            verifyNotDisembodied();

        // Capture the comment, if present, so it can be applied afterwards.
        String saveCmt = null;
        boolean hasComment = isDirty(getServer().getPropertyNames().COMMENT);
        if (hasComment)
            saveCmt = unsetDirtyComment();

        /* flag the folder as having dirty properties */
        getCachedObject().setDirty(true);

        Vector set = new Vector();
        set.addElement(this);

        if (isDirty()) {
            try {
                getServer().putItems(set);
            } catch (ServerException se) {
                // If this folder is new and adding it to the repository failed,
                // remove it from the parent's subfolders.
                if (wasNew)
                    getParentFolder().deleteSubFolder(this);

                throw se;
            }
        }

        // These are the properties that put() and setCachedValue() held back while the folder was
        // new. They are sent only after the folder exists on the server.
        if (!m_unsavedNewProperties.isEmpty()) {
            Enumeration ke = m_unsavedNewProperties.keys();
            while (ke.hasMoreElements()) {
                String key = (String) ke.nextElement();
                // This calls super.put rather than put, so the values are not recorded in
                // m_unsavedNewProperties a second time. The table is cleared only after the second
                // write succeeds.
                super.put(key, m_unsavedNewProperties.get(key));
            }
            getServer().putItems(set);
            m_unsavedNewProperties.clear();
        }

        if (wasNew)
            getParentFolder().addItem(this);

        // This drops the cached state and reloads it, so local values match what the server
        // stored.
        discard();
        retrieveReplicatedData();

        if (hasComment)
            updateRevisionComment(saveCmt); /* pass the REVISION comment to the item */
    }

	protected String unsetDirtyComment()
	{
		String key = getServer().getPropertyNames().COMMENT;
		// This keeps the comment out of the deferred properties, so the second write in update()
		// does not send it.
		if (m_unsavedNewProperties.containsKey(key))
			m_unsavedNewProperties.remove(key);
		return super.unsetDirtyComment();
	}

    /**
     * These three properties go with the creating write. The match ignores case, so "folder_name"
     * counts the same as the declared name.
     */
    private boolean isSetOnCreate(String key)
    {
        PropertyNames properties = getPropertyNames();
        return key.equalsIgnoreCase(properties.FOLDER_NAME) ||
            key.equalsIgnoreCase(properties.FOLDER_DESCRIPTION) ||
            key.equalsIgnoreCase(properties.FOLDER_WORKING_FOLDER);
    }

    /**
     * Reads a Folder object from the given command, reusing an existing
     * folder from the given table if one matches.
     *
     */

    static Folder read(Command x, Server server, View v, Hashtable foldersList) throws IOException
    {
        Folder newFolder;
        // The stream carries the item ID first, then the fields read in readGuts(). Both readers
        // must keep this order.
        int iid = x.readInt();
        if (foldersList == null)
        {
            newFolder = new Folder(server, v);
        }
        else
        {
            // find whether folder already exists
            Folder existingFolder = (Folder)foldersList.get(new Integer(iid));
            // create a new one if did not exist
            if (existingFolder != null)
            {
                // reuse the existing Folder and assign it a new Item_Data
                newFolder = existingFolder;
                // The existing Folder object is reused so references held elsewhere stay valid. It
                // gets a fresh Item_Data, so none of its old cached values survive the re-read.
                newFolder.setCachedObject(new Item_Data(newFolder.getItemID(), newFolder.getType().getData()));
            }
            else
            {
                newFolder = new Folder(server, v);
            }
        }
        newFolder.setItemID(iid);
        newFolder.readGuts(x);

        return newFolder;
    }

    private void readGuts(Command x) throws IOException
    {
        // The field order comes from the stream: name, working folder, exclude flags, exclude
        // spec. The working folder is also kept as the original fragment for
        // getDefaultPathFragment().
        initializeReplicaValue(getPropertyNames().FOLDER_NAME, x.readString());

        String path = x.readString();
        initializeReplicaValue(getPropertyNames().FOLDER_WORKING_FOLDER, path);
        setOriginalPathFragment(path);

        int excludeFlags = x.readInt();
        initializeReplicaValue(getPropertyNames().FOLDER_EXCLUDE_FLAGS, new Integer(excludeFlags));
        initializeReplicaValue(getPropertyNames().FOLDER_EXCLUDE_SPEC, x.readString());
    }

    /**
     * Returns a string representation of the Folder object.
     *
     */

    public String toString()
    {
        return getName();
    }

    /**
     * Retrieves whether the folder is defined as visible or hidden. Use the
     * resolveUserVisible method to check if the folder is both user visible and
     * parented by visible folders.
     *
     */

    public boolean getUserVisible()
    {
        return m_userVisible;
    }

    /**
     * Sets whether the folder is visible or hidden.
     *
     */

    public void setUserVisible(boolean visible)
    {
        m_userVisible = visible;
    }

    /**
     * Determines if the folder is user visible or hidden. A folder is hidden
     * if itself or any of its parent folders is not user visible.
     *
     */

    public boolean resolveUserVisible()
    {
        Folder i;
        // Each ancestor is checked up to the root. This may fetch parent folders from the server.
        for (i = this; i != null; i = i.getParentFolder())
        {
            if (!i.getUserVisible())
                return false;
        }
        // the top of the hierarchy is visible, therefore this folder is visible
        return true;
    }

    /**
     * Returns a new Item that is identical to this Item.
     */

    public Item copy()
    {
        // populate the properties on the object; errors are ignored
        try { populate(); }
        catch (ServerException se) {}

        // create a new instance & copy all the fields into it
        Folder item = new Folder(getServer(), getView());
        copyInto(item);
        return item;
    }

    protected void copyInto(Folder item)
    {
        super.copyInto(item);
        item.setParentFolder(getParentFolder());
        item.m_parentFolderCached = true;
        int size = m_subFolders.length;
        // The array is new, but it holds the same subfolder objects.
        Folder[] folders = new Folder[size];
        for (int i = 0; i < size; i++)
            folders[i] = m_subFolders[i];
        item.m_subFolders = folders;
        item.m_alternatePathFragment = m_alternatePathFragment;
        item.m_caseSensitive = m_caseSensitive;
        item.m_eol = m_eol;
        item.m_originalPathFragment = m_originalPathFragment;
        item.m_syncAvailable = m_syncAvailable;
        item.m_timestampIDs = m_timestampIDs;
        item.m_timestampProperties = m_timestampProperties;
        item.m_userVisible = m_userVisible;
        if (m_unsavedNewProperties != null)
        {
            item.m_unsavedNewProperties = new Hashtable();
            Enumeration keys = m_unsavedNewProperties.keys();
            while (keys.hasMoreElements())
            {
                Object key = keys.nextElement();
                Object value = m_unsavedNewProperties.get(key);
                item.m_unsavedNewProperties.put(key, value);
            }
        }
        if (m_itemCollections != null)
        {
            // The table is new, but the item collections themselves are shared with the original.
            item.m_itemCollections = new Hashtable();
            Enumeration keys = m_itemCollections.keys();
            while (keys.hasMoreElements())
            {
                Object key = keys.nextElement();
                Object value = m_itemCollections.get(key);
                item.m_itemCollections.put(key, value);
            }
        }
    }

    /**
     * Indicates whether the another Item is "equal to" this one.
     */

    public boolean isEqualTo(Item item)
    {
        return super.isEqualTo(item);
    }


	/**
	* Adds a folder listener scoped to this folder. A depth of -1 indicates all
	* levels beneath this folder. Zero (0) indicates only this folder.
	* One (1) indicates 1 level deep and so on.
	*
	* @param scopeListener folder listener that wants notification of events at or below this folder-depth.
	* @param depth if 0, get notifications in this folder only. Otherwise, relative depth for sub-folders.
	*/
	public void addFolderListener(IFolderListener scopeListener, int depth)
	{
		verifyNotDisembodied();
		FolderEventScope notify = new MyFolderScope(depth);
		getView().addFolderListener(scopeListener, notify);
	}

	/**
	* Removes the scoped folder listener.
	*
	* @param scopeListener folder listener to be removed.
	* @param depth if 0, remove notifications in this folder only. Otherwise, relative depth for sub-folders.
	*/
	public void removeFolderListener(IFolderListener scopeListener, int depth)
	{
		FolderEventScope notify = new MyFolderScope(depth);
		getView().removeFolderListener(scopeListener, notify);
	}

	/**
	* Adds the scoped item listener to notify clients of any change for the given type in this folder.
	*
	* @param itemListener item listener to be added for notifications.
	* @param scopeType the item type to listen to.
	* @param depth if 0, get notifications in this folder only. Otherwise, relative depth for sub-folders.
	*/
	public void addItemListener(IItemListener itemListener, Type scopeType, int depth)
	{
		verifyNotDisembodied();
		ItemEventScope notify = new MyItemScope(depth);
		getView().addItemListener(itemListener, scopeType, notify);
	}

	/**
	* Adds the scoped item listener to notify clients of any change in the given attributes for the given type.
	*
	* @param itemListener item listener to be added for notifications.
	* @param scopeType the item type to listen to.
	* @param properties name set of properties to scope.
	* @param depth if 0, get notifications in this folder only. Otherwise, relative depth for sub-folders.
	*/
	public void addItemListener(IItemListener itemListener, Type scopeType, String[] properties, int depth)
	{
		verifyNotDisembodied();
		ItemEventScope notify = new MyItemScope(depth);
		getView().addItemListener(itemListener, scopeType, properties, notify);
	}

	/**
	* Removes the scoped item listener.
	*
	* @param itemListener item listener to be removed for notifications.
	* @param scopeType remove notifications on this item type.
	* @param depth if 0, remove notifications in this folder only. Otherwise, relative depth for sub-folders.
	*/
	public void removeItemListener(IItemListener itemListener, Type scopeType, int depth)
	{
		ItemEventScope notify = new MyItemScope(depth);
		getView().removeItemListener(itemListener, scopeType, notify);
    }

    /**
     * Describe why this object is disembodied.
     * @undocumented
     */

    protected String getDisembodiedMessage()
    {
        return Res.getString(ResIDs.DISEMBODIED_FOLDER_OPERATION);
    }

    public ISecurableContainer getParentContainer()
    {
        // A root folder's securable container is its view.
        return hasParentFolder() ? (ISecurableContainer)getParentFolder() : (ISecurableContainer)getView();
    }

    /**
     * Constructs a new Folder object without a view.
     * To actually insert the new Folder into the repository, use
     * {@link Item#update() update}.
     *
     * @param server the Server on which the folder is defined.
     * @see Item#update()
     * @see #add(Item)
     */

    public Folder(Server server)
    {
        // This folder has no view until one is assigned.
        super(server.getTypeNames().FOLDER, server, null);
    }

    /**
     * Constructs a folder below the given parent with an empty name
     * and an empty path fragment.
     *
     * @param parent the parent folder.
     * @see Item#update()
     * @see #add(Item)
     */

    public Folder(Folder parent)
    {
        this(parent, "", "");
    }

    /**
     * Constructs a new folder below the given parent folder.
     *
     * @param parent the parent Folder.
     * @param displayName the repository-visible name of the folder.
     * @param pathFragment the local working folder that maps to the display name.
     * @see Item#update()
     * @see #add(Item)
     */

    public Folder(Folder parent, String displayName, String pathFragment)
    {
        super(parent.getTypeNames().FOLDER, parent.getServer(), parent.getView());
        setName(displayName);
        setDefaultPathFragment(pathFragment);
        // The folder joins the parent's subfolder list immediately, before update(). If update()
        // fails, it is removed again.
        parent.addSubFolder(this);
    }

    /**
     * Constructs a Folder object for the given server and view.
     *
     * @param server
     * @param view
     */

	Folder(Server server, View view)
	{
		super(server.getTypeNames().FOLDER, server, view);
	}

	private class MyFolderScope implements FolderEventScope
	{
		private Folder m_parent = Folder.this;
		private int m_depth = -1;

          public boolean isMyEvent(Folder folder)
	   {
	 	return isMyEvent(folder, m_depth);
          }

          /**
           * This walks up from the event's folder, matching by item ID, for at most depth levels.
           * With depth 1, events in this folder or its direct children match; with -1, any
           * descendant matches.
           */
          private boolean isMyEvent(Folder folder, int depth)
          {
              if (folder == null)
                  return false;

              if (folder.getItemID() == getItemID())
                  return true;
              else if (depth == 0)
                  return false;
              else
              {
                  if (depth > 0)
                      depth--;

                  return isMyEvent(folder.getParentFolder(), depth);
              }
          }

		public boolean isEqualTo(FolderEventScope scope)
		{
                  if(scope != null && scope instanceof MyFolderScope)
                  {
                  	MyFolderScope subScope = (MyFolderScope)scope;
			// A scope matches only for the same owning Folder object and the same depth, so a
			// remove must pass the depth used when adding.
			return m_parent == subScope.m_parent && m_depth == subScope.m_depth;
                  }
			return false;
		}

		/**
		* Constructor.
		*
		* @param depth the depth to which notification is required.
		* @see com.caltalix.starteam.Folder#addFolderListener
		*
		*/
		MyFolderScope(int depth)
		{
			m_depth = depth;
		}
    }

    private class MyItemScope implements ItemEventScope
    {
        private FolderEventScope m_scope = null;

        /**
         * The event is mine iff the folder is non-null and within the folder scope.
         */
        public boolean isMyEvent(Folder folder, Item item) {
            // Only the folder decides whether an event matches; the item plays no part.
            return folder != null && m_scope.isMyEvent(folder);
        }


        /**
         * The argument is equal iff it is of the correct type and has an equal folder scope.
         */
        public boolean isEqualTo (ItemEventScope other) {
            return other != null && other instanceof MyItemScope
                ? m_scope.isEqualTo(((MyItemScope) other).m_scope) : false;
        }

        MyItemScope(int depth)
        {
            m_scope = (Folder.this).new MyFolderScope (depth);
        }
    }
}
