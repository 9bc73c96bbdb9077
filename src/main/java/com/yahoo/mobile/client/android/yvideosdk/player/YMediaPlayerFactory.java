/*
 * Builds a YMediaPlayer for the requested engine, an ExoPlayer-backed player or a
 * YAndroidMediaPlayer, and attaches the instrumentation listener before returning it.
 */
package com.yahoo.mobile.client.android.yvideosdk.player;

import android.content.Context;

import com.yahoo.mobile.client.android.yvideosdk.YVideoInstrumentationListener;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;

public class YMediaPlayerFactory {

    public static YMediaPlayer createMediaPlayer(YVideoToolbox toolbox, Context applicationContext, YMediaPlayer.Engine engine, YVideoInstrumentationListener instrumentationListener) {
        YMediaPlayer newPlayer = null;
        switch (engine) {
            case ExoPlayer:
                // The ExoPlayer variant takes only the toolbox's texture-view choice, while the
                // Android variant receives the whole toolbox.
                newPlayer = new YExoPlayerMediaPlayer(applicationContext, toolbox.shouldUseExoplayerTextureView());
                break;
            case Android:
                newPlayer = new YAndroidMediaPlayer(toolbox, applicationContext);
                break;
            default:
                break;
        }
        newPlayer.setInstrumentationListener(instrumentationListener);
        return newPlayer;
    }
}
