package com.caltalix.starteam.vts.comm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.Test;

import com.caltalix.util.ByteOrder;

public class JSAFEEncryptContextTest
{
	/**
	 * Per cipher the -encrypt option offers (RC2_CFB is refused by the context itself): the key
	 * exchange as Connection.enableEncryption and a server run it, then one full-size packet
	 * each way.
	 */
	@Test
	public void keyExchangeThenPacketsRoundTrip() throws Exception
	{
		EncryptionAlgorithm[] algs = { EncryptionAlgorithm.RC4, EncryptionAlgorithm.RC2_ECB, EncryptionAlgorithm.RC2_CBC };
		for (int i = 0; i < algs.length; i++)
		{
			EncryptContext client = EncryptFactory.getContext();
			assertTrue(client instanceof JSAFEEncryptContext);
			JSAFEEncryptContext server = new JSAFEEncryptContext();

			// phase 0: public keys
			client.beginKeyExchange(algs[i], 40);
			server.beginKeyExchange(algs[i], 40);
			server.importCAPIPublicKey(client.exportPublicKeyToCAPI());
			client.importCAPIPublicKey(server.exportPublicKeyToCAPI());
			// phase 1/2: session keys, each encrypted with the other side's public key
			client.generateSessionKey();
			server.generateSessionKey();
			server.importCAPISessionKey(client.exportSessionKeyToCAPI());
			byte[] serverBlob = server.exportSessionKeyToCAPI();
			byte[] clientKey = keyData(server, "getServerSessionKeyData");
			byte[] serverKey = keyData(server, "getClientSessionKeyData");
			client.importCAPISessionKey(serverBlob);
			assertTrue(client.validServerHash(md5(clientKey, serverKey, "phase 2")));
			// phase 3: the client's hash over the server's session key
			assertArrayEquals(md5(serverKey, new byte[0], "phase 3"), client.getClientHash());
			client.endKeyExchange();
			server.endKeyExchange();

			assertEquals(algs[i] == EncryptionAlgorithm.RC4 ? 0 : 8, client.getBlockLength());
			roundTrip(client, server);
			roundTrip(server, client);
		}
	}

	/** The key pair a client makes when it has no key file yet is one of 2048 bits. */
	@Test
	public void aNewKeyPairIs2048Bits()
	{
		JSAFEEncryptContext client = new JSAFEEncryptContext();
		client.generateKeys();
		assertEquals(2048, ByteOrder.readInt(Arrays.copyOfRange(client.exportPublicKeyToCAPI(), 12, 16)));
	}

	private static void roundTrip(EncryptContext from, EncryptContext to)
	{
		// the largest packet SendCommandFile makes: 65536 less one cipher block
		int plainLength = 65536 - from.getBlockLength();
		byte[] plain = new byte[plainLength];
		for (int i = 0; i < plainLength; i++)
			plain[i] = (byte)(i * 7 + i / 256);
		byte[] packet = new byte[65536];
		System.arraycopy(plain, 0, packet, 0, plainLength);

		int cipherLength = from.encrypt(packet, plainLength, 65536);
		assertTrue(cipherLength <= 65536);
		assertFalse(Arrays.equals(plain, Arrays.copyOf(packet, plainLength)));
		assertEquals(plainLength, to.decrypt(packet, cipherLength));
		assertArrayEquals(plain, Arrays.copyOf(packet, plainLength));
	}

	private static byte[] keyData(JSAFEEncryptContext ctx, String getter) throws Exception
	{
		Method method = JSAFEEncryptContext.class.getDeclaredMethod(getter);
		method.setAccessible(true);
		return (byte[])method.invoke(ctx);
	}

	private static byte[] md5(byte[] first, byte[] second, String phase) throws Exception
	{
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.update(first);
		md5.update(second);
		md5.update("StarTeam ClientStarTeam Server".getBytes("ISO-8859-1"));
		md5.update(phase.getBytes("ISO-8859-1"));
		return md5.digest();
	}
}
