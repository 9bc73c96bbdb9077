package com.yahoo.doubleplay.fragment;

import com.yahoo.doubleplay.model.content.Content;

/**
 * To be called to share a slideshow to social
 *
 */

public interface SlideshowFragmentHost extends DoublePlayFragmentHost {
    /**
     * Called to show the social share fragment
     * @param content Content to share
     * @param viewpagerPosition Position in viewpager
     * @param isSaved If the article is saved
     */
    public void displayShareView(Content content, int viewpagerPosition, boolean isSaved);
}
