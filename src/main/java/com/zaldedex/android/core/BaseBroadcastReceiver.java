package com.zaldedex.android.core;

import android.content.BroadcastReceiver;

/**
 * BroadcastReceiver with a logger; subclasses implement onReceive.
 */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

    protected IBaseLogger log() {
        return BaseLogger.getInstance(getClass());
    }
}
