package com.caltalix.starteam.commandline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import org.junit.Test;

import com.caltalix.starteam.AccessRightsManager;
import com.caltalix.starteam.AclEntry;
import com.caltalix.starteam.GroupAccount;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Permission;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.UserAccount;

/**
 * Access rights set through the SDK, as the stand-in server evaluates them for its access tests
 * and for the commands the tool sends.
 */
public class AccessRightsTest extends StandInTest
{
	private Server logOn(String user, String password)
	{
		String admin = server();
		Server server = new Server("localhost", Integer.parseInt(admin.substring(admin.lastIndexOf(':') + 1)));
		server.logOn(user, password);
		return server;
	}

	private static Project project(Server server, String name)
	{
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
			if (groups[i].isRoot())
				return groups[i];
		}
		throw new IllegalStateException("no root group");
	}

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
		AclEntry deny = new AclEntry(group.getID(), false);
		deny.addPermission(Permission.FILE_CHECKOUT);
		AclEntry grant = new AclEntry(root.getID(), true);
		grant.addPermission(-1);
		project.setContainerLevelACL(new AclEntry[] { deny, grant }, "File");
		return group;
	}

	@Test
	public void testProjectAclDeniesGroupCheckOut() throws IOException
	{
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
		admin.getAdministration().discardAccounts();
		AccessRightsManager rights = new AccessRightsManager(admin);
		assertFalse(rights.isAccessGranted(ann.getID(), Permission.FILE_CHECKOUT, project, admin.typeForName("File")));
		assertTrue(rights.isAccessGranted(ben.getID(), Permission.FILE_CHECKOUT, project, admin.typeForName("File")));
		Server own = logOn("ann", "pw");
		assertFalse(project(own, "Rights").hasPermission(Permission.FILE_CHECKOUT, "File"));
		own.disconnect();
		own = logOn("ben", "pw");
		assertTrue(project(own, "Rights").hasPermission(Permission.FILE_CHECKOUT, "File"));
		own.disconnect();
		admin.disconnect();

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
		UserAccount carl = newUser(admin, "carl", denyCheckOut(admin, "Reviewers", project(admin, "Owned")));
		admin.disconnect();
		Server own = logOn("carl", "pw");
		Item file = project(own, "Owned").getDefaultView().getRootFolder().getItems("File")[0];
		assertFalse(file.hasPermission(Permission.FILE_CHECKOUT));

		AclEntry grant = new AclEntry(carl.getID(), true);
		grant.addPermission(Permission.FILE_CHECKOUT | Permission.GENERIC_CHANGE_ACCESS_RIGHTS);
		admin = logOn("Admin", "secret");
		project(admin, "Owned").getDefaultView().getRootFolder().getItems("File")[0].setACL(new AclEntry[] { grant });
		admin.disconnect();
		assertTrue(file.hasPermission(Permission.FILE_CHECKOUT));
		file.setACL(null);
		assertFalse(file.hasPermission(Permission.FILE_CHECKOUT));

		file.acquireOwnership();
		assertEquals(carl.getID(), file.getOwner());
		assertTrue(file.hasPermission(Permission.FILE_CHECKOUT));
		own.disconnect();
	}
}
