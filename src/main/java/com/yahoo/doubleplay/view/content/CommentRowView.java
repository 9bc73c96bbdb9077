/*
 * Renders one top-level comment row in an expandable comment list. Each constructor inflates the
 * row layout and caches its child views through initRes. bind fills in the time, body, avatar,
 * votes and replies label for a CommentItem, and the setup methods attach click handlers that
 * either collapse the group or ask CommentsManager to fetch replies. CommentsManager holds the
 * shared state: for each comment and tab it records whether replies are loading, and the progress
 * bar follows that flag every time the replies label is refreshed. setupGroupExpand stores the
 * expanded state that bind later reads to choose the label text.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.manager.CommentsManager;
import com.yahoo.doubleplay.model.content.CommentItem;
import com.yahoo.doubleplay.view.util.ContentViewSettings;
import com.yahoo.mobile.common.tracking.TrackingUtil;
import com.yahoo.mobile.common.util.DateTimeUtils;
import com.yahoo.mobile.common.util.ImageFetcher;
import com.yahoo.mobile.common.util.StringUtils;
import com.yahoo.mobile.common.views.OrbImageView;

import java.util.Date;

/**
 * This class extends BaseCommentRowView and defines comment row view layout.
 */
public class CommentRowView extends BaseCommentRowView {

    private TextView tvCommentReplies;
    private LinearLayout llProgressBarContainer;
    private int categoryColor;
    /**
     * Written by setupGroupExpand and read by setHideOrShowReplies to pick the show or hide label;
     * it stays false until setupGroupExpand runs.
     */
    private boolean expanded = false;
    private Context context;

    public CommentRowView(Context context) {
        super(context);
        // The layout must be inflated into this view before initRes, because initRes looks up the
        // children by id; the other two constructors keep the same order.
        inflate(context, R.layout.main_comment_row, this);
        initRes();
        this.context = context;
    }

