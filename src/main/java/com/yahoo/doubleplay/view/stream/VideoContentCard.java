/*
 * Renders one stream video item as a card with a title, a source, an optional category label and
 * magazine badge, a thumbnail, a play label, share buttons and a comments button. The constructor
 * inflates the layout and caches its views. bind fills them from a Content and wires listeners
 * built by ContentCard, and loadTheme recolours them from the palette mapper. Tapping the
 * thumbnail container or the play label requests video display, while tapping the rest of the card
 * requests article display. The last bound Content is kept so that rebinding the same uuid skips
 * reloading the thumbnail.
 */
package com.yahoo.doubleplay.view.stream;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.android.fonts.TextFontUtils;
import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.config.Constants;
import com.yahoo.doubleplay.manager.CategoryManager;
import com.yahoo.doubleplay.manager.CommentsManager;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.FeedSection;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.theme.DoublePlayPaletteMapper;
import com.yahoo.mobile.common.util.ImageFetcher;
import com.yahoo.mobile.common.util.ViewUtils;
import com.yahoo.mobile.common.views.CustomTopCenterImageView;

public class VideoContentCard extends ContentCard implements DoubleplayCardView {

    /**
     * Last bound item, null until the first bind; bind compares its uuid with the new item's to
     * decide whether the thumbnail must be reloaded.
     */
    private Content content;
    private TextView tvTitle, tvCategory, tvReadMore, tvSource;
    private ImageButton ibFacebookShare, ibTwitterShare, ibTumblrShare,
            ibMailShare, ibOverflowShare;
    private RelativeLayout rlContentWrapper;
    private CustomTopCenterImageView ivVideoThumbail;
    /**
     * Holds the thumbnail. bind tags it with the position and makes it play the video when tapped.
     */
    private FrameLayout flThumbContainer;
    private ImageView ivMagazineIcon;
    private View vContentDescription;
    private int position;

    /**
     * Handed to the item and share listeners when bind builds them, so it should be set before
     * bind.
     */
    private Handler parentActivityHandler;

    // Open comments button
    private ImageButton ibOpenComments;
    // Comments count text view
    private TextView tvCommentsCount;

    private CategoryFilters categoryFilters;

    public VideoContentCard(final Context context,
                            final String cardType,
                            final CategoryFilters categoryFilters) {
        super(context, cardType);

        // Inflating with this as the root attaches the layout's views, so the lookups below must
        // follow it.
        View.inflate(context, R.layout.content_video_card, this);

        this.tvReadMore = (TextView) this.findViewById(R.id.tvReadMore);
        this.tvCategory = (TextView) this.findViewById(R.id.tvCategory);
        this.tvTitle = (TextView) this.findViewById(R.id.tvTitle);
        this.tvSource = (TextView) this.findViewById(R.id.tvSource);

        this.rlContentWrapper = (RelativeLayout) this.findViewById(R.id.rlContenWrapper);
        this.ibMailShare = (ImageButton) findViewById(R.id.ibMailShare);
        this.ibFacebookShare = (ImageButton) findViewById(R.id.ibFacebookShare);
        this.ibTwitterShare = (ImageButton) findViewById(R.id.ibTwitterShare);
        this.ibTumblrShare = (ImageButton) findViewById(R.id.ibTumblrShare);
        this.ibOverflowShare = (ImageButton) findViewById(R.id.ibOverflowShare);
        this.ivMagazineIcon = (ImageView) findViewById(R.id.ivMagazineIcon);
        this.vContentDescription = findViewById(R.id.vContentDescription);
        this.ivVideoThumbail = (CustomTopCenterImageView) findViewById(R.id.ivVideoThumbnail);
        this.flThumbContainer = (FrameLayout) findViewById(R.id.flThumbContainer);

        this.ibOpenComments = (ImageButton) findViewById(R.id.ibOpenComments);
        this.tvCommentsCount = (TextView) findViewById(R.id.tvCommentsCount);

        this.categoryFilters = categoryFilters;
    }

    @Override
    public void setParentActivityHandler(final Handler handler) {
        this.parentActivityHandler = handler;
    }

