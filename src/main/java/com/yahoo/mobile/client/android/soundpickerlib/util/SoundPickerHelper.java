/*
 * Shared helpers for the sound picker: they build the android.resource URIs of the two bundled
 * sounds, query the internal MediaStore for notification sounds, turn a stored sound path into a
 * display title, and build the tinted radio-button drawable. getSoundTitle ties the rest together.
 * It first tests the path as an external-storage file via isCustomSound, then against a no-sound
 * marker and the two bundled URIs, and only then falls back to scanning the notification-sound
 * cursor.
 */
package com.yahoo.mobile.client.android.soundpickerlib.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Environment;
import android.provider.MediaStore;

import com.yahoo.mobile.client.android.soundpickerlib.R;
import com.yahoo.mobile.client.android.soundpickerlib.SoundPickerPatchResourceResolver;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.storage.FileStorage;
import com.yahoo.mobile.client.share.util.Util;

import java.io.File;

/*
 * Common helper methods shared between different sound picker classes
 */
public class SoundPickerHelper {

    public static final String YAHOO_DEFAULT_SOUND = "android.resource://"
            + ApplicationBase.getStringConfig("PACKAGE_NAME_BASE")
            + ApplicationBase.getStringConfig("APP_ID")
            + (Util.isEmpty(ApplicationBase.getStringConfig("APP_PATCH")) ? ""
                    : "." + ApplicationBase.getStringConfig("APP_PATCH")) + "/"
            + R.raw.newmail;

    /**
     * Same URI scheme as YAHOO_DEFAULT_SOUND, pointing at the newmailclassic raw resource instead.
     */
    public static final String YAHOO_CLASSIC_SOUND = "android.resource://"
            + ApplicationBase.getStringConfig("PACKAGE_NAME_BASE")
            + ApplicationBase.getStringConfig("APP_ID")
            + (Util.isEmpty(ApplicationBase.getStringConfig("APP_PATCH")) ? ""
                    : "." + ApplicationBase.getStringConfig("APP_PATCH")) + "/"
            + R.raw.newmailclassic;

    /**
     * Display title for system provided sounds:
     * We query Android's media content provider for native notification sounds
     * We use URIs that follow this raw android resource pattern:
     * android.resource://<package name>/<resource id>
     */
    public static final String[] NOTIFICATION_SOUND_PROJECTION = new String[] {
        MediaStore.Audio.Media._ID,
        MediaStore.Audio.Media.DATA,
        MediaStore.Audio.Media.TITLE,
        MediaStore.Audio.Media.IS_NOTIFICATION
    };

    /**
     * Returns internal audio rows whose IS_NOTIFICATION column is non-zero, since the bare column
     * name is the whole WHERE clause, ordered by title. The result is null when the query throws
     * SQLException and may also be null from the resolver itself; the caller must close a non-null
     * cursor.
     */
    public static Cursor getNotificationSoundCursor(final Context context) {
        Cursor lcursor = null;

        try {
            final ContentResolver cr = context.getContentResolver();
            lcursor = cr.query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                    SoundPickerHelper.NOTIFICATION_SOUND_PROJECTION,
                    MediaStore.Audio.Media.IS_NOTIFICATION,
                    null,
                    MediaStore.Audio.Media.TITLE + " ASC");
        } catch (final SQLException e) {
            if (Log.sLogLevel <= android.util.Log.ERROR) {
                Log.e("Unable to retrieve the system notification sounds:" + e.getMessage());
            }
        }

        return lcursor;
    }

    /**
     * Returns an empty string for a null context, an empty path, or a path no branch recognises.
     * Order matters: a path under external storage is titled by its file name before any other
     * comparison, and all comparisons ignore case.
     */
    public static String getSoundTitle(final Context context, final String soundPath, final int appPatch) {
        String lsoundTitle = "";

        // Check if it's one of the Yahoo sounds
        if ((context != null) && !Util.isEmpty(soundPath)) {
            if (SoundPickerHelper.isCustomSound(soundPath)) {
                final File file = new File(soundPath);
                lsoundTitle = file.getName();
            } else if (soundPath.equalsIgnoreCase("no.sound")) {
                lsoundTitle = context.getString(R.string.notification_settings_choose_sound_no_sound_title);
            } else if (soundPath.equalsIgnoreCase(SoundPickerHelper.YAHOO_DEFAULT_SOUND)) {
                // Bundled sounds take their title from a string id that
                // SoundPickerPatchResourceResolver picks for appPatch.
                lsoundTitle = context.getString(SoundPickerPatchResourceResolver.getInstance(appPatch)
                        .getPatchDependentResourceId(1));
            } else if (soundPath.equalsIgnoreCase(SoundPickerHelper.YAHOO_CLASSIC_SOUND)) {
                lsoundTitle = context.getString(SoundPickerPatchResourceResolver.getInstance(appPatch)
                        .getPatchDependentResourceId(0));
            } else {
                // Non-Yahoo (system) sounds
                final Cursor cursor = getNotificationSoundCursor(context);
                if (cursor != null) {
                    try {
                        final int index = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                        // Scans every row without stopping, so when several rows share the path,
                        // the last match's title wins.
                        while (cursor.moveToNext()) {
                            if (soundPath.equalsIgnoreCase(cursor.getString(index))) {
                                lsoundTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                            }
                        }
                    } finally {
                        // Closed in finally so the cursor is released even if a column lookup
                        // throws.
                        cursor.close();
                    }
                }
            }
        }

        return lsoundTitle;
    }


    /**
     * True only when both the path and the external root are non-empty and the path contains the
     * root as a substring; with storage unavailable the root is null, so every path counts as
     * non-custom.
     */
    public static boolean isCustomSound(final String soundPath) {

        // Get path to the external storage where users can put their custom sounds
        final String externalPath = getExternalStorageRootPath();

        return !Util.isEmpty(soundPath)
                && !Util.isEmpty(externalPath) ? soundPath.contains(externalPath) : false;
    }

    private static String getExternalStorageRootPath() {
        final File externalFile = FileStorage.EXTERNAL_STORAGE_DIRECTORY;
        final String externalStorageState = Environment.getExternalStorageState();
        String externalRootPath = null;

        // A mounted volume is accepted outright, while a read-only one also needs a non-empty
        // absolute path; any other state, or a null directory, yields null.
        if ((externalFile != null) && (Environment.MEDIA_MOUNTED.equals(externalStorageState)
                || (Environment.MEDIA_MOUNTED_READ_ONLY.equals(externalStorageState)
                        && !Util.isEmpty(externalFile.getAbsolutePath())))) {
            externalRootPath = externalFile.getAbsolutePath();
        }

        return externalRootPath;
    }

    public static StateListDrawable getRadioButtonSelector(final Resources resources, final int tintColor) {
        // Little bit of manual tint for radio buttons
        Drawable selectedDrawable;
        Drawable deselectedDrawable;
        final StateListDrawable stld = new StateListDrawable();

        selectedDrawable = resources.getDrawable(R.drawable.ic_radio_dial_filled);
        deselectedDrawable = resources.getDrawable(R.drawable.ic_radio_dial_empty);
        // The checked state must be added before the empty state set, because a StateListDrawable
        // uses the first entry that matches and an empty set matches every state.
        stld.addState(new int[] {
            android.R.attr.state_checked
        }, selectedDrawable);
        final int[] stateSet = new int[] {};
        stld.addState(stateSet, deselectedDrawable);
        // SRC_ATOP tints both drawables with tintColor while keeping their alpha shape.
        stld.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);

        return stld;
    }
}
