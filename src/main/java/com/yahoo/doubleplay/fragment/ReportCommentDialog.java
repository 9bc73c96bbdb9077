/*
 * Collects a typed reason for reporting one comment and sends it through CommentsManager. Submit
 * logs the click, and a non-blank reason triggers a report request with the comment, parent and
 * context ids. It then marks the comment as reported locally, notifies the optional listener and
 * dismisses. Cancel logs the click if a comment is present and dismisses. The soft keyboard is
 * requested when the view is built and hidden in onStop. The listener is cleared on dismiss.
 */
package com.yahoo.doubleplay.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.manager.CommentsManager;
import com.yahoo.doubleplay.model.content.CommentItem;
import com.yahoo.mobile.common.tracking.TrackingUtil;
import com.yahoo.mobile.common.util.StringUtils;

public class ReportCommentDialog extends DialogFragment {

    /**
     * Passed to the window's dimAmount, where 0 leaves the content behind uncovered and 1 makes it
     * fully dark, so 0.7 darkens it heavily.
     */
    private static final float BACKGROUND_DIM_AMOUNT = 0.7f;

    private EditText etReportReason;
    private TextView tvSubmitReport;
    private TextView tvCancelReport;

    private CommentItem commentItem;
    /**
     * Optional and set from outside; onDismiss resets it to null, so a reused instance needs it
     * set again.
     */
    private OnSubmitClickedListener onSubmitClickedListener;

    public ReportCommentDialog() {
    }

    /**
     * The no-argument constructor, used when the dialog is recreated, leaves commentItem null;
     * the click handlers then only dismiss.
     */
    public ReportCommentDialog(CommentItem commentItem) {
        this.commentItem = commentItem;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowsDialog(true);
        // STYLE_NO_TITLE drops the dialog's title bar and the custom style themes the window.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.reportCommentDialog);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_comment_dialog_fragment, container);
        initRes(view);

        // The reason field gets focus, and the window asks for the soft keyboard, so the user can
        // type at once.
        etReportReason.requestFocus();

        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        tvSubmitReport.setOnClickListener(getSubmitReportClickListener());
        tvCancelReport.setOnClickListener(getCancelReportClickListener());

        // getDialog() is usable here because the dialog is created before the view; the dim is
        // applied through its window attributes.
        dimBackgroundWindow();
        return view;
    }

    private void initRes(View v){
        etReportReason = (EditText) v.findViewById(R.id.etReportReason);
        tvSubmitReport = (TextView) v.findViewById(R.id.tvSubmitReport);
        tvCancelReport = (TextView) v.findViewById(R.id.tvCancelReport);
    }

    private View.OnClickListener getSubmitReportClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no comment there is no id to log or report, so tracking is skipped as well.
                if (commentItem == null) {
                    getDialog().dismiss();
                    return;
                }
                TrackingUtil.flurryLogReportSubmitClick(CommentsManager.getInstance().getCurrentArticleId(), commentItem.getCommentId());

                if(etReportReason != null) {
                    String reportReason = etReportReason.getText().toString();
                    // A blank reason such as "   " sends nothing and leaves the dialog open with
                    // no message, so the user can keep typing.
                    if(StringUtils.isNotBlank(reportReason)) {
                        CommentsManager.getInstance().makeReportCommentRequest(reportReason,
                                commentItem.getCommentId(), commentItem.getParentId(),
                                commentItem.getContextId());
                        // The comment is flagged as reported right after the request is issued,
                        // without waiting for a response.
                        CommentsManager.getInstance().setCommentReportedForAbuse(commentItem.getCommentId(), true);
                        if(onSubmitClickedListener != null) {
                            onSubmitClickedListener.onSubmitClicked();
                        }
                        // The dialog is dismissed only on a successful submit path, after the
                        // listener has run.
                        getDialog().dismiss();
                    }
                }
            }
        };
    }

    private View.OnClickListener getCancelReportClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentItem != null) {
                    TrackingUtil.flurryLogReportCancelClick(CommentsManager.getInstance().getCurrentArticleId(), commentItem.getCommentId());
                }
                getDialog().dismiss();
            }
        };
    }

    @Override
    public void onStop() {
        // The keyboard shown in onCreateView is hidden through the focused view's window token. If
        // nothing has focus, no hide is requested.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        View currentFocus = getActivity().getCurrentFocus();
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
        super.onStop();
    }

    private void dimBackgroundWindow() {
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.dimAmount = BACKGROUND_DIM_AMOUNT;
        getDialog().getWindow().setAttributes(lp);
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A tap outside the dialog cancels it, which skips the cancel-click tracking above.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public void setOnSubmitClickedListener(OnSubmitClickedListener onSubmitClickedListener) {
        this.onSubmitClickedListener = onSubmitClickedListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is dropped so the dialog holds no reference to the caller after dismissal.
        onSubmitClickedListener = null;
    }

    /**
     * Called after a non-blank report has been sent and the comment flagged, just before the
     * dialog dismisses.
     */
    public interface OnSubmitClickedListener {
        public void onSubmitClicked();
    }
}
