/*
 * Encrypts and decrypts strings with one AES key per app install, kept as hex text in private
 * preferences. The constructor reads that key, or creates and stores it on first use, then builds
 * one cipher for each direction. encrypt turns UTF-8 bytes into lowercase hex ciphertext and
 * decrypt reverses both steps. They share the hex helpers below, so ciphertext can only be read
 * back with the same stored key.
 */
package com.yahoo.mobile.client.android.snoopy.partner;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Low level class to encrypt and decrypt strings.
 */
public class CryptoUtil {

    private static final String TAG = CryptoUtil.class.getSimpleName();
    private static final String PREFS = "snoopy_crypto";
    private static final String KEY_NAME = "key";

    private static final char[] HEX_CHARS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    private Cipher cipherEncrypt;
    private Cipher cipherDecrypt;

    public CryptoUtil(Context context) {
        // Key material made once per install and kept in the app's private preferences
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String salt;
        // The class-wide lock makes the read-then-create step atomic within the process, so two
        // instances built at once end up sharing one key instead of each storing its own.
        synchronized (CryptoUtil.class) {
            salt = prefs.getString(KEY_NAME, null);
            if (salt == null) {
                final byte[] random = new byte[16];
                new SecureRandom().nextBytes(random);
                // 16 random bytes become 32 hex characters; hexStringToByteArray later turns them
                // back into the same 16 bytes, which is an AES-128 key.
                salt = toHexString(random, 0, random.length);
                prefs.edit().putString(KEY_NAME, salt).apply();
            }
        }
        // AES key in bytes
        final byte[] key = hexStringToByteArray(salt);
        // Create the crypto objects
        final SecretKeySpec sks = new SecretKeySpec(key, "AES");
        try {
            cipherEncrypt = Cipher.getInstance("AES");
            cipherEncrypt.init(Cipher.ENCRYPT_MODE, sks, cipherEncrypt .getParameters());
            cipherDecrypt = Cipher.getInstance("AES");
            cipherDecrypt.init(Cipher.DECRYPT_MODE, sks);
        } catch (Exception e) {
            // The failure is only logged and the field stays null; encrypt then returns null and
            // decrypt returns its input, because the null dereference is caught in their catch
            // blocks.
            Log.w(TAG, "Can not create the encryption objects");
        }
    }

    /**
     * Encrypt a string
     *
     * @param data the data to encrypt.
     * @return the encrypted data in hex string.
     */
    public String encrypt(String data) {
        try {
            // Encrypt
            final byte[] encrypted = cipherEncrypt.doFinal(data.getBytes("UTF-8"));
            // Convert the data to string
            data = toHexString(encrypted, 0, encrypted.length);
        } catch (Exception e) {
            Log.w(TAG, "Can not encrypt the data");
            // Any failure, including a null argument, gives null instead of an exception.
            return null;
        }
        return data;
    }

    /**
     * Decrypt a string
     *
     * @param data The data to decrypt.
     * @return the decrypted data in UTF-8 string.
     */
    public String decrypt(String data) {
        try {
            final byte[] decrypted = cipherDecrypt.doFinal(hexStringToByteArray(data));
            data = new String(decrypted, "UTF-8");
        } catch (Exception e) {
            Log.w(TAG, "Can not decrypt the data");
        }
        // On failure data still holds the hex input, so the caller gets the ciphertext back
        // instead of null.
        return data;
    }

    private String toHexString(byte[] rawBytes, int offset, int length) {
        final char[] hexchars = new char[length * 2];
        int di = 0;
        // Each byte becomes two hex digits, high nibble first: 0x3C gives '3' then 'c'.
        for (int i = offset, end = i + length; i < end; ++i) {
            final int bb = rawBytes[i] & 0xff;
            hexchars[di++] = HEX_CHARS[(bb >> 4) & 0xf];
            hexchars[di++] = HEX_CHARS[bb & 0xf];
        }
        return new String(hexchars);
    }

    private byte[] hexStringToByteArray(String s) {
        // Halving by shift drops an odd trailing character: 5 characters yield 2 bytes.
        final int len = s.length() >> 1;
        final byte[] data = new byte[len];
        for (int i = 0, ds = 0; i < len; ++i, ++ds) {
            // ds advances twice per byte, once inside charAt and once in the loop header. For
            // "3c", hexit('3') = 3 shifts to 0x30, and OR with hexit('c') = 12 gives 0x3C.
            data[i] = (byte) ((hexit(s.charAt(ds++)) << 4) |
                    hexit(s.charAt(ds)));
        }
        return data;
    }

    /**
     * Accepts upper or lower case digits; any other character maps to -1 instead of throwing.
     */
    private int hexit(int c) {
        int result;
        if (c >= '0' && c <= '9')
            result = c - '0';
        else if (c >= 'a' && c <= 'f')
            result = c - 'a' + 10;
        else if (c >= 'A' && c <= 'F')
            result = c - 'A' + 10;
        else
            result = -1;
        return result;
    }

}
