package com.yahoo.mobile.client.share.android.ads;

/**
 * A view that can be shown collapsed or expanded.
 */
public interface ChangeableVisualState {
    /** @return true while the view is collapsed. */
    boolean isViewCollapsed();
}
