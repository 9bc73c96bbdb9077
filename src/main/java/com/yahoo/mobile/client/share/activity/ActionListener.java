package com.yahoo.mobile.client.share.activity;

/**
 * Told when the user acts on a shown notification.
 */
public interface ActionListener {
    void onAction();
}
