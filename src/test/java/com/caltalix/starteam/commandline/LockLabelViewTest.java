/*
 * Tests locking, removal, derived views, server mode and labels against the shared test server, as
 * Admin and as Bob. Each test creates its own project. It then runs commands through ok(), in(),
 * or onView() for those that work on no files, and checks exit codes, working files and the
 * printed output in m_output. Because the server is shared by every test in the class, the
 * server-mode test unlocks the server in a finally block.
 */
package com.caltalix.starteam.commandline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import org.junit.Test;

/**
 * Runs lck, remove, add-view, server-mode, label and apply-label in-process against the stand-in
 * server. Each test adds a project holding a.txt as revision 1.0.
 */
public class LockLabelViewTest extends StandInTest
{
	/** Runs a command that works on no files as Admin and expects it to succeed. */
	private void onView(String project, String command, String... rest)
	{
		// A null folder sends no -rp, which fits commands such as label and add-view that touch no
		// working files.
		int rc = in("Admin:secret", project, null, command, rest);
		assertEquals(m_output, 0, rc);
	}

	@Test
	public void lockShowsTheLockerAndRefusesOthersCheckIn() throws IOException
	{
		File root = project("Lck");
		ok("Lck", root, "lck", "a.txt");
		File bobs = m_dir.newFolder("LckBob");
		assertEquals(0, in("Bob:pw", "Lck", bobs, "list"));
		// Bob's listing must show Admin as the locker on the a.txt line.
		assertTrue(m_output, m_output.matches("(?s).*\\s+Admin\\s.*a\\.txt.*"));
		in("Bob:pw", "Lck", bobs, "co", "a.txt");
		write(new File(bobs, "a.txt"), "bob\n");
		// Bob's check-in is refused with code 1 because Admin holds the lock.
		assertEquals(1, in("Bob:pw", "Lck", bobs, "ci", "-r", "bob", "a.txt"));
		assertTrue(m_output, m_output.contains("a.txt is locked by Admin"));
	}

	@Test
	public void unlockOfAnotherUsersLockLeavesItUnlessBroken() throws IOException
	{
		File root = project("Break");
		ok("Break", root, "lck", "a.txt");
		File bobs = m_dir.newFolder("BreakBob");
		// Bob's unlock exits with 0 yet leaves Admin's lock; only -l with -break takes the lock
		// over, so list then shows Bob.
		assertEquals(0, in("Bob:pw", "Break", bobs, "lck", "-u", "a.txt"));
		assertTrue(m_output, m_output.contains("still locked by: Admin"));
		assertEquals(0, in("Bob:pw", "Break", bobs, "lck", "-l", "-break", "a.txt"));
		in("Bob:pw", "Break", bobs, "list");
		assertTrue(m_output, m_output.matches("(?s).*\\s+Bob\\s.*a\\.txt.*"));
	}

	@Test
	public void removeTakesTheFileOutOfTheView() throws IOException
	{
		File root = project("Remove");
		ok("Remove", root, "remove", "a.txt");
		File dir = m_dir.newFolder("RemoveOut");
		ok("Remove", dir, "list");
		// A fresh folder's listing no longer names a.txt once it is removed.
		assertFalse(m_output, m_output.contains("a.txt"));
	}

	@Test
	public void addViewMakesADerivedViewThatListOpens() throws IOException
	{
		File root = project("Views");
		// The child's root folder is only named here; add-view's -rp points the view at it.
		File child = new File(m_dir.getRoot(), "Child");
		onView("Views", "add-view", "-name", "Child", "-rp", child.getPath(), "-dr");
		ok("Views/Child", child, "list");
		assertTrue(m_output, m_output.contains("a.txt"));
	}

	@Test
	public void serverModeLockRefusesCommandsUntilUnlocked() throws IOException
	{
		File root = project("Mode");
		ok("server-mode", "-s", server(), "-mode", "lock");
		try
		{
			assertEquals(1, in("Admin:secret", "Mode", root, "list"));
			assertTrue(m_output, m_output.contains("The server is locked"));
		}
		finally
		{
			// Unlocking in finally matters because later tests on the same server would otherwise
			// all fail.
			ok("server-mode", "-s", server(), "-mode", "unlock");
		}
		ok("Mode", root, "list");
	}

	@Test
	public void checkOutByLabelGivesTheLabelledRevision() throws IOException
	{
		File root = project("Label");
		onView("Label", "label", "-nl", "L1");
		checkIn("Label", root, "two\n", "change");
		// -vl L1 with -o replaces the "two" working file with the labelled 1.0 content.
		ok("Label", root, "co", "-o", "-vl", "L1", "a.txt");
		assertEquals(CONTENT, read(new File(root, "a.txt")));
	}

	@Test
	public void checkOutByAnUnknownLabelSaysSo() throws IOException
	{
		File root = project("NoLabel");
		// An unknown label exits with 1 and prints the formatted missing-label message.
		assertEquals(1, in("Admin:secret", "NoLabel", root, "co", "-vl", "Nope", "a.txt"));
		assertTrue(m_output, m_output.contains(Res.formatKey(ResIDs.CHECK_OUT_LABEL_MISSING_ERROR_MSG, new Object[] { "Nope" })));
	}

	@Test
	public void applyLabelPutsARevisionLabelOnTheGivenVersion() throws IOException
	{
		File root = project("Apply");
		checkIn("Apply", root, "two\n", "change");
		// R1 is created with -r, and apply-label then attaches it to version 1 of a.txt, not to
		// the tip.
		onView("Apply", "label", "-nl", "R1", "-r");
		ok("Apply", root, "apply-label", "-lbl", "R1", "-vn", "1", "a.txt");
		ok("Apply", root, "co", "-o", "-vl", "R1", "a.txt");
		assertEquals(CONTENT, read(new File(root, "a.txt")));
	}

	@Test
	public void checkInWithLabelMovesItToTheNewRevision() throws IOException
	{
		File root = project("Move");
		onView("Move", "label", "-nl", "L1");
		// Passing -vl L1 at check-in moves L1 to the new revision. The next check-in is
		// unlabelled, so L1 still selects "two".
		checkIn("Move", root, "two\n", "change", "-vl", "L1");
		checkIn("Move", root, "three\n", "change");
		File dir = m_dir.newFolder("MoveOut");
		ok("Move", dir, "co", "-cfgl", "L1", "a.txt");
		assertEquals("two\n", read(new File(dir, "a.txt")));
	}
}
