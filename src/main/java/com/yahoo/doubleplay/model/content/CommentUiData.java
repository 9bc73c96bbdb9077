/*
 * Tracks the UI state of one comment, keyed by its id: expand or collapse state, reply loading,
 * abuse report, posting flag and the current tab type. It holds only these flags and their
 * setters.
 */
package com.yahoo.doubleplay.model.content;

public class CommentUiData {
    private String commentId;
    private boolean repliesLoading;
    private boolean reportedForAbuse;
    /**
     * A plain int supplied by the caller; this class gives no meaning to its values.
     */
    private int currentTabType;
    private boolean postingComment;

    /**
     * NONE is the state the constructor starts with.
     */
    public enum ContentState { SHOW_MORE, SHOW_LESS, NONE }
    private ContentState contentState;

    public CommentUiData(String commentId, int currentTabType) {
        this.commentId = commentId;
        this.contentState = ContentState.NONE;
        this.repliesLoading = false;
        this.reportedForAbuse = false;
        this.currentTabType = currentTabType;
        // Goes through the setter but has the same effect as assigning false directly.
        this.setPostingComment(false);
    }

    public void setContentState(ContentState contentState) {
        this.contentState = contentState;
    }

    public ContentState getContentState() {
        return this.contentState;
    }

    public String getCommentId() {
        return this.commentId;
    }

    public boolean isRepliesLoading() {
        return repliesLoading;
    }

    public void setRepliesLoading(boolean isRepliesLoading) {
        this.repliesLoading = isRepliesLoading;
    }

    public boolean isReportedForAbuse() {
        return reportedForAbuse;
    }

    public void setReportedForAbuse(boolean reportedForAbuse) {
        this.reportedForAbuse = reportedForAbuse;
    }

    public void setCurrentTabType(int currentTabType) {
        this.currentTabType = currentTabType;
    }

    public int getCurrentTabType() {
        return currentTabType;
    }

    public boolean isPostingComment() {
        return postingComment;
    }

    public void setPostingComment(boolean postingComment) {
        this.postingComment = postingComment;
    }
}
