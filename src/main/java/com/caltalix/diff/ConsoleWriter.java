package com.caltalix.diff;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;

/**
*  Writes an edit list as a line-by-line listing.
* <p>
*  Each output line starts with a plus (+) sign for a line inserted into
*  the target, a minus (-) sign for a line deleted from the source, or a
*  space for an unchanged line. If line numbers are shown, the source and
*  target line numbers follow (left blank where the line does not exist on
*  that side), then a pipe (|), then the text of the line.
* <p>
*  Tabs may be expanded to spaces, and long runs of unchanged lines may be
*  reduced to a given number of context lines, separated by a divider line.
*
*  @see EditListWriter
*/
public class ConsoleWriter extends EditListWriter {
  // Misc. writer state:
  private static final char TAB = '\t';
  private static final char SPACE = ' ';
  private static final char DIVIDER_SYMBOL = '-';
  private static final char ADD_SYMBOL = '+';
  private static final char DEL_SYMBOL = '-';
  private static final char VSEP_SYMBOL = '|';
  /**
   * Platform line separator, used for every output line whatever the input used.
   */
  private static final String EOL = System.getProperty("line.separator");

  // Import state information and member variables:
  private int m_tabs = 0;
  private Writer m_out = null;
  private ParsedCharSequence m_source = null;
  private ParsedCharSequence m_target = null;
  /**
   * -1 means every unchanged line is shown.
   */
  private int m_contextLines = -1;
  private int m_sourceLength = 0;
  private int m_targetLength = 0;
  private boolean m_showLineNumbers = true;

  public void start () throws IOException {
    printDivider();
  }

  public void finish () throws IOException {
    printDivider();
    // Flushes but never closes, so the writer remains the caller's.
    m_out.flush();
  }

  public void unchangedLines ( int src_start, int tgt_start, int length )
  throws IOException {
    boolean atStart, atEnd, atEdge;

    if ( length == 0 ) {
      return;
    }

    // Determine if unchanged lines are at start or end:
    atStart = (src_start == 1 && tgt_start == 1);
    // Line numbers are 1-based. A run of 3 from source line 8 ends a 10-line source.
    atEnd = (src_start + length - 1 == m_sourceLength) &&
            (tgt_start + length - 1 == m_targetLength);
    // At an edge only one side of context is shown; inside a file, both are. If the context would
    // cover the whole run, all of it is printed and no divider appears. With context 3, an
    // interior run of 6 prints fully, while one of 7 prints 3 lines, a divider and 3 lines.
    atEdge = (atStart || atEnd);

    // Check for reasons to show all unchanged lines:
    if ( m_contextLines < 0 
      || (atEdge && m_contextLines >= length)
      || (!atEdge && (2 * m_contextLines) >= length) ) {
      // Output all unchanged lines (smart context):
      for ( int offset = 0; offset < length; offset++ ) {
        doUnchangedLine(src_start + offset, tgt_start + offset);
      }
      return; 
    } 

    // Show unchanged section where offset was at start:
    if ( !atStart ) {
      // Context following the previous change. It is skipped when the run starts both files.
      for ( int offset = 0; offset < m_contextLines; offset++ ) {
        doUnchangedLine( src_start + offset, tgt_start + offset);
      }
    }

    // Show new context divider line:
    if ( !atEdge ) {
      // The divider marks the omitted middle. At an edge, the omitted lines reach the file start
      // or end, so none is printed.
      printDivider();
    }

    // Show unchanged section where offset was at end:
    if ( !atEnd ) {
      // Context preceding the next change. Length 10 with context 3 prints offsets 7 to 9.
      for ( int offset = length - m_contextLines; offset < length; offset++ ) {
        doUnchangedLine( src_start + offset, tgt_start + offset);
      }
    }
  }
  
  private void doUnchangedLine(int srcInd, int tgtInd)
  throws IOException
  {
      m_out.write(SPACE);
      outputLineNumbers(srcInd,tgtInd);
      // Unchanged lines are printed from the source. getLine is 0-based, while the numbers passed
      // here are 1-based.
      outputLine(m_source.getLine(srcInd-1));
  }

  public void insertLines ( int src_start, int tgt_start, int length )
  throws IOException {
    for ( int offset = 0; offset < length; offset++ ) {
      m_out.write(ADD_SYMBOL);
      // A 0 leaves the source number column blank.
      outputLineNumbers(0,tgt_start+offset);
      outputLine(m_target.getLine(tgt_start+offset-1));
    }
  }

