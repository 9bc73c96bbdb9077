/*
 * Keeps push messaging state in memory for its subclasses: subscription requests in a list,
 * subscriptions in an insertion-ordered set, application attributes in a map, watchers in a
 * copy-on-write list, and the last token handed to onTokenRefreshed. Changing calls work under the
 * instance lock and then post ERR_OK to the callback through a Handler. The handler uses the given
 * looper, or the main looper when none is given. Reading calls copy under the lock and hand the
 * copy over later, so a callback never sees changes made after the call. Messages pushed in
 * through onMessage are parsed as JSON and handed to each watcher directly.
 */
package com.yahoo.platform.mobile.crt.service.push;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.yahoo.platform.mobile.push.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The messaging client kept on the device: subscriptions, application attributes and listeners
 * are held here and answered at once. No push server is reachable from here, so no notification
 * ever arrives and there is no registration token.
 */
abstract class LocalPushImpl implements RTIPush, IAgentListener {

    protected final Context mContext;
    protected final RTPushConfig mConfig;
    /**
     * Keeps insertion order and drops duplicates, as judged by Subscription's equals and hashCode.
     */
    private final Set<Subscription> mSubscriptions = new LinkedHashSet<Subscription>();
    /**
     * A list, so the same request can be added twice; unsubscribe removes only the first equal
     * entry.
     */
    private final List<SubReq> mSubReqs = new ArrayList<SubReq>();
    private final Map<String, String> mAttributes = new HashMap<String, String>();
    /**
     * Copy-on-write lets onMessage loop over the watchers without the lock while others are added
     * or removed.
     */
    private final List<INotifyListener> mListeners = new CopyOnWriteArrayList<INotifyListener>();
    /**
     * Null until onTokenRefreshed is called.
     */
    private String mToken;

    LocalPushImpl(Context context, RTPushConfig config) {
        mContext = context;
        mConfig = config;
        // Sets the shared log level only when both the config and its level are present.
        if (config != null && config.logLevel != null) {
            Log.sLevel = config.logLevel.getLevel();
        }
    }

    /**
     * A null looper falls back to the main looper.
     */
    private static void post(Looper looper, Runnable r) {
        new Handler(looper != null ? looper : Looper.getMainLooper()).post(r);
    }

    /**
     * A null callback means nothing is posted. Otherwise the callback runs on a later pass of the
     * looper, never inside the calling method.
     */
    private static void done(final ISubResult cb, Looper looper) {
        if (cb != null) {
            post(looper, new Runnable() {
                @Override
                public void run() {
                    cb.onCompleted(RTPushError.ERR_OK);
                }
            });
        }
    }

    @Override
    public void subscribe(SubReq req, int subType, ISubResult cb) {
        // Overloads without a looper pass null, so results arrive on the main thread.
        subscribe(req, subType, cb, null);
    }

    @Override
    public synchronized void subscribe(SubReq req, int subType, ISubResult cb, Looper cbLooper) {
        mSubReqs.add(req);
        done(cb, cbLooper);
    }

    @Override
    public void subscribe(Subscription subscription, ISubResult result) {
        subscribe(subscription, result, null);
    }

    @Override
    public synchronized void subscribe(Subscription subscription, ISubResult result, Looper looper) {
        mSubscriptions.add(subscription);
        done(result, looper);
    }

    @Override
    public void unsubscribe(SubReq req, ISubResult cb) {
        unsubscribe(req, cb, null);
    }

    @Override
    public synchronized void unsubscribe(SubReq req, ISubResult cb, Looper cbLooper) {
        mSubReqs.remove(req);
        done(cb, cbLooper);
    }

    @Override
    public void unsubscribe(Subscription subscription, ISubResult result) {
        unsubscribe(subscription, result, null);
    }

    @Override
    public synchronized void unsubscribe(Subscription subscription, ISubResult result, Looper cbLooper) {
        mSubscriptions.remove(subscription);
        done(result, cbLooper);
    }

    @Override
    public synchronized void exclusiveSubscribe(Set<Subscription> subscriptions, String eventType, ISubResult cb) {
        // Loops over a copy, because removing from the set while iterating it directly would throw
        // ConcurrentModificationException. With {A:score, B:news} and eventType score, only A is
        // removed before the new set is added.
        for (Subscription s : new ArrayList<Subscription>(mSubscriptions)) {
            if (s.getEventType().equals(eventType)) {
                mSubscriptions.remove(s);
            }
        }
        if (subscriptions != null) {
            mSubscriptions.addAll(subscriptions);
        }
        // No looper can be given here, so completion always posts to the main looper.
        done(cb, null);
    }

