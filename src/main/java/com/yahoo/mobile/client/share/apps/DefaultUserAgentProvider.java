/*
 * Builds one user-agent string in the constructor and returns that same string from every
 * getUserAgent call. It combines the app's package name and version, the Android release and build
 * fields, and the display's metrics. A result looks like "YMobile/1.0 (pkg/2.1; Android/4.4;
 * buildId; device; maker; model; 4.59; 1920x1080;)".
 */
package com.yahoo.mobile.client.share.apps;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DefaultUserAgentProvider implements IUserAgentProvider {

    private final String mUserAgent;

    public DefaultUserAgentProvider(final Context context) {

        final Context applicationContext = context.getApplicationContext();
        final String packageName = applicationContext.getPackageName();

        // Stays null, and is printed as "null", when there is no PackageManager; it becomes
        // "unknown" only if the package lookup fails.
        String appVersion = null;
        final PackageManager pm = applicationContext.getPackageManager();
        if (pm != null) {
            appVersion = "unknown";

            PackageInfo info;
            try {
                info = pm.getPackageInfo(applicationContext.getPackageName(), 0);
                appVersion = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // Swallow
            }
        }

        final String osDevice = "Android";
        final String osVersion = Build.VERSION.RELEASE;
        final String osBuild = Build.ID;
        final String deviceName = Build.DEVICE;
        final String deviceMfg = Build.MANUFACTURER;
        final String deviceModel = Build.MODEL;

        // These stay at -1, -1 and 0.0 when no WindowManager is available.
        int screenLength = -1;
        int screenWidth = -1;
        double screenSize = 0.0;
        final WindowManager wm = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            final DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            screenLength = dm.heightPixels;
            screenWidth = dm.widthPixels;
            // Each side in inches is its pixels divided by that axis's dpi: 1080 px at 480 dpi
            // gives 2.25 and 1920 px at 480 dpi gives 4.0, so the diagonal is sqrt(5.0625 + 16) =
            // 4.589..., which rounds to 4.59.
            double x = Math.pow(screenWidth / dm.xdpi, 2);
            double y = Math.pow(screenLength / dm.ydpi, 2);
            // Diagonal in inches, rounded to two decimals
            screenSize = Math.round(Math.sqrt(x + y) * 100) / 100.0;

            // Report the screen as portrait: length is the longer side
            if (screenWidth > screenLength) {
                // Swapping only the reported sizes makes the string independent of orientation,
                // e.g. 1920x1080 whether the device is held upright or sideways.
                int temp = screenLength;
                screenLength = screenWidth;
                screenWidth = temp;
            }
        }

        // Final UA
        final StringBuilder uaBuilder = new StringBuilder(128);

        uaBuilder.append("YMobile/1.0")
                .append(" (")
                .append(packageName)
                .append('/')
                .append(appVersion)
                .append("; ")
                .append(osDevice)
                .append('/')
                .append(osVersion)
                .append("; ")
                .append(osBuild)
                .append("; ")
                .append(deviceName)
                .append("; ")
                .append(deviceMfg)
                .append("; ")
                .append(deviceModel)
                .append("; ")
                .append(screenSize)
                .append("; ")
                .append(screenLength)
                .append('x')
                .append(screenWidth)
                .append(";)");

        // Computed once, so later display or orientation changes are not reflected.
        mUserAgent = uaBuilder.toString();
    }

	@Override
	public String getUserAgent() {
		return mUserAgent;
	}
}
