/*
 * Status data lives in two Hashtable levels: an Integer destination ID, taken from the file path's
 * parent directory through DestIDCache, then the file name, lowercased when the client context
 * uses case-insensitive file names. Lookups, stores and removals all derive the key the same way,
 * so a name cached in one case is found in any case on such a server. Status data that reports
 * itself invalid is never stored. refreshFolders groups folders by case sensitivity and, for each
 * group, sends one CmdGetSyncInfo holding a SyncInfoImpl entry for every file. Calling setData on
 * one of those entries stores the new status data under that entry's ID and name.
 * deleteFileSyncInfo clears an entry both locally and on the server.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.pickle.StStatusData;
import com.caltalix.util.Assert;
import com.caltalix.util.FileUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
  FileSyncCache caches status data for files, keyed by destination ID
  and file name.
*/
class FileSyncCache
{
  private Server     m_server = null;
  /**
   * Integer destination ID to a Hashtable of file name to StatusDataImpl; inner tables are created
   * on first store.
   */
  private Hashtable  m_cache = new Hashtable(500);

  
  /**
   * Returns the cached StatusDataImpl, or null when the directory or the name has no entry.
   */
  public synchronized FileSyncInfo getFileSyncInfo(Folder f, String fileName)
  {
    return getStatusData(f, fileName);
  }

  
  public synchronized StatusDataImpl getStatusData(Folder f, String fileName)
  {
    return lookup(f, fileName);
  }

  
  /**
   * Reports an internal error through Assert and stores nothing.
   */
  public synchronized void setFileSyncInfo(String fileName, FileSyncInfo fsi)
  {
    Assert.internalError("FileSyncCache.setFileSyncInfo()");
  }


  /**
   * The key is FileUtils.getName of the name under the context's path delimiter, lowercased for
   * case-insensitive servers, so "Foo.java" is stored as "foo.java".
   */
  public synchronized void cacheStatusData(Folder f, String name, StatusDataImpl data)
  {
    if(!data.isValid())
      return;
      
    int                 destID = getFileDestID(f, name);
    ClientContext       cc    = f.getServer().getClientContext();
    String              sep   = cc.getFilePathDelimiter();
    String              last  = FileUtils.getName(name, sep);
    boolean             cs    = cc.getCaseSensitiveFileNames();
    Hashtable           fileDest = (Hashtable)m_cache.get(new Integer(destID));

    if(fileDest == null)
    {      
      fileDest = new Hashtable();
      m_cache.put(new Integer(destID), fileDest);
    }
    if(!cs)
      last = last.toLowerCase();
  
    fileDest.put(last, data);      
  }
 
  
  /**
   * Reports an internal error through Assert and removes nothing.
   */
  public synchronized void deleteFileSyncInfo(String fileName)
  {
    Assert.internalError("FileSyncCache.deleteFileSyncInfo()");
  }

 
  /**
   * Removes the local entry first, then sends CmdDeleteSyncInfo with the same name, destination ID
   * and case flag on the view's session for the FILE component.
   */
  public synchronized void deleteFileSyncInfo(Folder f, String fileName, View v)
  {
    int                 destID = getFileDestID(f, fileName);
    ClientContext       cc    = f.getServer().getClientContext();
    String              sep   = cc.getFilePathDelimiter();
    String              last  = FileUtils.getName(fileName, sep);
    boolean             cs    = cc.getCaseSensitiveFileNames();
    
    removeCache(destID, last, cs);
    new CmdDeleteSyncInfo(last, destID, cs).
      execute(m_server.useConnection(),
      m_server.getSession().getID(),
      m_server.getViewSession(v).getID(),
      m_server.getComponentID(ServerComponentInfo.FILE));    
  }


