/*
 * String map that records how recently each key was written and keeps only the newest size entries
 * when serialized. put moves a key to the end of keys, so the end holds the most recent; trimming
 * happens only inside toJSON.
 */
package com.yahoo.citizen.android.core.data;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.common.SLog;
import com.yahoo.kiwi.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ManagedMap extends BaseObject implements JSONSerializable {

	private int size = 0;
	private Map<String,String> props = new HashMap<String,String>();
	private List<String> keys = Lists.newArrayList();
	
	public ManagedMap(int numToKeep) {
		size = numToKeep;
	}

	@Override
	public boolean fromJSON(JSONObject in) {
		boolean result = false;
		try {
			size = JSUtl.getInt(in, "size", 0);
			// A stored size below 1 is treated as invalid: nothing else is read and false is
			// returned.
			if (size >= 1) {
				JSUtl.getMapSS(in, "props", props);
				keys.addAll(JSUtl.getCollectionString(in, "keys", Lists.<String>newArrayList()));
				result = true;
			}
		} catch (Exception ex) {
			SLog.e(ex);
		}
		
		return result;
	}

	@Override
	public JSONObject toJSON() {
		
		JSONObject result = null;
		
		try {
			
			/*
			 *  Fit to size before writing out
			 */
			trimToSize();

			result = new JSONObject();

			JSUtl.putInt(result, "size", size);
			JSUtl.putMapSS(result, "props", props);
			JSUtl.putCollection(result, "keys", keys);

		} catch (Exception ex) {

			SLog.e(ex);

			result = new JSONObject();
		}

		return result;
	}
	
	private void trimToSize() {

		// Example: keys [a,b,c,d] with size 2 are reversed to [d,c,b,a], victims are [b,a], keys
		// becomes [c,d], and a and b are dropped from props.
		if (keys.size() > size) {

			Collections.reverse(keys);
			
			List<String> victims = keys.subList(size, keys.size());
			// keys is replaced by a fresh copy, so the victims view over the old list stays valid
			// for the loop below.
			keys = new ArrayList<String>(keys.subList(0, size));
			
			Collections.reverse(keys);

			for (String victim : victims) {
				props.remove(victim);
			}

		}
	}

	public void put(String key, String val) {
		props.put(key, val);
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
