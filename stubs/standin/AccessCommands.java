/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Access rights: reading and setting the ACLs of the server, containers (projects, views,
 * folders) and their types, items, other objects and components; owners; the access tests; the
 * system policy; and the table of the rights the other commands need, checked before each one
 * is carried out.
 */
final class AccessCommands
{
	/** The component security service. */
	static final int COMPONENTSECURITY = 0xD0000;

	// Container types of the container ACL commands.
	private static final int FOLDER = 0;
	private static final int VIEW = 1;
	private static final int PROJECT = 2;

	static void register(CommandTable t)
	{
		t.register(CommandTable.SERVER, 2034, "SRVR_CMD_GET_SERVER_ACL", c -> writeAcl(c, c.m_repository.getSecurity().acl(Security.SERVER)));
		t.register(CommandTable.SERVER, 2035, "SRVR_CMD_DROP_SERVER_ACL", c -> setAcl(c, Security.SERVER, null));
		t.register(CommandTable.SERVER, 2036, "SRVR_CMD_SET_SERVER_ACL", c -> setAcl(c, Security.SERVER, readAcl(c.m_in)));
		t.register(CommandTable.SERVER, 2030, "SRVR_CMD_ACCESS_TEST", c -> test(c, c.m_repository.getSecurity().server(), c.m_in.readInt()));
		t.register(CommandTable.SERVER, 10011, "PROJ_CMD_GET_CONTAINER_ACL", c -> writeAcl(c, c.m_repository.getSecurity().acl(container(c, c.m_in))));
		t.register(CommandTable.SERVER, 10012, "PROJ_CMD_SET_CONTAINER_ACL", c -> setAcl(c, container(c, c.m_in), readOptionalAcl(c.m_in)));
		t.register(CommandTable.SERVER, 10013, "PROJ_CMD_GET_CONTAINER_LEVEL_ACL", AccessCommands::getContainerLevelAcl);
		t.register(CommandTable.SERVER, 10014, "PROJ_CMD_SET_CONTAINER_LEVEL_ACL", AccessCommands::setContainerLevelAcl);
		t.register(CommandTable.SERVER, 10015, "PROJ_CMD_GET_OBJECT_ACL", c -> writeAcl(c, c.m_repository.getSecurity().acl(item(c, c.m_in))));
		t.register(CommandTable.SERVER, 10016, "PROJ_CMD_SET_OBJECT_ACL", c -> setAcl(c, item(c, c.m_in), readOptionalAcl(c.m_in)));
		t.register(CommandTable.SERVER, 10035, "PROJ_CMD_GET_OBJECT2_ACL", c -> writeAcl(c, c.m_repository.getSecurity().acl(object(c, c.m_in).m_object)));
		t.register(CommandTable.SERVER, 10036, "PROJ_CMD_SET_OBJECT2_ACL", c -> setAcl(c, object(c, c.m_in).m_object, readOptionalAcl(c.m_in)));
		t.register(CommandTable.SERVER, 10018, "PROJ_CMD_ITEM_ACCESS_TEST", c -> test(c, itemTarget(c, item(c, c.m_in)), c.m_in.readInt()));
		t.register(CommandTable.SERVER, 10032, "PROJ_CMD_CONTAINER_ACCESS_TEST", AccessCommands::containerAccessTest);
		t.register(CommandTable.SERVER, 10038, "PROJ_CMD_OBJECT_ACCESS_TEST", c -> test(c, object(c, c.m_in), c.m_in.readInt()));
		t.register(CommandTable.SERVER, 10019, "PROJ_CMD_GET_OWNER", c -> c.m_out.writeInt(itemTarget(c, item(c, c.m_in)).m_owner));
		t.register(CommandTable.SERVER, 10020, "PROJ_CMD_ACQUIRE_OWNERSHIP", c -> acquireOwnership(c, item(c, c.m_in)));
		t.register(CommandTable.SERVER, 10039, "PROJ_CMD_GET_OBJECT_OWNER", c -> c.m_out.writeInt(object(c, c.m_in).m_owner));
		t.register(CommandTable.SERVER, 10040, "PROJ_CMD_ACQUIRE_OBJECT_OWNERSHIP", c -> acquireOwnership(c, object(c, c.m_in).m_object));
		t.register(COMPONENTSECURITY, 1, "SRVC_CMD_GET_COMPONENT_ACL", c -> writeAcl(c, c.m_repository.getSecurity().acl(Security.componentKey(c.m_in.readGuid()))));
		t.register(COMPONENTSECURITY, 2, "SRVC_CMD_SET_COMPONENT_ACL", c -> setAcl(c, Security.componentKey(c.m_in.readGuid()), readComponentAcl(c.m_in)));
		t.register(COMPONENTSECURITY, 3, "SRVC_CMD_GET_COMPONENT_LEVEL_ACL", c -> writeAcl(c, c.m_repository.getSecurity().levelAcl(Security.componentKey(c.m_in.readGuid()), c.m_in.readInt())));
		t.register(COMPONENTSECURITY, 4, "SRVC_CMD_SET_COMPONENT_LEVEL_ACL", AccessCommands::setComponentLevelAcl);
		t.register(COMPONENTSECURITY, 5, "SRVC_CMD_GET_COMPONENT_OBJECT_ACL", c -> writeAcl(c, c.m_repository.getSecurity().acl(componentObject(c).m_object)));
		t.register(COMPONENTSECURITY, 6, "SRVC_CMD_SET_COMPONENT_OBJECT_ACL", c -> setAcl(c, componentObject(c).m_object, readComponentAcl(c.m_in)));
		t.register(COMPONENTSECURITY, 8, "SRVC_CMD_COMPONENT_OBJECT_ACCESS_TEST", c -> test(c, componentObject(c), c.m_in.readInt()));
		t.register(COMPONENTSECURITY, 10, "SRVC_CMD_COMPONENT_LEVEL_ACCESS_TEST", AccessCommands::componentLevelAccessTest);
	}

