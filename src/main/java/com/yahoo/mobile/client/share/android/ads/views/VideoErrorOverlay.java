/*
 * Builds the overlay shown when a video ad fails to load or play, which is a single text view
 * showing an error message. inflate creates the view from a layout and finds the text view by tag;
 * getView then hands it to the player. update takes a localized error text from the render policy.
 * When the policy gives none, a string resource is used instead.
 */
package com.yahoo.mobile.client.share.android.ads.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.yvideosdk.ui.YCustomOverlay;
import com.yahoo.mobile.client.share.android.ads.core.AdRenderPolicy;
import com.yahoo.mobile.client.share.android.ads.internal.VideoAdController;
import com.yahoo.mobile.client.share.android.ads.ui.R;

/**
 * A video ad overlay that will be shown when an error happened during the video loading or playback.
 */
public class VideoErrorOverlay extends FrameLayout implements YCustomOverlay {
    private static final String TAG = VideoErrorOverlay.class.getSimpleName();

    private String errorText;
    private TextView errorTextView;

    private View errorView;

    /**
     * The controller argument is not stored, so this overlay handles no clicks.
     */
    public VideoErrorOverlay(Context context, VideoAdController videoAdController) {
        super(context);
    }

    public VideoErrorOverlay(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public VideoErrorOverlay(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public void update(AdRenderPolicy adRenderPolicy) {
        applyPolicy(adRenderPolicy);
    }

    @Override
    public void onLoadComplete(boolean success) {

    }

    @Override
    public void inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        errorView = layoutInflater.inflate(R.layout.video_error_overlay, viewGroup, false);
        // Looked up by tag rather than id; if no view carries the tag, the result is null and
        // setErrorText only keeps the text.
        errorTextView = (TextView) errorView.findViewWithTag("ads_tvError");
        setErrorText();
    }

    @Override
    public void onReset() {

    }

    @Override
    public View getView() {
        return errorView;
    }

    private void applyPolicy(AdRenderPolicy policy) {
        String locale = getContext().getResources().getConfiguration().locale.toString();
        // May be null, in which case setErrorText falls back to the resource string.
        errorText = policy.getVideoErrorText(locale);
        setErrorText();
    }

    /**
     * Works before or after inflate: the text is always resolved, but it is pushed to the view
     * only once the view exists.
     */
    private void setErrorText() {
        if (errorText == null) {
            errorText = getContext().getResources().getString(R.string.ymad_video_error);
        }

        if (errorTextView != null) {
            errorTextView.setText(errorText);
        }
    }
}
