/*
 * Shows an article's main visual. When a cinemagraph URL exists and the device runs API 14 or
 * later, it plays that video with the thumbnail placed below it. Otherwise it shows the card
 * image, or nothing if there is no card image either. bind stores the view type, cinemagraph URL
 * and play frequency, which onPrepared and showMediaIcon read later. For "cavideo" and "slideshow"
 * types, a fading-in icon appears; tapping it reloads the content by uuid and hands it to an
 * OnMediaIconClickListener.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.interfaces.content.OnMediaIconClickListener;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.mobile.common.util.ImageFetcher;
import com.yahoo.mobile.common.util.SVGUtil;
import com.yahoo.mobile.common.util.StringUtils;
import com.yahoo.mobile.common.views.CustomTopCenterImageView;

public class ArticleImageView extends DoubleplayArticleView implements MediaPlayer.OnPreparedListener {
    private static final int layoutResource = R.layout.article_image;

    private CustomTopCenterImageView ivBackground;

    private ImageView ivArticleType;
    private VideoView vvCinemagraph;

    private String cinemagraphUrl;

    private String type;

    private OnMediaIconClickListener onMediaIconClickListener;

    /**
     * Boxed value copied from the content in bind; 0 means loop indefinitely.
     */
    private Integer cinemagraphPlayFrequency;

    public ArticleImageView(Context context) {
        this(context, null, 0);
    }

    public ArticleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initRes(context);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The video view calls this once the path set in bind is prepared. A frequency of 0 turns
        // looping on; any other value leaves looping as it is.
        if (cinemagraphPlayFrequency == 0) {
            mediaPlayer.setLooping(true);
        }

        // Playback starts only here, after preparation, never directly in bind.
        vvCinemagraph.start();
    }

    private void initRes(Context context) {
        inflate(context, layoutResource, this);

        ivBackground = (CustomTopCenterImageView) findViewById(R.id.ivBackground);
        vvCinemagraph = (VideoView) findViewById(R.id.vvCinemagraph);
        ivArticleType = (ImageView) findViewById(R.id.ivArticleType);
    }

    @Override
    public void bind(final Content content, final int position) {
        super.bind(content, position);

        type = content.getViewType();
        cinemagraphUrl = content.getCinemagraphUrl();
        cinemagraphPlayFrequency = content.getCinemagraphPlayFrequency();

        // The icon starts hidden on every bind, and showMediaIcon then decides whether to show it.
        ivArticleType.setVisibility(View.GONE);

        // The card image dimensions are passed to the custom view even when a cinemagraph or no
        // image ends up shown.
        ivBackground.setImageHeight(content.getCardIMageUrlHeight());
        ivBackground.setImageWidth(content.getCardImageUrlWidth());
        ivBackground.setVisibility(View.VISIBLE);

        // Example: a non-blank cinemagraph URL on API 13 falls through to the card image branch;
        // on API 14 or later the thumbnail is shown and the video path is loaded.
        if (StringUtils.isNotBlank(cinemagraphUrl) && isDeviceCinemagraphSafe()) {
            ImageFetcher.getInstance().displayImage(content.getThumbnailUrl(), ivBackground);
            vvCinemagraph.setOnPreparedListener(this);
            vvCinemagraph.setVideoPath(cinemagraphUrl);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivBackground.getLayoutParams();
            // Places the thumbnail below the video view in the RelativeLayout.
            params.addRule(RelativeLayout.BELOW, R.id.vvCinemagraph);
            ivBackground.setLayoutParams(params);
        } else if (StringUtils.isNotBlank(content.getCardImageUrl())) {
            ImageFetcher.getInstance().displayImageWithUri(content.getCardImageUrl(), ivBackground);
        } else {
            // With neither a usable cinemagraph nor a card image URL, the image collapses with
            // GONE.
            ivBackground.setVisibility(GONE);
        }

        showMediaIcon(position);
    }

    private boolean isDeviceCinemagraphSafe() {
        // ICE_CREAM_SANDWICH is API level 14.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public void showMediaIcon(final int position) {
        final Context context = getContext();
        // Any other type, including null, hides the icon.
        if ("cavideo".equals(type) || "slideshow".equals(type)) {
            if ("cavideo".equals(type)) {
                ivArticleType.setImageDrawable(SVGUtil.getSVGDrawable(context, R.raw.video_play_button));
                ivArticleType.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (onMediaIconClickListener != null) {
                            // At tap time the content is looked up by the inherited uuid rather
                            // than taken from bind; position is the one passed to showMediaIcon.
                            Content content = ContentProviderFactory.getContentProvider(context).getContent(uuid);
                            onMediaIconClickListener.onClickVideo(content, position);
                        }
                    }
                });
            } else {
                ivArticleType.setImageDrawable(SVGUtil.getSVGDrawable(context, R.raw.slideshow_button));
                ivArticleType.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (onMediaIconClickListener != null) {
                            Content content = ContentProviderFactory.getContentProvider(context).getContent(uuid);
                            onMediaIconClickListener.onClickSlideshow(content, position);
                        }
                    }
                });
            }
            // Restores full opacity before the fade-in, which replays on every call.
            ivArticleType.setAlpha(1.0F);
            ivArticleType.setVisibility(View.VISIBLE);
            Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fadein);
            ivArticleType.startAnimation(fadeIn);
        } else {
            ivArticleType.setVisibility(View.GONE);
        }
    }

    public void setOnMediaIconClickListener(OnMediaIconClickListener onMediaIconClickListener) {
        this.onMediaIconClickListener = onMediaIconClickListener;
    }
}
