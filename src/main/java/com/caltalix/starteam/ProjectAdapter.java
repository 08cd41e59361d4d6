package com.caltalix.starteam;

/**
 * An abstract adapter class for receiving project events. This class exists as a
 * convenience for creating listener objects. Simply extend this class and override
 * one or more methods for events you care about.
 * <P>
 * The methods in this class are empty. The methods in ProjectAdapter may receive
 * three events: addition, change and deletion.
 */
public abstract class ProjectAdapter implements ProjectListener {
  
  /**
   * Invoked when a project has been added.
   */
  public void projectAdded(ProjectEvent event) {
  }
  
  /**
   * Invoked when a project has been changed.
   */
  public void projectChanged(ProjectEvent event) {
  }
  
  /**
   * Invoked when a project has been deleted.
   */
  public void projectDeleted(ProjectEvent event) {
  }
}
