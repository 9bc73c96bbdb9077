/*
 * Reads the new volume and stream type from the received intent and passes the volume to each
 * toolbox in the shared map that is not destroyed, but only when the stream is music and the
 * volume extra is present.
 */
package com.yahoo.mobile.client.android.yvideosdk.callback.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayerBuilder;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * Tells every video toolbox the new music stream volume when the system volume changes.
 */
public class YToolboxVolumeChangedReceiver extends BroadcastReceiver {

    /**
     * Public, unlike the stream-type key, so other classes can read the same extra from the
     * intent.
     */
    public static final String EXTRA_VOLUME_STREAM_VALUE = "android.media.EXTRA_VOLUME_STREAM_VALUE";
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    private final WeakHashMap<YVideoToolbox, YVideoPlayerBuilder> toolboxLoaders;

    public YToolboxVolumeChangedReceiver(WeakHashMap<YVideoToolbox, YVideoPlayerBuilder> toolboxLoaders) {
        this.toolboxLoaders = toolboxLoaders;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 stands for a missing extra, and any negative volume ends the call.
        int volume = intent.getIntExtra(EXTRA_VOLUME_STREAM_VALUE, -1);
        // Only music-stream changes pass. For example, a ring-volume change, or an intent with no
        // stream-type extra (read as -1), returns here.
        if (volume < 0 || intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) != AudioManager.STREAM_MUSIC) {
            return;
        }
        for (YVideoToolbox toolbox : new ArrayList<YVideoToolbox>(toolboxLoaders.keySet())) {
            if (toolbox != null && !toolbox.isDestroyed()) {
                toolbox.onSystemVolumeChanged(volume);
            }
        }
    }
}
