/*
 * Hosts one video in a frame layout, handing itself as the container to an ArticleVideoManager
 * that sets up and plays the video.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yahoo.doubleplay.manager.ArticleVideoManager;
import com.yahoo.doubleplay.model.content.Video;

/**
 * FrameLayout that hosts a single video played through an {@link ArticleVideoManager}
 */
public class SingleVideoView extends FrameLayout {
    public SingleVideoView(Context context) {
        super(context);
    }

    public SingleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each call creates a new manager and keeps no reference to it, so this view holds no video
     * state between binds.
     */
    public void bind(Context context, Video video) {
        ArticleVideoManager mArticleVideoManager = new ArticleVideoManager();
        mArticleVideoManager.initializeAndPlayVideo(this, context, video);
    }
}
