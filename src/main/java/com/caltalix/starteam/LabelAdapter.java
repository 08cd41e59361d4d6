/*
 * Gives empty LabelListener methods, so a subclass overrides only the events it needs.
 */
package com.caltalix.starteam;

public abstract class LabelAdapter implements LabelListener
{
  // LabelListener implementation
  public void labelAdded(LabelEvent e)
  {
  }

  public void labelChanged(LabelEvent e)
  {
  }

  public void labelDeleted(LabelEvent e)
  {
  }
}
