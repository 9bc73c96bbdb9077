package com.yahoo.mobile.client.share.storage;

import android.content.Context;
import java.io.File;

public class FileStorage {
    public static File EXTERNAL_STORAGE_DIRECTORY = null;
    public static String getYahooAppDataFolder(Context p0) {
        return null;
    }
    public static Object getYahooAppDataFolder(Object p0) {
        return null;
    }
}
