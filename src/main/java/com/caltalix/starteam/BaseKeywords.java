package com.caltalix.starteam;

import com.caltalix.util.OLEDate;
import com.caltalix.util.OLEDateFormat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.Vector;

/**
 * Base class for keyword lists.
 */
class BaseKeywords
{
	/**
	* Contains the list of keywords.
*/
protected Vector m_keywords = null;
private static OLEDateFormat LOCAL_FORMAT = OLEDateFormat.getLocalDateTimeInstance();
private static DateFormat UTC_FORMAT;
static {
	SimpleTimeZone timezone = new SimpleTimeZone( 0, "GMT" );
	// Quoted literals fix the separators whatever the locale. Times are printed in GMT with a
	// literal Z suffix.
	UTC_FORMAT = new SimpleDateFormat( "yyyy'-'MM'-'dd' 'HH':'mm':'ss'Z'" );
	UTC_FORMAT.setTimeZone( timezone );
}


/**
	 * Gets the set of keywords.
	 *
	 * @return the keywords
	 */
public Keyword[]
getKeywords()
{
	// Returns a copy, so changing the array does not change the list.
	Keyword[] result = new Keyword[ this.m_keywords.size() ];
	this.m_keywords.copyInto( result );
	return result;
}


/**
	 * Adds a keyword to the set.
	 *
	 * @param kw the Keyword object to add.
	 */
public void
add( Keyword kw )
{
	this.m_keywords.addElement( kw );
}


	/**
	 * Clears all keywords.
	 */
public void
clear()
{
	this.m_keywords.removeAllElements();
}


	/**
	 *	Resets the list to contain the built-in keywords, each with
	 * an empty value, and empty log keywords.
	 */
protected void
initBlank()
{
	// Rebuilds the fixed built-in set in this order: NoKeywords, the simple keywords, then two
	// empty log keywords that differ only in their flag.
	String empty = "";
	this.clear();
	this.add( new NoKeywords() );
	this.add( new SimpleKeyword( "Workfile", empty ) );
	this.add( new SimpleKeyword( "Subproject", empty ) );
	this.add( new SimpleKeyword( "Folder", empty ) );
	this.add( new SimpleKeyword( "Project", empty ) );
	this.add( new SimpleKeyword( "Author", empty ) );
	this.add( new SimpleKeyword( "Revision", empty ) );
	this.add( new SimpleKeyword( "Date", empty ) );
	this.add( new SimpleKeyword( "DateUTC", empty ) );
	this.add( new SimpleKeyword( "Header", empty ) );
	this.add( new SimpleKeyword( "HeaderUTC", empty ) );
	this.add( new SimpleKeyword( "Locker", empty ) );
	this.add( new SimpleKeyword( "Id", empty ) );
	this.add( new LogKeyword( new LogLine[0], false ) );
	this.add( new LogKeyword( new LogLine[0], true ) );
}


static String
formatDate( OLEDate date, boolean isUTC )
{
	if (isUTC)
	{
		// The long value is handed to Date, which takes it as milliseconds since the epoch.
		return UTC_FORMAT.format( new Date( date.getLongValue() ) );
	}
	else
	{
		return LOCAL_FORMAT.format( date );
	}
}


	/**
	 * Creates a new keyword list containing the blank built-in keywords.
	 *
	 */
public BaseKeywords()
{
	// The vector must exist before initBlank, which clears it and adds to it.
	this.m_keywords = new Vector();
	this.initBlank();
}
}
