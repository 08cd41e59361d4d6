/*
 * Rewrites text line by line, replacing each keyword found at a '$' marker with that keyword's
 * expansion and returning the result as a Reader. The result is the line followed by its
 * end-of-line string. A keyword that does not close on its own line starts multi-line mode.
 * Following lines that begin with the same prefix are held until a line of prefix then '$' ends
 * it, and one expansion replaces them all. If a line breaks that pattern, or input ends first, the
 * held lines go to pushBack with their end-of-line codes. Expanded text is stored as one char per
 * byte of the StarTeam default encoding.
 */
package com.caltalix.starteam;

import com.borland.starteam.util.Encoding;
import com.caltalix.util.Assert;
import com.caltalix.util.LineProcessor;
import com.caltalix.util.LineReader;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;

public class KeywordReader extends LineProcessor
{
  private static final String EMPTY_STRING = "";

  //Fields
  private Keyword[] m_keywords = null;
  private boolean   m_expand   = true;
  /**
   * Once a keyword's stopExpanding returns true this goes false. Nothing but the constructor sets
   * it back, so no later '$' on this or any following line is examined.
   */
  private boolean   m_keepprocessing;
  //multi-line keyword state fields
  private Keyword m_currentMultiLineKeyword = null;
  private String  m_multiLinePrefix         = null;
  private String  m_multiLineEOL            = null;
  /**
   * Holds alternating entries, a line String then its Integer end-of-line code; abandonLookAhead
   * reads them two at a time, so every save must add both.
   */
  private Vector  m_lookAhead               = null;
  private String  m_encoding                = null;

  //Methods
  public Reader endofInput() throws java.io.IOException
  {
    //an unfinished multi-line keyword at end of input: push the saved lines back unexpanded
    if (m_currentMultiLineKeyword != null && m_lookAhead != null)
    {
      abandonLookAhead();
      m_currentMultiLineKeyword = null;
      return new StringReader(EMPTY_STRING);
    }
    return null;
  }

  private void abandonLookAhead()
  {
    // Each saved line is handed back with the end-of-line code it originally had.
    Enumeration en = m_lookAhead.elements();
    while (en.hasMoreElements())
    {
      String line = (String)en.nextElement();
      Integer eol = (Integer)en.nextElement();
      pushBack(line, eol);
    }
    m_lookAhead               = null;
    m_multiLinePrefix         = null;
    m_multiLineEOL            = null;
    m_currentMultiLineKeyword = null;
  }

  /**
   * Takes the first keyword in array order whose matches accepts the '$' at startPoint, so an
   * earlier keyword wins over a later one. endInPlace[0] is filled by matches; processLine reads
   * -1 there as "no closing '$' on this line", and otherwise resumes scanning just after that
   * index.
   */
  private Keyword findMatchingKeyword(String line, int startPoint, int[] endInPlace)
  {
    Keyword keyword = null;
    Keyword[] keywords = m_keywords;
    for (int i = 0; i < keywords.length; i++)
    {
      Keyword k = keywords[i];
      if (k.matches(line, startPoint, endInPlace))
      {
        keyword = k;
        break;
      }
    }
    return keyword;
  }

  private boolean isMultiLineEnd(String line)
  {
    // For example, prefix " * " and line " * $" gives length 4 > 3, a matching prefix and '$' at
    // index 3, so true. An end line also passes legalMultiLine, which is why processLine tests
    // this first.
    return line.length() > m_multiLinePrefix.length() && line.startsWith(m_multiLinePrefix) && line.charAt(m_multiLinePrefix.length()) == '$';
  }

  private boolean legalMultiLine(String line)
  {
    return line.length() > m_multiLinePrefix.length() && line.startsWith(m_multiLinePrefix);
  }

  private int finishMultiLine(StringBuffer sb) throws IOException
  {
    int startPoint = 0;
    // One expansion, built with the prefix and end-of-line string of the opening line, stands in
    // for all held lines, which are then discarded.
    String expandedValue = m_currentMultiLineKeyword.expand(m_multiLinePrefix, m_multiLineEOL, m_expand);
    expandToBuffer(expandedValue, sb);
    // Scanning of the closing line resumes after its '$', e.g. at index 4 for prefix " * ".
    startPoint = m_multiLinePrefix.length() + 1;
    //reset multi-line state
    m_lookAhead               = null;
    m_multiLinePrefix         = null;
    m_multiLineEOL            = null;
    m_currentMultiLineKeyword = null;
    return startPoint;
  }

  private void saveMultiLine(String line, int lastEOL)
  {
    if (m_lookAhead == null)
      m_lookAhead = new Vector();
    m_lookAhead.addElement(line);
    m_lookAhead.addElement(new Integer(lastEOL));
  }

  private void startMultiLine(Keyword matchedKeyword,
                              String  prefix,
                              String  eolStr,
                              String  linePart,
                              int     lastEOL)
  {
    m_multiLinePrefix = prefix;
    m_multiLineEOL    = eolStr;
    m_currentMultiLineKeyword = matchedKeyword;
    // Only the text after the opening '$' is held; the text up to and including that '$' has
    // already been written to the output.
    saveMultiLine(linePart, lastEOL);
  }

