/*
 * Shows the comments of one article for one tab, using values that newInstance stores in the
 * arguments and onAttach reads back. onCreateView inflates the layout and picks the empty or
 * loading prompt from the comment count. It then asks the CommentsManager singleton for comments
 * and registers callbacks keyed by currentTabType. Those callbacks build and update a
 * CommentItemsListAdapter, which is created only when the first list arrives. A text box and
 * submit button post a new comment or a reply, depending on the manager's state. onDestroy removes
 * this tab's callbacks and resets its UI data in the manager.
 */
package com.yahoo.doubleplay.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.yahoo.android.fonts.RobotoTextView;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.adapter.content.CommentItemsListAdapter;
import com.yahoo.doubleplay.manager.CategoryManager;
import com.yahoo.doubleplay.manager.CommentsManager;
import com.yahoo.doubleplay.model.FeedSection;
import com.yahoo.doubleplay.model.FeedSections;
import com.yahoo.doubleplay.model.content.CommentItem;
import com.yahoo.doubleplay.view.util.DisplayUtils;
import com.yahoo.mobile.common.tracking.TrackingUtil;
import com.yahoo.mobile.common.util.StringUtils;

import java.util.List;
import java.util.Locale;

public class CommentsFragment extends Fragment {

    private static final String TAG = "CommentsFragment";
    private static final String reportCommentDialogTag = "ReportCommentDialog";
    private LinearLayout llCommentsLoadingPrompt;
    private ExpandableListView elvCommentsList;
    private EditText etPostComment;
    private RobotoTextView tvEmptyCommentsPrompt;
    private RobotoTextView tvSubmitComment;
    private Resources res;
    /**
     * Stays null until the first comment list arrives in populateComments; every callback checks
     * it, so results that come earlier are dropped.
     */
    private CommentItemsListAdapter commentsAdapter;
    private String articleId;
    /**
     * Passed with every manager registration and request, so callbacks and UI flags are kept per
     * tab and fragments for other tabs are not affected.
     */
    private int currentTabType;
    /**
     * Read only in initRes to choose between the empty prompt and the loading prompt; it is not
     * updated as comments are posted.
     */
    private int numComments;
    private String contentLink;
    private String contentTitle;
    /**
     * Holds the value returned by getCategoryColorResId and is passed unchanged to setTextColor
     * for the submit button; it is set by initCategoryColor.
     */
    private int categoryColor;

	/**
	 * The bundle keys written here must match the keys onAttach reads, for example "key_uuid" for
	 * the article id.
	 */
	public static CommentsFragment newInstance(String uuid, String title, String link,
            int tabIndex, int numComments) {

        CommentsFragment cf = new CommentsFragment();

        // Supply uuid input as an argument.
        Bundle args = new Bundle();
        args.putString("key_uuid", uuid);
        args.putInt("COMMENT_TAB_TYPE", tabIndex);
        args.putString("LINK", link);
        args.putString("TITLE", title);
        args.putInt("NUM_COMMENTS", numComments);

        cf.setArguments(args);

        return cf;
    }

