package com.zaldedex.android.core.util;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * LRU cache that maintains a separate cache per key. 
 * <P>When putting values, the max
 * size of the cache will be enforced.
 */
public class CacheMap<K, V> {

	/**
	 * Sorts youngest first: a later creation time means a smaller age. Values created in the same
	 * millisecond compare equal, so put replaces the earlier one with the one added last.
	 */
	private static final Comparator<CacheValue<?>> CACHEVALUE_SORTED_BY_AGE = new Comparator<CacheValue<?>>() {
		@Override
		public int compare(CacheValue<?> cacheValue1, CacheValue<?> cacheValue2) {
			long currentTime = System.currentTimeMillis();
			long age = currentTime - cacheValue1.getTimestampCreated();
			long age2 = currentTime - cacheValue2.getTimestampCreated();
			// Folds the long difference into int range before it is returned as the comparison
			// result.
			int temp = (int) ((age - age2) % Integer.MAX_VALUE);
			return temp;
		}
	};

	/**
	 * Pointer from cache keys to the trees storing the data.
	 */
	private Map<K, TreeSet<CacheValue<V>>> keyTreeMap = new HashMap<K, TreeSet<CacheValue<V>>>();
	/**
	 * LRU size.
	 */
	private long maxSize = 2;

	/**
	 * Default constructor sets the max LRU size to 2.
	 */
	public CacheMap() {
	}

	/**
	 * Creates a new cache with the given max number of values per key.
	 * 
	 * @param newMaxSize
	 *            the max number of values to store per key
	 */
	public CacheMap(long newMaxSize) {
		maxSize = newMaxSize;
	}

	/**
	 * Puts the new value into cache for the specified key. If the max cache size is exceeded, the last
	 * (least recently added) entry will be removed.
	 * 
	 * @param key
	 *            the key
	 * @param cacheValue
	 *            the value
	 */
	public void put(K key, CacheValue<V> cacheValue) {
		TreeSet<CacheValue<V>> tree = keyTreeMap.get(key);
		if (tree == null) {
			tree = new TreeSet<CacheValue<V>>(CACHEVALUE_SORTED_BY_AGE);
			keyTreeMap.put(key, tree);
		}

		tree.remove(cacheValue);
		tree.add(cacheValue);

		// Only one value is added per call, so one removal restores the limit; with maxSize 2, a
		// third value drops the oldest, which is last.
		if (tree.size() > maxSize) {
			tree.remove(tree.last());
		}
	}

	/**
	 * Gets the most recently added value for the specified key.
	 * 
	 * @param key
	 *            the key
	 * @return the value, or <code>null</code> if nothing found.
	 */
	public CacheValue<V> get(K key) {
		// The youngest value sorts first, so first() returns the most recently created one.
		TreeSet<CacheValue<V>> tree = keyTreeMap.get(key);
		return tree != null ? tree.first() : null;
	}
}
