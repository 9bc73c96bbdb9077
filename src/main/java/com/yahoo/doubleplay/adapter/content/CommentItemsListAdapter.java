package com.yahoo.doubleplay.adapter.content;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.yahoo.doubleplay.manager.CommentsManager;
import com.yahoo.doubleplay.model.content.CommentItem;
import com.yahoo.doubleplay.view.content.CommentReplyRowView;
import com.yahoo.doubleplay.view.content.CommentRowView;
import com.yahoo.mobile.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for all types of comment items view
 */
public class CommentItemsListAdapter extends BaseExpandableListAdapter {

    private List<CommentItem> commentsList = new ArrayList<CommentItem>();
    /**
     * Replies are keyed by the parent CommentItem object, not by position, so they stay with their
     * parent when comments are inserted above it. Lookups depend on CommentItem's equals/hashCode.
     */
    private HashMap<CommentItem, List<CommentItem>> commentRepliesMap = new HashMap<CommentItem, List<CommentItem>>();
    private String nextCommentsUri = null;
    /**
     * One next-replies URI and one isRepliesInflating flag serve all parent comments together.
     */
    private String nextRepliesUri = null;
    private int currentTabType;
    /**
     * Set when a fetch starts. Cleared when its page, empty or not, arrives through addMoreComments
     * or addMoreReplies. While set, no further fetch is requested.
     */
    private boolean isCommentsInflating;
    private boolean isRepliesInflating;

    /**
     * Constructor
     *
     * @param mainCommentsList List of parent comments
     * @param currentTabType   Type of comments tab
     */
    public CommentItemsListAdapter(Context context, List<CommentItem> mainCommentsList, int currentTabType) {
        // The caller's list is stored by reference. The add methods build new lists rather than
        // mutating it.
        this.commentsList = mainCommentsList;
        this.currentTabType = currentTabType;
    }

    /**
     * Get individual reply object for given parent comment
     *
     * @param parentCommentPosition Parent comment position
     * @param replyCommentPosition  Reply comment position
     * @return Reply object at the given parent and reply search index
     */
    @Override
    public Object getChild(int parentCommentPosition, int replyCommentPosition) {
        // Expects replies to be stored for this parent. getChildrenCount reports 0 otherwise, so
        // the list should not ask for a child there.
        return commentRepliesMap.get(commentsList.get(parentCommentPosition)).get(replyCommentPosition);
    }

    /**
     * Get child comment id
     *
     * @param parentCommentPosition Parent comment position
     * @param replyCommentPosition  Reply comment position
     * @return Value given as input as of now
     */
    @Override
    public long getChildId(int parentCommentPosition, int replyCommentPosition) {
        // IDs are plain positions, which is why hasStableIds returns false.
        return replyCommentPosition;
    }

    /**
     * Get individual reply view for given parent comment
     *
     * @param parentCommentPosition Parent comment position
     * @param replyCommentPosition  Reply comment position
     * @param isLastChild            Is last child comment
     * @param convertView           View
     * @param parent                Parent View Group
     * @return Reply view at the given parent and reply search index
     */
    @Override
    public View getChildView(int parentCommentPosition, int replyCommentPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        final CommentReplyRowView currentCommentReplyRow;
        if (convertView == null) {
            currentCommentReplyRow = CommentReplyRowView.inflateCommentReplyRow(parent);
        } else {
            currentCommentReplyRow = (CommentReplyRowView) convertView;
        }

        // Set up all data for the reply view
        currentCommentReplyRow.setCurrentTabType(currentTabType);
        CommentItem currentCommentItem = commentsList.get(parentCommentPosition);
        if (currentCommentItem != null) {
            List<CommentItem> replies = commentRepliesMap.get(currentCommentItem);
            if (replies != null) {
                currentCommentReplyRow.bind(replies.get(replyCommentPosition));
            }
        }
        currentCommentReplyRow.setPostingView(
                CommentsManager.getInstance().getUiData(currentCommentItem.getCommentId()).isPostingComment());

        // Check if there are more replies to be loaded, if so auto load when only few items are left
        loadMoreReplies(getNextRepliesUri(), parentCommentPosition, replyCommentPosition, getChildrenCount(parentCommentPosition));

        // Set up actions
        currentCommentReplyRow.setupReplyToMainComment(parentCommentPosition);
        currentCommentReplyRow.setupShowMoreClickListener();
        return currentCommentReplyRow;
    }

    /**
     * Get number of child comments for given parent comment
     *
     * @param parentCommentPosition Parent comment position
     * @return Number of replies for the given parent comment
     */
    @Override
    public int getChildrenCount(int parentCommentPosition) {
        List<CommentItem> commentReplies = commentRepliesMap.get(commentsList.get(parentCommentPosition));
        return (commentReplies != null) ? commentReplies.size() : 0;
    }

