package com.caltalix.starteam;

import java.util.EventObject;

/**
 * A project event. Classes the implement ProjectListener receive ProjectEvents.
 */
public class ProjectEvent extends EventObject {
  /**
   * Get the project that has fired the event notification.
   * @return the Project related to this event.
   */
  public Project getProject() {
    // The source is always the Project given to the package constructor, so this cast holds.
    return (Project)getSource();
  }
  /**
   * Display the elements of the event as a human readable string.
   */
  public String toString() {
    Project project = getProject();
    StringBuffer sb =  new StringBuffer("ProjectEvent(\"");
    // getName() may read from the server.
    sb.append(project.getName());
    sb.append("\")");
    return sb.toString();
  }
  ProjectEvent(Project project) {
    super(project);
  }
}
