package com.zaldedex.sportacular.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zaldedex.sportacular.Sportacular;
import com.yahoo.citizen.common.BaseLogger;
import com.yahoo.citizen.common.IBaseLogger;

/**
 * Base of the app's started (not bound) services: gives each the app and a logger.
 */
public abstract class SportacularService extends Service {

    public Sportacular app() {
        return Sportacular.getInstance();
    }

    protected IBaseLogger log() {
        return BaseLogger.getInstance(getClass());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
