package com.caltalix.starteam;

import com.caltalix.util.Assert;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *
 * A class that manages include/exclude rules for the folders of a view.
 *
 */

public class FolderListManager
{
    private View m_view = null;
    /**
     * Keyed by folder item ID as an Integer. Holds every folder that any rule reached, with the
     * flag set by the last rule that reached it.
     */
    private Hashtable m_excludableFolderList = new Hashtable();
    private boolean m_bListPopulated = false;
    /**
     * Rules in the order they were added. Replaying them in this order lets a later rule override
     * an earlier one for the same folder.
     */
    private Vector m_folderOperationList = new Vector();
    /**
     * Item list managers to mark dirty when the rules change. Key and value are the same object,
     * so a manager is registered at most once.
     */
    private Hashtable m_ilms = new Hashtable();

    private class ExcludableFolder {
        private Folder m_folder = null;
        private boolean m_bExcluded = false;

        void setExcludeFlag(boolean bExcluded)
        {
            m_bExcluded = bExcluded;
        }

        boolean isExcluded()
        {
            return m_bExcluded;
        }

        Folder getFolder()
        {
            return m_folder;
        }

        ExcludableFolder(Folder folder, boolean bExcluded)
        {
            m_folder = folder;
            m_bExcluded = bExcluded;
        }
    }

    /**
     * One recorded rule: the folder item ID, a depth (0 for this folder only, positive for that
     * many subfolder levels, negative for all), and whether it excludes.
     */
    private class FolderOperation
    {
        int m_nItemID = -1;
        int m_nLevel = -1;
        boolean m_bExcluded = false;

        FolderOperation(int nItemID, int nLevel, boolean bExcluded)
        {
            m_nItemID = nItemID;
            m_nLevel = nLevel;
            m_bExcluded = bExcluded;
        }
    }

    /**
     * Gets the view of the folder list
     *
     * @return The View object of the folder list
     */
    public View getView()
    {
        return m_view;
    }

    /**
     * Includes one folder
     *
     * @param folder A Folder object
     */
    public void includeFolder(Folder folder)
    {
        includeFolders(folder, 0);
    }

    /**
     * Rules may only name folders of this manager's view, because they are replayed against that
     * view by item ID.
     */
    private void checkView(Folder folder)
    {
        if (!m_view.equals(folder.getView()))
            throw new IllegalArgumentException(Res.getString(ResIDs.MISMATCH_VIEW_FOLDERS));
    }

    /**
     * Includes one, or optionally more folders.
     *
     * The second parameter indicates the depth of the folder
     * hierarchy that will be included.  A 0 value will include
     * only the specified folder.  A positive
     * value will include the specified folder and the specified
     * number of levels of subfolders.  A negative value
     * indicates that all of the subfolders will be included.
     *
     * @param folder A Folder object
     * @param subfolderCount 0 for one folder or negative for all subfolders
     */
    public void includeFolders(Folder folder,
                               int subfolderCount)
    {
      checkView(folder);

      synchronized(m_folderOperationList)
      {
        m_folderOperationList.addElement(
              new FolderOperation(folder.getItemID(), subfolderCount, false));
      }

      // The cached folder map is rebuilt from the rules on the next query.
      m_bListPopulated = false;
      setIlmsDirty();
    }

    /**
     * Excludes one folder.
     *
     * @param folder A Folder object
     */
    public void excludeFolder(Folder folder)
    {
        excludeFolders(folder, 0);
    }

    /**
     * Excludes one, or optionally more folders.
     *
     * The second parameter indicates the depth of the folder
     * hierarchy that will be excluded.  A 0 value will exclude
     * only the specified folder.  A positive
     * value will exclude the specified folder and the specified
     * number of levels of subfolders.  A negative value
     * indicates that all of the subfolders will be excluded.
     *
     * @param folder A Folder object
     * @param subfolderCount 0 for one folder or negative for all subfolders
     */
    public void excludeFolders(Folder folder, int subfolderCount)
    {
        checkView(folder);

        synchronized(m_folderOperationList)
        {
            m_folderOperationList.addElement(
                new FolderOperation(folder.getItemID(), subfolderCount, true));
        }

        m_bListPopulated = false;

        setIlmsDirty();
    }

