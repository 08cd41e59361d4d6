package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.util.Assert;
import com.caltalix.util.OLEDate;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <code>Project</code> represents a StarTeam project.
 * <code>Project</code> lets you modify the values of a project's properties.
 * <P>
 * Properties are read from the server when first needed; to read them
 * up front call {@link #populate}.
 * @see Server
 */
public class Project
    extends SimpleTypedResource
    implements ISecurableObject, ISecurableContainer {
    private static final String EMPTY_STRING = "";
    // Copy scopes
    static final int SCOPE_SELF = 1; // copy only this object's fields
    /**
     * SCOPE_DEFAULT combines both bits and equals 3.
     */
    static final int SCOPE_ALLPROPERTIES = 2; // populate before copying
    static final int SCOPE_DEFAULT = SCOPE_ALLPROPERTIES | SCOPE_SELF;

    private volatile ViewEvent_Marshaler m_viewEventMarshaler = null;
    private Server m_server;
    private boolean m_bPopulated = false; // true once properties have been read from the server
    private boolean m_bDiscarded = false; // true if discard() called
    private View m_accessibleView = null;
    private int m_viewSessionID = -1;
    private String m_description = EMPTY_STRING;
    private boolean m_bUseMail = false;
    private boolean m_isNew = false;
    private boolean m_isDeleted = false;
    private int m_nCompaction = 0;
    private int m_nEncryption = 0;
    private String m_rootDirectory = EMPTY_STRING;
    private int m_nProjectType = 0; // Project keeps track of it's archive type internally
    private String m_configSource1 = EMPTY_STRING;
    private String m_configSource2 = EMPTY_STRING;
    private Folder m_folderTree;
    /**
     * Keyed by property name. Filled only while m_isNew is true, and emptied after the post-create
     * save or on discard().
     */
    private Hashtable m_unsavedNewProjectProperties = new Hashtable();

    // Recursion guard for retrieveProperties
    private boolean m_bRetrievingProperties = false;

    // This collection caches refs to all the views in the project.
    private View_CacheRefCollection m_views = null;

    /**
     * Refresh the project's cached properties.
     * If the properties have not yet been read,
     * populate() reads them from the server.
     */
    public void populate() {
        if (!m_bPopulated) {
            retrieveProperties();
        }
    }

    /**
     * Returns true if refresh is required, otherwise false.
     */
    public boolean isRefreshRequired() {
        // A new project has nothing on the server to compare against. An unpopulated one is always
        // treated as stale.
        if(isNew())
            return false;
        if(!m_bPopulated)
            return true; // Assume discarded! 
        Vector v = new Vector();
        v.addElement(this);
        return getCache().isRefreshRequired(v);
    }
    
    /**
     *
     * If there is no refresh required, this method does nothing.
     *
     * Unlike populate(), this method re-reads the properties of the
     * item from the repository.
     */
    public void refresh() {
      // Unlike populate(), this re-reads even after the first read, but only when the cache
      // reports a change.
      if (isRefreshRequired()) {
        refreshCache();
      }
    }
    
    /**
     * Return a copy of this object.
     * 
     * Has the behavior of copy(SCOPE_DEFAULT)
     */
    public Project copy() {
        return copy(SCOPE_DEFAULT);
    }

    /**
     * Package-level method for making copies with varying levels
     * of copying depth.
     */
    Project copy(int scope) {
        // Populate this object to make sure all local fields are copied
        if ( (scope & SCOPE_ALLPROPERTIES) != 0) {
            populate();
        }
        // Null data is passed in; super.copyInto() supplies the inherited state.
        Project r = new Project(m_server, null);
        // Copy inheritable fields
        super.copyInto(r);
        // Copy local fields
        r.m_bPopulated = m_bPopulated;
        r.m_bDiscarded = m_bDiscarded;
        r.m_accessibleView = m_accessibleView;
        r.m_viewSessionID = m_viewSessionID;
        r.m_description = m_description;
        r.m_bUseMail = m_bUseMail;
        r.m_isNew = m_isNew;
        r.m_nCompaction = m_nCompaction;
        r.m_nEncryption = m_nEncryption;
        r.m_rootDirectory = m_rootDirectory;
        r.m_nProjectType = m_nProjectType;
        r.m_configSource1 = m_configSource1;
        r.m_configSource2 = m_configSource2;
        r.m_folderTree = m_folderTree; // shared, not copied
        r.m_views = m_views; // shared, not copied

        // A new table is built so later put() calls on the copy do not change this object's
        // pending list. The values themselves are shared.
        if (m_unsavedNewProjectProperties != null) {
            r.m_unsavedNewProjectProperties = new Hashtable();
            for (Enumeration e = m_unsavedNewProjectProperties.keys();
                 e.hasMoreElements(); ) {
                Object key = e.nextElement();
                Object value = m_unsavedNewProjectProperties.get(key);
                r.m_unsavedNewProjectProperties.put(key, value);
            }
        }
        return r;
    }

    /**
     * Return true if this object is the same as value.
     */
    public boolean isEqualTo(Project value) {
        if (value == null)
            return false;
        populate();
        value.populate();
        return getData().isEqualTo(value.getData());
    }

    /**
     * Get the value of the named property.
     * <P>
     * The properties are read from the server if the named property is not
     * available locally.
     * @exception com.caltalix.starteam.NoSuchPropertyException
     */
    public Object get(String name) throws NoSuchPropertyException {
        // A discarded project re-reads from the server even when the value is present locally.
        if (!hasValue(name) || m_bDiscarded) {
            retrieveProperties(); // may throw remote exceptions
        }
        return super.get(name); // may throw NoSuchPropertyException
    }

    /**
     * Put the value of the named property into an in memory cache.
     * <P>
     * This operation is completed by a call to {@link #update}.
     * @exception com.caltalix.starteam.NoSuchPropertyException
     * @exception java.lang.ClassCastException
     */
    public Object put(String propertyName, Object value)
        throws NoSuchPropertyException, ClassCastException {
        // Project_Cmd_Create accepts only the fields listed in isSetOnProjectCreate(). Any other
        // property set on a new project is also queued here, so update() can send it in a second
        // round trip after the project exists.
        if (m_isNew && !isSetOnProjectCreate(propertyName)) {
            m_unsavedNewProjectProperties.put(propertyName, value);
        }

        return super.put(propertyName, value);
    }

    /**
     * Put the value of the property identified by PID into an in memory cache.
     * <P>
     * This operation is completed by a call to {@link #update}.
     * @exception com.caltalix.starteam.NoSuchPropertyException
     * @exception java.lang.ClassCastException
     */
    public Object putByPropertyID(int pid, Object value) throws
        NoSuchPropertyException, ClassCastException {
        Property p = getType().propertyForPID(pid);
        if (p == null) {
            throw new NoSuchPropertyException(getType().getName(), pid);
        }
        return put(p.getName(), value);
    }

    /**
     * Return true if the current user has the specified access rights
     * to this object. Accepts a bitwise or'ed combination
     * of the permission flags defined in the
     * {@link com.caltalix.starteam.ISecurityConstants} interface.
     * For more security functionality, see {@link #getACL} and
     * {@link #getContainerLevelACL}.
     * @see ISecurityConstants
     * @see #getACL
     * @see #getContainerLevelACL
     */
    public boolean hasPermission(int permission) {
        return SecurityAccess.objectAccessTest(getServer(), getAccessibleView(),
                                               getType().getClassID(),
                                               getID(), permission);
    }

    /**
     * This operation is similar to the object-level {@link #hasPermission}.
     * Except that the type of the objects being tested is specified (eg, File),
     * as well as the access rights required for this type of object.
     * @param requiredAccess flags from ISecurityConstants.
     * @param typeName Test access for objects of this type in this container.
     * @see ISecurityConstants
     * @see #hasPermission
     */
    public boolean hasPermission(int requiredAccess, String typeName) {
        return SecurityAccess.containerAccessTest(getServer(),
                                                  getAccessibleView(),
                                                  2,
                                                  -1, // No container, project itself is container.
                                                  typeName,
                                                  requiredAccess);
    }

    /**
     * Return the ACL of permissions applied at the container level.
     * @param typeName Permissions for objects of this type in this container.
     */
    public AclEntry[] getContainerLevelACL(String typeName) {
        return SecurityAccess.getContainerLevelACL(getServer(),
                                                   getAccessibleView(),
                                                   2,
                                                   -1, // No container, project itself is container.
                                                   typeName);
    }

    /**
     * Set the ACL of permissions applied at the container level.
     * @param typeName Permissions for objects of this type in this container.
     */
    public void setContainerLevelACL(AclEntry[] entries, String typeName) {
        SecurityAccess.setContainerLevelACL(getServer(),
                                            getAccessibleView(),
                                            2,
                                            -1, // No container, project itself is container.
                                            typeName,
                                            entries);
    }

    /**
     * Return true if o represents the same StarTeam project as this object.
     * This overrides java.lang.Object.equals.
     * @see #hashCode
     */
    public boolean equals(Object o) {
        // Identity is server plus name, not ID, so two objects with the same name on the same
        // server compare equal. hashCode() uses the same two fields.
        boolean b = false;
        if (o != null && o instanceof Project) {
            Project p = (Project) o;
            b = getServer().equals(p.getServer())
                && (getName() == null ? p.getName() == null
                                      : getName().equals(p.getName()));
        }
        return b;
    }

    /**
     * This overrides java.lang.Object.hashCode to facilitate use
     * in java.util.Hashtable objects.
     * @see #equals
     */
    public int hashCode() {
        return getServer().hashCode() + getName().hashCode();
    }

    /**
     * Discard any properties that have not yet been saved.
     * <P>
     * Subsequent calls to {@link #get} retrieve new
     * values from the server.
     */
    public void discard() {
        // ID and name are captured before the cache entry is dropped and written back afterwards.
        // This lets the object still identify itself, and equals()/hashCode() keep working, while
        // every other property is re-read.
        int objectID = getID();
        String name = getName();
        m_bPopulated = false;
        // Makes get() go to the server even for properties that still have a local value.
        m_bDiscarded = true;
        m_newData = null;
        getCache().discard(objectID);
        setCachedObject(null);
        setID(objectID);
        setNameNoPopulate(name);
        m_unsavedNewProjectProperties.clear();
    }

    /**
     * Save in memory changes to the server.
     * If this is a new project, it is created on the server first.
     */
    public void update() {
        if (isNew()) {
            createProject();
            // This order is required. createProject() has already moved the new data into the
            // cache and set m_isNew false. The puts below therefore form a fresh change set, and
            // they do not add to the table being enumerated.
            if (!m_unsavedNewProjectProperties.isEmpty()) {
                for (Enumeration e = m_unsavedNewProjectProperties.keys();
                     e.hasMoreElements(); ) {
                    String propName = (String) e.nextElement();
                    put(propName, m_unsavedNewProjectProperties.get(propName));
                }
                updateProject();
                m_unsavedNewProjectProperties.clear();
            }
        } else {
            updateProject();
        }
        // Notify the cache that this object has been modified
        setCachedObject(getData());
        m_newData = null;
        // The folder tree is needed only for creation and fixup. It is dropped once the project is
        // saved.
        m_folderTree = null;
        m_isNew = false;
    }

    /**
     * Delete the project from the server.
     */
    public void remove() {
        CommandMacro cmd = new Project_Cmd_Delete();
        Server server = getServer();
        cmd.execute(server.useConnection(), server.getSession().getID(),
                    server.getViewSession(getAccessibleView()).getID(), 0);
        // The deleted flag is set only after the server command returns, so a failed delete leaves
        // it false.
        markDeleted();
        m_folderTree = null;

        //warn the cache that the IDs have been changed
        getCache().setIDsModified();
    }

    /**
     * Mark this project deleted.
     */
    void markDeleted() {
        m_isDeleted = true;
    }

    /**
     * Return true if the project has been deleted.
     */
    public boolean isDeleted() {
        return m_isDeleted;
    }

    /**
     * Return a string representation of this project.
     * The return value starts with a project's name and ID, and includes
     * the description and keyword expansion properties.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer(200);
        // Platform dependent. getName() and getDescription() may read from the server.
        String eol = System.getProperty("line.separator");

        sb.append("Project name: ");
        sb.append(getName());
        sb.append(", ID: ");
        sb.append(getID());
        sb.append(", keyword expansion=");
        sb.append(isExpandKeywords());
        sb.append(eol + "description: ");
        sb.append(getDescription());

        return sb.toString();
    }

    /**
     * Returns true if this project has not been saved on the server yet.
     */
    public boolean isNew() {
        return m_isNew;
    }

    /**
     * Returns a default view for a project. Returns the first view
     * read from the server.
     */
    public View getDefaultView() {
        View[] views = getViews();
        if (views.length <= 0) {
            Assert.internalError(
                "Project.getDefaultView(), views.length=" + views.length);
        }
        return views[0];
    }

    /**
     * Returns the ID of the project being represented.
     */
    public int getID() {
        // Goes through get(), so it may trigger a server read.
        return ( (Integer) get(getPropertyNames().OBJECT_ID)).intValue();
    }

    /**
     * Returns the project's description.
     */
    public String getDescription() {
        return getString(getPropertyNames().PROJECT_DESCRIPTION);
    }

    /**
     * Set the description property.
     */
    public void setDescription(String desc) {
        put(getPropertyNames().PROJECT_DESCRIPTION, desc);
    }

    /**
     * Returns true if keyword expansion is enabled in the project.
     */
    public boolean isExpandKeywords() {
        // The server stores these flags as integers. Only 1 reads as true; the setters write 1 or
        // 0.
        return getInt(getPropertyNames().PROJECT_USE_KEYWORDS) == 1;
    }

    /**
     * Control the keyword expansion property.
     * @see #isExpandKeywords
     */
    public void setExpandKeywords(boolean pbExpand) {
        put(getPropertyNames().PROJECT_USE_KEYWORDS,
            new Integer(pbExpand ? 1 : 0));
    }

    /**
     * Returns true if locking is required for check-in.
     */
    public boolean isRequireLockForCheckin() {
        return getInt(getPropertyNames().PROJECT_REQUIRE_LOCK_FOR_CHECKIN) == 1;
    }

    /**
     * Sets the lockForCheckin property.
     */
    public void setRequireLockForCheckin(boolean b) {
        put(getPropertyNames().PROJECT_REQUIRE_LOCK_FOR_CHECKIN,
            new Integer(b ? 1 : 0));
    }

    /**
     * Returns true if user is forced to enter a checkin reason before checking
     * in a file.
     */
    public boolean isForceCheckinReason() {
      return getInt(getPropertyNames().PROJECT_FORCE_CHECKIN_REASON) == 1;
    }
    
    /**
     * Sets whether the user must enter a reason for checkin.
     */
    public void setForceCheckinReason(boolean b) {
      put(getPropertyNames().PROJECT_FORCE_CHECKIN_REASON,
          new Integer(b ? 1 : 0));
    }

    
    /**
     * Returns the project's first configuration source.
     */
    public String getConfigSource1() {
        return getString(getPropertyNames().PROJECT_CONFIGSOURCE1);
    }

    /**
     * Returns the project's second configuration source.
     */
    public String getConfigSource2() {
        return getString(getPropertyNames().PROJECT_CONFIGSOURCE2);
    }

    /**
     * Returns the time the project was created.
     */
    public OLEDate getCreatedTime() {
        return getOLEDate(getPropertyNames().CREATED_TIME);
    }

    /**
     * Return the user id of the user who created the project.
     */
    public int getCreatedBy() {
      return getInt(getPropertyNames().CREATED_USER_ID);
    }
    
    /**
     * Returns the Server object for the StarTeam server from which the project object was obtained.
     */
    public Server getServer() {
        return m_server;
    }

    /**
     * Returns a comma separate list of file extensions.
     * Files with these extensions will have keyword check in semantics.
     * @see #setKeywordExpansionFileExtensions
     */
    public String getKeywordExpansionFileExtensions() {
        return getString(getPropertyNames().PROJECT_KEYWORD_EXTENSIONS);
    }

    /**
     * The value is a comma separate list of file extensions.
     * Files with these extensions will have keyword check in semantics.
     *
     * <pre><code>
     * project.setKeywordExpansionFileExtensions(".html,.java");
     * </code></pre>
     */
    public void setKeywordExpansionFileExtensions(String exts) {
        put(getPropertyNames().PROJECT_KEYWORD_EXTENSIONS, exts);
    }

    /**
     * Returns the project archive type.
     */
    public int getProjectType() {
        return getInt(getPropertyNames().PROJECT_TYPE);
    }

    /**
     * Returns true if mail is used.
     */
    public boolean isMailUsed() {
        return getInt(getPropertyNames().PROJECT_MAIL) == 1;
    }

    /**
     * Returns the project's name.
     */
    public String getName() {
        return getString(getPropertyNames().PROJECT_NAME);
    }

    /**
     * Sets the project's name.
     */
    public void setName(String name) {
        put(getPropertyNames().PROJECT_NAME, name);
    }

    /**
     * Returns views belonging to this project.
     */
    public View[] getViews() {
        // Callers receive the results of copy(1), not the cached references.
        View_CacheRefCollection viewCache = getViewCollection();
        viewCache.refreshViews();
        Vector refs = viewCache.getRefs();
        int i = 0;
        View[] views = new View[refs.size()];
        for (Enumeration e = refs.elements(); e.hasMoreElements(); ) {
            View v = (View) e.nextElement();
            views[i++] = v.copy(1);
        }

        // Initialize m_accessibleView
        for (i = 0; i < views.length; ++i) {
            View v = views[i];
            if (v.getIdForAccessCheck() != -1) {
                m_accessibleView = v;
                break;
            }
        }
        return views;
    }
    
    /**
     * Returns views belonging to this project, to which the user has access. 
     */
    public View[] getAccessibleViews()
    {
      View_CacheRefCollection viewCache = getViewCollection();
      viewCache.refreshViews();
      Vector refs = viewCache.getRefs();
      
      // Filters before copying. Unlike getViews(), this never updates m_accessibleView.
      Vector accessibleViews = new Vector();
      for (Enumeration e = refs.elements(); e.hasMoreElements(); )
      {
        View v = (View) e.nextElement();
        if (v.getIdForAccessCheck() != -1)
        {
          accessibleViews.addElement(v);
        }
      }
      int i = 0;
      View[] views = new View[accessibleViews.size()];
      for (Enumeration e = accessibleViews.elements(); e.hasMoreElements(); )
      {
        View v = (View) e.nextElement();
        views[i++] = v.copy(1);
      }
      return views;
    }

    /**
     * Return the ACL of permissions for the current user.
     * @see ISecurityConstants
     */
    public AclEntry[] getACL() {
        return SecurityAccess.getContainerACL(getServer(), getAccessibleView(),
                                              2, -1);
    }

    /**
     * Set the current user's ACL.
     * @see ISecurityConstants
     * @see #getACL
     */
    public void setACL(AclEntry[] entries) {
        SecurityAccess.setContainerACL(getServer(), getAccessibleView(),
                                       2, -1,
                                       entries);
    }

    /**
     * Add interest in Project events.
     */
    public void addProjectListener(ProjectListener listener) {
        getProjectEventMarshaler().addListener(listener, this);
    }

    /**
     * Remove interest in Project events.
     */
    public void removeProjectListener(ProjectListener listener) {
        getProjectEventMarshaler().removeListener(listener, this);
    }

    /**
     * Get the ProjectEvent_Marshaler to handle the events to this type of object.
     */
    ProjectEvent_Marshaler getProjectEventMarshaler() {
        return getServer().getProjectEventMarshaler();
    }

    /**
     * Add interest in any View events for this project.
     */
    public void addViewListener(ViewListener listener) {
        getViewEventMarshaler().addListener(listener, null);
    }

    /**
     * Remove interest in View events.
     */
    public void removeViewListener(ViewListener listener) {
        getViewEventMarshaler().removeListener(listener, null);
    }

    /**
     * Return (possibly created) the ViewEvent_Marshaler that handles
     * the distribution of events.
     */
    ViewEvent_Marshaler getViewEventMarshaler() {
        // Created on first use. The second check inside the lock keeps two threads that both saw
        // null from each creating a marshaler.
        if (m_viewEventMarshaler == null) {
            synchronized (this) {
                if (m_viewEventMarshaler == null) {
                    m_viewEventMarshaler = new ViewEvent_Marshaler(this);
                }
            }
        }
        return m_viewEventMarshaler;
    }

    /**
     * Return a view with permission to access this type. Return null if no access.
     */
    View getAccessibleView() {
        // While no view passes the access check this stays null, and each call queries the server
        // again.
        if (m_accessibleView == null) {
            findAccessibleView();
        }
        return m_accessibleView;
    }

    /**
     * Return the View session ID associated with the accessible view.
     */
    int getViewSessionID() {
        // -1 means no view session has been found yet.
        if (m_viewSessionID == -1) {
            findAccessibleView();
        }
        return m_viewSessionID;
    }

    /**
     * Set the View session ID associated with the accessible view.
     */
    void setViewSessionID(int id) {
        m_viewSessionID = id;
    }

    private View_CacheRefCollection getViewCollection() {
        if (m_views == null) {
            m_views = new View_CacheRefCollection(this);
        }
        return m_views;
    }

    /**
     * Uses its own collection rather than m_views. It sets both the accessible view and that
     * view's session ID, stopping at the first view that passes.
     */
    private void findAccessibleView() {
        View accessibleView = null;

        // Use the first view that passes the access check
        View_CacheRefCollection views = new View_CacheRefCollection(this);
        Project_Cmd_GetViews.execute(m_server, this,
            views, false);
        for (Enumeration e = views.getRefs().elements(); e.hasMoreElements(); ) {
            View v = (View) e.nextElement();
            if (v.getIdForAccessCheck() != -1) {
                m_accessibleView = v;
                setViewSessionID(m_server.getViewSession(v).getID());
                break;
            }
        }
    }
    
    private boolean isSetOnProjectCreate(String propertyName) {
        return (propertyName.equalsIgnoreCase(getPropertyNames().PROJECT_NAME) ||
                propertyName.equalsIgnoreCase(getPropertyNames().
                                              PROJECT_DESCRIPTION) ||
                propertyName.equalsIgnoreCase(getPropertyNames().
                                              PROJECT_COMPACTION) ||
                propertyName.equalsIgnoreCase( (getPropertyNames().
                PROJECT_ENCRYPTION)) ||
                propertyName.equalsIgnoreCase(getPropertyNames().PROJECT_MAIL) ||
                propertyName.equalsIgnoreCase(getPropertyNames().PROJECT_TYPE) ||
                propertyName.equalsIgnoreCase(getPropertyNames().
                                              PROJECT_CONFIGSOURCE1) ||
                propertyName.equalsIgnoreCase(getPropertyNames().
                                              PROJECT_CONFIGSOURCE2));
    }

    
    /**
     * Both data sets are marked dirty before sending. completeUpdate() then makes the sent data
     * the cached copy.
     */
    private void updateProject() {
      // Mark both data sets dirty before sending the properties to the server.
      getCacheData().setDirty(true);
      getNewData().setDirty(true);
      Project_Cmd_SetProperties.execute(m_server, this, getAccessibleView());
      completeUpdate();

    }

    private void createProject() {
        Project_Cmd_Create cmd = new Project_Cmd_Create(m_server.
            getSession().getID(), getName(),
            -1, // View Session ID, we don't have a view session yet, so deliver -1.
            ViewConfiguration.createTip(), getDescription(), m_nCompaction,
            m_nEncryption, isMailUsed(), m_rootDirectory, m_nProjectType,
            m_configSource1, m_configSource2,
            m_folderTree);
        cmd.execute(m_server.useConnection(), m_server.getSession().getID(),
                    -1, 0);

        // completeUpdate() runs before setID(), so the server-assigned ID is written into the data
        // that is now cached rather than into discarded new data.
        completeUpdate();

        // Populate this object with the ID returned by the command.
        setID(cmd.getProjectID());
        // Put this newly created object into the ProjectCache of its new
        // Server
        getServer().cacheNewProject(this);
        m_isNew = false;
        // Fills m_views and m_accessibleView. fixupFoldersAndView() relies on the default view
        // existing.
        getViews(); // Init cache collection m_views.
        fixupFoldersAndView();
    }

    /**
     * After this there is no pending new data, so the next put() starts a new change set.
     */
    private void completeUpdate() {
        setCachedObject(getNewData());
        m_newData = null;
    }

    /**
     * The server creates its own root folder tree for the default view. Its item IDs are copied
     * onto the locally built m_folderTree, that tree replaces the view's root, and every folder in
     * it is pointed at the view.
     */
    private void fixupFoldersAndView() {
        View v = getDefaultView();
        Folder tmpRoot = null;
        copyVMIDs(v.getRootFolder(), m_folderTree);
        v.setRootFolder(m_folderTree);
        setViewInFolders(v, m_folderTree);
        v.getRootFolder().setDefaultPathFragment(m_rootDirectory);
    }

    private void setViewInFolders(View v, Folder f) {
        f.setView(v);
        Folder[] kids = f.getSubFolders();
        for (int i = 0; i < kids.length; ++i) {
            setViewInFolders(v, kids[i]);
        }
    }

    /**
     * Walks both trees in step, matching children by name at each level. Precondition: every
     * folder in newTree has a same-named sibling in oldTree. A leaf in newTree must also be a leaf
     * in oldTree. Otherwise Assert.internalError is raised.
     */
    private void copyVMIDs(Folder newTree, Folder oldTree) {
        oldTree.setItemID(newTree.getItemID());
        Folder[] newKids = newTree.getSubFolders();
        Folder[] oldKids = oldTree.getSubFolders();
        if (newKids.length == 0) {
            if (oldKids.length != 0) {
                Assert.internalError("Project.copyVMIDs(), toKids.length=" +
                                     oldKids.length);
            }
            // We are done.
            return;
        }
        Hashtable namesToOldKids = new Hashtable(100, 0.1f);
        Folder newTreeKid = null;
        Folder oldTreeKid = null;
        for (int i = 0; i < oldKids.length; ++i) {
            oldTreeKid = oldKids[i];
            namesToOldKids.put(oldTreeKid.getName(), oldTreeKid);
        }
        for (int i = 0; i < newKids.length; ++i) {
            newTreeKid = newKids[i];
            oldTreeKid = (Folder) namesToOldKids.get(newTreeKid.getName());
            if (oldTreeKid == null) {
                Assert.internalError("Project.copyVMIDs(), toChild=null");
            }
            copyVMIDs(newTreeKid, oldTreeKid);
        }
    }

    private void refreshCache() {
        Vector v = new Vector();
        v.addElement(this);
        getCache().refresh(m_server, v);
        m_bPopulated = true;
    }
    
    /**
     * Guarded per instance. getID() below goes through get(), which calls back here when the ID is
     * missing locally. The flag makes that inner call return at once, so get() falls through to
     * super.get(). It is reset in finally so that a failed refresh does not leave later fetches
     * disabled.
     */
    private synchronized void retrieveProperties() {

        if (m_bRetrievingProperties) { // Recursion grounded?
            return; // Yes
        }
        try {
            m_bRetrievingProperties = true; // Cancel future recursive fetch requests.
            // Do nothing if this is a new object created by the application.
            if (getID() != -1 && !m_isNew) {
                refreshCache();
                m_bDiscarded = false; // OK, we got all the data
            }
        } finally {
            m_bRetrievingProperties = false;
        }
    }

    /**
     * Writes straight into the cache data, bypassing put(), so the ID is never recorded as an
     * unsaved change. Any real ID (not -1) also marks the project as saved.
     */
    private void setID(int value) {
        getCacheData().putByName(getPropertyNames().OBJECT_ID,
                                 new Integer(value));
        if (value != -1) {
            m_isNew = false;
        }
    }

    /**
     * Bypasses put() and get(), so setting the name never triggers a server read or counts as a
     * change.
     */
    private void setNameNoPopulate(String value) {
        getCacheData().putByName(getPropertyNames().PROJECT_NAME, value);
    }

    private void setMailUsed(boolean bMailUsed) {
        put(getPropertyNames().PROJECT_MAIL, new Integer(bMailUsed ? 1 : 0));
    }


    /**
     * Accentuate that this is an Project_Cache object, not View_Cache or Folder_Cache,
     * etc. Convenience method for avoiding ClassCastExceptions.
     */
    private Project_Cache getCache() {
        // Looked up on each call rather than held, so it always reflects the server's current
        // cache manager.
        return m_server.getServerCacheManager().getProjectCache(m_server);
    }

    /**
     * Return the user id of the user who owns the Project.
     */
    public int getOwner() {
      return SecurityAccess.getObjectOwner(m_server,
                                           getAccessibleView(),
                                           getType().getClassID(),
                                           getID());
    }
    
    /**
     * Make the current user the owner of this object.
     */
    public void acquireOwnership() {
      SecurityAccess.acquireObjectOwnership(m_server,
                                            getAccessibleView(),
                                            getType().getClassID(),
                                            getID());
    }
    
    /**
     * Not applicable to a project.  Return null, only here to implement ISecurableContainer.
     */
    public ISecurableContainer getParentContainer() {
      return null;
    }    
    
    private static Type getType(Server server) {
      return server.typeForName(server.getTypeNames().PROJECT);
    }

    private static TypedResource_Data newData(Server server) {
      return new TypedResource_Data(getType(server).getData());
    }
    
    /**
     * Create a new, empty, unsaved Project. Once the properties of the project
     * have been set, call {@link #update} to save in memory properties to the server.
     */
    public Project(Server server, String projectName, String description,
                   int compaction,
                   int encryption, boolean bUseMail, String rootDirectory,
                   int projectType, String configSource1, String configSource2,
                   Folder folder) {
        super(getType(server), newData(server));
        m_server = server;
        setName(projectName);
        setDescription(description);
        setExpandKeywords(false);
        setKeywordExpansionFileExtensions(EMPTY_STRING);
        setMailUsed(bUseMail);
        m_description = description;
        m_nCompaction = compaction;
        m_nEncryption = encryption;
        m_bUseMail = bUseMail;
        m_rootDirectory = rootDirectory;
        m_nProjectType = projectType;
        m_configSource1 = configSource1;
        m_configSource2 = configSource2;
        m_folderTree = folder;
        // m_isNew is set last. The setter calls above therefore go only into the new data and are
        // not queued in m_unsavedNewProjectProperties.
        m_isNew = true;
    }

    /**
     * Create a new, empty, unsaved Project. Once the properties of the project
     * have been set, call {@link #update} to save in memory properties to the server.
     */
    public Project(Server server, String projectName, String rootDirectory) {
        super(getType(server), newData(server));
        m_server = server;
        setName(projectName);
        setDescription(EMPTY_STRING);
        setExpandKeywords(false);
        setKeywordExpansionFileExtensions(EMPTY_STRING);
        setMailUsed(false);
        m_rootDirectory = rootDirectory;

        //Create Folder
        m_folderTree = new Folder(server);
        m_folderTree.setName(projectName);
        m_isNew = true;
    }

    /**
     * Create objects of this type with the given data.
     */
    Project(Server server, TypedResource_Data data) {
        super(getType(server), data);
        m_server = server;
    }

    /**
     * Construct an instance of Project with fixed cache data set.
     */
    Project(Server server, String name, int id) {
        // Only the ID and name are set. Any other property is fetched from the server on first
        // get(). An id other than -1 leaves m_isNew false.
        super(getType(server), newData(server));
        // Only ObjectID and Name are available.
        setID(id);
        setNameNoPopulate(name);
        m_server = server;
    }
}
