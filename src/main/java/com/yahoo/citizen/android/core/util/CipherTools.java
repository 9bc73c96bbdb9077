/*
 * Static helpers: one builds an AES encrypting cipher from a passphrase and Base64-encodes its
 * output, the other hashes a string into an unpadded URL-safe Base64 digest.
 */
package com.yahoo.citizen.android.core.util;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.kiwi.io.BaseEncoding;
import com.yahoo.mobile.client.share.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CipherTools extends BaseObject {

    public static Cipher newCipher(String keyString) throws Exception {
        byte[] key = (keyString).getBytes("UTF-8");
        MessageDigest sha = MessageDigest.getInstance("SHA-1");
        key = sha.digest(key);
        // SHA-1 produces 20 bytes, so truncating to 16 gives a valid AES-128 key length.
        key = Arrays.copyOf(key, 16); // use only the first 128 bits
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES"); // create an encrypting cipher

        // Plain "AES" leaves the mode and padding to the provider's default.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        return cipher;
    }

    public static String encryptToString(Cipher cipher, String value) throws Exception {
        byte[] bytes = cipher.doFinal(value.getBytes("UTF-8"));
        return Base64.encodeBytes(bytes);
    }

    public static String getStringDigest(String in) {
        // getBytes() here uses the platform default charset, unlike the UTF-8 used for encryption.
        byte[] bytes = in.toString().getBytes();
        MessageDigest messageDigest = CipherTools.getDigest();
        byte[] digest = messageDigest.digest(bytes);
        BaseEncoding base64UrlEncoder = BaseEncoding.base64Url();
        return base64UrlEncoder.omitPadding().encode(digest);
    }

    private static MessageDigest getDigest() {
        MessageDigest messageDigest = null;
        try {
            // Falls back to MD5 when the provider has no algorithm under this name, and throws
            // RuntimeException if MD5 is missing too.
            messageDigest = MessageDigest.getInstance("SHA256");
        } catch (NoSuchAlgorithmException e) {
            SLog.e(e, "could not get SHA256 digest");
            try {
                messageDigest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e2) {
                throw new RuntimeException("could not get MD5 digest");
            }
        }
        return messageDigest;
    }
}
