package com.yahoo.mobile.client.crypto;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Wraps streams so that what is written is encrypted and what is read is decrypted.
 */
public interface ICipherTools {
    OutputStream getCipherOutputStream(OutputStream out);

    InputStream getCipherInputStream(InputStream in);
}
