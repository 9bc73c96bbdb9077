/*
 * Builds a lowercase device identifier from Build manufacturer and model. The manufacturer is
 * prefixed unless the model already starts with it, and spaces become underscores.
 */
package com.yahoo.mobile.client.android.yvideosdk.extras;

import android.os.Build;

public class DeviceUtils {
    public static String getDeviceName() {
        final String manufacturer = Build.MANUFACTURER.toLowerCase();
        final String model = Build.MODEL.toLowerCase();

        if (model.startsWith(manufacturer)) {
            return model.replace(" ", "_");
        } else {
            return (manufacturer + " " + model).replace(" ", "_");
        }
    }
}
