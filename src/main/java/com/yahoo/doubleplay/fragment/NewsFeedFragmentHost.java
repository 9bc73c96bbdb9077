package com.yahoo.doubleplay.fragment;

/**
 * <code>NewsFeedFragmentHost</code> serves as the parent to the DoublePlay SDK news pager fragment.
 *
 */
public interface NewsFeedFragmentHost extends DoublePlayFragmentHost {
    /**
     * Clears the breaking news notification.
     */
    public void clearBreakingNewsNotification();
}
