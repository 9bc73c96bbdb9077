/*
 * Keeps weakly referenced callbacks and sends a Result to each, then a local broadcast for
 * successful sign-in or sign-out. register and notify synchronize on the manager, and notify
 * prunes callbacks whose referents were collected.
 */
package com.yahoo.mobile.client.share.account;

import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Manages and notifies callbacks.
 */
public class CallbackManager {
    Context mContext;
    /**
     * Weak references don't keep a callback alive; its owner must hold it strongly for it to keep
     * firing.
     */
    private List<WeakReference<Callback>> mCallbacks;

    /** Creates a new manager. */
    CallbackManager(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context parameter must not be null");
        }
        mContext = context;
        mCallbacks = new ArrayList<>();
    }

    /**
     * Registers a callback for every later notify().
     *
     * @param callback the callback to notify
     */
    public synchronized void register(Callback callback) {
        mCallbacks.add(new WeakReference<>(callback));
    }

    /**
     * Notifies all registered callbacks.
     *
     * @param result the operation's result
     */
    public synchronized void notify(Result result) {
        Iterator<WeakReference<Callback>> iterator = mCallbacks.iterator();
        while (iterator.hasNext()) {
            WeakReference<Callback> ref = iterator.next();
            if (ref.get() == null) {
                // Removing through the iterator avoids ConcurrentModificationException while
                // pruning.
                iterator.remove();
                continue;
            }

            notify(ref.get(), result);
        }

        sendBroadcast(result);
    }

    private void sendBroadcast(Result result) {
        // Only resultCode 0 broadcasts, and only for SIGN_IN and SIGN_OUT; other results reach
        // callbacks alone.
        if (result.resultCode == 0) {
            if (result.type == Result.Type.SIGN_IN) {
                Intent intent = new AccountBroadcasts.SignInBroadcastBuilder(result.username).build();
                AccountBroadcasts.sendLocalBroadcast(mContext, intent);
            } else if (result.type == Result.Type.SIGN_OUT) {
                Intent intent = new AccountBroadcasts.SignOutBroadcastBuilder(result.username).build();
                AccountBroadcasts.sendLocalBroadcast(mContext, intent);
            }
        }
    }

    private void notify(Callback callback, Result result) {
        // With a Handler the callback runs later on that Handler's thread via MyRunnable; without
        // one it runs inline while this manager's lock is held.
        if (callback.getHandler() != null) {
            callback.getHandler().post(new MyRunnable(callback, result));
        } else {
            callback.onCallback(result);
        }
    }

    private class MyRunnable implements Runnable {
        final Callback mCallback;
        final Result mResult;

        MyRunnable(Callback callback, Result result) {
            mCallback = callback;
            mResult = result;
        }

        @Override
        public void run() {
            mCallback.onCallback(mResult);
        }
    }
}
