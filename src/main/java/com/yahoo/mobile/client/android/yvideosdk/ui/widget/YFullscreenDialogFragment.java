/*
 * Hosts the video player's fullscreen view in a frameless, translucent, non-cancelable dialog and
 * reports its lifecycle to optional listeners. onCreate sets the style before onCreateDialog
 * builds the dialog with that theme, and onCreateView inflates the layout and captures the
 * container that getContentView later returns. Inflation, view-created and dismiss events go to
 * one listener, while focus changes of the dialog window go to a second one, which the inner
 * dialog class reads on each change.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.util.WindowUtils;

public class YFullscreenDialogFragment extends DialogFragment {

    private DialogViewCreatedListener dialogViewCreatedListener;
    private DialogWindowFocusChangedListener dialogWindowFocusChangedListener;
    /**
     * Null until onCreateView runs. It is then set to the container found in the inflated layout,
     * so callers can rely on it from onDialogViewInflated onward.
     */
    private ViewGroup contentView;

    public void setDialogViewCreatedListener(DialogViewCreatedListener dialogViewCreatedListener) {
        this.dialogViewCreatedListener = dialogViewCreatedListener;
    }

    public void setDialogWindowFocusChangedListener(DialogWindowFocusChangedListener dialogWindowFocusChangedListener) {
        this.dialogWindowFocusChangedListener = dialogWindowFocusChangedListener;
    }

    public ViewGroup getContentView() {
        return contentView;
    }

    public YFullscreenDialogFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Must run in onCreate, before the dialog exists, because getTheme in onCreateDialog reads
        // the theme set here.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstance) {
        Dialog dialog = new YFullScreenDialog(getActivity(), getTheme());
        int statusBarHeight = WindowUtils.getStatusBarHeight(getActivity());
        // WindowUtils returns 0 when the activity, its window or its decor view is missing, or
        // when the visible frame starts at the top. Only then is the dialog window made
        // fullscreen.
        if (statusBarHeight == 0) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Back presses and outside touches cannot dismiss the dialog, so its owner has to dismiss
        // it in code.
        setCancelable(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View view = inflater.inflate(R.layout.yahoo_videosdk_view_fullscreen, container);
        contentView = (ViewGroup) view.findViewById(R.id.yahoo_videosdk_fullscreen_container);

        // Fires right after contentView is assigned and before the view goes back to the
        // framework, so a listener can already add children to the container.
        if (dialogViewCreatedListener != null) {
            dialogViewCreatedListener.onDialogViewInflated();
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);

        if (dialogViewCreatedListener != null) {
            dialogViewCreatedListener.onDialogViewCreated();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dialogViewCreatedListener != null) {
            dialogViewCreatedListener.onDialogDismissed();
        }

        super.onDismiss(dialog);
    }

    class YFullScreenDialog extends Dialog {

        public YFullScreenDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            super.onWindowFocusChanged(hasFocus);

            // Reads the outer fragment's field on every call, so a listener set after the dialog
            // is built still receives changes.
            if (dialogWindowFocusChangedListener != null) {
                dialogWindowFocusChangedListener.onDialogWindowFocusChanged(hasFocus);
            }
        }
    }

    /*
    LISTENER INTERFACES
     */

    public interface DialogViewCreatedListener {
        public void onDialogViewInflated();
        public void onDialogViewCreated();
        public void onDialogDismissed();
    }

    public interface DialogWindowFocusChangedListener {
        public void onDialogWindowFocusChanged(boolean hasFocus);
    }
}
