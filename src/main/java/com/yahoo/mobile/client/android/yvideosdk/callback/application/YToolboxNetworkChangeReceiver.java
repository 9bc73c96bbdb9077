/*
 * On any broadcast it receives, calls onNetworkChanged with the receiving context on each toolbox
 * in the shared toolboxLoaders map that is not destroyed.
 */
package com.yahoo.mobile.client.android.yvideosdk.callback.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayerBuilder;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * Tells every video toolbox that the network connection changed.
 */
public class YToolboxNetworkChangeReceiver extends BroadcastReceiver {

    private final WeakHashMap<YVideoToolbox, YVideoPlayerBuilder> toolboxLoaders;

    public YToolboxNetworkChangeReceiver(WeakHashMap<YVideoToolbox, YVideoPlayerBuilder> toolboxLoaders) {
        this.toolboxLoaders = toolboxLoaders;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is never inspected; which broadcasts arrive depends on the filter this
        // receiver is registered with. Snapshotting the keys keeps the loop clear of map changes.
        for (YVideoToolbox toolbox : new ArrayList<YVideoToolbox>(toolboxLoaders.keySet())) {
            if (toolbox != null && !toolbox.isDestroyed()) {
                toolbox.onNetworkChanged(context);
            }
        }
    }
}
