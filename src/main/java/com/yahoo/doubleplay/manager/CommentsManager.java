/*
 * Singleton that runs the comments UI for an article: it builds parameter maps for reading,
 * paging, posting, rating and reporting comments, and sends each through a DeferredRequest whose
 * JSON reply becomes a CommentContext before reaching a UI-thread callback. Results go to
 * listeners kept in one map per callback kind, keyed by an integer tab type, so only the tab that
 * asked is answered. Reply state spans calls: onReplyClick stores the target id and parent
 * position, the post parameters consume the id, and the post callback uses the position. A second
 * map, keyed by comment id, holds per-comment UI flags that views read back.
 */
package com.yahoo.doubleplay.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.io.request.DeferredRequest;
import com.yahoo.doubleplay.io.request.DeferredRequest.Resource;
import com.yahoo.doubleplay.io.response.DeferredContentResponse;
import com.yahoo.doubleplay.io.response.DeferredContentResponse.ExecuteInBackgroundCallback;
import com.yahoo.doubleplay.io.response.DeferredContentResponse.ExecuteOnFailCallback;
import com.yahoo.doubleplay.io.response.DeferredContentResponse.ExecuteOnUiThreadCallback;
import com.yahoo.doubleplay.model.BaseModel;
import com.yahoo.doubleplay.model.content.CommentContext;
import com.yahoo.doubleplay.model.content.CommentItem;
import com.yahoo.doubleplay.model.content.CommentItem.RatingValue;
import com.yahoo.doubleplay.model.content.CommentUiData;
import com.yahoo.mobile.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdeferred.Promise;
import org.json.JSONException;
import org.json.JSONObject;

