package com.yahoo.android.storedetect;

import android.net.Uri;

/**
 * The app stores an app can be sent to, by their StoreDetect installer id: the uri that opens an
 * app's page in the store app, and its page on the web.
 */
public enum AppStore {
    GOOGLE(StoreDetect.INSTALLER_ANDROID_MARKET, "market://details?id=", "https://play.google.com/store/apps/details?id="),
    AMAZON(StoreDetect.INSTALLER_AMAZON, "amzn://apps/android?p=", "https://www.amazon.com/gp/mas/dl/android?p=");

    private final int installerId;
    private final String intentPrefix;
    private final String webPrefix;

    AppStore(int installerId, String intentPrefix, String webPrefix) {
        this.installerId = installerId;
        this.intentPrefix = intentPrefix;
        this.webPrefix = webPrefix;
    }

    /** @return the store of the installer id, or null when it is none of the known ones. */
    public static AppStore find(int installerId) {
        for (AppStore store : values()) {
            if (store.installerId == installerId) {
                return store;
            }
        }
        return null;
    }

    public Uri getIntentUri(String packageName) {
        return Uri.parse(intentPrefix + packageName);
    }

    public String getWebUrl(String packageName) {
        return webPrefix + packageName;
    }
}
