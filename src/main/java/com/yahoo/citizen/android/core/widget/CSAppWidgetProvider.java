/*
 * Gives widget providers that extend it a logger for their runtime class, created on the first
 * log() call and reused afterwards.
 */
package com.yahoo.citizen.android.core.widget;

import com.yahoo.citizen.android.core.AndroidLogger;
import com.yahoo.citizen.common.IBaseLogger;

public abstract class CSAppWidgetProvider extends RoboAppWidgetProvider {

    private transient IBaseLogger logger = null;

    public IBaseLogger log() {
        if (logger == null) {
            logger = AndroidLogger.getInstance(this.getClass());
        }
        return logger;
    }
}
