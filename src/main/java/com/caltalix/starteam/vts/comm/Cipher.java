/*
 * Cipher contract that enableEncryption installs on the command files.
 */
package com.caltalix.starteam.vts.comm;

interface Cipher
{
	int getBlockLength();

	int encrypt(byte[] data, int len, int bufLen);

	int decrypt(byte[] data, int len);
}
