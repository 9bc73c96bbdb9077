package com.yahoo.android.yconfig.internal;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The values shipped with the app, used when neither an experiment nor the feature
 * configuration sets a property. Read from a JSON object of domains, each an object of keys.
 */
public class DefaultConfig {

    private final Map<PropertyKey, String> values = new HashMap<PropertyKey, String>();

    public DefaultConfig() {
    }

    public DefaultConfig(JSONObject json) {
        if (json == null) {
            return;
        }
        for (Iterator<String> domains = json.keys(); domains.hasNext();) {
            String domain = domains.next();
            JSONObject domainJson = json.optJSONObject(domain);
            if (domainJson == null) {
                continue;
            }
            for (Iterator<String> keys = domainJson.keys(); keys.hasNext();) {
                String key = keys.next();
                values.put(new PropertyKey(domain, key), domainJson.optString(key));
            }
        }
    }

    public String get(PropertyKey key) {
        return values.get(key);
    }
}
