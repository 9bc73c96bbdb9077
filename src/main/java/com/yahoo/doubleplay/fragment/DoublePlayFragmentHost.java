/*
 * Callbacks a host implements to open breaking or top news for a category.
 */
package com.yahoo.doubleplay.fragment;

public interface DoublePlayFragmentHost {
    public void launchBreakingNews(String category);

    public void launchTopNews(String category);
}