    /**
     * Content must be non-null, since its title is read first. Views and listeners are reset on
     * every call because a reused card may still show the previous item.
     */
    public void bind(final Content content, final int position) {

        this.position = position;

        // Set title
        ViewUtils.setTextView(this.tvTitle, content.getTitle());
        TextFontUtils.setFont(tvTitle.getContext(), tvTitle, TextFontUtils.Font.ROBOTO_LIGHT);

        // For example, rebinding uuid A to a card already showing A keeps its thumbnail, while
        // binding B reloads it. The first bind always loads, because this.content is null.
        if (this.content == null || !this.content.getUuid().equals(content.getUuid())) {
            final String uuid = content.getUuid();
            String imageUrl = content.getCardImageUrl();
            // The bitmap is cleared and the view tagged with the uuid before the fetch, so a
            // reused view drops its old image. Its size is then set from the content.
            ivVideoThumbail.setImageBitmap(null);
            ivVideoThumbail.setTag(uuid);

            /* Make sure image view width and height matches */

            ivVideoThumbail.setImageHeight(content.getCardIMageUrlHeight());
            ivVideoThumbail.setImageWidth(content.getCardImageUrlWidth());

            // Only a null URL counts as missing here; an empty string still goes to the fetcher.
            if (imageUrl != null) {

                // Fetch the image and make the image view visible.
                ImageFetcher.getInstance().displayImageWithUri(imageUrl, ivVideoThumbail);
                ivVideoThumbail.setVisibility(VISIBLE);
                // On the fetch path, the uuid tag set above is replaced by the position.
                ivVideoThumbail.setTag(position);

                // Reveal the content description.
                this.vContentDescription.setVisibility(VISIBLE);
            } else {

                // Clear the image and hide the image view.
                ImageFetcher.getInstance().displayImageWithUri(null, ivVideoThumbail);
                // Without an image, both the thumbnail and the content description view are
                // hidden.
                ivVideoThumbail.setVisibility(GONE);

                // Hide the content description view.
                vContentDescription.setVisibility(GONE);
            }
        }

        Resources res = this.getResources();
        // Tagged on every bind, even when the thumbnail is not reloaded, so the tag always matches
        // the current position.
        this.flThumbContainer.setTag(position);

        // A null source becomes an empty string, so neither the text nor the description shows
        // null.
        final String source = content.getSource() != null ? content.getSource() : "";

        final String publishedByFormat = res.getString(R.string.dpsdk_formatter_published_by);
        ViewUtils.setTextView(this.tvSource, source);
        this.tvSource.setContentDescription(String.format(publishedByFormat, source));
        this.tvSource.setVisibility(VISIBLE);

        // Set Source - Set font
        TextFontUtils.setFont(tvSource.getContext(), tvSource, TextFontUtils.Font.ROBOTO_LIGHT);



        // Set Category
        //Default is to hide magazine icon
        ivMagazineIcon.setVisibility(View.GONE);
        // The magazine icon has just been hidden and returns only for magazine sections. Hiding
        // the category gives the label zero width and no right margin.
        if (DoublePlay.getInstance().shouldHideCategory()) {
            this.tvCategory.setWidth(0);
            // Hide the category and show the publisher alone if overridden by the sdk user.
            this.removeCategoryRightMargin();
        } else {
            // The section shown is the item's category resolved against this stream's filters.
            FeedSection activeCategory = CategoryManager.getInstance().getCategorySectionForCardDisplay(content.getCategory(), categoryFilters);

            String name = activeCategory.getName();
            int categoryColorResId = activeCategory.getCategoryColorResId();
            // An icon resource id of zero or less means the icon is fetched from the stream icon
            // URL after the old bitmap is cleared. Otherwise the drawable resource is used.
            if (activeCategory.isMagazine()) {
                //If magazine icon resource is 0, we load image using stream icon Url
                if (activeCategory.getMagazineIconResId() <= 0 ) {
                    ivMagazineIcon.setImageBitmap(null);
                    ImageFetcher.getInstance().displayImageWithUri(activeCategory.getStreamIconUrl(), ivMagazineIcon);
                } else {
                    ivMagazineIcon.setImageDrawable(res.getDrawable(activeCategory.getMagazineIconResId()));
                }
                ivMagazineIcon.setVisibility(View.VISIBLE);
            }

            ViewUtils.setTextView(tvCategory, name);
            this.tvCategory.setTextColor(categoryColorResId);
            this.tvCategory.setContentDescription(name);
            this.tvCategory.setVisibility(VISIBLE);
            TextFontUtils.setFont(tvCategory.getContext(), tvCategory, TextFontUtils.Font.ROBOTO_MEDIUM);

        }

        // Set the play video text
        ViewUtils.setTextView(this.tvReadMore, res.getString(R.string.dpsdk_play_video));
        // The play label reuses the published-by description with the source, and carries the
        // position as its tag.
        this.tvReadMore.setContentDescription(String.format(publishedByFormat, source));
        this.tvReadMore.setVisibility(VISIBLE);
        this.tvReadMore.setTag(position);

        // Set font
        TextFontUtils.setFont(tvReadMore.getContext(), tvReadMore, TextFontUtils.Font.ROBOTO_MEDIUM);

        // Stored after the uuid check above and before the share listeners, which read
        // this.content.
        this.content = content;

        // Set up share button click listeners.
        this.initShareButtonClickListeners();

        //Set up open comments button
        this.initCommentsButton(content);

        // Set up listener for the whole content card view so that users can click any section of the content card view to open
        rlContentWrapper.setTag(position);
        // Two listeners are built from the same item: the wrapper requests article display, while
        // the play label and the thumbnail container request video display.
        final View.OnClickListener openArticleListener = getItemClickListener(this.content, categoryFilters, this.parentActivityHandler, Constants.MSG_ARTICLE_DISPLAY, this.getContext());
        final View.OnClickListener playVideoListener = getItemClickListener(this.content, categoryFilters, this.parentActivityHandler, Constants.MSG_VIDEO_DISPLAY, this.getContext());
        tvReadMore.setOnClickListener(playVideoListener);
        rlContentWrapper.setOnClickListener(openArticleListener);
        flThumbContainer.setOnClickListener(playVideoListener);

        // Only hides the mail share button; this method never sets it back to visible.
        if (DoublePlay.getInstance().shouldHideMailShareIcon()) {
            this.ibMailShare.setVisibility(GONE);
        }
    }