	//--------------------------------------------------------------------------
	// The securables a request names
	//--------------------------------------------------------------------------

	/** A container: its type (0 folder, 1 the open view, 2 its project) and the folder's item ID. */
	private static Object container(Call c, WireReader in) throws IOException
	{
		ViewSession vs = c.viewSession();
		int type = in.readInt();
		int folderID = in.readInt();
		switch (type)
		{
		case FOLDER:
			return vs.m_view.folder(folderID);
		case VIEW:
			return vs.m_view;
		case PROJECT:
			return vs.m_view.m_project;
		default:
			throw StandInException.badRequest("Unknown container type " + type + ".");
		}
	}

	/** An item (a folder too) of the open view, by item ID. */
	private static ItemState item(Call c, WireReader in) throws IOException
	{
		return item(c.viewSession().m_view, in.readInt());
	}

	/** An item (a folder too) of a view, by item ID. */
	private static ItemState item(ViewState view, int itemID)
	{
		ItemState item = view.item(itemID);
		if (item == null)
			throw StandInException.notFound("There is no item with ID " + itemID + " in view " + view.m_name + ".");
		return item;
	}

	/**
	 * An object by object ID and class ID, as a securable: a project, a view of the open view's
	 * project, a state of the open view's promotion model or a label. Each is owned by the user
	 * who made it; an object the stand-in does not keep is not found.
	 */
	private static Security.Target object(Call c, WireReader in) throws IOException
	{
		ViewSession vs = c.viewSession();
		int objectID = in.readInt();
		int classID = in.readInt();
		Security security = c.m_repository.getSecurity();
		Object key = Security.objectKey(classID, objectID);
		switch (classID)
		{
		case Catalog.PROJECT:
			return security.project(c.m_repository.project(objectID));
		case Catalog.VIEW:
			return security.view(vs.m_view.m_project.view(objectID));
		case Catalog.LABEL:
			return security.object(key, c.m_repository.label(objectID).m_createdUserID);
		case Catalog.PROMOTION_STATE:
			Map<String, Object> state = vs.m_view.m_promotionModel == null ? null : vs.m_view.m_promotionModel.state(objectID);
			if (state == null)
				throw StandInException.notFound("The promotion model of view " + vs.m_view.m_name + " has no state with ID " + objectID + ".");
			return security.object(key, ((Integer)state.get("CreatedUserID")).intValue());
		default:
			throw StandInException.notFound("There is no object of class " + classID + " with ID " + objectID + ".");
		}
	}

