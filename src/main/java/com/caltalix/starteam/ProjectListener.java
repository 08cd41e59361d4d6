package com.caltalix.starteam;

import java.util.EventListener;

/**
 * EventListener interface to receive Project events.
 * Uses the ProjectEvent object to transfer messages to clients.
 * Use the ProjectEvent to obtain the Project met with the event.
 */
public abstract interface ProjectListener extends EventListener
{
  /**
   * projectAdded() Listener method
   * @param projectevent event for the added Project.
   * @see com.caltalix.starteam.ProjectEvent
   */
	public abstract void projectAdded(ProjectEvent projectevent);

  /**
   * projectChanged() Listener method
   * @param projectevent event for the modified Project.
   * @see com.caltalix.starteam.ProjectEvent
   */
	public abstract void projectChanged(ProjectEvent projectevent);

  /**
   * projectDeleted() Listener method
   * @param projectevent event for the deleted Project.
   * @see com.caltalix.starteam.ProjectEvent
   */
	public abstract void projectDeleted(ProjectEvent projectevent);
}
