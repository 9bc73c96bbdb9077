package com.yahoo.mobile.client.android.yvideosdk;

import android.content.Context;

import com.adobe.mediacore.ABRControlParameters;
import com.adobe.mediacore.BufferControlParameters;

/**
 * The "Primetime" engine of the earlier toolbox API. The Adobe media core is not part of this
 * build, so playback goes through the platform MediaPlayer of YAndroidMediaPlayer; the adaptive
 * bitrate and buffer settings are kept for inspection only.
 */
public class YPrimeTimeMediaPlayer extends YAndroidMediaPlayer {
    private final ABRControlParameters abrControlParameters;
    private final BufferControlParameters bufferControlParameters;

    public YPrimeTimeMediaPlayer(Context context, ABRControlParameters abr, BufferControlParameters buffer) {
        super(context);
        this.abrControlParameters = abr;
        this.bufferControlParameters = buffer;
    }

    public ABRControlParameters getABRControlParameters() {
        return abrControlParameters;
    }

    public BufferControlParameters getBufferControlParameters() {
        return bufferControlParameters;
    }
}
