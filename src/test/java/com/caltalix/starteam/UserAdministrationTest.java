/*
 * Tests user and group administration through the Server API against one server that is started
 * once for the class and closed after it. Each test logs on as Admin and builds its users, each in
 * a fresh group below the root group, through newUser. It then checks the effect by logging on as
 * those users, because a refused log-on arrives as a ServerException that canLogOn turns into
 * false. Tests that change the shared system policy set it back as their last step, so later tests
 * start with no failed-login limit and no password expiry. Every test uses its own user and group
 * names, since they all share one server.
 */
package com.caltalix.starteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInServer;

/**
 * User and group administration through the SDK against the stand-in server: new users and
 * groups, their listing, the account status and the user's own password.
 */
public class UserAdministrationTest
{
	/**
	 * Shared by every test: startServer sets it, and logOn reads its port.
	 */
	private static StandInServer s_server;

	@BeforeClass
	public static void startServer() throws IOException
	{
		// Admin with password secret is the account every test logs on with before it creates
		// others.
		s_server = StandInServer.start(0, false, "Admin:secret");
	}

	@AfterClass
	public static void stopServer() throws IOException
	{
		s_server.close();
	}

	/**
	 * Opens a new connection on each call, so the caller owns the returned Server and must
	 * disconnect it. A refused log-on throws ServerException out of this method.
	 */
	private static Server logOn(String name, String password)
	{
		Server server = new Server("localhost", s_server.getPort());
		server.logOn(name, password);
		return server;
	}

	/**
	 * Returns true when the log-on succeeds and closes that connection at once. Only
	 * ServerException counts as a refusal; any other exception still fails the test.
	 */
	private static boolean canLogOn(String name, String password)
	{
		try
		{
			logOn(name, password).disconnect();
			return true;
		}
		catch (ServerException e)
		{
			return false;
		}
	}

	/** A new user in a new group below the root group, with the given logon name and password. */
	private static UserAccount newUser(Server admin, String logOnName, String password, String groupName)
	{
		GroupAccount[] groups = admin.getAdministration().getGroupAccounts();
		GroupAccount root = null;
		// The last group that reports isRoot becomes the parent of the new group.
		for (int i = 0; i < groups.length; i++)
		{
			if (groups[i].isRoot())
				root = groups[i];
		}
		GroupAccount group = new GroupAccount(admin);
		group.setName(groupName);
		group.setParent(root);
		group.update();
		UserAccount user = new UserAccount(admin);
		user.setLogOnName(logOnName);
		// The display name is the logon name plus " Smith", so "ann" gives "ann Smith", which the
		// tests compare against.
		user.setName(logOnName + " Smith");
		user.setPassword(password);
		user.addToGroupAccount(group);
		user.update();
		return user;
	}

	@Test
	public void testNewUserInGroupSuspendedAndOwnPassword()
	{
		Server admin = logOn("Admin", "secret");
		UserAccount ann = newUser(admin, "ann", "one", "Testers");
		ServerAdministration administration = admin.getAdministration();
		// Drops the cached account lists, so the lookup below reads what the server now holds and
		// not the objects just created.
		administration.discardAccounts();
		UserAccount listed = administration.findUserAccount(ann.getID());
		assertEquals("ann Smith", listed.getName());
		assertEquals("Testers", listed.getGroupAccounts()[0].getFullName());
		// The parent of Testers is the root group, and it must report ann as a member although she
		// was added only to Testers.
		assertTrue(listed.getGroupAccounts()[0].getParent().isMember(ann.getID()));
		boolean found = false;
		// getGroups must also list the new group by name. found ORs together every comparison, so
		// the position of Testers in the array doesn't matter.
		Group[] groups = admin.getGroups();
		for (int i = 0; i < groups.length; i++)
			found |= groups[i].getName().equals("Testers");
		assertTrue(found);

		// While suspended, ann can't log on. After reactivate she logs on again with her original
		// password "one".
		ann.suspend();
		assertFalse(canLogOn("ann", "one"));
		ann.reactivate();
		Server own = logOn("ann", "one");
		MyUserAccount me = own.getMyUserAccount();
		// ann changes her password from her own connection, not through admin. After update the
		// old password is refused and the new one accepted.
		me.setPassword("two");
		me.update();
		own.disconnect();
		assertFalse(canLogOn("ann", "one"));
		assertTrue(canLogOn("ann", "two"));
		admin.disconnect();
	}

