/*
 * Snapshots the OS release, device model and maker, and this app's package version data once at
 * construction. Only the Android release and the version name are exposed.
 */
package com.yahoo.mobile.client.android.libs.feedback;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Retrieves device information
 */
public final class DeviceInfo {

    private String mAndroidVersion;
    private String mDeviceModel;
    private String mDeviceManufacturer;

    private int mAppVersionCode;
    private String mAppVersionName;

    private String mAppPackageName;
    private String mFilePath;

    private Context mContext;

    public DeviceInfo(Context context){
        mContext = context;
        loadFromContext(mContext);
    }

    /**
     * If the package lookup throws NameNotFoundException, the stack trace is printed. The version
     * code, version name, package name and file path then stay at their defaults of 0 or null, so
     * getAppVersionName can return null.
     */
    private void loadFromContext(Context context){
        mAndroidVersion = Build.VERSION.RELEASE;
        mDeviceModel = Build.MODEL;
        mDeviceManufacturer = Build.MANUFACTURER;

        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            mAppVersionCode = packageInfo.versionCode;
            mAppVersionName = packageInfo.versionName;
            mAppPackageName = packageInfo.packageName;

            // The file path is recorded only when getFilesDir returns a directory; otherwise it
            // stays null.
            if(context.getFilesDir() != null) {
                mFilePath = context.getFilesDir().getAbsolutePath();
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getAppVersionName(){
        return mAppVersionName;
    }

    public String getAndroidVersion(){
        return mAndroidVersion;
    }
}
