/*
 * Callback interface for item additions, moves, changes and removals, each passed an ItemEvent.
 */
package com.caltalix.starteam;

public interface ItemListener extends IItemListener
{
	public void itemAdded(ItemEvent ev);

  public void itemMoved(ItemEvent ev);

  public void itemChanged(ItemEvent ev);

	public void itemRemoved(ItemEvent ev);
}
