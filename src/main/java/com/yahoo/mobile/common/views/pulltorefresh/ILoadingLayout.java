package com.yahoo.mobile.common.views.pulltorefresh;

/**
 * Interface that defines the minimum specification for the View in the
 * Header/Footer of a PullToRefresh view.
 */
public interface ILoadingLayout {
    /**
     * Hides the layout's views; showInvisibleViews brings them back.
     */
    void hideAllViews();

    /**
     * Called when the UI has been Pulled.
     *
     * @param scaleOfLayout
     *            - The % as a float. Float value must be greater-than zero. A value of '1.0f' indicates the Pull has
     *            been completed.
     */
    void onPull(float scaleOfLayout);

    /**
     * Called when the UI is set to Pull to Refresh.
     */
    void pullToRefresh();

    /**
     * Called when the UI is currently refreshing, caused by a pull gesture.
     */
    void refreshing();

    /**
     * Called when the UI is set to Release to Refresh.
     */
    void releaseToRefresh();

    /**
     * Reset the UI to the initial state.
     */
    void reset();

    /**
     * Set the Label whilst the Refresh is in progress
     *
     * @param refreshingLabel
     *            - CharSequence to display
     */
    void setRefreshingLabel(CharSequence refreshingLabel);

    /**
     * Makes views left invisible, such as by hideAllViews, visible again.
     */
    void showInvisibleViews();
}
