package com.caltalix.starteam;

import com.caltalix.util.Assert;
import com.caltalix.util.OLEDate;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The View class is the heart of the StarTeam object model.
 * </P>
 * A View defines a set of folders and items in a StarTeam Project.
 * A View cannot have a model (the Item interface) of itself.
 * <B>A View objects primary key is its Server ID, ProjectID + ViewID</B>
 */
public class View extends com.caltalix.starteam.SimpleTypedResource implements ISecurableObject, ISecurableContainer
{
    /**
     * Returns a copy of this <CODE>View</CODE>.
     */
    public View copy()
    {
    	return copy(SCOPE_DEFAULT);
	}

	View copy(int scope)
    {
    	// populate if necessary
    	if ((scope & SCOPE_ALLPROPERTIES) != 0)
	    	populate();

    	View that = new View(m_server, m_project, null);
    	super.copyInto(that);
    	
    	that.m_isNew = m_isNew;
    	that.m_nViewID = m_nViewID;
    	that.m_derivedViews = m_derivedViews;
    	that.m_fullName = m_fullName;
    	that.m_sRootDir = m_sRootDir;
    	that.m_sOverrideRootDir = m_sOverrideRootDir;
    	// The root folder is the only member object duplicated. Labels, caches, derived views, the
    	// promotion model and the item-ID map are the same instances as in the original, so item
    	// mapping and label registration through either view are seen by both.
    	that.m_rootFolder = m_rootFolder == null
    						? null
    						: (Folder) m_rootFolder.copy();
    	that.m_parentView = m_parentView;
    	that.m_bDiscarded = m_bDiscarded;
    	that.m_config = m_config;
    	that.m_promotionModel = m_promotionModel;
    	that.m_ItemIDsByType = m_ItemIDsByType;
		that.m_viewCacheManager = m_viewCacheManager;
		that.m_viewConfigCacheManager = m_viewConfigCacheManager;
		that.m_labels = m_labels;
		that.m_activeLabels = m_activeLabels;
		that.m_bPopulated = m_bPopulated;

		// The copy gets its own table, so properties put on the copy before update() do not join
		// the original's second save call. Keys and values themselves are shared.
		if (m_unsavedNewProperties != null) {
			that.m_unsavedNewProperties = new Hashtable();
			for (Enumeration keys = m_unsavedNewProperties.keys(); keys.hasMoreElements();) {
				Object key = keys.nextElement();
				Object value = m_unsavedNewProperties.get(key);
				that.m_unsavedNewProperties.put(key, value);
			}
		}
		
		return that;
    }

    /**
     * Checks if this <CODE>View</CODE> is equal to the specified <CODE>View</CODE>
     * specified by <CODE>v</CODE>.
     * 
     * @param v The <CODE>View</CODE> object with which to compare this object.
     * 
     * @return <CODE>true</CODE> if this <CODE>View</CODE> equals <CODE>v</CODE>, 
     * <CODE>false</CODE> otherwise.
     */
    public boolean isEqualTo(View v)
    {
    	if (v == null)
    		return false;

    	// populate if necessary
    	populate();
    	v.populate();
    	
    	// Both sides are populated first so the comparison does not run on partly loaded data. A
    	// null view is never equal.
    	return getData().isEqualTo(v.getData());
    }

    /**
     * Returns <CODE>true</CODE> if this <CODE>View</CODE> is a reference view, 
     * <CODE>false</CODE> otherwise. A <CODE>View</CODE> is a reference view if 
     * it does not allow changes to its folder or item configuration.
     */
    public boolean isReference()
    {
    	verifyAccessRights();
    	// Each view type is a single bit of VIEW_FLAGS. Worked: flags 65541 = 65536 + 4 + 1 read
    	// as reference, branch and branch-all.
    	return (getInt(getPropertyNames().VIEW_FLAGS) & ViewFlags.REFERENCE) == ViewFlags.REFERENCE;
    }

    /**
     * Returns <CODE>true</CODE> if this <CODE>View</CODE> is a Read-only view, 
     * <CODE>false</CODE> otherwise.
     */
    public boolean isReadOnly()
    {
    	verifyAccessRights();
    	return (getInt(getPropertyNames().VIEW_FLAGS) & ViewFlags.READ_ONLY)
    			== ViewFlags.READ_ONLY;
    }

    /**
     * Returns <CODE>true</CODE> if this <CODE>View</CODE> is a top-level view.<BR>
     * A top-level view has no parent view and carries the root flag.
     */
    public boolean isRoot()
    {
    	verifyAccessRights();
    	// Both are required. A view with a parent is never root, even if the root bit is set.
    	return (getParentView() == null)
    			&& ((getInt(getPropertyNames().VIEW_FLAGS) & ViewFlags.ROOT) == ViewFlags.ROOT);
    }

	/**
	 * Return true if this view (a derived view) is a Branch.
	 * <BR>
	 * <B>This call verifies RO-access rights.</B>
	 */
	public boolean isBranch()
	{
		verifyAccessRights();
		return (getInt(getPropertyNames().VIEW_FLAGS) & ViewFlags.BRANCH) == ViewFlags.BRANCH;
	}

	/**
	 * Returns <CODE>true</CODE> if this view is a non-derived branch, 
	 * <CODE>false</CODE> otherwise.
	 */
	public boolean isNonDerived()
	{
		verifyAccessRights();
		return (getInt(getPropertyNames().VIEW_FLAGS) & ViewFlags.NON_DERIVED) == ViewFlags.NON_DERIVED;
	}

	/**
	 * Returns <CODE>true</CODE> if this view is a derived branch, 
     * <CODE>false</CODE> otherwise. A view is a derived branch if its default 
     * branch <CODE>Flags</CODE> are set to branch-all.
	 */
	public boolean isBranchAll()
	{
		verifyAccessRights();
		return (getInt(getPropertyNames().VIEW_FLAGS) & ViewFlags.BRANCH_ALL) == ViewFlags.BRANCH_ALL;
	}

	/**
	 * Returns <CODE>true</CODE> if this view is a derived branch, 
	 * <CODE>false</CODE> otherwise. A view is a derived branch if its default
	 * branch <CODE>Flags</CODE> are set to branch-none.
	 */
	public boolean isBranchNone()
	{
		verifyAccessRights();
		return (getInt(getPropertyNames().VIEW_FLAGS) & ViewFlags.BRANCH_NONE) == ViewFlags.BRANCH_NONE;
	}

	/**
	 * Returns <CODE>true</CODE> if this view is a derived branch which is
	 * branch on share, <CODE>false</CODE> otherwise.
	 */
	public boolean isBranchOnShare()
	{
		verifyAccessRights();
        // A server without the share-flags property reports not branch-on-share instead of
        // throwing.
        try
        {
		    return 	(getInt(getPropertyNames().VIEW_SHARE_FLAGS) & ViewShareFlags.BRANCH_ON_SHARE)
				    				 == ViewShareFlags.BRANCH_ON_SHARE;
        }
        catch (NoSuchPropertyException e)
        {
            return false;
        }
	}

	public void setBranchOnShare(boolean isBranchOnShare)
		throws NoSuchPropertyException
	{
		verifyAccessRights();

        String propertyName = getPropertyNames().VIEW_SHARE_FLAGS;
        // A view not yet created has no stored share flags, so it starts from 0. Worked: stored 5
        // with false gives 5 & ~1 = 4, and 0 with true gives 1. Share flags are not sent on
        // create, so put() records the value while the view is new and update() sends it
        // afterwards.
        int flags = m_isNew ? 0 : getInt(propertyName);

        flags = isBranchOnShare
                  ? flags |  ViewShareFlags.BRANCH_ON_SHARE
                  : flags & ~ViewShareFlags.BRANCH_ON_SHARE;

        put(propertyName, new Integer(flags));
	}


	/**
	 * Returns <CODE>true</CODE> if this <CODE>View</CODE> is accessible.
	 * <BR>Can only be <CODE>false</CODE> for a saved View whose ID is -1.
	 */
	public boolean getHaveAccessRights()
	{		
		// A new view is always accessible. A saved view is inaccessible only when its ID is -1.
		return m_isNew ? true : m_nViewID == -1 ? false : true;
	}

	/**
	 * Returns the Server ID of this <CODE>View</CODE>.
	 * <BR><B>This call verifies RO-access rights.</B>
	 */	
	public int getViewID()
	{
	    verifyAccessRights();
		return getID();
	}

	/**
	 * Unlike getViewID this does not verify access. equals and hashCode use it, and get() may
	 * fetch properties from the server.
	 */
	public int getID()
	{	    
		return ((Integer) get(m_server.getPropertyNames().OBJECT_ID)).intValue();
	}

	/**
	 * Returns an array of all the user generated Labels of this View.
	 * <BR><B>This call verifies RO-access rights.</B>
	 */
	public Label[] getLabels()
	{
		verifyAccessRights();
		getLabelCacheRefCollection().populate();
		Vector v = getLabelCacheRefCollection().getRefs();
		Label[] aLabels = new Label[ v.size() ];
		v.copyInto(aLabels);
		return aLabels;
	}

	/**
	 * Returns an array of the active labels of this <CODE>View</CODE>.
	 * <BR><B>This call verifies RO-access rights.</B>
	 */
	public Label[] getActiveLabels()
	{
		verifyAccessRights();
		getActiveLabelCacheRefCollection().populate();
		Vector v = getActiveLabelCacheRefCollection().getRefs();
		Label[] aLabels = new Label[ v.size() ];
		v.copyInto(aLabels);
		return aLabels;
	}

