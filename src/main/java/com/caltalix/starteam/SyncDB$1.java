/*
 * Holds the SyncDB passed to its constructor; its init step does nothing.
 */
package com.caltalix.starteam;

class SyncDB$1
{
	private final SyncDB owner;
	
	SyncDB$1(SyncDB sync)
	{
		super();
		this.owner = sync;
		init(sync);
	}
	
	private final void init(SyncDB sync) {}
}
