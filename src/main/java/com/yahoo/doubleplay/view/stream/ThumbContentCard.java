/*
 * Renders one stream story as a card with a title, a source, an optional category label and
 * magazine badge, either a thumbnail or a summary, share buttons and a comments button. The
 * constructor inflates the layout and caches its child views. bind then fills those views from a
 * Content and wires click listeners built by ContentCard, and loadTheme recolours them from the
 * palette mapper. bind keeps the last bound Content so that binding the same uuid again skips
 * reloading the image. It also stores position and content before the share listeners are built,
 * because building them reads those fields.
 */
package com.yahoo.doubleplay.view.stream;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.View;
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
import com.yahoo.mobile.common.util.StringUtils;
import com.yahoo.mobile.common.util.ViewUtils;
import com.yahoo.mobile.common.views.CustomTopCenterImageView;

public class ThumbContentCard extends ContentCard implements DoubleplayCardView {

    /**
     * Last bound item, null until the first bind; bind compares its uuid with the new item's to
     * decide whether the image or summary must be redrawn.
     */
    private Content content;
    private TextView tvTitle, tvCategory, tvSummary, tvReadMore, tvSource;
    private ImageButton ibFacebookShare, ibTwitterShare, ibTumblrShare,
            ibMailShare, ibOverflowShare;
    private RelativeLayout rlContentWrapper;
    private ImageView ivMagazineIcon;
    private View vContentDescription;
    private CustomTopCenterImageView ivThumbContent;
    /**
     * Position from the last bind, used for view tags and passed to the share listener.
     */
    private int position;
    /**
     * Handed to the item and share listeners when bind builds them, so it should be set before
     * bind; a later change only reaches the listeners on the next bind.
     */
    private Handler parentActivityHandler;

    // Comments count text
    private TextView tvCommentsCount;
    // Open comments button
    private ImageButton ibOpenComments;

    /**
     * Used to resolve the item's category into the section shown on the card, and passed to the
     * item click listener.
     */
    private CategoryFilters categoryFilters;

    public ThumbContentCard(final Context context,
                            final String cardType,
                            final CategoryFilters categoryFilters) {
        super(context, cardType);

        // Inflating with this as the root attaches the layout's views to the card, so every
        // findViewById lookup below must come after it.
        View.inflate(context, R.layout.content_thumb_card, this);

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
        this.ivThumbContent = (CustomTopCenterImageView) findViewById(R.id.ivThumbContent);
        this.tvSummary = (TextView) findViewById(R.id.tvSummary);

        // Comments
        this.tvCommentsCount = (TextView) findViewById(R.id.tvCommentsCount);
        this.ibOpenComments = (ImageButton) findViewById(R.id.ibOpenComments);

        this.categoryFilters = categoryFilters;
    }

    @Override
    public void setParentActivityHandler(final Handler handler) {
        this.parentActivityHandler = handler;
    }

