/*
 * Builds the keyword set for one file revision from its KeywordValues and revision history. It
 * adds simple name/value keywords, two log keywords sharing one log, and Header, HeaderUTC and Id
 * lines made from file name, revision, date and author. The first setFrom builds view and user
 * ID-to-name tables and passes them to the second, which clears earlier contents and adds every
 * keyword. View or user IDs missing from the tables become empty strings.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.pickle.KeywordValues;
import com.caltalix.util.OLEDate;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

class Keywords extends BaseKeywords
{
  private static final String EMPTY_STRING="";

  void setFrom(File f, KeywordValues kw, com.caltalix.starteam.vts.pickle.ItemRevision[] alllogs, View[] views)
                  throws java.io.IOException
  {
    Hashtable viewNames = new Hashtable();
    Hashtable authorNames = new Hashtable();
    for (int i = 0; i < views.length; i++)
      viewNames.put(new Integer(views[i].getViewID()), views[i].getName());
    // Every user on the server is fetched on each call to fill the author table.
    User[] users = f.getServer().getUsers();
    for (int i = 0; i < users.length; i++)
    {
      User u = users[i];
      authorNames.put(new Integer(u.getID()), u.getName());
    }
    setFrom(f, kw, alllogs, authorNames, viewNames);
  }

  void setFrom(File f, KeywordValues kw, com.caltalix.starteam.vts.pickle.ItemRevision[] alllogs, Hashtable authorNames, Hashtable viewNames)
                  throws java.io.IOException
  {
    // Clearing first keeps repeated calls from piling up keywords.
    clear();
    String  workfileName = f.getName();
    OLEDate time         = new OLEDate(kw.m_date); //Convert time to OLEDate
    String  author       = kw.m_author;
    String  lockOwner    = kw.m_locker;
    int     version      = kw.m_revision;
    String  logLine;

    add(new NoKeywords());
    add(new SimpleKeyword("Workfile",   workfileName));
    // Subproject and Folder both take the parent folder's name.
    add(new SimpleKeyword("Subproject", f.getParentFolder().getName()));
    add(new SimpleKeyword("Folder",     f.getParentFolder().getName()));
    add(new SimpleKeyword("Project",    f.getView().getProject().getName()));
    add(new SimpleKeyword("Author",     author));
    add(new SimpleKeyword("Revision",   Integer.toString(version)));
    add(new SimpleKeyword("Date",       formatDate(time, false)));
    add(new SimpleKeyword("DateUTC",    formatDate(time, true)));
    add(new SimpleKeyword("Locker",     lockOwner));

    Vector log = new Vector();
    for (int i = 0; i < alllogs.length; i++)
    {
      com.caltalix.starteam.vts.pickle.ItemRevision ilog = alllogs[i];
      // Keeps only history up to the current revision; with version 3, path revisions 1–3 are kept
      // and 4 is dropped.
      if (version >= ilog.m_pathRevision)
        log.addElement(new LogLine(ilog.m_pathRevision, viewName(ilog.m_viewID, viewNames), ilog.m_dotNotation, new OLEDate(ilog.m_time), userName(ilog.m_userID, authorNames), ilog.m_comment));
    }
    LogLine[] loglines = new LogLine[log.size()];
    log.copyInto(loglines);
    // The same LogLine array backs both log keywords; only the boolean flag differs.
    add(new LogKeyword(loglines, false));
    add(new LogKeyword(loglines, true));

    // Gives e.g. "Foo.java, 3, date, author" with the local date; HeaderUTC below uses the UTC
    // date.
    logLine = new StringBuffer().append(workfileName).append(", ").append(version).append(", ").append(formatDate(time, false)).append(", ").append(author).toString();
    add(new SimpleKeyword("Header", logLine));

    logLine = new StringBuffer().append(workfileName).append(", ").append(version).append(", ").append(formatDate(time, true)).append(", ").append(author).toString();
    add(new SimpleKeyword("HeaderUTC", logLine));

    String versionLabel = EMPTY_STRING;
    // If several entries share the revision the last one's dotted label wins; with none, the label
    // stays empty.
    for (int i = 0; i < alllogs.length; i++)
    {
      com.caltalix.starteam.vts.pickle.ItemRevision revisionLog = alllogs[i];
      if (version == revisionLog.m_pathRevision)
        versionLabel = revisionLog.m_dotNotation;
    }
    // Gives e.g. "Foo.java,v 1.2, date, author" using the dotted label and the UTC date.
    logLine = new StringBuffer().append(workfileName).append(",v ").append(versionLabel).append(", ").append(formatDate(time, true)).append(", ").append(author).toString();
    add(new SimpleKeyword("Id", logLine));
  }

  private String viewName(int viewID, Hashtable viewNames) throws java.io.IOException
  {
    // IDs not in the table map to an empty string rather than null.
    String s = (String)viewNames.get(new Integer(viewID));
    if (s == null)
      s = EMPTY_STRING;
    return s;
  }

  private String userName(int userID, Hashtable authorNames) throws java.io.IOException
  {
    String s = (String)authorNames.get(new Integer(userID));
    if (s == null)
      s = EMPTY_STRING;
    return s;
  }

  public Keywords() {}
}
