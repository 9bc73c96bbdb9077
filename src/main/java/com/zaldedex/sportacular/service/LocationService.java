/*
 * Runs a short-lived Android service that collects network-provider location fixes, keeps the best
 * one seen, and broadcasts each fix as an intent carrying provider, coordinates, accuracy, time,
 * bearing, altitude and speed. Callers start it with a maximum run time. onStart allows one
 * request per minute, subscribes the listener, and posts a delayed handler message that stops the
 * service; onDestroy then unsubscribes. updateLocationInline wraps this cycle in a blocking call:
 * it registers for the broadcast, waits until a delegate accepts a fix or time runs out, then
 * tears everything down. betterLocation and the index helpers score fixes by accuracy and age to
 * pick between them.
 */
package com.zaldedex.sportacular.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Message;

import com.zaldedex.sportacular.SportacularSportlessIntent;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.LocationPref;
import com.yahoo.citizen.android.core.handler.LCHandler;
import com.yahoo.citizen.android.core.handler.LCHandlerListenerImpl;
import com.yahoo.citizen.android.core.lang.YCSIntent;
import com.yahoo.citizen.android.core.receiver.LocationUpdatedReceiver;
import com.yahoo.citizen.android.core.util.LocationListenerImpl;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.lang.Pair;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Service used to gather location data from the network provider (wifi):
 * limited battery draw with data connectivity needed
 */
public class LocationService extends SportacularService {

    /**
     * Acceptance test that never accepts a fix, so an inline caller using it keeps waiting until
     * its maximum run time passes.
     */
    public static final LocationUpdatedReceiver.LocationUpdatedDelegate LONG_POLL = new LocationUpdatedReceiver.LocationUpdatedDelegate() {

        public boolean onUpdate(Location location) {
            return false;
        }

    };

    // must have less than 1.5km accuracy
    // and be less than 10 min old
    public static final LocationUpdatedReceiver.LocationUpdatedDelegate ACC_SOMETHING_HUGE = new LocationUpdatedReceiver.LocationUpdatedDelegate() {

        @Override
        public boolean onUpdate(Location location) {
            // The age is compared as a double against 600000 ms; a fix stamped later than the
            // device clock gives a negative age and passes the age check.
            return location != null &&
                    location.getAccuracy() <= 1500 &&
                    System.currentTimeMillis() - location.getTime() < (double) 10L * 60L * 1000L;
        }

    };

    // must have less than 1km accuracy and be less than 5 min old
    public static final LocationUpdatedReceiver.LocationUpdatedDelegate ACC_TIME_BETTER_THAN_1km = new LocationUpdatedReceiver.LocationUpdatedDelegate() {

        @Override
        public boolean onUpdate(Location location) {
            return location != null &&
                    location.getAccuracy() <= 1000 &&
                    System.currentTimeMillis() - location.getTime() < 5L * 60L * 1000L;
        }

    };

    // must have less than 15 accuracy and be less than 15 seconds old
    public static final LocationUpdatedReceiver.LocationUpdatedDelegate ACC_TIME_BETTER_THAN_15 = new LocationUpdatedReceiver.LocationUpdatedDelegate() {

        @Override
        public boolean onUpdate(Location location) {
            return location != null &&
                    location.getAccuracy() <= Double.valueOf(15L) &&
                    System.currentTimeMillis() - location.getTime() < 1L * 15L * 1000L;
        }
    };


    /**
     * Intent extra holding the caller's maximum run time in milliseconds, read back in onStart.
     */
    private static final String MAX_RUNTIME_MS_KEY = "MAX_RUNTIME_MS_KEY";
    /**
     * A start within this many milliseconds of the last request or received fix requests no new
     * updates.
     */
    private static final long MIN_MS_BETWEEN_RUNS = 1L * 1000L * 60L; // 1min
    /**
     * Accuracy and age each score from 0 up to these weights, so getLocationIndex, their mean,
     * ranges from 0 to 100.
     */
    private static final double ACCURACY_WEIGHT = 100.0;
    private static final double AGE_WEIGHT = 100.0;
    private final Lazy<SportacularDao> sportacularDao = Lazy.attain(this, SportacularDao.class);
    private final Lazy<LocationManager> locationManager = Lazy.attain(this, LocationManager.class);

