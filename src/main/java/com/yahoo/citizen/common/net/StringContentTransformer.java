package com.yahoo.citizen.common.net;

import com.yahoo.citizen.common.BaseObject;

/**
 * Content transformer that turns the raw data into a String before converting it
 */
public abstract class StringContentTransformer<T> extends BaseObject implements ContentTransformer<T> {
    public abstract T fromString(String in) throws Exception;

    @Override
    public T fromData(byte[] in) throws Exception {
        return fromString(new String(in));
    }
}
