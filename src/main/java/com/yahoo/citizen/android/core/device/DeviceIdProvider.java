package com.yahoo.citizen.android.core.device;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * An id for this device: the Android id, turned into a name-based UUID so the raw value is not
 * sent anywhere. Without an Android id it falls back to a random UUID kept in preferences.
 */
public class DeviceIdProvider {
    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    private String deviceId;

    public synchronized void init(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null && androidId.length() > 0) {
            deviceId = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
        } else {
            android.content.SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
            deviceId = prefs.getString(PREFS_DEVICE_ID, null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
                prefs.edit().putString(PREFS_DEVICE_ID, deviceId).commit();
            }
        }
    }

    public synchronized String getDeviceId() {
        return deviceId;
    }
}