    /**
     * Content must be non-null, since its title is read first. Every view whose visibility or
     * listener depends on the item is set on each call, because a reused card may still show the
     * previous item's state.
     */
    public void bind(final Content content, final int position) {
        this.position = position;


        // Set title
        ViewUtils.setTextView(tvTitle, content.getTitle());
        TextFontUtils.setFont(tvTitle.getContext(), tvTitle, TextFontUtils.Font.ROBOTO_LIGHT);

        // For example, a card bound to uuid A and then rebound to A does not refetch its image,
        // while binding it next to B does. The first bind always loads, because this.content is
        // still null.
        if (this.content == null || !this.content.getUuid().equals(content.getUuid())) {
            this.showImageOrSummary(content, content.getUuid());
        }

        Resources res = this.getResources();
        // A null source becomes an empty string, so neither the text nor the formatted description
        // shows null.
        String source = content.getSource() != null ? content.getSource() : "";

        String publishedByFormat = res.getString(R.string.dpsdk_formatter_published_by);
        ViewUtils.setTextView(tvSource, source);
        this.tvSource.setContentDescription(String.format(publishedByFormat, source));
        this.tvSource.setVisibility(VISIBLE);
        // Set Source
        TextFontUtils.setFont(tvSource.getContext(), tvSource, TextFontUtils.Font.ROBOTO_LIGHT);

        // Set Category
        //Default is to hide magazine icon
        ivMagazineIcon.setVisibility(View.GONE);
        // The magazine icon has just been hidden and is shown again only for a magazine section.
        // When categories are to be hidden, the label gets zero width and loses its right margin,
        // so it takes no horizontal space.
        if (DoublePlay.getInstance().shouldHideCategory()) {
            this.tvCategory.setWidth(0);
            this.removeCategoryRightMargin();
        } else {

            // The section shown is the item's category resolved against this stream's filters.
            FeedSection activeCategory = CategoryManager.getInstance().getCategorySectionForCardDisplay(content.getCategory(), categoryFilters);
            String name = activeCategory.getName();
            int categoryColorResId = activeCategory.getCategoryColorResId();
            // For a magazine, an icon resource id of zero or less means the icon is fetched from
            // the section's stream icon URL. The bitmap is cleared first so a reused card does not
            // show the previous icon while the fetch runs.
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

        // Set Read More
        this.setReadMoreTextView(publishedByFormat, source, position);

        // Stored after the uuid check above, which needs the previous item, and before the share
        // listeners, which read this.content.
        this.content = content;

        // Set up share button click listeners.
        this.initShareButtonClickListeners();

        //Set up comments button
        this.initCommentsButton(content);

        // Set up listener for the whole content card view so that users can click any section of the content card view to open
        rlContentWrapper.setTag(position);
        // The read-more text and the whole wrapper share one listener that requests the article
        // display. Both carry the position as their tag.
        final View.OnClickListener readMoreOnClickListener = getItemClickListener(this.content, categoryFilters, this.parentActivityHandler, Constants.MSG_ARTICLE_DISPLAY, this.getContext());
        tvReadMore.setOnClickListener(readMoreOnClickListener);
        rlContentWrapper.setOnClickListener(readMoreOnClickListener);

        if (DoublePlay.getInstance().shouldHideMailShareIcon()) {
            this.ibMailShare.setVisibility(GONE);
        }
    }


    /**
     * Does nothing for null content. When commenting is enabled and both views exist, the icon and
     * the formatted count are shown, and both open the comments with the item's category, uuid,
     * link, title and count. Otherwise both are hidden.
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
     * Keeping the code for displaying image and summary in the same place
     * @param content
     * @param uuid
     */
    private void showImageOrSummary(final Content content, final String uuid) {
        // After the view is reset, a null or blank URL falls back to the summary, and any other
        // URL is fetched into the thumbnail.
        String imageUrl = initializeStreamImageView(content, uuid);

        if (StringUtils.isNotBlank(imageUrl)) {
             loadStreamImage(uuid, imageUrl);
        } else {
            hideImageAndShowSummary(content, uuid);
        }
    }

    /**
     * Sets the image view, the stream image height, width, and a tag with the uuid.
     * @param content
     * @param uuid
     * @return the image url string to be used by the Image Fetcher.
     */
    private String initializeStreamImageView(final Content content, final String uuid) {
        // Stays empty when content is null, which sends the caller down the summary path.
        String imageUrl = "";

        if (content != null) {
            imageUrl = content.getCardImageUrl();
            // The bitmap is cleared and the view tagged with the uuid before any fetch, so a
            // reused view drops its old image. The image width and height are set from the content
            // so the view matches the image.
            ivThumbContent.setImageBitmap(null);
            ivThumbContent.setTag(uuid);

            /* Make sure image view width and height matches */
            ivThumbContent.setImageHeight(content.getCardIMageUrlHeight());
            ivThumbContent.setImageWidth(content.getCardImageUrlWidth());
        }

        return imageUrl;
    }

    /**
     * Hides the image view and shows the summary text instead.
     * @param content
     * @param uuid
     */
    private void hideImageAndShowSummary(final Content content, final String uuid) {
        // The image and the summary are exclusive. This path hides the thumbnail and the content
        // description view and shows the summary, the reverse of loadStreamImage.
        ImageFetcher.getInstance().displayImageWithUri(null, ivThumbContent);
        // Image view does not display when no image exists.
        ivThumbContent.setVisibility(GONE);
        // Show Summary Text View.
        tvSummary.setVisibility(VISIBLE);

        // Hide the content description view.
        vContentDescription.setVisibility(GONE);

        // Set the summary.
        if (content != null) {
            ViewUtils.setTextView(tvSummary, content.getSummary());

            TextFontUtils.setFont(tvSummary.getContext(), tvSummary, TextFontUtils.Font.ROBOTO_LIGHT);
        }
    }

    /**
     * Fetches the image into the image view and hides the summary.
     * @param uuid
     */
    private void loadStreamImage(final String uuid, final String url) {

        // Fetch the image and make the image view visible.
        ImageFetcher.getInstance().displayImageWithUri(url, ivThumbContent);
        // The content description view is shown together with the image, and the summary is
        // hidden, so the card never shows both.
        ivThumbContent.setVisibility(VISIBLE);
        vContentDescription.setVisibility(VISIBLE);

        // Hide the summary.
        tvSummary.setVisibility(GONE);
    }

    /**
     * Its accessibility description reuses the published-by format with the source, and its tag
     * carries the position, matching the wrapper's tag.
     */
    private void setReadMoreTextView(String publishedByFormat,  String source, int position) {
        ViewUtils.setTextView(tvReadMore, getResources().getString(R.string.dpsdk_read_more));
        this.tvReadMore.setContentDescription(String.format(publishedByFormat, source));
        this.tvReadMore.setVisibility(VISIBLE);
        this.tvReadMore.setTag(position);
        TextFontUtils.setFont(tvReadMore.getContext(), tvReadMore, TextFontUtils.Font.ROBOTO_MEDIUM);
    }

    private void removeCategoryRightMargin() {
        // The cast requires the label's parent to be a RelativeLayout. Only the right margin is
        // zeroed; the left, top and bottom margins are kept.
        final RelativeLayout.LayoutParams categoryLayoutParams = (RelativeLayout.LayoutParams) tvCategory.getLayoutParams();
        categoryLayoutParams.setMargins(categoryLayoutParams.leftMargin, categoryLayoutParams.topMargin,
                0, categoryLayoutParams.bottomMargin);
    }

    /**
     * Init the Mail, Facebook, Twitter, Tumblr, and Overflow click listeners.
     */
    private void initShareButtonClickListeners() {
        // One listener serves all five share buttons, built from the current content, handler and
        // position.
        final View.OnClickListener shareOnClickListener = getShareButtonClickListener(content, this.parentActivityHandler, this.position);
        this.ibMailShare.setOnClickListener(shareOnClickListener);
        this.ibFacebookShare.setOnClickListener(shareOnClickListener);
        this.ibTwitterShare.setOnClickListener(shareOnClickListener);
        this.ibTumblrShare.setOnClickListener(shareOnClickListener);
        this.ibOverflowShare.setOnClickListener(shareOnClickListener);
    }

    @Override
    public void loadTheme() {

        // Applies the palette's colours and icons to the cached views without reading the bound
        // content, so it does not depend on bind having run. The comments icon is tinted with
        // SRC_IN, which keeps the icon's shape and replaces its colour.
        final DoublePlayPaletteMapper mapper = DoublePlayPaletteMapper.getInstance();

        final int textColor = mapper.getTextColor();

        // Text colors
        this.tvTitle.setTextColor(textColor);
        this.tvCommentsCount.setTextColor(textColor);
        this.tvSource.setTextColor(textColor);
        // The read-more colour set at the end of this method overrides this generic text colour.
        this.tvReadMore.setTextColor(textColor);
        this.tvSummary.setTextColor(textColor);

        // Share button icons
        this.ibFacebookShare.setImageResource(mapper.getShareFacebookIcon());
        this.ibTumblrShare.setImageResource(mapper.getShareTumblrIcon());
        this.ibTwitterShare.setImageResource(mapper.getShareTwitterIcon());
        this.ibOverflowShare.setImageResource(mapper.getShareMoreIcon());
        this.ibMailShare.setImageResource(mapper.getShareMailIcon());

        // Open Comments Button
        this.ibOpenComments.setColorFilter(
                this.getResources().getColor(mapper.getCommentsIconColor()),
                PorterDuff.Mode.SRC_IN);

        // Image view background
        this.ivThumbContent.setBackgroundColor(mapper.getImagebackgroundResource(this.getContext()));

        // Content wrapper view background
        this.rlContentWrapper.setBackgroundColor(mapper.getViewBackgroundColor());

        // Read more color
        this.tvReadMore.setTextColor(mapper.getReadMoreColor());

    }
}