    @Override
    public synchronized String getToken() {
        return mToken;
    }

    @Override
    public void listSubscription(UserInfo userInfo, IListSubResult cb, Looper cbLooper) {
        final List<SubReq> reqs;
        // Only the copy is taken under the lock; the callback is posted outside it.
        synchronized (this) {
            reqs = new ArrayList<SubReq>(mSubReqs);
        }
        if (cb != null) {
            post(cbLooper, new Runnable() {
                @Override
                public void run() {
                    cb.onListSubResult(reqs, RTPushError.ERR_OK);
                }
            });
        }
    }

    @Override
    public void listSubscriptions(UserInfo userInfo, IListSubResult cb) {
        listSubscription(userInfo, cb, null);
    }

    @Override
    public void getAttributes(final IGetAttributesResult cb) {
        final Map<String, String> attributes;
        synchronized (this) {
            attributes = new HashMap<String, String>(mAttributes);
        }
        if (cb != null) {
            // Always the main looper; this call takes none.
            post(null, new Runnable() {
                @Override
                public void run() {
                    cb.onGetAttributesResult(attributes, RTPushError.ERR_OK);
                }
            });
        }
    }

    @Override
    public void getSubscriptions(GetType getType, IGetSubResult cb) {
        getSubscriptions(getType, cb, null);
    }

    @Override
    public void getSubscriptions(GetType getType, final IGetSubResult cb, Looper cbLooper) {
        final List<Subscription> subs = new ArrayList<Subscription>();
        synchronized (this) {
            for (Subscription s : mSubscriptions) {
                // A null getType returns every subscription; otherwise both the event type and the
                // subscription type must match.
                if (getType == null || (s.getEventType().equals(getType.getEventType())
                        && s.getSubscriptionType() == getType.getSubscriptionType())) {
                    subs.add(s);
                }
            }
        }
        if (cb != null) {
            post(cbLooper, new Runnable() {
                @Override
                public void run() {
                    cb.onGetSubResult(subs, RTPushError.ERR_OK);
                }
            });
        }
    }

    @Override
    public synchronized void setApplicationAttributes(Map<String, String> attributes, ISubResult cb) {
        if (attributes != null) {
            mAttributes.putAll(attributes);
        }
        done(cb, null);
    }

    @Override
    public synchronized void unsetApplicationAttributes(Set<String> keys, ISubResult cb) {
        if (keys != null) {
            for (String k : keys) {
                mAttributes.remove(k);
            }
        }
        done(cb, null);
    }

    @Override
    public void watchNotifications(List<String> eventTypes, INotifyListener cb) {
        watchNotifications(eventTypes, cb, null);
    }

    @Override
    public void watchNotifications(List<String> eventTypes, INotifyListener cb, Looper cbLooper) {
        // Only the listener is stored, once; the event types and looper are not kept, so each
        // watcher receives every message.
        if (cb != null && !mListeners.contains(cb)) {
            mListeners.add(cb);
        }
    }

    @Override
    public void watchNotificationsBySubscription(Subscription notificationProperty, INotifyListener cb) {
        // The subscription argument is not used; this is the same as watching with no event types.
        watchNotifications(null, cb, null);
    }

    @Override
    public void watchNotificationsBySubscription(Subscription notificationProperty, INotifyListener cb, Looper cbLooper) {
        watchNotifications(null, cb, cbLooper);
    }

    @Override
    public void stopWatchNotifications() {
        // Drops every watcher at once.
        mListeners.clear();
    }

    @Override
    public void stopWatchNotifications(INotifyListener cb) {
        mListeners.remove(cb);
    }

    @Override
    public void stopWatchNotificationsBySubscription(Subscription notificationProperty, INotifyListener cb) {
        mListeners.remove(cb);
    }

    @Override
    public synchronized void onTokenRefreshed(String token) {
        mToken = token;
    }

    /** Hands a received message to the watching listeners. */
    @Override
    public void onMessage(Intent intent) {
        if (intent == null) {
            return;
        }
        String eventType = intent.getStringExtra(INotifyListener.KEY_TYPE);
        // A missing message extra gives an empty JSON object, so watchers are still notified.
        String payload = intent.getStringExtra("message");
        org.json.JSONObject json = null;
        try {
            json = payload == null ? new org.json.JSONObject() : new org.json.JSONObject(payload);
        } catch (org.json.JSONException e) {
            Log.w("LocalPushImpl", "Unreadable message");
            return;
        }
        // Watchers run on the thread that called onMessage, not on any looper.
        for (INotifyListener l : mListeners) {
            l.onNotify(eventType, intent.getStringExtra("msgType"), json);
        }
    }
}
