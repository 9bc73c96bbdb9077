/*
 * Builds the overlay shown before a video ad starts playing, which is a preview image with a
 * loading spinner centered over it. Taps on the overlay or on the preview image call the
 * controller's goFullScreen. inflate loads the layout and then calls onFinishInflate itself, which
 * finds the preview image, adds the spinner to the inflated view and hides it. onLoadComplete and
 * onReset hide the spinner, and the thumbnail is stored so it can be set before or after inflate.
 */
package com.yahoo.mobile.client.share.android.ads.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yahoo.mobile.client.android.yvideosdk.ui.YCustomOverlay;
import com.yahoo.mobile.client.share.android.ads.core.AdRenderPolicy;
import com.yahoo.mobile.client.share.android.ads.internal.VideoAdController;
import com.yahoo.mobile.client.share.android.ads.ui.R;

/**
 * A video ad overlay that will be shown before a video ad starts playback.
 */
public class VideoPrePlayOverlay extends FrameLayout implements View.OnClickListener, YCustomOverlay {
    private static final String TAG = VideoPrePlayOverlay.class.getSimpleName();

    protected View mView;
    protected ImageView mInitOverlay;
    private View loadingSpinner;
    private VideoAdController videoAdController;
    private BitmapDrawable bitmap;
    protected float aspectRatio;

    public VideoPrePlayOverlay(Context context, VideoAdController videoAdController) {
        super(context);
        // Only this constructor makes the overlay clickable and keeps a controller; the others
        // leave videoAdController null.
        setClickable(true);
        setOnClickListener(this);
        this.videoAdController = videoAdController;

    }

    public VideoPrePlayOverlay(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public VideoPrePlayOverlay(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * The render policy is ignored here, unlike in the other overlays.
     */
    public void update(AdRenderPolicy adRenderPolicy) {
    }


    /**
     * Does nothing before inflate, because the spinner is only created in onFinishInflate.
     */
    public void setLoadingSpinnerVisibility(int visibility) {
        if (loadingSpinner != null) {
            loadingSpinner.setVisibility(visibility);
        }
    }

    @Override
    public void onLoadComplete(boolean success) {
        setLoadingSpinnerVisibility(GONE);
    }

    @Override
    public void inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        mView = layoutInflater.inflate(R.layout.preplay_overlay, viewGroup, false);
        // Called directly because the layout is inflated by hand; onFinishInflate needs mView to
        // be set first.
        onFinishInflate();
    }

    public void setThumbnailImageDrawable(BitmapDrawable drawable) {
        bitmap = drawable;
        if (mInitOverlay != null) {
            mInitOverlay.setImageDrawable(drawable);
        }
    }

    @Override
    public void onReset() {
        setLoadingSpinnerVisibility(GONE);
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mInitOverlay = (ImageView) mView.findViewById(R.id.preview_image);
        // Clicks on the image go to onClick as well, so the image does not take the tap without
        // starting full screen.
        mInitOverlay.setOnClickListener(this);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // mView is passed only to build the layout params and is not attached here. The spinner is
        // added below with explicit centered params, which requires the root of preplay_overlay to
        // be a ViewGroup.
        loadingSpinner = inflater.inflate(R.layout.yahoo_videosdk_view_chrome_progress_buffer,
                (ViewGroup) mView,
                false);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        ((ViewGroup)mView).addView(loadingSpinner, lp);
        setLoadingSpinnerVisibility(GONE);
        // Applies a thumbnail stored before inflate; if none was stored, a null clears the image.
        mInitOverlay.setImageDrawable(bitmap);

    }

    /**
     * Switches the video ad to full screen when the overlay is clicked.
     * @param view the clicked view
     */
    @Override
    public void onClick(View view) {
        videoAdController.goFullScreen();
    }

    /**
     * Get the view used to show the thumbnails
     * @return the thumbnail image view
     */
    public ImageView getThumbnailImageView() {
        return mInitOverlay;
    }

    /**
     * Set the view's aspect ratio
     * @param aspectRatio the aspect ratio
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

}
