/*
 * Caches one SyncDB per directory, keyed by the canonical parent directory path, and limits how
 * many records all of them hold together. getDB finds or creates a directory's SyncDB, adds its
 * size to a running total, evicts least recently used directories until the total fits under
 * maxRecords, and moves the directory to the front of a circular LRU ring. The get, set, delete
 * and refresh methods canonicalize the file path and split it into directory and name. They wrap
 * each SyncDB call with notifyDBChange so currentRecords follows every size change. With no
 * central directory each SyncDB is built per folder; with one, every SyncDB is built against it,
 * and setLocation can move it, which discards the whole cache.
 */
package com.caltalix.starteam;

import com.caltalix.util.Assert;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class FileBasedStatusManager
{
  /**
   * Maps each server address seen by getRepositoryID to its ID, which is the address itself;
   * debugDump lists its keys.
   */
  private Hashtable     m_serverIDs = new Hashtable(100);
  /**
   * Directory path string to its Link; once getDB returns, the Link for that directory is also on
   * the LRU ring.
   */
  private Hashtable     dbs    = new Hashtable();
  /**
   * Front of a circular doubly linked ring, ordered most recently used first; its prev is the
   * least recently used entry and the next one evicted.
   */
  private Link          syncList  = null;
  /**
   * Sum of the sizes of the cached SyncDBs, kept up to date only through the deltas passed to
   * notifyDBChange.
   */
  private int           currentRecords = 0;
  /**
   * A null value selects per-folder mode, as isPerFolder and getDB test.
   */
  private java.io.File  m_centralDir   = null;
  private int           maxRecords     = 50;


  private void clearAll()
  {
      syncList = null;
      dbs = new Hashtable();
      currentRecords = 0;
  }


  /**
   * Evicts from the back of the ring until currentRecords is at most maxRecords, and stops early
   * if the ring empties. Example: max 50, cached DBs of 20 (oldest) and 25, and a new one of 15
   * give 60; dropping the 20 leaves 40.
   */
  private void makeRoom()
  {
    //make room, if necessary
    if(currentRecords > maxRecords)
    {
      Link toDrop;
      debug("making room, was: "+currentRecords);

      while(currentRecords > maxRecords)
      {
        toDrop = getLastLink();
        if(toDrop == null)
          break;

        dropLink(toDrop);
      }

      debug("done making room, now: "+currentRecords);
    }
  }


  /**
   * Callers pass a DB's size before and after an operation on it, e.g. 10 then 12 adds 2 to the
   * total.
   */
  void notifyDBChange(int oldSize, int newSize)
  {
    currentRecords += newSize-oldSize;
  }


  private void printLRU()
  {
    if(syncList != null)
    {
      System.out.println("LRU list:");
      Link front      = syncList;
      Link p          = syncList.next;
      System.out.println("    "+front.data.getPath()+" size="+
        front.data.size());

      while(p != front)
      {
        System.out.println("    "+p.data.getPath()+" size="+
          p.data.size());
        p = p.next;
      }

      System.out.println("end LRU list.");
    }
    else
      System.out.println("NO LRU LIST");
  }


  private class Link
  {
    public SyncDB  data = null;
    public Link    next = null;
    public Link    prev = null;
    
    public Link()
    {
    }
  }

  
  /**
   * Splices the node in ahead of the old front. A node new to the ring has a null prev, so the
   * unlink step is skipped for it. Example: ring A,B,C with A in front; moving C unlinks it,
   * leaving A,B, then places it between B and A, giving C,A,B.
   */
  private void moveToFront(Link node)
  {
    if(syncList == null)
    {
      syncList   = node;
      node.next  = node;
      node.prev  = node;
    }
    else
    {
      if(node == syncList)
      {
        // already at the front
      }
      else
      {
        Link prev = node.prev;
        Link next = node.next;

        if(prev != null)
        {
          prev.next = next;
          next.prev = prev;
        }

        Link first = syncList;
        Link last  = syncList.prev;

        syncList   = node;
        node.next  = first;
        first.prev = node;
        node.prev  = last;
        last.next  = node;
      }
    }
  }


  /**
   * Removes the DB from dbs under its getPath() value, subtracts its size from the total, then
   * unlinks the node and clears its fields. When l is the only node, the ring becomes empty.
   */
  private void dropLink(Link l)
  {
    Link   first;
    Link   prev;
    Link   next;

    if(syncList == l)
    {
      first = l.next;

      if(first == l)
      {
        syncList = null;
        debug("dropping: "+l.data.getPath());
        dbs.remove(l.data.getPath());
        notifyDBChange(l.data.size(), 0);
        l.data = null;
        l.next = null;
        l.prev = null;
      }
    }
    else
    {
      debug("dropping: "+l.data.getPath());
      dbs.remove(l.data.getPath());
      notifyDBChange(l.data.size(), 0);

      prev        = l.prev;
      next        = l.next;
      l.data = null;
      l.next = null;
      l.prev = null;

      prev.next   = next;
      next.prev   = prev;
    }
  }


  private Link getLastLink()
  {
    if(syncList != null)
      return syncList.prev;
    else
      return null;
  }


  public boolean isCentral()
  {
    return !isPerFolder();
  }
  

  public boolean isPerFolder()
  {
    return (m_centralDir == null);
  }

  
  /**
   * Only valid in central mode; a per-folder manager throws. Pointing at the same canonical
   * directory keeps the cache; any other directory discards every cached SyncDB, because getDB
   * built them against the old central directory.
   */
  void setLocation(java.io.File file)
    throws java.io.IOException
  {
    //can't do this if central directory is not being used!
    if(m_centralDir == null)
      throw new RuntimeException(
        Res.getString(ResIDs.CAN_NOT_CHANGE_STATUS_MANAGER_LOCATION));

    if(file == null)
      Assert.nullArgument("File");

    if(file.getCanonicalPath().equals(m_centralDir.getCanonicalPath()))
      return;

    m_centralDir = file;
    clearAll();
  }
 
  
  /**
   * A path that cannot be canonicalized is ignored, and with create false no DB is made, so
   * refresh only touches DBs whose directory exists.
   */
  void refresh(java.io.File f, boolean caseSensitive)
  	throws java.io.IOException
  {
    java.io.File     file = null;

    try
    {
      file = new java.io.File(f.getCanonicalPath());
    }
    catch(IOException e)
    {
      return;
    }

    SyncDB   db   = getDB(file.getParent(), false, caseSensitive);

    if(db != null)
    {
      int      size = db.size();

      //the status data may have changed
      db.refresh();
      notifyDBChange(size, db.size());
    }
  }
  

  /**
   * Returns null when the path cannot be canonicalized or no DB is available; the size is measured
   * around getSyncInfo so any size change it causes is counted.
   */
  public FileSyncInfo getFileSyncInfo(java.io.File f, boolean caseSensitive)
    throws java.io.IOException
  {
    java.io.File     file = null;

    try
    {
      file = new java.io.File(f.getCanonicalPath());
    }
    catch(IOException e)
    {
      return null;
    }

    String   dir  = file.getParent();
    String   name = file.getName();

    SyncDB   db   = getDB(dir, false, caseSensitive);
    
    if(db != null)
    {
      int size = db.size();
      FileSyncInfo info = db.getSyncInfo(name);
      notifyDBChange(size, db.size());
      return info;
    }
    else
      return null;
  }


  /**
   * Unlike the other accessors, lets a canonicalization IOException propagate, and passes create
   * true so the directory's DB is made if absent.
   */
  public void setFileSyncInfo(java.io.File f, FileSyncInfo fsi, boolean caseSensitive)
    throws java.io.IOException
  {
    java.io.File     file = new java.io.File(f.getCanonicalPath());
    String   dir  = file.getParent();
    String   name = file.getName();
    SyncDB   db   = getDB(dir, true, caseSensitive);
    int      size = db.size();
    db.setSyncInfo(name, fsi);
    notifyDBChange(size, db.size());
  }


  public void deleteFileSyncInfo(java.io.File f, boolean caseSensitive)
    throws java.io.IOException 
  {
    java.io.File     file = null;

    try
    {
      file = new java.io.File(f.getCanonicalPath());
    }
    catch(IOException e)
    {
      return;
    }

    String   dir  = file.getParent();
    String   name = file.getName();
    SyncDB   db   = getDB(dir, false, caseSensitive);

    if(db != null)
    {
      int size = db.size();
      db.removeSyncInfo(name);
      notifyDBChange(size, db.size());
    }
  }


  /**
   * Every successful call moves the directory to the front of the ring. Without create, it returns
   * null if the directory to be used (the given one per folder, the central one otherwise) is
   * missing, is not a directory, or checking it throws.
   */
  private SyncDB getDB(String dir, boolean create, boolean caseSensitive)
    throws java.io.IOException
  {
    SyncDB     db = null;

    synchronized(dbs)
    {
      //without create, the directory must already exist
      if(!create)
      {
  			try
  			{
  				java.io.File f;

    			if(m_centralDir == null)
    				f = new java.io.File(dir);
    			else
    				f = m_centralDir;

    			if(!f.exists() || !f.isDirectory())
    				return null;
    		}
    		catch(RuntimeException x)
  			{
  				return null;
  			}
  			catch(Exception x)
  			{
  				return null;
  			}
      }

      Link link = (Link)dbs.get(dir);

      if(link == null)
      {
        //create the DB structure
        if(m_centralDir == null)
          db = new SyncDB(dir, this);
        else
          db = new SyncDB(dir, this, m_centralDir, caseSensitive);

        //make a node, put the DB in it
        link = new Link();
        link.data = db;

        //put it into our find-able structure
        dbs.put(dir, link);
        notifyDBChange(0, db.size());
        // Runs before the new link joins the ring, so it can evict older directories but never the
        // one just created.
        makeRoom();
      }

      moveToFront(link);
      db = link.data;
    }
    
    return db;
  }

  
  /**
   * The first lookup records the address; the ID returned is always the address string itself.
   */
  String getRepositoryID(String serverAddress)
  {
    String   id = (String)m_serverIDs.get(serverAddress);

    if(id == null)
    {
      id = serverAddress;
      m_serverIDs.put(serverAddress, serverAddress);
    }

    return id;
  }
  

  private void dumpSync(java.io.File f, boolean caseSensitive)
    throws java.io.IOException
  {
    java.io.File     file = null;
    String   dir  = null;
    
    
    // A directory path is used as the key directly; a file path uses its parent.
    if(f.isDirectory())
      dir = f.getCanonicalPath();
    else
    {
      file = new java.io.File(f.getCanonicalPath());
      dir  = file.getParent();
    }
  
    SyncDB   db   = getDB(dir, false, caseSensitive);

    if(db != null)
      db.debugDump();
  }


  private final void debug(Object msg)
  {
    // debug output is disabled
  }


  private void debugDump()
  {
    System.out.println("Max: "+maxRecords);
    System.out.println("Current: "+currentRecords);
    printLRU();

    System.out.println("Repository IDs:");
    Enumeration ids = m_serverIDs.keys();

    while(ids.hasMoreElements())
      System.out.println("    "+String.valueOf(ids.nextElement()));
  }


  private FileBasedStatusManager()
  {
  }


  /**
   * A null centralDir here also gives per-folder mode.
   */
  FileBasedStatusManager(int maxRecords, java.io.File centralDir)
  {
    this.maxRecords = maxRecords;
    this.m_centralDir = centralDir;
  }


  FileBasedStatusManager(int maxRecords)
  {
    this.maxRecords = maxRecords;
  }
}
