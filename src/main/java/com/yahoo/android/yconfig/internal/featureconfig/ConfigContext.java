/*
 * Holds the runtime values (OS and app versions, device type, API level, locale, environment, SDK
 * list) fixed once when FeatureMetaTagProcessor is built; MetaTagFactory reads them through the
 * getters to construct the version, locale, environment and device-type tags that resolve each
 * meta tag.
 */
package com.yahoo.android.yconfig.internal.featureconfig;

import android.content.Context;

import com.yahoo.android.yconfig.Environment;
import com.yahoo.android.yconfig.internal.SdkInfo;

import java.util.List;

/**
 * The ConfigContext contains all the runtime details required to process the various metatags
 * contained within the config. These details are what are used to resolve the various metatags
 * and provide the appropriate value.
 */
public class ConfigContext {

    private Context mAppContext;

    private String currentOSVersion;
    private String currentAppVersion;
    private String deviceType;
    /**
     * Filled with the numeric API level as text, such as "28", and used when resolving
     * __api_level.
     */
    private String buildVersion;
    private String currentLocale;
    private String appBundleId;
    private Environment configEnvironment;
    private List<SdkInfo> sdks;

    /**
     * Most parameters are Strings in an order unlike the fields, so swapped arguments still
     * compile but feed the wrong tags.
     */
    public ConfigContext(final Context mAppContext, final String currentOSVersion, final String currentAppVersion,
            final List<SdkInfo> sdks,
            final String deviceType, final String buildVersion, final String appBundleId,
            final String currentLocale, final Environment configEnvironment) {

        this.mAppContext = mAppContext;
        this.currentOSVersion = currentOSVersion;
        this.currentAppVersion = currentAppVersion;
        this.deviceType = deviceType;
        this.buildVersion = buildVersion;
        this.appBundleId = appBundleId;
        this.currentLocale = currentLocale;
        this.configEnvironment = configEnvironment;
        this.sdks = sdks;
    }

    public String getCurrentOSVersion() {
        return this.currentOSVersion;
    }

    public String getCurrentAppVersion() {
        return this.currentAppVersion;
    }

    /**
     * FeatureMetaTagProcessor supplies either "tablet" or "smartphone".
     */
    public String getDeviceType() {
        return this.deviceType;
    }

    public String getBuildVersion() {
        return this.buildVersion;
    }

    public String getCurrentLocale() {
        return this.currentLocale;
    }

    public Environment getConfigEnvironment() {
        return this.configEnvironment;
    }

    /**
     * May be null; MetaTagFactory then resolves no __sdk_version tag.
     */
    public List<SdkInfo> getSdks() {
        return sdks;
    }
}
