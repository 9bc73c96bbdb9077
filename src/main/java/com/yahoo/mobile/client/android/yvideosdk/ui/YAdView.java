package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.view.View;

/**
 * Ad view comprising the video player, an ad slug text, and a "more info" button.
 */
public interface YAdView extends YPlaybackView {

    /**
     * Set the slug text shown over the video.
     *
     * @param slug The string to set the slug text to.
     */
    void setAdSlug(String slug);

    /**
     * Set the listener that fires when the more info button is clicked.
     *
     * @param onClickListener The listener to be notified via
     *                        {@link View.OnClickListener#onClick(View)} when clicked.
     */
    void setMoreInfoButtonOnClickListener(View.OnClickListener onClickListener);

    /**
     * Shows the more info button.
     */
    void showMoreInfoButton();

    /**
     * Hides the more info button.
     */
    void hideMoreInfoButton();
}
