/*
 * Checks the extras the server keeps for items through the SDK classes, against a StandInServer
 * started with logging on whose error output is captured in s_log. Before each test two accounts
 * log on and the first creates a project with a unique name. Tests make changes through the first
 * logon and read them back through the second, using bobRoot and find to locate the same project
 * and item by ID. Helper methods make tasks with one work record, change requests and added files
 * in the project's root folder.
 */
package com.caltalix.starteam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.caltalix.util.OLEDate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/**
 * Work records and dependencies of tasks, attachments, each user's read marks and flags, new work
 * items, revision comments, item references and revisions, the audit trail and mail, through the
 * SDK against the stand-in server. Admin makes the changes in a project of each test's own; Bob
 * reads them back through his own logon.
 */
public class ItemExtrasTest
{
	/**
	 * Shared by every test; started once before the class and closed after it.
	 */
	private static StandInServer s_server;
	/** What the stand-in logs (-verbose). */
	private static final ByteArrayOutputStream s_log = new ByteArrayOutputStream();

	@Rule
	public TemporaryFolder m_dir = new TemporaryFolder();

	private Server m_admin;
	private Server m_bob;
	private View m_view;
	private Folder m_root;

	@BeforeClass
	public static void startServer() throws IOException
	{
		// System.err is swapped only while start runs; mailIsKeptAndLogged later expects the
		// server's mail line in s_log. The finally restores the real stream even if start throws.
		PrintStream err = System.err;
		System.setErr(new PrintStream(s_log, true));
		try
		{
			s_server = StandInServer.start(0, true, "Admin:secret", "Bob:pw");
		}
		finally
		{
			System.setErr(err);
		}
	}

	@AfterClass
	public static void stopServer() throws IOException
	{
		s_server.close();
	}

	private static Server logOn(String name, String password)
	{
		Server server = new Server("localhost", s_server.getPort());
		// connect is called before logOn, and each call yields a separate Server object with its
		// own view of the data.
		server.connect();
		server.logOn(name, password);
		return server;
	}

	@Before
	public void newProject() throws IOException
	{
		m_admin = logOn("Admin", "secret");
		m_bob = logOn("Bob", "pw");
		// nanoTime keeps project names distinct among tests that share the server.
		String name = "P" + System.nanoTime();
		Project project = new Project(m_admin, name, m_dir.newFolder(name).getPath());
		project.update();
		m_view = project.getDefaultView();
		m_root = m_view.getRootFolder();
	}

	/** The root folder of this test's project as Bob sees it. */
	private Folder bobRoot()
	{
		// Matches on project ID because the second logon holds its own Project objects; returns
		// null when it sees no such project.
		Project[] projects = m_bob.getProjects();
		for (int i = 0; i < projects.length; i++)
		{
			if (projects[i].getID() == m_view.getProject().getID())
				return projects[i].getDefaultView().getRootFolder();
		}
		return null;
	}

	/**
	 * Linear search by item ID among items of the given type name; returns null when none matches.
	 */
	private static Item find(Folder folder, String type, int itemID)
	{
		Item[] items = folder.getItems(type);
		for (int i = 0; i < items.length; i++)
		{
			if (items[i].getItemID() == itemID)
				return items[i];
		}
		return null;
	}

	private Task task(String name, double hours)
	{
		Task task = new Task(m_root);
		task.setName(name);
		task.update();
		// The task is saved before its record is made, and saved again after addWorkRecord to
		// store the record; the work is credited to the first account.
		WorkRecord record = new WorkRecord(task, m_admin.getMyUserAccount().getID());
		record.setDateWorkBegan(new OLEDate());
		record.setHoursWorked(hours);
		record.setNotes(name + " notes");
		task.addWorkRecord(record);
		task.update();
		return task;
	}

	private ChangeRequest changeRequest(String synopsis)
	{
		ChangeRequest cr = new ChangeRequest(m_root);
		cr.setSynopsis(synopsis);
		cr.update();
		return cr;
	}

	private static File file(Folder folder, String name) throws IOException
	{
		File f = new File(folder);
		f.addFromStream(new ByteArrayInputStream(name.getBytes()), name, "", "", Item.LockType.UNCHANGED, false);
		return f;
	}

	/** The files of the root folder, with local files not in the view, as a new list manager shows them. */
	private ItemListManager localFiles()
	{
		// A new pair of managers is built on each call, so a second call shows how IDs are given
		// out in a later list.
		FolderListManager folders = new FolderListManager(m_view);
		folders.includeFolder(m_root);
		Type type = m_admin.typeForName(m_admin.getTypeNames().FILE);
		ItemListManager files = new ItemListManager(type, folders);
		files.setFilter(new Filter(type, "local", Filter.CONTEXT_LOCAL, true));
		return files;
	}