  /**
   * Normalizes the item's full name through java.io.File before deriving the ID and key; only the
   * local cache is affected.
   */
  private void discardFileSyncInfo(Folder f, File fi)
  {
    String              path  = new java.io.File(fi.getFullName()).getPath();
    int                 destID = getFileDestID(f, path);
    ClientContext       cc    = f.getServer().getClientContext();
    String              sep   = cc.getFilePathDelimiter();
    String              last  = FileUtils.getName(path, sep);
    boolean             cs    = cc.getCaseSensitiveFileNames();
    
    removeCache(destID, last, cs);
  }
  
  
  /**
   * For each folder, drops cached status for every file reference in its file item collection; no
   * server command is sent.
   */
  void discardFolders(Vector folders)
  {
    Enumeration         e  = folders.elements();

    while(e.hasMoreElements())
    {
      Folder          f  = (Folder)e.nextElement();
      Item_CacheRefCollection ic = f.getItemCollection(m_server.getTypeNames().FILE);
      Enumeration     e2 = (ic.getRefs()).elements();

      while(e2.hasMoreElements())
        discardFileSyncInfo(f, (File)e2.nextElement());          
    }
  }

  
  /**
   * Each CmdGetSyncInfo carries a single case-sensitivity flag, so folders are split into two
   * groups and each group is sent on its own; an empty group sends nothing.
   */
  public synchronized void refreshFolders(Vector f)
  {
    Vector           cs    = new Vector();
    Vector           nocs  = new Vector();

    Enumeration e = f.elements();
    while(e.hasMoreElements())
    {
      Folder folder = (Folder)e.nextElement();
      boolean caseSensitivity =
        folder.getServer().getClientContext().getCaseSensitiveFileNames();

      if(caseSensitivity)
        cs.addElement(folder);
      else
        nocs.addElement(folder);
    }

    refreshFolders(cs, true);
    refreshFolders(nocs, false);
  }


  private void refreshFolders(Vector f, boolean bCaseSensitive)
  {
    // Presents the collected entries by position; each entry's unique ID is its index.
    class SIC implements SyncInfoCollection
    {
      private Vector m_syncInfo = null;
      
      public int size()
      {
        return m_syncInfo.size();
      }
      
      public SyncInfo getSyncInfo(int i)
      {
        return (SyncInfo)m_syncInfo.elementAt(i);
      }

      public int getUniqueID(int i)
      {
        return i;
      }

      SIC(Vector v)
      {
        m_syncInfo = v;
      }
    }


    // The early return also guarantees that elementAt(0) below has an element.
    if(f.size() == 0)
      return;
    
    // Fills DestIDCache for all folders in the batch before the per-folder getID calls.
    DestIDCache.populate(f);
    Vector            allSyncInfo = new Vector();
    Enumeration       e  = f.elements();

    while(e.hasMoreElements())
    {
      Folder          ff = (Folder)e.nextElement();
      Enumeration     e2 = ff.enumerateItems(ff.getTypeNames().FILE);
      int             destID = DestIDCache.getID(ff, ff.getPath());

      while(e2.hasMoreElements())
      {
        File      file = (File)e2.nextElement();
        String    fn = file.getName();
        // Passes any status already cached so the entry reports that record ID, or -1 when there
        // is none.
        StatusDataImpl stat = lookup(destID, fn, bCaseSensitive);
        
        allSyncInfo.addElement(new SyncInfoImpl(fn, bCaseSensitive, destID, stat));
      }
    }

    SyncInfoCollection syncInfo = new SIC(allSyncInfo);

    // The whole batch is sent on the first folder's view session.
    Folder     firstFolder = (Folder)f.elementAt(0);
    new CmdGetSyncInfo(syncInfo, bCaseSensitive, m_server.getRepositoryID()).
      execute(m_server.useConnection(),
      m_server.getSession().getID(),
      m_server.getViewSession(firstFolder.getView()).getID(),
      m_server.getComponentID(ServerComponentInfo.FILE));
  }


  private StatusDataImpl lookup(Folder f, String fileName)
  {
    ClientContext       cc    = f.getServer().getClientContext();
    String              sep   = cc.getFilePathDelimiter();
    String              last  = FileUtils.getName(fileName, sep);
    boolean             cs    = cc.getCaseSensitiveFileNames();
    
    return lookup(getFileDestID(f, fileName), last, cs);
  }

  
  /**
   * Lowercases the name the same way cache and removeCache do, so lookups match stored keys.
   */
  private StatusDataImpl lookup(int destID, String FileName, boolean caseSensitivity)
  {
    Hashtable             files = (Hashtable)m_cache.get(new Integer(destID));

    if(files == null)
      return null;

    String                sz = FileName;

    if(!caseSensitivity)
      sz = sz.toLowerCase();
      
    return (StatusDataImpl)files.get(sz);
  }


