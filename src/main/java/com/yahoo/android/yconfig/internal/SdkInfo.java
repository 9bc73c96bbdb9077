/*
 * Holds an immutable pair of package name and version. parseApplicationConfig scans the
 * application config for keys ending in "_SDK_NAME" and pairs each one with the matching
 * "_SDK_VERSION" key to build the list.
 */
package com.yahoo.android.yconfig.internal;

import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SdkInfo {

    private final String mPackageName;

    private final String mVersion;

    public SdkInfo(String packageName, String version) {
        mPackageName = packageName;
        mVersion = version;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getVersion() {
        return mVersion;
    }

    /**
     * Parses sdk info from application config.
     * @return List of SdkInfo
     */
    public static List<SdkInfo> parseApplicationConfig() {
        List<SdkInfo> result = new ArrayList<SdkInfo>();
        Set<String> configKeySet = ApplicationBase.getConfigKeySet();
        for (String key : configKeySet) {
            if (key.endsWith("_SDK_NAME")) {
                // Removes the 9-character suffix "_SDK_NAME", so "FOO_SDK_NAME" yields the prefix
                // "FOO" and the version is read from "FOO_SDK_VERSION".
                String prefix = key.substring(0, key.length() - 9);
                String sdkName = ApplicationBase.getStringConfig(key);
                String version = ApplicationBase.getStringConfig(prefix + "_SDK_VERSION");
                // A pair with an empty name or version is logged and left out, and the scan
                // continues.
                if (Util.isEmpty(sdkName) || Util.isEmpty(version)) {
                    Log.w("YCONFIG", "SDK_NAME or SDK_VERSION is missing from config.xml. Please check config.xml key: "
                            + key);
                } else {
                    result.add(new SdkInfo(sdkName, version));
                }
            }
        }
        return result;
    }

    @Override
    public String toString() {
        // Renders as "name:version", for example "sdk:1.0".
        return mPackageName + ":" + mVersion;
    }
}
