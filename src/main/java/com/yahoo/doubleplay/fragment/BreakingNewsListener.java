package com.yahoo.doubleplay.fragment;

/**
 * Interface { @link BreakingNewsListener}
 * Provides the callbacks used for processing the breaking news banner.
 */
public interface BreakingNewsListener {

    // Start the refresh steam if the news is not present in stream
    void startRefreshStream(String uuid);

    // If the news is present on stream, apply action to the banner.
    void onBreakingNewsPresent(String uuid);

    // If the news is not present on the stream, apply action to the banner.
    void onBreakingNewsAbsent();

    // Updates the data for the breaking news banner.
    void onBreakingNewsUpdate(String uuid);
}