	/**
	 * Discards the cache of active labels.
	 */
	public void discardActiveLabels()
	{
		getActiveLabelCacheRefCollection().discard();
	}

	public boolean isRefreshActiveLabelsRequired()
	{
		return getActiveLabelCacheRefCollection().isRefreshRequired();
	}

	/**
	 * Refreshes the active labels of this <CODE>View</CODE>.
	 * <BR><B>This call verifies RO-access rights.</B>
	 */
	public void refreshActiveLabels()
	{
		verifyAccessRights();
		getActiveLabelCacheRefCollection().refresh();
	}

	/**
	 * Fetches the labels of this <CODE>View</CODE> into a new collection
	 * and returns them.
	 */
	public Label[] fetchAllLabels()
	{
		// Builds a fresh collection on every call, not kept in m_labels or m_activeLabels, so it
		// is always refetched and registerLabel never updates it. Its repository flag matches the
		// active-label list.
		CacheRefCollection labels = new Label_CacheRefCollection(
										getViewCacheManager().getLabelCache(),
										new Label_Repository(this, false)
        );
		labels.populate();
		Vector v = labels.getRefs();
		v.elements();
		Label[] aLabels = new Label[v.size()];
		int i = 0;
		for (Enumeration e = v.elements(); e.hasMoreElements();)
		{
			Label label = (Label) e.nextElement();
			aLabels[i++] = label;
		}

		return aLabels;
	}

    /**
     * Same as calling <CODE>View.fetchAllLabels()</CODE> on the View described by the <CODE>projectID</CODE>
     * and <CODE>viewID</CODE> and returning the result to this caller.
     * @param projectID specifies the Project to search for a View.
     * @param viewID specifies the View within the specified 'projectID' to fetch all Labels from.
     * @return the Labels on the given 'viewID' which reside in the Project which specifies 'projectID'.
     */
	public Label[] fetchAllLabelsFromView(int projectID, int viewID)
	{
		// A request for this view's own project and ID is answered locally.
		if (projectID == getProject().getID() && viewID == getID())
			return fetchAllLabels();

		return new LabelMethods(this).getLabels(projectID, viewID, -1, true, true, false);
	}

	/**
     * Create a Label by Creation-Time with the given attributes.  Once the method
     * returns successfully the newly created Label can be retrieved via the
     *<CODE>getLabels()</CODE> method.
     * @param name specifies the name of the new Label.
     * @param description specifies an optional description for the new Label.
     * @param timeStamp specifies the point-in-time to base the new Label on.
     * @param isLocked specifies if this newly created Label will(true) or will not(false) be locked after creation, if applicable.
     * @param isGlobal specifies if the label should be a public label.
     * @return a Label object of this newly created Label.
     */
  	public Label createViewLabel(String name, String description, OLEDate timeStamp, boolean isLocked, boolean isGlobal)
  	{
  	    int nLabelID = -1;

		LabelMethods lm = new LabelMethods(this);		
        // Servers below revision level 53 take the older call, which has no public-label argument,
        // so isGlobal has no effect there. timeStamp must not be null.
        if (getServer().getRevisionLevel() < 53)
        {
            nLabelID = lm.createLabelOld(  name
                                         , description
                                         , isLocked
                                         , timeStamp.getDoubleValue()
                                         , false);
        }
        else
        {
            nLabelID = lm.createLabel(  -1
                                      , name
                                      , description
                                      , isLocked
                                      , timeStamp.getDoubleValue()
                                      , false
                                      , isGlobal
            );
        }

        // The server returns only the new label's ID. Its details are fetched next, and the label
        // is then added to any label list already loaded, so getLabels shows it without a refetch.
        Label label =  new Label(this);
        label.setID(nLabelID);
        lm.getLabelInfo(label);

		registerLabel(label);

        return label;
  	}

  	public Label createRevisionLabel(String name, String description, boolean isGlobal)
  	{
  		int nLabelID = -1;
        LabelMethods lm = new LabelMethods(this);
        if (getServer().getRevisionLevel() < 53)
        {
            // Revision labels pass time 0.0, are never locked and set the final flag to true. View
            // labels set it to false.
            nLabelID = lm.createLabelOld(name, description, false, 0.0, true);
        }
        else
        {
            nLabelID = lm.createLabel(-1, name, description, false, 0.0, true, isGlobal);
        }

        Label label =  new Label(this);
        label.setID(nLabelID);
        lm.getLabelInfo(label);

        registerLabel(label);

        return label;
  	}

    /**
     * Create a new user Label as a clone of an existing one, with the given attributes.
     * Once the method returns successfully the newly created Label can be retrieved via the
     *<CODE>getLabels()</CODE> method.
     * @param fromLabel specifies the existing Label to clone or base this newly created Label on.
     * @param name specifies the name of the new Label.
     * @param description specifies an optional description for the new Label.
     * @param isLocked specifies if this newly created Label will(true) or will not(false) be locked after creation, if applicable.
     * @param isGlobal specifies if the label should be a public label.
     * @return a Label object of this newly created Label.
     */
  	public Label cloneViewLabel(Label fromLabel, String name, String description, boolean isLocked, boolean isGlobal)
  	{
  		// The capability check throws before any label is created. The source label's ID takes the
  		// place of the -1 used when creating from scratch.
  		getServer().getSupportedFeatures().verifyHasLabelCopy();

  		LabelMethods lm = new LabelMethods(this);
        int nLabelID = lm.createLabel(  fromLabel.getID()
                                      , name
                                      , description
                                      , isLocked
                                      , 0.0
                                      , false
                                      , isGlobal
        );

        Label label =  new Label(this);
        label.setID(nLabelID);
        lm.getLabelInfo(label);

		registerLabel(label);

        return label;
  	}

  	public Label cloneRevisionLabel(Label fromLabel, String name, String description, boolean isGlobal)
  	{
  		getServer().getSupportedFeatures().verifyHasLabelCopy();

		LabelMethods lm = new LabelMethods(this);
        int nLabelID = lm.createLabel(  fromLabel.getID()
                                      , name
                                      , description
                                      , false
                                      , 0.0
                                      , true
                                      , isGlobal
        );

        Label label =  new Label(this);
        label.setID(nLabelID);
        lm.getLabelInfo(label);

		registerLabel(label);

    	return label;
  	}

	/**
	 * Returns the <CODE>PromotionModel</CODE>.
	 * <BR><B>This call verifies RO-access rights.</B>
	 */
	public PromotionModel getPromotionModel()
	{
		verifyAccessRights();
		
        // Loaded once and kept until refreshPromotionModel or a root refresh clears it.
        // elementAt(0) throws ArrayIndexOutOfBoundsException if the query finds no promotion
        // model.
        if (m_promotionModel == null) 
        {
        	com.caltalix.starteam.Query q = com.caltalix.starteam.Query.newQueryContainedBy(getServer().getTypeNames().PROMOTIONMODEL, this);
        	m_promotionModel = (PromotionModel) getServer().getItems(q).elementAt(0);
        }

        return m_promotionModel;
    }


	/**
	 * Returns the default path of the root folder of this view.
	 */
    public String getDefaultPath()
    {
        // Goes through getRootFolder, so it may load the folder tree and throws without access
        // rights.
        return getRootFolder().getDefaultPathFragment();
    }


	/**
	 * Sets the default path fragment of the root folder of this view
	 * and stores it as the view's working folder.
	 */
    public void setDefaultPath(String path)
    {
    	// Both the root folder fragment and the view's working-folder property are updated. The
    	// alternate path setter touches only the folder.
    	getRootFolder().setDefaultPathFragment(path);
        put(getPropertyNames().VIEW_WORKING_FOLDER, path);
    }

	/**
	 * Returns the alternate path of the root folder of this view.
	 */
    public String getAlternatePath()
    {
        return getRootFolder().getAlternatePathFragment();
    }

	/**
	 * Sets the alternate path fragment of the root folder of this view.
	 */
    public void setAlternatePath(String path)
    {
    	getRootFolder().setAlternatePathFragment(path);
    }

	/**
	 * Sets the override for the StarTeam-to-file status method
	 * (stored in the view).
	 *
	 * @param statusMethod the override <CODE>StatusMethod</CODE>.    
	 */
    public void setStatusMethodOverride(StatusMethod statusMethod)
    {
		if (statusMethod == null)
			Assert.nullArgument("StatusMethod");
    	
        m_viewStatusMethod = statusMethod;
    }

	/**
	 * Gets the override for the StarTeam-to-file status method
	 * (stored in the view).
	 */
    public StatusMethod getStatusMethodOverride()
    {
        return m_viewStatusMethod;
    }


	/**
	 * Returns the <CODE>FileBasedStatusManager</CODE> for a <CODE>View</CODE>.
	 */
	public FileBasedStatusManager getFileStatusManager()
    {
        return StatusMethod.getStatusManagerForView(this);
    }

	/**
	 * Returns the path for this view.  If there is an alternate path
	 * associated with this view, it is returned.  Otherwise default
	 * path is returned.
	 */
	public String getPath()
	{
		// Any non-null alternate path wins, including an empty one.
		return ((getAlternatePath() != null) ? getAlternatePath() : getDefaultPath());
	}

