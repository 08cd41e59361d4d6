/*
 * Presents a topic as a thin wrapper over item properties: every getter and setter reads or writes
 * a named property from getPropertyNames() through the inherited put, getInt and getCachedValue
 * helpers. A parent topic of -1 marks a top-level topic, and any other value is the object ID of
 * the parent topic. On newer servers, two values are computed on the client instead of being read
 * from stored properties: the child count (revision 74 and up) and whether the current user is a
 * recipient (revision 72 and up). The public constructors place the topic in a folder, and the
 * child constructor then links it to its parent.
 */
package com.caltalix.starteam;

public class Topic extends Item 
{

	void setParentTopic(int parentTopic)
	{
		put(getPropertyNames().TOPIC_PARENT, new Integer(parentTopic));
	}

	public int getParentTopic()
	{
		return getInt(getPropertyNames().TOPIC_PARENT);
	}

	public String getTitle()
	{
		return (String) getCachedValue(getPropertyNames().TOPIC_TITLE);
	}

	public void setTitle(String title)
	{
		put(getPropertyNames().TOPIC_TITLE, title);
	}

	public String getText()
	{
		return (String) getCachedValue(getPropertyNames().TOPIC_DESCRIPTION);
	}

	public void setText(String text)
	{
		put(getPropertyNames().TOPIC_DESCRIPTION, text);
	}

	public int getNumber()
	{
		return getInt(getPropertyNames().TOPIC_NUMBER);
	}

	public int getChildrenCount()
	{
		verifyNotDisembodied();
		// From revision 74 the child count is not read from TOPIC_CHILDREN_COUNT. Instead it scans
		// every topic in the same folder and counts those whose parent topic equals this object
		// ID, so the cost grows with the folder's topic count.
		if (getServer().getRevisionLevel() >= 74)
		{
			// Count the topics in the parent folder whose parent is this topic
			int objectId = getObjectID();
			int count = 0;
			Item[] items = getParentFolder().getItems(getTypeNames().TOPIC);
			for (int index = 0; index < items.length; index++)
			{
				if (((Topic) items[index]).getParentTopic() == objectId)
					count++;
			}
			return count;
		}
		return getInt(getPropertyNames().TOPIC_CHILDREN_COUNT);
	}

	public int getPriority()
	{
		return getInt(getPropertyNames().TOPIC_PRIORITY);
	}

	public void setPriority(int priority)
	{
		put(getPropertyNames().TOPIC_PRIORITY, new Integer(priority));
	}

	public int[] getPossiblePriority()
	{
		return getPossibleValues(getPropertyNames().TOPIC_PRIORITY);
	}

	public String getPriorityDisplayName(int priority)
	{
		return getEnumDisplayName(getPropertyNames().TOPIC_PRIORITY, priority);
	}

	public int getStatus()
	{
		return getInt(getPropertyNames().TOPIC_STATUS);
	}

	public void setStatus(int status)
	{
		put(getPropertyNames().TOPIC_STATUS, new Integer(status));
	}

	public int[] getPossibleStatus()
	{
		return getPossibleValues(getPropertyNames().TOPIC_STATUS);
	}

	public String getStatusDisplayName(int status)
	{
		return getEnumDisplayName(getPropertyNames().TOPIC_STATUS, status);
	}

	public int getRecipientCount()
	{
		return getInt(getPropertyNames().RECIPIENT_COUNT);
	}

	public int[] getRecipients()
	{
		// Recipients are held as a pair of properties, a count plus an ID list. The add and remove
		// helpers below update both together.
		return getIntArray(getPropertyNames().RECIPIENT_COUNT, getPropertyNames().RECIPIENT_IDS);
	}

	public void addRecipient(int userId)
	{
		addToIntArray(getPropertyNames().RECIPIENT_COUNT, getPropertyNames().RECIPIENT_IDS, userId);
	}

	public void removeRecipient(int userId)
	{
		removeFromIntArray(getPropertyNames().RECIPIENT_COUNT, getPropertyNames().RECIPIENT_IDS, userId);
	}

	int getTopicType()
	{
		// A parent of -1 (set by the folder constructor) gives type 0, a top-level topic. Any
		// other parent gives type 1.
		return getParentTopic() == -1 ? 0 : 1;
	}

	public int getAmIRecipient()
	{
		if (getServer().getRevisionLevel() >= 72)
		{
			int[] recipients = getRecipients();
			if (recipients.length == 0)
			{
				// An empty recipient list is treated as addressed to everyone, so any user gets
				// AM_I_RECIPIENT_YES.
				return getServer().getPropertyEnums().AM_I_RECIPIENT_YES;
			}
			// Otherwise the answer is YES only when the session's user ID appears in the list. For
			// example, with recipients {5, 9}, user 9 gets YES and user 7 gets NO.
			int userId = getServer().getSession().getUserID();
			for (int index = 0; index < recipients.length; index++)
			{
				if (recipients[index] == userId)
				{
					return getServer().getPropertyEnums().AM_I_RECIPIENT_YES;
				}
			}
			return getServer().getPropertyEnums().AM_I_RECIPIENT_NO;
		}
		return getInt(getPropertyNames().AM_I_RECIPIENT);
	}

	public int getReadStatus()
	{
		return super.getReadStatus();
	}

	public void modifyReadStatusForUser(boolean read)
	{
		super.modifyReadStatusForUser(read);
	}

	public int[] getPossibleReadStatus()
	{
		return super.getPossibleReadStatus();
	}

	public String getReadStatusDisplayName(int readStatus)
	{
		return super.getReadStatusDisplayName(readStatus);
	}
	// ===============================================================
	// Package protected constructors

	Topic(Server server, View view)
	{
		super(server.getTypeNames().TOPIC, server, view);
	}

	Topic(Server server, View view, int id)
	{
		super(server.getTypeNames().TOPIC, server, view, id);
	}

	// ===============================================================
	// Public constructors

	/**
	 * Constructs a new topics object.
	 * @param folder the Folder that is parent of the new object.
	 */
	public Topic(Folder folder)
	{
		super(folder.getTypeNames().TOPIC, folder.getServer(), folder.getView());
		setParentFolder(folder);
		// -1 marks the topic as having no parent topic, which makes it top-level.
		setParentTopic(-1);
	}
	
	/**
	 * Creates a child Topic.
	 * @param parent The new Topic's parent object.
	 */
	public Topic(Topic parent)
	{
		// Reuses the folder constructor, so the parent topic is first set to -1 and then
		// overwritten below.
		this(parent.getParentFolder());
		// A child sits in its parent's folder and records the parent's object ID as its parent
		// topic.
		setParentTopic(parent.getObjectID());
	}

}
