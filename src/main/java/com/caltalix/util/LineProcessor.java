package com.caltalix.util;

import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

/**
 * Reads one line at a time from a LineReader and makes a Reader for a replacement string
 * available for each input line.
 * <p>
 * The {@link LineProcessor} does not do the replacement substitution
 * itself. Instead derived classes do the <em>real work</em>.
 *
 * <pre>
 * public class myFilter extends LineProcessor {
 *
 *   public myFilter(LineReader input) throws IOException {
 *      super(input);
 *   }
 *
 *   // Called for each input line
 *   public Reader processLine(String line, int EOLType) {
 *     // return a reader for the replacement text of the line.
 *     // To reprocess a line, hand it to pushBack().
 *     return new StringReader(line.toUpperCase());
 *   }
 *
 *   public Reader endofInput() {
 *     // return a reader here to have this method called again - useful
 *     // if there is stuff to be returned but nothing left to process!
 *     return null;
 *   }
 * }
 * </pre>
 */
public abstract class
LineProcessor extends Reader
{

    /**
     * The state moves only forward: INIT until the first read, LINE while replacement readers are
     * drained, and DONE once endofInput returns null. After DONE every read returns -1.
     */
    private static final int  INIT       = 0;
    private static final int  LINE       = 1;
    private static final int  DONE       = 2;


    /**
     * This is called once per input line, including pushed-back lines, and must return a reader
     * for the replacement text of that line.
     */
    abstract public Reader processLine(String line, int EOLType)
    throws IOException;


    /**
     * This is called each time the input runs out, and again after each reader it returns is
     * drained, until it returns null.
     */
    abstract public Reader endofInput() throws IOException;

    private void
    gotoState(int newstate)
    {
        m_state = newstate;

    }

    /** the source of input text for this processor to translate. */
    private LineReader  m_source;

    /** the next line to read. */
    private Reader      m_nextLine = null;

    /** the current state of the FSA. */
    private int         m_state;

    /** pushed back lines, each followed by its EOL type, to reread. */
    private Vector      m_pushBack = null;

    /** the last EOL type returned from the LineReader. */
    private int         m_lastEOL  = 0;

    /*
     * Get the next line.
     * Either from the array of lines pushed back or the LineReader.
     */
    private String
    getNextLine()
    throws IOException
    {
        String result;

        // Pushed-back lines are read before the source, in the order they were pushed. m_pushBack
        // is null whenever it is empty.
        if ( m_pushBack == null )
        {
            result = m_source.readLine();
            m_lastEOL  = m_source.getLastEOL();
        }
        else
        {
            // Entries are stored in pairs, a line followed by its Integer EOL type, so both are
            // removed together.
            result = ( String ) m_pushBack.firstElement();
            m_pushBack.removeElementAt( 0 );
            Integer EOLT = ( Integer )m_pushBack.firstElement();
            m_pushBack.removeElementAt( 0 );
            if ( m_pushBack.size() == 0 )
                m_pushBack = null;
            m_lastEOL  = EOLT.intValue();
        }
        return  result;

    }//end method getNextLine

    /**
     * push a line back onto the array of reread lines.
     */
    protected void
    pushBack(String line, int EOLType )
    {
        if ( m_pushBack == null )
            m_pushBack = new Vector ();

        // Each line must be followed by its EOL type to keep getNextLine's pairs aligned.
        m_pushBack.addElement ( line );
        m_pushBack.addElement ( new Integer ( EOLType ) );

    }//END METHOD pushback

    /**
     * get the last EOL type returned by the LineReader during a readline.
     */
    private int
    getLastEOL()
    {
        return m_lastEOL;
    }

    /**
     * Read characters into an array. This method will block until some
     * input is available.
     *
     * @param      target  Destination buffer
     * @param      off     Offset at which to start storing characters
     * @param      len     Maximum number of characters to read
     * @return the number of characters actually read or <code>-1</code> if
     * an end-of-file is reached. The target array may not be completely filled
     * with chars.
     * @exception  IOException If an I/O error occurs
     */
    public int
    read(char[] target, int off, int len)
    throws IOException
    {
        // read only from the correct state
        if ( m_state == DONE )
        {
            return -1;
        }
        if ( m_state == INIT )
        {
            // this is the first call, so prime the first reader
            // and find the first line
            String nextline = getNextLine();

            // With empty input, endofInput still gets a chance to supply text before the processor
            // reports end of stream.
            if ( nextline == null )
            {
                // nothing to process so get a reader looking after EOF processing
                m_nextLine = endofInput();
                if ( m_nextLine == null )
                {
                    // that was it then, we are done and dusted
                    gotoState(DONE);
                    return -1;
                }
                // go on to call the LINE state
                gotoState( LINE );
            }
            else
            {
                // Ask the line processor to get me a reader
                m_nextLine = processLine( nextline , getLastEOL());
                // Tell me we have been active
                gotoState(LINE);
            }
        }

        // line state = read according to the user feature rules
        if ( m_state == LINE )
        {
            int RV;
            // Each -1 from nextRead means the current reader ran dry and the next one has been
            // installed, so the read is retried. Empty replacement readers are skipped, and the
            // caller sees -1 only once the state is DONE.
            for ( RV = -1 ; ( RV==-1 && m_state != DONE ); RV = nextRead(target, off, len) )
                ;
            return  RV;
        }

        // we are in a state which is not INIT or LINE
        Assert.internalError ( "LineProcessor.read()" );

        return  0;

    }//end method read

    /*
     * Reads characters from the current nextLine. When it is finished
     * it gets the next nextLine ready for the following read.
    */
    private int
    nextRead(char cbuf[], int position, int len)
    throws IOException
    {
        // draw from the current reader. It will block etc.
        int RV = m_nextLine.read(cbuf,position,len);

        // get me more chars for the next read on RV==-1
        if ( RV == -1 )
        {
            // get the next line from the input - return null for EOF
            String nextline = getNextLine();
            if ( nextline == null )
            {
                // A non-null reader from endofInput keeps the processor in LINE, so it will be
                // drained and endofInput called again.
                m_nextLine = endofInput();
                if ( m_nextLine == null )
                {
                    gotoState(DONE);
                }
            }
            else
            {
                // Ask the line processor to get me a reader for the line
                m_nextLine = processLine( nextline , getLastEOL());
            }

        }//at the end of the line. Get a new one or look for EOF
        // -1 here only tells read() to retry with the reader just installed.
        return RV;

    }

    /**
     * Close the stream and free the resource for the LineReader.
     */
    public void
    close()
    throws IOException
    {
        // Only the source is closed. The current replacement reader is left as it is.
        m_source.close();
    }//end method close



    public LineProcessor(LineReader in)
    throws IOException
    {
        super();
        m_source      = in;
        // No input is read here. The first line is fetched on the first read().
        m_state       = INIT;
        m_pushBack    = null;
    }

}//end class LineProcessor