	/**
	 * Returns the root <CODE>Folder</CODE> of the <CODE>View</CODE>.<BR>
	 * <BR><B>This call verifies RO-access rights.</B>
	 */
	public Folder getRootFolder()
	{
		verifyAccessRights();

		// Ensure there is a folder cache and populate it when set or reset.
		if (m_bRootNeedsRefresh)
		{
			// Labels and the promotion model are dropped whenever the tree is reloaded, so their
			// getters rebuild them on next use.
			m_labels = m_activeLabels = null; // invalidate the labels
            m_promotionModel = null;

			Folder_Cache folderCache = getFolderCache();

			// Flatten the current Folder tree
			Vector v = getFolderList();

			folderCache.refreshItems(this, v);

			// The root is read from index 0 after refreshItems, so refreshItems must leave the
			// root first in v. On the first load v starts empty because getFolderList has no root
			// to flatten.
			m_rootFolder = (Folder) v.elementAt(0);
			// The flag is cleared and m_rootFolder set before the folder map is built.
			// initializeItemsForType reads the root and calls back here only when m_rootFolder is
			// null.
			m_bRootNeedsRefresh = false;

			// Initialize "Item"s for Folder "Type"
			initializeItemsForType(getServer().getTypeNames().FOLDER);
		}

		return m_rootFolder;
	}


	/**
	 * Returns the configuration for this View.
     * @return the configuration for this View or a tip if no configuration was defined.
	 */
    public ViewConfiguration getConfiguration()
	{
		// A view without a configuration is fixed to tip on first request.
		verifyAccessRights();

		// No config means derive from tip.
		if (m_config == null)
			m_config = ViewConfiguration.createTip();

		return m_config;
	}


    /**
     * get the base configuration for this view.
     * @return the base configuration for this view.
     */
    public ViewConfiguration getBaseConfiguration()
    {
        verifyAccessRights();

        PropertyNames props = getPropertyNames();
        // The base value is always stored as an OLE date double. For label and promotion state it
        // holds an ID and is truncated: 17.0 gives 17.
        int cfgType = this.getInt( props.VIEW_BASECONFIG_TYPE );
        double cfgValue = this.getOLEDate( props.VIEW_BASECONFIG_DATA ).getDoubleValue();

        ViewConfiguration cfg = null;
        switch ( cfgType )
        {
            case ViewConfiguration.CURRENT: // tip
                cfg = ViewConfiguration.createTip();
                break;

            case ViewConfiguration.LABEL: // label
                cfg = ViewConfiguration.createFromLabel( (int)cfgValue );
                break;

            case ViewConfiguration.TIME: // time
                cfg = ViewConfiguration.createFromTime( new OLEDate( cfgValue ) );
                break;

            case ViewConfiguration.PROMOTION: // promotion
                cfg = ViewConfiguration.createFromPromotionState( (int)cfgValue );
                break;

            // If internalError returns, an unknown type yields null.
            default:
                Assert.internalError( "View.getBaseConfiguration(), nType="+cfgType );
        }

        return cfg;
    }


	/**
	 * Returns  the time that this <CODE>View</CODE> was created.
	 * <BR><B>This call verifies RO-access rights.</B>
	 *
	 */
	public OLEDate getCreatedTime() 
	{
		verifyAccessRights();
		
		return this.getOLEDate(getPropertyNames().CREATED_TIME);
	}

	/**
	 * Returns  the User who created this <CODE>View</CODE>.
	 * <BR>
	 * <B>This call verifies RO-access rights.</B>
	 * <BR>
	 * Calling <CODE>Server.getUser(int nUserID)</CODE> will translate this
	 * number into a <CODE>User</CODE> object.
	 */
	public int getCreatedBy() 
	{
		verifyAccessRights();
		
		return this.getInt(getPropertyNames().CREATED_USER_ID);
	}


	/**
	 * Returns the description for this view
	 * <BR><B>This call verifies RO-access rights.</B>
	 */
	public String getDescription()
	{
		verifyAccessRights();
		return this.getString(getPropertyNames().VIEW_DESCRIPTION);
	}

	public void setDescription(String desc)
	{
		verifyAccessRights();
        put(getPropertyNames().VIEW_DESCRIPTION, desc);
    }

	/**
	 * The fully qualified name (ViewA/ViewB/ViewC)
	 */
	public String getFullName()
	{
		return m_fullName;
	}

	/**
	 * Returns the <CODE>Server</CODE> associated with this <CODE>View</CODE>.
	 * 
	 * @return The <CODE>Server</CODE> associated with this <CODE>View</CODE>.
	 */
	public Server getServer()
	{
		return m_server;
	}

	/**
	 * Returns the name of the View.
	 */
	public String getName()
	{
	    return this.getString(getPropertyNames().VIEW_NAME);
	}

    public void setName(String name)
    {
        this.put(getPropertyNames().VIEW_NAME, name);
    }

	/**
	 * Returns the <CODE>Project</CODE> under which this <CODE>View</CODE> falls
	 */
	public Project getProject ()
	{
		return m_project;
	}

	/**
	 * If this view is derived from another view then the
	 * parent is returned.  Otherwise this is a top-level
	 * view.
	 */
	public View getParentView()
	{
		return m_parentView;
	}

	/**
	 * Returns an array of all directly derived views or null
	 */
	public View[] getDerivedViews()
	{
		return m_derivedViews;
	}


    /**
     * This overload tests the current login on this view. The overload with a user name tests the
     * named user at container level.
     */
    public boolean hasPermission( int permission )
    {
        return SecurityAccess.objectAccessTest( this.getServer(), this, this.getType().getClassID(), this.getID(), permission );
    }

    public boolean hasPermission( int permission, String username )
    {
        return SecurityAccess.containerAccessTest( getServer(), this, 1, -1, username, permission );
    }

    public com.caltalix.starteam.AclEntry[] getACL()
    {
        verifyAccessRights();
        return SecurityAccess.getContainerACL( getServer(), this, 1, -1 );
    }

    public void setACL( com.caltalix.starteam.AclEntry[] acl )
    {
        verifyAccessRights();
        SecurityAccess.setContainerACL( getServer(), this, 1, -1, acl );
    }

    public com.caltalix.starteam.AclEntry[] getContainerLevelACL( String containerType )
    {
        verifyAccessRights();
        return SecurityAccess.getContainerLevelACL( getServer(), this, 1, -1, containerType );
    }

    public void setContainerLevelACL( com.caltalix.starteam.AclEntry[] acl, String containerType )
    {
        verifyAccessRights();
        SecurityAccess.setContainerLevelACL( getServer(), this, 1, -1, containerType, acl );
    }

	/**
	 * Returns a StarTeam Folder object given its item ID
	 * from within this view.
	 */
	public Folder findFolder(int nID)
	{
		return (Folder) findItem(m_server.typeForName(m_server.getTypeNames().FOLDER), nID);
	}

	/**
	 * Returns <CODE>null</CODE> or an <CODE>Item</CODE>
	 * associated with the specified <CODE>int</CODE> ID.
	 * <BR>
	 * The Items of a <CODE>Type</CODE> are mapped the first time that
	 * <CODE>Type</CODE> is looked up.  If an <CODE>Item</CODE> is found to
	 * be missing, <CODE>null</CODE> is returned.
	 * @param type            the <CODE>Type</CODE> of <CODE>Item</CODE> to look for.
	 * @param nID             the ID of the <CODE>Item</CODE> to look for.
	 * @return                <CODE>null</CODE> or a StarTeam <CODE>Item</CODE>.
	 */
	public Item findItem(Type type, int nID)
	{
		// The map for a type is built in full on its first lookup. The whole lookup holds the
		// map's lock, which also guards mapItem, unmapItem and clearItemsForType. An unknown ID
		// gives null.
		synchronized (m_ItemIDsByType)
		{
			verifyAccessRights();

			String sTypeName = type.getName();
			// Initialize hashtable for the type's Items
			if (!m_ItemIDsByType.containsKey(sTypeName))
				initializeItemsForType(sTypeName);

			// If we don't find it, return null
			return (Item) ((Hashtable) m_ItemIDsByType.get(sTypeName)).get(new Integer(nID));
		}
	}

	/**
	 * Removes this <CODE>View</CODE> from the database.
	 */
	public void remove()
	{
		// The server delete runs first. If it throws, the view is not marked deleted and keeps its
		// local state.
		View_Cmd_Delete.execute(getServer(), this);

		markDeleted();

		// A lot of stuff must go when a View is deleted...
		m_derivedViews = null;
		m_ItemIDsByType = null;

		getCache().setIDsModified();
	}

	void markDeleted()
	{
		m_isDeleted = true;
	}

	public boolean isDeleted()
	{
		return m_isDeleted;
	}

	/**
	 * Discards the cached properties of this <CODE>View</CODE>.
	 */
	public void discard()
	{
        // The ID and name are read before the cached data is dropped and are written back
        // afterwards, so a discarded view can still identify itself and be refetched. Because
        // m_bDiscarded is set, every other property is reloaded on the next get(). getViewID
        // throws for a view without access rights, so discard does too.
        int    nViewID = getViewID();
        String sName   = getName();

		m_bPopulated   = false;
		m_bDiscarded   = true;
		m_newData      = null;

		getCache().discard(nViewID);
				
		setCachedObject(null);
		setViewID(nViewID);
		setInitialName(sName);

		// Unsaved properties of a new view are thrown away with the rest of the local state.
		m_unsavedNewProperties.clear();
	}

	/**
	 * Updates the server with changes to this object.
	 */
	public void update()
	{		
		// A new view is saved in two steps. createView sends the name, description and create
		// arguments. Every other property put while the view was new was recorded in
		// m_unsavedNewProperties. createView clears m_isNew, so putting those values again below
		// no longer records them, and updateView then sends them in a second call.
		if (isNew())
		{
			createView();
			
			if (!m_unsavedNewProperties.isEmpty()) 
			{
                java.util.Enumeration en = m_unsavedNewProperties.keys();
				while (en.hasMoreElements())
				{
					String propName = (String) en.nextElement(); 
                    put (propName, m_unsavedNewProperties.get(propName));
				}

				// Properties not set on create are sent in a second call.
				updateView();
				
				m_unsavedNewProperties.clear();
			}    			    						
		}
		else
		{
    		updateView();
		}
		
		setCachedObject(getData());
		m_newData = null;
		m_isNew = false;
	}
	
