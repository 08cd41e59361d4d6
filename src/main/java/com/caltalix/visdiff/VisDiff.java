/*
 * Reads the command line, opens a window showing the line-by-line differences between two text
 * files, and ends the process when that window closes. parseArgs fills the shared m_ fields,
 * validateArgs checks them, and the constructor then builds the locale and the TextDiffFrame from
 * them, so parsing must finish before validation and validation before the frame exists. Any error
 * found while parsing or validating prints a message to standard output and exits with status 1
 * before a window is created.
 */
package com.caltalix.visdiff;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

import javax.swing.UIManager;

/**
  * VisDiff
  * <p>
  * Command line entry point that displays line-by-line differences
  * between a pair of text files.
  */
public class VisDiff 
{
	/**
	 * Main entry point for application.
	 */
	public static void main(String[] args)
	{
		new VisDiff(args);
	}
	
	/**
	 * Parses the command line arguments.
	 */
	private void parseArgs(String[] args)
	{
		// Holds the option name without its dash, such as "st" for "-st", until its value arrives.
		String strOpt = null;                   // If non-null, argument option.
		boolean bExpectArg = false;             // Indicates if an option argument is expected.
		
		for (int i = 0; i < args.length; i++)
		{			
			// Skip the temp-file marker argument.
			if (args[i].equals("*DELETE_TEMP_FILES*"))
			{
				// The marker is skipped wherever it appears, even right after a value option, so
				// "-st *DELETE_TEMP_FILES* Old" still gives "Old" as the title.
				continue;
			}
			
			// It's Option, possible spec: -option arg
			if (args[i].startsWith("-"))
			{
				// If last option was missing an argument.
				if (bExpectArg)
				{
					System.out.println("error: missing argument for -" + strOpt);
					System.exit(1);
				}
				
				// "-st" becomes "st"; a lone "-" becomes the empty string and is rejected below as
				// illegal.
				strOpt = args[i].substring(1).trim();
				
				// Check valid option...
				if (strOpt.equals("st") || strOpt.equals("tt") || 
					strOpt.equals("se") || strOpt.equals("te") ||
					strOpt.equals("ll") || strOpt.equals("lc") ||
					strOpt.equals("lv"))
					
				{
					// The next argument that does not start with '-' becomes this option's value,
					// so a value can never begin with a dash: "-st -x" reports a missing argument.
					bExpectArg = true;				   
				}
				
				// Help options.
				else if (strOpt.equals("h") || strOpt.equals("help") ||
						 strOpt.equals("?"))
				{
					showHelp();
					System.exit(0);
				}
				
				else
				{
					System.out.println("error: illegal option -" + strOpt);
					System.exit(1);
				}
			}
			
			// Non '-' preceded argument...
			else
			{
				// If last option expects an argument.
				if (bExpectArg)
				{
					// Set property.
					if (strOpt.equals("st"))
					{
						m_sourceTitle = args[i];	
					}
					else if (strOpt.equals("tt"))
					{
						m_targetTitle = args[i];
					}
					else if (strOpt.equals("se"))
					{
						m_sourceEncoding = args[i];						
					}
					else if (strOpt.equals("te"))
					{
						m_targetEncoding = args[i];
					}
					else if (strOpt.equals("ll"))
					{
						m_localeLanguage = args[i];						
					}
					else if (strOpt.equals("lc"))
					{
						m_localeCountry = args[i];
					}
					else if (strOpt.equals("lv"))
					{
						m_localeVarient = args[i];
					}
					
					// Reset...
					strOpt = null;
					// Clearing both lets the next plain argument be read as a positional one
					// again.
					bExpectArg = false;
				}
				
				// Must be a filename, or else a positional caption.
				else
				{
		            // Positional arguments fill the first empty slot in order: source file, target
		            // file, source title, target title. With "a.txt b.txt Old New" both titles are
		            // set; if -st already gave a source title, a third positional argument becomes
		            // the target title; one positional argument beyond the open slots exits.
		            if (m_sourceFilename == null)
					{
						m_sourceFilename = args[i];
					}
					else if (m_targetFilename == null)
					{
						m_targetFilename = args[i];
					}
                    else if (m_sourceTitle == null)
                    {
                        m_sourceTitle = args[i];
                    }
                    else if (m_targetTitle == null)
                    {
                        m_targetTitle = args[i];
                    }
					else
					{
						System.out.println("error: two filename arguments required");
						System.exit(1);
					}
				}
			}
		}
	}
	
