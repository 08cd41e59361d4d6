/*
 * Check-out outcome: FileResult keywords plus the exclusive locker ID and the caller's lock state,
 * each -1 unless the constructor supplies a value.
 */
package com.caltalix.starteam;

public class CheckOutResult extends FileResult
{
  private int m_exclusiveLockerID = -1;

  private int m_myLockState = -1;

  public int getExclusiveLockerID()
  {
    return this.m_exclusiveLockerID;
  }

  public int getMyLockState()
  {
    return this.m_myLockState;
  }

  CheckOutResult(Keyword[] keywords, int exclusiveLockerID, int myLockState)
  {
    super(keywords);

    this.m_exclusiveLockerID = exclusiveLockerID;
    this.m_myLockState = myLockState;
  }
}
