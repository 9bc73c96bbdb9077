package com.yahoo.doubleplay.fragment;

import com.yahoo.doubleplay.model.content.Content;

/**
 * To be implemented by the fragment creator that will handle the social share view
 */
public interface ShareFragmentHost {
    /**
     * Called when fragment needs to be displayed
     * @param content Content to share
     * @param position Position of content in array
     */
    public void displayShareView(Content content, int position);

    /**
     * Called when fragment needs to be hidden
     */
    public void dismissShareView();
}
