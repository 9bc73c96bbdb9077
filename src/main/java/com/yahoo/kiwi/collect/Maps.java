/*
 * Static factories for hash and concurrent maps, plus a builder that keeps insertion order. The
 * sized factory picks a starting capacity large enough that the expected number of entries fits
 * without a resize.
 */
package com.yahoo.kiwi.collect;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class Maps {

    private Maps() { }

    public static <K, V> HashMap<K, V> newHashMap() {
        return new HashMap<K, V>();
    }

    public static <K, V> HashMap<K, V> newHashMap(Map<? extends K, ? extends V> map) {
        return new HashMap<K, V>(map);
    }

    public static <K, V> HashMap<K, V> newHashMapWithExpectedSize(int expectedSize) {
        // Capacity is the size divided by the 0.75 load factor, plus one, with a floor of 16. For
        // example, 12 gives 12*4/3+1 = 17, and 3 gives 5, which becomes 16.
        return new HashMap<K, V>(Math.max(expectedSize * 4 / 3 + 1, 16));
    }

    public static <K, V> ConcurrentMap<K, V> newConcurrentMap() {
        return new ConcurrentHashMap<K, V>();
    }

    public static <K, V> Builder<K, V> newBuilder() {
        return new Builder<K, V>();
    }

    /**
     * Collects entries in insertion order, a later put of a key replacing the earlier;
     * build() gives an unmodifiable copy.
     */
    public static class Builder<K, V> {
        private final Map<K, V> entries = new LinkedHashMap<K, V>();

        public Builder<K, V> put(K key, V value) {
            entries.put(key, value);
            return this;
        }

        public Map<K, V> build() {
            // Copying means later puts on this builder do not change a map that was already built.
            return Collections.unmodifiableMap(new LinkedHashMap<K, V>(entries));
        }
    }
}
