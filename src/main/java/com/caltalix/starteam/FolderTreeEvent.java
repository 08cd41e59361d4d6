/*
 * Wraps a Folder as the event source: getFolder casts the source back, and toString shows the
 * folder's name in quotes.
 */
package com.caltalix.starteam;

import java.util.EventObject;

public class FolderTreeEvent extends EventObject
{
    public Folder getFolder()
    {
        return (Folder) getSource();
    }

    public String toString()
    {
        Folder f = getFolder();
        return "FolderTreeEvent(\"" + f.getName() + "\")";
    }

    /**
     * Package-private, so only this package creates these events.
     */
    FolderTreeEvent(Folder folder)
    {
        super(folder);
    }
}
