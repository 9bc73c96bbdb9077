/*
 * A string map with a capacity that tracks how recently each key was put and drops the oldest
 * entries when written to JSON. put moves a key to the end of keys, so keys runs from least to
 * most recently put. toJSON trims to size before writing. fromJSON restores size, props and keys,
 * and reports failure when size is under 1.
 */
package com.zaldedex.android.core.data;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.util.JSUtl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ManagedMap extends BaseObject implements JSONSerializable {

	/**
	 * Capacity; excess entries are only removed when toJSON trims, so the live map can hold more
	 * than this in between.
	 */
	private int size = 0;
	private Map<String, String> props = new HashMap<String, String>();
	private List<String> keys = new ArrayList<String>();
	
	public ManagedMap(int size) {
		this.size = size;
	}

	@Override
	public boolean fromJSON(JSONObject json) {
		try {
			this.size = JSUtl.getInt(json, "size", 0);
			// A size of 0 or less, including a missing field, makes the load fail; props and keys
			// are added to rather than replaced.
			if (this.size >= 1) {
				JSUtl.getMapSS(json, "props", props);
				keys.addAll(JSUtl.getCollectionString(json, "keys", new ArrayList<String>()));
				return true;
			}
			else
				return false;
		} catch (Exception e) {
			log().error(e);
		}
		return false;
	}

	@Override
	public JSONObject toJSON() {
		/*
		 * {
		 * 	"size": 10,
		 * 	"props": {"prop1":"...", "prop2":"...", ...},
		 *  "keys": ["prop1", "prop2", ...]
		 * }
		 */
		
		JSONObject json = null;
		try {
			trimToSize();
			json = new JSONObject();
			JSUtl.putInt(json, "size", size);
			JSUtl.putMapSS(json, "props", props);
			JSUtl.putCollection(json, "keys", keys);
		} catch (Exception e) {
			log().error(e);
			json = new JSONObject();
		}
		return json;
	}
	
	// Keeps only the most recently put keys, up to size
	private void trimToSize() {
		if (keys.size() > size) {
			// Example with size 2 and keys [a,b,c,d]: reversing gives [d,c,b,a], the tail [b,a] is
			// removed from props, keys becomes [d,c] and is reversed back to [c,d].
			Collections.reverse(keys);
			List<String> trimmedkeys = keys.subList(size, keys.size());
			keys = keys.subList(0, size);
			Collections.reverse(keys);
			for (String trimmedkey : trimmedkeys) {
				props.remove(trimmedkey);
			}
		}
	}
	
	public void put(String key, String val) {
		props.put(key, val);
		// Removing before adding moves an existing key to the newest position instead of listing
		// it twice.
		keys.remove(key);
		keys.add(key);
	}
	
	public void remove(String key) {
		props.remove(key);
		keys.remove(key);
	}
	
	public String get(String key) {
		return props.get(key);
	}
	
	public String[] getValues() {
		return null;
	}

}