    /**
     * Any message delivered here ends the service; onStart schedules one after the maximum run
     * time once updates are requested.
     */
    private final LCHandler lch = new LCHandler(new LCHandlerListenerImpl() {
        @Override
        public void onMessageRecv(Message msg) {
            stopSelf();
        }
    });

    private LocationPref lPref = null;
    private LocationListener networkListener = null;
    /**
     * Held for the whole body of onStart; a start that cannot take it at once is dropped rather
     * than queued.
     */
    private final ReentrantLock lock = new ReentrantLock();
    /**
     * Time of the last update request or received fix, used for the one-minute throttle.
     */
    private long lastUpdate = 0L;
    /**
     * Best fix so far as chosen by betterLocation; broadcast at the beginning of each onStart.
     */
    private Location location = null;


    public static final void startService(Context context, long maxRunTimeMs) {
        // Failures to build or start the intent are logged and swallowed, so the caller sees no
        // error.
        try {
            final YCSIntent ij = new SportacularSportlessIntent(LocationService.class);
            ij.putLong(MAX_RUNTIME_MS_KEY, maxRunTimeMs);
            context.startService(ij.getIntent());
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public static final void stopService(Context context) {
        // Stops the same component that startService targets; errors are logged and swallowed.
        try {
            final YCSIntent ij = new SportacularSportlessIntent(LocationService.class);
            context.stopService(ij.getIntent());
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    /**
     * Blocking method to get an updated from LocationService insead of a receiver
     *
     * @param context
     * @param maxRunTimeMs  max runtime in milliseconds
     * @param delegate      check to better
     * @return the updated location, or null on error
     */
    public static final synchronized Location updateLocationInline(final Context context,
            final long maxRunTimeMs, final LocationUpdatedReceiver.LocationUpdatedDelegate delegate) {
        final Location location;
        try {
            // The empty Location is both the monitor and the result that each fix is copied into,
            // so if no fix arrives before the timeout the caller gets this blank location rather
            // than null.
            location = new Location("");
            // The monitor is held from registration until wait(), so a callback on another thread
            // blocks at its own synchronized block until the wait begins, and its notify cannot be
            // lost.
            synchronized ( location ) {
                final long start = System.currentTimeMillis();
                final LocationUpdatedReceiver locUpdated = new LocationUpdatedReceiver(new LocationUpdatedReceiver.LocationUpdatedDelegate() {
                    @Override
                    public boolean onUpdate(Location newLocation) {
                        boolean ret = true;
                        synchronized ( location ) {
                            location.set(newLocation);
                            long runTime = System.currentTimeMillis() - start;
                            // Within the time limit and with a delegate, the delegate decides;
                            // past the limit, or with no delegate, the first fix wakes the caller
                            // unconditionally.
                            if ((runTime < maxRunTimeMs) && delegate != null) {
                                boolean goodEnough = delegate.onUpdate(location);
                                if (goodEnough) {
                                    location.notify();
                                } else {
                                    ret = false; // keep receiver open... again
                                }
                            } else {
                                location.notify();
                            }
                        }
                        return ret;
                    }
                });
                context.registerReceiver(locUpdated, new IntentFilter("com.zaldedex.sportacular.receiver.LocationUpdatedReceiver.UPDATE_INTENT"));
                try {
                    startService(context, maxRunTimeMs);
                    // Releases the monitor and blocks until notified or until maxRunTimeMs
                    // elapses; per Object.wait, a value of 0 waits with no timeout.
                    location.wait(maxRunTimeMs);
                } finally {
                    // Runs on every exit, including timeout or exception, so the receiver and the
                    // service do not outlive the call.
                    context.unregisterReceiver(locUpdated);
                    stopService(context);
                }
            }
        } catch (Exception e) {
            SLog.e(e);
            // Any exception, including an interrupted wait, makes the call return null.
            return null;
        }
        return location;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Each network fix is forwarded to locationUpdated, which merges and broadcasts it.
            networkListener = new LocationListenerImpl() {
                public void onLocationChanged(Location location) {
                    locationUpdated(location);
                }
            };
        } catch (Exception e) {
            SLog.e(e);
        }
        try {
            // get last cached locations
            Location netLoc = locationManager.get().getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            // Seeds the best fix from the cached network location. A blank Location sits at (0,0),
            // so betterLocation returns the cached fix, or the blank one when the cache is empty,
            // and location starts non-null.
            location = betterLocation(new Location(""), netLoc);
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        try {
            // A zero timeout makes a concurrent start return immediately without doing anything.
            if(lock.tryLock(0, TimeUnit.MILLISECONDS)){
                try {
                    lPref = sportacularDao.get().getLocationPref();
                    if (LocationPref.OFF.equals(lPref)) {
                        SLog.v("LocationPref is off - stopSelf()");
                        // The current best fix is broadcast even when location is turned off, so
                        // listeners get the cached value before the service stops.
                        broadcastLocation(location);
                        stopSelf();
                    } else {
                        broadcastLocation(location);
                        final YCSIntent ij = YCSIntent.newIntent(intent);
                        // Defaults to 3000 ms when the starting intent carries no run time.
                        final long maxRunMillis = ij.getLong(MAX_RUNTIME_MS_KEY, 1L * 1000L * 3L);
                        long curTime = System.currentTimeMillis();
                        int updateCount = 0;
                        // Example: a start 30 s after the previous request or fix makes no
                        // request, updateCount stays 0, and the service stops at once.
                        if (curTime - lastUpdate > MIN_MS_BETWEEN_RUNS) {
                            lastUpdate = curTime;
                            // Updates are requested only for the WIFI preference with the network
                            // provider enabled; a minimum time of 0 and a minimum distance of 0
                            // ask for every fix.
                            if (LocationPref.WIFI.equals(lPref)) {
                                if (locationManager.get().isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                                    updateCount++;
                                    locationManager.get().requestLocationUpdates(
                                            LocationManager.NETWORK_PROVIDER, 0L, 0F, networkListener);
                                }
                            }
                        }
                        if (updateCount > 0) {
                            this.lch.sendMessageDelayed(LCHandler.LCMsg.OTHER, maxRunMillis);
                        } else if (updateCount == 0) {
                            stopSelf();
                        }
                    }
                } finally {
                    lock.unlock();
                }
            }
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    private void locationUpdated(Location location) {
        try {
            // The merged best is kept for later starts, but the broadcast below sends the raw new
            // fix.
            this.location = betterLocation(this.location, location);
            // Refreshing lastUpdate on every fix pushes the next allowed request back by another
            // minute.
            this.lastUpdate = System.currentTimeMillis();
            broadcastLocation(location);
        } catch (Exception e) {
            SLog.e(e);
        }

    }

    private void broadcastLocation(Location location) {
        try {
            Intent intent = new Intent("com.zaldedex.sportacular.receiver.LocationUpdatedReceiver.UPDATE_INTENT");
            YCSIntent ij = YCSIntent.newIntent(intent);
            // A null location throws here; the exception is logged and nothing is broadcast.
            ij.putString("provider", location.getProvider());
            ij.putDouble("latitude", location.getLatitude());
            ij.putDouble("longitude", location.getLongitude());
            ij.putFloat("accuracy", location.getAccuracy());
            ij.putLong("utctime", location.getTime());
            ij.putFloat("bearing", location.getBearing());
            ij.putDouble("altitude", location.getAltitude());
            ij.putFloat("speed", location.getSpeed());

            sendBroadcast(ij.getIntent());
        } catch (Exception e) {
            SLog.e(e);
        }

    }

    private void networkKill() {
        // Skips removal when onCreate failed to build the listener.
        if (this.locationManager.get() != null && this.networkListener != null) {
            this.locationManager.get().removeUpdates(this.networkListener);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // unregistering listeners
            networkKill();
        } catch (Exception e) {
            SLog.e(e);
        }
        super.onDestroy();
    }

    public static Location betterLocation(Location location, Location currentBestLocation) {
        // With no thresholds, the choice always falls through to the zero-coordinate check and the
        // index comparison.
        return betterLocation(location, currentBestLocation, null, null);
    }

    public static Location betterLocation(Location location, Location currentBestLocation, Long minMS,
            Double minAcc) {
        // When both are null the result is null; when only one is null, the other is returned
        // unchanged.
        if (location != null || currentBestLocation != null) {
            try {
                if (location == null) {
                    location = currentBestLocation;
                } else if (currentBestLocation == null) {
                    // pass
                } else {

                    // if the times differ by more than minMS we take the newer one,
                    // if the accuracies differ by more than minAcc we take the more accurate one
                    if (minMS != null && Math.abs(currentBestLocation.getTime() - location.getTime()) > minMS) {
                        // The times differ by more than minMS, so the newer fix wins.
                        if (currentBestLocation.getTime() >= location.getTime()) {
                            location = currentBestLocation;
                        }
                    } else if (minAcc != null &&
                            Math.abs(currentBestLocation.getAccuracy() - location.getAccuracy()) > minAcc) {
                        // The accuracies differ by more than minAcc; location is kept only when
                        // its accuracy radius is strictly smaller.
                        if (!(location.getAccuracy() < currentBestLocation.getAccuracy())) {
                            location = currentBestLocation;
                        }
                    } else {
                        // 0,0 is an invalid location
                        if (location.getLatitude() == 0.0 && location.getLongitude() == 0.0) {
                            // A location at (0,0) yields to currentBestLocation; if only
                            // currentBestLocation is at (0,0), location is kept.
                            location = currentBestLocation;
                        } else if (!(currentBestLocation.getLatitude() == 0.0 && currentBestLocation.getLongitude() == 0.0)) {
                            // Both are valid, so location is kept only with a strictly higher
                            // index, and ties favour currentBestLocation. Example: a 250 m fix 30
                            // min old scores about 67.7, and a 1000 m fix taken just now scores
                            // (0+100)/2 = 50, so the 250 m fix wins.
                            if (!(getLocationIndex(location) > getLocationIndex(currentBestLocation))) {
                                location = currentBestLocation;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                SLog.e(e);
                // Errors give null even when one input was usable.
                return null;
            }
        }
        return location;
    }

    // cosine wave over a range bounded by a domain
    private static final double translate(double range, double domain, double x) {
        // Maps 0 to range and domain to 0 along half a cosine, and anything past domain to 0.
        // Example: range 100, domain 1000, x 250 gives cos(π/4)·50+50 ≈ 85.4, and x 500 gives 50.
        return x > domain ? 0.0 : Math.cos(x / domain * Math.PI) * (range / 2.0) + (range / 2.0);
    }

    // bounds frmo 0 to 1000 meters
    private static final double getAccuracyIndex(double accuracy) {
        // Accuracy is in meters: 0 m scores 100, and 1000 m or worse scores 0.
        return translate(ACCURACY_WEIGHT, 1000.0, accuracy);
    }

    // bounds from 0 to 3.6MM milliseconds (1 hour)
    public static final double getAgeIndex(long age) {
        // Age is in milliseconds: a fresh fix scores 100, one 30 min old scores 50, and one an
        // hour or older scores 0.
        return translate(AGE_WEIGHT, 60.0 * 60.0 * 1000.0, age);
    }

    public static final double getLocationIndex(Location loc) {
        if (loc != null) {
            try {
                // Mean of the two scores. Example: 250 m accuracy and 30 min old gives (85.4 +
                // 50)/2 ≈ 67.7.
                return (getAccuracyIndex(loc.getAccuracy()) + getAgeIndex(System.currentTimeMillis() - loc.getTime())) / 2.0;
            } catch (Exception e) {
                SLog.e(e);
            }
        }
        // A null location or a failure scores 0, the lowest possible index.
        return 0.0;
    }

    // get last known location so anyone can use
    // returns longitude, latitude

    public Pair<Double, Double> getLongLat() {
        // Stays (0.0, 0.0) when the provider is disabled, no cached fix exists, or an error
        // occurs, so callers cannot tell these cases from a real reading at (0,0).
        Pair<Double, Double> loc = new Pair<Double, Double>(0.0, 0.0);
        try {
            if (locationManager.get().isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                Location netLoc = locationManager.get().getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (netLoc != null) {
                    // Longitude goes first in the pair, the reverse of the usual
                    // latitude/longitude order.
                    loc = new Pair<Double, Double>(netLoc.getLongitude(), netLoc.getLatitude());
                } else {
                    SLog.w("location not found");
                }
            } else {
                SLog.w("location manager not enabled on device");
            }
        } catch (Exception e) {
            SLog.e(e);
        }
        return loc;
    }
}
