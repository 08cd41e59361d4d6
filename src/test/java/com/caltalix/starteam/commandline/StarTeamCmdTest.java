package com.caltalix.starteam.commandline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caltalix.starteam.Status;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/**
 * Runs the command-line jobs in-process against the stand-in server, started on a free port.
 */
public class StarTeamCmdTest
{
	private static StandInServer s_server;

	@Rule
	public TemporaryFolder m_dir = new TemporaryFolder();

	private String m_output;

	@BeforeClass
	public static void startServer() throws IOException
	{
		s_server = StandInServer.start(0, false, "Admin:secret");
	}

	@AfterClass
	public static void stopServer() throws IOException
	{
		s_server.close();
	}

	/** Runs a StarTeamCmd command with -x -nologo and keeps what it printed. */
	private int run(String... args)
	{
		String[] all = new String[args.length + 2];
		all[0] = args[0];
		all[1] = "-x";
		all[2] = "-nologo";
		System.arraycopy(args, 1, all, 3, args.length - 1);
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		PrintStream out = System.out;
		PrintStream err = System.err;
		PrintStream capture = new PrintStream(buffer, true);
		System.setOut(capture);
		System.setErr(capture);
		try
		{
			return StarTeamCmd.run(all);
		}
		finally
		{
			System.setOut(out);
			System.setErr(err);
			m_output = buffer.toString();
		}
	}

	/** Runs StarTeamCmd and expects it to succeed. */
	private void ok(String... args)
	{
		int rc = run(args);
		assertEquals(m_output, 0, rc);
	}

	private String server()
	{
		return "Admin:secret@localhost:" + s_server.getPort();
	}

	private File file(File dir, String name, String content) throws IOException
	{
		File f = new File(dir, name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(content.getBytes("UTF-8"));
		out.close();
		return f;
	}

	private File newProject(String name) throws IOException
	{
		File root = m_dir.newFolder(name);
		ok("add-project", "-s", server(), "-name", name, "-rp", root.getPath());
		return root;
	}

	@Test
	public void addProjectCreatesTheFoldersOfTheLocalDirectory() throws IOException
	{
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
		file(root, "a.txt", "first\n");
		file(root, "b.txt", "second\n");
		ok("add", "-p", server() + "/Adds", "a.txt", "b.txt");
		assertTrue(m_output, m_output.contains("a.txt: added"));
		assertTrue(m_output, m_output.contains("b.txt: added"));
	}

	@Test
	public void listShowsAddedFilesCurrentAndOthersNotInView() throws IOException
	{
		File root = newProject("Lists");
		file(root, "a.txt", "first\n");
		ok("add", "-p", server() + "/Lists", "a.txt");
		file(root, "new.txt", "not added\n");
		ok("list", "-p", server() + "/Lists");
		assertTrue(m_output, m_output.matches("(?s).*" + Status.name(Status.CURRENT) + " .* 6 a\\.txt.*"));
		assertTrue(m_output, m_output.matches("(?s).*" + Status.name(Status.NEW) + " .* new\\.txt.*"));
	}

	@Test
	public void listWithAWrongPasswordEndsWithTheLogonError() throws IOException
	{
		newProject("Logon");
		int rc = run("list", "-p", "Admin:wrong@localhost:" + s_server.getPort() + "/Logon");
		assertEquals(m_output, 1, rc);
		assertTrue(m_output, m_output.contains("Logon failed"));
	}
}
