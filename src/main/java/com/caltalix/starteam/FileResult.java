/*
 * Carries the keyword array passed to the constructor and returns it as is.
 */
package com.caltalix.starteam;

public class FileResult
{
  private Keyword[]  m_keywords = null;


  public Keyword[] getKeywords()
  {
    return m_keywords;
  }


  FileResult(Keyword[] keywords)
  {
    m_keywords = keywords;
  }
}
