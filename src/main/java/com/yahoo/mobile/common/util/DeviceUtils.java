package com.yahoo.mobile.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.provider.Settings;

import com.yahoo.mobile.client.share.apps.ApplicationBase;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Facts about the device the app runs on.
 */
public class DeviceUtils {

    private static final String MEMINFO_PATH = "/proc/meminfo";
    private static final String MEMINFO_TOTAL = "MemTotal:";

    private static long sTotalMemoryMb = -1;

    /**
     * True on large and extra large screens.
     */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The device's total memory in megabytes, read once from the kernel's memory report; 0 when it
     * can't be read.
     */
    public static synchronized long getTotalMemory() {
        if (sTotalMemoryMb < 0) {
            sTotalMemoryMb = 0;
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(MEMINFO_PATH));
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith(MEMINFO_TOTAL)) {
                        String kb = line.substring(MEMINFO_TOTAL.length()).replaceAll("[^0-9]", "");
                        sTotalMemoryMb = Long.parseLong(kb) / 1024L;
                        break;
                    }
                }
            } catch (Exception e) {
                sTotalMemoryMb = 0;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        // nothing more to read
                    }
                }
            }
        }
        return sTotalMemoryMb;
    }

    /**
     * A notification plays a sound only while the ringer is on.
     */
    public static boolean shouldSetSound() {
        Context context = ApplicationBase.getInstance();
        return context != null && getRingerMode(context) == AudioManager.RINGER_MODE_NORMAL;
    }

    public static String getNotificationSound() {
        return Settings.System.DEFAULT_NOTIFICATION_URI.toString();
    }

    /**
     * A notification vibrates unless the ringer is silent.
     */
    public static boolean isVibrationEnabled(Context context) {
        return getRingerMode(context) != AudioManager.RINGER_MODE_SILENT;
    }

    private static int getRingerMode(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager == null ? AudioManager.RINGER_MODE_NORMAL : audioManager.getRingerMode();
    }
}