	private static Security.Target itemTarget(Call c, ItemState item)
	{
		return c.m_repository.getSecurity().item(item, c.viewSession().m_view);
	}

	private static Security.Target objectTarget(Call c, Object object)
	{
		Security security = c.m_repository.getSecurity();
		if (object instanceof ProjectState)
			return security.project((ProjectState)object);
		if (object instanceof ViewState)
			return security.view((ViewState)object);
		return security.object(object);
	}

	/** A component's object, a saved filter or query the user sees: component GUID, object ID, class ID. */
	private static Security.Target componentObject(Call c) throws IOException
	{
		byte[] guid = c.m_in.readGuid();
		int objectID = c.m_in.readInt();
		int classID = c.m_in.readInt();
		return c.m_repository.getSecurity().componentObject(guid, classID, objectID, FilterCommands.creator(c, classID, objectID));
	}

	//--------------------------------------------------------------------------
	// ACLs on the wire
	//--------------------------------------------------------------------------

	/** An ACL: the count, then each entry's user or group ID, rights and flags. */
	private static Security.Ace[] readAcl(WireReader in) throws IOException
	{
		Security.Ace[] acl = new Security.Ace[in.readInt()];
		for (int i = 0; i < acl.length; i++)
			acl[i] = new Security.Ace(in.readInt(), in.readInt(), in.readInt());
		return acl;
	}

	/** Whether the object has an ACL, then the ACL (empty when it has none): null for none. */
	private static Security.Ace[] readOptionalAcl(WireReader in) throws IOException
	{
		boolean exists = in.readBoolean();
		Security.Ace[] acl = readAcl(in);
		return exists ? acl : null;
	}

	/** Whether to keep an empty ACL, then the ACL: an empty one not kept is none. */
	private static Security.Ace[] readComponentAcl(WireReader in) throws IOException
	{
		boolean keepEmpty = in.readBoolean();
		Security.Ace[] acl = readAcl(in);
		return acl.length == 0 && !keepEmpty ? null : acl;
	}

	/** Reply: whether there is an ACL, then the ACL (empty when there is none). */
	private static void writeAcl(Call c, Security.Ace[] acl)
	{
		c.session();
		c.m_out.writeBoolean(acl != null);
		c.m_out.writeInt(acl == null ? 0 : acl.length);
		for (int i = 0; acl != null && i < acl.length; i++)
		{
			c.m_out.writeInt(acl[i].m_id);
			c.m_out.writeInt(acl[i].m_rights);
			c.m_out.writeInt(acl[i].m_flags);
		}
	}

	private static void setAcl(Call c, Object key, Security.Ace[] acl)
	{
		c.session();
		c.m_repository.getSecurity().setAcl(key, acl);
		logAccessChange(c, acl == null ? SecurityLog.OBJECT_ACL_DELETE : SecurityLog.OBJECT_ACL_ADD_EDIT, key, Security.logIDs(key));
	}

	/** The logged-on user takes a securable over; the security log records it. */
	private static void acquireOwnership(Call c, Object key)
	{
		c.m_repository.getSecurity().setOwner(key, c.userID());
		logAccessChange(c, SecurityLog.OBJECT_ACL_ACQUIRE_OWNERSHIP, key, Security.logIDs(key));
	}

	/** Records a change of access rights or owner in the security log, naming the securable. */
	private static void logAccessChange(Call c, int type, Object key, int... ids)
	{
		c.m_repository.m_administration.m_securityLog.record(type, c.userID(), c.session(), false, Security.logName(key), ids);
	}

	//--------------------------------------------------------------------------
	// Container-level and component-level ACLs, access tests, policy
	//--------------------------------------------------------------------------

	/** 10013: container (see container), then the type's class ID (-4 folders, -3 views). */
	private static void getContainerLevelAcl(Call c) throws IOException
	{
		Object container = container(c, c.m_in);
		writeAcl(c, c.m_repository.getSecurity().levelAcl(container, c.m_in.readInt()));
	}