    public CommentRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.main_comment_row, this);
        initRes();
        this.context = context;
    }

    public CommentRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.main_comment_row, this);
        initRes();
        this.context = context;
    }

    public static CommentRowView inflateCommentRow(ViewGroup parent) {
        // The root of comment_row_view must be a CommentRowView or this cast fails; passing parent
        // with false gives the row the parent's layout params without attaching it.
        final CommentRowView commentRowView = (CommentRowView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comment_row_view, parent, false);
        return commentRowView;
    }

    public void bind(CommentItem commentItem, boolean isGroupExpanded) {
        super.bind(commentItem);
        String relativeTime = null;
        if (StringUtils.isNotBlank(commentItem.getCreatedAt())) {
            // createdAt holds seconds since the epoch as a decimal string and is scaled to
            // milliseconds for Date, e.g. "1400000000" becomes 1400000000000. A non-numeric value
            // makes parseLong throw NumberFormatException, and a blank one leaves the time text
            // null.
            relativeTime = DateTimeUtils.elapsedTimeComments(new Date(Long.parseLong(commentItem.getCreatedAt()) * 1000), getContext());
        }
        setTextView(tvCommentRelativeTime, relativeTime);
        truncateCommentBody(commentItem.getCommentText());
        setHideOrShowReplies(commentItem);
        if (ivUserImage != null) {
            // An image URL containing profile_b48.png is replaced by the bundled purple avatar
            // drawable, and no image is fetched.
            if (commentItem.getUserImage() != null && commentItem.getUserImage().contains("profile_b48.png")) {
                ivUserImage.setImageDrawable(res.getDrawable(R.drawable.icn_comment_avatar_purple));
            } else {
                // Load the avatar on the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Posting defers the fetch to a later main-thread message even when bind
                        // already runs on the main thread, so the image can arrive after bind
                        // returns.
                        ImageFetcher.getInstance().displayOrbAvatarImage(commentItem.getUserImage(), ivUserImage);
                    }
                });
            }
        }
        setUserName(tvUsername, commentItem.getUserName());
        setTextView(tvDownvoteCount, Integer.toString(commentItem.getDownvoteCount()));
        setTextView(tvUpvoteCount, Integer.toString(commentItem.getUpvoteCount()));

        setTextView(tvUpvoteCount, Integer.toString(commentItem.getUpvoteCount()));
        // Comment action listeners are attached again on every bind, after all fields are filled.
        initCommentActionsClickListeners();
    }

    public void setHideOrShowReplies(CommentItem commentItem) {
        // Hiding first clears a spinner left over from an earlier binding of this recycled row; it
        // is shown again below only if CommentsManager still reports a load for this comment and
        // tab.
        hideProgressBar();
        if (commentItem.getReplyCount() > 0) {
            if (!expanded) {
                final String showReplies = res.getString(R.string.dpsdk_comments_show_replies);
                int replyCount = commentItem.getReplyCount();
                // For 3 replies while collapsed, the label reads the show-replies string followed
                // by " (3)".
                setTextView(tvCommentReplies, showReplies + " (" + replyCount + ")");
            } else {
                setTextView(tvCommentReplies, res.getString(R.string.dpsdk_comments_hide_replies));
            }
            tvCommentReplies.setVisibility(VISIBLE);
            if (CommentsManager.getInstance().areCommentRepliesLoading(commentItem.getCommentId(), currentTabType)) {
                showProgressBar();
            }
        } else {
            tvCommentReplies.setVisibility(GONE);
            // With no replies the loading flag is cleared, so no spinner can be restored for this
            // comment on a later bind.
            CommentsManager.getInstance().setCommentRepliesLoading(commentItem.getCommentId(), false);
        }
    }

    @Override
    public void setFontSize(int size) {
        // A single pixel size derived from the setting is applied to all six text views, so they
        // scale together.
        final float bodyFontSize = ContentViewSettings.getBodyFontSize(getContext(), size);
        tvUsername.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyFontSize);
        tvCommentRelativeTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyFontSize);
        tvCommentBody.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyFontSize);
        tvDownvoteCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyFontSize);
        tvUpvoteCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyFontSize);
        tvCommentReplies.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyFontSize);
    }

    /**
     * Called from each constructor after inflation. Besides caching views, it resets the vote
     * count typefaces, tints the replies and reply-to labels with the category color, and adds the
     * body's extra line spacing with a multiplier of 1.
     */
    protected void initRes() {
        res = getResources();
        tvUsername = (TextView) findViewById(R.id.tvUsername);
        tvCommentRelativeTime = (TextView) findViewById(R.id.tvCommentRelativeTime);
        tvCommentBody = (TextView) findViewById(R.id.tvCommentBody);
        tvDownvoteCount = (TextView) findViewById(R.id.tvDownvoteCount);
        tvDownvoteCount.setTypeface(Typeface.DEFAULT);
        tvUpvoteCount = (TextView) findViewById(R.id.tvUpvoteCount);
        tvUpvoteCount.setTypeface(Typeface.DEFAULT);
        tvCommentReplies = (TextView) findViewById(R.id.tvCommentReplies);
        tvCommentReplyTo = (TextView) findViewById(R.id.tvCommentReplyTo);
        tvShowMoreOrLess = (TextView) findViewById(R.id.tvShowMoreOrLess);
        llUpVoteContainer = (LinearLayout) findViewById(R.id.llUpVoteContainer);
        llDownVoteContainer = (LinearLayout) findViewById(R.id.llDownVoteContainer);
        ivUserImage = (OrbImageView) findViewById(R.id.ivUserImage);
        ivShowMoreOrLessIcon = (ImageView) findViewById(R.id.ivShowMoreOrLessIcon);
        ivFlagIcon = (ImageView) findViewById(R.id.ivFlagIcon);
        ivDownvote = (ImageView) findViewById(R.id.ivDownvote);
        ivUpvote = (ImageView) findViewById(R.id.ivUpvote);
        llProgressBarContainer = (LinearLayout) findViewById(R.id.llCommentsProgressBarContainer);
        categoryColor = getCategoryColor();
        tvCommentReplies.setTextColor(categoryColor);
        tvCommentReplyTo.setTextColor(categoryColor);
        tvCommentBody.setLineSpacing(res.getDimension(R.dimen.comment_body_line_spacing), 1);
    }

    /**
     * isExpanded is captured when the listener is created, so a click acts on the state at setup
     * time. parent must be an ExpandableListView or the collapse cast fails.
     */
    public void setupGroupExpand(final View parent, final int groupPosition, final boolean isExpanded) {
        expanded = isExpanded;
        tvCommentReplies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An expanded group collapses directly on the list. A collapsed one is not
                // expanded at once; instead it requests its replies with expansion and a visible
                // spinner.
                if (isExpanded) {
                    TrackingUtil.flurryLogArticleCommentsHideRepliesClick(
                            CommentsManager.getInstance().getCurrentArticleId(), commentItem.getCommentId());
                    ((ExpandableListView) parent).collapseGroup(groupPosition);
                } else {
                    TrackingUtil.flurryLogArticleCommentsShowRepliesClick(
                            CommentsManager.getInstance().getCurrentArticleId(), commentItem.getCommentId());
                    fetchRepliesForComment(groupPosition, true, true);
                }
            }
        });
    }

    /**
     * The loading flag stored in CommentsManager mirrors showProgressBar, so a silent fetch
     * records that nothing is loading and a rebind shows no spinner for it. The request carries
     * the group position, comment and context ids, the current tab and whether to expand when
     * done.
     */
    protected void fetchRepliesForComment(final int groupPosition, boolean shouldExpand, boolean showProgressBar) {
        if (showProgressBar) {
            showProgressBar();
        }
        CommentsManager.getInstance().setCommentRepliesLoading(commentItem.getCommentId(), showProgressBar);
        CommentsManager.getInstance().prepareCommentRepliesRequest(groupPosition, commentItem.getCommentId(), commentItem.getContextId(),
                currentTabType, shouldExpand);
    }

    public void showProgressBar() {
        // The null checks let this run with a layout that has no progress container.
        if (llProgressBarContainer != null) {
            llProgressBarContainer.setVisibility(VISIBLE);
        }
    }

    public void hideProgressBar() {
        if (llProgressBarContainer != null) {
            llProgressBarContainer.setVisibility(GONE);
        }
    }

    /**
     * On click it logs the tap and tells CommentsManager which comment is being replied to. When
     * replies exist, it also fetches them without expanding the group or showing a spinner.
     */
    public void setupReplyToComment(final int parentCommentPosition, boolean isGroupExpanded) {
        if (tvCommentReplyTo != null) {
            tvCommentReplyTo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TrackingUtil.flurryLogArticleCommentsReplyClick(
                            CommentsManager.getInstance().getCurrentArticleId(), commentItem.getCommentId());
                    CommentsManager.getInstance().onReplyClick(commentItem.getCommentId(), currentTabType, parentCommentPosition);
                    if (commentItem.getReplyCount() > 0) {
                        fetchRepliesForComment(parentCommentPosition, false, false);
                    }
                }
            });
        }
    }

    @Override
    public void setPostingView(boolean isPosting) {
        super.setPostingView(isPosting);
    }
}
