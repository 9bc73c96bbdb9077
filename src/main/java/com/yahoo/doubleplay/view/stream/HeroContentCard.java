/*
 * A stream card view for hero-image items that shows a large poster image, a title, a category, a
 * footer with author and source, comment and share controls, and a saved (bookmark) icon. The
 * constructor inflates the layout, caches its views and sets the share and bookmark SVG drawables
 * once. bind does nothing for null content; otherwise it fills the views through ContentCard
 * helpers and local helpers, then attaches click listeners that use the parent handler, so
 * setParentActivityHandler should be called first. loadTheme has an empty body.
 */
package com.yahoo.doubleplay.view.stream;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class HeroContentCard extends ContentCard implements DoubleplayCardView {

    private TextView tvCategory;
    private TextView tvTitle;
    private TextView tvSource;
    private ImageView ibOverflowShare;
    private ImageView ibOpenComments;
    private TextView tvCommentsCount;
    private ImageView ivSavedIcon;
    private OrbImageView ivAuthor;
    private ImageView ivAuthorSignature;
    private CustomTopCenterImageView ivHeroPoster;
    private Handler parentActivityHandler;
    private int position;
    private CategoryFilters categoryFilters;

    public HeroContentCard(Context context, String cardType, CategoryFilters categoryFilters) {
        super(context, cardType); 
        inflate(context, R.layout.content_hero_card, this);
        this.categoryFilters = categoryFilters;
        ivHeroPoster = (CustomTopCenterImageView) findViewById(R.id.ivHeroPoster);
        // The comments, count and share views are looked up inside llContent nested in the
        // wrapper; if either container id is missing from the layout, the chained findViewById
        // throws a NullPointerException.
        LinearLayout llContent = (LinearLayout) findViewById(R.id.rlContenWrapper).findViewById(R.id.llContent);
        tvCommentsCount = (TextView)llContent.findViewById(R.id.tvCommentsCount);
        ibOpenComments = (ImageView) llContent.findViewById(R.id.ibOpenComments);
        ibOverflowShare = (ImageView) llContent.findViewById(R.id.ibOverflowShare);
        ivSavedIcon = (ImageView) findViewById(R.id.ivSavedIcon);
        // The drawables are set once here rather than on each bind, since they do not depend on
        // the content.
        ibOverflowShare.setImageDrawable(SVGUtil.getSVGDrawable(getContext(), R.raw.share_icon_white));
        ivSavedIcon.setImageDrawable(SVGUtil.getSVGDrawable(getContext(), R.raw.bookmark));
        ivAuthor = (OrbImageView) findViewById(R.id.ivAuthor);
        ivAuthorSignature = (ImageView) findViewById(R.id.ivAuthorSignature);
        tvCategory = (TextView) findViewById(R.id.tvCategory);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvSource = (TextView) findViewById(R.id.tvSource);

    }

    @Override
    public void loadTheme() {
    }

    @Override
    public void setParentActivityHandler(final Handler handler) {
        parentActivityHandler = handler;    
    }

    @Override
    public void bind(final Content content, final int position) {
        // Null content leaves the card exactly as it was.
        if (null != content) {
            // Stored before initShareButtonClickListeners, which reads the field.
            this.position = position;
            setTextView(tvTitle, content.getTitle());
            setCategoryTextAndColor(content, categoryFilters, tvCategory);
            initCommentsButton(content);
            adjustCardFooter(content, ivAuthor, ivAuthorSignature, tvSource, 
                    categoryFilters.isCategoryAuthor());
            adjustImageSizeAndDisplayImage(content);
            showSavedIconOrHide(content);
            initShareButtonClickListeners(content);
            final OnClickListener clickListener = getItemClickListener(content, 
                    categoryFilters, parentActivityHandler, Constants.MSG_ARTICLE_DISPLAY, getContext());
            
            tvTitle.setTag(Integer.valueOf(position));
            // Runs after adjustImageSizeAndDisplayImage has tagged the poster with the uuid, so
            // the poster's final tag is the position the click listener expects.
            ivHeroPoster.setTag(Integer.valueOf(position));
            tvTitle.setOnClickListener(clickListener);
            ivHeroPoster.setOnClickListener(clickListener);
            
            ivSavedIcon.setOnClickListener(getSavedIconClickListener(content, parentActivityHandler));
        }
    }
    
    private void adjustImageSizeAndDisplayImage(Content content) {
        // Shows the default background colour until the fetch completes, so a previously bound
        // poster does not linger.
        ivHeroPoster.setImageDrawable(getResources().getDrawable(R.color.stream_image_default_background_color));
        ivHeroPoster.setTag(content.getUuid());
        // Passes the item's image dimensions to the view before the fetch starts.
        ivHeroPoster.setImageWidth(content.getAdditionalImageWidth());
        ivHeroPoster.setImageHeight(content.getAdditionalImageHeight());
        
        ImageFetcher.getInstance().displayImageWithUri(content.getAdditionalImageOneUrl(), ivHeroPoster);
        ivHeroPoster.setVisibility(View.VISIBLE);
    }
    
    /**
     * Enabled commenting (with both views present) shows the SVG icon and formatted count and
     * wires one listener to both views; otherwise both views are hidden.
     */
    private void initCommentsButton(final Content content) {
        if (content != null) {
            if (content.isCommentingEnabled() && ibOpenComments != null && tvCommentsCount != null) {
                ibOpenComments.setImageDrawable(SVGUtil.getSVGDrawable(getContext(), R.raw.comments_icon_white));
                tvCommentsCount.setText(CommentsManager.formatCommentCount(content.getCommentCount(), getResources()));
                ibOpenComments.setVisibility(View.VISIBLE);
                tvCommentsCount.setVisibility(View.VISIBLE);
                final OnClickListener commentsButtonClickListener = getCommentsButtonClickListener(
                        getContext(), content.getCategory(), content.getUuid(), content.getLink(), content.getTitle(), content.getCommentCount());

                ibOpenComments.setOnClickListener(commentsButtonClickListener);
                tvCommentsCount.setOnClickListener(commentsButtonClickListener);
            } else {
                ibOpenComments.setVisibility(View.GONE);
                tvCommentsCount.setVisibility(View.GONE);
            }
        }
    }

    private void initShareButtonClickListeners(final Content content) {
        final OnClickListener shareButtonListener = getShareButtonClickListener(content, parentActivityHandler, position);
        ibOverflowShare.setOnClickListener(shareButtonListener);
    }

    /**
     * Acts only when the saved flag and the icon's visibility disagree. For example, saved with
     * the icon gone makes the inner test false, so it animates and shows the icon; saved and
     * already visible makes the test true, so nothing changes. Unsaved with the icon visible also
     * triggers the animation.
     */
    public void showSavedIconOrHide(Content content) {
        if (content != null) {
            boolean contentIsSaved = content.isSaved();
            if (!(contentIsSaved && ivSavedIcon.getVisibility() == View.VISIBLE || !contentIsSaved && ivSavedIcon.getVisibility() != View.VISIBLE)) {
                animateSaveForLater(contentIsSaved, ivSavedIcon);
                ivSavedIcon.setVisibility(View.VISIBLE);
            }
        }
    }
}