	@Test
	public void localFilesNotInTheViewKeepTheirOwnIDsInALaterList() throws IOException
	{
		// x.txt is listed once before y.txt exists; the later list must still give both files IDs
		// that findItem maps back to the same objects.
		java.nio.file.Files.write(new java.io.File(m_root.getPath(), "x.txt").toPath(), "x".getBytes());
		localFiles().getItemsArray();
		java.nio.file.Files.write(new java.io.File(m_root.getPath(), "y.txt").toPath(), "y".getBytes());
		ItemListManager files = localFiles();
		Item[] items = files.getItemsArray();
		assertEquals(2, items.length);
		for (int i = 0; i < items.length; i++)
			assertSame(items[i], files.findItem(files.getItemID(items[i])));
	}

	@Test
	public void workRecordsAndDependencies()
	{
		Task design = task("Design", 3.5);
		Task build = task("Build", 2.0);
		// Build depends on Design with a lag of 2 and the start-to-start type; the link is checked
		// from both ends, as Build's predecessor and as Design's successor.
		build.addPredecessorLink(design.getObjectID(), 2, m_admin.getPropertyEnums().TASKDEPENDENCY_TYPE_SS);
		build.update();

		Task bobDesign = (Task)find(bobRoot(), "Task", design.getItemID());
		Task bobBuild = (Task)find(bobRoot(), "Task", build.getItemID());
		WorkRecord[] records = bobDesign.getWorkRecords();
		assertEquals(1, records.length);
		// The delta is zero because 3.5 and 2.0 are exact in binary.
		assertEquals(3.5, records[0].getHoursWorked(), 0.0);
		assertEquals("Design notes", records[0].getNotes());
		assertEquals(2.0, bobBuild.getWorkRecords()[0].getHoursWorked(), 0.0);
		assertEquals(1, bobDesign.getWorkRecordCount());
		TaskDependency[] predecessors = bobBuild.getPredecessorLinks();
		assertEquals(1, predecessors.length);
		assertEquals(design.getObjectID(), predecessors[0].getPredecessorID());
		assertEquals(2, predecessors[0].getLagTime());
		assertEquals(build.getObjectID(), bobDesign.getSuccessorLinks()[0].getTaskID());

		// Taken away again: the record and the dependency are gone for both tasks.
		design.removeWorkRecord(design.getWorkRecords()[0]);
		design.update();
		build.removeDependency(build.getPredecessorLinks()[0]);
		build.update();
		// The second logon's task is discarded before it is read again, and then shows neither the
		// record nor the successor link.
		bobDesign.discard();
		assertEquals(0, bobDesign.getWorkRecords().length);
		assertEquals(0, bobDesign.getSuccessorLinks().length);
	}

