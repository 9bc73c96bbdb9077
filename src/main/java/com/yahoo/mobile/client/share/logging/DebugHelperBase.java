package com.yahoo.mobile.client.share.logging;

import android.os.Environment;

import com.yahoo.mobile.client.share.storage.FileStorage;

import java.io.File;

public class DebugHelperBase {
    
    /**
     * Returns the Debug folder under the app data folder, creating it on first use. If it is
     * missing and can't be created, the external storage root is returned instead.
     */
    public static String getDebugFilePath () {
        File loggingPathFile = new File(FileStorage.getYahooAppDataFolder(null), "Debug");
        
        if((!loggingPathFile.exists()) && !loggingPathFile.mkdirs() ) {
            // Creating the debug folder failed, fall back to the external storage directory
            return Environment.getExternalStorageDirectory().getPath();
        }
        
        return loggingPathFile.toString();
    }

}
