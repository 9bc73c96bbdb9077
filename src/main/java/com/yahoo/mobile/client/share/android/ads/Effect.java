package com.yahoo.mobile.client.share.android.ads;

import android.view.View;

/**
 * A visual effect applied to a view as something else moves (e.g. a parallax while scrolling).
 */
public interface Effect {
    /**
     * @param target   the view the effect moves
     * @param offsetPx how far the trigger has moved, in pixels
     */
    void apply(View target, int offsetPx);
}
