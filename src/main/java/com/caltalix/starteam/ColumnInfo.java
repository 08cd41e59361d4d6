/*
 * Pairs a property ID with a pixel width for one column. It supports copying, equality on both
 * fields, and a debug form that prints the ID in hex.
 */
package com.caltalix.starteam;

public class ColumnInfo
{
  private int m_width = 80;
  private int m_propID = -1;

  ColumnInfo copy()
  {
    return new ColumnInfo(this.m_propID, this.m_width);
  }

  public int getPropertyID()
  {
    return this.m_propID;
  }

  public void setPropertyID(int propID)
  {
    this.m_propID = propID;
  }

  public int getPixelWidth()
  {
    return this.m_width;
  }

  public void setPixelWidth(int width)
  {
    this.m_width = width;
  }

  public String toString()
  {
    return toDebugString();
  }

  public String toDebugString()
  {
    // For example, property ID 26 with width 80 prints as [propID=0x1a, pixel width=80].
    return new StringBuffer().append("[propID=0x").append(Integer.toHexString(this.m_propID)).append(", pixel width=").append(this.m_width).append("]").toString();
  }

  boolean isEqualTo(ColumnInfo info)
  {
    // A null argument compares unequal instead of throwing.
    if (info != null)
      return (getPropertyID() == info.getPropertyID()) && (getPixelWidth() == info.getPixelWidth());
    return false;
  }

  public ColumnInfo(int propID, int width)
  {
    this.m_width = width;
    this.m_propID = propID;
  }
}
