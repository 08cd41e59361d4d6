/*
 * Covers the file commands: check-out, check-in, lock, describe, update-status, diff,
 * delete-local, local-mkdir, move-status and personal options. Each test creates its own project
 * through project(), and checkOut() fills a fresh named folder from it. Further steps run as Admin
 * through ok() or in(), and the test then checks the exit code, the working files, or the printed
 * output kept in m_output. List and hist output reveal status and lock state, so most tests finish
 * by running one of them.
 */
package com.caltalix.starteam.commandline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caltalix.starteam.StarTeamClientOptions;
import com.caltalix.starteam.Status;
import com.caltalix.starteam.StatusMethod;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Runs check-out, check-in and the other file commands in-process against the stand-in server.
 * Each test adds a project holding a.txt ("one two three", one word a line) as revision 1.0.
 */
public class CheckOutCheckInTest extends StandInTest
{
	/** Checks a project out into a new empty folder and returns it. */
	private File checkOut(String project, String folder) throws IOException
	{
		// Each test passes a distinct folder name, since TemporaryFolder refuses a name it already
		// made.
		File dir = m_dir.newFolder(folder);
		// -is makes the check-out include files in subfolders, such as src/c.txt in the first
		// test.
		ok(project, dir, "co", "-is");
		return dir;
	}

	@Test
	public void checkOutIntoAnEmptyFolderWritesTheFilesOfTheView() throws IOException
	{
		File root = project("Co");
		new File(root, "src").mkdir();
		write(new File(root, "src/c.txt"), "in src\n");
		ok("Co", root, "add-folder", "-name", "src");
		// The path "Co/src" addresses the server folder just added, so c.txt goes into src, not
		// the root.
		ok("Co/src", root, "add", "c.txt");
		File dir = checkOut("Co", "CoOut");
		assertEquals(CONTENT, read(new File(dir, "a.txt")));
		assertEquals("in src\n", read(new File(dir, "src/c.txt")));
	}

	@Test
	public void checkOutLeavesAModifiedFileAloneWithoutForce() throws IOException
	{
		project("Refuse");
		File dir = checkOut("Refuse", "RefuseOut");
		write(new File(dir, "a.txt"), "mine\n");
		// Without -o the modified working file makes the command exit with 1, and the file keeps
		// the local text.
		assertEquals(1, in("Admin:secret", "Refuse", dir, "co", "a.txt"));
		assertTrue(m_output, m_output.contains("a.txt: skipped"));
		assertEquals("mine\n", read(new File(dir, "a.txt")));
	}

	@Test
	public void checkOutWithForceRestoresTheServerContent() throws IOException
	{
		project("Force");
		File dir = checkOut("Force", "ForceOut");
		write(new File(dir, "a.txt"), "mine\n");
		// -o overwrites the local change, after which list reports the file as Current.
		ok("Force", dir, "co", "-o", "a.txt");
		assertEquals(CONTENT, read(new File(dir, "a.txt")));
		ok("Force", dir, "list");
		assertTrue(m_output, m_output.contains(Status.name(Status.CURRENT)));
	}

	/**
	 * The 20000 ms timeout makes a prompt that keeps waiting fail the test instead of hanging the
	 * build.
	 */
	@Test(timeout = 20000)
	public void checkOutPromptEndsWhenTheInputIsAtItsEnd() throws IOException
	{
		project("PromptEof");
		File dir = checkOut("PromptEof", "PromptEofOut");
		write(new File(dir, "a.txt"), "mine\n");
		InputStream stdin = System.in;
		// Empty input makes the -i prompt hit end of input at once. The finally block restores
		// System.in so later tests read the real one.
		System.setIn(new ByteArrayInputStream(new byte[0]));
		try
		{
			assertEquals(1, in("Admin:secret", "PromptEof", dir, "co", "-i", "a.txt"));
		}
		finally
		{
			System.setIn(stdin);
		}
		assertEquals("mine\n", read(new File(dir, "a.txt")));
	}

	@Test
	public void checkOutWithMergeKeepsLocalAndServerChanges() throws IOException
	{
		project("Merge");
		File mine = checkOut("Merge", "MergeMine");
		File theirs = checkOut("Merge", "MergeTheirs");
		// The other folder changes line one to "ONE". Locally, a fourth line is added, so the
		// merge has to keep both changes.
		checkIn("Merge", theirs, "ONE\ntwo\nthree\n", "theirs");
		write(new File(mine, "a.txt"), "one\ntwo\nthree\nfour\n");
		ok("Merge", mine, "co", "-merge", "a.txt");
		// Line endings are normalized because the merged file may be written with "\r\n".
		assertEquals("ONE\ntwo\nthree\nfour\n", read(new File(mine, "a.txt")).replace("\r\n", "\n"));
	}

