/*
 * Check-in outcome that only holds the keywords passed to FileResult.
 */
package com.caltalix.starteam;

public class CheckInResult extends FileResult
{
  CheckInResult(Keyword[] keywords)
  {
    super(keywords);
  }
}
