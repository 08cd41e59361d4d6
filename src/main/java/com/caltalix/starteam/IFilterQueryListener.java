/*
 * Empty marker type: an EventListener that adds no methods of its own.
 */
package com.caltalix.starteam;

import java.util.EventListener;

public interface IFilterQueryListener extends EventListener
{
}
