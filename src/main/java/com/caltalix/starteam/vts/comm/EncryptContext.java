package com.caltalix.starteam.vts.comm;

/**************************************************************************************
 * A Cipher that also performs the key exchange with the server, used as both
 * the encrypter and the decrypter of a Connection.
 ***************************************************************************************/

interface EncryptContext extends Cipher
{

  // Key exchange methods using CAPI compliant key formats.
  // must be called before exportPublicKeyToCAPI().
  public void beginKeyExchange( EncryptionAlgorithm algid, int nBitLength );

  /**
   * Connection.enableEncryption calls these in order: begin, export public key, import server
   * public key, generate, export session key, import server session key, validate hash, client
   * hash, end.
   */
  public byte[] exportPublicKeyToCAPI();
  public void   generateSessionKey( );
  public void   importCAPIPublicKey(byte[] publicKeyCAPI);
  public byte[] exportSessionKeyToCAPI();
  public void   importCAPISessionKey(byte[] sessionKeyCAPI);
  public boolean validServerHash(byte[] hashServerEncrypted);
  public byte[] getClientHash();
  public void endKeyExchange();

  public void   dispose();
}
