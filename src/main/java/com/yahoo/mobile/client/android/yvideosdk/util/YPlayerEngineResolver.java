package com.yahoo.mobile.client.android.yvideosdk.util;

import com.yahoo.mobile.client.android.yvideosdk.config.MimeType;
import com.yahoo.mobile.client.android.yvideosdk.player.YMediaPlayer;

public class YPlayerEngineResolver {
    /**
     * Given a {@link MimeType}, resolves the YMediaPlayer Engine associated with it if possible.
     *
     * {@link MimeType#HLS} uses Exo Player, everything else the Android engine.
     */
    public static YMediaPlayer.Engine resolveEngineByMimeType(MimeType mimeType) {
        // A null mimeType resolves to the Android engine.
        YMediaPlayer.Engine defaultEngine = YMediaPlayer.Engine.Android;

        if (mimeType != null) {
            switch (mimeType) {
                // HLS is the only type that selects ExoPlayer.
                case HLS:
                    defaultEngine = YMediaPlayer.Engine.ExoPlayer;
                    break;
                case MP4:
                    defaultEngine = YMediaPlayer.Engine.Android;
                    break;
                default:
                    defaultEngine = YMediaPlayer.Engine.Android;
            }
        }

        return defaultEngine;
    }
}
