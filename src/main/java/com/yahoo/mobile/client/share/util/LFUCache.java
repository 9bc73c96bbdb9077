package com.yahoo.mobile.client.share.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A simple Least-Frequently Used Cache. It should be used in memory constrained situations where the memory load
 * has a fixed size, and infrequently used resources should be removed.
 *
 */
public class LFUCache<K, V> implements ILFUCache<K, V>, Iterable<V> {

    /** Keep track of waited misses. */
    private Map<K, Integer> misses;

    /** Keep track of the hits. */
    private Map<K, Hit<K, V>> hits;


    private final int maxCacheSize, maxWaitListSize, trackLeastUsedFillThreshold;

    public final Stats stats = new Stats();



    public LFUCache(final int maxCacheSize, final int maxWaitListSize) {

        // The cache must hold at least one entry; a wait list of 0 is allowed.
        if (maxCacheSize < 1 || maxWaitListSize < 0) {
            throw new IllegalArgumentException("Make sure maxCacheSize > 0 and maxWaitListSize >= 0");
        }

        this.maxCacheSize = maxCacheSize;
        this.maxWaitListSize = maxWaitListSize;
        // 70% of capacity, at least 1; e.g. 10 gives 7, and 1 gives 1 because 0.7 truncates to 0.
        this.trackLeastUsedFillThreshold = Math.max(1, (int) (this.maxCacheSize * .70));

        // Insertion-ordered maps; the limits are passed only as initial capacities.
        this.hits = new LinkedHashMap<K, Hit<K, V>>(maxCacheSize);
        this.misses = new LinkedHashMap<K, Integer>(this.maxWaitListSize);
    }


    /**
     * Tracks hits. Shouldn't be publicized.
     *
     * @param <K>
     * @param <V>
     */
    static class Hit<K, V> {

        V value;

    }

    public static class Stats {
    }

    @Override
    public Iterator<V> iterator() {
        // Each call returns a new iterator over the current hits; changing the cache while
        // iterating may throw ConcurrentModificationException.
        return new Values();
    }


    /**
     * If the underlying cache requires synchronization.
     */
    public class Synchronized implements ILFUCache<K, V>, Iterable<V> {

        @Override
        public synchronized Iterator<V> iterator() {
            // Only creating the iterator is synchronized, not the walk over it.
            return LFUCache.this.iterator();
        }

    }

    /**
     * Internal class used to implement the iterable generic interface
     *
     */
    class Values implements Iterator<V> {

        private Iterator<Hit<K, V>> inner = hits.values().iterator();

        @Override
        public boolean hasNext() {
            return inner.hasNext();
        }

        @Override
        public V next() {
            return inner.next().value;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException(); // No implementation required
        }

    }
}
