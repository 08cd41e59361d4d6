/*
 * Lists files with their status, in either a fixed-width table or a short "letter path" form
 * chosen by the ShortList option. run adds the ShowSubFolders and ShortList flags to the common
 * spec and hands the arguments to runCommand. Files that exist only locally go through
 * processLocalFile and are always shown as NEW; server files go through processOneFile with their
 * real status and locker. Both paths end in show for the table or in message for short lines. The
 * one piece of shared state is m_cwd, which preOperation sets only in short mode and
 * filePathDisplay then uses to shorten paths.
 */
package com.caltalix.starteam.commandline;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Status;
import com.caltalix.starteam.User;
import com.caltalix.util.FileUtils;
import com.caltalix.util.OLEDate;
import com.caltalix.util.Platform;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;

class List
  extends CommonCommand

{
  //---------------------------------------------------------------------------
  
  String description()
  {
    return Res.getString(ResIDs.LIST_DESCRIPTION);
  }

  //---------------------------------------------------------------------------
  
  String name()
  {
    return "list";
  }

  //---------------------------------------------------------------------------

  boolean treatNoFilesAsAll()
  {
    return true;
  }

  //---------------------------------------------------------------------------

  boolean iterateOnLocalFiles()
  {
    return true;
  }

  //---------------------------------------------------------------------------

  boolean iterateOnServerFiles()
  {
    return true;
  }

  //---------------------------------------------------------------------------

  boolean ignoreUserFileList()
  {
    return false;
  }

  //---------------------------------------------------------------------------

  int run(String[] args)
    throws IOException

  {
    // Only the two flag options are added here; every other option comes from CommonSpec.
    CommonSpec spec = new CommonSpec(true, false);
    spec.addOption(new Option("ShowSubFolders", false));
    spec.addOption(new Option("ShortList", false));
    setSpec(spec);
    return runCommand(args);
  }

  //---------------------------------------------------------------------------

  private String m_cwd;

  //---------------------------------------------------------------------------

  protected void preOperation() throws IOException
  {
    // filePathDisplay is called only in short mode and depends on this running first, because
    // String.startsWith(null) throws NullPointerException. The canonical form is used so it
    // matches the canonical file paths it is compared against.
    if (shortListing())
      m_cwd = new File(".").getCanonicalPath();
  }
  
  //---------------------------------------------------------------------------
  
  protected boolean showSubFolders()
  {
    return getIsOptionOn("ShowSubFolders");
  }
  
  //---------------------------------------------------------------------------

  protected boolean shortListing()
  {
    return getIsOptionOn("ShortList");
  }

  //---------------------------------------------------------------------------
  
  protected void reportFolder(Folder folder)
    throws IOException

  {
    // The 63 leading spaces match the width of the columns that show writes before the file name
    // (11+1+13+1+2+1+24+1+8+1), so the folder name lines up under the file names.
    if (showSubFolders() && !shortListing())
    {
      String path = folder.getName() +
        folder.getServer().getClientContext().getFilePathDelimiter();

      message("                                " +
        "                               " + path);
    }
  }

  //---------------------------------------------------------------------------

  private String filePathDisplay(String filePath)
  {
    // This is a path-component prefix test. Example: with m_cwd "/u/ws",
    // "/u/ws/src/A.java" becomes "src/A.java", and "/u/ws" itself becomes ".".
    if (filePath.startsWith(m_cwd) && (filePath.length() == m_cwd.length()
        || filePath.charAt(m_cwd.length()) == File.separatorChar))
    {
      if (m_cwd.length() < filePath.length())
        // skip the separator that follows the current directory
        return filePath.substring(m_cwd.length() + 1);
      else
        return ".";
    }
    // A path outside the current directory is returned unchanged, and so is one that only shares a
    // name prefix: with m_cwd "/u/ws", "/u/wsx/a" stays absolute.
    return filePath;
  }

  //---------------------------------------------------------------------------

  void processLocalFile(Folder folder, String name)
    throws IOException

  {
    // A local-only file has no locker, so the owner column is blank and the status is always NEW.
    String filePath = folder.getFilePath(name);
    File file = new File(filePath);

    // The canonical path is used here so that it matches the canonical m_cwd in filePathDisplay.
    if (shortListing())
      message("N " + filePathDisplay(file.getCanonicalPath()));
    else
      show(name,
        "",
        Status.name(Status.NEW),
        readWriteStr(filePath),
        FileUtils.getFileLength(file),
        new OLEDate(Platform.getFileLastModified(file)));
  }

  //---------------------------------------------------------------------------

  private String shortStatus(int status)
  {
    // Maps each known status code to a single letter for the short listing; any code not listed
    // gives "?".
    if (status == Status.CURRENT)
      return "C";
    else if (status == Status.MODIFIED)
      return "M";
    else if (status == Status.NEW)
      return "N";
    else if (status == Status.MISSING)
      return "G";
    else if (status == Status.OUT_OF_DATE)
      return "O";
    else if (status == Status.MERGE)
      return "I"; // Actually "merge required"
    else if (status == Status.UNKNOWN)
      return "U";
    else
      return "?";
  }

 //---------------------------------------------------------------------------

  void showFolderInfo(Folder folder)
  {
    // Short mode drops the folder header so the output is just one line per file.
    if (!shortListing())
      super.showFolderInfo(folder);
  }

  //---------------------------------------------------------------------------

  void processOneFile(Folder folder, com.caltalix.starteam.File sfile)
    throws IOException
  {
    OLEDate olemods = sfile.getContentModificationTime();
    // The locker id is resolved through the file's server; when no user comes back, the owner
    // column is left blank.
    User fowner =
      sfile.getServer().getUser(sfile.getLocker());
    String fown = (fowner == null ? "" : fowner.getName());
    // In short mode the server's full name is passed to filePathDisplay as it is, without being
    // made canonical first.
    if (shortListing())
      message(shortStatus(sfile.getStatus()) + " " + filePathDisplay(sfile.getFullName()));
    else
      show(sfile.getName(), fown, Status.name(sfile.getStatus()),
        readWriteStr(sfile.getFullName()), sfile.getSize(), olemods);
  }

  //---------------------------------------------------------------------------

  private String readWriteStr(String pathname)
  {
    File file = new File(pathname);
    // A file that doesn't exist gives two spaces, so the permissions column stays two characters
    // wide and the columns after it stay aligned.
    if (!file.exists())
    {
      return "  ";
    }
    else
    {
      boolean rd = file.canRead(),
        wt = file.canWrite();
      return (rd ? "r" : "-") + (wt ? "w" : "-");
    }
  }

  //---------------------------------------------------------------------------

  /**
   Pad a string with spaces on the right up to the given column
   width, truncating it with "..." if it is longer.
  */

  private String padRight(String str, int width)
  {
    // Example: padRight("abc", 5) gives "abc  ". A 14-character owner with width 13 gets no
    // padding, so trunc cuts it to 10 characters plus "...".
    return trunc(str + pad(width - str.length()), width);
  }

  //---------------------------------------------------------------------------

  private String padLeft(String str, int width)
  {
    // Right-aligns numbers: padLeft("42", 8) gives six spaces then "42". A nine-digit size is cut
    // by trunc to its first five digits plus "...".
    return trunc(pad(width - str.length()) + str, width);
  }

  //---------------------------------------------------------------------------
  
  private String trunc(String str, int max)
  {
    // max must be at least 3 or substring gets a negative end index; every caller here passes 8 or
    // more.
    if (str.length() > max)
      return str.substring(0, max - 3) + "...";
    return str;
  }
  
  //---------------------------------------------------------------------------

  private String pad(int cnt)
  {
    // A zero or negative count means the string already fills or overflows the width, so it adds
    // nothing and leaves any cutting to trunc.
    if (cnt <= 0)
      return "";
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < cnt; ++i)
      buf.append(" ");
    return buf.toString();
  }

  //---------------------------------------------------------------------------

  private void show(String fname,
                    String fown,
                    String status,
                    String fpermissions,
                    int fsize,
                    OLEDate mods)
  {
    // Column widths in characters; together with the separators and the 2-character permissions
    // they put the file name at column 63.
    int nstate = 11, // "Not in view"
      nlock = 13, // locker name
      ndate = 24, // 11/29/1999 1:20:43 PM
      nsize = 8; // <kind of large number, won't show dirs right>
    StringBuffer buf = new StringBuffer();
    buf.append(padRight(status, nstate));
    buf.append(" ");
    buf.append(padRight(fown, nlock));
    buf.append(" ");
    buf.append(fpermissions);
    buf.append(" ");
    // The date uses the locale's short date style and long time style, padded or cut to 24
    // characters.
    buf.append(padRight(mods.localString(DateFormat.SHORT, DateFormat.LONG), ndate));
    buf.append(" ");
    // The size is right-aligned so the digits line up in the column.
    buf.append(padLeft("" + fsize, nsize));
    buf.append(" ");
    buf.append(fname);
    message(buf.toString());
  }
  
  //---------------------------------------------------------------------------
  
  void processNoFiles()
  {
  }
  
  //---------------------------------------------------------------------------
}
