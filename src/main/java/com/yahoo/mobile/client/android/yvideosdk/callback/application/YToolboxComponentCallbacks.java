/*
 * Forwards each configuration change to every toolbox that is a key of the shared toolboxLoaders
 * map and is not destroyed. Low-memory events are ignored.
 */
package com.yahoo.mobile.client.android.yvideosdk.callback.application;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayerBuilder;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * Passes configuration changes (e.g. rotation) to every video toolbox.
 */
public class YToolboxComponentCallbacks implements ComponentCallbacks {

    private final WeakHashMap<YVideoToolbox, YVideoPlayerBuilder> toolboxLoaders;

    public YToolboxComponentCallbacks(WeakHashMap<YVideoToolbox, YVideoPlayerBuilder> toolboxLoaders) {
        this.toolboxLoaders = toolboxLoaders;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Loops over a snapshot of the keys. Unlike the activity callbacks, no ownership filter
        // applies: toolboxes of every activity are told.
        for (YVideoToolbox toolbox : new ArrayList<YVideoToolbox>(toolboxLoaders.keySet())) {
            if (toolbox != null && !toolbox.isDestroyed()) {
                toolbox.onConfigurationChanged(newConfig);
            }
        }
    }

    @Override
    public void onLowMemory() {
    }
}
