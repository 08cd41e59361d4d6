package com.caltalix.starteam;

/**
* The FolderEventScope defines a contract between a marshaler and the
* marshaled object to identify marshaled events (ie, FolderEvents)
* that are appropriate to and intended for that client marshaler.
*/

interface FolderEventScope
{
	/**
	 * Called with an event's new and old folder; true if either one lies in this scope.
	 */
	public boolean isMyEvent(Folder folder); 
   public boolean isEqualTo(FolderEventScope scope);

}
