package com.yahoo.citizen.android.core.util;

import android.location.LocationListener;
import android.os.Bundle;

/**
 * LocationListener whose provider and status callbacks do nothing, so a user only has to handle
 * onLocationChanged.
 */
public abstract class LocationListenerImpl implements LocationListener {

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
