package com.yahoo.android.yconfig.internal.featureconfig;

import android.content.Context;
import android.os.Build;

import com.yahoo.android.yconfig.Environment;
import com.yahoo.android.yconfig.internal.SdkInfo;
import com.yahoo.android.yconfig.internal.featureconfig.metatags.MetaTag;
import com.yahoo.android.yconfig.internal.utils.DeviceUtils;
import com.yahoo.mobile.client.share.apps.ApplicationBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The Meta Tag Processor is responsible for parsing the input JSON for any associated
 * metatags and resolving them to the correct value withe the runtime context of the host
 * application and device.
 */
public class FeatureMetaTagProcessor implements ConfigProcessor {

    private ConfigContext mConfigContext;

    public ConfigContext getConfigContext() {
        return mConfigContext;
    }

    /**
     * The runtime context is captured here, once per processor.
     */
    public FeatureMetaTagProcessor(Context appContext, List<SdkInfo> sdks, Environment environment) {
        mConfigContext = getCurrentConfigContext(appContext, sdks, environment);
    }

    /**
     * This function evaluates any metatags associated with the input JSON object
     * & returns a new version of the JSON object with the metatags resolved.
     * @Param configObject The input JSON object.
     * @return The resolved JSON object.
     */
    @Override
    public Object processConfigObject(final String rootKeyName, final Object configObject) {
        // Only maps are resolved; lists and scalars come back as the same object, and maps inside
        // lists are not visited.
        Object resolvedJSON = configObject;

        if (configObject instanceof Map) {
            resolvedJSON = resolveJSONConfig(rootKeyName, (Map) configObject, (Map) configObject);
        }
        return resolvedJSON;
    }

    /**
     * This function resolves any metatags associated with the root JSON object
     *
     * @param rootKeyName The feature package name associated with this JSON object.
     * @param json The input JSON.
     * @param rootObject The root JSON object.
     * @return The processed JSON object.
     */
    private Object resolveJSONConfig(final String rootKeyName, final Map<String, Object> json, final Map<String, Object> rootObject) {
        // Results go into a new map, so the input map is not modified.
        Map<String, Object> keyVals = new HashMap<String, Object>(json.size());
        Object resolvedValue;
        for (final Map.Entry<String, Object> entry : json.entrySet()) {
            final String key = entry.getKey();
            resolvedValue = null;
            Object rawValue = entry.getValue();
            // Tag keys match case-insensitively; any other key is copied as a plain value.
            MetaTagType metaTagType = MetaTagFactory.metaTagTypeForString(key);

            if (metaTagType == MetaTagType.MetaTagTypeTypeNone) {
                resolvedValue = rawValue;
            } else {
                // No tag is built when, for example, no SDK matches rootKeyName, and resolvedValue
                // then stays null.
                final MetaTag metaTag = MetaTagFactory.getTagForType(rootKeyName, metaTagType, getConfigContext());
                if (metaTag != null) {
                    resolvedValue = metaTag.resolve(rawValue);
                }
            }

            // An unresolved value becomes an empty value of the same shape as the raw one: {} for
            // a map, [] for a list, "" otherwise.
            if (resolvedValue == null) {
                if (rawValue instanceof Map) {
                    resolvedValue = new HashMap<String, Object>();
                } else if (rawValue instanceof List) {
                    resolvedValue = new ArrayList<Object>();
                } else {
                    resolvedValue = "";
                }
            }
            // Recursing here resolves tags nested inside the value a tag produced.
            if (resolvedValue instanceof Map) {
                resolvedValue = resolveJSONConfig(rootKeyName, (Map<String, Object>) resolvedValue, rootObject);
            }

            // A tag's result replaces the whole enclosing object: {"color": {"__locale": X}}
            // becomes {"color": resolved X}. Sibling keys are dropped whether or not they were
            // already collected, and with several tags only the first one iterated counts.
            if (metaTagType != MetaTagType.MetaTagTypeTypeNone) {
                return resolvedValue;
            }
            // Keys are unique within one map, so this always copies the resolved map into a new
            // map.
            if (resolvedValue instanceof Map) {
                if (keyVals.get(key) == null) {
                    keyVals.put(key, new HashMap<String, Object>());
                }
                if (keyVals.get(key) instanceof Map) {
                    Map<String, Object> mp = (Map<String, Object>) keyVals.get(key);
                    mp.putAll((Map<String, Object>) resolvedValue);
                    keyVals.put(key, mp);
                }
            } else {
                keyVals.put(key, resolvedValue);
            }
        }
        return keyVals;
    }

    /**
     * Accessor function to return the current context data at runtime.
     * @Param context Android context relative to the scope of this request.
     * @return ConfigContext populated object with the required information.
     */
    private ConfigContext getCurrentConfigContext(Context context, List<SdkInfo> sdks, Environment environment) {

        // The application class must extend ApplicationBase, or this cast throws
        // ClassCastException.
        ApplicationBase application = (ApplicationBase) context.getApplicationContext();

        String currentOSVersion = android.os.Build.VERSION.RELEASE;
        String currentAppVersion = application.getVersionString();
        // These two strings are the values the __device_type tag is resolved against.
        String deviceType = DeviceUtils.isTablet(context) ? "tablet" : "smartphone";
        String packageName = context.getPackageName();
        // Locale.toString uses an underscore, e.g. "en_US".
        String locale = Locale.getDefault().toString();

        return new ConfigContext(context, currentOSVersion, currentAppVersion, sdks, deviceType,
                Integer.toString(Build.VERSION.SDK_INT), packageName, locale, environment);
    }
}
