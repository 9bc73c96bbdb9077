/*
 * Reports whether a runtime permission is held. Below Android M it returns true without checking,
 * because permissions are granted at install time there; from M on it asks ContextCompat.
 */
package com.yahoo.mobile.ysports.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.yahoo.android.fuel.AppSingleton;

@AppSingleton
public class PermissionsManager {
    public boolean isPermissionGranted(final Context context,
                                       final String permission) {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
            || ContextCompat.checkSelfPermission(context, permission.toString())
            == PackageManager.PERMISSION_GRANTED);
    }
}
