/*
 * Implements the RC4 stream cipher. A Key runs the key schedule to permute a 256-entry state, and
 * rc4 XORs data in place with keystream drawn from that state, so the same call both encrypts and
 * decrypts. The state, x and y live in the Key, so later calls with one Key continue a single
 * keystream.
 */
package com.caltalix.starteam;

// RC4 algorithm.

class RC4
{
    static class Key
    {
        int[] state = new int[256];
        int x, y;

        Key(byte[] key)
        {
            int x1, y1, keyIndex, keyLen;

            keyLen = key.length;
            for (x1 = 0; x1 < 256; ++x1)
                state[x1] = x1;
            x = 0;
            y = 0;
            keyIndex = 0;
            for (x1 = y1 = 0; x1 < 256; ++x1)
            {
                // Masking with 0xff turns negative Java bytes into 0-255, and keyIndex wraps so
                // short keys repeat.
                y1 = ((key[keyIndex] & 0xff) + state[x1] + y1) % 256;
                swap_byte(state, x1, y1);
                keyIndex = (keyIndex + 1) % keyLen;
            }
        }
    }

    static void rc4 (byte[] data, int len, Key key)
    {
        int x, y, tx, ty;
        int[] state = key.state;

        x = key.x;
        y = key.y;
        for (int i = 0; i < len; ++i)
        {
            x = (x + 1) % 256;
            tx = state[x];
            y = (tx + y) % 256;
            ty = state[y];
            swap_byte(state, x, y);
            // Only the first len bytes of data change.
            data[i] ^= state[(tx + ty) % 256];
        }
        // Saving the indices lets the next call resume the keystream rather than restart it.
        key.x = x;
        key.y = y;
    }

    private static void swap_byte(int[] state, int x1, int y1)
    {
        int t = state[x1];
        state[x1] = state[y1];
        state[y1] = t;
    }
}
