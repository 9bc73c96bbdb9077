/*
 * Base class for app widget providers that creates its logger on the first log() call, keyed to
 * the runtime subclass.
 */
package com.zaldedex.android.core.widget;

import android.appwidget.AppWidgetProvider;

import com.zaldedex.android.core.BaseLogger;
import com.zaldedex.android.core.IBaseLogger;

public abstract class CSAppWidgetProvider extends AppWidgetProvider {
    private transient IBaseLogger logger = null;
    public IBaseLogger log() {
        if (logger == null)
            logger = BaseLogger.getInstance(getClass());
        return logger;
    }
}
