/*
 * Tests how derived views branch a.txt, using the base class's helpers to drive StarTeamCmd as
 * Admin. project() creates a project whose a.txt is revision 1.0. view() then adds a child view
 * with the given branch options and checks it out. aTxt() reads a.txt from a fresh check-out. The
 * tests compare that content, and the branch revision numbers that hist prints, against what each
 * option should give. The promotion test first sets up promotion states through the Server API,
 * and only then runs command-line jobs against them.
 */
package com.caltalix.starteam.commandline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caltalix.starteam.Label;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.PromotionModel;
import com.caltalix.starteam.PromotionState;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.View;

import java.io.File;
import java.io.IOException;

import org.junit.Test;

/**
 * Runs add-view with -bn, -ba and -cfgp, and co, hist, label -vp by promotion state, in-process
 * against the stand-in server. Each test adds a project holding a.txt as revision 1.0.
 */
public class BranchViewTest extends StandInTest
{
	/** Adds a view derived from the project's root view with the options, checked out into a new folder. */
	private File view(String project, String name, String... options) throws IOException
	{
		// Putting the project name in the folder name keeps two views named "Child" in different
		// projects from asking TemporaryFolder for the same folder, which it refuses.
		File dir = m_dir.newFolder(project + name);
		// Five fixed arguments come before the caller's options, so options {"-bn"} give an array
		// of six: -name, name, -rp, folder, -dr, -bn.
		String[] rest = new String[options.length + 5];
		rest[0] = "-name";
		rest[1] = name;
		rest[2] = "-rp";
		rest[3] = dir.getPath();
		rest[4] = "-dr";
		System.arraycopy(options, 0, rest, 5, options.length);
		// A null working folder means no -rp is added for the command itself. The -rp here is the
		// new view's root path, and m_output becomes the failure message.
		assertEquals(m_output, 0, in("Admin:secret", project, null, "add-view", rest));
		// A view is addressed as "project/view", and checking it out fills the folder that is
		// returned.
		ok(project + "/" + name, dir, "co");
		return dir;
	}

	/** What a.txt holds in a fresh check-out of the project or view. */
	private String aTxt(String view, String... options) throws IOException
	{
		// A new unnamed folder has no a.txt, so nothing local can cause the check-out to be
		// skipped.
		File dir = m_dir.newFolder();
		String[] rest = new String[options.length + 1];
		System.arraycopy(options, 0, rest, 0, options.length);
		// The file name goes after the options; for example, {"-cfgp", "Test"} becomes {"-cfgp",
		// "Test", "a.txt"}.
		rest[options.length] = "a.txt";
		ok(view, dir, "co", rest);
		return read(new File(dir, "a.txt"));
	}

	@Test
	public void aBranchNoneViewFollowsItsParentUntilAChangeBranchesTheFile() throws IOException
	{
		File root = project("None");
		File child = view("None", "Child", "-bn");
		checkIn("None", root, "parent\n", "in the parent");
		assertEquals("parent\n", aTxt("None/Child"));
		// Forced so that the child's working file holds the parent's 1.1 content before the
		// child's own change is checked in on top of it.
		ok("None/Child", child, "co", "-o", "a.txt");
		checkIn("None/Child", child, "child\n", "in the child");
		ok("None/Child", child, "hist", "a.txt");
		assertTrue(m_output, m_output.contains("Branch Revision: 1.1.1.0"));
		checkIn("None", root, "parent again\n", "in the parent again");
		// Once branched, the child no longer picks up the parent's later check-in.
		assertEquals("child\n", aTxt("None/Child"));
		assertEquals("parent again\n", aTxt("None"));
	}

