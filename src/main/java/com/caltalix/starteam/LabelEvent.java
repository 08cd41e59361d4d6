/*
 * Carries a Label as the event source; getLabel casts it back, and toString prints its name in
 * quotes.
 */
package com.caltalix.starteam;

import java.util.EventObject;

public class LabelEvent extends EventObject
{
  public Label getLabel()
  {
    return (Label)getSource();
  }

  public String toString()
  {
    Label l = getLabel();
    return new StringBuffer().append("LabelEvent(\"").append(l.getName()).append("\")").toString();
  }

  LabelEvent(Label l)
  {
    super(l);
  }
}
