package com.caltalix.util;

/**
 * Exception for workstation option failures.
 */
public class WorkStationException extends RuntimeException
{
  /**
   * Unchecked, so callers need not declare it. UnixFileAccess.setIsExecutable catches it
   * explicitly.
   */
  public WorkStationException(String message)
  {
    super(message);
  }
}
