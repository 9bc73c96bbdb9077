/*
 * Reads one string from another app's content provider and returns it, or null when the resolver
 * is null, no row comes back, the value is empty, or access throws a SecurityException. Any cursor
 * that was opened is closed in the finally block.
 */
package com.yahoo.mobile.client.android.libs.hockey;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

/**
 * A utility class to help read shared info from other Yahoo apps.
 *
 */
public class SharedInfoReader {

    private static final Uri CONTENT_URI = Uri.parse("content://com.yahoo.mobile.client.android.yappstore.provider/byinfo");
    
    public static String getDogfoodCookie(ContentResolver contentResolver) {
        String dogfoodCookie = null;
        if (contentResolver != null) {
            Cursor cursor = null;
            try {
                cursor = contentResolver.query(CONTENT_URI, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // The projection is null, so index 1 is the second column in the provider's
                    // default column order, read from the first row only.
                    dogfoodCookie = cursor.getString(1);
                    // An empty string becomes null, so callers only need to test for null.
                    if (dogfoodCookie == null || dogfoodCookie.length()==0) {
                        dogfoodCookie = null;
                    }
                }
            } 
            catch (SecurityException e) {
                /* 
                 * Apps without permission to the provider get no dogfood cookie.
                 */
            }
            finally {
                // The cursor stays null if query returned null or threw, so this check avoids
                // closing nothing.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }        
        return dogfoodCookie;
    }
}
