/*
 * Declares no methods; it only tags a class as this kind of EventListener.
 */
package com.caltalix.starteam;

import java.util.EventListener;

public interface IFolderListener extends EventListener

{
}
