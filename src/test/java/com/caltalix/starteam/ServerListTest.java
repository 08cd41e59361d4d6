/*
 * Saves one server entry with a 300-character description to a binary server list file and loads
 * it back.
 */
package com.caltalix.starteam;

import static org.junit.Assert.assertEquals;

import com.caltalix.starteam.vts.comm.EncryptionAlgorithm;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ServerListTest
{
	@Rule
	public TemporaryFolder m_dir = new TemporaryFolder();

	@Test
	public void aLongDescriptionInTheBinaryListKeepsTheFieldsAfterIt() throws Exception
	{
		// 30 times 10 characters gives 300, more than the 255 the list keeps.
		StringBuffer description = new StringBuffer();
		for (int i = 0; i < 30; i++)
			description.append("0123456789");
		File file = new File(m_dir.getRoot(), "servers");
		new BinaryServerList().save(new ServerInfo[] { new ServerInfo(description.toString(), 2, "localhost", "49201", false, EncryptionAlgorithm.RC4) }, file);
		ServerInfo info = new BinaryServerList().load(file)[0];
		// The description is cut to its first 255 characters, yet the encryption stored with the
		// entry still reads back as RC4.
		assertEquals(description.substring(0, 255), info.getDescription());
		assertEquals(EncryptionAlgorithm.RC4, info.getEncryption());
	}
}