	/** 10014: as 10013, then whether there is an ACL and the ACL. */
	private static void setContainerLevelAcl(Call c) throws IOException
	{
		Object container = container(c, c.m_in);
		int level = c.m_in.readInt();
		Security.Ace[] acl = readOptionalAcl(c.m_in);
		c.m_repository.getSecurity().setLevelAcl(container, level, acl);
		logAccessChange(c, acl == null ? SecurityLog.CONTAINER_ACL_DELETE : SecurityLog.CONTAINER_ACL_ADD_EDIT, container, -1, level, 0);
	}

	/** 4: component GUID, class ID, whether to keep an empty ACL, the ACL. */
	private static void setComponentLevelAcl(Call c) throws IOException
	{
		c.session();
		Object component = Security.componentKey(c.m_in.readGuid());
		int classID = c.m_in.readInt();
		Security.Ace[] acl = readComponentAcl(c.m_in);
		c.m_repository.getSecurity().setLevelAcl(component, classID, acl);
		logAccessChange(c, acl == null ? SecurityLog.CONTAINER_ACL_DELETE : SecurityLog.CONTAINER_ACL_ADD_EDIT, component, -1, classID, 0);
	}

	/** 10032: container type, folder item ID, the class ID of the objects, the rights. */
	private static void containerAccessTest(Call c) throws IOException
	{
		Object container = container(c, c.m_in);
		int classID = c.m_in.readInt();
		test(c, c.m_repository.getSecurity().container(container, c.viewSession().m_view, classID), c.m_in.readInt());
	}

	/** 10: component GUID, the rights. The component's own ACL decides. */
	private static void componentLevelAccessTest(Call c) throws IOException
	{
		Security.Target component = c.m_repository.getSecurity().object(Security.componentKey(c.m_in.readGuid()));
		test(c, component, c.m_in.readInt());
	}

	/** Reply: whether the logged-on user has all the rights. */
	private static void test(Call c, Security.Target target, int rights)
	{
		c.m_out.writeBoolean(c.m_repository.getSecurity().isGranted(c.user(), rights, target));
	}

	//--------------------------------------------------------------------------
	// The rights other commands need
	//--------------------------------------------------------------------------

	/** Demands of the logged-on user the rights a command needs, reading what it names from the request. */
	private interface Check
	{
		void check(Call c, Security security, WireReader in) throws IOException;
	}

	private static final Map<Long, Check> CHECKS = new HashMap<Long, Check>();

	private static void need(int service, int command, Check check)
	{
		CHECKS.put(Long.valueOf(((long)service << 32) | command), check);
	}