    /**
     * Does nothing for null content. With commenting enabled and both views present, the icon and
     * the formatted count are shown and both open the item's comments; otherwise both are hidden.
     */
    private void initCommentsButton(final Content content) {
        if (content != null) {
            // If comments are enabled, show the "open comments" button and the comments count
            if (content.isCommentingEnabled() && (ibOpenComments != null) && (tvCommentsCount != null)) {
                // Show open comments button
                ibOpenComments.setImageResource(R.drawable.icn_stream_comments);
                ViewUtils.setTextView(tvCommentsCount, CommentsManager.formatCommentCount(content.getCommentCount(), this.getResources()));
                ibOpenComments.setVisibility(VISIBLE);
                tvCommentsCount.setVisibility(VISIBLE);

                // Set the click listener for opening comments
                final View.OnClickListener openCommentsOnClickListener = getCommentsButtonClickListener(this.getContext(),
                        content.getCategory(), content.getUuid(), content.getLink(), content.getTitle(), content.getCommentCount());
                ibOpenComments.setOnClickListener(openCommentsOnClickListener);
                tvCommentsCount.setOnClickListener(openCommentsOnClickListener);
            } else {  // Else hide the open comments button and the comments count
                ibOpenComments.setVisibility(GONE);
                tvCommentsCount.setVisibility(GONE);
            }
        }
    }

    /**
     * Init the Mail, Facebook, Twitter, Tumblr, and Overflow click listeners.
     */
    private void initShareButtonClickListeners() {
        // One listener serves all five share buttons, built from the current content, handler and
        // position.
        final View.OnClickListener shareOnClickListener = getShareButtonClickListener(this.content, this.parentActivityHandler, this.position);
        this.ibMailShare.setOnClickListener(shareOnClickListener);
        this.ibFacebookShare.setOnClickListener(shareOnClickListener);
        this.ibTwitterShare.setOnClickListener(shareOnClickListener);
        this.ibTumblrShare.setOnClickListener(shareOnClickListener);
        this.ibOverflowShare.setOnClickListener(shareOnClickListener);
    }



    private void removeCategoryRightMargin() {
        // The cast requires a RelativeLayout parent. Only the right margin is zeroed and the other
        // margins are kept.
        final RelativeLayout.LayoutParams categoryLayoutParams = (RelativeLayout.LayoutParams) this.tvCategory.getLayoutParams();
        categoryLayoutParams.setMargins(categoryLayoutParams.leftMargin, categoryLayoutParams.topMargin,
                0, categoryLayoutParams.bottomMargin);
    }

    @Override
    public void loadTheme() {
        // Applies the palette's colours and icons to the cached views without reading the bound
        // content. The comments icon is tinted with SRC_IN, which keeps its shape and replaces its
        // colour.
        final DoublePlayPaletteMapper mapper = DoublePlayPaletteMapper.getInstance();

        final int textColor = mapper.getTextColor();

        // Text colors
        this.tvTitle.setTextColor(textColor);
        this.tvSource.setTextColor(textColor);
        // The read-more colour applied later in this method overrides this generic text colour.
        this.tvReadMore.setTextColor(textColor);

        // Share button icons
        this.ibFacebookShare.setImageResource(mapper.getShareFacebookIcon());
        this.ibTumblrShare.setImageResource(mapper.getShareTumblrIcon());
        this.ibTwitterShare.setImageResource(mapper.getShareTwitterIcon());
        this.ibOverflowShare.setImageResource(mapper.getShareMoreIcon());
        this.ibMailShare.setImageResource(mapper.getShareMailIcon());

        // Image view background
        this.ivVideoThumbail.setBackgroundColor(mapper.getImagebackgroundResource(this.getContext()));

        // Content wrapper view background
        this.rlContentWrapper.setBackgroundColor(mapper.getViewBackgroundColor());

        // Read more color
        this.tvReadMore.setTextColor(mapper.getReadMoreColor());

        // Open Comments Button
        this.ibOpenComments.setColorFilter(
                this.getResources().getColor(mapper.getCommentsIconColor()),
                PorterDuff.Mode.SRC_IN);

        // Comment Count text
        this.tvCommentsCount.setTextColor(textColor);
    }
}
