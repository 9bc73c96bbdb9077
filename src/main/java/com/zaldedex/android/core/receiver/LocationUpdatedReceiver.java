package com.zaldedex.android.core.receiver;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.zaldedex.android.core.BaseBroadcastReceiver;
import com.zaldedex.android.core.lang.YCSIntent;

/**
 * Receiver for location update broadcasts.  Receives the message, unmarshalls the intent creating a 
 * Location object and passes to {@link LocationUpdatedDelegate} via callback
 * 
 *
 */
public class LocationUpdatedReceiver extends BaseBroadcastReceiver {

    public static final String UPDATE_INTENT = "com.zaldedex.sportacular.receiver.LocationUpdatedReceiver.UPDATE_INTENT";

    /**
     * Interface to receive and handle a location object passed as a parameter via the {@link LocationUpdatedReceiver#onReceive}
     *
     */
    public interface LocationUpdatedDelegate {
        /**
         * Handle a location updated event
         * @param local
         *      the location
         * @return
         *      boolean representing if it was handled
         */
        public boolean onUpdate(Location local);
    }



    private LocationUpdatedDelegate delegate;

    public LocationUpdatedReceiver(LocationUpdatedDelegate delegate){
        this.delegate = delegate;
    }


    /* (non-Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        try{
            // Every value below is read from the intentExtras object inside the wrapped intent's
            // root.
            YCSIntent ymIntent = YCSIntent.newIntent(intent);
            // Missing keys fall back to the defaults given here: an empty provider, zero
            // coordinates and time 0.
            Location location = new Location(ymIntent.getString("provider",""));
            location.setLatitude(ymIntent.getDouble("latitude",0.0));
            location.setLongitude(ymIntent.getDouble("longitude",0.0));
            location.setAccuracy(ymIntent.getFloat("accuracy", 0.0F));
            location.setTime(ymIntent.getLong("utctime",0L));
            location.setBearing(ymIntent.getFloat("bearing",0.0F));
            location.setAltitude(ymIntent.getDouble("altitude",0.0));
            location.setSpeed(ymIntent.getFloat("speed",0.0F));

            // The delegate's return value is not used. A null delegate throws here and is caught
            // below.
            delegate.onUpdate(location);

        } catch (Exception e) {
            // Any failure is logged and the broadcast is dropped without calling the delegate.
            log().error(e);
        }

    }

}
