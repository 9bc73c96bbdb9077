/*
 * Loads a font stored as a raw resource into a Typeface by copying its bytes to a temporary file
 * in the cache directory, building the Typeface from that file, then deleting the file. The light
 * font is kept in a static field and reused once loaded. A failed load yields Typeface.DEFAULT
 * instead of throwing.
 */
package com.yahoo.android.sharing.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import com.yahoo.android.sharing.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class TypeFaceUtils {

    private static final String TAG = "Sharing.TypefaceUtils";

    private static Typeface robotoLight = null;
    
    public static Typeface getRobotoLightTypeface(Context context){
        // DEFAULT is what getTypeFace returns on any failure, so treating it like null makes each
        // later call retry the load until one succeeds.
        if (robotoLight == null || robotoLight == Typeface.DEFAULT) {
          robotoLight = getTypeFace(context, R.raw.sharing_light, "sharing_light.ttf");
        }
        return robotoLight;
    }
    
    public static Typeface getTypeFace(Context context, int resource, String filename){
        try {
            InputStream is = context.getResources().openRawResource(resource);
            try {
                File tmpFile = File.createTempFile("font-", filename, context.getCacheDir());
                // The buffer is sized by available(), and the loop copies in chunks of that size
                // until read returns 0 or -1. If available() is 0, nothing is copied.
                byte[] buffer = new byte[is.available()];
                FileOutputStream bos = new FileOutputStream(tmpFile.getAbsolutePath());
                try {
                    //Write font to temp file
                    int l = 0;
                    while ((l = is.read(buffer)) > 0) {
                        bos.write(buffer, 0, l);
                    }
                } finally {
                    bos.close();
                }
                //Return created font
                Typeface ret = Typeface.createFromFile(tmpFile);
                // The temp file is deleted only after the Typeface has been created from it.
                tmpFile.delete();
                return ret;
            } finally {
                is.close();
            }
        } catch (Exception e) {
            // Missing resources, I/O errors and font creation errors all end here. They are logged
            // at debug level, and the caller gets the default typeface.
            Log.d(TAG, "Unable to load Custom font reverting to Default", e);
            return Typeface.DEFAULT;
        }
    }
}
