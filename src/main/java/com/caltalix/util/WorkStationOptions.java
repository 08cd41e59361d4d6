package com.caltalix.util;

/**
 * Options on a per-workstation basis.
 */
public interface WorkStationOptions
{
	/**
	 * Returns a human-readable message showing the location of the return
	 * values.
	 */
	public String locationMsg();

	/**
	 * Reads a platform-specific option.
	 */
	public String getOption(String sSetting) throws WorkStationException;

	/**
	 * Writes a platform-specific option.
	 */
	public void setOption(String sSetting, String sValue) throws WorkStationException;
}
