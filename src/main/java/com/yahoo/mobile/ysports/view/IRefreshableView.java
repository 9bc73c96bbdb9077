package com.yahoo.mobile.ysports.view;

/**
 * Implemented as a contract for any views which should be able to initiate a data refresh event.
 */
public interface IRefreshableView {
    void doRefresh();
}
