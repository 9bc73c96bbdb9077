/*
 * Opens the app for a sidebar item. A registered OnAppClickListener may take the click first;
 * otherwise the item's getActivity() value is used as a package name and launched when installed.
 * Failing that, its page is shown in the app store matched from the installer id, and the store's
 * web page is used if no app handles the store link. isAppInstalled is a separate static
 * package-manager lookup.
 */
package com.yahoo.mobile.client.share.sidebar;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.yahoo.android.storedetect.AppStore;
import com.yahoo.android.storedetect.StoreDetect;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Util;

/**
 * Opens the app of a sidebar item, or its page in the app store when it is not installed.
 */
public class AppManager {

    private static final String TAG = "AppManager";

    private final Context context;
    private OnAppClickListener onAppClickListener;

    public AppManager(Context context, OnAppClickListener listener) {
        this.context = context;
        this.onAppClickListener = listener;
    }

    public void setOnAppClickListener(OnAppClickListener listener) {
        this.onAppClickListener = listener;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // A null or empty package name returns false without a lookup; NameNotFoundException also
        // means not installed.
        if (Util.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void launchAppOrAppstore(SidebarMenuItem item) {
        // A listener returning true stops all further handling.
        if (onAppClickListener != null && onAppClickListener.onAppClick(item)) {
            return;
        }
        String packageName = item.getActivity();
        if (Util.isEmpty(packageName)) {
            return;
        }
        // Null when the package is not installed or has no launcher activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            // NEW_TASK lets this start from a non-Activity context.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
            return;
        }
        // When the installer id matches no AppStore, GOOGLE is used.
        AppStore store = AppStore.find(StoreDetect.getInstallerId(context));
        if (store == null) {
            store = AppStore.GOOGLE;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, store.getIntentUri(packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If no app handles the store link, the store's web URL is tried; if that fails too,
            // the failure is only logged.
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(store.getWebUrl(packageName)))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException e2) {
                Log.e(TAG, "No app can show the store page of " + packageName);
            }
        }
    }
}
