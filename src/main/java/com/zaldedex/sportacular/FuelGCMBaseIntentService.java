package com.zaldedex.sportacular;

import com.google.android.gcm.GCMBaseIntentService;
import com.yahoo.android.fuel.FuelInjector;

/**
 * GCM intent service whose Lazy fields are injected: at construction when Fuel is already set up,
 * and again in onCreate.
 */
public abstract class FuelGCMBaseIntentService extends GCMBaseIntentService {

    public FuelGCMBaseIntentService() {
        super();
        // Guard so that constructing the service before Fuel is set up does not fail.
        if (FuelInjector.isInitialized()) {
            FuelInjector.ignite(FuelInjector.getApp(), this);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FuelInjector.ignite(FuelInjector.getApp(), this);
    }
}