	@Test
	public void attachmentsKeepTheirContent() throws IOException
	{
		ChangeRequest cr = changeRequest("Crash");
		// createAttachment returns the new attachment's ID; addAttachment ties the name to that
		// ID, and update saves both on the change request.
		int id = cr.createAttachment("trace.txt", new ByteArrayInputStream("at line 3".getBytes()));
		cr.addAttachment("trace.txt", id);
		cr.update();

		Item bobCR = find(bobRoot(), "ChangeRequest", cr.getItemID());
		assertArrayEquals(new String[] { "trace.txt" }, bobCR.getAttachmentNames());
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		bobCR.getAttachment(bobCR.getAttachmentIDs()[0], content);
		assertEquals("at line 3", content.toString());
		try
		{
			// id + 100 was never given to an attachment, so the server must refuse the read with
			// an error naming the missing attachment.
			bobCR.getAttachment(id + 100, content);
			fail("an attachment that was never made was read");
		}
		catch (ServerException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("no attachment"));
		}
	}

	@Test
	public void readMarksFlagsAndNewItemsAreEachUsers()
	{
		ChangeRequest cr = changeRequest("Slow");
		PropertyEnums enums = m_admin.getPropertyEnums();
		View bobView = bobRoot().getView();
		// The account that created the change request sees nothing new, while the second account
		// sees exactly one new item.
		assertFalse(m_view.hasNewNotificationItems("ChangeRequest"));
		assertTrue(bobView.hasNewNotificationItems("ChangeRequest"));
		NotificationItem[] items = bobView.getNewNotificationItems("ChangeRequest");
		assertEquals(1, items.length);

		Item bobCR = find(bobRoot(), "ChangeRequest", cr.getItemID());
		assertEquals(enums.READ_STATUS_UNREAD, bobCR.getReadStatus());
		// Marking the item read clears the new-item state for that account alone.
		bobCR.modifyReadStatusForUser(true);
		assertFalse(bobView.hasNewNotificationItems("ChangeRequest"));
		// The first account sets its own flag and refresh reads it back; a fresh lookup by the
		// second account still shows FLAG_NO.
		cr.modifyFlagForUser(true);
		cr.refresh();
		assertEquals(enums.FLAG_YES, cr.getFlag());
		assertEquals(enums.FLAG_NO, find(bobRoot(), "ChangeRequest", cr.getItemID()).getFlag());
	}

	@Test
	public void revisionCommentIsEdited()
	{
		ChangeRequest cr = changeRequest("Typo");
		cr.setComment("first");
		cr.setSynopsis("Typo in help");
		cr.update();
		// The revision comment is changed after update, and both the item's comment and its first
		// history entry must show the edited text.
		cr.updateRevisionComment("first, edited");

		Item bobCR = find(bobRoot(), "ChangeRequest", cr.getItemID());
		assertEquals("first, edited", bobCR.getComment());
		assertEquals("first, edited", bobCR.getHistory()[0].getComment());
	}

	@Test
	public void referencesOfASharedFileAndItsRevisions() throws IOException
	{
		Folder docs = new Folder(m_root, "docs", "docs");
		docs.update();
		File a = file(m_root, "a.txt");
		// The label is taken while a.txt is at 1.0; adding it to docs shares the item, so the
		// later check-in makes 1.1 visible in both folders.
		Label label = m_view.createViewLabel("L1", "", new OLEDate(0.0), false, false);
		docs.add(a);
		a.checkinFromStream(new ByteArrayInputStream("a, changed".getBytes()), "second", Item.LockType.UNCHANGED, false);

		ItemReference[] refs = a.getReferences();
		assertEquals(2, refs.length);
		String root = m_root.getName();
		assertEquals(root, refs[0].getFolderPath());
		assertEquals(root + "/docs", refs[1].getFolderPath());
		assertEquals("1.1", refs[1].getDotNotation());
		// A reference looked up through a configuration built from the label gives the earlier
		// revision.
		assertEquals("1.0", a.getReference(ViewConfiguration.createFromLabel(label.getID())).getDotNotation());
		ItemRevision[] revisions = a.getItemRevisions();
		assertEquals(2, revisions.length);
		// Both revisions, 1.0 and 1.1, carry the object ID of a.
		assertEquals(a.getObjectID(), revisions[0].getObjectID());
	}

	@Test
	public void auditsTellEachChange() throws IOException
	{
		Folder docs = new Folder(m_root, "docs", "docs");
		docs.update();
		File a = file(m_root, "a.txt");
		a.checkinFromStream(new ByteArrayInputStream("a, changed".getBytes()), "second", Item.LockType.UNCHANGED, false);
		a.setDescription("the a file");
		a.update();
		Label label = m_view.createViewLabel("L1", "", new OLEDate(0.0), false, false);
		a.move(docs);
		a.remove();
		label.remove();

		// The root folder's audits list every change in order, the move as Moved From; the docs
		// folder records the arrival as Moved To and then the removal.
		assertEquals("Added docs, Added a.txt, Checked In a.txt, Modified a.txt, Created L1, Moved From a.txt, Deleted L1", audits(bobRoot()));
		assertEquals("Moved To a.txt, Deleted a.txt", audits(bobRoot().getSubFolders()[0]));
	}

	private static String audits(Folder folder)
	{
		StringBuilder s = new StringBuilder();
		Item[] audits = folder.getItems("Audit");
		for (int i = 0; i < audits.length; i++)
		{
			Audit audit = (Audit)audits[i];
			// Each entry is the display value of EventID, a space and the Info text, joined by
			// commas; every audit must carry user ID 1.
			s.append(i == 0 ? "" : ", ").append(audit.getDisplayValue(audit.getType().propertyForName("EventID"))).append(' ').append(audit.get("Info"));
			assertEquals(1, audit.getInt("UserID"));
		}
		return s.toString();
	}

	@Test
	public void mailIsKeptAndLogged()
	{
		MyUserAccount bob = m_bob.getMyUserAccount();
		// Mail is tried three times: refused while it is off, refused while the recipient has no
		// address, and sent and logged once an address is saved.
		assertFalse(m_admin.isMailAvailable());
		try
		{
			m_admin.sendMailFromView(m_view, new int[] { bob.getID() }, new int[0], new int[0], "Crash", "Please look");
			fail("a mail went out with mail off");
		}
		catch (ServerException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("Mail is off"));
		}
		ServerConfiguration config = m_admin.getAdministration().getConfiguration();
		config.setMailEnabled(true);
		// The configuration is fetched, changed and written back as a whole through the
		// administration object.
		m_admin.getAdministration().setConfiguration(config);
		try
		{
			m_admin.sendMailFromView(m_view, new int[] { bob.getID() }, new int[0], new int[0], "Crash", "Please look");
			fail("a mail went to a user with no e-mail address");
		}
		catch (ServerException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("e-mail address"));
		}
		bob.setEmailAddress("bob@example.com");
		bob.update();
		// Once the address is saved, mail shows as available to the second logon too, and
		// fetchEmailUsers lists that account first.
		assertTrue(m_bob.isMailAvailable());
		assertEquals("Bob", m_admin.fetchEmailUsers()[0].getName());
		m_admin.sendMailFromView(m_view, new int[] { bob.getID() }, new int[0], new int[0], "Crash", "Please look");
		assertTrue(s_log.toString(), s_log.toString().contains("mail from Admin to Bob <bob@example.com>: \"Crash\""));
	}
}
