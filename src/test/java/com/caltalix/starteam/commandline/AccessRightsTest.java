/*
 * Sets ACLs as Admin through the SDK and checks how they are enforced. The checks come both from
 * SDK calls made on other users' connections and from the command-line tool, run through the base
 * class's in, ok and run helpers. Each test first prepares a named project with the base class's
 * project helper, then logs on at the port parsed from server(). eachCommandNeedsItsRight stores
 * the admin connection, the project and the user dee in fields that walk reads, so walk works only
 * after that test has set them. Each ACL pairs a deny entry for one user or group with a grant of
 * every right (-1) to the root group, so only the denied right is taken away.
 */
package com.caltalix.starteam.commandline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;

import org.junit.Test;

import com.caltalix.starteam.AccessRightsManager;
import com.caltalix.starteam.AclEntry;
import com.caltalix.starteam.Filter;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.GroupAccount;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.ItemNotFoundException;
import com.caltalix.starteam.Label;
import com.caltalix.starteam.Link;
import com.caltalix.starteam.Permission;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.PromotionModel;
import com.caltalix.starteam.PromotionState;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.ServerException;
import com.caltalix.starteam.UserAccount;
import com.caltalix.starteam.View;
import com.caltalix.util.OLEDate;

/**
 * Access rights set through the SDK, as the stand-in server evaluates them for its access tests
 * and for the commands the tool sends.
 */
public class AccessRightsTest extends StandInTest
{
	/** Admin's logon, the project and the user who lacks a right, for walk. */
	private Server m_admin;
	private Project m_project;
	private UserAccount m_dee;

	private Server logOn(String user, String password)
	{
		String admin = server();
		// Only the text after the last colon in server() is used, as the port; the connection
		// always goes to localhost. For example, "…:4242" gives port 4242.
		Server server = new Server("localhost", Integer.parseInt(admin.substring(admin.lastIndexOf(':') + 1)));
		server.logOn(user, password);
		return server;
	}

	private static Project project(Server server, String name)
	{
		// Returns the first project whose name matches exactly; an unknown name throws
		// IllegalArgumentException carrying that name.
		Project[] projects = server.getProjects();
		for (int i = 0; i < projects.length; i++)
		{
			if (projects[i].getName().equals(name))
				return projects[i];
		}
		throw new IllegalArgumentException(name);
	}

	private static GroupAccount rootGroup(Server admin)
	{
		GroupAccount[] groups = admin.getAdministration().getGroupAccounts();
		for (int i = 0; i < groups.length; i++)
		{
			// Throws IllegalStateException when no group reports isRoot.
			if (groups[i].isRoot())
				return groups[i];
		}
		throw new IllegalStateException("no root group");
	}

	/**
	 * Every user made here has the password pw and one group, and a display name equal to the
	 * logon name.
	 */
	private static UserAccount newUser(Server admin, String logOnName, GroupAccount group)
	{
		UserAccount user = new UserAccount(admin);
		user.setLogOnName(logOnName);
		user.setName(logOnName);
		user.setPassword("pw");
		user.addToGroupAccount(group);
		user.update();
		return user;
	}

	/** A new group below the root group whose members may not check out the project's files, while all users may do anything else. */
	private static GroupAccount denyCheckOut(Server admin, String groupName, Project project)
	{
		GroupAccount root = rootGroup(admin);
		GroupAccount group = new GroupAccount(admin);
		group.setName(groupName);
		group.setParent(root);
		group.update();
		// The group's deny entry is listed before the grant to the root group. The checks below
		// expect that denial to win for the group's members, while other members of the root group
		// keep check-out.
		AclEntry deny = new AclEntry(group.getID(), false);
		deny.addPermission(Permission.FILE_CHECKOUT);
		AclEntry grant = new AclEntry(root.getID(), true);
		grant.addPermission(-1);
		// Set at container level for the File type only, so it governs the project's files.
		project.setContainerLevelACL(new AclEntry[] { deny, grant }, "File");
		return group;
	}