	/**
	 * Discards the cached label list of this object.
	 */
	public void discardLabels()
	{
		getLabelCacheRefCollection().discard();
	}
	
	public boolean isRefreshLabelsRequired()
	{
		return getLabelCacheRefCollection().isRefreshRequired();
	}

	/**
	 * Refreshes the View labels of this <CODE>View</CODE>.
	 * <BR><B>This call verifies RO-access rights.</B>
	 */
	public void refreshLabels()
	{
		verifyAccessRights();

		getLabelCacheRefCollection().refresh();
	}

	/**
	 * Refreshes the PromotionModel of this <CODE>View</CODE>.
	 * <BR><B>This call verifies RO-access rights.</B>
	 */
	public void refreshPromotionModel()
	{
		verifyAccessRights();
        m_promotionModel = null;
        getPromotionModel();
	}

	
    /**
     * Refreshes the <CODE>Folder</CODE> items by rebuilding the list of
     * subfolders.
     * <BR><B>This call verifies RO-access rights.</B>
     */
    public void refreshFolders()
    {
        // Every loaded folder drops its item collections. The folder tree itself is reloaded only
        // when the folder cache reports a change.
        verifyAccessRights();

        Vector allFolders = getFolderList();
        for (Enumeration en  = allFolders.elements(); en.hasMoreElements();)
        {
            Folder f = (Folder) en.nextElement();
            f.resetItemCollections();
        }

        if (isRefreshFoldersRequired(allFolders))
        {
            m_bRootNeedsRefresh = true;
            getRootFolder();
        }
    }


    public boolean isRefreshFoldersRequired()
    {
        verifyAccessRights();
        return isRefreshFoldersRequired(getFolderList());
    }


    private boolean isRefreshFoldersRequired(Vector allFolders)
    {
        Folder_Cache fc = getFolderCache();

        return fc.isRefreshFoldersRequired(allFolders);
    }


	/**
	 * Discards the cached <CODE>Folder</CODE>  of this object, <B>This operation is expensive!</B>
	 * <BR><B>This call verifies RO-access rights.</B>
	 */
	public void discardFolders()
	{
		verifyAccessRights();
		
		// Nothing to discard when the tree was never loaded. Otherwise the tree reloads on the
		// next getRootFolder.
		if (m_rootFolder != null) 
		{
    		m_rootFolder.getType().discard(m_rootFolder, -1);
    		m_bRootNeedsRefresh = true;
    		m_rootFolder = null;
		}
	}


	/**
	 * Resolves the given <CODE>LinkEndpoint</CODE> to an <CODE>Item</CODE>
	 * of this <CODE>View</CODE>.  If no associated
	 * <CODE>Item</CODE> is found, <CODE>null</CODE> is returned.<BR>
	 * <BR>
	 * In the case of a pinned <CODE>LinkEndpoint</CODE>, the matching historical
	 * revision of the <CODE>Item</CODE> is provided.
	 * @param endpoint A <CODE>LinkEndpoint</CODE> from a <CODE>Link</CODE> instance.<BR>
	 * @return an  <CODE>Item</CODE> or null.<BR>
	 */
	public Item resolveLinkEndpoint(LinkEndpoint endpoint)
	{
		// If Assert.nullArgument returns, a null endpoint yields null.
		if (endpoint == null)
		{
			Assert.nullArgument("LinkEndpoint");
			return null;
		}

		verifyAccessRights();

		// An item not in this view gives null before any pin is checked.
		Item item = findItem(endpoint.getType(), endpoint.getItemID());
		if (item != null)
			item = resolveLinkEndpointToItem(endpoint, item);

		return item;
	}


	/**
	 * Modifies 'Read' state of each Item represented in <CODE>itemIDs</CODE>, within the
	 * given Item type, for this View.
	 * @param itemIDs the Item's to modify.
	 * @param type the Type these items belong.
	 * @param isRead <CODE>true</CODE> when the Items are to be read or <CODE>false</CODE> for unread.
	*/
	public void modifyItemsReadStatusForUser(int[] itemIDs, Type type, boolean isRead)
	{
        CmdListSetRead cmd = new CmdListSetRead( itemIDs, isRead );
        // The command runs in this view's session, so the change applies within this view.
        cmd.execute(  getServer().useConnection()
                    , getServer().getSession().getID()
                    , getServer().getViewSession(this).getID()
                    , type.getClassID()
        );
	}

	/**
	 * Modifies 'Flagged' state of each Item represented in <CODE>itemIDs</CODE>, within the
	 * given Item type, for this View.
	 * @param itemIDs the Item's to modify.
	 * @param type the Type these items belong.
	 * @param isFlagged <CODE>true</CODE> when the Items are to flagged or <CODE>false</CODE> for unflagged.
	 */
	public void modifyItemsFlagForUser(int[] itemIDs, Type type, boolean isFlagged)
	{
        CmdSetBookmark cmd = new CmdSetBookmark( itemIDs, isFlagged );
        cmd.execute(  getServer().useConnection()
                    , getServer().getSession().getID()
                    , getServer().getViewSession(this).getID()
                    , type.getClassID()
        );
	}

	/**
	 * Creates a 'disembodied' 'Item' object from the given itemID.  This
	 * method does not execute any commands to the Server, it only creates
	 * representation local to the StarTeam Class Library.
	 * @param itemID the ID of the Item you wish to represent.
	 * @param type a <CODE>Type</CODE> of Item to represent.
	 * @return an <CODE>Item</CODE> without any of it's properties initialized.
	 */
	public Item getDisembodiedItem(int itemID, Type type)
	{
		Item item = m_server.newItem(type, this, true);
		item.setItemID(itemID);

		return item;
	}


	/** 
	 * Gets the entire revision/change history for the given item ID.
     *
     * @param nItemID the ID of the Item you wish to get history for.
     * @param type the Type membership of this Item.
	 */
	public Item[] getHistoryForItemID(int nItemID, Type type)
	{	
		// Asks for all revisions modified after OLE date 0.0.
		return getHistoryForItemIDSince(nItemID, type, new OLEDate(0.0));
	}
	

    public boolean equals(Object o)
    {
        if (o == null)
            return false;

        if (o instanceof View)
        {
            View view = (View) o;
            // Views are equal when project and ID match. Configuration and other state are
            // ignored, so copies and views made with View(View, ViewConfiguration) equal the
            // original.
            return getProject().equals(view.getProject()) && (getID() == view.getID());
		}

        return false;
    }

    public int hashCode()
    {
        // Consistent with equals. Worked: project hash 10 and ID 5 give 10 * 37 + 5 = 375.
        return getProject().hashCode() * 37 + getID();
    }

    public boolean hasNewNotificationItems(String sTypeName)
    {
        Type type = getServer().typeForName(sTypeName);
		// An unsupported type reports false here and an empty array from getNewNotificationItems,
		// never an error.
		if (supportsNotifications(type))
			return new NotifyMethods(this).listAnyNewItems(type);
		else
	    	{
			return false;
	    	}
    }

    public NotificationItem[] getNewNotificationItems(String sTypeName)
    {
        Type type = getServer().typeForName(sTypeName);
        if (supportsNotifications(type))
            return new NotifyMethods(this).listGetNewItems(type);
        else
            return new NotificationItem[0];
    }

    /**
     * Types without a component GUID, and the project, file and audit types, never deliver
     * notifications.
     */
    private static boolean supportsNotifications(Type type)
    {
        if (type.getComponentGUID() == null)
            return false;
        if (type.getName().equals(type.getServer().getTypeNames().PROJECT))
			return false;
        if (type.getName().equals(type.getServer().getTypeNames().FILE))
			return false;
        if (type.getName().equals(type.getServer().getTypeNames().AUDIT))
			return false;

        return true;
    }

    /**
     * Dumps the state of this <CODE>View</CODE>.
     */
    public String toString()
	{
		StringBuffer sb = new StringBuffer(500);
		String sep = System.getProperty("line.separator");

		sb.append(super.toString() + sep);
		sb.append(" Name: " + getName() + sep);
		if (getHaveAccessRights())
		{
			sb.append(" ID: " + getViewID() + sep);
		}
		sb.append(" Project: " + getProject().getName() + sep);
		sb.append(" Description: " + getDescription() + sep);

		String sViewType = "";
        // The first matching type wins. Read-only is reported only for reference views, and root
        // is checked before branch and non-derived.
        if (this.isReference())
        {
            sViewType = "Reference";
            if (this.isReadOnly())
                sViewType = "Read-only " + sViewType;
        }
        else if (this.isRoot())
        {
            sViewType = "Root";
        }
        else if (this.isBranch())
        {
            sViewType = "Branch";
        }
        else if (this.isNonDerived())
        {
            sViewType = "Non-Derived";
        }
        else
            sViewType = "Unknown. Either Branch or Non-Derived.";
        sb.append(" View Type: " + sViewType + sep);

        String sBranchFlags = "";
        // Branch-all is checked before branch-none, so a view with both bits reports All.
        if (this.isBranchAll())
            sBranchFlags = "All";
        else if (this.isBranchNone())
            sBranchFlags = "None";
        else
            sBranchFlags = "Unknown.";
        sb.append(" Original Branching Default: " + sBranchFlags + sep);

		return sb.toString();
	}

