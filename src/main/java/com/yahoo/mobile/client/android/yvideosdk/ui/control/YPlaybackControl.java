/*
 * Base for each playback control. It owns one lazily created view, inflated into the first
 * container it is given, and tracks whether the control should be visible. Visibility can be
 * requested before a container exists. The view is created only when a container is present and
 * showing is wanted, and the listener is told of inflation, showing and hiding.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.control;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Represents a single element within the playback control group.
 */

public abstract class YPlaybackControl<V extends View> {

    private Listener mPlaybackControlListener;

    private V mView;
    private ViewGroup mContainer;
    /**
     * Starts true, so a control shows as soon as its container arrives unless setShowing(false)
     * came first.
     */
    private boolean mShowing = true;

    public YPlaybackControl(Listener listener) {
        mPlaybackControlListener = listener;
    }

    /**
     * Notifies the playback controller on a specific control where its view container is defined.
     * @param container container to add the playback control view.
     */
    public void onContainerAvailable(ViewGroup container) {

        // only first container is used
        if (mContainer == null) {

            mContainer = container;

            if (mShowing) {
                show();
            }
        }
    }

    public void setShowing(boolean showing) {

        // Repeat calls with the same value do nothing and fire no listener callbacks.
        if (mShowing != showing) {

            mShowing = showing;

            if (mShowing) {
                show();
            } else {
                hide();
            }
        }
    }

    private void show() {
        if (mContainer != null) {

            // The view is inflated at most once; later shows reuse the same view and fire only
            // onControlShown.
            if (mView == null) {
                mView = inflateView(mContainer);

                if (mPlaybackControlListener != null) {
                    mPlaybackControlListener.onControlInflated(this);
                }
            }

            showView(mView);

            if (mPlaybackControlListener != null) {
                mPlaybackControlListener.onControlShown(this);
            }
        }
    }

    private void hide() {

        // Hiding before inflation has no effect and fires no callback.
        if (mView != null) {
            hideView(mView);

            if (mPlaybackControlListener != null) {
                mPlaybackControlListener.onControlHidden(this);
            }
        }
    }

    @Nullable
    public final V getView() {
        return mView;
    }

    public final boolean isShowing() {
        return mShowing;
    }

    protected void showView(View view) {
        mView.setVisibility(View.VISIBLE);
    }

    protected void hideView(View view) {
        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        mView.setVisibility(View.INVISIBLE);
    }

    @NonNull
    abstract V inflateView(@NonNull ViewGroup container);

    public interface Listener {
        void onControlInflated(YPlaybackControl control);

        void onControlShown(YPlaybackControl control);

        void onControlHidden(YPlaybackControl control);
    }
}
