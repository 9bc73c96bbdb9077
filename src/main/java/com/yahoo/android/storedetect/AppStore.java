package com.yahoo.android.storedetect;

import android.net.Uri;

public class AppStore {
    public static AppStore GOOGLE = null;
    public static AppStore find(int p0) {
        return null;
    }
    public Uri getIntentUri(String p0) {
        return null;
    }
    public Object getWebUrl(String p0) {
        return null;
    }
}
