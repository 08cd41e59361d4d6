/*
 * Adds a predecessor dependency to a task. The dependency's task, predecessor, lag and type values
 * are copied into a StDependency pickle and written, and the new dependency ID is read back.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.StDependency;

import java.io.IOException;

class CmdAddTaskDependency extends CommandMacro {
  private static final CommandRoute m_route =
    new CommandRoute(
      Integer.MIN_VALUE,
      0, 
      10410,
      "TASK_CMD_ADD_TASK_PREDECESSOR");

  private int               m_ID;
  private TaskDependency    m_dependency;
  
  /**
   * Returns 0 until pop has run, then the ID read from the reply.
   */
  public int getID()
  { return m_ID; }

  protected boolean isRetrySupported()
  { return isRetrySupportedForEditCommand(); }
  
  protected void push(Command cmd)
    throws IOException
  {
    StDependency pickle = new StDependency();
    pickle.m_taskID = m_dependency.getTaskID();
    pickle.m_predecessorID = m_dependency.getPredecessorID();
    pickle.m_lagTime = m_dependency.getLagTime();
    pickle.m_typeCode = m_dependency.getPredecessorType();
    // The object ID is always sent as -1; only the ID read in pop identifies the new dependency.
    pickle.m_objectID = -1;

    pickle.writeGuts(cmd);
  }
  protected void pop(Command cmd)
    throws IOException
  { m_ID = cmd.readInt(); }

  protected CommandRoute getCommandRoute()
  { return m_route; }
    
  public CmdAddTaskDependency(TaskDependency dependency)
  { m_dependency = dependency; }
}