  public void deleteLines ( int src_start, int tgt_start, int length )
  throws IOException {
    for ( int offset = 0; offset < length; offset++ ) {
      m_out.write(DEL_SYMBOL);
      outputLineNumbers(src_start+offset,0);
      outputLine(m_source.getLine(src_start+offset-1));
    }
  }

  public void replaceLines (int src_start, int src_length,
                            int tgt_start, int tgt_length)
  throws IOException {
    // A replacement prints the new target lines first, then the removed source lines.
    this.insertLines(src_start, tgt_start, tgt_length);
    this.deleteLines(src_start, tgt_start, src_length);
  }

  private void outputLineNumbers ( int src_line, int tgt_line )
  throws IOException {
    if ( m_showLineNumbers ) {
      // Output source line number:
      if ( src_line > 0 ) {
        outputLineNumber(src_line,false);
      } else {
        outputNoLineNumber();
      }
      m_out.write(SPACE);
  
      // Output target line number:
      if ( tgt_line > 0 ) {
        outputLineNumber(tgt_line,false);
      } else {
        outputNoLineNumber();
      }
      m_out.write(SPACE);
      m_out.write(SPACE);
      m_out.write(VSEP_SYMBOL);
    }
  }

  private void outputLine ( CharSequence cseq )
  throws IOException {
    int nLen = lengthNoEOL(cseq);
    int nCol = 0;

    // Output characters excluding the EOL:
    for ( int i = 0; i < nLen; i++ ) {
      char ch = cseq.charAt(i);
      // Test for tab expansion:
      if ( m_tabs > 0 && ch == TAB ) {
        nCol += outputTab(nCol);
      } else {
        m_out.write(ch);
        nCol++;
      }
    }

    // Append platform dependent end of line:
    m_out.write(EOL);
  }

  private int outputTab ( int column )
  throws IOException {
    // Pads to the next multiple of m_tabs. With tabs 4 at column 6, it writes 2 spaces.
    int nSpaces = m_tabs - (column % m_tabs);

    // Output the proper number of spaces:
    for ( int i = 0; i < nSpaces; i++ ) {
      m_out.write(SPACE);
    }

    return nSpaces;
  }

  private int lengthNoEOL ( CharSequence cseq ) {
    int i = cseq.length();

    if ( i > 0 ) {
      char ch = cseq.charAt(i-1);
      // Remove platform dependent end of line:
      if ( ch == '\n' ) {
        // Strips one trailing "\n", "\r\n" or "\r". An empty line gives 0.
        if ( --i > 0 && cseq.charAt(i-1) == '\r' ) {
          i--;
        }
      } else if ( ch == '\r' ) {
        i--;
      }
    }

    return i;
  }

  private void outputNoLineNumber ()
  throws IOException {
    // Same 7-column width as outputLineNumber, so blank and numbered fields line up.
    final int FIELD_WIDTH = 3 + 2 + 2;

    // Right justify and space pad:
    for ( int i = 0; i < FIELD_WIDTH; i++ ) {
      m_out.write(SPACE);
    }
  }

  private void outputLineNumber ( int nLine, boolean bChange )
  throws IOException {
    final int FIELD_WIDTH = 3 + 2 + 2;

    String symbol = Integer.toString(nLine);
    // Numbers wider than 7 digits make this negative, and they are written without padding.
    int len = FIELD_WIDTH - symbol.length();

    // Right justify and space pad:
    for ( int i = 0; i < len; i++ ) {
      m_out.write(SPACE);
    }

    m_out.write(symbol);
  }

  private void printDivider ()
  throws IOException {
    final int LINE_LENGTH = 79;

    // Output the line divider:
    for ( int i = 0; i < LINE_LENGTH; i++ ) {
      m_out.write(DIVIDER_SYMBOL);
    }
    m_out.write(EOL);
  }

  // Constructor for the console writer:
  public ConsoleWriter ( BufferedWriter bwriter, 
                         boolean bshowLineNums, int ntabs,
                         int linesOfContext,
                         ParsedCharSequence source, ParsedCharSequence target )
  {
    // The cast selects the Writer overload instead of calling this constructor again.
    this((Writer)bwriter, bshowLineNums, ntabs, linesOfContext, source, target);
  }

  // Constructor for other writers, like StringWriter:
  public ConsoleWriter ( Writer writer, boolean bshowLineNums, int ntabs,
                         int linesOfContext,
                         ParsedCharSequence source, ParsedCharSequence target )
  {
    // Record the passed in state:
    m_tabs = ntabs;
    m_out = writer;
    m_source = source;
    m_target = target;
    m_contextLines = linesOfContext;

    // Line counts of the source and target sequences:
    m_sourceLength = source.size();
    m_targetLength = target.size();
    m_showLineNumbers = bshowLineNums;
  }
}