	static
	{
		// Server: projects, user administration, access rights.
		need(CommandTable.SERVER, 1011, (c, s, in) -> s.demand(c, Security.CREATE_PROJECT, s.server()));
		for (int command : new int[] { 2022, 2023, 2025, 2026, 2028 })
			need(CommandTable.SERVER, command, (c, s, in) -> s.demand(c, Security.ADMINISTER_USERS, s.server()));
		need(CommandTable.SERVER, 2035, (c, s, in) -> s.demand(c, Security.CHANGE_ACCESS_RIGHTS, s.server()));
		need(CommandTable.SERVER, 2036, (c, s, in) -> s.demand(c, Security.CHANGE_ACCESS_RIGHTS, s.server()));
		for (int command : new int[] { 2, 4, 6 })
			need(COMPONENTSECURITY, command, (c, s, in) -> s.demand(c, Security.ADMINISTER_COMPONENT_RIGHTS, s.server()));
		// Server administration: configuration, named options and hives, policy, security log,
		// server mode, shutdown and restart, custom fields.
		need(CommandTable.SERVER, 2032, onServer(Security.VIEW_CONFIGURATION));
		for (int command : new int[] { 2033, 52, 116 })
			need(CommandTable.SERVER, command, onServer(Security.MODIFY_CONFIGURATION));
		need(CommandTable.SERVER, 2037, onServer(Security.VIEW_SYSTEM_POLICY));
		need(CommandTable.SERVER, 2038, onServer(Security.MODIFY_SYSTEM_POLICY));
		need(CommandTable.SERVER, 2039, onServer(Security.VIEW_SECURITY_LOG));
		for (int command : new int[] { 2041, 2042, 2043 })
			need(CommandTable.SERVER, command, onServer(Security.ADMINISTER_REMOTELY));
		for (int command : new int[] { 1161, 1162, 1163 })
			need(CommandTable.CLASSINFO, command, onServer(Security.MODIFY_SCHEMA));
		// Projects and views.
		need(CommandTable.SERVER, 1052, AccessCommands::needToOpenView);
		need(CommandTable.SERVER, 10086, (c, s, in) -> s.demand(c, Security.MODIFY, s.project(c.viewSession().m_view.m_project)));
		need(CommandTable.SERVER, 10083, (c, s, in) -> s.demand(c, Security.DELETE, s.project(c.viewSession().m_view.m_project)));
		need(CommandTable.SERVER, 10094, (c, s, in) -> s.demand(c, Security.MODIFY, s.view(c.viewSession().m_view)));
		need(CommandTable.SERVER, 10095, (c, s, in) -> s.demand(c, Security.DELETE, s.view(c.viewSession().m_view)));
		need(CommandTable.SERVER, 10091, (c, s, in) -> s.demand(c, Security.CREATE, s.container(c.viewSession().m_view, c.viewSession().m_view, Catalog.VIEW)));
		need(CommandTable.SERVER, 10222, AccessCommands::needToCreateLabel);
		need(CommandTable.SERVER, 10401, (c, s, in) -> s.demand(c, PromotionCommands.DEFINE_PROMOTION_MODEL, s.view(c.viewSession().m_view)));
		// Labels: changing or removing one, putting one on items or taking it off.
		need(CommandTable.SERVER, 10203, onLabel(Security.EDIT_VIEW_LABEL, Security.EDIT_REVISION_LABEL));
		need(CommandTable.SERVER, 10206, onLabel(Security.DELETE_VIEW_LABEL, Security.DELETE_REVISION_LABEL));
		need(CommandTable.SERVER, 10223, onLabeledItems(false, Security.ADD_TO_VIEW_LABEL, Security.ADD_TO_REVISION_LABEL));
		need(CommandTable.SERVER, 10224, onLabeledItems(true, Security.ADD_TO_VIEW_LABEL, Security.ADD_TO_REVISION_LABEL));
		need(CommandTable.SERVER, 10225, onLabeledItems(false, Security.DETACH_FROM_VIEW_LABEL, Security.DETACH_FROM_REVISION_LABEL));
		need(CommandTable.SERVER, 10226, onLabeledItems(true, Security.DETACH_FROM_VIEW_LABEL, Security.DETACH_FROM_REVISION_LABEL));
		// Links: the items at both ends.
		need(CommandTable.SERVER, 10301, AccessCommands::needToLink);
		need(CommandTable.SERVER, 10302, onLink(Security.DELETE_LINKS));
		need(CommandTable.SERVER, 10310, onLink(Security.MODIFY_LINKS));
		need(CommandTable.SERVER, 10311, onLink(Security.MODIFY_LINKS));
		// Access rights and owners of what is in a view.
		need(CommandTable.SERVER, 10012, (c, s, in) -> s.demand(c, Security.CHANGE_ACCESS_RIGHTS, target(c, container(c, in))));
		need(CommandTable.SERVER, 10014, (c, s, in) -> s.demand(c, Security.CHANGE_ACCESS_RIGHTS, target(c, container(c, in))));
		need(CommandTable.SERVER, 10016, (c, s, in) -> s.demand(c, Security.CHANGE_ACCESS_RIGHTS, target(c, item(c, in))));
		need(CommandTable.SERVER, 10036, (c, s, in) -> s.demand(c, Security.CHANGE_ACCESS_RIGHTS, object(c, in)));
		need(CommandTable.SERVER, 10020, (c, s, in) -> s.demand(c, Security.ACQUIRE_OWNERSHIP, target(c, item(c, in))));
		need(CommandTable.SERVER, 10040, (c, s, in) -> s.demand(c, Security.ACQUIRE_OWNERSHIP, object(c, in)));
		// Folders and items.
		need(CommandTable.SERVER, 10023, (c, s, in) -> s.demand(c, Security.CREATE, s.container(c.viewSession().m_view.folder(in.readInt()), c.viewSession().m_view, Catalog.FOLDER)));
		need(CommandTable.SERVER, 10054, (c, s, in) -> s.demand(c, Security.MODIFY, target(c, item(c, in))));
		need(CommandTable.SERVER, 10104, (c, s, in) -> s.demand(c, Security.CHECK_OUT, target(c, item(c, in))));
		need(CommandTable.SERVER, 10061, (c, s, in) -> s.demand(c, Security.MODIFY, target(c, item(c, in))));
		need(CommandTable.ITEMDATA, 2004, AccessCommands::needToUpdateItem);
		need(CommandTable.ITEMDATA, 2005, (c, s, in) -> s.demand(c, Security.DELETE, target(c, item(c, in))));
		need(CommandTable.ITEMDATA, 2006, AccessCommands::needToLock);
		need(CommandTable.ITEMDATA, 2010, (c, s, in) -> s.demand(c, Security.SEE_HISTORY, target(c, item(c, in))));
		need(CommandTable.ITEMDATA, 2031, (c, s, in) -> s.demand(c, Security.MODIFY, target(c, item(c, in))));
		need(CommandTable.SERVER, 10065, (c, s, in) -> s.demand(c, Security.SEE_HISTORY, target(c, item(c, in))));
		// Moving and sharing items and folders, removing a folder.
		need(CommandTable.ITEMDATA, 2020, onMovedItems(1, true));
		need(CommandTable.ITEMDATA, 2022, onMovedItems(1, true));
		need(CommandTable.SERVER, 10025, onMovedItems(1, false));
		need(CommandTable.SERVER, 10026, onMovedItems(0, false));
		need(CommandTable.SERVER, 10024, AccessCommands::needToRemoveFolder);
	}