	@Test
	public void testProjectAclDeniesGroupCheckOut() throws IOException
	{
		// The return value isn't needed; the call prepares the project Rights with the a.txt that
		// ben's check-out reads back below.
		project("Rights");
		Server admin = logOn("Admin", "secret");
		Project project = project(admin, "Rights");
		GroupAccount testers = denyCheckOut(admin, "Testers", project);
		UserAccount ann = newUser(admin, "ann", testers);
		UserAccount ben = newUser(admin, "ben", rootGroup(admin));

		AclEntry[] acl = project.getContainerLevelACL("File");
		assertEquals(2, acl.length);
		assertEquals(testers.getID(), acl[0].getID());
		assertFalse(acl[0].isGranted());
		assertEquals(Permission.FILE_CHECKOUT, acl[0].getPermissionFlags());
		// Drops cached accounts so that AccessRightsManager sees the memberships of ann and ben as
		// they were just stored.
		admin.getAdministration().discardAccounts();
		AccessRightsManager rights = new AccessRightsManager(admin);
		// ann's group, Testers, is denied check-out, while ben sits directly in the root group,
		// which is granted everything.
		assertFalse(rights.isAccessGranted(ann.getID(), Permission.FILE_CHECKOUT, project, admin.typeForName("File")));
		assertTrue(rights.isAccessGranted(ben.getID(), Permission.FILE_CHECKOUT, project, admin.typeForName("File")));
		Server own = logOn("ann", "pw");
		// hasPermission is asked on each user's own connection, so it reflects that user's rights.
		assertFalse(project(own, "Rights").hasPermission(Permission.FILE_CHECKOUT, "File"));
		own.disconnect();
		own = logOn("ben", "pw");
		assertTrue(project(own, "Rights").hasPermission(Permission.FILE_CHECKOUT, "File"));
		own.disconnect();
		admin.disconnect();

		// The tool runs as ann:pw into a fresh folder. A nonzero exit plus "Access denied" in the
		// output shows that the server's refusal reaches the tool.
		assertNotEquals(0, in("ann:pw", "Rights", m_dir.newFolder("ann"), "co"));
		assertTrue(m_output, m_output.contains("Access denied"));
		File dir = m_dir.newFolder("ben");
		assertEquals(m_output, 0, in("ben:pw", "Rights", dir, "co"));
		assertEquals(CONTENT, read(new File(dir, "a.txt")));
	}

	/** A file's own ACL comes before its containers', and its owner has every right on it. */
	@Test
	public void testFileAclAndOwnerBeforeProjectAcl() throws IOException
	{
		project("Owned");
		Server admin = logOn("Admin", "secret");
		// carl's only group, Reviewers, is denied check-out at container level, so his file starts
		// without that right.
		UserAccount carl = newUser(admin, "carl", denyCheckOut(admin, "Reviewers", project(admin, "Owned")));
		admin.disconnect();
		Server own = logOn("carl", "pw");
		Item file = project(own, "Owned").getDefaultView().getRootFolder().getItems("File")[0];
		assertFalse(file.hasPermission(Permission.FILE_CHECKOUT));

		AclEntry grant = new AclEntry(carl.getID(), true);
		// carl also gets the change-access-rights right, so he is allowed to clear the file's ACL
		// himself below.
		grant.addPermission(Permission.FILE_CHECKOUT | Permission.GENERIC_CHANGE_ACCESS_RIGHTS);
		admin = logOn("Admin", "secret");
		// The ACL is set from the admin connection, yet carl's file object, fetched earlier,
		// reports the grant afterwards.
		project(admin, "Owned").getDefaultView().getRootFolder().getItems("File")[0].setACL(new AclEntry[] { grant });
		admin.disconnect();
		assertTrue(file.hasPermission(Permission.FILE_CHECKOUT));
		// With the file's own ACL cleared, the container-level denial applies again.
		file.setACL(null);
		assertFalse(file.hasPermission(Permission.FILE_CHECKOUT));

		// As owner, carl has every right on the file, although the container ACL still denies
		// check-out.
		file.acquireOwnership();
		assertEquals(carl.getID(), file.getOwner());
		assertTrue(file.hasPermission(Permission.FILE_CHECKOUT));
		own.disconnect();
	}