  private boolean doingMultiLine()
  {
    return m_currentMultiLineKeyword != null;
  }

  public Reader processLine(String line, int lastEOL) throws java.io.IOException
  {
    boolean firstKeywordFound = false;
    int startPoint = 0;
    int dollar     = -1;
    int len        = line.length();
    int[] endInPlace = new int[1];
    String eolStr = getEOLString(lastEOL);
    StringBuffer sb = new StringBuffer(line.length());

    if (doingMultiLine())
    {
      if (isMultiLineEnd(line))
      {
        startPoint = finishMultiLine(sb);
      }
      else if (legalMultiLine(line))
      {
        // A continuation line is held back and nothing is emitted for it yet.
        saveMultiLine(line, lastEOL);
        return new StringReader(EMPTY_STRING);
      }
      else
      {
        //not a continuation of the multi-line keyword:
        //save this line too and push all saved lines back unexpanded
        saveMultiLine(line, lastEOL);
        abandonLookAhead();
        return new StringReader(EMPTY_STRING);
      }
    }

    Keyword keyword = null;

    // Stops when expansion is switched off, the line is used up, or no '$' remains.
    while (m_keepprocessing && startPoint < len && (dollar = line.indexOf('$', startPoint)) != -1)
    {
      // The keyword's leading '$' stays in the output and its expansion is appended after it, e.g.
      // "x $" and then the expanded value.
      sb.append(line.substring(startPoint, dollar + 1)); //include $
      keyword = findMatchingKeyword(line, dollar, endInPlace);
      startPoint = dollar + 1;
      if (keyword != null)
      {
        //a multi-line keyword is only expanded as the first keyword on a line
        if (firstKeywordFound && keyword.multiLine())
          break;
        firstKeywordFound = true;
        String prefix = line.substring(0, dollar);
        // A multi-line keyword with no closing '$' here enters multi-line mode and ends this
        // line's scan.
        if (keyword.multiLine() && endInPlace[0] == -1)
        {
          startMultiLine(keyword, prefix, eolStr, line.substring(startPoint), lastEOL);
          break;
        }
        String expandedValue = keyword.expand(prefix, eolStr, m_expand);
        expandToBuffer(expandedValue, sb);
        m_keepprocessing = !keyword.stopExpanding();
        // For example, a closing '$' at index 15 resumes scanning at 16.
        startPoint = endInPlace[0] + 1;
      }
    }

    // In multi-line mode the rest of the opening line and its end-of-line are withheld, because
    // they are held for the look-ahead.
    if (!doingMultiLine())
    {
      if (startPoint < len)
        sb.append(line.substring(startPoint));
      sb.append(eolStr);               //append e.o.l. string
    }
    return new StringReader(sb.toString());
  }

  private String getEOLString(int lastEOL)
  {
    // Codes 0, 1 and 2 give CR, LF and CRLF, and 3 gives no terminator. Other codes are reported
    // through Assert.internalError and then fall through to return null.
    switch (lastEOL)
    {
      case 0:
        return "\r";
      case 1:
        return "\n";
      case 2:
        return "\r\n";
      case 3:
        return EMPTY_STRING;
      case -1:
        Assert.internalError("KeywordReader.getEOLString(), lastEOL=EOL_UNKNOWN");
        break;
      default:
        Assert.internalError("KeywordReader.getEOLString(), lastEOL=" + lastEOL);
    }
    return null;
  }

  private void expandToBuffer(String buff, StringBuffer sb) throws IOException
  {
    // An unknown charset name makes getBytes throw UnsupportedEncodingException, which is an
    // IOException. Masking with 0xFF maps each byte to 0–255, so byte -61 becomes char 195.
    byte[] strInNativeEncoding = buff.getBytes(m_encoding);
    for (int i=0; i<strInNativeEncoding.length; i++)
    {
      byte aByte = strInNativeEncoding[i];
      sb.append((char)(aByte&0xFF));
    }
  }

  private void setEncoding()
  {
    // The platform reading name is used when reading is supported; otherwise the encoding's own
    // name is kept.
    Encoding enc = Encoding.getDefaultStarTeamEncoding();
    if (enc == null)
      Assert.internalError("KeywordReader.setEncoding(), encoding=null");
    m_encoding = enc.getName();
    if (enc.isReadingSupported())
      m_encoding = enc.getPlatformNameForReading();
    if (m_encoding == null)
      Assert.internalError("KeywordReader.setEncoding(), name=null");
  }

  //Constructor
  public KeywordReader(LineReader input, Keyword[] keywords, boolean expand) throws IOException
  {
    super(input);
    m_keywords               = keywords;
    m_expand                 = expand;
    m_keepprocessing         = true;
    m_currentMultiLineKeyword = null;
    m_lookAhead              = null;
    setEncoding();
  }
}