    /**
     * Get individual parent comment object for given index
     *
     * @param parentCommentPosition Parent comment position
     * @return Parent comment object at the given search index
     */
    @Override
    public Object getGroup(int parentCommentPosition) {
        return commentsList.get(parentCommentPosition);
    }

    /**
     * Get number of parent comments
     *
     * @return Size of parent comment list
     */
    @Override
    public int getGroupCount() {
        return (commentsList != null) ? commentsList.size() : 0;
    }

    /**
     * Get parent comment id
     *
     * @param parentCommentPosition Parent comment position
     * @return Value given as input as of now
     */
    @Override
    public long getGroupId(int parentCommentPosition) {
        return parentCommentPosition;
    }

    /**
     * Get individual parent comment view for given position
     *
     * @param parentCommentPosition Parent comment position
     * @param isExpanded             Is the parent comment expanded (showing replies) or not
     * @param convertView           View
     * @param parent                Parent View Group
     * @return Parent comment view with the given index
     */
    @Override
    public View getGroupView(int parentCommentPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final CommentRowView currentCommentRow;
        if (convertView == null) {
            currentCommentRow = CommentRowView.inflateCommentRow(parent);
        } else {
            currentCommentRow = (CommentRowView) convertView;
        }

        currentCommentRow.setupGroupExpand(parent, parentCommentPosition, isExpanded);

        // Set up all data for the parent comment view
        currentCommentRow.setCurrentTabType(currentTabType);
        CommentItem currentCommentItem = commentsList.get(parentCommentPosition);
        if (currentCommentItem != null) {
            // parent is cast to ExpandableListView, so this adapter works only inside one.
            currentCommentRow.bind(currentCommentItem,
                    ((ExpandableListView) parent).isGroupExpanded(parentCommentPosition));
        }
        currentCommentRow.setPostingView(
                CommentsManager.getInstance().getUiData(currentCommentItem.getCommentId()).isPostingComment());

        // Check if there are more comments to be loaded, if so auto load when only few items are left
        loadMoreComments(getNextCommentsUri(), parentCommentPosition, getGroupCount());

        // Set up actions
        currentCommentRow.setupReplyToComment(parentCommentPosition, isExpanded);
        currentCommentRow.setupShowMoreClickListener();
        return currentCommentRow;
    }

    /**
     * Whether the child and parent IDs are stable across changes to the
     * underlying data.
     *
     * @return Boolean
     */
    @Override
    public boolean hasStableIds() {
    	return false;
    }

    /**
     * Whether the child at the specified position is selectable.
     *
     * @param parentCommentPosition Parent comment position
     * @param childPosition Child comment position
     * @return boolean
     */
    @Override
    public boolean isChildSelectable(int parentCommentPosition, int childPosition) {
        return true;
    }

