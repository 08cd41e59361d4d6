/*
 * Carries a container ID, a class ID and an object ID together. The values are set only through
 * the package-private constructor, there are no setters, and toString lists all three.
 */
package com.caltalix.starteam;

public class ContainerACLSecLogID
{
  private int m_containerID = -1;
  private int m_classID = -1;
  private int m_objectID = -1;

  public int getContainerID()
  {
    return this.m_containerID;
  }

  public int getClassID()
  {
    return this.m_classID;
  }

  public int getObjectID()
  {
    return this.m_objectID;
  }

  public String toString()
  {
    return new StringBuffer().append("containerID: ").append(this.m_containerID).append(", classID: ").append(this.m_classID).append(", objectID: ").append(this.m_objectID).toString();
  }

  /**
   * This private no-argument constructor stops outside code from creating an instance whose IDs
   * are all left at -1.
   */
  private ContainerACLSecLogID()
  {
  }

  ContainerACLSecLogID(int containerID, int classID, int objectID)
  {
    this.m_containerID = containerID;
    this.m_classID = classID;
    this.m_objectID = objectID;
  }
}
