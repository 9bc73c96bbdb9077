package com.yahoo.doubleplay.interfaces.content;

/**
 * Listener to notify activity that the article content is ready
 *
 */
public interface OnArticleContentLoadedListener {
    /**
     * Called if article content is successfully loaded. 
     */
    void onArticleContentLoaded();
}
