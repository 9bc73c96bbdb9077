package com.yahoo.mobile.client.android.snoopy;

import com.yahoo.uda.yi13n.YI13N;

/**
 * Provides a way for developers to fetch the Effective Device ID.
 */
public class YIDIdentity {
    /**
     * Receives the effective device ID exactly as YI13N reports it.
     */
    public interface SnoopyGetEDeviceIDCallback {
        void onCompleted(String deviceID);
    }

    /**
     * Should be called whenever the current user is expected to change, e.g. when the
     * user is about to log in/out. Flushes the events enqueued so far.
     */
    public static void currentUserWillChange(){
        YI13N.getInstance().flush();
    }

    /**
     * Asynchronously obtain the Effective Device ID - eDeviceID.
     */
    public static void getEffectiveDeviceID(final SnoopyGetEDeviceIDCallback callback){
        // Left null when no callback is given; YI13N is still asked for the effective device ID.
        YI13N.GetEDeviceIDCallback eDeviceIDCallback = null;

        if (callback != null) {
            eDeviceIDCallback = new YI13N.GetEDeviceIDCallback() {
                @Override
                public void onCompleted(final String effectiveDeviceID) {
                    if (callback != null) {
                        callback.onCompleted(effectiveDeviceID);
                    }
                }
            };
        }

        YI13N.getInstance().getEffectiveDeviceID(eDeviceIDCallback);
    }
}
