/*
 * Intent service base that gets its dependencies injected through FuelInjector. Injection runs at
 * construction when the injector is already initialized, and runs again in onCreate. onBind
 * returns null, so the service can only be started, not bound.
 */
package com.yahoo.citizen.android.core;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import com.yahoo.android.fuel.FuelInjector;

public abstract class FuelIntentService extends IntentService {

    public FuelIntentService() {
        this(null);
    }

    public FuelIntentService(String name) {
        super(name);
        if (FuelInjector.isInitialized()) {
            FuelInjector.ignite(FuelInjector.getApp(), this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FuelInjector.ignite(FuelInjector.getApp(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