	@Test
	public void checkOutOfANameTheFolderLacksSaysSo() throws IOException
	{
		project("Lacks");
		// The exit code is not checked here, only the message naming the unmatched pattern.
		in("Admin:secret", "Lacks", m_dir.newFolder("LacksOut"), "co", "none.txt");
		assertTrue(m_output, m_output.contains("No files matching \"none.txt\""));
	}

	@Test
	public void checkOutExpandsKeywordsOfTheRevision() throws IOException
	{
		// -kw *.txt turns on keyword expansion for text files in the new project.
		File root = project("Keywords", "-kw", "*.txt");
		checkIn("Keywords", root, "$Revision$\n", "with a keyword");
		File dir = checkOut("Keywords", "KeywordsOut");
		// $Revision$ expands to 2 for the file's second revision, branch revision 1.1.
		assertEquals("$Revision: 2$\n", read(new File(dir, "a.txt")));
	}

	@Test
	public void checkInMakesARevisionWithTheReasonThatHistoryLists() throws IOException
	{
		project("Ci");
		File dir = checkOut("Ci", "CiOut");
		write(new File(dir, "a.txt"), "changed\n");
		ok("Ci", dir, "list");
		assertTrue(m_output, m_output.contains(Status.name(Status.MODIFIED)));
		ok("Ci", dir, "ci", "-r", "why", "a.txt");
		ok("Ci", dir, "hist", "a.txt");
		// (?s) lets "." cross lines. The pattern needs the 1.1 entry, with author Admin and reason
		// "why", to come before the 1.0 entry.
		assertTrue(m_output, m_output.matches("(?s).*Branch Revision: 1\\.1\\s+Author: Admin.*why.*Branch Revision: 1\\.0.*"));
	}

	@Test
	public void checkInSkipsAnUnchangedFile() throws IOException
	{
		project("Unchanged");
		File dir = checkOut("Unchanged", "UnchangedOut");
		// Content equal to the tip is skipped, so no revision 1.1 appears.
		ok("Unchanged", dir, "ci", "-r", "nothing", "a.txt");
		assertTrue(m_output, m_output.contains("a.txt: skipped"));
		ok("Unchanged", dir, "hist", "a.txt");
		assertFalse(m_output, m_output.contains("Branch Revision: 1.1"));
	}

	@Test
	public void checkInWithLockLeavesTheFileLocked() throws IOException
	{
		project("Locked");
		File dir = checkOut("Locked", "LockedAdmin");
		write(new File(dir, "a.txt"), "admin\n");
		// -l keeps the lock after the new revision is made, so hist still names Admin as locker.
		ok("Locked", dir, "ci", "-l", "-r", "locks", "a.txt");
		ok("Locked", dir, "hist", "a.txt");
		assertTrue(m_output, m_output.contains("Locked by: Admin"));
	}

	@Test
	public void checkInWithUnlockReleasesTheCheckOutLock() throws IOException
	{
		project("Unlock");
		File dir = m_dir.newFolder("UnlockOut");
		// The lock is taken at check-out time; the -u check-in below must release it.
		ok("Unlock", dir, "co", "-l", "a.txt");
		ok("Unlock", dir, "hist", "a.txt");
		assertTrue(m_output, m_output.contains("Locked by: Admin"));
		write(new File(dir, "a.txt"), "changed\n");
		ok("Unlock", dir, "ci", "-u", "-r", "done", "a.txt");
		ok("Unlock", dir, "hist", "a.txt");
		assertFalse(m_output, m_output.contains("Locked by: Admin"));
	}

	@Test
	public void describeSetsTheDescriptionAndKeepsTheFileCurrent() throws IOException
	{
		project("Dsc");
		File dir = checkOut("Dsc", "DscOut");
		// A description change makes no new file content, so the status stays Current.
		ok("Dsc", dir, "dsc", "-d", "The A file", "a.txt");
		ok("Dsc", dir, "hist", "a.txt");
		assertTrue(m_output, m_output.contains("Description: The A file"));
		assertTrue(m_output, m_output.contains("Status: " + Status.name(Status.CURRENT)));
	}

