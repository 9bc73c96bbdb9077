/*
 * Rebuilds an android Location from the extras of a broadcast and passes it to the delegate given
 * at construction. Each field is read through YCSIntent with a default, so a missing extra yields
 * zero or an empty provider instead of an error, and any exception, including one from the
 * delegate, is logged and swallowed so onReceive never throws.
 */
package com.yahoo.citizen.android.core.receiver;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.yahoo.citizen.android.core.BaseBroadcastReceiver;
import com.yahoo.citizen.android.core.lang.YCSIntent;
import com.yahoo.citizen.common.SLog;

public class LocationUpdatedReceiver extends BaseBroadcastReceiver {

    private LocationUpdatedDelegate delegate;

    /**
     * Intent action string exposed for senders and filters; onReceive itself does not check the
     * incoming action.
     */
    public static final String UPDATE_INTENT = "com.zaldedex.sportacular.receiver.LocationUpdatedReceiver.UPDATE_INTENT";
    
    /**
     * The interface for all callbacks specified by the constructor
     */
    public static interface LocationUpdatedDelegate {
        
        /**
         * Called on every location update event
         * @param location the update location
         */
        public boolean onUpdate(Location location);
    }
    
    /**
     * The delegate is not checked here; a null delegate makes every onReceive fail inside the try,
     * where the error is only logged.
     */
    public LocationUpdatedReceiver(LocationUpdatedDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            YCSIntent ycsIntent = YCSIntent.newIntent(intent);

            // Provider defaults to an empty string; the time extra is read from "utctime" as a
            // long.
            Location location = new Location(ycsIntent.getString("provider", ""));
            location.setLatitude(ycsIntent.getDouble("latitude", 0d));
            location.setLongitude(ycsIntent.getDouble("longitude", 0d));
            location.setAccuracy(ycsIntent.getFloat("accuracy", 0f));
            location.setTime(ycsIntent.getLong("utctime", 0));
            location.setBearing(ycsIntent.getFloat("bearing", 0f));
            location.setAltitude(ycsIntent.getDouble("altitude", 0d));
            location.setSpeed(ycsIntent.getFloat("speed", 0f));

            // The boolean returned by onUpdate is ignored.
            delegate.onUpdate(location);
            
        } catch (Exception e) {
            SLog.e(e);
        }
    }
}
