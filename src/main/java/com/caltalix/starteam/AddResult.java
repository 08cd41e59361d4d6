package com.caltalix.starteam;

/**
* Contains the keywords processed for an item during an add.
*/
public class AddResult extends FileResult
{
	/**
	 * Package-private, so only this package can create add results.
	 */
	AddResult(Keyword[] keywords)
	{
		super(keywords);
	}
}