public final class CommentsManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null; init must still be
     * called before any request can fail, because every failure path reads resources from the
     * stored context to build its toast.
     */
    private static CommentsManager instance = new CommentsManager();

    /**
     * Static, so one error toast is shared by all requests; showCommentRequestFailToast cancels
     * the previous one before showing a new one, so repeated failures replace each other instead
     * of queueing up.
     */
    private static Toast commentsRequestErrorToast = null;

    /**
     * Id of the comment the next post replies to; null means the next post is top-level, which is
     * what isPost reports. Set by onReplyClick, and cleared both by resetCommentReplyId and when
     * getPostNewCommentParams puts it into a request.
     */
    private String replyToCommentId = null;

    /**
     * Parent comment's list position for the pending reply, or -1 when there is none. The post
     * callback treats a result as a reply only when this is non-negative. Building the post
     * parameters does not clear it; only resetCommentReplyId does.
     */
    private int replyParentCommentPosition = -1;

    /**
     * Copy of the reply target that survives after replyToCommentId is consumed, so
     * setReplyToCommentState can still find that comment's UI data while the reply is in flight;
     * resetCommentReplyId leaves it as it is.
     */
    private String postingToCommentId = null;

    private String currentArticleId = null;

    private String currentContentCategory = null;

    private Context context;

    /**
     * Comment count from the last read-comments response; getPostNewCommentParams uses it to send
     * first_comment true when it is 0 and false otherwise.
     */
    private int totalCommentCount;

    /**
     * Returns to top-level posting mode by clearing the target id and setting the position back to
     * -1; postingToCommentId is not touched.
     */
    public void resetCommentReplyId() {
        replyParentCommentPosition = -1;
        replyToCommentId = null;
    }

    public boolean isPost() {
        return replyToCommentId == null;
    }

    public static CommentsManager getInstance() {
        return instance;
    }

    @SuppressLint("UseSparseArrays")
    private CommentsManager() {
    }

    /**
     * Must run before any request fails, since the failure toasts use this context for both text
     * and layout resources.
     */
    public void init(Context context) {
        this.context = context;
    }

    /**
     * Loads the first page of top-level comments for contextId and hands them to the
     * CommentListReadyListener of currentTabType; the tab type also picks the sort order in
     * getReadCommentsParams.
     */
    public void prepareAndMakeCommentsRequest(String contextId, final int currentTabType) {

        DeferredContentResponse.ExecuteOnUiThreadCallback commentsRequestCallback = new ExecuteOnUiThreadCallback() {

            @Override
            public void processUiComponent(BaseModel baseModel) {

                if (baseModel instanceof CommentContext) {

                    CommentContext currentCommentContext = (CommentContext) baseModel;

                    // Stored before the listener checks, so the count is refreshed even when no
                    // listener is registered or the response carries no items.
                    totalCommentCount = currentCommentContext.getCount();

                    // A negative tab type never reaches a listener, and a response with no items
                    // array is dropped without calling the listener at all.
                    if (commentListReadyListeners != null
                            && currentTabType >= 0
                            && commentListReadyListeners.containsKey(currentTabType)
                            && currentCommentContext.getCommentItems() != null) {

                        commentListReadyListeners.get(currentTabType).onCommentListReady(
                                Arrays.asList(currentCommentContext.getCommentItems()),
                                currentCommentContext.getNextUri());
                    }
                }
            }
        };

        this.makeCommentsRequest(Resource.READ_COMMENTS,
                commentsRequestCallback,
                getReadCommentsParams(null, contextId, currentTabType),
                new ExecuteOnFailCallback() {

                    @Override
                    public void processOnFail(VolleyError error) {
                        if (commentListReadyListeners != null
                                && currentTabType >= 0
                                && commentListReadyListeners.containsKey(currentTabType)) {
                            // A null list and null next URI tell the listener the load failed,
                            // since a success without items never calls it.
                            commentListReadyListeners.get(currentTabType).onCommentListReady(null, null);
                        }

                        showCommentRequestFailToast(context, context.getResources().getString(R.string.dpsdk_connection_error), Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * Stores the reply target before notifying the tab, so the listener already sees isPost()
     * return false. The same id goes into postingToCommentId, which outlives the later clearing of
     * replyToCommentId.
     */
    public void onReplyClick(String commentId, int currentTabType, int parentCommentPosition) {
        replyToCommentId = commentId;
        postingToCommentId = replyToCommentId;
        replyParentCommentPosition = parentCommentPosition;

        if (replyClickListeners != null
                && currentTabType >= 0
                && replyClickListeners.containsKey(currentTabType)) {
            replyClickListeners.get(currentTabType).onReplyClicked();
        }
    }

    /**
     * Without a logged-in user, shows the login prompt and returns false. Otherwise sends a
     * thumbsUp rating and updates the item at once, without waiting for the server: the count goes
     * up by one, the rating is set and further rating is disabled. The rate reply is ignored and a
     * failure only logs and toasts, so the local change is not undone.
     */
    public boolean onUpvoteClick(Activity activity, CommentItem commentItem) {

        boolean isOperationSuccess;

        if (!isUserLoggedIn()) {
            DoublePlay.getInstance().launchLoginPrompt(activity);
            isOperationSuccess = false;
        } else {
            makeRateCommentRequest(commentItem.getCommentId(), "thumbsUp", commentItem.getParentId(), commentItem.getContextId());
            commentItem.incrementUpvoteCount();
            commentItem.setRatingValue(RatingValue.THUMBS_UP);
            commentItem.disableUserRating();
            isOperationSuccess = true;
        }

        return isOperationSuccess;
    }

    /**
     * Same flow as onUpvoteClick, with thumbsDown, the downvote counter and the THUMBS_DOWN value.
     */
    public boolean onDownvoteClick(Activity activity, CommentItem commentItem) {

        boolean isOperationSuccess;

        if (!isUserLoggedIn()) {
            DoublePlay.getInstance().launchLoginPrompt(activity);
            isOperationSuccess = false;
        } else {
            makeRateCommentRequest(commentItem.getCommentId(), "thumbsDown", commentItem.getParentId(), commentItem.getContextId());
            commentItem.incrementDownvoteCount();
            commentItem.setRatingValue(RatingValue.THUMBS_DOWN);
            commentItem.disableUserRating();
            isOperationSuccess = true;
        }

        return isOperationSuccess;
    }

    /**
     * Only a login gate: returns true when a user is logged in; otherwise launches the login
     * prompt and returns false.
     */
    public boolean postCommentEditTextHasFocus(Activity activity) {
        boolean isOperationSuccess;

        if (!isUserLoggedIn()) {
            DoublePlay.getInstance().launchLoginPrompt(activity);
            isOperationSuccess = false;
        } else {
            isOperationSuccess = true;
        }

        return isOperationSuccess;
    }

    private boolean isUserLoggedIn() {
        return DoublePlay.getInstance().getAccountManagerAdapter().isUserLoggedIn();
    }

    /**
     * After the login gate, this only notifies the tab's ReportCommentClickListener and sends no
     * request; the report itself goes through makeReportCommentRequest. It returns true even when
     * the tab has no listener.
     */
    public boolean onFlagClick(Activity activity, CommentItem commentItem, int currentTabType) {

        boolean isOperationSuccess;

        if (!isUserLoggedIn()) {
            DoublePlay.getInstance().launchLoginPrompt(activity);
            isOperationSuccess = false;
        } else {
            if (reportCommentClickListeners != null
                    && currentTabType >= 0
                    && reportCommentClickListeners.containsKey(currentTabType)) {
                reportCommentClickListeners.get(currentTabType).onReportCommentClicked(commentItem);
            }
            isOperationSuccess = true;
        }

        return isOperationSuccess;
    }

    /**
     * Overload for requests without their own failure handling; passing null selects the default
     * log-and-toast handler below.
     */
    private void makeCommentsRequest(Resource requestType,
                                     ExecuteOnUiThreadCallback commentsRequestCallback,
                                     Map<String, String> params) {
        makeCommentsRequest(requestType, commentsRequestCallback, params, null);
    }

    /**
     * Common send path for every request here. The background callback turns the JSON reply into a
     * CommentContext, the given UI-thread callback receives that model, and the failure callback
     * handles the VolleyError.
     */
    private void makeCommentsRequest(Resource requestType,
                                     ExecuteOnUiThreadCallback commentsRequestCallback,
                                     Map<String, String> params,
                                     ExecuteOnFailCallback failCallback) {
        DeferredRequest request = new DeferredRequest(requestType);
        request.setParams(params);

        ExecuteOnFailCallback onFailCallback = failCallback;
        // When failCallback is null, the default failure handler logs the message and shows the
        // connection-error toast.
        if (onFailCallback == null) {
            onFailCallback = new ExecuteOnFailCallback() {

                @Override
                public void processOnFail(VolleyError error) {
                    Log.e("CommentsManager", "failed with: " + error.getMessage());
                    showCommentRequestFailToast(context, context.getResources().getString(R.string.dpsdk_connection_error), Toast.LENGTH_SHORT);
                }
            };
        }
        DeferredContentResponse response = new DeferredContentResponse(
                new ExecuteInBackgroundCallback() {

                    @Override
                    public BaseModel processModelComponent(JSONObject jsonObjResponse) {

                        CommentContext commentContext = new CommentContext();
                        // A parse error is only logged, and the partly filled CommentContext is
                        // still returned to the UI callback; this is why the callbacks check
                        // getCommentItems for null.
                        try {
                            commentContext.fillFromJson(jsonObjResponse);
                        } catch (JSONException e) {
                            Log.e("CommentsManager", "fillFromJson failed with message: " + e.getMessage());
                        }

                        return commentContext;

                    }
                },
                commentsRequestCallback,
                onFailCallback
        );

        // The same response object is attached to both done and fail of the promise, so it
        // receives either the JSON or the error.
        Promise<JSONObject, VolleyError, Void> promise = request.execute();
        promise.done(response).fail(response);
    }

    /**
     * Posts a reply or a top-level comment, depending on whether onReplyClick left a reply target.
     * getPostNewCommentParams picks the parameters and clears that target, so the next post is
     * top-level unless another reply is clicked.
     */
    public void makePostNewCommentRequest(final String commentText, final String contextId, final String contentLink, final String contentTitle, final int currentTabType) {

        ExecuteOnUiThreadCallback postNewCommentRequestCallback = new ExecuteOnUiThreadCallback() {

            @Override
            public void processUiComponent(BaseModel baseModel) {

                if (baseModel instanceof CommentContext) {

                    CommentContext currentCommentContext = (CommentContext) baseModel;
                    // The created comment is taken from index 0 of the returned items.
                    CommentItem newComment = currentCommentContext.getCommentItems()[0];

                    // A result counts as a reply only when the returned comment has a parent id
                    // and a parent position is stored. For example, a reply clicked under the
                    // comment at position 3 goes to onNewReplyPosted with 3, while a top-level
                    // post, whose parent id is null, goes to onNewCommentPosted.
                    if (newComment.getParentId() != null && replyParentCommentPosition >= 0) {
                        //if some comment list in comment fragments is registered.
                        if (postNewReplyListeners != null
                                && currentTabType >= 0
                                && postNewReplyListeners.containsKey(currentTabType)) {
                            postNewReplyListeners.get(currentTabType).onNewReplyPosted(newComment, replyParentCommentPosition);
                        }
                    } else {
                        //if some comment list in comment fragments is registered.
                        if (postNewCommentListeners != null
                                && currentTabType >= 0
                                && postNewCommentListeners.containsKey(currentTabType)) {
                            postNewCommentListeners.get(currentTabType).onNewCommentPosted(newComment);
                        }
                    }

                }


            }
        };

        makeCommentsRequest(Resource.CREATE_NEW_COMMENT, postNewCommentRequestCallback, getPostNewCommentParams(commentText, contextId, contentLink, contentTitle), new ExecuteOnFailCallback() {
            @Override
            public void processOnFail(VolleyError error) {
                // On failure, only the reply listener is called, with a null comment and the
                // stored parent position; a failed top-level post only shows the toast.
                if (postNewReplyListeners != null
                        && currentTabType >= 0
                        && postNewReplyListeners.containsKey(currentTabType)) {
                    postNewReplyListeners.get(currentTabType).onNewReplyPosted(null, replyParentCommentPosition);
                }
                showCommentRequestFailToast(context, context.getResources().getString(R.string.dpsdk_connection_error), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Loads the replies to commentId. Because a comment id is given, they are always sorted latest
     * first. Position, id and shouldExpand are passed back unchanged so the listener can find the
     * row that asked.
     */
    public void prepareCommentRepliesRequest(final int mainCommentPosition,
                                             final String commentId,
                                             String contextId,
                                             final int currentTabType,
                                             final boolean shouldExpand) {
        ExecuteOnUiThreadCallback repliesRequestCallback = new ExecuteOnUiThreadCallback() {

            @Override
            public void processUiComponent(BaseModel baseModel) {
                if (baseModel instanceof CommentContext) {

                    CommentContext currentCommentContext = (CommentContext) baseModel;

                    // Unlike the top-level load, a missing items array is passed on as a null
                    // list, so on success the listener is called whenever one is registered.
                    List<CommentItem> newReplies = currentCommentContext.getCommentItems() != null
                            ? Arrays.asList(currentCommentContext.getCommentItems()) : null;

                    if (commentRepliesReadyListeners != null
                            && currentTabType >= 0
                            && commentRepliesReadyListeners.containsKey(currentTabType)) {

                        commentRepliesReadyListeners.get(currentTabType).onRepliesReady(
                                mainCommentPosition,
                                commentId,
                                newReplies,
                                currentCommentContext.getNextUri(),
                                shouldExpand);
                    }
                }
            }
        };

        makeCommentsRequest(Resource.READ_REPLIES, repliesRequestCallback, getReadCommentsParams(commentId, contextId, currentTabType), new ExecuteOnFailCallback() {

            @Override
            public void processOnFail(VolleyError error) {
                if (commentRepliesReadyListeners != null
                        && currentTabType >= 0
                        && commentRepliesReadyListeners.containsKey(currentTabType)) {

                    // Failure uses the same call with null replies and a null next URI.
                    commentRepliesReadyListeners.get(currentTabType).onRepliesReady(
                            mainCommentPosition,
                            commentId,
                            null,
                            null,
                            shouldExpand);
                }


                showCommentRequestFailToast(context, context.getResources().getString(R.string.dpsdk_connection_error), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Fetches the next page of top-level comments from the next URI returned by an earlier
     * response; only that URI is sent, with no context id or sort.
     */
    public void makeCommentsFetchMoreRequest(final String nextUri, final int currentTabType) {
        ExecuteOnUiThreadCallback fetchMoreCallback = new ExecuteOnUiThreadCallback() {

            @Override
            public void processUiComponent(BaseModel baseModel) {
                if (baseModel instanceof CommentContext) {

                    CommentContext currentCommentContext = (CommentContext) baseModel;

                    // Copied into an ArrayList so the listener gets a growable list rather than
                    // the fixed-size view that Arrays.asList returns.
                    List<CommentItem> moreComments = currentCommentContext.getCommentItems() != null
                            ? new ArrayList<CommentItem>(Arrays.asList(currentCommentContext.getCommentItems())) : null;

                    // A success with no items does not call the listener; only a failure produces
                    // the empty-page call below.
                    if (moreComments != null
                            && commentFetchMoreListeners != null
                            && currentTabType >= 0
                            && commentFetchMoreListeners.containsKey(currentTabType)) {

                        commentFetchMoreListeners.get(currentTabType).onMoreCommentsFetched(
                                moreComments,
                                currentCommentContext.getNextUri());
                    }
                }
            }
        };

        // A failed fetch-more is logged, gives the listener an empty page with the same next URI,
        // so a later scroll can ask again, and shows the connection-error toast.
        makeCommentsRequest(Resource.READ_COMMENTS, fetchMoreCallback, getFetchMoreCommentParams(nextUri), new ExecuteOnFailCallback() {

            @Override
            public void processOnFail(VolleyError error) {
                Log.e("CommentsManager", "failed with: " + error.getMessage());
                if (currentTabType >= 0 && commentFetchMoreListeners.containsKey(currentTabType)) {
                    commentFetchMoreListeners.get(currentTabType).onMoreCommentsFetched(new ArrayList<CommentItem>(), nextUri);
                }
                showCommentRequestFailToast(context, context.getResources().getString(R.string.dpsdk_connection_error), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Same paging flow for the replies under the comment at mainCommentPosition, which is passed
     * back unchanged to the listener.
     */
    public void makeRepliesFetchMoreRequest(final int mainCommentPosition, final String nextUri, final int currentTabType) {
        ExecuteOnUiThreadCallback fetchMoreCallback = new ExecuteOnUiThreadCallback() {

            @Override
            public void processUiComponent(BaseModel baseModel) {
                if (baseModel instanceof CommentContext) {

                    CommentContext currentCommentContext = (CommentContext) baseModel;

                    // As with comments, the page is copied into a growable list, and a missing
                    // items array means the listener is not called.
                    List<CommentItem> moreReplies = currentCommentContext.getCommentItems() != null
                            ? new ArrayList<CommentItem>(Arrays.asList(currentCommentContext.getCommentItems())) : null;

                    if (moreReplies != null
                            && repliesFetchMoreListeners != null
                            && currentTabType >= 0
                            && repliesFetchMoreListeners.containsKey(currentTabType)) {

                        repliesFetchMoreListeners.get(currentTabType).onMoreRepliesFetched(
                                mainCommentPosition,
                                moreReplies,
                                currentCommentContext.getNextUri());
                    }
                }
            }
        };

        // As for comments, a failure gives the listener an empty page with the same next URI.
        makeCommentsRequest(Resource.READ_REPLIES, fetchMoreCallback, getFetchMoreCommentParams(nextUri), new ExecuteOnFailCallback() {

            @Override
            public void processOnFail(VolleyError error) {
                Log.e("CommentsManager", "failed with: " + error.getMessage());
                if (currentTabType >= 0 && repliesFetchMoreListeners.containsKey(currentTabType)) {
                    repliesFetchMoreListeners.get(currentTabType).onMoreRepliesFetched(mainCommentPosition, new ArrayList<CommentItem>(), nextUri);
                }
                showCommentRequestFailToast(context, context.getResources().getString(R.string.dpsdk_connection_error), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Sends the rating without any follow-up: the success callback ignores the model, and failures
     * fall back to the default log-and-toast handler.
     */
    private void makeRateCommentRequest(final String commentId, String ratingValue, String parentId, String contextId) {
        ExecuteOnUiThreadCallback rateCommentRequestCallback = new ExecuteOnUiThreadCallback() {

            @Override
            public void processUiComponent(BaseModel baseModel) {
                // do nothing
            }
        };

        makeCommentsRequest(Resource.RATE_COMMENT, rateCommentRequestCallback, getRateCommentParams(commentId, ratingValue, parentId, contextId));
    }

    /**
     * Sends a report with the given reason; as with rating, the reply is ignored and failures use
     * the default handler.
     */
    public void makeReportCommentRequest(final String reportReason, String commentId, String parentId, String contextId) {
        ExecuteOnUiThreadCallback reportCommentRequestCallback = new ExecuteOnUiThreadCallback() {

            @Override
            public void processUiComponent(BaseModel baseModel) {
                // do nothing
            }
        };

        makeCommentsRequest(Resource.RATE_COMMENT, reportCommentRequestCallback, getReportCommentParams(reportReason, commentId, parentId, contextId));
    }

    /**
     * Builds the post body. With a reply target, comment_id is sent and the target is cleared in
     * the same step. Without one, first_comment, url and title are sent; for example, a
     * totalCommentCount of 0 gives first_comment true and 12 gives false.
     */
    private Map<String, String> getPostNewCommentParams(String content, String contextId, String contentLink, String contentTitle) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("context_id", contextId);
        params.put("content", content);

        if (StringUtils.isNotBlank(replyToCommentId)) {
            params.put("comment_id", replyToCommentId);
            replyToCommentId = null;
        } else {
            if (totalCommentCount > 0) {
                params.put("first_comment", "false");
            } else {
                params.put("first_comment", "true");
            }
            params.put("url", contentLink);
            params.put("title", contentTitle);
        }

        return params;
    }

    /**
     * parent_id is added only when parentId passes the isNotBlank check, so top-level comments are
     * rated without it.
     */
    private Map<String, String> getRateCommentParams(String commentId, String ratingValue, String parentId, String contextId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("context_id", contextId);
        params.put("comment_id", commentId);
        params.put("rating_value", ratingValue);

        if (StringUtils.isNotBlank(parentId)) {
            params.put("parent_id", parentId);
        }

        return params;
    }


    /**
     * With a comment id, this is a replies query and is always sorted latest first. Without one,
     * the tab type picks the order: 1 gives latest, 0 gives top, and any other value sends no
     * sort_by at all.
     */
    private Map<String, String> getReadCommentsParams(String commentId, String contextId, int currentTabType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("context_id", contextId);

        if (StringUtils.isNotBlank(commentId)) {
            params.put("comment_id", commentId);
            params.put("sort_by", "latest");
        } else {
            // top-level comments are sorted according to the selected tab
            if (currentTabType == 1) {
                params.put("sort_by", "latest");
            } else if (currentTabType == 0) {
                params.put("sort_by", "top");
            }
        }
        return params;
    }

    /**
     * Paging sends only the next URI from the previous response, so the other query settings must
     * already be part of it.
     */
    private Map<String, String> getFetchMoreCommentParams(String nextUri) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uri", nextUri);

        return params;
    }

    /**
     * Same shape as the rate parameters, with reason in place of rating_value and the same
     * optional parent_id.
     */
    private Map<String, String> getReportCommentParams(String reportReason, String commentId, String parentId, String contextId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("context_id", contextId);
        params.put("comment_id", commentId);
        params.put("reason", reportReason);

        if (StringUtils.isNotBlank(parentId)) {
            params.put("parent_id", parentId);
        }

        return params;
    }

    /**
     * Shortens large counts to whole thousands or millions followed by a suffix from resources;
     * integer division drops the remainder. For example, 2,750 gives 2 plus the thousand suffix,
     * 1,000 stays 1000 because the test is strictly greater, and 3,400,000 gives 3 plus the
     * million suffix.
     */
    public static String formatCommentCount(int commentCount, Resources res) {

        String commentCountString;

        if (commentCount > 1000000) {
            commentCountString = Integer.toString((commentCount / 1000000)) + res.getString(R.string.dpsdk_million_comments_truncation);

        } else if (commentCount > 1000) {
            commentCountString = Integer.toString((commentCount / 1000)) + res.getString(R.string.dpsdk_thousand_comments_truncation);
        } else {
            commentCountString = Integer.toString(commentCount);
        }

        return commentCountString;
    }

    /**
     * This is essentially a cheap way of achieving a 2 way data binding between views representing comments
     * and the data behind then
     **/

    private Map<String, CommentUiData> commentUiDataList = new HashMap<String, CommentUiData>();

    /**
     * Stores or replaces UI data under its comment id, so the last call for an id wins. Entries
     * without an id are ignored, since they could never be looked up.
     */
    public void modifyUiDataInList(CommentUiData commentUiData) {

        if (commentUiData != null && commentUiData.getCommentId() != null) {
            commentUiDataList.put(commentUiData.getCommentId(), commentUiData);
        }

    }

    /**
     * Cancels any toast still showing from an earlier failure, so only the newest message is
     * visible, then places the new one at the top with a margin taken from dimension resources.
     */
    private static void showCommentRequestFailToast(Context context, String text, int duration) {
        if (commentsRequestErrorToast != null) {
            commentsRequestErrorToast.cancel();
        }
        commentsRequestErrorToast = Toast.makeText(context, text, duration);
        commentsRequestErrorToast.setGravity(Gravity.TOP, 0, context.getResources().getDimensionPixelSize(R.dimen.comments_error_toast_margin_top));
        commentsRequestErrorToast.show();
    }

    /**
     * Returns null for any id that has no stored UI data.
     */
    public CommentUiData getUiData(String commentId) {
        return commentUiDataList.get(commentId);
    }

    /**
     * Drops the UI data stored by one tab; other tabs keep theirs.
     */
    public void resetCommentUiData(int currentTabType) {
        // Removes through the iterator, because removing from a HashMap while iterating over its
        // values any other way throws ConcurrentModificationException.
        Iterator<CommentUiData> commentUiDataIterator = commentUiDataList.values().iterator();
        while (commentUiDataIterator.hasNext()) {
            if (commentUiDataIterator.next().getCurrentTabType() == currentTabType) {
                commentUiDataIterator.remove();
            }
        }
    }

    //convenience helper functions for easier ui updating

    public void setCommentReportedForAbuse(String commentId, boolean reportParam) {

        // Does nothing for ids without stored UI data; otherwise the flag is set on the stored
        // object itself.
        CommentUiData commentUiData = commentUiDataList.get(commentId);

        if (commentUiData != null) {
            commentUiData.setReportedForAbuse(reportParam);
            CommentsManager.getInstance().modifyUiDataInList(commentUiData);
        }

    }

    /**
     * Same pattern for the replies-loading flag; the reportParam value is used as the loading
     * state.
     */
    public void setCommentRepliesLoading(String commentId, boolean reportParam) {

        CommentUiData commentUiData = commentUiDataList.get(commentId);

        if (commentUiData != null) {
            commentUiData.setRepliesLoading(reportParam);
            CommentsManager.getInstance().modifyUiDataInList(commentUiData);
        }

    }

    /**
     * Marks the comment currently being replied to as posting or not. It does nothing before any
     * reply click, or when that comment has no stored UI data.
     */
    public void setReplyToCommentState(boolean isPosting) {

        CommentUiData commentUiData = null;
        if (postingToCommentId != null) {
            commentUiData = commentUiDataList.get(postingToCommentId);
        }

        if (commentUiData != null) {
            commentUiData.setPostingComment(isPosting);
            CommentsManager.getInstance().modifyUiDataInList(commentUiData);
        }

    }

    public String getPostingCommentId() {
        return postingToCommentId;
    }

    /**
     * True only when the stored data belongs to the tab that asks, so a comment reported in one
     * tab does not show as reported in another. Entries are keyed by id alone, so the tab that
     * last stored an id owns its flags.
     */
    public boolean isCommentReportedForAbuse(String commentId, int currentTabType) {
        boolean isReported = false;

        CommentUiData commentUiData = commentUiDataList.get(commentId);

        if (commentUiData != null &&
                commentUiData.getCurrentTabType() == currentTabType &&
                commentUiData.isReportedForAbuse()) {

            isReported = true;

        }

        return isReported;
    }

    /**
     * Same tab check as isCommentReportedForAbuse, applied to the replies-loading flag.
     */
    public boolean areCommentRepliesLoading(String commentId, int currentTabType) {
        boolean isLoading = false;

        CommentUiData commentUiData = commentUiDataList.get(commentId);

        if (commentUiData != null &&
                commentUiData.getCurrentTabType() == currentTabType &&
                commentUiData.isRepliesLoading()) {

            isLoading = true;

        }

        return isLoading;
    }

    /** callback interfaces for external actions within comments feature **/

    public interface CommentListReadyListener {
        /**
         * comments is null when the load failed; nextUri is the value to pass to
         * makeCommentsFetchMoreRequest for the following page.
         */
        void onCommentListReady(List<CommentItem> comments, String nextUri);
    }

    public interface CommentRepliesReadyListener {
        /**
         * replies is null when the request failed or the response carried no items; nextUri is the
         * value to pass to makeRepliesFetchMoreRequest.
         */
        void onRepliesReady(int mainCommentPosition, String commentId, List<CommentItem> replies, String nextUri, boolean shouldExpand);
    }

    public interface CommentFetchMoreListener {
        void onMoreCommentsFetched(List<CommentItem> comments, String nextUri);
    }

    public interface RepliesFetchMoreListener {
        void onMoreRepliesFetched(int mainCommentPosition, List<CommentItem> replies, String nextUri);
    }

    public interface ReplyClickListener {
        void onReplyClicked();
    }

    public interface PostNewCommentListener {
        void onNewCommentPosted(CommentItem newComment);
    }

    public interface PostNewReplyListener {
        /**
         * newReply is null when the post failed, and parentCommentPosition is the position stored
         * by onReplyClick.
         */
        void onNewReplyPosted(CommentItem newReply, int parentCommentPosition);
    }

    public interface ReportCommentClickListener {
        void onReportCommentClicked(CommentItem commentItem);
    }

    /** end of callback interfaces  **/

    /** callback registration methods for fragments in comment list **/

    private Map<Integer, CommentRepliesReadyListener> commentRepliesReadyListeners = new HashMap<Integer, CommentRepliesReadyListener>();
    /**
     * Each map holds at most one listener per tab type and callback kind; registering again for
     * the same tab replaces the earlier listener.
     */
    private Map<Integer, CommentListReadyListener> commentListReadyListeners = new HashMap<Integer, CommentListReadyListener>();
    private Map<Integer, CommentFetchMoreListener> commentFetchMoreListeners = new HashMap<Integer, CommentFetchMoreListener>();
    private Map<Integer, RepliesFetchMoreListener> repliesFetchMoreListeners = new HashMap<Integer, RepliesFetchMoreListener>();
    private Map<Integer, ReplyClickListener> replyClickListeners = new HashMap<Integer, ReplyClickListener>();
    private Map<Integer, PostNewCommentListener> postNewCommentListeners = new HashMap<Integer, PostNewCommentListener>();
    private Map<Integer, PostNewReplyListener> postNewReplyListeners = new HashMap<Integer, PostNewReplyListener>();
    private Map<Integer, ReportCommentClickListener> reportCommentClickListeners = new HashMap<Integer, ReportCommentClickListener>();

    public void registerCommentsListReadyListener(CommentListReadyListener commentListReadyListener, int currentTabType) {
        commentListReadyListeners.put(currentTabType, commentListReadyListener);
    }

    public void registerCommentsFetchMoreListener(CommentFetchMoreListener commentFetchMoreListener, int currentTabType) {
        commentFetchMoreListeners.put(currentTabType, commentFetchMoreListener);
    }

    public void registerRepliesFetchMoreListener(RepliesFetchMoreListener repliesFetchMoreListener, int currentTabType) {
        repliesFetchMoreListeners.put(currentTabType, repliesFetchMoreListener);
    }

    public void registerReplyClickListener(ReplyClickListener replyClickListener, int currentTabType) {
        replyClickListeners.put(currentTabType, replyClickListener);
    }

    public void registerCommentsRepliesReadyListener(CommentRepliesReadyListener commentRepliesReadyListener, int currentTabType) {
        commentRepliesReadyListeners.put(currentTabType, commentRepliesReadyListener);
    }

    public void registerPostNewCommentListener(PostNewCommentListener postNewCommentListener, int currentTabType) {
        postNewCommentListeners.put(currentTabType, postNewCommentListener);
    }

    public void registerPostNewReplyListener(PostNewReplyListener postNewReplyListener, int currentTabType) {
        postNewReplyListeners.put(currentTabType, postNewReplyListener);
    }

    public void registerReportCommentClickListener(ReportCommentClickListener reportCommentClickListener, int currentTabType) {
        reportCommentClickListeners.put(currentTabType, reportCommentClickListener);
    }

    /**
     * Drops the listeners of one tab; other tabs keep theirs. After this, callbacks for that tab
     * from requests still in flight find no listener and are dropped. Failures still show the
     * toast.
     */
    public void deregisterListeners(int currentTabType) {
        commentListReadyListeners.remove(currentTabType);
        commentFetchMoreListeners.remove(currentTabType);
        repliesFetchMoreListeners.remove(currentTabType);
        replyClickListeners.remove(currentTabType);
        commentRepliesReadyListeners.remove(currentTabType);
        postNewCommentListeners.remove(currentTabType);
        postNewReplyListeners.remove(currentTabType);
        reportCommentClickListeners.remove(currentTabType);
    }

    /**
     * The article id and content category are only stored and returned here; no request built in
     * this class reads them.
     */
    public String getCurrentArticleId() {
        return currentArticleId;
    }

    public void setCurrentArticleId(String currentArticleId) {
        this.currentArticleId = currentArticleId;
    }

    public void setCurrentContentCategory(String currentContentCategory) {
        this.currentContentCategory = currentContentCategory;
    }

    public String getCurrentContentCategory() {
        return currentContentCategory;
    }

    /** end of callback registration methods **/

}
