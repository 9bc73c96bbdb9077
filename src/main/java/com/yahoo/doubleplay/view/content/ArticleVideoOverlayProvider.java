/*
 * Supplies the video SDK's custom overlays. One pre-play overlay instance, created with the
 * provider, serves both before playback and after completion, and null is returned for the error
 * overlay.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;

import com.yahoo.mobile.client.android.yvideosdk.ui.YCustomOverlay;
import com.yahoo.mobile.client.android.yvideosdk.ui.YOverlayProvider;

public class ArticleVideoOverlayProvider implements YOverlayProvider {

    private ArticleVideoPrePlayOverlay mArticleVideoPrePlayOverlay;

    public ArticleVideoOverlayProvider(Context context) {
        mArticleVideoPrePlayOverlay = new ArticleVideoPrePlayOverlay(context);
    }

    @Override
    public YCustomOverlay getCustomPreVideoOverlay() {
        return mArticleVideoPrePlayOverlay;
    }

    @Override
    public YCustomOverlay getCustomCompletedVideoOverlay() {
        return mArticleVideoPrePlayOverlay;
    }

    @Override
    public YCustomOverlay getCustomErrorVideoOverlay() {
        return null;
    }
}
