package com.yahoo.android.comp;

/**
 * The before flag says whether the call precedes laying out the children. The coordinates follow
 * ViewGroup.onLayout.
 */
public interface OnLayoutChangedListener {
    /**
     * Called when the layout has been changed.
     * 
     * @param before Whether this has occurred BEFORE the children have been laid out.
     * @param left See {@link android.view.ViewGroup#onLayout(boolean, int, int, int, int)}
     * @param top See {@link android.view.ViewGroup#onLayout(boolean, int, int, int, int)}
     * @param right See {@link android.view.ViewGroup#onLayout(boolean, int, int, int, int)}
     * @param bottom See {@link android.view.ViewGroup#onLayout(boolean, int, int, int, int)}
     */
    public void onLayout(boolean before, int left, int top, int right, int bottom);
}
