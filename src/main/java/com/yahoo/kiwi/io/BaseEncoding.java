/*
 * Each wrapper holds one Guava encoding, and omitPadding returns a new wrapper, so base64Url()
 * stays padded after base64Url().omitPadding() is made.
 */
package com.yahoo.kiwi.io;

/**
 * Binary-to-text encodings, done by Guava's BaseEncoding.
 */
public final class BaseEncoding {

    private final com.google.common.io.BaseEncoding encoding;

    private BaseEncoding(com.google.common.io.BaseEncoding encoding) {
        this.encoding = encoding;
    }

    public static BaseEncoding base32() {
        return new BaseEncoding(com.google.common.io.BaseEncoding.base32());
    }

    public static BaseEncoding base64Url() {
        return new BaseEncoding(com.google.common.io.BaseEncoding.base64Url());
    }

    public BaseEncoding omitPadding() {
        return new BaseEncoding(encoding.omitPadding());
    }

    /**
     * For example, one byte encodes in URL-safe base64 as two characters plus "==", or just the
     * two characters once padding is omitted.
     */
    public String encode(byte[] bytes) {
        return encoding.encode(bytes);
    }
}
