/*
 * Changes the server lock on each server file and can also flip the local copy between read-only
 * and writable. run registers three lock-type options under one group token, two permission
 * options, and BreakLock. For each server file, processOneFile sends putLock, reads back the
 * locker, adjusts the local file and prints one combined message. A file found only locally is not
 * locked; it only gets a not-in-project message.
 */
package com.caltalix.starteam.commandline;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.User;
import com.caltalix.util.Platform;

import java.io.IOException;

class Lock
  extends CommonCommand
{
  //---------------------------------------------------------------------------

  String description()
  {
    return Res.getString(ResIDs.LOCK_DESCRIPTION);
  }

  //---------------------------------------------------------------------------

  String name()
  {
    return "lck";
  }

  //---------------------------------------------------------------------------

  boolean treatNoFilesAsAll()
  {
    return true;
  }

  //---------------------------------------------------------------------------

  boolean iterateOnLocalFiles()
  {
    return false;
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
    CommonSpec spec = new CommonSpec(true, false);
    // Each new Object is only a distinct token passed to Option; options built with the same token
    // share a group.
    Object lockAction = new Object();
    Object npAction = new Object();
    spec.addOption(new Option("ELock", false, lockAction));
    spec.addOption(new Option("UNLock", false, lockAction));
    spec.addOption(new Option("NELLock", false, lockAction));
    spec.addOption(new Option("ReadOnly", false, npAction, lockAction));
    spec.addOption(new Option("ReadWrite", false, npAction, lockAction));
    spec.addOption(new Option("BreakLock", false));
    // View-configuration options are taken out of this command's spec.
    spec.removeViewConfigOptions();
    setSpec(spec);
    return runCommand(args);
  }

  //---------------------------------------------------------------------------

  private boolean getReadOnly()
  {
    return getIsOptionOn("ReadOnly");
  }

  //---------------------------------------------------------------------------

  private boolean getReadWrite()
  {
    return getIsOptionOn("ReadWrite");
  }

  //---------------------------------------------------------------------------

  private boolean getBreakLock()
  {
    return getIsOptionOn("BreakLock");
  }

  //---------------------------------------------------------------------------

  private int getRequestedLockStatus()
  {
    // Checked in a fixed order, so ELock wins over UNLock and UNLock wins over NELLock; with none
    // set the request is exclusive.
    if (getIsOptionOn("ELock"))
      return Item.LockType.EXCLUSIVE; // exclusive
    else if (getIsOptionOn("UNLock"))
      return Item.LockType.UNLOCKED; // unlocked
    else if (getIsOptionOn("NELLock"))
      return Item.LockType.NONEXCLUSIVE; // non-exclusive
    // If no lock option is specified, we set it to EXCLUSIVE
    return Item.LockType.EXCLUSIVE;
  }

  //---------------------------------------------------------------------------

  private String lockMessage(User fileOwner)
  {
    String lockmsg = "";
    int lockStatus = getRequestedLockStatus();
    // The message is chosen from the requested lock type, not from anything the server sends back.
    switch (lockStatus)
    {
        case Item.LockType.UNLOCKED: // unlocked
        {
            // The locker is read after putLock, so a remaining locker after an unlock request
            // means the lock is still held, and that user is named in the message.
            if (fileOwner == null)
                lockmsg = Res.getString(ResIDs.LOCK_UNLOCKED_MSG);
            else
                lockmsg = Res.formatKey(ResIDs.LOCK_NOT_UNLOCKED_ERROR_MSG,
                                        new Object[] {fileOwner.getName()});
            break;
        }
        case Item.LockType.EXCLUSIVE: // exclusive
        {
          lockmsg = Res.getString(ResIDs.LOCK_LOCKED_MSG);
          break;
        }
        case Item.LockType.NONEXCLUSIVE: // non-exclusive
        {
            lockmsg = Res.getString(ResIDs.LOCK_NON_EXCLUSIVE_MSG);
            break;
        }
        case Item.LockType.UNCHANGED: // unchanged
        {
            lockmsg = Res.getString(ResIDs.LOCK_LOCK_UNCHANGED_MSG);
            break;
        }
        default:
        {
            lockmsg = Res.formatKey(ResIDs.LOCK_INVALID_LOCK_STATUS_ERROR_MSG,
                                    new Object[] {new Integer(lockStatus)});
            break;
        }
    }
    return lockmsg;
  }

  //---------------------------------------------------------------------------

  void processLocalFile(Folder folder, String name)
    throws IOException
  {
    // Nothing is sent to the server for a file that exists only locally.
    message(Res.formatKey(ResIDs.LOCK_FILE_NOT_IN_PROJECT_ERROR_MSG,
                          new Object[] {name}));
  }

  //---------------------------------------------------------------------------

  void processOneFile(Folder folder, File sfile)
    throws IOException
  {
    String fullName = sfile.getFullName();
    // The local file is taken at the server item's full name; it is used only for the read-only or
    // read-write change.
    java.io.File localFile = new java.io.File(fullName);

    int lockStatus = getRequestedLockStatus();
    boolean breakLock = getBreakLock();
    // The lock is requested before the locker is read, so the message shows the state after this
    // request.
    sfile.putLock(lockStatus, breakLock);
    User fowner =
      sfile.getServer().getUser(sfile.getLocker());
    String rwStatus = fixLocalRW(localFile, lockStatus);
    message(Res.formatKey(ResIDs.LOCK_COMMAND_MSG,
                          new Object[] {sfile.getName(),
                                        lockMessage(fowner),
                                        rwStatus}));
  }

  //---------------------------------------------------------------------------

  /**
  Returns the portion of the message that indicates whether the
  file is set to read-only or read-write.
  */

  private String fixLocalRW(java.io.File localFile, int lockStatus)
    throws IOException

  {
    // When the lock type is unchanged the local file is left alone and the message part is empty.
    if (lockStatus == Item.LockType.UNCHANGED) // unchanged
      return "";
    // ReadOnly is checked before ReadWrite; with neither set the file is not touched and an empty
    // string is returned.
    if (getReadOnly())
    {
      Platform.setFileWritable(localFile, false);
      return Res.getString(ResIDs.LOCK_READ_ONLY_SET_MSG);
    }
    else if (getReadWrite())
    {
      Platform.setFileWritable(localFile, true);
      return Res.getString(ResIDs.LOCK_READ_WRITE_SET_MSG);
    }
    else
      return "";
  }

  //---------------------------------------------------------------------------

  void processNoFiles()
    throws IOException
  {
  }
  //---------------------------------------------------------------------------
}
