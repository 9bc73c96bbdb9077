/*
 * Wraps an activity window's Window.Callback and forwards every callback to the wrapped one, while
 * window focus changes are also fanned out to each registered YVideoToolbox. Both the wrapped
 * callback and the activity are held weakly. Once the wrapped callback is collected, forwarding
 * becomes a no-op that returns false or null. Once the activity is collected, toolboxes stop
 * receiving focus changes. Toolboxes are added through the constructor and addToolbox, and removed
 * through removeToolbox.
 */
package com.yahoo.mobile.client.android.yvideosdk.util;

import android.app.Activity;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class EnhancedWindowCallback implements Window.Callback {

    /**
     * Held weakly so that this wrapper, while installed on a window, does not keep the wrapped
     * callback from being collected.
     */
    private final WeakReference<Window.Callback> mOriginalCallbackRef;

    private final WeakReference<Activity> mActivityRef;

    /**
     * A HashSet, so registering the same toolbox twice keeps one entry and that toolbox is
     * notified once per focus change.
     */
    private Set<YVideoToolbox> mToolboxInstances;

    public EnhancedWindowCallback(final Window.Callback originalCallback,
                                  final YVideoToolbox toolboxInstance,
                                  final Activity activity) {
        mOriginalCallbackRef = new WeakReference<>(originalCallback);
        mActivityRef = new WeakReference<>(activity);
        mToolboxInstances = new HashSet<>();
        // The constructor's toolbox is registered at once, so the set only becomes empty through
        // removeToolbox.
        mToolboxInstances.add(toolboxInstance);
    }

    public void addToolbox(YVideoToolbox toolbox) {
        mToolboxInstances.add(toolbox);
    }

    public void removeToolbox(YVideoToolbox toolbox) {
        mToolboxInstances.remove(toolbox);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // False reports the key event as unhandled once the wrapped callback is gone. The other
        // dispatch methods below fall back the same way.
        return mOriginalCallbackRef.get() != null
                ? mOriginalCallbackRef.get().dispatchKeyEvent(event)
                : false;
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return mOriginalCallbackRef.get() != null
                ? mOriginalCallbackRef.get().dispatchKeyShortcutEvent(event)
                : false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return mOriginalCallbackRef.get() != null
                ? mOriginalCallbackRef.get().dispatchTouchEvent(event)
                : false;
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return mOriginalCallbackRef.get() != null
                ? mOriginalCallbackRef.get().dispatchTrackballEvent(event)
                : false;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return mOriginalCallbackRef.get() != null
                ? mOriginalCallbackRef.get().dispatchGenericMotionEvent(event)
                : false;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return mOriginalCallbackRef.get() != null
                ? mOriginalCallbackRef.get().dispatchPopulateAccessibilityEvent(event)
                : false;
    }

    /**
     * Null leaves the window to its default panel behavior.
     */
    @Override
    public View onCreatePanelView(int featureId) {
        return mOriginalCallbackRef.get() != null
                ? mOriginalCallbackRef.get().onCreatePanelView(featureId)
                : null;
    }

    /**
     * Under Window.Callback, false keeps the panel from being shown, so no menu panel appears once
     * the wrapped callback is collected.
     */
    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return mOriginalCallbackRef.get() != null
                ? mOriginalCallbackRef.get().onCreatePanelMenu(featureId, menu)
                : false;
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return mOriginalCallbackRef.get() != null
                ? mOriginalCallbackRef.get().onPreparePanel(featureId, view, menu)
                : false;
    }

    /**
     * False here vetoes opening the menu.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return mOriginalCallbackRef.get() != null
                ? mOriginalCallbackRef.get().onMenuOpened(featureId, menu)
                : false;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return mOriginalCallbackRef.get() != null
                ? mOriginalCallbackRef.get().onMenuItemSelected(featureId, item)
                : false;
    }

    /**
     * Callbacks that only notify are skipped once the wrapped callback is gone, since there is
     * nothing to return.
     */
    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        if (mOriginalCallbackRef.get() != null) {
            mOriginalCallbackRef.get().onWindowAttributesChanged(attrs);
        }
    }

    @Override
    public void onContentChanged() {
        if (mOriginalCallbackRef.get() != null) {
            mOriginalCallbackRef.get().onContentChanged();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The wrapped callback is told first, then the toolboxes.
        if (mOriginalCallbackRef.get() != null) {
            mOriginalCallbackRef.get().onWindowFocusChanged(hasFocus);
        }

        // inform each toolbox instance about the focus change
        Activity activity = mActivityRef.get();
        // Toolboxes receive the activity itself, so they are skipped entirely once it has been
        // collected, even while the wrapped callback still exists.
        if (activity != null) {
            for (YVideoToolbox mToolboxInstance : mToolboxInstances) {
                mToolboxInstance.onActivityWindowFocusChanged(activity, hasFocus);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (mOriginalCallbackRef.get() != null) {
            mOriginalCallbackRef.get().onAttachedToWindow();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (mOriginalCallbackRef.get() != null) {
            mOriginalCallbackRef.get().onDetachedFromWindow();
        }
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        if (mOriginalCallbackRef.get() != null) {
            mOriginalCallbackRef.get().onPanelClosed(featureId, menu);
        }
    }

    @Override
    public boolean onSearchRequested() {
        return mOriginalCallbackRef.get() != null
                ? mOriginalCallbackRef.get().onSearchRequested()
                : false;
    }

    /**
     * Null leaves the action mode to the window's default handling.
     */
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return mOriginalCallbackRef.get() != null
                ? mOriginalCallbackRef.get().onWindowStartingActionMode(callback)
                : null;
    }

    /**
     * Typed overload used on newer API levels, with the same null fallback as the single-argument
     * form.
     */
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return mOriginalCallbackRef.get() != null
                ? mOriginalCallbackRef.get().onWindowStartingActionMode(callback, type)
                : null;
    }

    /**
     * The && form gives the same result as the ternaries elsewhere: false when the wrapped
     * callback is gone.
     */
    @Override
    public boolean onSearchRequested(android.view.SearchEvent searchEvent) {
        return mOriginalCallbackRef.get() != null
                && mOriginalCallbackRef.get().onSearchRequested(searchEvent);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        if (mOriginalCallbackRef.get() != null) {
            mOriginalCallbackRef.get().onActionModeStarted(mode);
        }
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        if (mOriginalCallbackRef.get() != null) {
            mOriginalCallbackRef.get().onActionModeFinished(mode);
        }
    }
}