	/**
	 * Add an instance of <CODE>ViewListener</CODE>.
	 * <BR>
	 * <B>This call verifies RO-access rights.</B>
	 * @param l
	 */
	public void addViewListener(ViewListener l)
	{
		verifyAccessRights();
		getViewEventMarshaler().addListener(l, this);
	}

	/**
	 * Remove an instance of <CODE>ViewListener</CODE>.
	 * @param l
	 */
	public void removeViewListener(ViewListener l)
	{
		getViewEventMarshaler().removeListener(l, this);
	}

	/**
	 * Gets the <CODE>ViewEvent_Marshaler</CODE> associated with this
	 * <CODE>View</CODE>'s <CODE>Project</CODE>.
	 */
	ViewEvent_Marshaler getViewEventMarshaler()
	{
		return m_project.getViewEventMarshaler();
	}

	/**
	 * Add an instance of <CODE>LabelListener</CODE>.
	 * <BR>
	 * <B>This call verifies RO-access rights.</B>
	 * @param l
	 */
	public void addLabelListener(LabelListener l)
	{
		verifyAccessRights();
		getLabelEventMarshaler().addListener(l);
	}

	/**
	 * Remove an instance of <CODE>LabelListener</CODE>.
	 * @param l
	 */
	public void removeLabelListener(LabelListener l)
	{
		getLabelEventMarshaler().removeListener(l);
	}

	/**
	 * Gets the <CODE>LabelEvent_Marshaler</CODE> associated with this
	 * <CODE>View</CODE>.
	 */
	LabelEvent_Marshaler getLabelEventMarshaler()
	{
		// Double-checked creation under this view's lock, so at most one marshaler is built per
		// view.
		if (m_labelEventMarshaler == null)
		{
			synchronized(this)
			{
				if (m_labelEventMarshaler == null)
					m_labelEventMarshaler = new LabelEvent_Marshaler(this);
			}
		}

		return m_labelEventMarshaler;
	}

	/**
	 * Add an instance of <CODE>FolderListener</CODE>.
	 * <BR>
	 * <B>This call verifies RO-access rights.</B>
	 * @param l
	 */
	public void addFolderListener(IFolderListener l)
	{
		verifyAccessRights();
		addFolderListener(l, null);
	}

	void addFolderListener(IFolderListener l, FolderEventScope scope)
	{
		boolean bListenerWasRegistered = false;

		// A listener implementing both interfaces is registered with both marshalers. One
		// implementing neither throws IllegalArgumentException.
		if (l instanceof FolderTreeListener)
		{
			getFolderTreeEventMarshaler().addListener((FolderTreeListener) l, scope);
			bListenerWasRegistered = true;
		}

		if (l instanceof FolderListener)
		{
			getFolderEventMarshaler().addListener((FolderListener) l, scope);
			bListenerWasRegistered = true;
		}

		if (!bListenerWasRegistered)
		{
			String sListenerTypes = Res.formatKey(ResIDs.LIST_FMT, new Object[] {
					"FolderListener", "FolderTreeListener"
					});
			throw new IllegalArgumentException(Res.formatKey(ResIDs.UNRECOGNIZED_LISTENER_FMT,
					new Object[] { sListenerTypes }));
		}
	}

	/**
	 * Remove an instance of <CODE>FolderListener</CODE>.
	 * @param l
	 */
	public void removeFolderListener(IFolderListener l)
	{
		removeFolderListener(l, null);
	}

	void removeFolderListener(IFolderListener l, FolderEventScope scope)
	{
		if (l instanceof FolderTreeListener)
			getFolderTreeEventMarshaler().removeListener((FolderTreeListener) l, scope);

		if (l instanceof FolderListener)
			getFolderEventMarshaler().removeListener((FolderListener) l, scope);
	}

	/**
	 * Gets the <CODE>FolderTreeEvent_Marshaler</CODE> associated with this
	 * <CODE>View</CODE>.
	 */
	FolderTreeEvent_Marshaler getFolderTreeEventMarshaler()
	{
		if (m_folderTreeEventMarshaler == null)
		{
			synchronized(this)
			{
				if (m_folderTreeEventMarshaler == null)
					m_folderTreeEventMarshaler = new FolderTreeEvent_Marshaler(this);
			}
		}

		return m_folderTreeEventMarshaler;
	}

	/**
	 * Gets the <CODE>FolderEvent_Marshaler</CODE> associated with this
	 * <CODE>View</CODE>.
	 */
	FolderEvent_Marshaler getFolderEventMarshaler()
	{
		if (m_folderEventMarshaler == null)
		{
			synchronized(this)
			{
				if (m_folderEventMarshaler == null)
					m_folderEventMarshaler = new FolderEvent_Marshaler(this);
			}
		}

		return m_folderEventMarshaler;
	}

	/**
	 * Add an instance of <CODE>ItemListener</CODE>.
	 * <BR>
	 * <B>This call verifies RO-access rights.</B>
	 * @param l
	 */
	public void addItemListener(IItemListener l, Type type)
	{
		verifyAccessRights();
		addItemListener(l, type, (ItemEventScope) null);
	}

	/**
     * Add an instance of <CODE>ItemListener</CODE>.
     * <BR>
     * <B>This call verifies RO-access rights.</B>
     * @param l
     */
    public void addItemListener(IItemListener l, Type type, String[] astrFieldNames)
    {
		verifyAccessRights();
        addItemListener(l, type, astrFieldNames, null);
    }
    
	void addItemListener(IItemListener l, Type type, ItemEventScope scope)
	{
		String[] astrPropertyNames = null;

        // An ItemListener added without field names listens to every property of the type. A type
        // with no descriptors passes null.
        if (l instanceof ItemListener)
        {
	        Property[] aProperties = type.getDescriptors();
	        {
	            if (aProperties.length > 0)
	            {
	                int nDescriptorCount = aProperties.length;
	                astrPropertyNames = new String[nDescriptorCount];
	                for(int nPos = 0; nPos < nDescriptorCount; nPos++)
	                {
	                	astrPropertyNames[nPos] = aProperties[nPos].getName();
	                }
	            }
	        }				
        }

        addItemListener(l, type, astrPropertyNames, scope);
	}

	void addItemListener(IItemListener l, Type type, String[] astrFieldNames, ItemEventScope scope)
	{
		boolean bListenerWasRegistered = false;

		if (l instanceof ItemListListener)
		{
			getItemListEventMarshaler(type).addListener((ItemListListener) l, scope);
			bListenerWasRegistered = true;
		}

		if (l instanceof ItemIDListener)
		{
			getItemIDEventMarshaler(type).addListener((ItemIDListener) l, scope);
			bListenerWasRegistered = true;
		}

		if (l instanceof ItemListener)
		{
			getItemEventMarshaler(type).addListener((ItemListener) l, astrFieldNames, scope);
			bListenerWasRegistered = true;
		}

		// A NotificationListener counts as registered even when its type has no notifications, and
		// in that case it is simply not added.
		if (l instanceof NotificationListener)
		{
			if (supportsNotifications(type))
				getNotificationEventMarshaler(type).addListener((NotificationListener) l, scope);
			bListenerWasRegistered = true;
		}

		if (!bListenerWasRegistered)
		{
			String sListenerTypes = Res.formatKey(ResIDs.LIST_FMT, new Object[] {
					"ItemListener", "ItemIDListener"
					});
			sListenerTypes = Res.formatKey(ResIDs.LIST_FMT, new Object[] {
					sListenerTypes, "ItemListListener"
					});
			sListenerTypes = Res.formatKey(ResIDs.LIST_FMT, new Object[] {
					sListenerTypes, "NotificationListener"
					});
			throw new IllegalArgumentException(Res.formatKey(ResIDs.UNRECOGNIZED_LISTENER_FMT,
					new Object[] { sListenerTypes }));
		}
	}

	/**
	 * Remove an instance of <CODE>ItemListener</CODE>.
	 * @param l
	 */
	public void removeItemListener(IItemListener l, Type type)
	{
		removeItemListener(l, type, null);
	}

	void removeItemListener(IItemListener l, Type type, ItemEventScope scope)
	{
		if (l instanceof ItemListListener)
			getItemListEventMarshaler(type).removeListener((ItemListListener)l, scope);

		if (l instanceof ItemIDListener)
			getItemIDEventMarshaler(type).removeListener((ItemIDListener) l, scope);

		if (l instanceof ItemListener)
			getItemEventMarshaler(type).removeListener((ItemListener) l, scope);

		if (l instanceof NotificationListener)
			getNotificationEventMarshaler(type).removeListener((NotificationListener)l, scope);
	}

	/**
	 * Gets the <CODE>ItemListEvent_Marshaler</CODE> associated with this
	 * <CODE>View</CODE>.
	 */
	ItemListEvent_Marshaler getItemListEventMarshaler(Type type)
	{
		// One marshaler per type per view, keyed by the type's class ID and created under the
		// table's lock.
		synchronized(m_itemListEventMarshalers)
		{
			Integer nTypeID = new Integer(type.getClassID());
			ItemListEvent_Marshaler ilelm = (ItemListEvent_Marshaler) m_itemListEventMarshalers.get(nTypeID);
			if (ilelm == null)
			{
				ilelm = new ItemListEvent_Marshaler(this, type);
				m_itemListEventMarshalers.put(nTypeID, ilelm);
			}

			return ilelm;
		}
	}

