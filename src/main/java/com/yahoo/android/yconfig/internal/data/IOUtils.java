package com.yahoo.android.yconfig.internal.data;

import android.content.Context;

import com.yahoo.mobile.client.share.logging.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONObject;

/**
 * Utility class to help read/write from internal storage
 */
public class IOUtils {

    /**
     * Every method dereferences this, so init must run before any other call or they throw
     * NullPointerException.
     */
    private static Context mAppContext;

    /**
     * Function to initialize the utility with a Context.
     * @param context Base Context
     */
    public static void init(final Context context) {
        IOUtils.mAppContext = context;
    }

    /**
     * Read the data from the local cached file
     * @return String The local file contents, or null if it could not be read
     */
    public synchronized static String readCachedData() {
        String result = null;
        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader;
        FileInputStream fileInputStream = null;

        try {
            // The cache lives in the app's private files directory as "<packageName>.experiments".
            fileInputStream = mAppContext.openFileInput(getYconfigFileName());
            inputStreamReader = new InputStreamReader(fileInputStream);

            bufferedReader = new BufferedReader(inputStreamReader);
            final StringBuilder stringBuilder = new StringBuilder();

            String line;
            // readLine drops line breaks, so the lines are joined without them;
            // JSONObject.toString as written by writeToCache emits none.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }

            result = stringBuilder.toString();

        } catch (final FileNotFoundException e) {
            Log.e("YCONFIG", "File not found!");
        } catch (final IOException e) {
            Log.e("YCONFIG", "Error in reading file!", e);
        } finally {
            try {
                if (fileInputStream != null) {
                    // Closing the underlying stream is enough, since the readers wrap it and hold
                    // nothing else.
                    fileInputStream.close();
                }
            } catch (final IOException ignored) {
                // Just for closing, so nothing to do in case of failure
            }
        }

        return result;
    }

    /**
     * Check if the Yconfig data file is present on the system
     * @return boolean true if present, false if not
     */
    public synchronized static boolean doesCachedFileExist() {

        final String cacheFileName = getYconfigFileName();

        // getFileStreamPath resolves in the same directory that openFileInput and openFileOutput
        // use.
        final File file = mAppContext.getFileStreamPath(cacheFileName);
        return file.exists();

    }

    /**
     * Check if the given file is present on the system
     * @param assetFileName File name
     * @return boolean true if present, false if not
     */
    public synchronized static boolean doesFileExist(final String assetFileName) {
        final File file = mAppContext.getFileStreamPath(assetFileName);
        return file.exists();
    }

    /**
     * Write the Yconfig data file to the system.
     * @param jsonObj JSON object to be written
     */
    public synchronized static void writeToCache(final JSONObject jsonObj) {
        // A null object is ignored, leaving any existing cache untouched.
        if (jsonObj != null) {
            FileOutputStream fileOutputStream = null;
            try {
                // MODE_PRIVATE replaces the previous contents rather than appending; a failed
                // write is only logged, and the caller is not told.
                fileOutputStream = mAppContext.openFileOutput(getYconfigFileName(), Context.MODE_PRIVATE);
                // Both this and the reader use the platform default charset, so they match.
                fileOutputStream.write(jsonObj.toString().getBytes());

            } catch (final IOException e) {
                Log.e("YCONFIG", "Error in writing data to file", e);
            } finally {
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (final IOException ignored) {
                    // Just for closing, so nothing to do in case of failure
                }
            }
        }
    }

    /**
     * Delete the given file.
     * @param filename File name
     * @return true if the delete was successful, false if not.
     */
    public synchronized static boolean deleteFile(final String filename) {
        // Returns false both when the file is absent and when the delete fails.
        final boolean result = mAppContext.deleteFile(filename);
        if (result) {
            Log.w("YCONFIG", "File removed from memory");
        } else {
            Log.w("YCONFIG", "Error in clearing data from memory");
        }
        return result;
    }

    /**
     * Helper method to fetch the Yconfig filename.
     * @return String The file name.
     */
    private static String getYconfigFileName() {
        return mAppContext.getPackageName() + ".experiments";
    }

}