    /**
     * Clears all the include/exclude rules
     */
    public void clear()
    {
        synchronized(m_folderOperationList)
        {
            // setSize(0) empties the vector in place, so the object used as the lock stays the
            // same.
            m_folderOperationList.setSize(0);
        }

        clearCachedFolderList();

        setIlmsDirty();
    }

    /**
     * Applies one rule to a folder and then, recursively, to its subfolders. The depth counts down
     * one per level: depth 2 reaches the folder, its children and its grandchildren. A depth of -1
     * stays -1, so the whole subtree is reached.
     */
    void runOperation(Folder folder, int nLevel, boolean bExclude)
    {
        Integer hashKey = new Integer(folder.getItemID());

        ExcludableFolder excludableFolder =
            (ExcludableFolder) m_excludableFolderList.get(hashKey);

        if (excludableFolder==null)
            m_excludableFolderList.put(hashKey,
                new ExcludableFolder(folder, bExclude));
        else
            excludableFolder.setExcludeFlag(bExclude);

        // Depth 0 stops here, so the subfolders are never fetched.
        if (nLevel==0)
            return;

        if (nLevel==-1)
            nLevel=-1;
        else
            nLevel--;

        Folder folders[] = folder.getSubFolders();

        for (int index=0; index< folders.length; index++)
           runOperation(folders[index], nLevel, bExclude);
    }

    /**
     * Replays every rule in order against the view's current folders. When several rules hit a
     * folder, the last one decides.
     */
    void populateExcludableList()
    {
        synchronized(m_folderOperationList)
        {
            int size = m_folderOperationList.size();

            for (int index=0; index< size; index++)
            {
                FolderOperation op = (FolderOperation) m_folderOperationList.elementAt(index);

                Folder folder = m_view.findFolder(op.m_nItemID);

                // A rule whose folder is no longer found in the view is skipped but kept in the
                // list.
                if (folder==null)
                    continue;

                runOperation(folder, op.m_nLevel, op.m_bExcluded);
            }
        }

        m_bListPopulated = true;
    }

    /**
     * Gets the list of included folders
     *
     * @return An array of Folder objects
     */
    public Folder[] getFolders()
    {
        Vector v = getFoldersInVector();

        Folder fa[] = new Folder[v.size()];

        v.copyInto(fa);

        return fa;
    }

    /**
     * Folders that no rule reached are left out. The order follows the hashtable, not the folder
     * tree.
     */
    Vector getFoldersInVector()
    {
        if (!m_bListPopulated)
            populateExcludableList();

        Vector v = new Vector();

        Enumeration enumeration = m_excludableFolderList.keys();

        while (enumeration.hasMoreElements())
        {
            ExcludableFolder folder = (ExcludableFolder)
                m_excludableFolderList.get(enumeration.nextElement());

            if (!folder.isExcluded())
            {
                v.addElement(folder.getFolder());
            }

        }

        return v;
    }

    /**
     * Tells whether a folder is included by the rules
     *
     * @param folder A Folder object
     * @return true if the folder is included
     */
    public boolean isFolderIncluded(Folder folder)
    {
        if (!m_bListPopulated)
            populateExcludableList();

        ExcludableFolder workingFolder =
            (ExcludableFolder)m_excludableFolderList.get(new Integer(folder.getItemID()));

        // A folder that no rule reached counts as not included, so with no rules nothing is
        // included.
        return ((workingFolder==null) || workingFolder.isExcluded()) ? false : true;
    }

    /**
     * Refreshes the folders of the view if a refresh is required.
     *
     * @see #isRefreshRequired
     */
    public void refresh()
    {
        if (isRefreshRequired())
        {
            m_view.refreshFolders();

            clearCachedFolderList();
        }
    }

    /**
     * Replaces the map instead of clearing it, then forces the rules to be replayed on the next
     * query.
     */
    void clearCachedFolderList()
    {
        m_excludableFolderList=new Hashtable();
        m_bListPopulated=false;
    }

    /**
     * Tells whether the refresh method must be called
     * to rebuild the folder data that the view object maintains.
     *
     * @return true if refresh method is required
     * @see #refresh
     */
    public boolean isRefreshRequired()
    {
        // The included folders are checked one by one only when the view itself reports that a
        // folder refresh is needed.
        if (!m_view.isRefreshFoldersRequired())
            return false;

        if (!m_bListPopulated)
            populateExcludableList();

        Enumeration enumeration = m_excludableFolderList.keys();

        while (enumeration.hasMoreElements())
        {
            ExcludableFolder folder = (ExcludableFolder)
                m_excludableFolderList.get(enumeration.nextElement());

            // Excluded folders never cause a refresh.
            if ((!folder.isExcluded()) && (folder.getFolder().isRefreshFoldersRequired()))
                return true;
        }

        return false;
    }

