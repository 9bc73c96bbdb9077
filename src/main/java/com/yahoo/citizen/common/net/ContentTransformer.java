/*
 * Interface for turning raw response bytes into a value of type T.
 */
package com.yahoo.citizen.common.net;

/**
 * Standard ContentTransformer interface
 */
public interface ContentTransformer<T> {
    T fromData(byte[] data) throws Exception;
}
