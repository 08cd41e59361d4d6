package com.caltalix.starteam.commandline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;

/**
 * Adds and checks out files over compressed (-cmp) and encrypted (-encrypt) connections, in-process
 * against the stand-in server. The content is larger than one packet.
 */
public class CompressEncryptTest extends StandInTest
{
	/** Makes a project with a 100 KB file added through the given options; returns the content. */
	private byte[] addProject(String name, String... options) throws IOException
	{
		File root = newProject(name);
		byte[] content = new byte[100000];
		new Random(8).nextBytes(content);
		Files.write(new File(root, "big.bin").toPath(), content);
		String[] add = new String[options.length + 4];
		add[0] = "add";
		add[1] = "-p";
		add[2] = server() + "/" + name;
		System.arraycopy(options, 0, add, 3, options.length);
		add[add.length - 1] = "big.bin";
		ok(add);
		return content;
	}

	/** Checks out into a new folder through the given options and returns the file's content. */
	private byte[] checkOut(String name, String... options) throws IOException
	{
		File target = m_dir.newFolder();
		String[] co = { "co", "-p", server() + "/" + name, "-fp", target.getPath() };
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