	/** A forced password change shows at logon and ends with the change; a removed user or group is gone. */
	@Test
	public void testForcedPasswordChangeAndRemovals()
	{
		Server admin = logOn("Admin", "secret");
		UserAccount bea = newUser(admin, "bea", "one", "Temporary");
		// The forced change shows up at bea's next log-on as getPasswordChangeRequired. Once she
		// has changed her password, a later log-on reports it cleared.
		bea.forcePasswordChange();
		Server own = logOn("bea", "one");
		MyUserAccount me = own.getMyUserAccount();
		assertTrue(me.getPasswordChangeRequired());
		me.setPassword("two");
		me.update();
		own.disconnect();
		assertFalse(logOn("bea", "two").getMyUserAccount().getPasswordChangeRequired());

		ServerAdministration administration = admin.getAdministration();
		administration.discardAccounts();
		// The group ID is read from a fresh lookup made after the cache was discarded.
		int groupID = administration.findUserAccount(bea.getID()).getGroupAccounts()[0].getID();
		try
		{
			// Removing Temporary while it is bea's only group must throw IllegalStateException;
			// the empty catch is the expected path.
			administration.findGroupAccount(groupID).remove();
			fail("a group that is its member's only one is removed");
		}
		catch (IllegalStateException e)
		{
		}
		bea.remove();
		assertFalse(canLogOn("bea", "two"));
		// Once bea is gone the group can be removed. Discarding the cache again before
		// findGroupAccount makes the lookup return null instead of a cached object.
		administration.discardAccounts();
		administration.findGroupAccount(groupID).remove();
		administration.discardAccounts();
		assertNull(administration.findGroupAccount(groupID));
		admin.disconnect();
	}

	/** Failed log-ons lock an account out, and its status shows it until an administrator unlocks it. */
	@Test
	public void testLockOutShowsUntilUnlocked()
	{
		Server admin = logOn("Admin", "secret");
		ServerAdministration administration = admin.getAdministration();
		UserAccount cal = newUser(admin, "cal", "one", "Guessers");
		SystemPolicy policy = administration.getPolicy();
		// With a limit of 2, the two log-ons below with the wrong password lock cal out.
		policy.setFailedLoginLimit(2);
		administration.setPolicy(policy);
		assertFalse(canLogOn("cal", "two"));
		assertFalse(canLogOn("cal", "two"));
		administration.discardAccounts();
		assertEquals(UserAccount.STATUS_LOCKED_OUT, administration.findUserAccount(cal.getID()).getAccountStatus());
		// The status is read through a fresh lookup after each change, which is why
		// discardAccounts is called again.
		cal.unlock();
		administration.discardAccounts();
		assertEquals(UserAccount.STATUS_NORMAL, administration.findUserAccount(cal.getID()).getAccountStatus());
		assertTrue(canLogOn("cal", "one"));
		// Puts back the unlimited setting that the other tests run under.
		policy.setFailedLoginLimit(SystemPolicy.FAILED_LOGIN_NO_LIMIT);
		administration.setPolicy(policy);
		admin.disconnect();
	}

	/** A copy of an account put into one more group leaves the original's groups alone, so the original can be removed. */
	@Test(timeout = 60000)
	public void testCopyJoiningAGroupLeavesTheOriginalsGroups()
	{
		Server admin = logOn("Admin", "secret");
		UserAccount gus = newUser(admin, "gus", "one", "Copied");
		// hal exists only to supply a second group, Joined.
		GroupAccount other = newUser(admin, "hal", "one", "Joined").getGroupAccounts()[0];
		// The copy joins Joined, but gus must still report only its one group, Copied, and
		// removing gus must then succeed.
		gus.copy().addToGroupAccount(other);
		assertEquals(1, gus.getGroupAccounts().length);
		gus.remove();
		assertFalse(canLogOn("gus", "one"));
		admin.disconnect();
	}

	/** With an expiration period the log-on tells the days the password has left; an expired one must be changed. */
	@Test
	public void testPasswordDaysLeftFollowTheExpirationPeriod()
	{
		Server admin = logOn("Admin", "secret");
		ServerAdministration administration = admin.getAdministration();
		newUser(admin, "dee", "one", "Expiring");
		// With no expiration period set, the days remaining are reported as -1.
		assertEquals(-1, logOn("dee", "one").getMyUserAccount().getPasswordDaysRemaining());
		SystemPolicy policy = administration.getPolicy();
		policy.setPasswordExpirationPeriod(30);
		administration.setPolicy(policy);
		// Policy changes show up in log-ons made after setPolicy, so each check opens a new
		// connection.
		MyUserAccount me = logOn("dee", "one").getMyUserAccount();
		assertEquals(30, me.getPasswordDaysRemaining());
		assertFalse(me.getPasswordChangeRequired());
		policy.setPasswordExpirationPeriod(0);
		administration.setPolicy(policy);
		me = logOn("dee", "one").getMyUserAccount();
		// A period of 0 leaves 0 days; that counts as expired, so a change is required.
		assertEquals(0, me.getPasswordDaysRemaining());
		assertTrue(me.getPasswordChangeRequired());
		policy.setPasswordExpirationPeriod(SystemPolicy.PASSWORDS_NEVER_EXPIRE);
		administration.setPolicy(policy);
		admin.disconnect();
	}