	/**
	 * Validate the command line arguments.
	 */
	private boolean validateArgs()
	{
		// Every check runs and prints its own message, so the user sees all errors at once rather
		// than only the first.
		boolean bArgsValid = true;
		
		if (m_sourceFilename == null || m_targetFilename == null)
		{
			// Both names missing is allowed and opens an empty window; exactly one missing means
			// the two references differ, which is an error.
			if (m_sourceFilename != m_targetFilename)
			{
				System.out.println("error: two filename arguments required");
				bArgsValid = false;
			}
		}		
		// The encoding fields start as "8859_1", so this check also runs when no -se was given.
		if (m_sourceEncoding != null)
		{
			if (!isValidCharacterEncoding(m_sourceEncoding))
			{
				System.out.println(
					"error: invalid source encoding " + m_sourceEncoding);
				bArgsValid = false;
			}
		}
		if (m_targetEncoding != null)
		{
			if (!isValidCharacterEncoding(m_targetEncoding))
			{
				System.out.println(
					"error: invalid target encoding " + m_targetEncoding);
				bArgsValid = false;
			}
		}
		
		// Language must be specified if country and/or varient is used...
		if (m_localeCountry != null && m_localeLanguage == null)
		{
			System.out.println(
				"error: locale: must supply a valid language when specifying country");
			bArgsValid = false;
		}
		if (m_localeVarient != null && m_localeLanguage == null)
		{
			System.out.println(
				"error: locale: must supply a valid language when specifying varient");
			bArgsValid = false;
		}
		if (m_localeVarient != null && m_localeCountry == null)
		{
			System.out.println(
				"error: locale: must supply a valid language when specifying varient");
			bArgsValid = false;
		}

		return bArgsValid;
	}
	
	/**
	 * Display command line help.
	 */
	private void showHelp()
	{
		System.out.println("NAME");
		System.out.println(
		"     VisDiff - display line-by-line  differences  between  pairs  of text files");		
		System.out.println("USAGE: VisDiff [-h]");
		System.out.println(
		"      VisDiff [-st title] [-tt title] [-se enc] [-te enc] [-ll lc [-lc cc [-lv");
		System.out.println(
		"      variant] ] ] filename1 filename2 [caption1] [caption2]");		
		System.out.println("OPTIONS");
		System.out.println(
		"     -st title      Sets the title to be displayed for the source file.");
		System.out.println(
		"     -tt title      Sets the title to be displayed for the target file.");
		System.out.println(
		"     -se enc        Sets the character encoding to be used for the source file.");
		System.out.println(
		"     -te enc        Sets the character encoding to be used for the target file.");
		System.out.println(
		"     -ll lc         Sets the language to use for the UI localization. lc must");
		System.out.println(
		"                    be a valid 2-character ISO-639 language code.");
		System.out.println(
		"     -lc cc         Sets the country to use for the UI localization. cc must be");
		System.out.println(
		"                    a valid 2-character ISO-3166 country code. -ll must be set");
		System.out.println(
		"                    in order to use this option.");		
		System.out.println(
		"     -lv variant    Sets the variant to use for the UI localization. -ll and");
		System.out.println(
		"                    -lc must be set in order to use this option.");		
	}
	
