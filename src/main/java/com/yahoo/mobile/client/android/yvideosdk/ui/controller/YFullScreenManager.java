/*
 * Owns the views and dialog fragment used for fullscreen video and turns public
 * fullscreen/windowed requests into calls on FullscreenStateManager. The state manager in turn
 * calls this class's package-private methods to show or dismiss the dialog, move view contents
 * between the inline container and the dialog, run the animation, and report transition start and
 * end. Dialog callbacks, animator end and the dialog's back key are routed back into the state
 * manager as events. windowState records only completed transitions and is shared with registered
 * listeners, which are notified from snapshots of a synchronized set. setFullscreenDialogFragment,
 * setContentView and setWindowStateChangeInProgressListener are needed before a transition runs.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.controller;

import android.animation.Animator;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayer.WindowState;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;
import com.yahoo.mobile.client.android.yvideosdk.callback.YOnViewContentsMovedListener;
import com.yahoo.mobile.client.android.yvideosdk.infrastructure.accessibility.YAccessibilityUtil;
import com.yahoo.mobile.client.android.yvideosdk.infrastructure.accessibility.YAccessibilityUtilImpl;
import com.yahoo.mobile.client.android.yvideosdk.ui.widget.YFullscreenDialogFragment;
import com.yahoo.mobile.client.android.yvideosdk.ui.widget.animation.YFullScreenAnimation;
import com.yahoo.mobile.client.android.yvideosdk.util.WindowUtils;
import com.yahoo.mobile.client.android.yvideosdk.util.YViewGroupUtils;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class YFullScreenManager {
    private static final String TAG = YFullScreenManager.class.getSimpleName();

    private ViewGroup contentView;

    /**
     * Last completed state; it changes only in onTransitionEnded, so during a transition it still
     * holds the state being left.
     */
    private WindowState windowState;

    private WindowStateChangeInProgressListener windowStateChangeInProgressListener;

    private YFullscreenDialogFragment dialogFragment;

    /**
     * Registration can happen from any thread; the set's own lock guards both mutation and the
     * snapshots taken before notifying.
     */
    private final Set<WindowStateChangeListener> windowStateChangeListeners = Collections.synchronizedSet(new HashSet<WindowStateChangeListener>());

    private final YVideoToolbox mToolbox;

    FullscreenStateManager stateManager;

    private YFullScreenAnimation fullScreenAnimation;
    private final YAccessibilityUtil accessibilityUtil;

    private YOnViewContentsMovedListener onContentViewContentsMovedListener;

    public YFullScreenManager(YVideoToolbox toolbox) {
        this(toolbox, WindowState.WINDOWED);
    }

    YFullScreenManager(YVideoToolbox toolbox, WindowState windowState) {
        this(toolbox, windowState, new YFullScreenAnimation(), new YAccessibilityUtilImpl(), new FullscreenStateManager());
    }

    /**
     * Field initializers run before this body, so fullScreenAnimatorListener is already non-null
     * when handed to the animation below.
     */
    YFullScreenManager(YVideoToolbox toolbox, WindowState windowState, YFullScreenAnimation fullScreenAnimation, YAccessibilityUtil accessibilityUtil, FullscreenStateManager stateManager) {
        this.windowState = windowState;
        this.mToolbox = toolbox;
        this.stateManager = stateManager;
        this.stateManager.setFullscreenManager(this);
        // Seeds the state machine to match the initial window state without firing any transition
        // callbacks.
        this.stateManager.setWindowState(windowState);
        this.accessibilityUtil = accessibilityUtil;
        this.fullScreenAnimation = fullScreenAnimation;

        fullScreenAnimation.setAnimatorListener(fullScreenAnimatorListener);
    }

    public void setFullScreenMode() {
        setWindowState(WindowState.FULLSCREEN);
    }

    public void setWindowedMode() {
        setWindowState(WindowState.WINDOWED);
    }

    public WindowState getWindowState() {
        return windowState;
    }

    public boolean hasWindowFocus() {
        // Parsed as (added and visible) or dismissing, so focus is still reported during
        // dismissal; requires a dialog fragment to be set.
        return dialogFragment.isAdded() && dialogFragment.isVisible() || stateManager.isDismissingDialog();
    }

    public void setFullScreenContentViewUpdatedListener(YFullScreenAnimation.ContentViewUpdatedListener listener) {
        fullScreenAnimation.setContentViewUpdatedListener(listener);
    }

    public void setOnContentViewContentsMovedListener(YOnViewContentsMovedListener listener) {
        onContentViewContentsMovedListener = listener;
    }

    public void setWindowStateChangeInProgressListener(WindowStateChangeInProgressListener listener) {
        windowStateChangeInProgressListener = listener;
    }

    public void registerWindowStateChangedListener(WindowStateChangeListener windowStateChangedListener) {
        synchronized (windowStateChangeListeners) {
            windowStateChangeListeners.add(windowStateChangedListener);
        }
    }

    public void unregisterWindowStateChangedListener(WindowStateChangeListener windowStateChangedListener) {
        synchronized (windowStateChangeListeners) {
            windowStateChangeListeners.remove(windowStateChangedListener);
        }
    }

    public void setContentView(ViewGroup contentView) {
        this.contentView = contentView;
    }

    /**
     * Must be set before any transition, because every dialog step dereferences this fragment.
     */
    public void setFullscreenDialogFragment(YFullscreenDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
        this.dialogFragment.setDialogViewCreatedListener(dialogViewCreatedListener);
        this.dialogFragment.setDialogWindowFocusChangedListener(new YFullscreenDialogFragment.DialogWindowFocusChangedListener() {
            @Override
            public void onDialogWindowFocusChanged(boolean hasFocus) {
                if (YFullScreenManager.this.mToolbox != null) {
                    YFullScreenManager.this.mToolbox.handleWindowFocusChange(hasFocus);
                }
            }
        });
    }

    private YFullscreenDialogFragment.DialogViewCreatedListener dialogViewCreatedListener = new YFullscreenDialogFragment.DialogViewCreatedListener() {
        @Override
        public void onDialogViewInflated() {
            // The inflated dialog content starts at the inline position, so the later animation
            // grows from where the video sat.
            setContentViewBounds(WindowState.WINDOWED);
            YFullScreenManager.this.dialogFragment.getDialog().setOnKeyListener(dialogOnKeyListener);
        }

        @Override
        public void onDialogViewCreated() {
            Log.d(TAG, "dialog view created");
            // Dialog creation is what advances SHOWING_DIALOG to the content move and fullscreen
            // animation.
            stateManager.onFullscreenDialogShown();
        }

        @Override
        public void onDialogDismissed() {
            Log.d(TAG, "dialog dismissed");
            // Dismissal completes a windowed transition, or starts showing the dialog again if
            // fullscreen was requested meanwhile.
            stateManager.onFullscreenDialogDismissed();
        }
    };

    // region fullscreen animation
    private Animator.AnimatorListener fullScreenAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            Log.d(TAG, "animation ended");
            // Only the end callback drives the state machine; start, cancel and repeat are
            // ignored.
            stateManager.onAnimationEnded();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };
    // endregion

    private void setWindowState(final WindowState windowState) {
        // Compares with the pending target, not the completed windowState, so repeating a request
        // mid-transition does nothing while a reversal still goes through.
        final WindowState targetState = stateManager.getTargetState();
        if (windowState.equals(targetState)) {
            return;
        }

        // Accessibility is told at request time, before the transition has finished.
        notifyAccessibility(windowState);

        if (windowState.equals(WindowState.FULLSCREEN)) {
            stateManager.transitionToFullscreen();
        } else {
            stateManager.transitionToWindowed();
        }
    }

    private void notifyAccessibility(final WindowState windowState) {
        if (windowState.equals(WindowState.FULLSCREEN)) {
            accessibilityUtil.notifyUserFullscreen(contentView);
        } else if (windowState.equals(WindowState.WINDOWED)) {
            accessibilityUtil.notifyUserWindowed(contentView);
        }
    }

    void startDialogFragmentAnimation(WindowState toWindowState) {
        // Bounds come from windowState, which still holds the state being left, so the animation
        // starts from the matching position; on a reversal, onTransitionEnded has already run, so
        // it starts from the state just reached.
        setContentViewBounds();
        fullScreenAnimation.startAnimation(dialogFragment.getContentView(), toWindowState);
    }

    void onTransitionStarted(WindowState windowState) {
        Log.d(TAG, "transition started " + windowState);
        // Requires an in-progress listener; a transition without one fails here.
        windowStateChangeInProgressListener.onWindowStateChangeStart();
        // Listeners are called on a copy outside the lock, so they may register or unregister
        // during the callback.
        final HashSet<WindowStateChangeListener> listeners = new HashSet<>();
        synchronized (windowStateChangeListeners) {
            listeners.addAll(windowStateChangeListeners);
        }
        for (WindowStateChangeListener listener : listeners) {
            listener.onWindowStateChanging(windowState);
        }
    }

    void onTransitionEnded(WindowState windowState) {
        Log.d(TAG, "transition ended " + windowState);
        // Assigned before listeners run, so getWindowState already returns the new state inside
        // their callbacks.
        this.windowState = windowState;
        final HashSet<WindowStateChangeListener> listeners = new HashSet<>();
        synchronized (windowStateChangeListeners) {
            listeners.addAll(windowStateChangeListeners);
        }
        for (WindowStateChangeListener listener : listeners) {
            listener.onWindowStateChanged(windowState);
        }
        // Completion is signalled only after every state listener has been told.
        windowStateChangeInProgressListener.onWindowStateChangeComplete();
    }

    void showDialogFragment() {
        final Activity activity = mToolbox.getActivity();
        if (activity != null) {
            FragmentManager fm = activity.getFragmentManager();
            // Allowing state loss keeps the commit from throwing if the activity has already saved
            // its state.
            fm.beginTransaction().add(dialogFragment, "fullscreen").commitAllowingStateLoss();
            // Runs the add immediately instead of on a later main-loop pass.
            fm.executePendingTransactions();
        }
    }

    void moveContentsToFullscreen() {
        Log.d(TAG, "move contents to fullscreen");
        YViewGroupUtils.transferViewContents(contentView, dialogFragment.getContentView(), onContentViewContentsMovedListener);
    }

    void moveContentsToWindowed() {
        Log.d(TAG, "move contents to windowed");
        YViewGroupUtils.transferViewContents(dialogFragment.getContentView(), contentView, onContentViewContentsMovedListener);
    }

    void dismissDialogFragment() {
        // Dismissing a fragment that was never added is skipped.
        if (dialogFragment.isAdded()) {
            dialogFragment.dismissAllowingStateLoss();
        }
    }

    public void setContentViewBounds() {
        setContentViewBounds(windowState);
    }

    public void setContentViewBounds(WindowState windowState) {
        // Either view may be absent before the dialog has inflated; bounds are then left
        // untouched.
        if (contentView == null || dialogFragment.getContentView() == null) {
            return;
        }
        final Activity activity = mToolbox.getActivity();
        final Point windowSize = WindowUtils.getWindowSize(activity);
        int windowWidth = windowSize.x;
        final int windowHeight = windowSize.y;
        int statusBarHeight = WindowUtils.getStatusBarHeight(activity);

        // The inline container's position and the window size minus nothing but the status bar
        // height feed the animation's bounds, which are then applied to the dialog content for the
        // given state.
        fullScreenAnimation.applyBoundsFromContentView(contentView, windowWidth, windowHeight, statusBarHeight);
        fullScreenAnimation.setContentViewBounds(dialogFragment.getContentView(), windowState);
    }

    private DialogInterface.OnKeyListener dialogOnKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            boolean keyConsumed = false;
            // Back on the fullscreen dialog requests windowed; the return is false only when
            // already windowed, letting the dialog handle the key normally. Both down and up
            // events reach here, and a second call while a windowed transition is under way only
            // returns true.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                keyConsumed = stateManager.transitionToWindowed();
                Log.d(TAG, "back pressed: consumed? " + keyConsumed);
            }
            return keyConsumed;
        }
    };
}
