package com.yahoo.doubleplay.manager;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class DoubleplayLocationManger {

    /**
     * Convenience method to get the location of the user
     *
     * Triages on network and then gps
     *
     * @param context The app context used for service access
     * @return Location object
     */
    public static Location getLastKnownLocation(Context context) {

        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The network fix is preferred and GPS is used only when network has none. Both may be
        // null, so the result can be null.
        Location loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (loc == null) {
            loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }

        return loc;
    }
}
