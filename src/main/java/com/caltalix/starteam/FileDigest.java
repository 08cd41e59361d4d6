package com.caltalix.starteam;

import com.caltalix.util.MD5;

/**
  This interface represents the combination of FileTime, FileSize and
  MD5 data for an item in the repository.
 */

public interface FileDigest
{
  /** Returns the file time associated with this repository item.
   The file time is used when calculating the MD5 of a file and
   when calculating the status of a file */
  public double getFileTime();


  /**
   * Set the file time associated with this repository item.
   * Normally, the API will update this value appropriately
   * for you.
   * @param time The time to set
   */
  public void setFileTime(double time);


  /** Returns the file size associated with this repository item.
    The file size is used when calculating the MD5 of a file.
  */
  public long getFileSize();


  /**
   * Set the file size associated with this repository item.
   * Normally, the API will update this value appropriately
   * for you.
   * @param size The file size to set
   */
  public void setFileSize(long size);


  /**
   * Returns the MD5 digest for the file associated with this
   * repository item.  The MD5 and timestamp will allow the
   * API to determine whether you have modified the file or not.
   */
  public MD5 getFileMD5();


  /**
   * Sets the MD5 for this file.
   * Normally, the API executes
   * this method for you when files are added to the repository.
   * If you change the content of a file in the repository out from under
   * StarTeam, you should calculate an MD5 for the file and set it using
   * this method.
   *
   * @param digest The digest to set for this file
   */
  public void setFileMD5(MD5 digest);
}