  private void printCache()
  {
    System.out.println("!!!!! Status Cache !!!!!!");
   
    Enumeration e = m_cache.keys();

    while(e.hasMoreElements())
    {
      Integer destID = (Integer)e.nextElement();
      System.out.println("DESTID = "+destID);

      Hashtable fileDest = (Hashtable)m_cache.get(destID);

      Enumeration e2 = fileDest.keys();

      while(e2.hasMoreElements())
      {
        String fileName = (String)e2.nextElement();
        System.out.println("FILE: "+fileName);
        System.out.println("Data: "+fileDest.get(fileName));
      }

      System.out.println("=============");
    }

    System.out.println("!!!!! Status Cache !!!!!!");
  }
  
  
  /**
   * Missing directories or names are ignored.
   */
  private void removeCache(int destID, String FileName, boolean caseSensitivity)
  {
    Hashtable             files = (Hashtable)m_cache.get(new Integer(destID));

    String                sz = FileName;

    if(files == null)
      return;

    if(!caseSensitivity)
      sz = sz.toLowerCase();

    files.remove(sz);
  }


  private void cache(Folder f, String fileName, StatusDataImpl stat)
  {
    if(!stat.isValid())
      return;
    
    ClientContext       cc    = f.getServer().getClientContext();
    String              sep   = cc.getFilePathDelimiter();
    String              last  = FileUtils.getName(fileName, sep);
    boolean             cs    = cc.getCaseSensitiveFileNames();
    
    cache(getFileDestID(f, fileName), last, cs, stat);
  }

  
  /**
   * Invalid data is dropped here too, so entries fed through SyncInfoImpl.setData are filtered as
   * well.
   */
  private void cache(int destID, String FileName, boolean caseSensitivity, StatusDataImpl stat)
  {
  	if (!stat.isValid())
      return;

    Hashtable             files   = (Hashtable)m_cache.get(new Integer(destID));

    if(files == null)
    {
      files = new Hashtable(20);
      m_cache.put(new Integer(destID), files);
    }

    String              sz    = FileName;
  
    if(!caseSensitivity)
      sz = sz.toLowerCase();

    files.put(sz, stat);
  }
  
  
  /**
   * The ID is for the absolute form of the name's parent directory, so files in the same directory
   * share one inner table.
   */
  private int getFileDestID(Folder f, String fileName)
  {
    ClientContext       cc   = f.getServer().getClientContext();
    String              sep  = cc.getFilePathDelimiter();
    String              parent = FileUtils.getParent(fileName, sep);
    String              fullPath = FileUtils.getAbsolutePath(parent);

    return DestIDCache.getID(m_server, f, fullPath);
  }


  /**
   * Besides the name, case flag, ID and record ID, its getters return constants: -1 or 0 for tip
   * and time values and false for getSyncAndTipDiffer.
   */
  private class SyncInfoImpl implements SyncInfo
  {
    private String             m_name               = null;
    private boolean            m_bCaseSensitive     = true;
    private int                m_destID             = 0;
    private StatusDataImpl         m_data               = null;

    /**
     * Gives -1 when no status was cached for the file when the entry was built.
     */
    public int getRecordID()
    {
      if(m_data == null)
        return -1;
      else
        return m_data.getRecordID();
    }
    
    public boolean getSyncAndTipDiffer(){ return false; }
    public String getFileName(){ return m_name; }
    public int getTipObjectID(){ return -1; }
    public int getTipRevision(){ return 0; }
    public int getTipContentRevision(){ return 0; }
    public double getModifiedTime(){ return 0; }
    public int getDestID(){ return m_destID; }

    /**
     * Wraps the received data and stores it under this entry's destination ID and name.
     */
    public void setData(StStatusData data)
    {
      cache(m_destID, m_name, m_bCaseSensitive, new StatusDataImpl(data));
    }
    
    public SyncInfoImpl(String name, boolean bCaseSensitive, int destID, StatusDataImpl data)
    {
      m_name            = name;
      m_bCaseSensitive  = bCaseSensitive;
      m_destID          = destID;
      m_data            = data;
    }
  }


  public FileSyncCache(Server s)
  {
    m_server = s;
  }
}
