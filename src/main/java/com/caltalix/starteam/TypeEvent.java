package com.caltalix.starteam;

import java.util.EventObject;

/**
 * Carries property definition changes made to item types obtained from the
 * repository.
 */
public class TypeEvent extends EventObject {

  /**
   * @return the type that posted the event.
   */
  public Type getType()
  {
    // The constructor accepts only a Type, so this cast cannot fail.
    return ( Type )getSource();
  }

  public String toString()
  {
    // The display name may come from the server or the local locale.
    return new StringBuffer().append( "TypeEvent(\"" )
      .append( getType().getDisplayName() ).append( "\")" ).toString();
  }

  /**
   * TypeEvent constructor.
   *
   * @param source type that posted the event.
   */
  TypeEvent( Type source )
  {
    super(source);
  }

}
