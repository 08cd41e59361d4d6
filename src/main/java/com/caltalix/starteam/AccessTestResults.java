package com.caltalix.starteam;

/**
*	Encapsulates the results of an access rights test: whether the rights
* are granted, and the ACEs matched during the test.
*
* @see AccessRightsManager#accessTest
*/

public class AccessTestResults
{
/**
	 * Returns whether each of the specified rights are granted.
	 * @return true if all access rights are granted
	 */
	public boolean
isGranted()
{
	return m_bGranted;
}


/**
	 * The individual or partial-permission matches found by an access rights test.
	 * @return the partial permission matches
	 */
	public MatchedACE[]
getExplanation()
{
	return m_explanation;
}

	private final boolean m_bGranted;
	private final MatchedACE[] m_explanation;

/**
*	Constructs a new set of explanation information.
*
* @param bGranted whether the tested access rights are granted
* @param explanation the ACEs matched during the access rights test
*/
AccessTestResults( boolean bGranted, MatchedACE[] explanation )
{
	// The array is stored as passed, and getExplanation returns that same array, so a caller's
	// change to it is seen by every holder.
	m_explanation = explanation;
	m_bGranted = bGranted;
}
}
