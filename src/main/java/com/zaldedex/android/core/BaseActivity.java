package com.zaldedex.android.core;

import android.app.Activity;

/**
 * Activity with a logger, the base of the core's plain screens.
 */
public abstract class BaseActivity extends Activity {

    public IBaseLogger log() {
        return BaseLogger.getInstance(getClass());
    }
}
