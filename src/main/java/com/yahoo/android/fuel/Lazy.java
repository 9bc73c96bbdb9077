package com.yahoo.android.fuel;

import android.content.Context;

/**
 * A dependency of a parent object, resolved by the injector on the first get() and kept after
 * that. The parent's context (the one it was ignited with, or the parent itself when it is a
 * Context) picks the instance of a context singleton.
 */
public class Lazy<T> {

    private final Object parent;
    private final Class<T> type;
    private final Integer flavor;
    private volatile T instance;

    public Lazy(Object parent, Class<T> type) {
        this(parent, type, null);
    }

    private Lazy(Object parent, Class<T> type, Integer flavor) {
        this.parent = parent;
        this.type = type;
        this.flavor = flavor;
    }

    public static <T> Lazy<T> attain(Object parent, Class<T> type) {
        return new Lazy<T>(parent, type, null);
    }

    public static <T> Lazy<T> attain(Object parent, Class<T> type, Integer flavor) {
        return new Lazy<T>(parent, type, flavor);
    }

    public T get() {
        T rtnval = instance;
        if (rtnval == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = type.cast(FuelInjector.resolve(this));
                }
                rtnval = instance;
            }
        }
        return rtnval;
    }

    /**
     * The context this lazy resolves in: the one its parent was ignited or built with.
     */
    public Context getContext() {
        return FuelInjector.contextOf(parent);
    }

    public Integer getFlavor() {
        return flavor;
    }

    protected T getInstance() {
        return instance;
    }

    protected void setInstance(T instance) {
        this.instance = instance;
    }

    Object getParent() {
        return parent;
    }

    Class<T> getType() {
        return type;
    }

    @Override
    public String toString() {
        return "Lazy<" + type.getName() + (flavor == null ? "" : ", flavor " + flavor) + ">";
    }
}
