/*
 * Exercises branching views, item branch behaviour and merge points through the SDK classes
 * against one StandInServer shared by every test in the class. Before each test a new logon
 * creates a project with a unique name and adds a.txt to its root view. Checks read a.txt back
 * through a(view), which makes a separate logon and finds the view by ID. This means assertions go
 * through objects other than the ones the test changed.
 */
package com.caltalix.starteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.caltalix.util.OLEDate;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/**
 * Views that branch, item behaviour and merge points through the SDK against the stand-in
 * server. Each test adds a project holding a.txt as revision 1.0 in its root view.
 */
public class BranchTest
{
	/**
	 * Started once for the class and closed after it; tests keep apart only by each using its own
	 * project.
	 */
	private static StandInServer s_server;

	@Rule
	public TemporaryFolder m_dir = new TemporaryFolder();

	private Server m_server;
	private View m_view;
	private File m_file;

	@BeforeClass
	public static void startServer() throws IOException
	{
		// Started on port 0; every logon in the tests connects to the port that getPort() reports.
		s_server = StandInServer.start(0, false, "Admin:secret");
	}

	@AfterClass
	public static void stopServer() throws IOException
	{
		s_server.close();
	}

	@Before
	public void newProject() throws IOException
	{
		m_server = new Server("localhost", s_server.getPort());
		m_server.logOn("Admin", "secret");
		// nanoTime keeps project and folder names distinct among tests that share the one server.
		String name = "P" + System.nanoTime();
		Project p = new Project(m_server, name, m_dir.newFolder(name).getPath());
		p.update();
		m_view = p.getDefaultView();
		m_file = new File(m_view.getRootFolder());
		m_file.addFromStream(text("one\n"), "a.txt", "", "", Item.LockType.UNCHANGED, false);
	}

	private static ByteArrayInputStream text(String content)
	{
		return new ByteArrayInputStream(content.getBytes());
	}

	/** A new view of m_view that branches all (the SDK's four-argument view) or none. */
	private View branch(String name, boolean all) throws IOException
	{
		String path = m_dir.newFolder(name).getPath();
		// Each view gets its own working folder under the temporary folder, and update() saves it
		// before it is returned.
		View v = all ? new View(m_view, name, "", path) : new View(m_view, true, false, name, "", m_view.getRootFolder(), path, null, false);
		v.update();
		return v;
	}

	/** a.txt as a new logon sees it in the view. */
	private File a(View view)
	{
		Server s = new Server("localhost", s_server.getPort());
		s.logOn("Admin", "secret");
		for (Project p : s.getProjects())
		{
			for (View v : p.getViews())
			{
				// Views are matched by ID because the new logon has its own View objects; the
				// first File in the root folder is a.txt, the only file the setup adds.
				if (v.getID() == view.getID())
					return (File)v.getRootFolder().getItems("File")[0];
			}
		}
		// Reached only when no project of the new logon holds a view with that ID.
		return null;
	}

	private static void checkIn(File f, String content) throws IOException
	{
		f.checkinFromStream(text(content), content, Item.LockType.UNCHANGED, false);
	}

	@Test
	public void theBranchingViewConstructorBranchesEveryItemAtOnce() throws IOException
	{
		View all = branch("All", true);
		assertTrue(all.isBranch() && all.isBranchAll());
		ItemBehavior b = a(all).getBehavior();
		assertEquals(ItemBehavior.BRANCH_STATE_BRANCHED, b.getBranchState());
		checkIn(a(all), "two\n");
		assertEquals("1.0.1.0", a(all).getDotNotation());
		assertEquals("1.0", a(m_view).getDotNotation());
	}

	@Test
	public void aFixedItemShowsItsConfigurationAndChangesOnlyWhereItBranchesOnChange() throws IOException
	{
		// The label is made before the check-in below, and the configuration built from it later
		// shows revision 1.0.
		Label l1 = m_view.createViewLabel("L1", "", new OLEDate(0.0), false, false);
		View none = branch("None", false);
		checkIn(m_file, "two\n");
		File child = a(none);
		// The child view that branches nothing follows the parent's check-in to 1.1 and reports
		// the item as only branchable.
		assertEquals("1.1", child.getDotNotation());
		assertEquals(ItemBehavior.BRANCH_STATE_BRANCHABLE, child.getBehavior().getBranchState());
		child.setFixedConfig(ViewConfiguration.createFromLabel(l1.getID()));
		// Fixed to the label and not branching on change, the item shows 1.0 and must refuse a
		// check-in with the server's message.
		child.setBranchOnChange(false);
		assertEquals("1.0", a(none).getDotNotation());
		try
		{
			checkIn(a(none), "fixed\n");
			fail();
		}
		catch (ServerException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("does not branch on change"));
		}
		// Back to floating, the check-in is accepted; because the item does not branch, it lands
		// in the parent as 1.2.
		child.setFloatingConfig();
		assertEquals(false, child.getBehavior().getFixConfig());
		checkIn(a(none), "floating\n");
		assertEquals("1.2", a(m_view).getDotNotation());
	}

	@Test
	public void mergePointsAreResolvedFromTheBranchPointOrTheLastRecordedMerge() throws IOException
	{
		View all = branch("All", true);
		checkIn(a(all), "child\n");
		checkIn(m_file, "parent\n");
		File child = a(all), parent = a(m_view);
		// With no merge recorded yet, the base is the parent's object at revision 0, the branch
		// point.
		MergePoint base = child.resolveMergePoint(parent);
		assertEquals(m_file.getObjectID() + " 0", base.getSource().getObjectID() + " " + base.getSource().getRevision());
		child.recordMergePoint(parent);
		MergePoint[] history = child.getMergeHistory();
		assertEquals(1, history.length);
		// Once a merge point is recorded, the base comes from that record: the target is the child
		// object at revision 0 and the source is at revision 1.
		base = child.resolveMergePoint(parent);
		assertEquals(child.getObjectID() + " 0 1", base.getTarget().getObjectID() + " " + base.getTarget().getRevision() + " " + base.getSource().getRevision());
		// Deleting the only record empties the history again.
		child.deleteMergePoint(history[0]);
		assertEquals(0, child.getMergeHistory().length);
	}
}
