/*
 * Renders one stream card for a video item and refreshes it each time the list rebinds the view to
 * a new Content. The constructor inflates the video layout, caches the child views and sets the
 * share, bookmark and play icons. bind() reloads the thumbnail only when the UUID differs from the
 * last bound item, then fills the saved icon, footer, category, comments and share controls
 * through helpers inherited from ContentCard. Tapping the thumbnail container posts
 * MSG_VIDEO_DISPLAY and tapping the title posts MSG_ARTICLE_DISPLAY. Listeners take the handler
 * field as it is at bind time, so setParentActivityHandler must come first.
 */
package com.yahoo.doubleplay.view.stream;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.config.Constants;
import com.yahoo.doubleplay.manager.CommentsManager;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.mobile.common.util.ImageFetcher;
import com.yahoo.mobile.common.util.SVGUtil;
import com.yahoo.mobile.common.views.CustomTopCenterImageView;
import com.yahoo.mobile.common.views.OrbImageView;

public class FujiVideoContentCard extends ContentCard implements
        DoubleplayCardView {

    private TextView tvCategory;
    private TextView tvTitle;
    private TextView tvSource;
    private CustomTopCenterImageView ivVideoThumbail;
    private FrameLayout flThumbContainer;
    private ImageView ibOpenComments;
    private ImageView ibOverflowShare;
    private ImageView ivVideo;
    private TextView tvCommentsCount;
    private ImageView ivSavedIcon;

    /**
     * Last bound item. bind compares its UUID with the incoming one before replacing it.
     */
    private Content content;
    /**
     * Passed into each listener created in bind, so a later replacement does not affect listeners
     * that already exist.
     */
    private Handler parentActivityHandler;
    /**
     * Row index from the latest bind. It is used as a view tag and passed to the share listener.
     */
    private int position;

    private CategoryFilters categoryFilters;

    private OrbImageView ivAuthor;
    private ImageView ivAuthorSignature;

    /**
     * Creates a new card view for video content
     *
     * @param context the context
     */
    public FujiVideoContentCard(Context context, String cardType, CategoryFilters categoryFilters) {
        super(context, cardType);
        // The layout is attached to this card, so the lookups that follow find its children.
        View.inflate(context, R.layout.content_video_card_new, this);

        tvCategory = (TextView) findViewById(R.id.tvCategory);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvSource = (TextView) findViewById(R.id.tvSource);
        ivVideoThumbail = (CustomTopCenterImageView) findViewById(R.id.ivVideoThumbnail);
        flThumbContainer = (FrameLayout) findViewById(R.id.flThumbContainer);
        ibOpenComments = (ImageView) findViewById(R.id.ibOpenComments);
        ibOverflowShare = (ImageView) findViewById(R.id.ibOverflowShare);
        ivVideo = (ImageView) findViewById(R.id.ivVideo);
        tvCommentsCount = (TextView) findViewById(R.id.tvCommentsCount);
        ivSavedIcon = (ImageView) findViewById(R.id.ivSavedIcon);

        this.categoryFilters = categoryFilters;

        ibOverflowShare.setImageDrawable(SVGUtil.getSVGDrawable(getContext(), R.raw.share_icon));
        ivSavedIcon.setImageDrawable(SVGUtil.getSVGDrawable(getContext(), R.raw.bookmark));
        // The play icon is drawn over the thumbnail and never changes, so it is set once.
        ivVideo.setImageDrawable(SVGUtil.getSVGDrawable(getContext(), R.raw.play_icon));

        ivAuthor = (OrbImageView) findViewById(R.id.ivAuthor);
        ivAuthorSignature = (ImageView) findViewById(R.id.ivAuthorSignature);
    }

    @Override
    public void setParentActivityHandler(Handler parentActivityHandler) {
        this.parentActivityHandler = parentActivityHandler;
    }

    @Override
    public void bind(final Content content, final int position) {
        this.position = position;

        tvTitle.setText(content.getTitle());

        // The field still holds the previous item. On the first bind it is null and the thumbnail
        // loads. Rebinding the same UUID keeps the loaded image, while a different UUID rebuilds
        // it.
        if (this.content == null || !(this.content.getUuid().equals(content.getUuid()))) {
            String uuid = content.getUuid();
            String imageUrl = content.getCardImageUrl();

            // The default background color stays visible until the fetch finishes. The declared
            // height and width come from the content.
            ivVideoThumbail.setImageDrawable(getResources().getDrawable(R.color.stream_image_default_background_color));
            ivVideoThumbail.setTag(uuid);
            ivVideoThumbail.setImageHeight(content.getCardIMageUrlHeight());
            ivVideoThumbail.setImageWidth(content.getCardImageUrlWidth());

            // Only null counts as missing here, so an empty URL string still goes to the fetcher.
            // When the URL is null the thumbnail is hidden and no summary is shown in its place.
            if (imageUrl != null) {
                ImageFetcher.getInstance().displayImageWithUri(imageUrl, ivVideoThumbail);
                ivVideoThumbail.setVisibility(View.VISIBLE);
                // Replaces the UUID tag set just above with the row position.
                ivVideoThumbail.setTag(position);
            } else {
                ImageFetcher.getInstance().displayImageWithUri(null, ivVideoThumbail);
                ivVideoThumbail.setVisibility(View.GONE);
            }
        }

        /*
		 * Set save for later state
		 */
        showSavedIconOrHide(content);

        // The container carries the row position as its tag, matching the title tag set below.
        flThumbContainer.setTag(position);

        adjustCardFooter(content, ivAuthor, ivAuthorSignature, tvSource, categoryFilters.isCategoryAuthor());

        //Set category text and color
        setCategoryTextAndColor(content, categoryFilters, tvCategory);

        // Stored before the listeners are built, because they read the field and must see the new
        // item.
        this.content = content;

		/*
		 * Initialize comments button
		 */
        initCommentsButton(content);

		/*
		 * Initialize share buttons
		 */
        initShareButtonClickListeners(content);

        View.OnClickListener clickListener = getItemClickListener(this.content, categoryFilters, parentActivityHandler, Constants.MSG_ARTICLE_DISPLAY, getContext());
        // Two listeners differ only in the message code: video playback for the thumbnail
        // container and the article view for the title.
        View.OnClickListener videoClickListener = getItemClickListener(this.content, categoryFilters, parentActivityHandler, Constants.MSG_VIDEO_DISPLAY, getContext());

        flThumbContainer.setOnClickListener(videoClickListener);

        tvTitle.setTag(position);
        tvTitle.setOnClickListener(clickListener);

        ivSavedIcon.setOnClickListener(getSavedIconClickListener(content, parentActivityHandler));
    }

    @Override
    public void loadTheme() {
    }

    /**
     * With null content the icon is left as it is, because there is no branch that hides it.
     */
    public void showSavedIconOrHide(Content content) {
        if (content != null) {
            boolean isSaved = content.isSaved();

            // Visibility is not reset first, so it carries over from the previous bind. A change
            // in either direction animates with the new state and leaves the icon visible. An
            // unsaved item whose icon is already hidden stays hidden.
            if (isSaved && ivSavedIcon.getVisibility() == View.VISIBLE
                    || !isSaved && ivSavedIcon.getVisibility() != View.VISIBLE) {
                // already shown, no deferred changes required.
            } else {
                animateSaveForLater(isSaved, ivSavedIcon);
                ivSavedIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Initializes the comments button on the card
     */
    private void initCommentsButton(Content content) {
        // With null content the comment icon and count keep their state from the previous bind.
        if (content != null) {
            if (!content.isCommentingEnabled() || ibOpenComments == null || tvCommentsCount == null) {
                ibOpenComments.setVisibility(View.GONE);
                tvCommentsCount.setVisibility(View.GONE);
            } else {
                ibOpenComments.setImageDrawable(SVGUtil.getSVGDrawable(getContext(), R.raw.comments_icon));
                tvCommentsCount.setText(CommentsManager.formatCommentCount(content.getCommentCount(), getResources()));
                ibOpenComments.setVisibility(View.VISIBLE);
                tvCommentsCount.setVisibility(View.VISIBLE);

                // One listener, built from the item's category, UUID, link, title and comment
                // count, is shared by the icon and the count text.
                View.OnClickListener clickListener = getCommentsButtonClickListener(getContext(), content.getCategory(), content.getUuid(), content.getLink(), content.getTitle(), content.getCommentCount());

                ibOpenComments.setOnClickListener(clickListener);
                tvCommentsCount.setOnClickListener(clickListener);
            }
        }
    }

    private void initShareButtonClickListeners(Content content) {
        // Uses the position stored at the start of bind, so the share action refers to the current
        // row.
        View.OnClickListener clickListener = getShareButtonClickListener(content, parentActivityHandler, position);

        ibOverflowShare.setOnClickListener(clickListener);
    }

}