	/**
	 * Tests whether the specified string represents a valid character
	 * encoding.
	 */
	private boolean isValidCharacterEncoding(String strEncoding)
	{								
		boolean isValid;
        
		try
		{
            // Decoding an empty byte array throws UnsupportedEncodingException when the JVM does
            // not support the named charset, which tests the name without reading any file.
            new String(new byte[0], strEncoding);
			isValid = true;
		}
		catch (UnsupportedEncodingException e)
		{
			isValid = false;
		}
		return isValid;
	}
	
	
	/*
	 * Constructor
	 */	
	VisDiff(String[] args)
	{
		// installLookAndFeel only adds this name and class to UIManager's list of available
		// look-and-feels; it does not switch to it.
		UIManager.installLookAndFeel("Macintosh", "com.sun.java.swing.plaf.mac.MacLookAndFeel");			
		
		// Parse arguments...
		parseArgs(args);
		// Exiting here means no frame is ever built from arguments that failed validation.
		if (!validateArgs())
		{
			System.exit(1);
		}
		
		// Process the arguments...
		File fsource, ftarget;
		// Stays null when no -ll was given, which selects the frame constructor that takes no
		// locale.
		Locale locale = null;
		if (m_localeLanguage != null)
		{
			if (m_localeCountry != null)
			{
				if (m_localeVarient != null)
				{
					locale = new Locale(m_localeLanguage, m_localeCountry, m_localeVarient);
				}
				else
				{
					locale = new Locale(m_localeLanguage, m_localeCountry);
				}
			}
			else
			{
				// With only a language, the country is the empty string, so "-ll fr" gives the
				// locale for French with no country.
				locale = new Locale(m_localeLanguage, "");
			}
		}
		
		// Create the frame...
		if (locale == null)
		{
			m_frame = new TextDiffFrame();
		}
		else
		{
			m_frame = new TextDiffFrame(locale);
		}
		
		// Do the diff and display it.
		if (m_sourceFilename != null && m_targetFilename != null)
		{
			fsource = new File(m_sourceFilename);
			ftarget = new File(m_targetFilename);
			try
            {
                // The encodings passed here are the defaults or the values that validateArgs
                // already accepted.
                m_frame.setSourceFile(fsource, m_sourceEncoding);
                m_frame.setTargetFile(ftarget, m_targetEncoding);
                if (m_sourceTitle != null) 
                {
                    m_frame.setSourceTitle(m_sourceTitle);
                }
                if (m_targetTitle != null)
                {
                    m_frame.setTargetTitle(m_targetTitle);
                }
                // Runs only after both files and any titles have been set on the frame.
                m_frame.performDiff();
            }
            catch (UnsupportedEncodingException eUEE)
            {
                // UnsupportedEncodingException is a subclass of IOException, so it has to be
                // caught first to get its own message; after either error the frame is still
                // packed and shown.
                System.out.println("Invalid file encoding.");
            }
            catch (IOException e)
            {
                System.out.println("Error opening source files.");
            }
		}
		
		// Size the frame and register an event listener to exit when it is closed.
		m_frame.pack();
		// windowClosed fires only after the frame is disposed, and exiting there ends the process
		// along with the window.
		m_frame.addWindowListener(new WindowAdapter() 
		{
			public void windowClosed(WindowEvent e) 
			{
				System.exit(0);
			}
		});			
		
		// Display the frame
		m_frame.show();	    
	}
	
	/*
	 * Data
	 */		
	private TextDiffFrame m_frame;
	/**
	 * Both stay null when no file names are given, which validateArgs accepts.
	 */
	private String m_sourceFilename = null;
	private String m_targetFilename = null;
	/**
	 * "8859_1" is Java's name for ISO-8859-1, used for a file whose encoding is not given by -se
	 * or -te.
	 */
	private String m_sourceEncoding = "8859_1";
	private String m_targetEncoding = "8859_1";
    
    /**
     * Set either by -st and -tt or by the third and fourth positional arguments; null leaves the
     * frame's own title.
     */
    private String m_sourceTitle = null;
    private String m_targetTitle = null;
	
	/**
	 * Set by -ll, -lc and -lv; the constructor combines them into a Locale.
	 */
	private String m_localeLanguage = null;
	private String m_localeCountry = null;
	private String m_localeVarient = null;
	
}
