/*
 * Subclasses override onCallback; an optional Handler decides whether CallbackManager posts the
 * call or invokes it directly.
 */
package com.yahoo.mobile.client.share.account;

import android.os.Handler;

public class Callback {
    private final Handler mHandler;

    public Callback() {
        mHandler = null;
    }

    public Callback(Handler handler) {
        mHandler = handler;
    }

    public Handler getHandler() {
        return mHandler;
    }

    protected void onCallback(Result result) {}
}
