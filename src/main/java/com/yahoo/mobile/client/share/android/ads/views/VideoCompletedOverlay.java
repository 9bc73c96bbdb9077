/*
 * Builds the overlay shown after a video ad finishes: a thumbnail background, a replay button and
 * a call-to-action button, whose clicks go to the controller passed to the two-argument
 * constructor. The player calls inflate to create the view and then takes it through getView. The
 * thumbnail, call-to-action text and replay text can each be set before or after inflate: the
 * setters keep the value in a field and push it to the child view only if that view exists, and
 * inflate then applies whatever is already stored. update reads a localized replay text from the
 * render policy, falling back to a string resource when the policy gives none.
 */
package com.yahoo.mobile.client.share.android.ads.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yahoo.mobile.client.android.yvideosdk.ui.YCustomOverlay;
import com.yahoo.mobile.client.share.android.ads.core.AdRenderPolicy;
import com.yahoo.mobile.client.share.android.ads.internal.VideoAdController;
import com.yahoo.mobile.client.share.android.ads.ui.R;

/**
 * A video ad overlay that will be shown when a video ad has been completed playback.
 */
public class VideoCompletedOverlay extends FrameLayout implements YCustomOverlay {
    private static final String TAG = VideoCompletedOverlay.class.getSimpleName();
    /**
     * Kept so a thumbnail set before inflate can still be applied once the image view exists.
     */
    private BitmapDrawable postPlayBkg;
    private VideoAdController videoAdController;

    /**
     * Stays null until applyPolicy or setReplayText fills it; setReplayText replaces a null with
     * the default resource string.
     */
    private String videoReplayText;

    /**
     * The inflated overlay that getView returns; it is not added as a child of this FrameLayout.
     */
    private View mView;
    private ImageView ivPostPlayBkg;
    private Button replayButton;
    private Button callToActionButton;

    private String callToActionText;

    public VideoCompletedOverlay(Context context, VideoAdController videoAdController) {
        super(context);
        this.videoAdController = videoAdController;
    }

    public VideoCompletedOverlay(Context context) {
        super(context);
    }

    public VideoCompletedOverlay(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public VideoCompletedOverlay(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public void update(AdRenderPolicy adRenderPolicy) {
        applyPolicy(adRenderPolicy);
    }

    /**
     * Stores the drawable and, if the overlay is already inflated, shows it right away; before
     * inflate, onFinishInflate applies the stored value.
     */
    public void setThumbnailImageDrawable(BitmapDrawable bitmap) {
        postPlayBkg = bitmap;
        if (ivPostPlayBkg != null) {
            ivPostPlayBkg.setImageDrawable(bitmap);
        }
    }

    @Override
    public void onLoadComplete(boolean success) {

    }

    @Override
    public void inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Not attached to viewGroup; the caller attaches the view it gets from getView.
        mView = layoutInflater.inflate(R.layout.postplay_overlay, viewGroup, false);
        ivPostPlayBkg = (ImageView) mView.findViewById(R.id.post_play_bkg);
        replayButton = (Button) mView.findViewById(R.id.play_button);
        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              videoAdController.onReplay();
            }
         });

        callToActionButton = (Button) mView.findViewById(R.id.video_more_button);
        callToActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoAdController.callToActionClicked();
            }
        });
        // Applies text stored by setCallToActionText before inflate; if none was set, the text is
        // null.
        callToActionButton.setText(callToActionText);

        setReplayText();
        // Called directly so the stored thumbnail is applied now that ivPostPlayBkg has been
        // found.
        onFinishInflate();
    }

    @Override
    public void onReset() {

    }

    @Override
    public View getView() {
        return mView;
    }

    /**
     * Set the call to action text.
     *
     * @param callToActionText the text shown on the call to action button
     */
    public void setCallToActionText(String callToActionText) {
        this.callToActionText = callToActionText;

        if (callToActionButton != null) {
            callToActionButton.setText(callToActionText);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (postPlayBkg != null) {
            ivPostPlayBkg.setImageDrawable(postPlayBkg);
        }
    }

    private void applyPolicy(AdRenderPolicy policy) {
        // Locale.toString gives a form such as "en_US", which is the key the policy lookup
        // receives.
        String locale = getContext().getResources().getConfiguration().locale.toString();
        // A null result is replaced with the default replay string by setReplayText.
        videoReplayText = policy.getVideoReplayText(locale);
        setReplayText();
    }

    private void setReplayText() {
        if (videoReplayText == null) {
            videoReplayText = getContext().getResources().getString(R.string.ymad_video_replay);
        }

        if (replayButton != null) {
            replayButton.setText(videoReplayText);
        }
    }
}
