/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.io.IOException;
import java.util.List;

/**
 * Links between items of the open view: listing the links of an item, creating, deleting, and
 * changing a link's comment or pins.
 */
final class LinkCommands
{
	static void register(CommandTable t)
	{
		t.register(CommandTable.SERVER, 10300, "PROJ_CMD_LINK_GET_INFO", LinkCommands::getLinks);
		t.register(CommandTable.SERVER, 10301, "PROJ_CMD_LINK_CREATE", LinkCommands::createLink);
		t.register(CommandTable.SERVER, 10302, "PROJ_CMD_LINK_DELETE", LinkCommands::deleteLink);
		t.register(CommandTable.SERVER, 10310, "PROJ_CMD_LINK_UPDATE_PROPERTIES", LinkCommands::updateProperties);
		t.register(CommandTable.SERVER, 10311, "PROJ_CMD_LINK_UPDATE_PINS", LinkCommands::updatePins);
	}

	private static ItemState item(ViewSession vs, int itemID)
	{
		ItemState item = vs.m_view.item(itemID);
		if (item == null)
			throw StandInException.notFound("There is no item " + itemID + " in view " + vs.m_view.m_name + ".");
		return item;
	}

	/** A folder's ID of the given kind (item ID or object ID) for an item, -1 for none. */
	private static int folderID(ItemState item, boolean objectID)
	{
		if (item.m_parent == null)
			return -1;
		return objectID ? item.m_parent.m_object.m_objectID : item.m_parent.m_itemID;
	}

	/**
	 * 10300: item ID, time. Reply: the links with an end at the item, each seen from that end:
	 * ID, creator, time, this end's pin (object ID, revision, dot notation), the other end's view,
	 * this item's folder, the other end's item ID, folder object ID, class ID and pin, two unused
	 * strings, the other end's dot notation, and the comment.
	 */
	private static void getLinks(Call c) throws IOException
	{
		ItemState item = item(c.viewSession(), c.m_in.readInt());
		c.m_in.readDouble();
		List<LinkState> links = c.m_repository.links(item);
		WireWriter w = c.m_out;
		w.writeInt(links.size());
		for (LinkState link : links)
		{
			LinkState.End own = link.end(item);
			LinkState.End other = link.other(own);
			w.writeInt(link.m_id);
			w.writeInt(link.m_createdUserID);
			w.writeDouble(link.m_createdTime);
			w.writeInt(own.m_objectID);
			w.writeInt(own.m_revision);
			w.writeString(own.dotNotation());
			w.writeInt(other.m_item.m_view.m_id);
			w.writeInt(folderID(item, false));
			w.writeInt(other.m_item.m_itemID);
			w.writeInt(folderID(other.m_item, true));
			w.writeInt(other.m_item.classID());
			w.writeInt(other.m_objectID);
			w.writeInt(other.m_revision);
			w.writeString("");
			w.writeString("");
			w.writeString(other.dotNotation());
			w.writeString(link.m_comment);
		}
	}

	/**
	 * 10301: repository ID, view ID, view configuration; per end (parent, then child) the item ID,
	 * the first revision (object ID, number), the pin (object ID, revision) and whether the pin
	 * changed; the comment and whether to update a link already joining the two items. Reply: the
	 * link ID. An existing link keeps its comment and takes the changed pins.
	 */
	private static void createLink(Call c) throws IOException
	{
		ViewSession vs = c.viewSession();
		c.m_in.readGuid();
		c.m_in.readInt();
		ProjectCommands.readViewConfiguration(c.m_in);
		ItemState[] items = new ItemState[2];
		int[][] pins = new int[2][];
		for (int i = 0; i < 2; i++)
		{
			items[i] = item(vs, c.m_in.readInt());
			c.m_in.readInt();
			c.m_in.readInt();
			pins[i] = new int[] { c.m_in.readInt(), c.m_in.readInt(), c.m_in.readInt() };
		}
		String comment = c.m_in.readString();
		LinkState link = null;
		if (c.m_in.readInt() != 0)
		{
			for (LinkState l : c.m_repository.links(items[0]))
			{
				if (l.other(l.end(items[0])).m_item == items[1])
					link = l;
			}
		}
		boolean created = link == null;
		if (created)
			link = c.m_repository.createLink(c.user(), items[0], items[1], comment);
		for (int i = 0; i < 2; i++)
		{
			if (created || pins[i][2] != 0)
				link.end(items[i]).pin(pins[i][0], pins[i][1]);
		}
		c.m_out.writeInt(link.m_id);
	}

	/** 10302: link ID, parent item ID, child item ID. */
	private static void deleteLink(Call c) throws IOException
	{
		LinkState link = c.m_repository.link(c.m_in.readInt());
		link.end(c.m_in.readInt());
		link.end(c.m_in.readInt());
		c.m_repository.deleteLink(link);
	}

	/** 10310: link ID, parent item ID, child item ID, comment. */
	private static void updateProperties(Call c) throws IOException
	{
		LinkState link = c.m_repository.link(c.m_in.readInt());
		c.m_in.readInt();
		c.m_in.readInt();
		link.m_comment = c.m_in.readString();
	}

	/**
	 * 10311: link ID, then per end its item ID, the pin (object ID, revision; -1 unpins) and
	 * whether to change it.
	 */
	private static void updatePins(Call c) throws IOException
	{
		LinkState link = c.m_repository.link(c.m_in.readInt());
		for (int i = 0; i < 2; i++)
		{
			LinkState.End end = link.end(c.m_in.readInt());
			int objectID = c.m_in.readInt();
			int revision = c.m_in.readInt();
			if (c.m_in.readBoolean())
				end.pin(objectID, revision);
		}
	}

	private LinkCommands()
	{
	}
}
