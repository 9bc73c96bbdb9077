/*
 * Shows a fullscreen toggle icon that reflects the player's window state and forwards clicks to a
 * caller-supplied listener. The state and listener are stored in fields. They are applied right
 * away when the view exists, or by inflateView when the base class first creates the view, so
 * callers may set them before or after inflation.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.control;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayer;

/**
 * ui component for fullscreen toggle
 */

public class YFullscreenToggleControl extends YPlaybackControl<ImageView> {

    /**
     * This is the icon for the WINDOWED state; FULLSCREEN uses the off icon on the next line.
     */
    private static final int DEFAULT_FULL_SCREEN_TOGGLE_IMAGE_RES = R.drawable.yahoo_videosdk_icon_chrome_fullscreen_toggle;
    private static final int DEFAULT_FULL_SCREEN_TOGGLE_OFF_IMAGE_RES = R.drawable.yahoo_videosdk_icon_chrome_fullscreen_off;

    /**
     * Starts as WINDOWED, so a view inflated before any setWindowState call shows the toggle icon.
     */
    private YVideoPlayer.WindowState mWindowState = YVideoPlayer.WindowState.WINDOWED;
    private View.OnClickListener mOnClickListener;

    public YFullscreenToggleControl(Listener playbackControlListener) {
        super(playbackControlListener);
    }

    /**
     * The icon only changes while the control is inflated; the state is still stored either way
     * and applied when the view is inflated.
     */
    public void setWindowState(YVideoPlayer.WindowState windowState) {
        mWindowState = windowState;

        if (getView() != null) {
            // Only WINDOWED and FULLSCREEN change the icon; any other value leaves it as it was.
            switch (mWindowState) {
                case WINDOWED:
                    getView().setImageResource(DEFAULT_FULL_SCREEN_TOGGLE_IMAGE_RES);
                    break;
                case FULLSCREEN:
                    getView().setImageResource(DEFAULT_FULL_SCREEN_TOGGLE_OFF_IMAGE_RES);
                    break;
            }
        }
    }

    /**
     * The listener is stored so that a view inflated later gets the same one; passing null stores
     * null and hands null to a live view too.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        if (getView() != null) {
            getView().setOnClickListener(mOnClickListener);
        }
    }

    @NonNull
    @Override
    ImageView inflateView(@NonNull ViewGroup container) {
        ImageView view = (ImageView) LayoutInflater.from(container.getContext())
                .inflate(R.layout.yahoo_videosdk_view_chrome_toggle_full_screen, container,
                        false);

        // A newly inflated view starts with the icon matching the stored window state.
        view.setImageDrawable(container.getContext().getResources()
                .getDrawable(mWindowState == YVideoPlayer.WindowState.FULLSCREEN
                        ? DEFAULT_FULL_SCREEN_TOGGLE_OFF_IMAGE_RES
                        : DEFAULT_FULL_SCREEN_TOGGLE_IMAGE_RES));

        if (mOnClickListener != null) {
            view.setOnClickListener(mOnClickListener);
        }

        return view;
    }
}
