/*
 * Gives indexed access to sync records and a unique ID for each position.
 */
package com.caltalix.starteam;

interface SyncInfoCollection
{
	int			size();
	int			getUniqueID(int ndx);
	SyncInfo	getSyncInfo(int ndx);
}
