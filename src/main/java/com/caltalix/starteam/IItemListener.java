/*
 * Adds nothing to EventListener; implementers gain no methods to provide.
 */
package com.caltalix.starteam;

import java.util.EventListener;

public interface IItemListener extends EventListener
{
}