	/** The project Walk's default view, its child view, and a file, folder or label of it, as a logon sees them. */
	private static View view(Server server)
	{
		return project(server, "Walk").getDefaultView();
	}

	private static View child(Server server)
	{
		// getViews()[1] is expected to be the Child view created in eachCommandNeedsItsRight.
		return project(server, "Walk").getViews()[1];
	}

	private static Item file(Server server, String name)
	{
		Item[] files = view(server).getRootFolder().getItems("File");
		// Walk has two files, a.txt and b.txt. If the first one isn't the named file, the second
		// is returned without its name being checked.
		return ((com.caltalix.starteam.File)files[0]).getName().equals(name) ? files[0] : files[1];
	}

	private static Folder folder(Server server, String name)
	{
		Folder[] folders = view(server).getRootFolder().getSubFolders();
		for (int i = 0; i < folders.length; i++)
		{
			if (folders[i].getName().equals(name))
				return folders[i];
		}
		throw new IllegalArgumentException(name);
	}

	private static Label label(Server server, String name)
	{
		Label[] labels = view(server).getLabels();
		// Makes the same two-way choice as file, between the labels V and R.
		return labels[0].getName().equals(name) ? labels[0] : labels[1];
	}

	/** The job done as dee must be refused as access denied. */
	private void denied(Consumer<Server> job)
	{
		// Opens a fresh connection for dee. The job must throw a ServerException whose message
		// contains "Access denied"; a job that returns normally reaches fail(). Other exception
		// types pass through and fail the test.
		Server dee = logOn("dee", "pw");
		try
		{
			job.accept(dee);
			fail();
		}
		catch (ServerException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("Access denied"));
		}
		dee.disconnect();
	}

	/**
	 * Denies dee the right alone on the server, the project and its views, folders and files,
	 * where all users have every other right; dee is refused the job, and eve, who has the right,
	 * does it.
	 */
	private void walk(int right, Consumer<Server> job)
	{
		// The same two-entry ACL is set at every level where the job might be checked: the server,
		// the project, and the View, Folder and File containers. Each call replaces the ACLs the
		// previous call set, which gives back the right denied before.
		AclEntry deny = new AclEntry(m_dee.getID(), false);
		deny.addPermission(right);
		AclEntry grant = new AclEntry(rootGroup(m_admin).getID(), true);
		grant.addPermission(-1);
		AclEntry[] acl = { deny, grant };
		m_admin.getAdministration().setACL(acl);
		m_project.setACL(acl);
		for (String type : new String[] { "View", "Folder", "File" })
			m_project.setContainerLevelACL(acl, type);
		denied(job);
		Server eve = logOn("eve", "pw");
		// eve is in the root group with no deny entry, so she must be able to do the same job, and
		// any exception fails the test. Her removals and moves take effect, so later jobs see
		// their results.
		job.accept(eve);
		eve.disconnect();
	}

	/** Each command that needs a right is refused to a user without it, the tool's server-mode too, and done for one with it. */
	@Test
	public void eachCommandNeedsItsRight() throws IOException
	{
		// b.txt is added so that file() has two files to choose from and links have a second end.
		File dir = project("Walk");
		write(new File(dir, "b.txt"), CONTENT);
		ok("Walk", dir, "add", "b.txt");
		m_admin = logOn("Admin", "secret");
		m_project = project(m_admin, "Walk");
		m_dee = newUser(m_admin, "dee", rootGroup(m_admin));
		newUser(m_admin, "eve", rootGroup(m_admin));
		View view = m_project.getDefaultView();
		// dest is the target for moves and shares, sub and lib are moved or shared into it, and
		// old is deleted.
		for (String name : new String[] { "dest", "sub", "lib", "old" })
			new Folder(view.getRootFolder(), name, name).update();
		new View(view, "Child", "", m_dir.newFolder("child").getPath()).update();
		// V is a view label and R a revision label; label() chooses between these two.
		view.createViewLabel("V", "", new OLEDate(0.0), false, false);
		view.createRevisionLabel("R", "", false);

		// Each call denies dee just the named right. For example, reading the configuration needs
		// SERVER_VIEW_CONFIGURATION, while writing it back needs SERVER_MODIFY_CONFIGURATION.
		walk(Permission.SERVER_VIEW_CONFIGURATION, s -> s.getAdministration().getConfiguration());
		walk(Permission.SERVER_MODIFY_CONFIGURATION, s -> s.getAdministration().setConfiguration(s.getAdministration().getConfiguration()));
		walk(Permission.SERVER_MODIFY_CONFIGURATION, s -> s.getAdministration().setNamedConfigOptions(new String[] { "Walk" }, new String[] { "on" }));
		walk(Permission.SERVER_MODIFY_CONFIGURATION, s -> s.getAdministration().getHiveManager().setHiveInfo(s.getAdministration().getHiveManager().getHiveInfo()));
		walk(Permission.SERVER_VIEW_SYSTEM_POLICY, s -> s.getAdministration().getPolicy());
		walk(Permission.SERVER_MODIFY_SYSTEM_POLICY, s -> s.getAdministration().setPolicy(s.getAdministration().getPolicy()));
		walk(Permission.SERVER_VIEW_SECURITY_LOG, s -> s.getAdministration().getSecurityLog(0));
		// The Usr_Note field that eve adds here is the one the next job modifies, so these two
		// calls must stay in this order.
		walk(Permission.SERVER_MODIFY_SCHEMA, s -> s.getAdministration().addTextField(s.typeForName("File"), "Usr_Note", "Note", 40));
		walk(Permission.SERVER_MODIFY_SCHEMA, s -> s.getAdministration().modifyTextField(s.typeForName("File"), s.typeForName("File").propertyForName("Usr_Note"), true, "Notes"));
		walk(Permission.SERVER_ADMIN_REMOTELY, s -> s.getAdministration().unlockServer());
		// Shutdown and restart are checked only for dee, under the server ACL still left by the
		// previous walk call, which denies dee SERVER_ADMIN_REMOTELY.
		denied(s -> s.getAdministration().shutdownServer());
		denied(s -> s.getAdministration().restartServer());
		// The tool's server-mode runs under that same ACL, first with dee's credentials and then
		// with eve's swapped into the server() string.
		assertNotEquals(0, run("server-mode", "-s", server().replace("Admin:secret", "dee:pw"), "-mode", "unlock"));
		assertTrue(m_output, m_output.contains("Access denied"));
		ok("server-mode", "-s", server().replace("Admin:secret", "eve:pw"), "-mode", "unlock");

		// Each label job relies on the one before it: a.txt is attached to V before it is
		// detached, and R is removed only after its attach and detach.
		walk(Permission.VIEW_EDIT_VIEW_LABEL, s -> { Label l = label(s, "V"); l.setDescription("edited"); l.update(); });
		walk(Permission.ITEM_ADD_TO_VIEW_LABEL, s -> label(s, "V").attachToItem(file(s, "a.txt")));
		walk(Permission.ITEM_DETACH_FROM_VIEW_LABEL, s -> label(s, "V").detachItem(file(s, "a.txt")));
		walk(Permission.ITEM_ADD_TO_REVISION_LABEL, s -> label(s, "R").attachToItems(new int[] { file(s, "a.txt").getItemID() }, view(s).getConfiguration()));
		walk(Permission.ITEM_DETACH_FROM_REVISION_LABEL, s -> label(s, "R").detachFromItems(new int[] { file(s, "a.txt").getItemID() }));
		walk(Permission.VIEW_DELETE_REVISION_LABEL, s -> label(s, "R").remove());
		// The link eve creates here is the one the following modify and delete jobs find as
		// findLinks(a.txt)[0].
		walk(Permission.ITEM_CREATE_LINKS, s -> new Link(file(s, "a.txt"), file(s, "b.txt")).update());
		walk(Permission.ITEM_MODIFY_LINKS, s -> { Link l = s.findLinks(file(s, "a.txt"))[0]; l.setComment("edited"); l.update(); });
		walk(Permission.ITEM_MODIFY_LINKS, s -> { Link l = s.findLinks(file(s, "a.txt"))[0]; l.pinParent(file(s, "a.txt")); l.update(); });
		walk(Permission.ITEM_DELETE_LINKS, s -> s.findLinks(file(s, "a.txt"))[0].delete());
		walk(Permission.ITEM_SHARE_MOVE, s -> folder(s, "dest").add(file(s, "a.txt")));
		walk(Permission.ITEM_SHARE_MOVE, s -> file(s, "b.txt").move(folder(s, "dest")));
		walk(Permission.ITEM_SHARE_MOVE, s -> folder(s, "dest").add(folder(s, "lib")));
		walk(Permission.ITEM_SHARE_MOVE, s -> folder(s, "sub").move(folder(s, "dest")));
		walk(Permission.GENERIC_DELETE_OBJECT, s -> folder(s, "old").remove());
		walk(Permission.GENERIC_MODIFY_OBJECT, s -> { View v = child(s); v.setDescription("edited"); v.update(); });
		walk(Permission.GENERIC_DELETE_OBJECT, s -> child(s).remove());
		// Removing the project comes last, because every helper looks Walk up by name.
		walk(Permission.GENERIC_DELETE_OBJECT, s -> project(s, "Walk").remove());
		// Clears the server-level ACL that the last walk call left in place.
		m_admin.getAdministration().setACL(null);
		m_admin.disconnect();
	}

	/**
	 * A promotion state and a filter are owned by the user who made them, who keeps every right on
	 * them; the ACL of one that is gone is not found.
	 */
	@Test
	public void aStateOrFilterIsOwnedByItsCreatorAndOneThatIsGoneHasNoAcl() throws IOException
	{
		project("States");
		Server admin = logOn("Admin", "secret");
		UserAccount fay = newUser(admin, "fay", rootGroup(admin));
		admin.disconnect();
		Server own = logOn("fay", "pw");
		View view = project(own, "States").getDefaultView();
		PromotionModel model = view.getPromotionModel();
		// The state is created on fay's connection, so she becomes its owner. The model is
		// refreshed and read again, so the owner checked comes from the server.
		model.setPromotionStates(new PromotionState[] { new PromotionState(model) });
		model.getPromotionStates()[0].setName("Test");
		model.update();
		view.refreshPromotionModel();
		model = view.getPromotionModel();
		PromotionState state = model.getPromotionStates()[0];
		assertEquals(fay.getID(), state.getOwner());
		Filter filter = new Filter(own.typeForName("File"), "Mine", Filter.CONTEXT_SERVER, true);
		filter.update();
		AclEntry deny = new AclEntry(fay.getID(), false);
		deny.addPermission(-1);
		// Even with every right denied to fay in the filter's own ACL, she keeps the modify right
		// as its owner.
		filter.setACL(new AclEntry[] { deny });
		assertTrue(filter.hasPermission(Permission.GENERIC_MODIFY_OBJECT));

		// Emptying the states and deleting the filter removes both, so getACL on the old objects
		// must then throw ItemNotFoundException.
		model.setPromotionStates(new PromotionState[0]);
		model.update();
		filter.delete();
		// Each lambda must throw ItemNotFoundException; a lambda that returns normally reaches
		// fail().
		for (Runnable gone : new Runnable[] { () -> state.getACL(), () -> filter.getACL() })
		{
			try
			{
				gone.run();
				fail();
			}
			catch (ItemNotFoundException e)
			{
			}
		}
		own.disconnect();
	}
}
