/*
 * Keeps a short per-key history of cached values, ordered newest first by creation time, so get
 * returns the most recently created value for a key. put creates a key's set on first use and
 * trims the oldest entry once the set exceeds maxSize.
 */
package com.yahoo.citizen.common;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

public class CacheMap<K, V> {


    private static final Comparator<CacheValue<?>> CACHEVALUE_SORTED_BY_AGE = new Comparator<CacheValue<?>>() {
        @Override
        public int compare(CacheValue<?> a, CacheValue<?> b) {
            long now = System.currentTimeMillis();
            long aAge = now - a.getTimestampCreated();
            long bAge = now - b.getTimestampCreated();

            // The current time cancels out, so ordering rests on the creation timestamps alone.
            // Newer values sort first, and values created in the same millisecond compare equal.
            return (int) ((aAge - bAge) % Integer.MAX_VALUE);
        }
    };

    private Map<K, TreeSet<CacheValue<V>>> keyTreeMap = new HashMap<K, TreeSet<CacheValue<V>>>();

    /**
     * Default of two values retained per key.
     */
    private long maxSize = 2;

    public CacheMap() {
        super();
    }

    public CacheMap(long maxSize) {
        super();
        this.maxSize = maxSize;
    }

    public void put(K key, CacheValue<V> valueHolder) {
        TreeSet<CacheValue<V>> cacheVal = keyTreeMap.get(key);
        if (cacheVal == null) {
            cacheVal = new TreeSet<CacheValue<V>>(CACHEVALUE_SORTED_BY_AGE);
            keyTreeMap.put(key, cacheVal);
        }
        if (!cacheVal.add(valueHolder)) {
            // An entry with the same creation time is replaced by the newer value.
            cacheVal.remove(valueHolder);
            cacheVal.add(valueHolder);
        }
        if (cacheVal.size() > maxSize) {
            cacheVal.remove(cacheVal.last());
        }
    }

    public CacheValue<V> get(K key) {
        CacheValue<V> val = null;
        TreeSet<CacheValue<V>> cacheVal = keyTreeMap.get(key);
        if (cacheVal != null) {
            // Returns null for a key never put; otherwise the newest value.
            val = cacheVal.first();
        }
        return val;
    }
}
