package com.yahoo.mobile.client.share.util;

/**
 * MD5 digest state.
 */
public final class MD5Digest {

   /**
    * 16 bytes hold the 128-bit digest; the block is 16 ints, or 64 bytes.
    */
   private byte[] m_digest = new byte[16];

   private int[] m_block = new int[16];

   // Initial MD5 chaining values
   private int m_a = 0x67452301;
   private int m_b = 0xEFCDAB89;
   private int m_c = 0x98BADCFE;
   private int m_d = 0x10325476;
}
