/*
 * A checked exception that carries only a reason text as its message.
 */
package com.caltalix.starteam.commandline;

class ParseException
  extends Exception
{
  ParseException(String reason)
  {
    super(reason);
  }
}
