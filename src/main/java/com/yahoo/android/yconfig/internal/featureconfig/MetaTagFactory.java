package com.yahoo.android.yconfig.internal.featureconfig;

import com.yahoo.android.yconfig.internal.SdkInfo;
import com.yahoo.android.yconfig.internal.featureconfig.metatags.DeviceTypeMetaTag;
import com.yahoo.android.yconfig.internal.featureconfig.metatags.EnvironmentMetaTag;
import com.yahoo.android.yconfig.internal.featureconfig.metatags.LocaleMetaTag;
import com.yahoo.android.yconfig.internal.featureconfig.metatags.MetaTag;
import com.yahoo.android.yconfig.internal.featureconfig.metatags.VersionMetaTag;

import java.util.List;

/**
 * Meta Tag factory responsible for generating the appropriate Meta Tag class for be passed.
 */
public class MetaTagFactory {

    /**
     * Helper function to determine if tag name is valid or not.
     * @Param tagName Name of the metatag
     * @return The metatag type
     */
    public static MetaTagType metaTagTypeForString(String tagName) {
        // Names need the two leading underscores but are matched ignoring case, so "__ENV" counts;
        // anything else gives MetaTagTypeTypeNone.
        return tagName.equalsIgnoreCase("__os_version") ? MetaTagType.MetaTagTypeTypeOSVersion :
                tagName.equalsIgnoreCase("__env") ? MetaTagType.MetaTagTypeTypeEnvironment :
                        tagName.equalsIgnoreCase("__locale") ? MetaTagType.MetaTagTypeTypeLocale :
                                tagName.equalsIgnoreCase("__device_type") ? MetaTagType.MetaTagTypeTypeDeviceType :
                                        tagName.equalsIgnoreCase("__app_version") ? MetaTagType.MetaTagTypeTypeAppVersion :
                                                tagName.equalsIgnoreCase("__sdk_version") ? MetaTagType.MetaTagTypeSdkVersion:
                                                        tagName.equalsIgnoreCase("__api_level") ? MetaTagType.MetaTagTypeApiLevel:
                                                                MetaTagType.MetaTagTypeTypeNone;
    }

    /**
     * Generate the meta tag class based on the meta tag type value.
     * @Param rootKeyName The feature package name, used to look up the SDK version.
     * @Param metaTagType Type of metatag as enumerated.
     * @Param configContext The config runtime context required to process the metatag.
     * @return A class instance that defines the standard meta tag process function.
     */
    public static MetaTag getTagForType(final String rootKeyName, final MetaTagType metaTagType,
            ConfigContext configContext) {
        // Stays null when configContext is null or no version is known; the caller then
        // substitutes an empty value.
        MetaTag tag = null;

        if (configContext != null) {
            switch (metaTagType) {
                case MetaTagTypeTypeOSVersion:
                case MetaTagTypeSdkVersion:
                case MetaTagTypeApiLevel:
                case MetaTagTypeTypeAppVersion:
                    // All four version tags share VersionMetaTag and differ only in the current
                    // version string it is given.
                    String currentVersion = null;
                    if (metaTagType == MetaTagType.MetaTagTypeTypeOSVersion) {
                        currentVersion = configContext.getCurrentOSVersion();
                    } else if (metaTagType == MetaTagType.MetaTagTypeTypeAppVersion) {
                        currentVersion = configContext.getCurrentAppVersion();
                    } else if (metaTagType == MetaTagType.MetaTagTypeSdkVersion) {
                        List<SdkInfo> sdks = configContext.getSdks();
                        if (sdks != null) {
                            // The loop has no break, so if several SDKs share the package name,
                            // the last match wins.
                            for (SdkInfo sdk : sdks) {
                                // An SDK is matched by package name equal to rootKeyName, ignoring
                                // case.
                                if (sdk.getPackageName().equalsIgnoreCase(rootKeyName)) {
                                    currentVersion = sdk.getVersion();
                                }
                            }
                        }
                    } else {
                        // The only type left here is MetaTagTypeApiLevel, which uses the SDK_INT
                        // string.
                        currentVersion = configContext.getBuildVersion();
                    }

                    // A null version yields no tag rather than a tag holding null.
                    if (currentVersion != null) {
                        tag = new VersionMetaTag(currentVersion);
                    }
                    break;
                case MetaTagTypeTypeLocale:
                    // Unlike the version tags, these are built even if the context value is null.
                    tag = new LocaleMetaTag(configContext.getCurrentLocale());
                    break;
                case MetaTagTypeTypeEnvironment:
                    tag = new EnvironmentMetaTag(configContext.getConfigEnvironment());
                    break;
                case MetaTagTypeTypeDeviceType:
                    tag = new DeviceTypeMetaTag(configContext.getDeviceType());
                    break;
                default:
            }
        }
        return tag;
    }
}
