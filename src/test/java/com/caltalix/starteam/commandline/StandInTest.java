package com.caltalix.starteam.commandline;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/**
 * Base of the tests that run the command-line jobs in-process against the stand-in server, started
 * on a free port with the users Admin:secret and Bob:pw.
 */
public abstract class StandInTest
{
	/** What project() puts in a.txt: one two three, one word a line. */
	protected static final String CONTENT = "one\ntwo\nthree\n";

	private static StandInServer s_server;

	@Rule
	public TemporaryFolder m_dir = new TemporaryFolder();

	/** What the last command printed. */
	protected String m_output;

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

	/** Runs a StarTeamCmd command with -x -nologo and keeps what it printed. */
	protected int run(String... args)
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
	protected void ok(String... args)
	{
		int rc = run(args);
		assertEquals(m_output, 0, rc);
	}

	/** The server as Admin, for -s. */
	protected String server()
	{
		return "Admin:secret@localhost:" + s_server.getPort();
	}

	/**
	 * Runs a command as the given user on a project or view, in the given working folder (none
	 * for commands that work on no files).
	 */
	protected int in(String user, String project, File dir, String command, String... rest)
	{
		int n = dir == null ? 3 : 5;
		String[] args = new String[rest.length + n];
		args[0] = command;
		args[1] = "-p";
		args[2] = user + "@localhost:" + s_server.getPort() + "/" + project;
		if (dir != null)
		{
			args[3] = "-rp";
			args[4] = dir.getPath();
		}
		System.arraycopy(rest, 0, args, n, rest.length);
		return run(args);
	}

	/** Runs a command as Admin and expects it to succeed. */
	protected void ok(String project, File dir, String command, String... rest)
	{
		int rc = in("Admin:secret", project, dir, command, rest);
		assertEquals(m_output, 0, rc);
	}

	/** Adds a project with the given add-project options and returns its new, empty folder. */
	protected File newProject(String name, String... options) throws IOException
	{
		File root = m_dir.newFolder(name);
		String[] args = new String[options.length + 7];
		args[0] = "add-project";
		args[1] = "-s";
		args[2] = server();
		args[3] = "-name";
		args[4] = name;
		args[5] = "-rp";
		args[6] = root.getPath();
		System.arraycopy(options, 0, args, 7, options.length);
		ok(args);
		return root;
	}

	/** Adds a project with the given add-project options and a.txt holding CONTENT as revision 1.0; returns the folder it was added from. */
	protected File project(String name, String... options) throws IOException
	{
		File root = newProject(name, options);
		write(new File(root, "a.txt"), CONTENT);
		ok(name, root, "add", "a.txt");
		return root;
	}

	/** Changes a.txt in a working folder and checks it in with the reason and the given extra options. */
	protected void checkIn(String project, File dir, String content, String reason, String... options) throws IOException
	{
		write(new File(dir, "a.txt"), content);
		String[] rest = new String[options.length + 3];
		rest[0] = "-r";
		rest[1] = reason;
		System.arraycopy(options, 0, rest, 2, options.length);
		rest[rest.length - 1] = "a.txt";
		ok(project, dir, "ci", rest);
	}

	protected static void write(File f, String content) throws IOException
	{
		Files.write(f.toPath(), content.getBytes("UTF-8"));
	}

	protected static String read(File f) throws IOException
	{
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}
}