    ItemIDEvent_Marshaler getItemIDEventMarshaler(Type type)
    {
        synchronized(m_itemIDEventMarshalers)
        {
            Integer nTypeID = new Integer(type.getClassID());
            ItemIDEvent_Marshaler ilelm = (ItemIDEvent_Marshaler) m_itemIDEventMarshalers.get(nTypeID);
            if (ilelm == null)
            {
                ilelm = new ItemIDEvent_Marshaler(this, type);
                m_itemIDEventMarshalers.put(nTypeID, ilelm);
            }

            return ilelm;
        }
    }

	/**
	 * Gets the <CODE>ItemEvent_Marshaler</CODE> associated with this
	 * <CODE>View</CODE>.
	 */
	ItemEvent_Marshaler getItemEventMarshaler(Type type)
	{
		synchronized(m_itemEventMarshalers)
		{
			Integer nTypeID = new Integer(type.getClassID());
			ItemEvent_Marshaler iem = (ItemEvent_Marshaler) m_itemEventMarshalers.get(nTypeID);
			if (iem == null)
			{
				iem = new ItemEvent_Marshaler(this, type);
				m_itemEventMarshalers.put(nTypeID, iem);
			}

			return iem;
		}
	}

    /**
     * Gets the <CODE>NotificationEvent_Marshaler</CODE> associated with this
     * <CODE>View</CODE>.
     */
	NotificationEvent_Marshaler getNotificationEventMarshaler(Type type)
	{
		synchronized(m_notificationEventMarshalers)
		{
			Integer nTypeID = new Integer(type.getClassID());
			NotificationEvent_Marshaler nem = (NotificationEvent_Marshaler) m_notificationEventMarshalers.get(nTypeID);
			if (nem == null)
			{
				nem = new NotificationEvent_Marshaler(this, type);
				m_notificationEventMarshalers.put(nTypeID, nem);
			}

			return nem;
		}
	}

	ViewConfiguration_CacheManager getViewConfigCacheManager()
	{
		// Built on first use and cleared whenever the ID, configuration or server changes.
		if (m_viewConfigCacheManager == null)
			m_viewConfigCacheManager = getViewCacheManager().getViewConfigCacheManager(getConfiguration());
		return m_viewConfigCacheManager;
	}

	/**
	 * Sets the root folder of this View.
	 * @param root
	 */
	void setRootFolder(Folder root)
	{
		m_rootFolder = root;
	}

	void setFullName(String sFullName)
	{
		m_fullName = sFullName;
	}

	void setParentView(View view)
	{
		m_parentView = view;
	}

	void setDerivedViews(View[] views)
	{
		// null becomes an empty array. Within this class only remove() sets the field to null.
		if (views == null)
			m_derivedViews = new View[0];
		else
			m_derivedViews = views;
	}

	/**
	 * Only types already loaded are updated. Other types are built in full on their first
	 * findItem, which picks up the item then.
	 */
	void mapItem(Item item)
	{
		synchronized (m_ItemIDsByType)
		{
			String sTypeName = item.getType().getName();
			// Map the Type's Items if already initialized
			if (m_ItemIDsByType.containsKey(sTypeName))
				((Hashtable) m_ItemIDsByType.get(sTypeName)).put(new Integer(item.getItemID()), item);
		}
	}

	void unmapItem(Item item)
	{
		synchronized (m_ItemIDsByType)
		{
			String sTypeName = item.getType().getName();
			// Unmap the Item if its Type's list was already initialized
			if (m_ItemIDsByType.containsKey(sTypeName))
				((Hashtable) m_ItemIDsByType.get(sTypeName)).remove(new Integer(item.getItemID()));
		}
	}

	/**
	 * The next findItem for this type rebuilds its map from the folder tree.
	 */
	void clearItemsForType(String sTypeName)
	{
		synchronized (m_ItemIDsByType)
		{
			m_ItemIDsByType.remove(sTypeName);
		}
	}

    /**
     * Only lists that are already populated are updated; an unpopulated list will load the label
     * from the server. The ID check keeps a label from being added twice.
     */
    void registerLabel(Label label)
	{
		CacheRefCollection crc = getLabelCacheRefCollection();
		if (crc.isPopulated() && (crc.getByID(label.getID()) == null))
			crc.add(label);

		crc = getActiveLabelCacheRefCollection();
		if (crc.isPopulated() && (crc.getByID(label.getID()) == null))
			crc.add(label);
	}

	int getIdForAccessCheck()
	{
		// Reads the field directly, so the access check never triggers a property fetch.
		return m_nViewID;
	}

	/**
	 * Get the Folder cache for this View.
	 */
	Folder_Cache getFolderCache()
	{
        String folderType = this.getServer().getTypeNames().FOLDER;
        Type type = getServer().typeForName(folderType);
        return (Folder_Cache)
            getViewCacheManager()
            .getViewConfigCacheManager(getConfiguration(), true)
            .getItemTypeCacheManager(type, true)
            .getItemCache();
	}

	/**
	 * Get the Folder list of the containing view.
	 */
	private Vector getFolderList()
	{
		Vector v = new Vector();

		// Empty when the root folder has not been loaded.
		if (m_rootFolder != null)
			Folder.flattenFolderTree(m_rootFolder, v, -1);

		return v;
	}

	/**
	 * An unpinned endpoint resolves to the current item. A pinned one needs both object ID and
	 * revision to match, first on the current item and then through its history. If nothing
	 * matches, null is returned.
	 */
	private Item resolveLinkEndpointToItem(LinkEndpoint endpoint, Item item)
	{
		// If not pinned, just return model's Item
		if (!endpoint.isPinned())
			return item;

		int nObjectID = endpoint.getObjectID();
		int nRevision = endpoint.getRevisionNumber();

		// If the specific Item revision is modeled then return it
		if (	nObjectID == item.getObjectID()
			&&	nRevision == item.getRevisionNumber())
		{
			return item;
		}

		// Now we need to get historical revision of the Item
		// and see if one of its revisions matches for Object ID and
		// Revision of the Pin.
		Item[] history = item.getHistory();
		for (int n = 0; n < history.length; n++)
		{
			Item historicalItem = history[n];

			if (	nObjectID == historicalItem.getObjectID()
				&&	nRevision == historicalItem.getRevisionNumber())
			{
				return historicalItem;
			}
		}

		// If we got here we didn't find a matching Item
		return null;
	}

	/**
	 * Sets the project of this View.
	 * @param project
	 */
	private void setProject(Project project)
	{
		m_project = project;
	}

	private View_CacheManager getViewCacheManager()
	{
		if (m_viewCacheManager == null)
		{
			// A view not yet created has no cache manager, so labels and folder caches need a
			// saved view.
			verifyAccessRights();

			if (m_isNew)
				throw new IllegalStateException(Res.getString(ResIDs.VIEW_NOT_SAVED_YET));

			m_viewCacheManager = m_server.getServerCacheManager().getViewCacheManager(this);
		}

		return m_viewCacheManager;
	}

	private void setInitialName(String s)
	{
        getCacheData().putByName( getPropertyNames().VIEW_NAME, s );
	}

    private void setInitialDescription( String s )
    {
        getCacheData().putByName( getPropertyNames().VIEW_DESCRIPTION, s );
    }

    private void setViewID(int nViewID)
	{
		// ID -1 leaves m_isNew as it was. Any other ID marks the view saved. The cache managers
		// are dropped because they are obtained for a particular view and configuration.
		m_nViewID = nViewID;

        getCacheData().putByName( m_server.getPropertyNames().OBJECT_ID, new Integer(nViewID) );

		// If we know the ID the View must be saved at this point.
		if (nViewID != -1)
		{
			m_isNew = false;
		}

		m_viewCacheManager = null;
		m_viewConfigCacheManager = null;
	}

	private Label_CacheRefCollection getLabelCacheRefCollection()
	{
	    // Built on first use and rebuilt after getRootFolder clears it. This list and the
	    // active-label list differ only in their repository's flag.
	    if (m_labels == null)
	        m_labels =  new Label_CacheRefCollection(
	        					getViewCacheManager().getLabelCache(),
								new com.caltalix.starteam.Label_Repository(this, true)
            );

	    return m_labels;
	}

	private Label_CacheRefCollection getActiveLabelCacheRefCollection()
	{
		if (m_activeLabels == null)
			m_activeLabels = new Label_CacheRefCollection(
									getViewCacheManager().getLabelCache(),
									new com.caltalix.starteam.Label_Repository(this, false)
            );

	    return m_activeLabels;
	}
	
	private boolean isNew()
	{
		return m_isNew;
	}

	private void setConfiguration( ViewConfiguration vc )
	{
		// A new configuration changes which folders and items the view holds, so the root and both
		// cache managers are dropped.
		m_config = vc;

		// The Root-Folder must be refreshed when the config changes
		setRootFolder(null);
		m_viewCacheManager = null;
		m_viewConfigCacheManager = null;
	}

	private void setServer(Server s)
	{
		m_server = s;
		m_viewCacheManager = null;
		m_viewConfigCacheManager = null;
	}