	@Test
	public void aBranchAllViewTakesNoChangeFromItsParentNorGivesOne() throws IOException
	{
		File root = project("All");
		File child = view("All", "Child", "-ba");
		checkIn("All", root, "parent\n", "in the parent");
		// The parent's check-in does not reach this child, which still holds revision 1.0.
		assertEquals(CONTENT, aTxt("All/Child"));
		checkIn("All/Child", child, "child\n", "in the child");
		assertEquals("parent\n", aTxt("All"));
		ok("All/Child", child, "hist", "a.txt");
		// The branch starts from 1.0 because the child never took the parent's 1.1.
		assertTrue(m_output, m_output.contains("Branch Revision: 1.0.1.0"));
	}

	@Test
	public void aViewBranchedAtALabelStartsFromTheLabelledRevision() throws IOException
	{
		File root = project("AtLabel");
		assertEquals(0, in("Admin:secret", "AtLabel", null, "label", "-nl", "L1"));
		checkIn("AtLabel", root, "later\n", "after the label");
		// Configuring the child at L1 gives it the 1.0 content, even though the parent already
		// holds "later" as 1.1.
		File child = view("AtLabel", "Child", "-bn", "-cfgl", "L1");
		assertEquals(CONTENT, read(new File(child, "a.txt")));
		checkIn("AtLabel/Child", child, "child\n", "in the child");
		ok("AtLabel/Child", child, "hist", "a.txt");
		assertTrue(m_output, m_output.contains("Branch Revision: 1.0.1.0"));
		assertFalse(m_output, m_output.contains("Branch Revision: 1.1"));
	}

	@Test
	public void aPromotionStateSelectsTheRevisionsOfItsLabel() throws IOException
	{
		File root = project("Promo");
		// Beta labels revision 1.0; Gold, made after the check-in, labels 1.1.
		assertEquals(0, in("Admin:secret", "Promo", null, "label", "-nl", "Beta"));
		checkIn("Promo", root, "gold\n", "for gold");
		assertEquals(0, in("Admin:secret", "Promo", null, "label", "-nl", "Gold"));
		// The greedy ".*:" strips everything up to the last colon, so
		// "Admin:secret@localhost:1234" leaves "1234".
		Server server = new Server("localhost", Integer.parseInt(server().replaceAll(".*:", "")));
		server.logOn("Admin", "secret");
		View view = null;
		// If no project is named Promo, view stays null and the getPromotionModel call fails the
		// test.
		for (Project p : server.getProjects())
		{
			if (p.getName().equals("Promo"))
				view = p.getDefaultView();
		}
		PromotionModel model = view.getPromotionModel();
		PromotionState test = new PromotionState(model), release = new PromotionState(model);
		Label[] labels = view.getLabels();
		test.setName("Test");
		// The test expects labels[0] to be Beta and labels[1] to be Gold, so Test maps to 1.0 and
		// Release to 1.1, as the assertions below check.
		test.setLabelID(labels[0].getID());
		release.setName("Release");
		release.setLabelID(labels[1].getID());
		model.setPromotionStates(new PromotionState[] { test, release });
		// The states are sent to the server before disconnecting, so the command-line runs below
		// can see them.
		model.update();
		server.disconnect();

		assertEquals(CONTENT, aTxt("Promo", "-cfgp", "Test"));
		// The lower-case "release" still selects the state named Release.
		assertEquals("gold\n", aTxt("Promo", "-cfgp", "release"));
		// FromTest is made from the Test configuration, so it labels revision 1.0.
		assertEquals(0, in("Admin:secret", "Promo", null, "label", "-nl", "FromTest", "-vp", "Test"));
		assertEquals(CONTENT, aTxt("Promo", "-cfgl", "FromTest"));
		assertEquals("gold\n", read(new File(view("Promo", "AtRelease", "-ro", "-cfgp", "Release"), "a.txt")));
		// An unknown state exits with code 1 and prints the formatted not-found message.
		assertEquals(1, in("Admin:secret", "Promo", root, "co", "-cfgp", "Nope"));
		assertTrue(m_output, m_output.contains(Res.formatKey(ResIDs.COMMON_COMMAND_PROMOTION_STATE_NOT_FOUND_ERROR_MSG, new Object[] { "Nope" })));
	}
}
