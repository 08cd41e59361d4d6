package com.caltalix.starteam;

/**
  An object that implements this interface supplies information about the
  synchronization status of a file.
 */
public interface FileSyncInfo
{
  /**
    Returns an object that identifies the most recent revision
    of the associated file in the repository.
  */
  public RevisionIdentifier getRevisionIdentifier();

  /**
    Returns the digest data of the associated file.
   */
  public FileDigest getFileDigest();
}