    /**
     * Discards the included folders and the folders of the view.
     *
     * @see #refresh
     */
    public void discard()
    {
        // Replays the rules first if the cache is stale.
        Folder folders[] = getFolders();

        for (int i=0; i<folders.length; i++)
            folders[i].discard();

        m_view.discardFolders();
    }

    void registerIlm(ItemListManager ilm)
    {
        m_ilms.put(ilm, ilm);
    }

    /**
     * Event filter that applies this manager's rules to an event's folder by walking up through
     * its parents.
     */
    private class MyFolderScope  implements  com.caltalix.starteam.FolderEventScope
    {
        private FolderListManager m_parent = FolderListManager.this;

        public boolean isMyEvent(Folder folder)
        {
            boolean bIsMyEvent=false;

            if (folder==null)
                return false;

            synchronized(m_folderOperationList)
            {
                for (Enumeration e =  m_folderOperationList.elements();e.hasMoreElements();) {
                    FolderOperation op = (FolderOperation )e.nextElement();

                    // Every matching rule is checked and the last match wins, the same order as
                    // populateExcludableList uses.
                    if (isMyEvent(folder, op.m_nItemID, op.m_nLevel))
                        bIsMyEvent = op.m_bExcluded ? false : true;
                }
            }

            return bIsMyEvent;
        }

        /**
         * True if the folder is nFolderID or lies within nLevel levels below it. For example,
         * nLevel 1 matches the folder and its direct children. A negative level matches any depth,
         * and the walk ends at a null parent.
         */
        private boolean isMyEvent(Folder folder, int nFolderID, int nLevel)
        {
            if (folder==null)
                return false;

            if (folder.getItemID()==nFolderID)
                return true;

            if (nLevel==0)
                return false;

            if (nLevel > 0)
                nLevel--;

            return (isMyEvent(folder.getParentFolder(), nFolderID, nLevel));
        }

        public boolean isEqualTo(FolderEventScope scope)
        {
            if ((scope==null) || !(scope instanceof MyFolderScope))
                return false;

            // Scopes are equal when they belong to the same manager. This lets a newly created
            // scope match the one passed by addFolderListener.
            return (m_parent==((MyFolderScope)scope).m_parent);
        }

    }

    private void setIlmsDirty()
    {
        Enumeration enumeration = m_ilms.elements();

        while (enumeration.hasMoreElements())
        {
            ItemListManager ilm = (ItemListManager) enumeration.nextElement();

            ilm.setDirtyFlag(ItemListManager.DIRTY_FOLDERS, true);
        }

    }

    /**
     * Adds a folder listener for some included/excluded folders
     *
     * @param listener An IFolderListener object
     */
    public void addFolderListener(IFolderListener listener)
    {
        MyFolderScope scope = new MyFolderScope();

        getView().addFolderListener(listener, scope);
    }

    /**
     * Removes an IFolderListener object from the FolderListManager.
     *
     * @param listener An IFolderListener object
     */
    public void removeFolderListener(IFolderListener listener)
    {
        // A new scope works here because scopes compare by their owning manager.
        MyFolderScope scope = new MyFolderScope();

        getView().removeFolderListener(listener, scope);
    }

    FolderEventScope getFolderEventScope(){ return new MyFolderScope();}

    /**
     * Instantiates an empty FolderListManager
     *
     * @param view A View object
     */
    public FolderListManager(View view)
    {
        if (view==null)
            Assert.nullArgument("View");

        m_view = view;
    }

    /**
     * Instantiates a FolderListManager by making a copy
     * of an existing FolderListManager
     *
     * @param folderListManager A FolderListManager object
     */
    public FolderListManager(FolderListManager folderListManager)
    {
        m_view = folderListManager.m_view;
        // Only the rules are copied. The folder cache starts empty and is rebuilt on the first
        // query, and no item list managers are carried over.
        m_folderOperationList = (Vector)folderListManager.m_folderOperationList.clone();
    }
}