	/** A security log entry as a program reads it: its text, whether it failed, the IDs it names, and none without a workstation. */
	private static String entry(SecurityLogEntry e)
	{
		// Builds one short string per entry from four parts. First the display text, then "!" for
		// a failure, then a note when no workstation is recorded, then the ID from each sec-log ID
		// that is not null. For example, a failed log-on whose entry carries only fay's name gives
		// "fay!".
		return e.getObjectDisplayText() + (e.isFailure() ? "!" : "") + (e.getWorkstation() == null ? " from no workstation" : "")
			+ (e.getUserGroupSecLogID() == null ? "" : " user/group " + e.getUserGroupSecLogID().getUserGroupID())
			+ (e.getObjectACLSecLogID() == null ? "" : " acl/owner " + e.getObjectACLSecLogID().getObjectID())
			+ (e.getAccessCheckSecLogID() == null ? "" : " access " + e.getAccessCheckSecLogID().getObjectID());
	}

	/** The security log records user and group changes, a log-on to a suspended account, an owner taking over and the access denied. */
	@Test
	public void testSecurityLogRecordsUserChangesOwnersAndDeniedAccess()
	{
		Server admin = logOn("Admin", "secret");
		ServerAdministration administration = admin.getAdministration();
		// Only entries after this count are compared, so entries left by earlier tests don't
		// affect the result.
		int start = administration.getSecurityLog(0).length;
		UserAccount fay = newUser(admin, "fay", "one", "Audited");
		fay.suspend();
		assertFalse(canLogOn("fay", "one"));
		fay.reactivate();
		Project project = new Project(admin, "Audited", System.getProperty("java.io.tmpdir"));
		project.update();
		// fay's deny entry comes before the grant to the parent of her group, so she loses only
		// the modify right.
		AclEntry deny = new AclEntry(fay.getID(), false);
		deny.addPermission(Permission.GENERIC_MODIFY_OBJECT);
		AclEntry grant = new AclEntry(fay.getGroupAccounts()[0].getParent().getID(), true);
		// -1 sets every permission bit.
		grant.addPermission(-1);
		project.setACL(new AclEntry[] { deny, grant });
		Server own = logOn("fay", "one");
		Project mine = own.getProjects()[0];
		mine.setName("Renamed");
		try
		{
			// The rename needs the modify right that fay is denied, so a ServerException is
			// expected here.
			mine.update();
			fail("a user denied the modify right renames the project");
		}
		catch (ServerException e)
		{
		}
		// Taking ownership still works despite the denial, and the log records it as an owner
		// change.
		mine.acquireOwnership();
		own.disconnect();

		SecurityLogEntry[] entries = administration.getSecurityLog(0);
		StringBuilder log = new StringBuilder();
		for (int i = start; i < entries.length; i++)
			log.append(entry(entries[i])).append(", ");
		int group = fay.getGroupAccounts()[0].getID();
		// In order, the expected text covers the group and user changes, the failed log-on to the
		// suspended account ("fay!"), the reactivation, the project ACL, fay's log-on, the denied
		// rename ("Audited!" with its access check) and the ownership change.
		assertEquals("Audited user/group " + group + ", fay user/group " + fay.getID() + ", fay user/group " + fay.getID() + ", fay!, fay user/group " + fay.getID()
			+ ", Audited acl/owner " + project.getID() + ", fay, Audited! access " + project.getID() + ", Audited acl/owner " + project.getID() + ", ", log.toString());
		admin.disconnect();
	}

	/** A user listener on another connection hears a user added and removed. */
	@Test
	public void testUserListenerHearsUsersAddedAndRemoved() throws Exception
	{
		// Events arrive through the listener rather than on the test's own call path, so they are
		// handed over in a blocking queue. Each poll waits up to 20 seconds and returns null on
		// timeout, which then fails the assertEquals.
		final BlockingQueue<String> heard = new LinkedBlockingQueue<String>();
		Server listening = logOn("Admin", "secret");
		// The listener sits on its own connection with MPX enabled, apart from the connection that
		// makes the changes.
		listening.enableMPX();
		listening.addUserListener(new UserAdapter()
		{
			public void userAdded(UserEvent e)
			{
				heard.add("added " + e.getUser().getName());
			}

			public void userDeleted(UserEvent e)
			{
				// Appends " (not deleted)" when the user in the event isn't marked deleted, so the
				// assertion also checks isDeleted.
				heard.add("deleted " + e.getUser().getName() + (e.getUser().isDeleted() ? "" : " (not deleted)"));
			}
		});
		Server admin = logOn("Admin", "secret");
		UserAccount eve = newUser(admin, "eve", "one", "Heard");
		assertEquals("added eve Smith", heard.poll(20, TimeUnit.SECONDS));
		eve.remove();
		assertEquals("deleted eve Smith", heard.poll(20, TimeUnit.SECONDS));
		listening.disableMPX();
		listening.disconnect();
		admin.disconnect();
	}
}
