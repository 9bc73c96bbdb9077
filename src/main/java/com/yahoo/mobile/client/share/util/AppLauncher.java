/*
 * Does nothing for a null activity or package name. Each launch attempt catches the exception
 * thrown when no app can handle the intent.
 */
package com.yahoo.mobile.client.share.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/** Opens an app's page in the app store, falling back to the store's web page. */
public class AppLauncher {

    public static void launchAppStore(Activity activity, String packageName) {
        if (activity == null || packageName == null) {
            return;
        }
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        try {
            activity.startActivity(market);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            try {
                activity.startActivity(web);
            } catch (ActivityNotFoundException ignored) {
                // no browser either
            }
        }
    }
}
