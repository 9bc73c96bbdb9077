/*
 * Builds the feature configuration once at construction. A non-null payload is parsed through
 * Parser.parseFeatureJson with the given ConfigProcessor; a null payload reuses the cached
 * Feature.
 */
package com.yahoo.android.yconfig.internal;

import com.yahoo.android.yconfig.internal.featureconfig.ConfigProcessor;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class FeatureConfigManager {
    private Feature mFeature;

    /**
     * If parsing throws, mFeature stays null and the cached Feature is not used as a fallback. If
     * parsing returns null, the Feature wraps a null JSONObject.
     */
    public FeatureConfigManager(ConfigProcessor configProcessor, String payLoad, Feature featureInCache) {
        Parser parser = new Parser();
        try {
            if(payLoad != null) {
                JSONObject featureConfigs = parser.parseFeatureJson(configProcessor, payLoad);
                mFeature = new Feature(featureConfigs);
            } else {
                mFeature = featureInCache;
            }
        } catch (IOException e) {
            Log.w("YCONFIG", "IO Exception", e);
        } catch (JSONException e) {
            Log.w("YCONFIG", "JSON Exception", e);
        } catch (Exception e) {
            Log.w("YCONFIG", "Exception", e);
        }
    }

    public Feature getFeatureConfigDictionary() {
        return mFeature;
    }
}
