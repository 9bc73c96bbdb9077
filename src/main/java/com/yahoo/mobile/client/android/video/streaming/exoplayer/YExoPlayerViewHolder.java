/*
 * Builds the view that video is drawn on and reports its drawing surface to the listener. The flag
 * picks between a TextureView, whose SurfaceTexture is wrapped in a new Surface, and a
 * SurfaceView, whose holder's Surface is used directly. Both paths keep the current Surface in one
 * field, hand it to the listener on creation, and hand the same object back on destruction before
 * clearing it. The view is fixed at construction, while the surface comes and goes with the view's
 * lifecycle.
 */
package com.yahoo.mobile.client.android.video.streaming.exoplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

/**
 * Makes the view the video is drawn on (a TextureView or a SurfaceView) and tells its
 * SurfaceListener when the drawing surface comes and goes.
 */
public class YExoPlayerViewHolder {

    public interface SurfaceListener {
        void onSurfaceCreated(Surface surface);

        void onSurfaceDestroyed(Surface surface);
    }

    private final View view;
    /**
     * Null before the view first reports a surface and again after each destruction, so getSurface
     * can return null. It is written only from the view's callbacks.
     */
    private Surface surface;

    public YExoPlayerViewHolder(Context context, boolean useTextureView, final SurfaceListener listener) {
        if (useTextureView) {
            TextureView textureView = new TextureView(context);
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                    // A TextureView offers only a SurfaceTexture, so a Surface is built around it
                    // for the player to draw on.
                    surface = new Surface(texture);
                    if (listener != null) {
                        listener.onSurfaceCreated(surface);
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                    // The listener gets the same Surface object it received at creation, before
                    // the field is cleared, so it can detach the player from it.
                    if (listener != null) {
                        listener.onSurfaceDestroyed(surface);
                    }
                    surface = null;
                    // Returning true tells the TextureView to release the SurfaceTexture itself
                    // once this callback returns.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                }
            });
            view = textureView;
        } else {
            SurfaceView surfaceView = new SurfaceView(context);
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    // A SurfaceView's holder already owns a Surface, so it is passed on as is
                    // rather than wrapped.
                    surface = holder.getSurface();
                    if (listener != null) {
                        listener.onSurfaceCreated(surface);
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    if (listener != null) {
                        listener.onSurfaceDestroyed(surface);
                    }
                    surface = null;
                }
            });
            view = surfaceView;
        }
    }

    public View getView() {
        return view;
    }

    public Surface getSurface() {
        return surface;
    }
}
