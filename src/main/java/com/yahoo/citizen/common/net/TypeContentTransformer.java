/*
 * Parses a JSON string into T with Gson, targeting either a full reflective Type or a plain Class.
 * fromData in the parent class turns the bytes into a String first.
 */
package com.yahoo.citizen.common.net;

import com.google.gson.Gson;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;

import java.lang.reflect.Type;

/**
 * General gson de-serializers
 */
public class TypeContentTransformer<T> extends StringContentTransformer<T> {
    /**
     * Exactly one of type and clazz is set by each constructor, and fromString picks its Gson call
     * by whichever is non-null.
     */
    private final Gson    gson;
    private final Type    type;
    private final Class<T> clazz;

    public TypeContentTransformer(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
        clazz = null;
    }

    public TypeContentTransformer(Gson gson, Class<T> clazz) {
        this.gson = gson;
        this.clazz = clazz;
        type = null;
    }

    @Override
    public T fromString(String in) {
        T out = null;

        // Empty input yields null instead of an error, as does a transformer built with a null
        // target.
        if (!StrUtl.isEmpty(in)) {
            if (type != null) {
                out = gson.fromJson(in, type);
            } else if (clazz != null) {
                // A String target skips JSON parsing entirely, so the raw text is returned as is,
                // quotes included.
                if (String.class.equals(clazz)) {
                    out = (T) in;
                } else {
                    // Only the Class path wraps parse errors in a RuntimeException that includes
                    // the offending content. Errors on the Type path propagate from Gson
                    // unwrapped.
                    try {
                        out = gson.fromJson(in, clazz);
                    } catch (Throwable t) {
                        SLog.w(t, "failed to parse json");
                        throw new RuntimeException(String.format("bad content: %s", in), t);
                    }
                }
            }
        }
        return out;
    }
}
