package com.caltalix.starteam;

/**
 * Implementation of the Adapter pattern.
 */
public abstract class TypeAdapter implements TypeListener {

  /**
   * Called whenever a monitored type's property definition changes in the
   * database.
   */
  public void typeChanged(TypeEvent event) {}

}
