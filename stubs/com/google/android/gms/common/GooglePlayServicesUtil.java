// Stand-in for com.google.android.gms.common.GooglePlayServicesUtil (Google Play services), which no registry serves.
// This machine has no Play services, so it always answers SERVICE_MISSING (push registration is then skipped).
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }
}
