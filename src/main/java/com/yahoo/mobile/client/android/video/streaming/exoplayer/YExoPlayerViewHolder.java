package com.yahoo.mobile.client.android.video.streaming.exoplayer;

import android.view.Surface;

public class YExoPlayerViewHolder {
    public static class SurfaceListener {
        public void onSurfaceCreated(Surface surface) {
        }
        public void onSurfaceDestroyed(Surface surface) {
        }
    }
}