	/** 10024 (parent folder ID, folder ID, ...): removing the folder. */
	private static void needToRemoveFolder(Call c, Security s, WireReader in) throws IOException
	{
		in.readInt();
		s.demand(c, Security.DELETE, target(c, item(c, in)));
	}

	/** A right on the server. */
	private static Check onServer(int rights)
	{
		return (c, s, in) -> s.demand(c, rights, s.server());
	}

	/** 10203, 10206 (label ID, ...): a right on the label's view, one for a view label and another for a revision label. */
	private static Check onLabel(int viewLabelRights, int revisionLabelRights)
	{
		return (c, s, in) ->
		{
			LabelState label = c.m_repository.label(in.readInt());
			s.demand(c, label.m_revisionLabel ? revisionLabelRights : viewLabelRights, s.view(label.m_view));
		};
	}

	/**
	 * 10223, 10225 (label ID, item ID, ...) and 10224, 10226 (label ID, item IDs, ...): a right on
	 * each item named, one for a view label and another for a revision label.
	 */
	private static Check onLabeledItems(boolean several, int viewLabelRights, int revisionLabelRights)
	{
		return (c, s, in) ->
		{
			LabelState label = c.m_repository.label(in.readInt());
			int[] itemIDs = several ? in.readIntArray() : new int[] { in.readInt() };
			for (int i = 0; i < itemIDs.length; i++)
				s.demand(c, label.m_revisionLabel ? revisionLabelRights : viewLabelRights, target(c, item(c.viewSession().m_view, itemIDs[i])));
		};
	}

	/**
	 * 10301 (repository ID, view ID, view configuration, then per end the item ID, first revision,
	 * pin and whether it changed, ...): creating links at both items.
	 */
	private static void needToLink(Call c, Security s, WireReader in) throws IOException
	{
		in.readGuid();
		in.readInt();
		ProjectCommands.readViewConfiguration(in);
		for (int i = 0; i < 2; i++)
		{
			s.demand(c, Security.CREATE_LINKS, target(c, item(c, in)));
			for (int j = 0; j < 5; j++)
				in.readInt();
		}
	}