    /**
     * Add all the replies to the main comment
     *
     * @param mainCommentPosition Index of main comment
     * @param replies             List of replies
     * @param elvCommentsList     Expandable comments listview
     * @param shouldExpand        Should comment be expanded
     */
    @SuppressLint("NewApi")
    public void addReplies(int mainCommentPosition, List<CommentItem> replies,
                                  ExpandableListView elvCommentsList, boolean shouldExpand) {
        // Out-of-range positions are ignored. The CommentsManager loading flag is cleared even
        // when no replies came back, so an empty result still ends the loading state.
        if (mainCommentPosition < commentsList.size()) {
            CommentItem currentComment = commentsList.get(mainCommentPosition);
            if (currentComment != null) {
                CommentsManager.getInstance().setCommentRepliesLoading(currentComment.getCommentId(), false);
            }
            if (currentComment != null && replies != null && replies.size() > 0) {
                // Replaces any replies already stored for this comment.
                commentRepliesMap.put(currentComment, replies);
                // Notify before expanding, so the list knows the new child count when the group
                // opens.
                notifyDataSetChanged();

                // Make the comment expanded only if asked to do so
                if (elvCommentsList != null && shouldExpand) {
                    // The animated expandGroup overload exists only from API 14, hence the version
                    // check and the NewApi suppression.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        elvCommentsList.expandGroup(mainCommentPosition, true);
                    } else {
                        elvCommentsList.expandGroup(mainCommentPosition);
                    }
                }
            }
        }
    }

    /**
     * Add list of more replies to parent comment
     *
     * @param mainCommentPosition Index of main comment
     * @param moreReplies         List of replies
     */
    public void addMoreReplies(int mainCommentPosition, List<CommentItem> moreReplies) {
        CommentItem currentComment = commentsList.get(mainCommentPosition);
        if (currentComment != null && moreReplies != null && moreReplies.size() > 0) {
            List<CommentItem> previousreplies = commentRepliesMap.get(currentComment);
            // previousreplies is dereferenced, so replies must already be stored for this parent.
            // A new list is built, which leaves the list passed earlier to addReplies untouched.
            List<CommentItem> newReplies = new ArrayList<CommentItem>(previousreplies.size() + moreReplies.size());
            newReplies.addAll(previousreplies);
            newReplies.addAll(moreReplies);
            commentRepliesMap.put(currentComment, newReplies);
            notifyDataSetChanged();
        }
        isRepliesInflating = false;
    }

    /**
     * Add list of more parent comments
     *
     * @param moreComments List of parent comments
     */
    public void addMoreComments(List<CommentItem> moreComments) {
        if (moreComments != null && moreComments.size() > 0) {
            // A copy is built instead of calling addAll on commentsList, so the list given to the
            // constructor is not changed.
            List<CommentItem> comments = new ArrayList<CommentItem>(commentsList.size() + moreComments.size());
            comments.addAll(commentsList);
            comments.addAll(moreComments);
            commentsList = comments;
            notifyDataSetChanged();
        }
        isCommentsInflating = false;
    }

    /**
     * Add a new comment to the top
     *
     * @param newComment      New Comment
     * @param elvCommentsList Expandable comments listview
     */
    public void addNewCommentToTop(CommentItem newComment, ExpandableListView elvCommentsList) {
        if (newComment != null) {
            // Every existing group position shifts up by one. Their replies follow because the map
            // is keyed by item, not by position.
            List<CommentItem> comments = new ArrayList<CommentItem>();
            newComment.disableUserRating();
            comments.add(newComment);
            comments.addAll(commentsList);
            commentsList = comments;
            notifyDataSetChanged();

            if (elvCommentsList != null) {
                elvCommentsList.setSelection(0);
            }
        }
    }

    /**
     * Add a new reply to a comment
     *
     * @param newReply             New reply
     * @param parentCommentPosition Index of parent comment
     * @param elvCommentsList      Expandable comments listview
     */
    public void addNewReplyToComment(CommentItem newReply, int parentCommentPosition,
                                     final ExpandableListView elvCommentsList) {
        if (newReply != null) {
            newReply.disableUserRating();
            CommentItem parentComment = commentsList.get(parentCommentPosition);
            if (parentComment != null) {
                List<CommentItem> oldRepliesList = commentRepliesMap.get(parentComment);
                List<CommentItem> newRepliesList;
                if (oldRepliesList != null) {
                    newRepliesList = new ArrayList<CommentItem>(oldRepliesList.size() + 1);
                    // The new reply goes first, which is why setSelectedChild below selects child
                    // 0.
                    newRepliesList.add(newReply);
                    newRepliesList.addAll(oldRepliesList);
                } else {
                    newRepliesList = new ArrayList<CommentItem>();
                    newRepliesList.add(newReply);
                }
                commentRepliesMap.put(parentComment, newRepliesList);
                parentComment.incrementReplyCount();
                if (elvCommentsList != null) {
                    elvCommentsList.expandGroup(parentCommentPosition);
                    elvCommentsList.setSelectedChild(parentCommentPosition, 0, false);
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Set URI to be used to get next set of comments
     *
     * @param nextUri URI for next set of comments
     */
    public void setNextCommentsUri(String nextUri) {
        this.nextCommentsUri = nextUri;
    }

    /**
     * Get URI to be used to get next set of comments
     *
     * @return Next uri for comments
     */
    public String getNextCommentsUri() {
        return nextCommentsUri;
    }

    /**
     * Set URI to be used to get next set of replies
     *
     * @param nextUri Next URI to be set
     */
    public void setNextRepliesUri(String nextUri) {
        this.nextRepliesUri = nextUri;
    }

    /**
     * Get the URI to be used to get next set of replies
     *
     * @return Next uri
     */
    public String getNextRepliesUri() {
        return nextRepliesUri;
    }

    private void loadMoreComments(String nextUri, int currentPosition, int adapterSize) {
        // Fetches when fewer than 4 items remain from this position onward, and only while the URI
        // is non-blank. For example, with 20 comments, position 17 gives 20 - 17 = 3 and triggers
        // a fetch, while position 16 gives 4 and does not.
        if (StringUtils.isNotBlank(nextUri) && !isCommentsInflating && ((adapterSize - currentPosition) < 4)) {
            isCommentsInflating = true;
            CommentsManager.getInstance().makeCommentsFetchMoreRequest(nextUri, currentTabType);
        }
    }

    private void loadMoreReplies(String nextUri, int parentPosition, int currentPosition, int adapterSize) {
        // Same threshold, applied to the replies of one parent. parentPosition is sent with the
        // request.
        if (StringUtils.isNotBlank(nextUri) && !isRepliesInflating && ((adapterSize - currentPosition) < 4)) {
            isRepliesInflating = true;
            CommentsManager.getInstance().makeRepliesFetchMoreRequest(parentPosition, nextUri, currentTabType);
        }
    }
}
