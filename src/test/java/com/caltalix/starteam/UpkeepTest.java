package com.caltalix.starteam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.caltalix.starteam.vts.comm.EncryptionAlgorithm;
import com.caltalix.util.OLEDate;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/**
 * Moves, shares and removes folders and items, edits and removes views, projects and labels, and
 * keeps the connection up, through the SDK against the stand-in server. Each test adds a project
 * of its own and reads what it changed back through a second logon.
 */
public class UpkeepTest
{
	/**
	 * Started once before all tests and closed after them, so tests must not rely on the server
	 * being empty.
	 */
	private static StandInServer s_server;

	@Rule
	public TemporaryFolder m_dir = new TemporaryFolder();

	private Server m_server;
	private Project m_project;
	private View m_view;
	private Folder m_root;

	@BeforeClass
	public static void startServer() throws IOException
	{
		s_server = StandInServer.start(0, false, "Admin:secret", "Bob:pw");
	}

	@AfterClass
	public static void stopServer() throws IOException
	{
		s_server.close();
	}

	/**
	 * Every logon here uses the Admin account.
	 */
	private Server logOn()
	{
		Server server = new Server("localhost", s_server.getPort());
		server.connect();
		server.logOn("Admin", "secret");
		return server;
	}

	@Before
	public void newProject() throws IOException
	{
		m_server = logOn();
		// The nanoTime suffix keeps project names apart on the shared server and in the folder
		// made by project().
		m_project = project(m_server, "P" + System.nanoTime());
		m_view = m_project.getDefaultView();
		m_root = m_view.getRootFolder();
	}

	private Project project(Server server, String name) throws IOException
	{
		// TemporaryFolder.newFolder throws if the folder exists, so a name can be used only once
		// per test.
		Project p = new Project(server, name, m_dir.newFolder(name).getPath());
		p.update();
		return p;
	}

	private static Folder folder(Folder parent, String name)
	{
		Folder f = new Folder(parent, name, name);
		f.update();
		return f;
	}

	private static InputStream text(String content)
	{
		return new ByteArrayInputStream(content.getBytes());
	}

	private static File file(Folder parent, String name) throws IOException
	{
		File f = new File(parent);
		// The file's content is its own name, read from an in-memory stream.
		f.addFromStream(text(name), name, "", "", Item.LockType.UNCHANGED, false);
		return f;
	}

	/** This test's project as the given logon sees it, or null once it is removed. */
	private Project projectIn(Server server)
	{
		Project[] projects = server.getProjects();
		for (int i = 0; i < projects.length; i++)
		{
			// Matched by ID, since another logon returns other objects for the same project.
			if (projects[i].getID() == m_project.getID())
				return projects[i];
		}
		return null;
	}

	/** The project's default view (for null) or the view with the given name, as a second logon sees it. */
	private View fresh(String viewName)
	{
		// Every call logs on again, so what it finds reflects the server, not the local objects
		// held by m_server.
		View[] views = projectIn(logOn()).getViews();
		for (int i = 0; i < views.length; i++)
		{
			// A null name selects the view whose ID matches the default view; otherwise the first
			// view with that name is returned.
			if (viewName == null ? views[i].getID() == m_view.getID() : views[i].getName().equals(viewName))
				return views[i];
		}
		return null;
	}

	/** A folder's subfolder and file names, with the revision of each file, as "a/ b/ f.txt 1.0". */
	private static String contents(Folder folder)
	{
		StringBuilder s = new StringBuilder();
		Folder[] subFolders = folder.getSubFolders();
		for (int i = 0; i < subFolders.length; i++)
			s.append(subFolders[i].getName()).append("/ ");
		Item[] files = folder.getItems("File");
		for (int i = 0; i < files.length; i++)
			s.append(((File)files[i]).getName()).append(' ').append(((File)files[i]).getDotNotation()).append(' ');
		// Folders come first, then files. Example: folders a and b with file f.txt at 1.0 give "a/
		// b/ f.txt 1.0"; an empty folder gives "".
		return s.toString().trim();
	}

	private static Folder sub(Folder folder, String name)
	{
		Folder[] subFolders = folder.getSubFolders();
		for (int i = 0; i < subFolders.length; i++)
		{
			if (subFolders[i].getName().equals(name))
				return subFolders[i];
		}
		// A null here makes a chained sub call throw on its next getSubFolders.
		return null;
	}

