/*
 * Encrypts and decrypts streams with AES in CTR mode under one key shared by the whole process.
 * key() loads that key from private preferences on first use, or makes a new random one and stores
 * it, and both stream methods then use it. getCipherOutputStream writes a fresh random IV in the
 * clear ahead of the ciphertext. getCipherInputStream reads those bytes back before decrypting, so
 * data written here can only be decrypted by reading it through this class.
 */
package com.yahoo.mobile.client.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.yahoo.mobile.client.share.apps.ApplicationBase;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CTR mode) stream encryption with a key made once per install and kept in the app's
 * private preferences. Each stream starts with its own random 16-byte IV.
 */
public class CipherTools implements ICipherTools {

    private static final String PREFS = "yahoo_crypto";
    private static final String KEY_NAME = "disk_key";
    private static final String TRANSFORMATION = "AES/CTR/NoPadding";
    /**
     * 16 bytes, the AES block size that the CTR IV must match; both stream methods use it, so the
     * prefix written and the prefix read are the same length.
     */
    private static final int IV_LENGTH = 16;

    /**
     * Cached key, null until key() first runs, then shared by every instance.
     */
    private static byte[] sKey;

    /**
     * Synchronized so that two threads making the first call don't each generate a different key.
     * With no application context the prefs are null, so a generated key is kept only in memory
     * for this process.
     */
    private static synchronized byte[] key() {
        if (sKey == null) {
            Context context = ApplicationBase.getInstance();
            SharedPreferences prefs = context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String stored = prefs == null ? null : prefs.getString(KEY_NAME, null);
            if (stored != null) {
                // NO_WRAP matches the encoding used when the key is saved below.
                sKey = Base64.decode(stored, Base64.NO_WRAP);
            } else {
                sKey = new byte[16];
                new SecureRandom().nextBytes(sKey);
                if (prefs != null) {
                    prefs.edit().putString(KEY_NAME, Base64.encodeToString(sKey, Base64.NO_WRAP)).apply();
                }
            }
        }
        return sKey;
    }

    @Override
    public OutputStream getCipherOutputStream(OutputStream out) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            // The IV goes out unencrypted ahead of the ciphertext, and the reader takes it from
            // these first 16 bytes.
            out.write(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(), "AES"), new IvParameterSpec(iv));
            return new CipherOutputStream(out, cipher);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES is not available", e);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Can't write the IV", e);
        }
    }

    @Override
    public InputStream getCipherInputStream(InputStream in) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            int read = 0;
            // read may return fewer bytes than asked, so the loop runs until all 16 IV bytes have
            // arrived; for example, reads of 10 and then 6 fill it.
            while (read < IV_LENGTH) {
                int n = in.read(iv, read, IV_LENGTH - read);
                // -1 means the stream ended before a full IV, as with an empty or truncated input.
                if (n < 0) {
                    throw new java.io.EOFException("No IV");
                }
                read += n;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(), "AES"), new IvParameterSpec(iv));
            return new CipherInputStream(in, cipher);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES is not available", e);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Can't read the IV", e);
        }
    }
}
