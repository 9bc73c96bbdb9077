/*
 * Stores values in a HashMap that is created on first use. The two-argument get returns the
 * default when a key is absent or maps to null. exec has an empty body.
 */
package com.zaldedex.android.core.handler;

import java.util.HashMap;
import java.util.Map;

public class WorkerNew<K,V> {
	private Map<K,V> map;
	private Map<K,V> getMap() {
		if(map == null)
			map = new HashMap<K,V>();
		return map;
	}
	public V get(final K key) {
		return getMap().get(key);
	}
	public V get(final K key, final V defaultValue) {
		V out = get(key);
		if(out == null)
			out = defaultValue;
		return out;
	}
	public void put(final K key, final V val) {
		getMap().put(key, val);
	}
	public void exec() {
	}
}