	@Test
	public void movedFoldersAreListedUnderTheirNewParent() throws IOException
	{
		Folder a = folder(m_root, "a"), b = folder(m_root, "b"), dest = folder(m_root, "dest");
		file(a, "fa.txt");
		// After both moves the root holds only dest, and the file in a moves with it, keeping
		// revision 1.0.
		a.move(dest);
		b.move(dest);
		Folder root = fresh(null).getRootFolder();
		assertEquals("dest/", contents(root));
		assertEquals("a/ b/", contents(sub(root, "dest")));
		assertEquals("fa.txt 1.0", contents(sub(sub(root, "dest"), "a")));
	}

	@Test
	public void aFolderCannotMoveBelowItself() throws IOException
	{
		Folder a = folder(m_root, "a");
		try
		{
			// The target is created inside a, so the move would put a below itself.
			a.move(folder(a, "inner"));
			fail();
		}
		catch (ServerException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("cannot be moved below itself"));
		}
	}

	@Test
	public void movedFilesLeaveTheirFolderAndAMoveIntoAnotherProjectIsRefused() throws IOException
	{
		Folder dest = folder(m_root, "dest");
		File x = file(m_root, "x.txt"), y = file(m_root, "y.txt");
		x.move(dest);
		y.move(dest);
		// A second project, named apart like the first.
		Folder other = project(m_server, "Other" + System.nanoTime()).getDefaultView().getRootFolder();
		try
		{
			x.move(other);
			fail();
		}
		catch (ServerException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("cannot be moved into project"));
		}
		// The refused move leaves x in dest.
		Folder root = fresh(null).getRootFolder();
		assertEquals("dest/", contents(root));
		assertEquals("x.txt 1.0 y.txt 1.0", contents(sub(root, "dest")));
	}

	@Test
	public void aSharedFolderBringsWhatItHolds() throws IOException
	{
		Folder lib = folder(m_root, "lib"), dest = folder(m_root, "dest");
		file(folder(lib, "inner"), "in.txt");
		// Adding a folder to another shares it; the share already lists inner, and in.txt is seen
		// in both places.
		Folder shared = (Folder)dest.add(lib);
		assertEquals("inner/", contents(shared));
		Folder root = fresh(null).getRootFolder();
		assertEquals("in.txt 1.0", contents(sub(sub(sub(root, "dest"), "lib"), "inner")));
		assertEquals("in.txt 1.0", contents(sub(sub(root, "lib"), "inner")));
	}

	@Test
	public void aSharedFileChangedInOnePlaceIsSeenChangedInTheOther() throws IOException
	{
		File x = file(m_root, "x.txt");
		View copy = new View(m_view, true, false, "Copy", "", new Folder(m_server), m_dir.newFolder("copy").getPath(), null, false);
		copy.update();
		// x is now in three places: the root, Copy's root and dest.
		File inCopy = (File)copy.getRootFolder().add(x);
		File inDest = (File)folder(m_root, "dest").add(x);
		inCopy.checkinFromStream(text("changed in the copy\n"), "one", Item.LockType.UNCHANGED, false);
		inDest.checkinFromStream(text("changed in dest\n"), "two", Item.LockType.UNCHANGED, false);
		Folder root = fresh(null).getRootFolder();
		// One checkin through each share takes the item from 1.0 to 1.1 to 1.2, and every place
		// shows 1.2.
		assertEquals("dest/ x.txt 1.2", contents(root));
		assertEquals("x.txt 1.2", contents(sub(root, "dest")));
		assertEquals("x.txt 1.2", contents(fresh("Copy").getRootFolder()));
	}

	@Test
	public void aRemovedFolderGoesWithWhatItHolds() throws IOException
	{
		Folder old = folder(m_root, "old"), tmp = folder(m_root, "tmp");
		file(folder(old, "inner"), "in.txt");
		file(tmp, "t.txt");
		old.remove();
		tmp.remove();
		// Removing a folder takes its subfolders and files with it, leaving the root empty.
		assertEquals("", contents(fresh(null).getRootFolder()));
	}

	@Test
	public void aFolderNotReachedByWalkingAsksTheServerForItsParents() throws IOException
	{
		Folder inner = folder(folder(m_root, "a"), "inner");
		// This folder is built with only an item ID and no parent, so getParentFolder must ask the
		// server; the chain runs a, then the root, then null.
		Folder found = new Folder(m_server, m_view);
		found.setItemID(inner.getItemID());
		assertEquals("a", found.getParentFolder().getName());
		assertEquals(m_root.getItemID(), found.getParentFolder().getParentFolder().getItemID());
		assertNull(found.getParentFolder().getParentFolder().getParentFolder());
	}

	@Test
	public void viewsAreRenamedAndRemovedAndProjectsRemoved() throws IOException
	{
		View one = new View(m_view, "One", "", m_dir.newFolder("one").getPath());
		one.update();
		one.setName("First");
		one.setDescription("renamed");
		one.update();
		View two = new View(m_view, "Two", "", m_dir.newFolder("two").getPath());
		two.update();
		two.remove();
		// The renamed view is found under its new name, and the removed one not at all.
		assertEquals("renamed", fresh("First").getDescription());
		assertNull(fresh("Two"));
		m_project.remove();
		assertNull(projectIn(logOn()));
	}

	@Test
	public void aProjectCreatedWithMailUsedKeepsMailUsed() throws IOException
	{
		String name = "M" + System.nanoTime();
		Folder root = new Folder(m_server);
		root.setName(name);
		new Project(m_server, name, "", 0, 0, true, m_dir.newFolder(name).getPath(), 0, "", "", root).update();
		Project made = null;
		// Found again by its unique name through a new logon.
		Project[] projects = logOn().getProjects();
		for (int i = 0; i < projects.length; i++)
		{
			if (projects[i].getName().equals(name))
				made = projects[i];
		}
		assertTrue(made.isMailUsed());
	}

	@Test
	public void aLockedLabelIsRenamedButRefusesChanges() throws IOException
	{
		File x = file(m_root, "x.txt");
		Label label = m_view.createRevisionLabel("L", "", false);
		label.setName("Renamed");
		label.setDescription("kept");
		label.setLocked(true);
		label.update();
		try
		{
			// The locked label refuses to attach, yet the rename and description from the same
			// update were kept.
			label.attachToItems(new int[] { x.getItemID() }, m_view.getConfiguration());
			fail();
		}
		catch (ServerException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("frozen"));
		}
		Label read = fresh(null).getLabels()[0];
		assertEquals("Renamed kept true", read.getName() + " " + read.getDescription() + " " + read.isLocked());
	}

	@Test
	public void aDetachedLabelNoLongerSelectsTheRevision() throws IOException
	{
		File x = file(m_root, "x.txt"), y = file(m_root, "y.txt");
		int[] both = { x.getItemID(), y.getItemID() };
		Label view = m_view.createViewLabel("V", "", new OLEDate(0.0), false, false);
		Label revisions = m_view.createRevisionLabel("R", "", false);
		revisions.attachToItems(both, m_view.getConfiguration());
		view.detachItem(x);
		revisions.detachFromItems(new int[] { y.getItemID() });
		// Trace: V is left with y after x is detached, R with x after y is detached, and a view at
		// V shows only y.
		assertArrayEquals(new int[] { y.getItemID() }, view.getLabeledItemIDs(both));
		assertArrayEquals(new int[] { x.getItemID() }, revisions.getLabeledItemIDs(both));
		View atLabel = new View(fresh(null), ViewConfiguration.createFromLabel(view.getID()));
		assertEquals("y.txt 1.0", contents(atLabel.getRootFolder()));
	}

	@Test
	public void aLabelDetachedFromAFolderTreeNoLongerSelectsWhatIsBelowIt() throws IOException
	{
		Folder a = folder(m_root, "a");
		file(folder(a, "inner"), "in.txt");
		file(m_root, "x.txt");
		Label label = m_view.createViewLabel("V", "", new OLEDate(0.0), false, false);
		// At the label, a and inner are still listed but in.txt below them is not, while x.txt
		// outside a keeps 1.0.
		label.detachFromFolder(a, Label.SCOPE_ITEM_TREE);
		Folder atLabel = new View(fresh(null), ViewConfiguration.createFromLabel(label.getID())).getRootFolder();
		assertEquals("a/ x.txt 1.0", contents(atLabel));
		assertEquals("", contents(sub(sub(atLabel, "a"), "inner")));
	}

	@Test
	public void aLabelAttachedToAFolderSelectsWhatItHoldsOrAllBelowIt() throws IOException
	{
		Folder a = folder(m_root, "a");
		File in = file(a, "in.txt"), deep = file(folder(a, "inner"), "deep.txt");
		int[] both = { in.getItemID(), deep.getItemID() };
		Label contents = m_view.createRevisionLabel("C", "", false);
		contents.attachToFolder(a, Label.SCOPE_ITEM_AND_CONTENTS);
		Label tree = m_view.createRevisionLabel("T", "", false);
		tree.attachItem(a, true);
		// Item-and-contents scope takes in.txt, held directly in a, but not deep.txt in inner;
		// attachItem with true takes both.
		assertArrayEquals(new int[] { in.getItemID() }, contents.getLabeledItemIDs(both));
		assertArrayEquals(both, tree.getLabeledItemIDs(both));
	}

	@Test
	public void aViewLabelMovedBackInTimeSelectsTheRevisionsOfThatTime() throws IOException
	{
		File x = file(m_root, "x.txt");
		OLEDate first = x.getModifiedTime();
		// Waits until the clock passes the first revision's time, so the checkin gets a later time
		// and the label can tell them apart.
		while (new OLEDate().getDoubleValue() <= first.getDoubleValue())
			Thread.yield();
		x.checkinFromStream(text("changed"), "second", Item.LockType.UNCHANGED, false);
		// y is added after the label's time, so the view at the label does not show it.
		file(m_root, "y.txt");
		Label label = m_view.createViewLabel("V", "", new OLEDate(0.0), false, false);
		label.setTime(first);
		label.update();
		View atLabel = new View(fresh(null), ViewConfiguration.createFromLabel(label.getID()));
		assertEquals("x.txt 1.0", contents(atLabel.getRootFolder()));
	}

	@Test
	public void labelsOfAnotherViewAreFetchedAndRemovedLabelsGone() throws IOException
	{
		View child = new View(m_view, "Child", "", m_dir.newFolder("child").getPath());
		child.update();
		child.createRevisionLabel("C1", "", false);
		Label gone = child.createRevisionLabel("C2", "", false);
		gone.remove();
		// Fetched from the child view by project and view IDs; the removed C2 is not returned.
		Label[] labels = m_view.fetchAllLabelsFromView(m_project.getID(), child.getID());
		assertEquals(1, labels.length);
		assertEquals("C1", labels[0].getName());
	}

	/** How many idle connections the server's log, read by an administrator, shows dropped. */
	private static int drops(ServerAdministration admin)
	{
		// The -1 limit keeps trailing empty pieces, so a phrase at the very end still counts;
		// pieces minus one gives the number of occurrences.
		return admin.getLog().split("dropped an idle connection", -1).length - 1;
	}

	@Test(timeout = 60000)
	public void pingAndReconnectKeepTheSessionAfterTheServerDropsAPlainOrAnEncryptedConnection() throws InterruptedException
	{
		// A second session whose connection uses RC4.
		Server rc4 = new Server("localhost", s_server.getPort(), EncryptionAlgorithm.RC4, false);
		rc4.connect();
		rc4.logOn("Admin", "secret");
		ServerAdministration admin = logOn().getAdministration();
		assertTrue(m_server.ping());
		// Only the connections the two reconnects open are dropped when idle for a second.
		s_server.setIdleTimeout(1);
		// The finally block puts the timeout back to 0, so no later connection on the shared
		// server is dropped for being idle.
		try
		{
			m_server.reconnect();
			rc4.reconnect();
		}
		finally
		{
			s_server.setIdleTimeout(0);
		}
		// With no wait, a dropped connection is reopened at once by the next command.
		m_server.setAutoReconnectWait(0);
		rc4.setAutoReconnectWait(0);
		// Waits for both drops, bounded by the test's 60-second limit.
		while (drops(admin) < 2)
			Thread.sleep(50);
		// These commands follow the drops and must succeed through reconnection on both sessions,
		// keeping the logon.
		assertEquals(m_project.getID(), m_project.getDefaultView().getProject().getID());
		assertEquals("", contents(m_root));
		assertTrue(m_server.ping());
		assertEquals(m_project.getID(), projectIn(rc4).getID());
	}

	@Test(timeout = 20000)
	public void keepAliveTurnsOffWhileItsThreadWaitsForTheNextPing() throws InterruptedException
	{
		m_server.setKeepAlive(true);
		// Long enough for the first ping to end and the wait of some minutes to begin.
		Thread.sleep(1000);
		// If turning keep-alive off waited for that sleeping thread, the 20-second limit would
		// fail the test.
		m_server.setKeepAlive(false);
		assertFalse(m_server.isKeepAlive());
		assertTrue(m_server.ping());
	}

	@Test
	public void switchUserContextActsAsTheOtherLoggedOnUser() throws IOException
	{
		file(m_root, "x.txt");
		Server server = new Server("localhost", s_server.getPort());
		// Import mode is enabled before logging on, which lets this one Server hold two logons and
		// switch between their IDs.
		ImportUtility imports = new ImportUtility(server);
		imports.enableImportMode();
		int admin = server.logOn("Admin", "secret");
		int bob = server.logOn("Bob", "pw");
		Folder root = projectIn(server).getDefaultView().getRootFolder();
		// The lock is taken while acting as Bob.
		imports.switchUserContext(bob);
		((File)root.getItems("File")[0]).lock();
		imports.switchUserContext(admin);
		// The file is read again after discardItems, and its locker is the ID Bob's logOn
		// returned.
		root.discardItems("File", -1);
		assertEquals(bob, ((File)root.getItems("File")[0]).getLocker());
	}
}
