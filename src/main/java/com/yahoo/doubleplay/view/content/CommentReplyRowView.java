/*
 * Row for a reply comment. Every constructor inflates the reply layout and immediately runs
 * initRes, which fills the base-class view fields and resources that the inherited methods depend
 * on. bind layers reply-specific content on the base binding: username, relative time, truncated
 * body, vote counts, avatar and action listeners. setupReplyToMainComment routes a reply tap to
 * the parent comment.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.manager.CommentsManager;
import com.yahoo.doubleplay.model.content.CommentItem;
import com.yahoo.mobile.common.tracking.TrackingUtil;
import com.yahoo.mobile.common.util.DateTimeUtils;
import com.yahoo.mobile.common.util.ImageFetcher;
import com.yahoo.mobile.common.util.StringUtils;
import com.yahoo.mobile.common.views.OrbImageView;

import java.util.Date;

/**
 * DoublePlay reply/children comment view.
 */
public class CommentReplyRowView extends BaseCommentRowView {

    /**
     * Category color resolved once, at construction, from the manager state current at that
     * moment.
     */
    private int categoryColor;

    private Context context;
    
    public CommentReplyRowView(Context context) {
        super(context);
        inflate(context, R.layout.comment_reply_row, this);
        initRes();
        this.context = context;
    }

    public CommentReplyRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.comment_reply_row, this);
        initRes();
        this.context = context;
    }

    public CommentReplyRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.comment_reply_row, this);
        initRes();
        this.context = context;
    }

    public static CommentReplyRowView inflateCommentReplyRow(ViewGroup root) {
        // Inflates a different layout from the constructors; its root element must be this class,
        // or the cast fails.
        CommentReplyRowView commentReplyRowView = (CommentReplyRowView) LayoutInflater.from(
                root.getContext()).inflate(R.layout.comment_reply_row_view, root, false);

        return commentReplyRowView;
    }

    /**
     * Binds the comment data to the row views
     * 
     * @param commentItem
     */
    @Override
    public void bind(final CommentItem commentItem) {

        super.bind(commentItem);

        // Subhead
        setUserName(tvUsername, commentItem.getUserName());

        String elapsedTime = null;
        // createdAt holds seconds, so it is multiplied by 1000 for the millisecond Date
        // constructor; "1500" becomes 1,500,000 ms. A blank value leaves elapsedTime null, and
        // setTextView then leaves the view empty.
        if (StringUtils.isNotBlank(commentItem.getCreatedAt())) {
            // createdAt is in seconds
            elapsedTime = DateTimeUtils.elapsedTimeComments(new Date(Long.parseLong(commentItem
                    .getCreatedAt()) * 1000), getContext());
        }

        setTextView(tvCommentRelativeTime, elapsedTime);

        // Runs after super.bind so the CommentUiData that truncateCommentBody reads is already
        // registered.
        truncateCommentBody(commentItem.getCommentText());

        // Counts are shown as plain integers because updateVotes parses this text back to
        // increment it.
        setTextView(tvDownvoteCount, Integer.toString(commentItem.getDownvoteCount()));
        setTextView(tvUpvoteCount, Integer.toString(commentItem.getUpvoteCount()));

        if (ivUserImage != null) {
            // A URL containing "profile_b48.png" gets the bundled purple avatar instead of a
            // fetch. Any other URL is fetched through ImageFetcher in a task posted to the main
            // looper.
            if (commentItem.getUserImage() != null
                    && commentItem.getUserImage().contains("profile_b48.png")) {
                ivUserImage.setImageDrawable(res.getDrawable(R.drawable.icn_comment_avatar_purple));
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ImageFetcher.getInstance().displayOrbAvatarImage(
                                commentItem.getUserImage(), ivUserImage);
                    }
                });
            }
        }

        // Listeners are set on every bind and read the commentItem field when clicked.
        initCommentActionsClickListeners();
    }

    /**
     * Initializes resources
     */
    protected void initRes() {
        // Must run before any base-class method that touches these fields; each constructor calls
        // it straight after inflating.
        res = getResources();
        tvUsername = (TextView) findViewById(R.id.tvUsername);
        tvCommentRelativeTime = (TextView) findViewById(R.id.tvCommentRelativeTime);
        tvCommentBody = (TextView) findViewById(R.id.tvCommentBody);
        tvDownvoteCount = (TextView) findViewById(R.id.tvDownvoteCount);

        tvDownvoteCount.setTypeface(Typeface.DEFAULT);

        tvUpvoteCount = (TextView) findViewById(R.id.tvUpvoteCount);

        tvUpvoteCount.setTypeface(Typeface.DEFAULT);

        tvShowMoreOrLess = (TextView) findViewById(R.id.tvShowMoreOrLess);
        tvCommentReplyTo = (TextView) findViewById(R.id.tvCommentReplyTo);
        llUpVoteContainer = (LinearLayout) findViewById(R.id.llUpVoteContainer);
        llDownVoteContainer = (LinearLayout) findViewById(R.id.llDownVoteContainer);
        ivUserImage = (OrbImageView) findViewById(R.id.ivUserImage);
        ivShowMoreOrLessIcon = (ImageView) findViewById(R.id.ivShowMoreOrLessIcon);
        ivFlagIcon = (ImageView) findViewById(R.id.ivFlagIcon);
        ivDownvote = (ImageView) findViewById(R.id.ivDownvote);
        ivUpvote = (ImageView) findViewById(R.id.ivUpvote);

        categoryColor = getCategoryColor();
        tvCommentReplyTo.setTextColor(categoryColor);

        tvCommentBody.setLineSpacing(res.getDimension(R.dimen.comment_body_line_spacing), 1.0f);
    }

    /**
     * The reply targets the parent comment's id, not this reply's, together with the main
     * comment's list position.
     */
    public void setupReplyToMainComment(final int mainCommentPosition) {
        if (tvCommentReplyTo != null) {
            tvCommentReplyTo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackingUtil.flurryLogArticleCommentsReplyClick(CommentsManager.getInstance()
                            .getCurrentArticleId(), commentItem.getCommentId());

                    CommentsManager.getInstance().onReplyClick(commentItem.getParentId(),
                            currentTabType, mainCommentPosition);
                }
            });
        }
    }

    @Override
    public void setPostingView(boolean isPosting) {
        super.setPostingView(isPosting);
    }

}
