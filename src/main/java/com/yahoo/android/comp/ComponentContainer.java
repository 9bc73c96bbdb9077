package com.yahoo.android.comp;

import android.view.View;

/**
 * A view that wraps a component's content: ViewTK works on its inner view instead of the wrapper.
 */
public interface ComponentContainer {
    View getInnerView();
}
