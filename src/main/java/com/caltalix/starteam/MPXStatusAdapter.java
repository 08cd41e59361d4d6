/*
 * Supplies empty bodies for the enabled, disabled, offline, online and exception status callbacks,
 * so a subclass overrides only the ones it needs.
 */
package com.caltalix.starteam;

/**
 * MPXStatusAdapter
 *
 */
public abstract class MPXStatusAdapter
	implements MPXStatusListener
	{
	///////////////////////////////////////////////////////////////////////////
	// Public methods.
	///////////////////////////////////////////////////////////////////////////

	public void enabled(MPXStatusEvent e) {}

	public void disabled(MPXStatusEvent e) {}

	public void offline(MPXStatusEvent e) {}

	public void online(MPXStatusEvent e) {}

	public void exception(MPXStatusEvent e) {}
	}