	/**
	 * Initializes the <CODE>ItemIDsByType</CODE> Hashtable
	 * with the members of the requested Item type, keyed by item ID.
	 */
	private void initializeItemsForType(String sTypeName)
	{
		synchronized (m_ItemIDsByType)
		{
			Hashtable itemsByID = new Hashtable();
			Vector v = new Vector();
			// Uses the loaded root if there is one, so building the folder map from getRootFolder
			// does not reload the tree.
			Folder root = m_rootFolder != null ? m_rootFolder : getRootFolder();

			if (sTypeName.equals(m_server.getTypeNames().FOLDER))
			{
				Folder.flattenFolderTree(root, v, -1);

				for (Enumeration e = v.elements(); e.hasMoreElements();)
				{
					Item item = (Folder) e.nextElement();
					itemsByID.put(new Integer(item.getItemID()), item);
				}
			}
			else
			{
			    //
			    // Mass load the Items we need
			    //

                Vector vc = root.getItemCollections(sTypeName, -1);
                Item_CacheRefCollection.populateItems(vc);

				for (Enumeration e = vc.elements(); e.hasMoreElements();)
				{
				    Item_CacheRefCollection crc = (Item_CacheRefCollection) e.nextElement();

				    Enumeration eItems = crc.getRefs().elements();
				    while (eItems.hasMoreElements())
				    {
						Item item = (Item) eItems.nextElement();
						itemsByID.put(new Integer(item.getItemID()), item);
				    }
				}
			}

			// Replaces any map already built for the type.
			m_ItemIDsByType.put(sTypeName, itemsByID);
		}
	}

	private boolean isSetOnViewCreate(String s)
	{
	    // Matched case-insensitively. These three go to the server with the create command and are
	    // never recorded as unsaved.
	    return s.equalsIgnoreCase(getPropertyNames().VIEW_NAME)
	        || s.equalsIgnoreCase(getPropertyNames().VIEW_DESCRIPTION)
	        || s.equalsIgnoreCase(getPropertyNames().VIEW_FLAGS);
	}

    /**
     * Throws if this View is not accessible.
     */
	private void verifyAccessRights()
	{
		// Every getter marked as verifying RO-access throws this for a saved view with ID -1.
		if (!getHaveAccessRights())
		    throw new RuntimeException(Res.getString(ResIDs.NO_ACCESS_RIGHTS));
	}

	/** 
	 * Gets the revision/change history for the given item ID since the given date.
     *
     * @param nItemID the Item ID you wish to get history for.
     * @param type the Type membership of this Item.
     * @param dLastModifiedAfter A cutoff date to fetch changes.
	 */	
	private Item[] getHistoryForItemIDSince(int nItemID, Type type, OLEDate dLastModifiedAfter)
	{	
		Item[] items;
		Server server = getServer();

		CmdGetHistory cmd = new CmdGetHistory(nItemID, dLastModifiedAfter.getDoubleValue());
		cmd.execute(  server.useConnection()
		            , server.getSession().getID()
		            , server.getViewSession(this).getID()
		            , server.getClassID(type.getName())
        );
		
		com.caltalix.starteam.vts.pickle.ItemRevision[] itemRevisions = cmd.getHistory();

		PropertyNames props = type.getServer().getPropertyNames();
		// VIEW_ID is filled in only for types that have that property.
		boolean hasViewID = type.hasPropertyForName( props.VIEW_ID );

		items = new Item[itemRevisions.length];

		for (int n = 0; n < itemRevisions.length; n++)
		{
    		Item item = server.newItem(type, this, true);
			com.caltalix.starteam.vts.pickle.ItemRevision vtsIr = itemRevisions[n];

			items[n] = item;
			// Each revision becomes a separate disembodied item sharing the same item ID. Only the
			// listed properties are set from the history record.
			item.setItemID(nItemID);

			item.initializeReplicaValue( props.REVISION_NUMBER, new Integer(vtsIr.m_revisionID.getRevision()) );
			item.initializeReplicaValue( props.OBJECT_ID, new Integer(vtsIr.m_revisionID.getObjectID()) );
			item.initializeReplicaValue( props.MODIFIED_TIME, new OLEDate(vtsIr.m_time) );
			item.initializeReplicaValue( props.DOTNOTATION, vtsIr.m_dotNotation );
			item.initializeReplicaValue( props.COMMENT, vtsIr.m_comment );
			item.initializeReplicaValue( props.MODIFIED_USER_ID, new Integer(vtsIr.m_userID) );
			
			if ( item.isBranchable() )
			{
        		// Worked: path revision 7 and revision 3 give 7 - 3 - 1 = 3. Only branchable items
        		// get a path revision.
        		item.initializeReplicaValue( props.PATH_REVISION, new Integer(vtsIr.m_pathRevision - vtsIr.m_revisionID.getRevision() - 1) );
			}

			if (hasViewID)
        		item.initializeReplicaValue( props.VIEW_ID, new Integer(vtsIr.m_viewID) );
		}

		return items;
	}

    /**
     * Gets the cache for this object
     */

	private View_Cache getCache()
	{
	    return m_server.getServerCacheManager().getViewCache(m_server);
	}

	private void refreshCache()
	{
	    Vector v = new Vector();
	    v.addElement(this);
        getCache().refresh(m_project, v);
	    m_bPopulated = true;
	}

	/**
	 * Guarded two ways. The synchronized keeps other threads out. m_bRetrievingProperties makes a
	 * nested call on the same thread, which already holds the lock, return at once instead of
	 * refreshing again. New views and views whose ID is -1 are never fetched, and m_bDiscarded is
	 * cleared only after refreshCache returns normally.
	 */
	private synchronized void retrieveProperties()
	{
	    if (!m_bRetrievingProperties)
	    {
	        try
	        {
	            m_bRetrievingProperties = true;
	            if (m_nViewID != -1 && !m_isNew)
	            {
	                refreshCache();
    		        m_bDiscarded = false;
	            }
    	    }
            finally
            {
                m_bRetrievingProperties = false;
            }
	    }
	}

    private void updateView()
    {
        getCacheData().setDirty(true);
        getNewData().setDirty(true);

        View_Cmd_SetProperties.execute(m_server, m_project, this);

        completeUpdate();
    }

    private void createView()
    {
        // Tip needs no configuration sent. Any other configuration sets hasConfig.
        boolean hasConfig = !m_configForCreate.isTip();

        View_Cmd_Create cmd = new View_Cmd_Create(  m_bIsVariantView
                                                  , m_bIsROView
                                                  , getName()
                                                  , getDescription()
                                                  , m_nRootFolderID
                                                  , m_defaultWorkingFolder
                                                  , m_configForCreate
                                                  , hasConfig
                                                  , m_bIsBranched
                );
        // The create runs in the parent view's session.
        cmd.execute(  m_server.useConnection()
                    , m_server.getSession().getID()
                    , m_server.getViewSession(m_parentView).getID()
                    , m_server.getComponentID(com.caltalix.starteam.ServerComponentInfo.PROJECT) 
        );

        getCache().setIDsModified();

        int nViewID = cmd.getID();
        setViewID(nViewID);
        m_isNew = false;

		// The server builds the full name, so it is copied from the project's view with the new
		// ID. If none matches, the name stays empty.
		View[] aViews = m_project.getViews();
		for (int n = 0; n < aViews.length; n++)
		{
		    if (aViews[n].getID() == nViewID)
		    {
		        setFullName(aViews[n].getFullName());
		        break;
		    }
		}
    }

    private void completeUpdate()
    {
		setCachedObject(getNewData());
		m_newData = null;
    }

	/**
	 * Gets the user ID of the owner of this object.
	 * <BR><B>This call verifies RO-access rights.</B>
	 * 
	 * @return The server ID of the owner.
	 */
	public int getOwner()
	{
        return SecurityAccess.getObjectOwner( m_server, this, this.getType().getClassID(), this.getViewID() );
	}
	
	/**
	 * Sets the current login user as the owner of this object.
	 * <BR><B>This call verifies RO-access rights.</B>
	 */
	public void acquireOwnership()
	{
		SecurityAccess.acquireObjectOwnership( m_server, this, this.getType().getClassID(), this.getViewID() );
	}

    public ISecurableContainer getParentContainer()
    {
        return getProject();
    }

	/**
	 * Creates a <CODE>View</CODE> from the given data.
     * @param s a Server object to associate this new View with.
     * @param p the Project of this new View.
     * @param data the data for this View.
     */
	View(Server s, Project p, TypedResource_Data data)
	{
    	super(s.typeForName(s.getTypeNames().VIEW), data);
    	
	    setServer(s);
		setProject(p);
	}

    /**
     * This is the System View constructor.
     * @param s the Server of this view.
     * @param p the Project this View is found in.
     * @param nViewID the ID of this <CODE>View</CODE>
     * @param sName the name of this <CODE>View</CODE>
     * @param sDescription the description of this <CODE>View</CODE>
     */
    View(Server s, Project p, int nViewID, String sName, String sDescription)
    {
        this(s, p, nViewID, sName, sDescription, ViewConfiguration.createTip());
    }

    /**
     * this is the other System View constructor.
     * @param s the Server of this view.
     * @param p the Project this View is found in.
     * @param nViewID the ID of this <CODE>View</CODE>
     * @param sName the name of this <CODE>View</CODE>
     * @param sDescription the description of this <CODE>View</CODE>
     * @param vc the view configuration to associate with this view
     */
	private View(Server s, Project p, int nViewID, String sName, String sDescription, ViewConfiguration vc)
    {
    	super(s.typeForName(s.getTypeNames().VIEW), new TypedResource_Data(s.typeForName(s.getTypeNames().VIEW).getData()));
        // init is passed 0 and the real ID is applied next, so setViewID runs twice and the last
        // one wins.
        init(s, p, 0, sName, sDescription, vc, null, null);
        setViewID(nViewID);
    }
        	