    @Override
    public void onAttach(Activity activity) {
        // The fragment must be created through newInstance, because getArguments() is dereferenced
        // without a null check.
        super.onAttach(activity);

        // Retrieve the uuid of current content to get the comments for that content.
        Bundle args = getArguments();
        articleId = args.getString("key_uuid");
        currentTabType = args.getInt("COMMENT_TAB_TYPE");
        contentLink = args.getString("LINK");
        contentTitle = args.getString("TITLE");
        numComments = args.getInt("NUM_COMMENTS");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The root is cast to LinearLayout, so fragment_comments must have a LinearLayout at its
        // top.
        LinearLayout fragmentView = (LinearLayout)inflater.inflate(R.layout.fragment_comments,
                container, false);

        // Runs before any callback is registered, so the views and prompts the callbacks touch
        // already exist.
        initRes(fragmentView);

        // Make the comments request.
        CommentsManager.getInstance().prepareAndMakeCommentsRequest(articleId, currentTabType);

        CommentsManager.getInstance().registerCommentsListReadyListener(
                new CommentsManager.CommentListReadyListener() {
                    @Override
                    public void onCommentListReady(List<CommentItem> comments, String nextCommentsUri) {

                        // The loading prompt is hidden even when the list is null, so the spinner
                        // does not stay up after a failed fetch; with a null list no adapter is
                        // created.
                        hideCommentsLoadingPrompt();

                        // An empty list still builds an adapter, but the prompts are left as they
                        // are. For example, with numComments 3 and an empty result, both prompts
                        // end up hidden.
                        if (comments != null) {
                            // Hide Empty Comments prompt if any.
                            if (!comments.isEmpty()) {
                                hideEmptyCommentsPrompt();
                            }

                            // Each time this callback fires, a new adapter replaces the old one.
                            populateComments(comments, nextCommentsUri);
                        }
                    }
                }, currentTabType);

        CommentsManager.getInstance().registerCommentsFetchMoreListener(
                new CommentsManager.CommentFetchMoreListener() {
                    @Override
                    public void onMoreCommentsFetched(List<CommentItem> comments, String nextCommentsUri) {
                        if (commentsAdapter != null) {
                            // New comments are appended to the existing adapter, and the next-page
                            // URI is replaced so the following fetch continues from there.
                            commentsAdapter.addMoreComments(comments);
                            commentsAdapter.setNextCommentsUri(nextCommentsUri);
                        }
                    }
                }, currentTabType);

        CommentsManager.getInstance().registerRepliesFetchMoreListener(
                new CommentsManager.RepliesFetchMoreListener() {
                    @Override
                    public void onMoreRepliesFetched(int mainCommentPosition, List<CommentItem> replies,
                            String nextRepliesUri) {
                        if (commentsAdapter != null) {
                            // Replies are added under the main comment at mainCommentPosition, and
                            // the adapter's next-replies URI is overwritten.
                            commentsAdapter.addMoreReplies(mainCommentPosition, replies);
                            commentsAdapter.setNextRepliesUri(nextRepliesUri);
                        }
                    }
                }, currentTabType);

        CommentsManager.getInstance().registerPostNewCommentListener(
                new CommentsManager.PostNewCommentListener() {
                    @Override
                    public void onNewCommentPosted(CommentItem newComment) {
                        if (commentsAdapter != null && newComment != null) {
                            // The post has finished, so reply mode is cleared before the comment
                            // is inserted at the top of the list.
                            CommentsManager.getInstance().setReplyToCommentState(false);
                            commentsAdapter.addNewCommentToTop(newComment, elvCommentsList);

                            // Covers the first comment on an article that had none, where initRes
                            // showed the empty prompt.
                            hideEmptyCommentsPrompt();
                        }
                    }
                }, currentTabType);

        CommentsManager.getInstance().registerPostNewReplyListener(
                new CommentsManager.PostNewReplyListener() {
                    @Override
                    public void onNewReplyPosted(CommentItem newReply, int parentCommentPosition) {
                        if (commentsAdapter != null) {
                            // A null reply or a negative parent position goes to the else branch,
                            // which still clears reply mode and redraws the list.
                            if (newReply != null && parentCommentPosition >= 0) {
                                CommentsManager.getInstance().setReplyToCommentState(false);
                                commentsAdapter.addNewReplyToComment(newReply, parentCommentPosition,
                                        elvCommentsList);
                            } else {
                                // Not expected, but might still occur: reset the reply state and refresh.
                                CommentsManager.getInstance().setReplyToCommentState(false);
                                commentsAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }, currentTabType);

        CommentsManager.getInstance().registerReportCommentClickListener(
                new CommentsManager.ReportCommentClickListener() {
                    @Override
                    public void onReportCommentClicked(CommentItem commentItem) {
                        // Check if the comment has already been reported for abuse or not.
                        if (!CommentsManager.getInstance().getUiData(
                                commentItem.getCommentId()).isReportedForAbuse()) {
                            // A comment whose UI data is already marked as reported opens no
                            // dialog, so each comment can be reported at most once per UI data
                            // lifetime.
                            showReportCommentDialog(commentItem);
                        }
                    }
                }, currentTabType);

        CommentsManager.getInstance().registerReplyClickListener(
                new CommentsManager.ReplyClickListener() {
                    @Override
                    public void onReplyClicked() {
                        // Switches the input into reply mode: the text is cleared, the hint and
                        // button label change, and the box takes focus. setupEditText later
                        // restores the new-comment labels.
                        if (etPostComment != null && tvSubmitComment != null) {
                            etPostComment.setText(null);
                            etPostComment.setHint(R.string.dpsdk_leave_reply);
                            etPostComment.requestFocus();
                            // The soft keyboard is forced open only when the configuration reports
                            // no hardware keyboard.
                            if (res.getConfiguration().keyboard == Configuration.KEYBOARD_NOKEYS) {
                                InputMethodManager inputManager =
                                        (InputMethodManager)getActivity().
                                        getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.showSoftInput(etPostComment,
                                        InputMethodManager.SHOW_FORCED);
                            }
                            tvSubmitComment.setText(R.string.dpsdk_comments_reply);
                        }
                    }
                }, currentTabType);

        return fragmentView;
    }

    private void showReportCommentDialog(CommentItem commentItem) {
        // After a report is submitted, the adapter is refreshed so the list shows the comment's
        // new reported state.
        ReportCommentDialog reportCommentDialog = new ReportCommentDialog(commentItem);
        reportCommentDialog.setOnSubmitClickedListener(new ReportCommentDialog.OnSubmitClickedListener() {
            @Override
            public void onSubmitClicked() {
                if (commentsAdapter != null) {
                    commentsAdapter.notifyDataSetChanged();
                }
            }
        });
        // Shown through the fragment manager under a fixed tag.
        reportCommentDialog.show(getFragmentManager(), reportCommentDialogTag);
    }

    private void hideEmptyCommentsPrompt() {
        // The visibility check means the view changes only when it is in the opposite state; the
        // null check covers calls made before initViews.
        if (tvEmptyCommentsPrompt != null && tvEmptyCommentsPrompt.getVisibility() == View.VISIBLE){
            tvEmptyCommentsPrompt.setVisibility(View.GONE);
        }
    }

    private void showEmptyCommentsPrompt() {
        if (tvEmptyCommentsPrompt != null && tvEmptyCommentsPrompt.getVisibility() == View.GONE){
            tvEmptyCommentsPrompt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * initViews must run first, because the rest of this method uses etPostComment and
     * tvSubmitComment without null checks.
     */
    private void initRes(View fragmentView) {
        res = getResources();
        initViews(fragmentView);

        // With zero comments the empty prompt shows at once and no spinner appears, even though
        // onCreateView still makes the request.
        if (numComments == 0) {
            showEmptyCommentsPrompt();
            hideCommentsLoadingPrompt();
        } else {
            hideEmptyCommentsPrompt();
            showCommentsLoadingPrompt();
        }

        // Listener to focus changes of the comment edittext view.
        etPostComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    TrackingUtil.flurryLogArticleCommentsPostTextClick(
                            CommentsManager.getInstance().getCurrentArticleId());

                    // If the manager returns false for this activity, focus is dropped right away,
                    // so the user cannot type into the box.
                    if (!CommentsManager.getInstance().postCommentEditTextHasFocus(getActivity())) {
                        etPostComment.clearFocus();
                    }
                }
            }
        });

        // Initialize post comment button text.
        tvSubmitComment.setText(res.getString(R.string.dpsdk_comments_post));
        // Must come before setTextColor, because it is the call that fills categoryColor.
        initCategoryColor();
        tvSubmitComment.setTextColor(categoryColor);
        tvSubmitComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etPostComment != null) {
                    String commentText = etPostComment.getText().toString();

                    // Blank text, including text that is only whitespace, is ignored: there is no
                    // request and no tracking, and the typed text stays in the box.
                    if (!StringUtils.isBlank(commentText)) {
                        // Hide the soft keyboard on devices without a hardware keyboard.
                        if (res.getConfiguration().keyboard ==
                                Configuration.KEYBOARD_NOKEYS) {
                            InputMethodManager inputMgr =
                                    (InputMethodManager)getActivity().
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMgr.hideSoftInputFromWindow(
                                    etPostComment.getWindowToken(), 0);
                        }

                        // The box is cleared here, but commentText was captured above, so the text
                        // still reaches the request below.
                        setupEditText();

                        // isPost tells a new comment from a reply. In the reply case, reply state
                        // is set to true before the request, and the post callbacks set it back to
                        // false when the result arrives.
                        if (CommentsManager.getInstance().isPost()) {
                            // This is a new comment post to the article (comment is not a reply).
                            TrackingUtil.flurryLogArticleCommentsPostButtonClick(
                                    CommentsManager.getInstance().getCurrentArticleId());
                        } else {
                            // This is a reply to a comment.
                            TrackingUtil.flurryLogArticleCommentsReplyButtonClick(
                                    CommentsManager.getInstance().getCurrentArticleId(),
                                    CommentsManager.getInstance().getPostingCommentId());
                            CommentsManager.getInstance().setReplyToCommentState(true);
                        }

                        if (commentsAdapter != null) {
                            // Redraws the list so the rows show the changed reply state before the
                            // post request is made.
                            commentsAdapter.notifyDataSetChanged();
                        }

                        // Make the post comment API call.
                        CommentsManager.getInstance().makePostNewCommentRequest(commentText, articleId,
                                contentLink, contentTitle, currentTabType);
                    }
                }
            }
        });
    }

    private void initViews(View fragmentView) {
        elvCommentsList = (ExpandableListView)fragmentView.findViewById(R.id.elvCommentsList);
        llCommentsLoadingPrompt =
                (LinearLayout)fragmentView.findViewById(R.id.llCommentsLoadingPrompt);
        etPostComment = (EditText)fragmentView.findViewById(R.id.etPostComment);
        tvSubmitComment = (RobotoTextView)fragmentView.findViewById(R.id.tvSubmitComment);
        tvEmptyCommentsPrompt =
                (RobotoTextView)fragmentView.findViewById(R.id.tvEmptyCommentsPrompt);

        // Adjusts the list's top padding through DisplayUtils, using this fragment's resources.
        DisplayUtils.adjustTopPadding(elvCommentsList, getResources());
    }

    /**
     * Puts the input back into new-comment mode: it sets the post label, clears the text and
     * restores the comment hint. It is called after each submit and on each group click.
     */
    protected void setupEditText() {
        if (tvSubmitComment != null && etPostComment != null) {
            tvSubmitComment.setText(res.getString(R.string.dpsdk_comments_post));
            etPostComment.setText(null);
            // Show the main comments hint text once done with replying to a comment.
            etPostComment.setHint(res.getString(R.string.dpsdk_leave_comment));
        }
    }

    /**
     * Builds a new adapter around the given list each time it is called. Group taps are
     * intercepted, and the replies-ready callback is registered here, so no replies can be added
     * before a comment list exists.
     */
    protected void populateComments(List<CommentItem> comments, String nextCommentsUri) {
        commentsAdapter = new CommentItemsListAdapter(getActivity(), comments,
                currentTabType);
        commentsAdapter.setNextCommentsUri(nextCommentsUri);
        elvCommentsList.setAdapter(commentsAdapter);
        // Tapping a main comment cancels any reply in progress instead of expanding or collapsing
        // the group.
        elvCommentsList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                    int groupPosition, long id) {

                // Deselect comment for reply first.
                setupEditText();
                CommentsManager.getInstance().resetCommentReplyId();
                // Consume the click so the group does not expand/collapse.
                return true;
            }
        });

        // The replies callback uses the list view held in this local variable at the time of
        // registration.
        final ExpandableListView elvComments = elvCommentsList;
        CommentsManager.getInstance().registerCommentsRepliesReadyListener(
                new CommentsManager.CommentRepliesReadyListener() {
                    @Override
                    public void onRepliesReady(int mainCommentPosition, String mainCommentId,
                            List<CommentItem> replies, String nextRepliesUri, boolean alwaysExpand) {
                        if (commentsAdapter != null) {
                            // Replies are added only when the list has items. A null or empty
                            // result clears the loading flag for that comment id and redraws the
                            // list, so the comment's loading state ends.
                            if (replies != null && replies.size() > 0) {
                                commentsAdapter.addReplies(mainCommentPosition, replies, elvComments,
                                        alwaysExpand);
                                commentsAdapter.setNextRepliesUri(nextRepliesUri);
                            } else {
                                // Error or no replies: set replies loading to false for the comment when replies
                                // data is ready.
                                CommentsManager.getInstance().setCommentRepliesLoading(mainCommentId, false);
                                commentsAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }, currentTabType);
    }

    private void hideCommentsLoadingPrompt() {
        if (llCommentsLoadingPrompt != null && llCommentsLoadingPrompt.getVisibility() == View.VISIBLE){
            llCommentsLoadingPrompt.setVisibility(View.GONE);
        }
    }

    private void showCommentsLoadingPrompt() {
        if (llCommentsLoadingPrompt != null && llCommentsLoadingPrompt.getVisibility() == View.GONE){
            llCommentsLoadingPrompt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The deregistration is scoped by currentTabType, so other tabs keep their listeners. This
     * tab's UI flags are reset afterwards, so a new fragment starts from their initial values.
     */
    @Override
    public void onDestroy() {
        // Deregister this tab's listeners to avoid memory leaks.
        CommentsManager.getInstance().deregisterListeners(currentTabType);

        // Reset this tab's flags to their initial values.
        CommentsManager.getInstance().resetCommentUiData(currentTabType);
        // The manager's cleanup for this tab runs before the framework's own destroy handling.
        super.onDestroy();
    }

    /**
     * Returns null until the first comment list has arrived.
     */
    public CommentItemsListAdapter getCurrentListAdapter() {
        return commentsAdapter;
    }

    private void initCategoryColor() {
        // The category comes from the manager's current content, not from this fragment's
        // arguments.
        String currentCategory = CommentsManager.getInstance().getCurrentContentCategory();
        FeedSection currentCategorySection = CategoryManager.getInstance().
                getCategorySectionForFullArticleDisplay(currentCategory,
                        CategoryManager.getInstance().getCurrentCategoryFilters());
        // Get the category of current content (could be from curated or sub-category).
        if (currentCategorySection.getId().equals("ALL")) {
            // Content belongs to a sub-category, so no FeedSection corresponding to current
            // category in FeedSection is returned above.
            FeedSection categoryFeedSection =
                    FeedSections.getInstance(getActivity()).get(currentCategory.toUpperCase(Locale.ENGLISH));
            // If FeedSections has no entry for the upper-cased category, the "NEWS" section's
            // color is used instead.
            if (categoryFeedSection == null) {
                // If no data in sync for current content, apply news category type node color.
                categoryFeedSection = FeedSections.getInstance(getActivity()).get("NEWS");
            }
            categoryColor = categoryFeedSection.getCategoryColorResId();
        } else {
            // Curated category.
            categoryColor = currentCategorySection.getCategoryColorResId();
        }
    }
}