	@Test
	public void updateStatusFindsTheRevisionTheWorkingFileHolds() throws IOException
	{
		File root = project("Resync");
		checkIn("Resync", root, "newer\n", "newer");
		File dir = m_dir.newFolder("ResyncOut");
		// The new folder holds no status record, and the file holds the 1.0 content while the tip
		// is 1.1. update-status therefore moves it from Unknown to Out of Date.
		write(new File(dir, "a.txt"), CONTENT);
		ok("Resync", dir, "update-status", "a.txt");
		assertTrue(m_output, m_output.contains("a.txt: status is " + Status.name(Status.OUT_OF_DATE) + " (was " + Status.name(Status.UNKNOWN) + ")"));
	}

	@Test
	public void diffOfTwoRevisionsShowsTheChangedLines() throws IOException
	{
		File root = project("DiffVn");
		checkIn("DiffVn", root, "one\n2\nthree\n", "second line");
		ok("DiffVn", root, "diff", "-vn", "1", "-vn", "2", "a.txt");
		assertTrue(m_output, m_output.matches("(?s).*-\\s+2\\s+\\|two\\R.*"));
		assertTrue(m_output, m_output.matches("(?s).*\\+\\s+2\\s+\\|2\\R.*"));
	}

	@Test
	public void diffShowsTheChangesOfTheWorkingFile() throws IOException
	{
		File root = project("DiffWork");
		write(new File(root, "a.txt"), "one\ntwo\nthree\nfour\n");
		// Without -vn, the working file in the add folder is compared with the tip; the added
		// fourth line shows as "+ 4 |four".
		ok("DiffWork", root, "diff", "a.txt");
		assertTrue(m_output, m_output.contains("(on disk)"));
		assertTrue(m_output, m_output.matches("(?s).*\\+\\s+4\\s+\\|four.*"));
	}

	@Test
	public void deleteLocalDeletesTheWorkingFile() throws IOException
	{
		project("DelLocal");
		File dir = checkOut("DelLocal", "DelLocalOut");
		ok("DelLocal", dir, "delete-local", "a.txt");
		assertFalse(new File(dir, "a.txt").exists());
		ok("DelLocal", dir, "list");
		// Once the working file is deleted, list reports the file as Missing.
		assertTrue(m_output, m_output.contains(Status.name(Status.MISSING)));
	}

	@Test
	public void localMkdirCreatesTheFolderTree() throws IOException
	{
		File root = project("Mkdir");
		ok("Mkdir", root, "add-folder", "-name", "lib");
		// The folder is not created beforehand; after local-mkdir -is it exists with the server
		// folder lib inside it.
		File dir = new File(m_dir.getRoot(), "MkdirOut");
		ok("Mkdir", dir, "local-mkdir", "-is");
		assertTrue(new File(dir, "lib").isDirectory());
	}

	@Test
	public void moveStatusStopsBecauseStatusIsKeptLocally() throws IOException
	{
		File root = project("Move");
		// The command exits with 1 and prints the message that status is stored locally.
		assertEquals(1, in("Admin:secret", "Move", root, "move-status"));
		assertTrue(m_output, m_output.contains(Res.getString(ResIDs.FILES_STORE_STATUS_LOCALLY_MSG)));
	}

	@Test
	public void setPersonalOptionsSavesTheStatusMethod() throws IOException
	{
		File options = StarTeamClientOptions.getDefaultFile();
		// The user's options file and the default status method are saved so that the finally
		// block can put both back.
		byte[] saved = options.exists() ? Files.readAllBytes(options.toPath()) : null;
		StatusMethod method = StatusMethod.getDefaultStatusMethod();
		try
		{
			// This command takes no project, so it goes straight to run() without -p.
			ok("set-personal-options", "-per-folder-status");
			StarTeamClientOptions stored = new StarTeamClientOptions();
			stored.load(options);
			assertEquals(StatusMethod.PER_FOLDER, stored.getDefaultStatusMethod());
		}
		finally
		{
			// Had no file existed before, the one the command wrote is deleted instead of
			// rewritten.
			if (saved == null)
				options.delete();
			else
				Files.write(options.toPath(), saved);
			// The in-memory defaults are reloaded, so later tests see the restored options, not
			// per-folder status.
			StarTeamClientOptions.getDefault().load(options);
			StatusMethod.setDefaultStatusMethod(method);
		}
	}
}
