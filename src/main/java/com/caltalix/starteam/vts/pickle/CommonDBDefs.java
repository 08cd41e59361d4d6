/*
 * Holds a shared constant, UNKNOWN_ID, whose value is -1.
 */
package com.caltalix.starteam.vts.pickle;

public class CommonDBDefs {
	public final static int UNKNOWN_ID   = -1;
}
