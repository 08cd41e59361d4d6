package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.util.OLEDate;

import java.io.IOException;

/**
 * Reads Links from a command response.
 */
class LinkReader
{
    /**
     * The parent Item of the Links being read.  This is used to populate
     * the source endpoint of the Links that are read.
     */
    private Item m_item = null;

    /**
     * Gets the parent Item of the Links being read.
     *
     * @return the parent (or owner) Item of the Links being read.
     */
    public Item getItem()
    {
        return m_item;
    }

    /**
     * Reads a Link from the given command response.
     *
     * @param cmd The command that contains the next Link to read.
     * @return A freshly created Link.
     * @throws IOException on error.
     */
    public Link readLink(Command cmd) throws IOException
    {
        // The Link's server and view come from the owning item, so m_item must not be null by the
        // time a Link is read.
        Link l = new Link(m_item, m_item.getServer(), m_item.getView());
        // Fields are read in the exact order the response carries them; moving or dropping any
        // read shifts every value after it.
        final int lnkID = cmd.readInt();
        l.setID(lnkID);
        l.m_createdUserID = cmd.readInt();
        l.m_createdTime = new OLEDate(cmd.readTime());
        final int cat = cmd.readInt();
        final int type = cmd.readInt();
        final String comment = cmd.readString();

        final Item p = m_item.getParentFolder();
        // An item with no parent folder gets -1 as the folder ID of its own endpoint.
        final int f = (p != null) ? p.getInt(m_item.getPropertyNames().OBJECT_ID) : -1;
        final LinkEndpoint src = new LinkEndpoint(l, m_item.getType(),
            m_item.getItemID(), cat, type, comment, m_item.getView().getViewID(), f);
        final int vid2 = cmd.readInt();    // view of the link target
        // The folder item ID is present only when the command reports support for this level;
        // skipping the read otherwise keeps later fields aligned.
        if (cmd.supports((short) 100, "1.16"))
            l.m_folderItemID = cmd.readInt();
        final int oid2 = cmd.readInt();
        final int tid2 = cmd.readInt();
        final int cls = cmd.readInt();
        final Type lttype = m_item.getServer().typeForClassID(cls);
        final int cat2 = cmd.readInt();
        final int type2 = cmd.readInt();
        // These two strings are read only to move past them in the response.
        cmd.readString(); // unused
        cmd.readString(); // unused
        final String comment2 = cmd.readString();
        final LinkEndpoint td = new LinkEndpoint(l, lttype, oid2, cat2, type2,
            comment2, vid2, tid2);

        // The owning item's endpoint is always the Link's parent endpoint.
        l.m_comment = cmd.readString();
        l.setParentEndpoint(src);
        l.setChildEndpoint(td);
        return l;
    }

    /**
     * Creates a Link reader for the given Item.
     * @param i The parent or owner Item for all the Links that will be read from
     * this reader.
     */
    public LinkReader(Item i)
    {
        m_item = i;
    }
}