	/** 10302, 10310, 10311 (link ID, ...): a right on the items at both ends of the link. */
	private static Check onLink(int rights)
	{
		return (c, s, in) ->
		{
			LinkState link = c.m_repository.link(in.readInt());
			s.demand(c, rights, s.item(link.m_parent.m_item, link.m_parent.m_item.m_view));
			s.demand(c, rights, s.item(link.m_child.m_item, link.m_child.m_item.m_view));
		};
	}

	/**
	 * 2020, 2022 (repository ID, view ID, view configuration, the folder, item IDs), 10025 (the
	 * same with the old parent, then the folder) and 10026 (the same with the folder alone):
	 * moving or sharing each item or the folder, in the view it is in, after the given number of
	 * folder IDs.
	 */
	private static Check onMovedItems(int skipped, boolean several)
	{
		return (c, s, in) ->
		{
			in.readGuid();
			ViewState view = c.m_repository.view(in.readInt());
			ProjectCommands.readViewConfiguration(in);
			for (int i = 0; i < skipped; i++)
				in.readInt();
			int[] itemIDs = several ? in.readIntArray() : new int[] { in.readInt() };
			for (int i = 0; i < itemIDs.length; i++)
				s.demand(c, Security.SHARE_MOVE, s.item(item(view, itemIDs[i]), view));
		};
	}

	/** 1052 (client GUID, project ID, view ID, ...): seeing the view. */
	private static void needToOpenView(Call c, Security s, WireReader in) throws IOException
	{
		in.readGuid();
		ProjectState project = c.m_repository.project(in.readInt());
		s.demand(c, Security.SEE, s.view(project.view(in.readInt())));
	}

	/** 10222 (-1, name, description, build flag, time, revision label flag, ...): creating the kind of label. */
	private static void needToCreateLabel(Call c, Security s, WireReader in) throws IOException
	{
		in.readInt();
		in.readString();
		in.readString();
		in.readBoolean();
		in.readDouble();
		s.demand(c, in.readBoolean() ? Security.CREATE_REVISION_LABEL : Security.CREATE_VIEW_LABEL, s.view(c.viewSession().m_view));
	}

	/**
	 * 2004 (0, item ID, folder ID, properties, comment, time, marker): creating an item in the
	 * folder for an add or a new work item, checking the file in, or else changing the item.
	 */
	private static void needToUpdateItem(Call c, Security s, WireReader in) throws IOException
	{
		in.readInt();
		int itemID = in.readInt();
		int folderID = in.readInt();
		Matrix.readPropertyList(in, c.catalog().get(c.routingID()));
		in.readString();
		in.readDouble();
		int marker = in.readInt();
		ViewState view = c.viewSession().m_view;
		// A work item is added with a property update of item ID -1.
		if (marker == ItemCommands.UPDATE_ADD || itemID == -1)
			s.demand(c, Security.CREATE, s.container(view.folder(folderID), view, c.routingID()));
		else
			s.demand(c, marker == ItemCommands.UPDATE_CHECKIN && c.routingID() == Catalog.FILE ? Security.CHECK_IN : Security.MODIFY, target(c, ItemCommands.item(c.viewSession(), itemID, c.routingID())));
	}

	/** 2006 (item ID, lock): an exclusive lock, breaking the locks of others. */
	private static void needToLock(Call c, Security s, WireReader in) throws IOException
	{
		ItemState item = item(c, in);
		int lock = in.readInt();
		int rights = ((lock & ~ItemCommands.BREAK_LOCK) == 1 ? Security.LOCK_EXCLUSIVELY : 0) | ((lock & ItemCommands.BREAK_LOCK) != 0 ? Security.BREAK_LOCK : 0);
		s.demand(c, rights, target(c, item));
	}

	/** The securable a container (a folder is an item), item or object is. */
	private static Security.Target target(Call c, Object securable)
	{
		return securable instanceof ItemState ? itemTarget(c, (ItemState)securable) : objectTarget(c, securable);
	}

	/** Refuses the call if the logged-on user lacks a right the command needs. */
	static void checkAccess(Call c) throws IOException
	{
		Check check = CHECKS.get(Long.valueOf(((long)c.service() << 32) | c.m_commandID));
		if (check != null)
			check.check(c, c.m_repository.getSecurity(), c.m_in.copy());
	}

	private AccessCommands()
	{
	}
}
