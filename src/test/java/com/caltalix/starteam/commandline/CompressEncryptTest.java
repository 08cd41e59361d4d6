package com.caltalix.starteam.commandline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Adds and checks out files over compressed (-cmp) and encrypted (-encrypt) connections, in-process
 * against the stand-in server. The adds go through a relay that keeps what the stand-in receives,
 * so a request sent plain shows. The content is larger than one packet.
 */
public class CompressEncryptTest extends StandInTest
{
	/** What the stand-in received through the relay. */
	private final ByteArrayOutputStream m_received = new ByteArrayOutputStream();

	/** About 100 KB of text that compresses well and shows in any request that carries it plain. */
	private static byte[] content() throws IOException
	{
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 4000; i++)
			text.append("line ").append(i).append(" of the big file\n");
		return text.toString().getBytes("UTF-8");
	}

	/**
	 * Makes a project and adds big.bin through the given options and a relay to the stand-in;
	 * returns the content.
	 */
	private byte[] addProject(String name, String... options) throws IOException
	{
		File root = newProject(name);
		byte[] content = content();
		Files.write(new File(root, "big.bin").toPath(), content);
		String[] add = new String[options.length + 4];
		add[0] = "add";
		add[1] = "-p";
		add[2] = "Admin:secret@localhost:" + relay() + "/" + name;
		System.arraycopy(options, 0, add, 3, options.length);
		add[add.length - 1] = "big.bin";
		ok(add);
		return content;
	}

	/** Starts a relay for one connection to the stand-in and returns its port. */
	private int relay() throws IOException
	{
		final ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		final int port = Integer.parseInt(server().substring(server().lastIndexOf(':') + 1));
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					Socket client = listener.accept();
					listener.close();
					Socket server = new Socket(InetAddress.getLoopbackAddress(), port);
					pump(server.getInputStream(), client.getOutputStream(), null);
					pump(client.getInputStream(), server.getOutputStream(), m_received);
				}
				catch (IOException e)
				{
					// The test fails on the client's side.
				}
			}
		}).start();
		return listener.getLocalPort();
	}

	/** Copies in to out on a thread of its own, keeping a copy in kept if given. */
	private static void pump(final InputStream in, final OutputStream out, final ByteArrayOutputStream kept)
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				byte[] buffer = new byte[8192];
				try
				{
					for (int n; (n = in.read(buffer)) > 0;)
					{
						if (kept != null)
							kept.write(buffer, 0, n);
						out.write(buffer, 0, n);
					}
					out.close();
				}
				catch (IOException e)
				{
					// The other side closed.
				}
			}
		}).start();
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
		assertTrue(m_received.size() + " bytes received", m_received.size() < content.length / 4);
		assertArrayEquals(content, checkOut("Compressed", "-cmp"));
	}

	@Test
	public void eachCipherAddsAndChecksOutTheSameContent() throws IOException
	{
		String[] ciphers = { "RC4", "RC2_ECB", "RC2_CBC" };
		for (int i = 0; i < ciphers.length; i++)
		{
			m_received.reset();
			byte[] content = addProject("Encrypted" + i, "-encrypt", ciphers[i]);
			assertTrue(ciphers[i], m_received.size() > content.length);
			assertFalse(ciphers[i], m_received.toString("UTF-8").contains("of the big file"));
			assertArrayEquals(ciphers[i], content, checkOut("Encrypted" + i, "-cmp", "-encrypt", ciphers[i]));
		}
	}
}
