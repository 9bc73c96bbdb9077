/*
 * Shared base for comment rows: subclasses look up their child views into the protected fields,
 * then call bind, which stores the comment, resets and applies the rating visuals, and records a
 * per-comment CommentUiData (keyed by comment id, tagged with the current tab) in CommentsManager.
 * The body's show-more or show-less state lives in that CommentUiData, not in the view, so a
 * recycled row restores it on the next bind. Vote and flag clicks go through CommentsManager, and
 * a successful vote bumps the displayed count directly from its current text.
 */
package com.yahoo.doubleplay.view.content;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.android.fonts.TextFontUtils;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.manager.CategoryManager;
import com.yahoo.doubleplay.manager.CommentsManager;
import com.yahoo.doubleplay.model.FeedSection;
import com.yahoo.doubleplay.model.FeedSections;
import com.yahoo.doubleplay.model.content.CommentItem;
import com.yahoo.doubleplay.model.content.CommentUiData;
import com.yahoo.doubleplay.view.util.ContentViewSettings;
import com.yahoo.mobile.common.tracking.TrackingUtil;
import com.yahoo.mobile.common.util.SVGUtil;
import com.yahoo.mobile.common.util.StringUtils;
import com.yahoo.mobile.common.views.OrbImageView;

import java.util.Locale;

public abstract class BaseCommentRowView extends RelativeLayout {

    /**
     * Subclasses must assign this before any method that reads strings, colors or drawables from
     * it, such as modifyContentSize, the vote highlight methods and resetRatingViewToDefault.
     */
    protected Resources res;

    protected TextView tvUsername;

    protected TextView tvCommentRelativeTime;

    protected TextView tvCommentBody;

    protected TextView tvUpvoteCount;

    protected TextView tvDownvoteCount;

    protected TextView tvShowMoreOrLess;

    protected TextView tvCommentReplyTo;

    protected LinearLayout llDownVoteContainer;

    protected LinearLayout llUpVoteContainer;

    protected ImageView ivUpvote;

    protected ImageView ivDownvote;

    protected ImageView ivShowMoreOrLessIcon;

    protected OrbImageView ivUserImage;

    protected ImageView ivFlagIcon;

    /**
     * Assigned in bind; the click listeners read this field when clicked, so they act on whichever
     * comment was bound last.
     */
    protected CommentItem commentItem;

    protected TextView tvCommentReplies;

    /**
     * Read by bind and by the flag and abuse lookups, so it should be set before bind for the
     * CommentUiData to carry the right tab.
     */
    protected int currentTabType;

    /**
     * Kept separately from getContext() and used to load the SVG arrow drawables.
     */
    private Context context;
    
    public BaseCommentRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public BaseCommentRowView(Context context) {
        super(context);
        this.context = context;
    }

    public BaseCommentRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Expects getUiData to return an entry for this comment; CommentReplyRowView calls this after
     * super.bind has passed one to modifyUiDataInList.
     */
    protected void truncateCommentBody(String commentText) {
        setTextView(tvCommentBody, commentText);
        final CommentUiData commentUiData = CommentsManager.getInstance().getUiData(
                commentItem.getCommentId());
        // NONE means no size decision has been made yet; the check is posted because getLayout()
        // stays null until the TextView has been measured and laid out.
        if (commentUiData.getContentState() == CommentUiData.ContentState.NONE) {
            tvCommentBody.post(new Runnable() {
                @Override
                public void run() {
                    Layout layout = tvCommentBody.getLayout();
                    if (layout != null) {
                        int lines = layout.getLineCount();
                        if (lines > 0)
                            if (layout.getEllipsisCount(lines - 1) > 0 || lines > 4) {
                                modifyContentSize(CommentUiData.ContentState.NONE);
                            } else {
                                tvShowMoreOrLess.setVisibility(View.GONE);
                                ivShowMoreOrLessIcon.setVisibility(View.GONE);
                            }
                    }
                }
            });
        } else {
            // A state the user has already chosen is applied at once without waiting for layout.
            modifyContentSize(commentUiData.getContentState());
        }
    }

