package com.zaldedex.android.core.util;

/**
 * Basic value container that stores an object in a cache. It also records when the object was put into
 * cache.
 * 
 * @param <V>
 *            the type of the object to store.
 */
public class CacheValue<V> {
	private V value;
	private long timestampCreated;
	/**
	 * Stays 0 with the one-argument constructor, so isExpired() becomes true as soon as any time
	 * has passed.
	 */
	private long maxAge;

	public CacheValue(V newValue) {
		value = newValue;
		timestampCreated = System.currentTimeMillis();
	}

	public CacheValue(V newValue, long newMaxAge) {
		value = newValue;
		maxAge = newMaxAge;
		timestampCreated = System.currentTimeMillis();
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

	/**
	 * Indicates whether the cached object is out of date based on age alone.
	 * 
	 * @return whether the value has expired.
	 */
	public boolean isExpired() {
		// Strictly greater: a value whose age equals maxAge is not yet expired.
		long age = getAge();
		return age > getMaxAge();
	}

	/**
	 * Gets the amount of time since the value was put into the cache.
	 * 
	 * @return the ammount of time in milliseconds since the value was put into its cache
	 */
	public long getAge() {
		return System.currentTimeMillis() - getTimestampCreated();
	}
}
