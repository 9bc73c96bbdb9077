/*
 * Base RelativeLayout for article sub-views. It loads two Roboto typefaces at construction. bind
 * stores the content and position and resolves the category name and color resource from the pager
 * filter. Subclasses use buildCommentView and buildCommentCount to show a comment summary whose
 * click logs an event and opens the comments screen. Both read content without a null check, so
 * bind must have set it first.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.android.fonts.TextFontUtils;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.activity.CommentsActivity;
import com.yahoo.doubleplay.manager.CategoryManager;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.FeedSection;
import com.yahoo.doubleplay.model.FeedSections;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.mobile.common.tracking.TrackingUtil;

import java.util.Locale;

/**
 * Parent class for all custom Doubleplay article views
 * Provides common data such as fonts, article content and custom ids
 */
public class DoubleplayArticleView extends RelativeLayout {

    protected Content content;
    protected String categoryString;
    /**
     * Holds a color resource id taken from FeedSection, not a resolved color value.
     */
    protected int categoryColor;
    protected int position;
    protected CategoryFilters pagerCategoryFilter;
    protected String uuid;
    
    protected Typeface robotoRegular;
    protected Typeface robotoBold;

    protected enum CommentViewLocation {SUMMARY, CONTENT}

    public DoubleplayArticleView(Context context) {
        this(context, null, 0);
    }

    public DoubleplayArticleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleplayArticleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * This constructor calls super(context) directly instead of chaining, so init is invoked here
     * to load the typefaces before the filter is stored.
     */
    public DoubleplayArticleView(Context context, CategoryFilters filter) {
        super(context);
        init(context);
        this.pagerCategoryFilter = filter;
    }

    private void init(Context context) {
        robotoRegular = TextFontUtils.getTypeface(context, TextFontUtils.Font.ROBOTO_REGULAR);
        robotoBold = TextFontUtils.getTypeface(context, TextFontUtils.Font.ROBOTO_BOLD);
    }

    public void bind(Content content, int position) {
        Context context = getContext();
        // A null content leaves every field from the previous bind unchanged.
        if (content == null) {
            return;
        }
        this.content = content;
        this.position = position;
        this.uuid = content.getUuid();

        // Without a pager filter, the category name and color are left as they were.
        if (pagerCategoryFilter != null) {
            FeedSection section = CategoryManager.getInstance().getCategorySectionForFullArticleDisplay(
                    content.getCategory(), pagerCategoryFilter);
            if (section.getId().equals("ALL")) {
                // An ALL section is replaced by the section keyed by the content's category in
                // upper case. Locale.ENGLISH keeps that key independent of the device locale, and
                // a missing key falls back to the NEWS section.
                section = FeedSections.getInstance(context).get(content.getCategory().toUpperCase(Locale.ENGLISH));
                if (section == null) {
                    section = FeedSections.getInstance(context).get("NEWS");
                }
                categoryString = section.getName();
                categoryColor = section.getCategoryColorResId();
            } else {
                categoryString = section.getName();
                categoryColor = section.getCategoryColorResId();
            }
        }
    }

    protected void buildCommentView(View commentSummaryContainer, final CommentViewLocation commentViewLocation,
                                    TextView textView, String newCommentCount) {
        // When commenting is enabled, the label gets the text and the container a click handler
        // that logs a summary or content event by location, then opens CommentsActivity with this
        // article's uuid, link, title, category and count. Otherwise the container is set to GONE.
        if (content.isCommentingEnabled()) {
            textView.setText(newCommentCount);
            commentSummaryContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commentViewLocation == CommentViewLocation.SUMMARY) {
                        TrackingUtil.flurryLogArticleSummaryCommentsClick(uuid, getCommentCount());
                    } else {
                        TrackingUtil.flurryLogArticleContentCommentsClick(uuid, getCommentCount());
                    }
                    CommentsActivity.launchCommentsActivity(getContext(), uuid,
                            content.getLink(), content.getTitle(), content.getCategory(),
                            getCommentCount());
                }
            });
        } else {
            commentSummaryContainer.setVisibility(View.GONE);
        }
    }

    protected int getCommentCount() {
        // Disabled commenting counts as zero, which steers buildCommentCount to the
        // first-to-comment text.
        return content.isCommentingEnabled() ? content.getCommentCount() : 0;
    }

    /**
     * Builds the comment count label. Give the flag if the count string should be shown as is,
     * even when there are no comments.
     *
     * @param newCommentCount the comment count string to display
     * @param forceShowZeroCommentsText allow zero comments to show
     * @return String comment count either in plural form or a user friendly string for zero comments
     */
    protected String buildCommentCount(String newCommentCount, boolean forceShowZeroCommentsText) {
        StringBuilder strBuilder = new StringBuilder();
        // The branch is picked by the content's own count, not by the newCommentCount string. With
        // the flag false and a count of 5, "5" yields the view-comments string, a space, then "5".
        // With a count of 0, only the first-to-comment string is returned.
        if (forceShowZeroCommentsText) {
            // show the count as given
            strBuilder.append(newCommentCount);
        } else if (getCommentCount() > 0) {
            // show 'n-comments' format
            strBuilder.append(getResources().getString(R.string.dpsdk_view_comments)).append(" ")
                    .append(newCommentCount);
        } else {
            // show 'first-to-comment' string
            strBuilder.append(getResources().getString(R.string.dpsdk_first_to_comment));
        }
        return strBuilder.toString();
    }

}
