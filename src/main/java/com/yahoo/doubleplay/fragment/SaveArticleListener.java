package com.yahoo.doubleplay.fragment;

/**
 * Listener to respond to article saves when it occurs.
 */
public interface SaveArticleListener {
    /**
     * Receives the article's saved state once a save occurs.
     */
    void setSaved(boolean saved);
}
