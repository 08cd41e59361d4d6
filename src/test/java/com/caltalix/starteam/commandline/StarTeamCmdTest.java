/*
 * Exercises the add-project, add-folder, add and list command-line jobs end to end: each test
 * builds local files or a server project, runs one or more jobs, and checks the printed text in
 * m_output. The failing logon test instead checks the return code of the job run through in().
 */
package com.caltalix.starteam.commandline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caltalix.starteam.Status;

import java.io.File;
import java.io.IOException;

import org.junit.Test;

/**
 * Runs the command-line jobs in-process against the stand-in server, started on a free port.
 */
public class StarTeamCmdTest extends StandInTest
{
	@Test
	public void addProjectCreatesTheFoldersOfTheLocalDirectory() throws IOException
	{
		// The local src subfolder must exist before add-project runs, since the later list is
		// expected to show it as a server folder beside Created.
		File root = m_dir.newFolder("Created");
		new File(root, "src").mkdir();
		ok("add-project", "-s", server(), "-name", "Created", "-rp", root.getPath(), "-is");
		ok("list", "-p", server() + "/Created", "-is");
		assertTrue(m_output, m_output.contains("Folder: Created"));
		assertTrue(m_output, m_output.contains("Folder: src"));
	}

	@Test
	public void addFolderAddsAServerFolder() throws IOException
	{
		newProject("Folders");
		ok("add-folder", "-p", server() + "/Folders", "-name", "lib");
		ok("list", "-p", server() + "/Folders", "-is");
		assertTrue(m_output, m_output.contains("Folder: lib"));
	}

	@Test
	public void addAddsTwoLocalFiles() throws IOException
	{
		File root = newProject("Adds");
		write(new File(root, "a.txt"), "first\n");
		write(new File(root, "b.txt"), "second\n");
		// Both names go to one add job, and each file is expected to get its own "added" line.
		ok("add", "-p", server() + "/Adds", "a.txt", "b.txt");
		assertTrue(m_output, m_output.contains("a.txt: added"));
		assertTrue(m_output, m_output.contains("b.txt: added"));
	}

	@Test
	public void listShowsAddedFilesCurrentAndOthersNotInView() throws IOException
	{
		File root = newProject("Lists");
		write(new File(root, "a.txt"), "first\n");
		ok("add", "-p", server() + "/Lists", "a.txt");
		// new.txt is written after the add, so the list is expected to show it with the NEW status
		// rather than CURRENT.
		write(new File(root, "new.txt"), "not added\n");
		ok("list", "-p", server() + "/Lists");
		// The (?s) flag lets .* span line breaks; the 6 is the size of a.txt, whose text "first\n"
		// has six bytes.
		assertTrue(m_output, m_output.matches("(?s).*" + Status.name(Status.CURRENT) + " .* 6 a\\.txt.*"));
		assertTrue(m_output, m_output.matches("(?s).*" + Status.name(Status.NEW) + " .* new\\.txt.*"));
	}

	@Test
	public void listWithAWrongPasswordEndsWithTheLogonError() throws IOException
	{
		newProject("Logon");
		// The wrong password in the credentials is expected to stop the job with return code 1 and
		// a "Logon failed" message.
		int rc = in("Admin:wrong", "Logon", null, "list");
		assertEquals(m_output, 1, rc);
		assertTrue(m_output, m_output.contains("Logon failed"));
	}
}
