/*
 * Callback with a single argument-less method, onClose().
 */
package com.yahoo.mobile.client.share.network;

public interface HttpConnInputStreamCloseListener {
    void onClose();
}
