package com.caltalix.starteam.commandline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Random;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/**
 * Adds and checks out files over compressed (-cmp) and encrypted (-encrypt) connections, in-process
 * against the stand-in server. The content is larger than one packet.
 */
public class CompressEncryptTest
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

	/** Runs a StarTeamCmd command with -x -nologo, expects it to succeed and keeps what it printed. */
	private void ok(String... args)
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
		int rc;
		try
		{
			rc = StarTeamCmd.run(all);
		}
		finally
		{
			System.setOut(out);
			System.setErr(err);
			m_output = buffer.toString();
		}
		assertEquals(m_output, 0, rc);
	}

	private String project(String name)
	{
		return "Admin:secret@localhost:" + s_server.getPort() + "/" + name;
	}

	/** Makes a project with a 100 KB file added through the given options; returns the content. */
	private byte[] addProject(String name, String... options) throws IOException
	{
		File root = m_dir.newFolder(name);
		byte[] content = new byte[100000];
		new Random(8).nextBytes(content);
		Files.write(new File(root, "big.bin").toPath(), content);
		ok("add-project", "-s", "Admin:secret@localhost:" + s_server.getPort(), "-name", name, "-rp", root.getPath());
		String[] add = new String[options.length + 4];
		add[0] = "add";
		add[1] = "-p";
		add[2] = project(name);
		System.arraycopy(options, 0, add, 3, options.length);
		add[add.length - 1] = "big.bin";
		ok(add);
		return content;
	}

	/** Checks out into a new folder through the given options and returns the file's content. */
	private byte[] checkOut(String name, String... options) throws IOException
	{
		File target = m_dir.newFolder();
		String[] co = { "co", "-p", project(name), "-fp", target.getPath() };
		String[] all = new String[co.length + options.length];
		System.arraycopy(co, 0, all, 0, co.length);
		System.arraycopy(options, 0, all, co.length, options.length);
		ok(all);
		assertTrue(m_output, m_output.contains("big.bin: checked out"));
		return Files.readAllBytes(new File(target, "big.bin").toPath());
	}

	@Test
	public void compressedAddAndCheckOutKeepTheContent() throws IOException
	{
		byte[] content = addProject("Compressed", "-cmp");
		assertArrayEquals(content, checkOut("Compressed", "-cmp"));
	}

	@Test
	public void eachCipherAddsAndChecksOutTheSameContent() throws IOException
	{
		String[] ciphers = { "RC4", "RC2_ECB", "RC2_CBC" };
		for (int i = 0; i < ciphers.length; i++)
		{
			byte[] content = addProject("Encrypted" + i, "-encrypt", ciphers[i]);
			assertArrayEquals(ciphers[i], content, checkOut("Encrypted" + i, "-cmp", "-encrypt", ciphers[i]));
		}
	}
}
