package com.caltalix.diff;

/** 
 *  References to string resources available via the Res class,
 *  which loads appropriate resources as defined by the current
 *  locale.
 *
 *  @see com.caltalix.diff.Res
 */
class ResIDs
{
	/**
	 * Each value must equal a key in Resources. Bundle lookup compares keys by equals, so separate
	 * String instances still match.
	 */
	static public final String TOP_OF_FILE = new String( "TOP_OF_FILE" );
	static public final String END_OF_FILE = new String( "END_OF_FILE" );
	
	static public final String FIRST_DIFF = new String( "FIRST_DIFF" );	
	static public final String NEXT_DIFF = new String( "NEXT_DIFF" );
	static public final String PREV_DIFF = new String( "PREV_DIFF" );
	static public final String LAST_DIFF = new String( "LAST_DIFF" );
	
	static public final String SOURCE_FILE = new String( "SOURCE_FILE" );
	static public final String TARGET_FILE = new String( "TARGET_FILE" );

	static public final String PARAM_TYPE_REQUIRED_FMT = new String( "PARAM_TYPE_REQUIRED_FMT" );
	static public final String TOO_MANY_DIFFS = new String( "TOO_MANY_DIFFS" );		
}
