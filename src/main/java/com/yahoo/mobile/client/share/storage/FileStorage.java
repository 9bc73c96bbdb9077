package com.yahoo.mobile.client.share.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Where the app keeps its files. */
public class FileStorage {
    /** The shared external storage directory. */
    public static final File EXTERNAL_STORAGE_DIRECTORY = Environment.getExternalStorageDirectory();

    /**
     * The app's data folder: the app-specific external files directory when external storage is
     * mounted, else the internal files directory. With no context, a "yahoo" folder on external
     * storage. The folder is created when missing.
     */
    public static String getYahooAppDataFolder(Context context) {
        File dir = null;
        if (context != null) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                dir = context.getExternalFilesDir(null);
            }
            if (dir == null) {
                dir = context.getFilesDir();
            }
        } else {
            dir = new File(EXTERNAL_STORAGE_DIRECTORY, "yahoo");
        }
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir == null ? null : dir.getAbsolutePath();
    }
}