    public View(
    		  View view
    		, boolean variantView
    		, boolean readOnlyView
    		, String sName
    		, String sDescription 
    		, Folder rootFolder
    		, String defaultWorkingFolder
    		, ViewConfiguration vc
    		, boolean isBranch
    )
    {
    	// setViewID(-1) does not mark the view new, so m_isNew is set explicitly. rootFolder must
    	// not be null; only its item ID is kept, and the root itself is loaded after the view
    	// exists. A null vc creates from tip.
    	this(view.getServer(), view.getProject(), -1, sName, sDescription, ViewConfiguration.createTip());

    	m_isNew         = true;
    	m_configForCreate    = vc != null
    								? vc
    								: ViewConfiguration.createTip();
    	m_name          = sName;
    	m_description   = sDescription;
    	m_parentView = view;
    	m_bIsVariantView = variantView;
    	m_bIsROView = readOnlyView;
    	m_nRootFolderID = rootFolder.getItemID();
    	setRootFolder(null);
    	m_defaultWorkingFolder = defaultWorkingFolder;
    	m_bIsBranched = isBranch;
    }

    public View(View view, String sName, String sDescription, String defaultWorkingFolder)
    {
        // Always a branched variant view with no root folder ID (-1) and a tip configuration.
        this(view.getServer(), view.getProject(), -1, sName, sDescription, ViewConfiguration.createTip());

        m_isNew          = true;
        m_configForCreate     = ViewConfiguration.createTip();
        m_name           = sName;
        m_description    = sDescription;
        m_parentView  = view;
        m_bIsVariantView = true;
        m_bIsROView = false;
        m_nRootFolderID = -1;
        setRootFolder(null);
        m_defaultWorkingFolder = defaultWorkingFolder;
        m_bIsBranched = true;
    }

	/**
	 * Create a <CODE>View</CODE> from an existing <CODE>View</CODE> with the given
	 * <CODE>ViewConfiguration</CODE>.
	 * @param view View to create or initialize state with from.
     * @param vc config associated with this View.
     */
	public View(View view, ViewConfiguration vc)
	{
    	// Same ID, name, description, parent and derived views as the source, but with its own
    	// configuration and fresh caches. Because equals compares only project and ID, this view
    	// equals the source. Reading the source's ID verifies its access rights.
    	super(view.getServer().typeForName(view.getServer().getTypeNames().VIEW), 
    			new com.caltalix.starteam.TypedResource_Data(view.getServer().typeForName(view.getServer().getTypeNames().VIEW).getData()));

	    init(view.getServer(), view.getProject(), view.getViewID(), view.getName(), view.getDescription(), vc, 
	    		view.getParentView(), view.getDerivedViews());
	    setFullName(view.getFullName());
    }
	

	private void init(Server s, Project p, int nViewID, String sName, String sDescription, ViewConfiguration vc,
						View parent, View[] derived)
    {
		// The server is set first because setViewID reads property names from m_server. setViewID
		// must come before setConfiguration only in the sense that both reset the cache managers;
		// the final state is the same.
		setServer(s);
		setProject(p);
        setViewID(nViewID);
        setInitialName(sName);
        setInitialDescription(sDescription);   
        setConfiguration(vc);
		setParentView(parent);
		setDerivedViews(derived);
    }

    public Object get(String sName) throws NoSuchPropertyException
	{
        // Fetches from the server when the value is not loaded yet or the view was discarded.
        if (!hasValue(sName) || m_bDiscarded)
        {            
            retrieveProperties();
        }
        
		return super.get(sName);
	}

	public Object put(String sName, Object value) throws NoSuchPropertyException, ClassCastException
    {
        // While the view is new, properties other than name, description and flags are also
        // recorded, so update() can send them after the create command. The value is stored
        // locally either way.
        if (m_isNew && !isSetOnViewCreate(sName))
            m_unsavedNewProperties.put(sName, value);

        return super.put(sName, value);
    }

    public Object putByPropertyID(int nPID, Object value) throws NoSuchPropertyException, ClassCastException
    {
        Property tcd = this.getType().propertyForPID(nPID);

        // An unknown property ID throws before anything is stored.
        if (tcd == null)
            throw new NoSuchPropertyException(this.getType().getName(), nPID);

        return put( tcd.getName(), value );
    }

    /**
     * Ensures the properties are populated. Normally properties will be
     * populated on demand. You may use this to force population of
     * the properties of this object.
     */
    public void populate()
    {
        if (!m_bPopulated)
            retrieveProperties();
    }

	/**
	 * Get a flag that indicates if this object's properties are out of date.
	 */
	public boolean isRefreshRequired()
	{
		// A new or never-populated view always reports that a refresh is needed.
		if (!isNew() && m_bPopulated)
		{
			Vector v = new Vector();
			v.addElement(this);

			return getCache().isRefreshRequired(v);
		}

		return true;
	}

	/**
	 * Updates this object's properties if a refresh is required.
	 */
	public void refresh()
	{
		if (isRefreshRequired())
			refreshCache();
	}

	private boolean isRefreshAllRequired()
	{
		// Without MPX every check reports true, so refreshAll always reloads everything.
		if (!m_server.isMPXEnabled())
			return true;

    	if (	   m_project.isRefreshRequired()
		    		|| m_server.isRefreshAccountsRequired()
		    		|| m_server.isRefreshTypesRequired(true)
		    		|| isRefreshViewMembersRequired())
    	{
			return true;
    	}

		return false;
	}

	private boolean isRefreshViewMembersRequired()
	{
		if (!m_server.isMPXEnabled())
			return true;

		if (isRefreshLabelsRequired() || isRefreshFoldersRequired())
			return true;

		// Check the populated item collections of every item type
		Vector vItemTypes = m_server.getItemTypes();
		for (int n = 0; n < vItemTypes.size(); n++)
		{
			Type type = (Type) vItemTypes.elementAt(n);
			Vector populatedCollections = m_rootFolder.getPopulatedItemCollections(type.getName(), -1);
			if (Item_CacheRefCollection.isRefreshRequired(populatedCollections, null))
				return true;
		}

		return false;
	}

	private void refreshAll()
	{
		// Project, accounts, types and labels are refreshed before the root folder is reloaded,
		// and item collections are refreshed last against the new tree.
		if (isRefreshAllRequired())
		{
	    	m_project.refresh();
	    	m_server.refreshAccounts();
	    	m_server.refreshTypes(true);
	    	refreshLabels();

	    	m_bRootNeedsRefresh = true;
	    	this.getRootFolder();

			Vector vItemTypes = m_server.getItemTypes();
			for (int n = 0; n < vItemTypes.size(); n++)
			{
				Type type = (Type) vItemTypes.elementAt(n);
				Vector populatedCollections = m_rootFolder.getPopulatedItemCollections(type.getName(), -1);
				Item_CacheRefCollection.refresh(populatedCollections, null);
			}
		}
	}

	private static final String EMPTY = "";

	/**
	 * Scope values are bits: SCOPE_DEFAULT (3) is SCOPE_SELF (1) plus SCOPE_ALLPROPERTIES (2).
	 */
	static final int SCOPE_SELF = 1;
	static final int SCOPE_ALLPROPERTIES = 2;
	static final int SCOPE_DEFAULT = 3;

	private LabelEvent_Marshaler m_labelEventMarshaler = null;
	private FolderTreeEvent_Marshaler m_folderTreeEventMarshaler = null;
	private FolderEvent_Marshaler m_folderEventMarshaler = null;
	private Hashtable m_itemListEventMarshalers = new Hashtable();
	private Hashtable m_itemIDEventMarshalers = new Hashtable();
	private Hashtable m_itemEventMarshalers = new Hashtable();
	private Hashtable m_notificationEventMarshalers = new Hashtable();
	private boolean m_isNew = false;
	private boolean m_isDeleted = false;
	private int m_nViewID;
	private View[] m_derivedViews = new View[0];
	private Project m_project;
	private Server m_server;
	private String m_fullName = "";
	private String m_sRootDir = "";
	private String m_sOverrideRootDir = null;
	private Folder m_rootFolder = null;
	private boolean m_bPopulated = false;
	private boolean m_bDiscarded = false;
	/**
	 * Starts true so the first getRootFolder loads the tree.
	 */
	private boolean m_bRootNeedsRefresh = true;
	private ViewConfiguration m_config;
	private PromotionModel m_promotionModel = null;
	/**
	 * Type name mapped to a table of Integer item ID to Item. It holds only types looked up so
	 * far.
	 */
	private Hashtable m_ItemIDsByType = new Hashtable();
	private View_CacheManager m_viewCacheManager = null;
	private ViewConfiguration_CacheManager m_viewConfigCacheManager = null;
	private Label_CacheRefCollection m_labels = null;
	private Label_CacheRefCollection m_activeLabels = null;
	private View m_parentView;
	private String m_name = "";
	private String m_description = "";
	private ViewConfiguration m_configForCreate = null;
	private boolean m_bIsVariantView = false;
	private boolean m_bIsROView = false;
	private int m_nRootFolderID;
	private String m_defaultWorkingFolder = "";
	private boolean m_bIsBranched;
	private StatusMethod m_viewStatusMethod = StatusMethod.DEFAULT;
	/**
	 * Properties put while the view is new that the create command does not carry, sent by
	 * update() after creation.
	 */
	private Hashtable m_unsavedNewProperties = new Hashtable();
	private boolean m_bRetrievingProperties = false;

	/**
	 * Bit values: 1, 2, 4 and 8, then 1 << 16, 1 << 17 and 1 << 28.
	 */
	interface ViewFlags
	{
		int REFERENCE = 1;
		int ROOT = 2;
		int BRANCH = 4;
		int NON_DERIVED = 8;
		int BRANCH_ALL = 65536;
		int BRANCH_NONE = 131072;
		int READ_ONLY = 268435456;
	}

	interface ViewShareFlags
	{
		int BRANCH_ON_SHARE = 1;
	}
}
