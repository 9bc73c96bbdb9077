/*
 * Renders one stream card for a thumbnail article and refreshes it each time the list rebinds the
 * view to a new Content. The constructor inflates the layout and caches every child view. bind()
 * then fills the title, the image or summary, the saved icon, the footer, the category label and
 * the comment and share controls, using helpers inherited from ContentCard. The thumbnail is
 * rebuilt only when the bound UUID changes, so rebinding the same item keeps the image already
 * loaded. Click listeners take the handler and position held in fields when bind runs, so
 * setParentActivityHandler must be called before bind.
 */
package com.yahoo.doubleplay.view.stream;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.config.Constants;
import com.yahoo.doubleplay.manager.CommentsManager;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.mobile.common.util.ImageFetcher;
import com.yahoo.mobile.common.util.SVGUtil;
import com.yahoo.mobile.common.util.StringUtils;
import com.yahoo.mobile.common.views.CustomTopCenterImageView;
import com.yahoo.mobile.common.views.OrbImageView;

public class FujiThumbContentCard extends ContentCard implements
        DoubleplayCardView {

    /**
     * Last Content passed to bind. Its UUID is compared with the incoming item to decide whether
     * the image or summary area must be rebuilt.
     */
    private Content content;
    /**
     * Passed by reference into every listener built in bind, so a handler set after bind does not
     * reach listeners that already exist.
     */
    private Handler parentActivityHandler;
    /**
     * Row index from the latest bind, read by initShareButtonClickListeners and set as a tag on
     * the clickable views.
     */
    private int position;

    private OrbImageView ivAuthor;
    private ImageView ivAuthorSignature;
    private ImageView ivSavedIcon;
    private TextView tvSource;
    private TextView tvCommentsCount;
    private TextView tvCategory;
    private TextView tvTitle;
    private TextView tvSummary;
    private CustomTopCenterImageView ivThumbContent;
    private ImageView ibOpenComments;
    private ImageView ibOverflowShare;

    /**
     * Supplies isCategoryAuthor() for the footer and is also passed to the category label and to
     * the item click listener.
     */
    private CategoryFilters categoryFilters;

	/**
	 * Creates a new card view for thumbnail content
	 * 
	 * @param context
	 *            the context
	 */
	public FujiThumbContentCard(Context context, String cardType, CategoryFilters categoryFilters) {
		super(context, cardType);
		// Inflating with this card as root attaches the layout's children to it, so the
		// findViewById lookups below only work after this call.
		View.inflate(context, R.layout.content_thumb_card_new, this);
        ivAuthor = (OrbImageView) findViewById(R.id.ivAuthor);
        ivAuthorSignature = (ImageView) findViewById(R.id.ivAuthorSignature);
        ivSavedIcon = (ImageView) findViewById(R.id.ivSavedIcon);
        tvSource = (TextView) findViewById(R.id.tvSource);
        tvCommentsCount = (TextView) findViewById(R.id.tvCommentsCount);
        tvCategory = (TextView) findViewById(R.id.tvCategory);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvSummary = (TextView) findViewById(R.id.tvSummary);
        ivThumbContent = (CustomTopCenterImageView) findViewById(R.id.ivThumbContent);
        ibOpenComments = (ImageView) findViewById(R.id.ibOpenComments);
        ibOverflowShare = (ImageView) findViewById(R.id.ibOverflowShare);

		this.categoryFilters = categoryFilters;

        // These icons do not depend on content, so they are set once here and not on every bind.
        ibOverflowShare.setImageDrawable(SVGUtil.getSVGDrawable(getContext(), R.raw.share_icon));
        ivSavedIcon.setImageDrawable(SVGUtil.getSVGDrawable(getContext(), R.raw.bookmark));
	}

    @Override
    public void setParentActivityHandler(Handler parentActivityHandler) {
        this.parentActivityHandler = parentActivityHandler;
    }

    @Override
    public void bind(final Content content, int position) {

        this.position = position;

        tvTitle.setText(content.getTitle());

        // The field still holds the previous item here, because it is reassigned further down. On
        // the first bind it is null and the image loads. Rebinding UUID "a" over "a" skips the
        // reload, while "b" over "a" rebuilds the area.
        if (this.content == null || !(this.content.getUuid().equals(content.getUuid()))) {
            showImageOrSummary(content, content.getUuid());
        }

		/*
		 * Set save for later state
		 */
        showSavedIconOrHide(content);

		getResources();
        // The last argument chooses the author variant of the footer when the category filters
        // report an author category.
        adjustCardFooter(content, ivAuthor, ivAuthorSignature, tvSource, categoryFilters.isCategoryAuthor());

        /**
         * store the associated content object
         */
        this.content = content;
        setCategoryTextAndColor(content, categoryFilters, tvCategory);

		/*
		 * Initialize comments button
		 */
        initCommentsButton(content);

		/*
		 * Initialize share buttons
		 */
        initShareButtonClickListeners(content);

        // Built from the field, which by this point holds the new item. One listener posting
        // MSG_ARTICLE_DISPLAY is shared by the title, thumbnail and summary.
        View.OnClickListener clickListener = getItemClickListener(this.content, categoryFilters, parentActivityHandler, Constants.MSG_ARTICLE_DISPLAY, getContext());

        tvTitle.setTag(position);
        // This replaces the UUID tag set in initializeStreamImageView, so after bind the
        // thumbnail's tag is the row position.
        ivThumbContent.setTag(position);
        tvSummary.setTag(position);
        tvSummary.setOnClickListener(clickListener);
        tvTitle.setOnClickListener(clickListener);
        ivThumbContent.setOnClickListener(clickListener);
        ivSavedIcon.setOnClickListener(getSavedIconClickListener(content, parentActivityHandler));

    }

    @Override
    public void loadTheme() {
    }

    /*
    * Returns the image url of the image to be shown for the card, sets the tag and height/width
    * of the image view.
    */
    private String initializeStreamImageView(Content content, String uuid) {
        // If content is null, the empty default makes showImageOrSummary take the summary path.
        String imageUrl = "";

        if (content != null) {
            imageUrl = content.getCardImageUrl();
            // The default background color is shown until the fetched image arrives. The content's
            // declared image height and width are passed to the custom view.
            ivThumbContent.setImageDrawable(getResources().getDrawable(R.color.stream_image_default_background_color));
            ivThumbContent.setTag(uuid);
            ivThumbContent.setImageHeight(content.getCardIMageUrlHeight());
            ivThumbContent.setImageWidth(content.getCardImageUrlWidth());
        }

        return imageUrl;
    }

    private void showImageOrSummary(Content content, String uuid) {
        String imageUrl = initializeStreamImageView(content, uuid);

        // A null, empty or whitespace-only URL counts as blank and shows the text summary in place
        // of the image.
        if (StringUtils.isNotBlank(imageUrl)) {
            loadStreamImage(uuid, imageUrl);
        } else {
            hideImageAndShowSummary(content, uuid);
        }
    }

    public void showSavedIconOrHide(Content content) {
        // The icon is animated only when the saved state differs from what the icon currently
        // shows. Without content the icon is hidden.
        if (content != null) {
            boolean isSaved = content.isSaved();

            if (isSaved && ivSavedIcon.getVisibility() == View.VISIBLE
                    || !isSaved && ivSavedIcon.getVisibility() != View.VISIBLE) {
                // already shown, no deferred changes required.
            } else {
                animateSaveForLater(isSaved, ivSavedIcon);
                ivSavedIcon.setVisibility(View.VISIBLE);
            }
        } else {
            ivSavedIcon.setVisibility(View.GONE);
        }
    }

    private void hideImageAndShowSummary(Content content, String uuid) {
        // The fetcher is given a null URI for this view before it is hidden.
        ImageFetcher.getInstance().displayImageWithUri(null, ivThumbContent);
        ivThumbContent.setVisibility(View.GONE);
        tvSummary.setVisibility(View.VISIBLE);

        // With null content the summary view is made visible but keeps whatever text it had
        // before.
        if (content != null) {
            tvSummary.setText(content.getSummary());
        }
    }

    /**
     * These visibility changes are the inverse of hideImageAndShowSummary, so a recycled card that
     * moves between items with and without images switches areas correctly.
     */
    private void loadStreamImage(final String uuid, String imageUrl) {
        ImageFetcher.getInstance().displayImageWithUri(imageUrl, ivThumbContent);
        ivThumbContent.setVisibility(View.VISIBLE);
        tvSummary.setVisibility(View.GONE);
    }

    /**
     * Initializes the comments button on the card
     */
    private void initCommentsButton(Content content) {
        // Null content leaves the comment views exactly as the previous bind left them.
        if (content != null) {
            if (!content.isCommentingEnabled() || ibOpenComments == null || tvCommentsCount == null) {
                ibOpenComments.setVisibility(View.GONE);
                tvCommentsCount.setVisibility(View.GONE);
            } else {
                ibOpenComments.setImageDrawable(SVGUtil.getSVGDrawable(getContext(), R.raw.comments_icon));
                // The count is turned into display text by CommentsManager using this view's
                // resources.
                tvCommentsCount.setText(CommentsManager.formatCommentCount(content.getCommentCount(), getResources()));
                ibOpenComments.setVisibility(View.VISIBLE);
                tvCommentsCount.setVisibility(View.VISIBLE);

                // One listener, built from the item's category, UUID, link, title and count,
                // serves both the icon and the count text.
                View.OnClickListener clickListener = getCommentsButtonClickListener(getContext(), content.getCategory(), content.getUuid(), content.getLink(), content.getTitle(), content.getCommentCount());

                ibOpenComments.setOnClickListener(clickListener);
                tvCommentsCount.setOnClickListener(clickListener);
            }
        }
    }

    private void initShareButtonClickListeners(Content content) {
        // Reads the position and handler fields as they stand now. Position is set at the start of
        // bind, so it matches the current row.
        View.OnClickListener clickListener = getShareButtonClickListener(content, parentActivityHandler, position);
        ibOverflowShare.setOnClickListener(clickListener);
    }

}
