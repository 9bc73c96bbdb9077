package com.yahoo.mobile.client.share.util;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import com.zaldedex.android.activities.base.SportacularActivity;

public class AppLauncher {
    public static void launchAppStore(Activity p0, String p1) {
    }
    public static void launchAppStore(FragmentActivity p0, String p1) {
    }
    public static void launchAppStore(SportacularActivity p0, String p1) {
    }
}
