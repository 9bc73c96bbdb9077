/*
 * Wraps any Reader in a BufferedReader subclass whose only member is this pass-through
 * constructor.
 */
package com.yahoo.mobile.client.share.util;

import java.io.BufferedReader;
import java.io.Reader;

/**
 *
 * A buffered character-stream reader.
 *
 */
public class CustomPushBackReader extends BufferedReader {

    public CustomPushBackReader(Reader in) {
        super(in);
    }
}
