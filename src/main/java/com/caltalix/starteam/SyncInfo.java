package com.caltalix.starteam;

import com.caltalix.starteam.vts.pickle.StStatusData;

/**
 * This package protected interface describes a single sync record.
 */

interface SyncInfo
{
	int							getRecordID();
	boolean						getSyncAndTipDiffer();
	String						getFileName();
	int							getTipObjectID();
	int							getTipRevision();
	int							getTipContentRevision();
	double						getModifiedTime();
	int							getDestID();
	/**
	 * The only method declared here that takes an argument; all the others take none.
	 */
	void						setData(StStatusData data);
}
