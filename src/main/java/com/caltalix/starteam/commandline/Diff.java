/*
 * Implements the diff command, which compares two revisions of each server file, or one revision
 * against the local working copy. parseArguments reads up to two revision selectors and the text
 * encoding. preOperation builds the comparison flags and replaces label names with Label objects.
 * processOneFile then runs prepareFiles, a binary or text comparison, and deleteTempFiles,
 * checking the selected revisions out to temporary files beside the working file. m_anyWithDiff
 * carries across all files so run can turn it into exit code 2.
 */
package com.caltalix.starteam.commandline;

import com.caltalix.diff.BasicCompare;
import com.caltalix.diff.ColumnMask;
import com.caltalix.diff.ConsoleWriter;
import com.caltalix.diff.DiffException;
import com.caltalix.diff.EditList;
import com.caltalix.diff.ParsedCharSequence;
import com.caltalix.diff.StarTeamDiff;
import com.caltalix.starteam.File;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Keyword;
import com.caltalix.starteam.KeywordReader;
import com.caltalix.starteam.Label;
import com.caltalix.util.Assert;
import com.caltalix.util.FileUtils;
import com.caltalix.util.LineReader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.util.Vector;

class Diff
	extends CommonCommand
{
	//--------------------------------------------------------------------------

	String description()
	{
		return Res.getString( ResIDs.DIFF_DESCRIPTION );
	}

	//--------------------------------------------------------------------------

	String name()
	{
		return "diff";
	}

	//--------------------------------------------------------------------------

	boolean treatNoFilesAsAll()
	{
		// These hooks make the command walk server files only, with an empty file list counting as
		// every file.
		return true;
	}

	//--------------------------------------------------------------------------

	boolean iterateOnLocalFiles()
	{
		return false;
	}

	//--------------------------------------------------------------------------

	boolean iterateOnServerFiles()
	{
		return true;
	}

	//--------------------------------------------------------------------------

	boolean ignoreUserFileList()
	{
		return false;
	}

	//--------------------------------------------------------------------------

	int run( String szArguments[] ) throws IOException
	{
		CommandLineSpec spec = new CommonSpec( true, false );

		// Create an option group for various 'ignore whitespace' option.
		Object ig = new Object();

		// we need a special option for end of line considerations
		spec.addOption( new EOLSpecifierOption( "EOLSpecifier" ) );

		spec.addOption( new Option( "ALL-whitespace", false, ig ) );
		spec.addOption( new Option( "PVCS-whitespace", false, ig ) );
		spec.addOption( new Option( "UnixDiff-whitespace", false, ig ) );

		// Add any additional options outside the group.
		spec.addOption( new Option( "IgnoreCase", false ) );
		spec.addOption( new ColumnMaskOption( "ColumnMask", false ) );
		spec.addOption( new PositiveIntegerOption( "TabConvert", true, false ) );
		spec.addOption( new PositiveIntegerOption( "ContextLines", true, false ) );
		spec.addOption( new Option( "HideLineNumbers", false ) );
		spec.addOption( new Option( "HideDiffOutput", false ) );
		spec.addOption( new Option( "DiffErrorCode", false ) );
		// Options selecting the revisions to compare: version #, date, or label
		spec.addOption( new PositiveIntegerOption( "VersionNumber", false, 0, 2, null ) );
		spec.addOption( new TimeOption( "VersionDate", 0, 2, null ) );
		spec.addOption( new Option( "VersionLabel", 0, 2, null ) );
		// Encoding used to read both the source and target files.
		spec.addOption( new Option( "SrcTgtEncoding", false ) );

		setSpec( spec );

		// The code from runCommand is returned unchanged unless DiffErrorCode is set.
		int ret = runCommand( szArguments );

		/*
		 * If the user asked for a diff error code, we return 2 when
		 * any differences were found.
		 */
		if ( getReturnErrorCode() )
		{
			switch ( ret )
			{
				// Example: a successful run in which one file differed returns 2, and one with no
				// differences returns 0.
				case 0 :
					/*
					 * Differences would have set this, but any error overrides
					 * that.
					 */
					return m_anyWithDiff ? 2 : 0;

				case 1 : /* General CL usage error. */
				case 101 : /* StarTeam exception. */
				case 102 : /* I/O exception. */
					/* flag usage errors */
					return ret;

				// Any other code is unexpected here, so it is reported as an internal error but
				// still returned.
				default :
					Assert.internalError( "Diff.run(),ret=" + ret );
					return ret;
			}
		}
		else
		{
			return ret;
		}
	}

	//--------------------------------------------------------------------------

	protected boolean parseArguments( String szArguments[] )
	{
		if ( super.parseArguments( szArguments ) )
		{
			// The three selector options are gathered so their values can be counted together, in
			// the order getOptionValues returns them.
			Vector vOptions = new Vector();
			vOptions.addElement( getSpec().findPossibleOption( Option.getName( "VersionNumber" ) ) );
			vOptions.addElement( getSpec().findPossibleOption( Option.getName( "VersionDate" ) ) );
			vOptions.addElement( getSpec().findPossibleOption( Option.getName( "VersionLabel" ) ) );
			Vector vSpecOptions = getSpec().getOptionValues( vOptions );
			// Two values of one kind, such as two version numbers, or one value each of two kinds,
			// are both accepted; a third value of any kind fails parsing.
			if ( vSpecOptions.size() > 2 )
			{
				getSpec().setErrorMsg( Res.formatKey( ResIDs.DIFF_TWO_OPTIONS_ALLOWED_ERROR_MSG, new Object[]{Option.OPTION_PREFIX, Option.getName( "VersionNumber" ), Option.OPTION_PREFIX, Option.getName( "VersionDate" ), Option.OPTION_PREFIX, Option.getName( "VersionLabel" )} ) );
				return false;
			}
			// Set default values in case we don't get anything back. 
			m_sourceSpec = null;
			m_targetSpec = null;
			// With no selector both specs stay null: the source is the file's current server
			// revision and the target is the local working file. With one selector only the source
			// is historical; with two, the first is the source and the second the target.
			if ( vSpecOptions.size() == 1 )
			{
				m_sourceSpec = vSpecOptions.elementAt( 0 );
			}
			else if ( vSpecOptions.size() == 2 )
			{
				m_sourceSpec = vSpecOptions.elementAt( 0 );
				m_targetSpec = vSpecOptions.elementAt( 1 );
			}
			// Determine the encoding that will be used for comparison
			m_sourceEncoding = System.getProperty("file.encoding");
			m_targetEncoding = System.getProperty("file.encoding");
			if( getIsOptionOn( "SrcTgtEncoding" ) )
			{
				m_sourceEncoding = getStringOption( "SrcTgtEncoding" ); 
				m_targetEncoding = m_sourceEncoding;
			}
			if( !isEncodingSupported( m_sourceEncoding ) )
			{
				getSpec().setErrorMsg( Res.formatKey( ResIDs.DIFF_ENCODING_NOT_SUPPORTED_ERROR_MSG, new Object[]{ m_sourceEncoding } ) );
				return false;
			}
			return true;
		}
		return false;
	}

	//--------------------------------------------------------------------------

	private boolean getAutoEOL()
	{
		return m_eol;
	}

	//--------------------------------------------------------------------------

	private boolean getReturnErrorCode()
	{
		return getIsOptionOn( "DiffErrorCode" );
	}
	
	//--------------------------------------------------------------------------

	private boolean getShowDiffOutput()
	{
		return !getIsOptionOn( "HideDiffOutput" );
	}

	//--------------------------------------------------------------------------

	private boolean getShowLineNumbers()
	{
		return !getIsOptionOn( "HideLineNumbers" );
	}

	//--------------------------------------------------------------------------

	private int getTabConvert()
	{
		if ( getIsOptionOn( "TabConvert" ) )
			return getIntegerOption( "TabConvert" );
		else
			return 4;
	}

	//--------------------------------------------------------------------------

	private int getContextLines()
	{
		if ( getIsOptionOn( "ContextLines" ) )
			return getIntegerOption( "ContextLines" );
		else
			return -1;
	}

	//--------------------------------------------------------------------------

	private ColumnMask[] getColumnMask()
	{
		// The ColumnMask option value is stored as a ColumnMask array; null means BasicCompare
		// gets no mask.
		if ( getIsOptionOn( "ColumnMask" ) )
			return (ColumnMask[]) getOptionObject( "ColumnMask" );
		else
			return null;
	}

	//--------------------------------------------------------------------------

	protected void preOperation() throws IOException
	{
		{
			// m_eol reaches the checkout call through getAutoEOL; it is reset first so that an
			// absent option or "off" passes false.
			m_eol = false;
			if ( getIsOptionOn( "EOLSpecifier" ) )
			{
				String eolSpec = getStringOption( "EOLSpecifier" );
				if ( eolSpec.equals( "off" ) )
					m_eol = false;
				else
				{
					m_eol = true;
					// "default" keeps the client context's existing EOL; any other value is one of
					// the separator strings EOLSpecifierOption returns, and it is installed on the
					// client context.
					if ( !eolSpec.equals( "default" ) )
					{
						// They specified an actual eol
						getServer().getClientContext().setEOL( eolSpec );
					}
				}
			}
		}

		ColumnMask[] cm = getColumnMask();
		int flags = 0;

		// Comparison flags for ignoring case and the various whitespace modes
		if ( getIsOptionOn( "IgnoreCase" ) )
			flags |= BasicCompare.IGNORE_CASE;
		// Only one whitespace mode reaches the flags: if several are on, PVCS wins over ALL, which
		// wins over UnixDiff.
		if ( getIsOptionOn( "PVCS-whitespace" ) )
			flags |= BasicCompare.PVCS_WS;
		else if ( getIsOptionOn( "ALL-whitespace" ) )
			flags |= BasicCompare.DIFF_W_WS;
		else if ( getIsOptionOn( "UnixDiff-whitespace" ) )
			flags |= BasicCompare.DIFF_B_WS;

		m_compare = new BasicCompare( flags, cm );

		// Label selectors arrive from parsing as names; each is replaced here by its Label, the
		// form checkoutBySpec expects. An unknown name raises an IOException.
		if ( m_sourceSpec != null && m_sourceSpec instanceof String )
		{
			String szLabelName = (String) m_sourceSpec;
			Label label = findLabel( szLabelName );
			if ( label == null )
				throw new IOException( Res.formatKey( ResIDs.DIFF_LABEL_MISSING_ERROR_MSG, new Object[]{szLabelName} ) );
			m_sourceSpec = label;
		}
		if ( m_targetSpec != null && m_targetSpec instanceof String )
		{
			String szLabelName = (String) m_targetSpec;
			Label label = findLabel( szLabelName );
			if ( label == null )
				throw new IOException( Res.formatKey( ResIDs.DIFF_LABEL_MISSING_ERROR_MSG, new Object[]{szLabelName} ) );
			m_targetSpec = label;
		}
	}	

	//--------------------------------------------------------------------------

	void processLocalFile( Folder folder, String szFilePath ) throws IOException
	{
		// iterateOnLocalFiles returns false for this command, so reaching this method is reported
		// as an internal error.
		Assert.internalError( "Diff.processLocalFile()" );
	}

	//--------------------------------------------------------------------------

	void processNoFiles()
	{
		Assert.internalError( "Diff.processNoFiles()" );
	}

	//--------------------------------------------------------------------------

	void processOneFile( Folder folder, File file ) throws IOException
	{
		// Keyword fields are blanked only for files that use keywords; the same array goes to
		// parseFile for both sides, which then reads each side through a KeywordReader.
		Keyword[] keywords = null;

		if ( file.usesKeywords() )
		{
			keywords = file.getBlankKeywords();
		}
		try
		{
			/*
			 * If either file is binary, we only determine whether there are
			 * differences and if so, at what byte position they first occur.
			 */
			prepareFiles( file );
			// One binary side switches the whole comparison to byte mode. cmp returns -1 when the
			// contents match, otherwise the position of the first difference, which the message
			// reports.
			if ( FileUtils.isBinary( m_diff_source ) || FileUtils.isBinary( m_diff_target ) )
			{
				long fFirstDiff = FileUtils.cmp( m_diff_source, m_diff_target );
				if( fFirstDiff != -1 )
				{ 
					m_anyWithDiff = true;
				}
				// The flag is set before the output check, so HideDiffOutput together with
				// DiffErrorCode still yields exit code 2.
				if( getShowDiffOutput() )
				{
					BufferedWriter diffWriter;
					// Each file gets a fresh writer over System.out, flushed at the end so this
					// file's output is written before the next file is processed.
					diffWriter = new BufferedWriter( new OutputStreamWriter( System.out ) );
					diffWriter.write( m_sourceDisplay );
					diffWriter.newLine();
					diffWriter.write( m_targetDisplay );
					diffWriter.newLine();
					if ( fFirstDiff == -1 )
					{
						diffWriter.write( Res.getString( ResIDs.DIFF_BINARY_FILES_IDENTICAL_MSG ) );
						diffWriter.newLine();
					}
					else
					{
						diffWriter.write( Res.formatKey( ResIDs.DIFF_BINARY_FILES_DIFFER_MSG, new Object[]{ new Long( fFirstDiff ) } ) );
					}
					diffWriter.newLine();
					diffWriter.flush();
				}
			}
			else
			{
				/* use the selected encodings to parse our text files */
				ParsedCharSequence pcsSource = parseFile( m_diff_source, keywords, m_sourceEncoding );
				ParsedCharSequence pcsTarget = parseFile( m_diff_target, keywords, m_targetEncoding );
				// The text path diffs the parsed sequences with the BasicCompare built in
				// preOperation, so the case, whitespace and column-mask settings decide what
				// counts as an edit.
				EditList edits = m_differ.diff( pcsSource, pcsTarget, m_compare );
				if ( edits.length() != 0 )
					m_anyWithDiff = true;
				if( getShowDiffOutput() )
				{
					BufferedWriter diffWriter;
					diffWriter = new BufferedWriter( new OutputStreamWriter( System.out ) );
					diffWriter.write( m_sourceDisplay );
					diffWriter.newLine();
					diffWriter.write( m_targetDisplay );
					diffWriter.newLine();
					if ( edits.length() == 0 )
					{
						diffWriter.write( Res.getString( ResIDs.DIFF_REVISIONS_ARE_IDENTICAL_MSG ) );
						diffWriter.newLine();
					}
					else
					{
						// ConsoleWriter receives both sequences and their sizes, plus the
						// line-number, tab and context settings, to print the edits.
						ConsoleWriter cw = new ConsoleWriter( diffWriter, getShowLineNumbers(), getTabConvert(), getContextLines(), pcsSource, pcsTarget );
						cw.write( edits, pcsSource.size(), pcsTarget.size() );
					}
					diffWriter.newLine();
					diffWriter.flush();
				}
			}
		}
		catch ( DiffException e )
		{
			// A DiffException is reported as an internal error rather than a usage error; the
			// finally block still removes the temporary checkouts.
			Assert.internalError( "Diff.processOneFile()", e );
		}
		finally
		{
			// This runs on success and failure alike; a working file used as the target is never
			// removed, because m_target_to_delete stays null for it.
			deleteTempFiles();
		}
	}

	//--------------------------------------------------------------------------

	private void deleteTempFiles()
	{
		// Each field is nulled after deletion so that a second call cannot delete the same path
		// again.
		if ( m_source_to_delete != null )
		{
			m_source_to_delete.delete();
			m_source_to_delete = null;
		}
		if ( m_target_to_delete != null )
		{
			m_target_to_delete.delete();
			m_target_to_delete = null;
		}
	}

	//--------------------------------------------------------------------------

	private void prepareFiles( File file ) throws IOException
	{
		// Clearing both markers before checkout means a failure in prepareSource leaves no path
		// from the previous file for deleteTempFiles to remove. The source is always prepared
		// before the target.
		m_source_to_delete = null;
		m_target_to_delete = null;
		prepareSource( file );
		prepareTarget( file );
	}

	//--------------------------------------------------------------------------

	private void prepareSource( File file ) throws IOException
	{
		String szTempFile = getTempFileName( file.getFullName(), "src" );
		// The path is recorded for deletion before checkout runs, so a checkout that fails partway
		// still has its file removed in processOneFile's finally block.
		m_source_to_delete = new java.io.File( szTempFile );
		m_diff_source = m_source_to_delete;
		m_sourceDisplay = checkoutBySpec( m_sourceSpec, szTempFile, file );
	}

	//--------------------------------------------------------------------------

	private void prepareTarget( File file ) throws IOException
	{
		// Without a target spec the comparison uses the local working copy at the file's full
		// path, and the display line uses the working-file form instead of a revision description.
		if ( m_targetSpec == null )
		{
			m_target_to_delete = null;
			m_diff_target = new java.io.File( file.getFullName() );
			m_targetDisplay = Res.formatKey( ResIDs.DIFF_TARGET_DISPLAY,
							new Object[]{file.getName()} );
		}
		else
		{
			String szTargetFile = getTempFileName( file.getFullName(), "tgt" );

			m_target_to_delete = new java.io.File( szTargetFile );
			m_diff_target = m_target_to_delete;
			m_targetDisplay = checkoutBySpec( m_targetSpec, szTargetFile, file );
		}
	}

	//--------------------------------------------------------------------------

	private String getTempFileName( String szWorkFile,
					String szType ) throws IOException
	{
		// Picks a name beside the working file that does not exist yet, without creating it.
		// Example: for Foo.java and type src it tries Foo.java.src, then Foo.java.src.1 through
		// Foo.java.src.10, and throws an IOException if all eleven exist.
		int MAX_TMP_ATTEMPT = 10;
		int i;

		String szPrefix = szWorkFile + "." + szType;
		java.io.File fileTest = new java.io.File( szPrefix );
		if ( !fileTest.exists() )
			return szPrefix;

		String szTmpName = null;
		for ( i = 1; i <= MAX_TMP_ATTEMPT; ++i )
		{
			String szAttempt = szPrefix + "." + i;
			fileTest = new java.io.File( szAttempt );
			if ( !fileTest.exists() )
			{
				szTmpName = szAttempt;
				break;
			}
		}
		if ( szTmpName != null )
			return szTmpName;
		throw new IOException( Res.formatKey( ResIDs.DIFF_UNABLE_TO_CREATE_TEMP_FILE_ERROR_MSG, new Object[]{szPrefix} ) );
	}

	//--------------------------------------------------------------------------

	private String checkoutBySpec( Object spec,
					String szOutputFileName,
					File file ) throws IOException
	{
		// The spec is resolved to a revision. Null means the file object itself; an Integer is a
		// version number; a Label is the revision attached to that label; a Date is the revision
		// current as of that time. A missing revision raises an IOException naming the file.
		File fileSource = null;

		if ( spec == null )
		{
			fileSource = file;
		}
		else if ( spec instanceof Integer )
		{
			int intVersion = ((Integer) spec).intValue();
			fileSource = (File) file.getFromHistoryByVersion( intVersion );
			if ( fileSource == null )
				throw new IOException( Res.formatKey( ResIDs.DIFF_REVISION_DOES_NOT_EXIST_ERROR_MSG, new Object[]{new Integer( intVersion ), file.getName()} ) );
		}
		else if ( spec instanceof Label )
		{
			Label label = (Label) spec;
			fileSource = (File) file.getFromHistoryByLabelID( label.getID() );
			if ( fileSource == null )
				throw new IOException( Res.formatKey( ResIDs.DIFF_LABEL_NOT_ASSOCIATED_WITH_FILE_ERROR_MSG, new Object[]{label.getName(), file.getName()} ) );
		}
		else if ( spec instanceof java.util.Date )
		{
			// The Date is converted to an OLEDate for the history lookup, and the error message
			// converts it back so it shows the same instant.
			com.caltalix.util.OLEDate od = new com.caltalix.util.OLEDate( ((java.util.Date) spec).getTime() );
			fileSource = (File) file.getFromHistoryByDate( od );
			if ( fileSource == null )
				throw new IOException( Res.formatKey( ResIDs.DIFF_NO_REVISION_EXISTS_AS_OF_DATE_ERROR_MSG, new Object[]{file.getName(), new java.util.Date( od.getLongValue() )} ) );
		}
		else
			Assert.internalError( "Diff.checkoutBySpec()"
							+ ",specclass=" + spec.getClass().getName() );
		// The chosen revision is checked out to the temporary path with its lock state unchanged,
		// applying the EOL choice made in preOperation.
		fileSource.checkoutTo( new java.io.File( szOutputFileName ), Item.LockType.UNCHANGED, true, getAutoEOL(), false );
		// The returned header gives the file name, the revision's view version and its
		// modification time; processOneFile prints it above the result.
		return Res.formatKey( ResIDs.DIFF_DISPLAY,
						new Object[]{file.getName(), // 0
						new Integer( fileSource.getViewVersion() ), // 1
						new java.util.Date( fileSource.getModifiedTime().getLongValue() )} );
	}

	//--------------------------------------------------------------------------

	private ParsedCharSequence parseFile( java.io.File file, 
										  Keyword[] asInputKeyword,
										  String szEncoding ) 
										  throws IOException
	{
		// Decoding uses the per-side encoding checked in parseArguments; when keywords are given,
		// the reader is wrapped in a LineReader and then a KeywordReader before buffering.
		Reader reader = new InputStreamReader(
									new FileInputStream( file ),
									szEncoding );
		if ( asInputKeyword != null )
		{
			reader = new KeywordReader( new LineReader( reader ),
									asInputKeyword,
									false );
		}
		return new ParsedCharSequence( new BufferedReader(reader) );
	}
	
	//--------------------------------------------------------------------------

	private boolean isEncodingSupported(
					String szEncoding )
	{
		// Constructing an InputStreamReader with an unknown charset name throws
		// UnsupportedEncodingException. The empty byte array means nothing is read, and any
		// Throwable counts as unsupported.
		try
		{
			byte abPerformSupportTest[] = new byte[0];
			ByteArrayInputStream is = new ByteArrayInputStream( abPerformSupportTest );
			InputStreamReader isr = new InputStreamReader( is, szEncoding );
			return true;
		}
		catch ( Throwable t )
		{
			return false;
		}
	}

	//--------------------------------------------------------------------------

	private StarTeamDiff m_differ = new StarTeamDiff();
	/**
	 * Built in preOperation; it stays null until then.
	 */
	private BasicCompare m_compare = null;
	/**
	 * Temporary checkout paths owned by this command; deleteTempFiles removes them after each
	 * file.
	 */
	private java.io.File m_source_to_delete = null;
	private java.io.File m_target_to_delete = null;
	/**
	 * The paths actually compared; the target may be the user's working file, which is not owned.
	 */
	private java.io.File m_diff_source = null;
	private java.io.File m_diff_target = null;
	/**
	 * Header lines printed above each file's result.
	 */
	private String m_sourceDisplay = null;
	private String m_targetDisplay = null;
	/**
	 * Revision selectors: null, or a value checkoutBySpec accepts as an Integer, Label or Date.
	 * preOperation replaces label names with Label objects.
	 */
	private Object m_sourceSpec = null;
	private Object m_targetSpec = null;
	/**
	 * Stays set once any file differs during the run; run reads it for exit code 2.
	 */
	private boolean m_anyWithDiff = false;
	private boolean m_eol = false;
	private String m_sourceEncoding;
	private String m_targetEncoding;

	//--------------------------------------------------------------------------
}
