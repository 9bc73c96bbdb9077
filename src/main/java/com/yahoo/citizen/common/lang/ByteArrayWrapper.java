/*
 * Holds a byte array passed in at construction and returns that same array reference; nothing is
 * copied.
 */
package com.yahoo.citizen.common.lang;

public class ByteArrayWrapper {
    private final byte[] byteArray;

    public byte[] getByteArray() {
        return byteArray;
    }

    public ByteArrayWrapper(byte[] byteArray) {
        this.byteArray = byteArray;
    }
}
