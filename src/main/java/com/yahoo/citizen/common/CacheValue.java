/*
 * Wraps a value with its creation time and an optional maximum age in milliseconds, from which age
 * and expiry are computed on each call.
 */
package com.yahoo.citizen.common;

public class CacheValue<V> {
    private V value;
    private long timestampCreated;
    private long maxAge;

    /**
     * maxAge stays 0 here, so isExpired turns true as soon as any millisecond has passed.
     */
    public CacheValue(V value) {
        super();
        this.value = value;
        this.timestampCreated = System.currentTimeMillis();
    }

    public CacheValue(V value, long maxAge) {
        super();
        this.value = value;
        this.maxAge = maxAge;
        this.timestampCreated = System.currentTimeMillis();
    }

    public V getValue() {
        return value;
    }

    public long getTimestampCreated() {
        return timestampCreated;
    }

    public long getMaxAge() {
        return maxAge;
    }

    public boolean isExpired() {
        return getAge() > getMaxAge();
    }

    public long getAge() {
        return System.currentTimeMillis() - getTimestampCreated();
    }
}
