package com.yahoo.doubleplay.interfaces.content;

import com.yahoo.doubleplay.model.content.Content;

/**
 * Listener to notify the user that the bottombar was clicked.
 */
public interface OnShareClickListener {

    /**
     * Listener.
     */
    void onShareClick(Content content, int mContentPosition);
    
    /**
     * Listener.
     */
    void onDismissShareView();
    
}
