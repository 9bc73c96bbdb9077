package com.yahoo.citizen.common.lang;

/**
 * The Java language doesn't natively support pointers... deal with it by using
 * this class
 */
public class Ref<T> {
    public T ref;

    public Ref(T obj) {
        ref = obj;
    }

    public static <T> Ref<T> newRef(T obj) {
        return new Ref<T>(obj);
    }
}