    /**
     * SHOW_MORE flips to SHOW_LESS, and any other state, including NONE, becomes SHOW_MORE. The
     * new state is written back through modifyUiDataInList before it is applied, so it survives
     * rebinding.
     */
    public void setupShowMoreClickListener() {
        if (tvShowMoreOrLess != null) {
            tvShowMoreOrLess.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tvCommentBody != null) {
                        CommentUiData commentUiData = CommentsManager.getInstance().getUiData(
                                commentItem.getCommentId());
                        if (commentUiData != null) {
                            if (commentUiData.getContentState() == CommentUiData.ContentState.SHOW_MORE) {
                                commentUiData
                                        .setContentState(CommentUiData.ContentState.SHOW_LESS);
                            } else {
                                commentUiData.setContentState(CommentUiData.ContentState.SHOW_MORE);
                            }

                            CommentsManager.getInstance().modifyUiDataInList(commentUiData);
                            modifyContentSize(commentUiData.getContentState());
                        }
                    }
                }
            });
        }
    }

    /**
     * Always shows the toggle. SHOW_MORE removes the line limit and the ellipsis and labels the
     * toggle "show less"; every other state, NONE included, clamps to four lines ending in an
     * ellipsis and labels it "show more". The tag mirrors the label text.
     */
    protected void modifyContentSize(CommentUiData.ContentState contentState) {
        tvShowMoreOrLess.setVisibility(View.VISIBLE);
        ivShowMoreOrLessIcon.setVisibility(View.VISIBLE);

        if (contentState == CommentUiData.ContentState.SHOW_MORE) {
            tvCommentBody.setMaxLines(Integer.MAX_VALUE);
            tvCommentBody.setEllipsize(null);
            setTextView(tvShowMoreOrLess, res.getString(R.string.dpsdk_comments_show_less));
            ivShowMoreOrLessIcon.setImageResource(R.drawable.icn_comments_show_less);
            tvShowMoreOrLess.setTag(res.getString(R.string.dpsdk_comments_show_less));
        } else {
            tvCommentBody.setMaxLines(4);
            tvCommentBody.setEllipsize(TextUtils.TruncateAt.END);
            setTextView(tvShowMoreOrLess, res.getString(R.string.dpsdk_comments_show_more));
            tvShowMoreOrLess.setTag(res.getString(R.string.dpsdk_comments_show_more));
            ivShowMoreOrLessIcon.setImageResource(R.drawable.icn_comments_show_more);
        }
    }

    /**
     * Clears the text view, then sets the text only if it is not blank
     */
    protected void setTextView(TextView tv, String text) {
        if (tv != null) {

            // Clearing first means blank input leaves the view empty instead of keeping text from
            // a previously bound comment.
            tv.setText(null);
            if (StringUtils.isNotBlank(text)) {
                tv.setText(text);
            }
        }
    }

    /**
     * Sets Font Size for comment text
     * 
     * @param fontSize
     */
    public void setFontSize(int fontSize) {

        // The size comes back in pixels, hence COMPLEX_UNIT_PX. All six text views must already be
        // looked up, or this throws.
        float size = ContentViewSettings.getBodyFontSize(getContext(), fontSize);

        tvUsername.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        tvCommentRelativeTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        tvCommentBody.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        tvDownvoteCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        tvUpvoteCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        tvCommentReplies.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * Tag 0 is an upvote and 1 a downvote; other values do nothing. The count is parsed from the
     * text on screen, so "12" becomes "13". The text must be a plain integer, as bind sets it.
     */
    protected void updateVotes(int tag) {
        switch (tag) {
        case 0:
            int upvoteCount = Integer.parseInt(tvUpvoteCount.getText().toString());
            tvUpvoteCount.setText(Integer.toString(upvoteCount + 1));
            showUserUpvoteAction();
            break;

        case 1:
            int downvoteCount = Integer.parseInt(tvDownvoteCount.getText().toString());
            tvDownvoteCount.setText(Integer.toString(downvoteCount + 1));
            showUserDownvoteAction();
            break;
        }
    }

    private void showUserDownvoteAction() {
        TextFontUtils.setFont(getContext(), tvDownvoteCount, TextFontUtils.Font.ROBOTO_BOLD);
        tvDownvoteCount.setTextColor(res.getColor(R.color.comment_downvote_color));
        ivDownvote.setImageDrawable(null);
        ivDownvote.setImageDrawable(SVGUtil.getSVGDrawable(this.context, R.raw.red_arrow_down));
    }

    private void showUserUpvoteAction() {
        TextFontUtils.setFont(getContext(), tvUpvoteCount, TextFontUtils.Font.ROBOTO_BOLD);
        tvUpvoteCount.setTextColor(res.getColor(R.color.comment_upvote_color));
        ivUpvote.setImageDrawable(null);
        ivUpvote.setImageDrawable(SVGUtil.getSVGDrawable(this.context, R.raw.green_arrow_up));
    }

    /**
     * Only stores the value; bind and the flag handling read it later.
     */
    public void setCurrentTabType(int currentTabType) {
        this.currentTabType = currentTabType;
    }

    /**
     * Each vote listener logs the click before anything else, even when rating is disabled. The
     * count changes only when the comment allows rating and CommentsManager returns true.
     * getContext() is cast to Activity, so the row must be created with an Activity context.
     */
    protected void initCommentActionsClickListeners() {
        if (llUpVoteContainer != null) {
            llUpVoteContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackingUtil.flurryLogArticleCommentsUpVoteClick(
                            CommentsManager.getInstance().getCurrentArticleId(),
                            commentItem.getCommentId());
                    if (commentItem.isUserRatingEnabled()) {
                        if (CommentsManager.getInstance().onUpvoteClick(
                                (Activity) getContext(), commentItem)) {
                            updateVotes(0);
                        }

                    }
                }
            });
        }

        if (llDownVoteContainer != null) {
            llDownVoteContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackingUtil.flurryLogArticleCommentsDownVoteClick(
                            CommentsManager.getInstance().getCurrentArticleId(),
                            commentItem.getCommentId());
                    if (commentItem.isUserRatingEnabled()) {
                        if (CommentsManager.getInstance().onDownvoteClick(
                                (Activity) getContext(), commentItem)) {
                            updateVotes(1);
                        }
                    }
                }
            });
        }

        if (ivFlagIcon != null) {
            ivFlagIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackingUtil.flurryLogArticleCommentsAbuseClick(CommentsManager.getInstance()
                            .getCurrentArticleId(), commentItem.getCommentId());

                    // The tab type is passed along; the red flag is shown by
                    // resetRatingViewToDefault on the next bind once the manager reports the
                    // comment for that tab.
                    CommentsManager.getInstance().onFlagClick((Activity) getContext(),
                            commentItem, currentTabType);
                }
            });
        }
    }

    public void userRatedThumbsUp() {
        showUserUpvoteAction();
    }

    public void userRatedThumbsDown() {
        showUserDownvoteAction();
    }

    /**
     * Returns both arrows and counts to their neutral look, so a recycled row keeps no highlight
     * from the previous comment. bind then applies the user's own rating on top.
     */
    private void resetRatingViewToDefault() {
        ivUpvote.setImageDrawable(null);
        ivUpvote.setImageDrawable(SVGUtil.getSVGDrawable(this.context, R.raw.arrow_up));
        tvUpvoteCount.setTypeface(Typeface.DEFAULT);
        tvUpvoteCount.setTextColor(res.getColor(R.color.comment_vote_disabled_color));
        ivDownvote.setImageDrawable(null);
        ivDownvote.setImageDrawable(SVGUtil.getSVGDrawable(this.context, R.raw.arrow_down));
        tvDownvoteCount.setTypeface(Typeface.DEFAULT);
        tvDownvoteCount.setTextColor(res.getColor(R.color.comment_vote_disabled_color));

        if (CommentsManager.getInstance().isCommentReportedForAbuse(commentItem.getCommentId(),
                currentTabType)) {
            ivFlagIcon.setImageDrawable(SVGUtil.getSVGDrawable(this.context, R.raw.flag_red));
        } else {
            ivFlagIcon.setImageDrawable(SVGUtil.getSVGDrawable(this.context, R.raw.flag));
        }
    }

    /**
     * Displays Reader as name if user name is empty
     * 
     * @param tvUsername
     * @param userName
     */
    protected void setUserName(TextView tvUsername, String userName) {
        // A blank name falls back to a string resource rather than leaving the field empty.
        if (StringUtils.isBlank(userName)) {
            tvUsername.setText(R.string.dpsdk_yahoo_reader);
        } else {
            tvUsername.setText(userName);
        }
    }

    /**
     * Switches the reply label between two string resources depending on whether a post is in
     * progress.
     */
    protected void setPostingView(boolean isPosting) {
        if (isPosting) {
            tvCommentReplyTo.setText(R.string.dpsdk_pull_to_refresh_release_label);
        } else {
            tvCommentReplyTo.setText(R.string.dpsdk_comments_reply);
        }
    }

    /**
     * Visuals are reset before the rating switch so a THUMBS_UP or THUMBS_DOWN highlight wins over
     * the defaults. If the manager has no entry for the comment, a new CommentUiData with the
     * current tab is created. Either way it is stored through modifyUiDataInList.
     */
    protected void bind(CommentItem commentItem) {
        this.commentItem = commentItem;
        resetRatingViewToDefault();
        switch (commentItem.getRatingValue()) {
        case THUMBS_UP:
            userRatedThumbsUp();
            break;

        case THUMBS_DOWN:
            userRatedThumbsDown();
            break;

        default:
            break;
        }

        CommentUiData commentUiData = CommentsManager.getInstance().getUiData(
                commentItem.getCommentId());

        if (commentUiData != null) {
            commentUiData.setCurrentTabType(currentTabType);
        } else {
            commentUiData = new CommentUiData(commentItem.getCommentId(), currentTabType);
        }

        CommentsManager.getInstance().modifyUiDataInList(commentUiData);
    }

    /**
     * Gets category color of the particular article category
     * 
     * @return Color RES ID
     */
    protected int getCategoryColor() {

        // Resolves the article's category against the current filters. When the resolved section
        // id is "ALL", the section is looked up by the upper-cased category name instead, so
        // "sports" looks up "SPORTS". If no section is found, it falls back to "NEWS". Otherwise
        // the resolved section's own color is used.
        String category = CommentsManager.getInstance().getCurrentContentCategory();

        FeedSection currentCategorySection = CategoryManager.getInstance()
                .getCategorySectionForFullArticleDisplay(category,
                        CategoryManager.getInstance().getCurrentCategoryFilters());

        int categoryColorResId;

        if (currentCategorySection.getId().equals("ALL")) {
            FeedSection feedSections = FeedSections.getInstance(getContext()).get(
                    category.toUpperCase(Locale.ENGLISH));

            if (feedSections == null) {
                feedSections = FeedSections.getInstance(getContext()).get("NEWS");
            }

            categoryColorResId = feedSections.getCategoryColorResId();

        } else {
            categoryColorResId = currentCategorySection.getCategoryColorResId();
        }

        return categoryColorResId;
    }

}
