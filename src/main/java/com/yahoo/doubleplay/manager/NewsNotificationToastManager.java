/*
 * Relays three local broadcast actions about news notifications to a list of
 * NewsNotificationListener objects, as present, absent or update callbacks. Listeners join and
 * leave through the display-update methods. The first registration attaches the three receivers to
 * the LocalBroadcastManager, guarded by the receiversRegistered flag, and removing the last
 * listener detaches them again. init must be called before any receiver is registered, because the
 * stored context is what obtains the LocalBroadcastManager.
 */
package com.yahoo.doubleplay.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.doubleplay.fragment.NewsNotificationListener;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class dispatches news notification broadcasts to registered listeners.
 */
public class NewsNotificationToastManager {

    private static final String TAG = NewsNotificationToastManager.class.getSimpleName();

    private static NewsNotificationToastManager instance = null;
    private Context context;
    /**
     * Set before the receivers are attached and cleared on unregister, so repeated register calls
     * do not attach the same receivers twice.
     */
    private boolean receiversRegistered = false;

    /**
     * A broadcast receiver for news notification notices.
     */
    private BroadcastReceiver newsNotificationPresentReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with a missing or blank BreakingNewsId extra are dropped without notifying
            // anyone.
            String breakingNewsId = intent.getStringExtra("BreakingNewsId");
            if (StringUtils.isNotBlank(breakingNewsId)) {
                notifyListenersOnPresent(breakingNewsId);
            }
        }
    };

    private BroadcastReceiver newsNotificationAbsentReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // No extra is read, so every absent broadcast reaches the listeners.
            notifyListenersOnAbsent();
        }
    };

    private BroadcastReceiver newsNotificationUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The update id comes from the key_content_ids extra, not BreakingNewsId, and blank
            // values are dropped as in the present receiver.
            String breakingNewsId = intent.getStringExtra("key_content_ids");
            if (StringUtils.isNotBlank(breakingNewsId)) {
                notifyListenersOnUpdate(breakingNewsId);
            }
        }
    };

    /**
     * This is a plain list, so the same listener added twice is notified twice and must be removed
     * twice before the receivers are detached.
     */
    private List<NewsNotificationListener> newsNotificationListener = new ArrayList<NewsNotificationListener>();

    /**
     * Static method which returns the singleton instance of this class
     */
    public synchronized static NewsNotificationToastManager getInstance() {
        if (instance == null) {
            instance = new NewsNotificationToastManager();
        }
        return instance;
    }

    /**
     * Init context.
     */
    public void init(Context context) {
        this.context = context;
    }

    private NewsNotificationToastManager() {
    }

    /**
     * The listener is added before the receivers are registered. The three receivers are
     * registered once, and only when breaking news display is enabled.
     */
    public void registerDisplayUpdateListener(NewsNotificationListener listener) {
        if (listener != null) {
            // Adding the listener before attaching the receivers means it is already in the list
            // when the first broadcast can arrive.
            registerListener(listener);
            registerReceivers();
        }
    }

    /**
     * All three receivers are unregistered once no listeners remain.
     */
    public void unregisterDisplayUpdateListener(NewsNotificationListener listener) {
        if (listener != null) {
            removeListener(listener);
            // This runs whether or not the receivers were attached, for example when breaking news
            // display was off at registration.
            if (newsNotificationListener.isEmpty()) {
                unregisterReceivers();
            }
        }
    }

    private void notifyListenersOnPresent(String breakingNewsId) {
        NewsNotificationListener listener = null;
        Iterator<NewsNotificationListener> iterator = newsNotificationListener.iterator();

        while (iterator.hasNext()) {
            listener = iterator.next();
            // Null entries are skipped because registerListener, unlike
            // registerDisplayUpdateListener, accepts null.
            if (listener != null) {
                listener.onNewsNotificationPresent(breakingNewsId);
            }
        }
    }

    private void notifyListenersOnAbsent() {
        NewsNotificationListener listener = null;
        Iterator<NewsNotificationListener> iterator = newsNotificationListener.iterator();

        while (iterator.hasNext()) {
            listener = iterator.next();
            if (listener != null) {
                listener.onNewsNotificationAbsent();
            }
        }
    }

    private void notifyListenersOnUpdate(String breakingNewsId) {
        NewsNotificationListener listener = null;
        Iterator<NewsNotificationListener> iterator = newsNotificationListener.iterator();

        while (iterator.hasNext()) {
            listener = iterator.next();
            if (listener != null) {
                listener.onNewsNotificationUpdate(breakingNewsId);
            }
        }
    }

    /**
     * Adds without attaching receivers, so callers using it directly must call registerReceivers
     * themselves to get broadcasts.
     */
    public void registerListener(NewsNotificationListener listener) {
        newsNotificationListener.add(listener);
    }

    public void removeListener(NewsNotificationListener listener) {
        newsNotificationListener.remove(listener);
    }

    public void registerReceivers() {
        // The display setting is read at each call, so a listener registered while it is off
        // leaves the receivers detached until a later registration finds it on.
        if (DoublePlay.getInstance().getBreakingNewsDisplayEnabled()) {
            registerNewsNotificationReceivers();
        }
    }

    public void unregisterReceivers() {
        unregisterNewsNotificationReceivers();
    }

    private void registerNewsNotificationReceivers() {
        if (receiversRegistered) {
            return;
        }
        receiversRegistered = true;
        Log.d(TAG, "registering news notification receivers");
        // Each action gets its own filter and receiver, so each broadcast type maps to exactly one
        // callback kind.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter breakingNewsIntentFilter = new IntentFilter();
        breakingNewsIntentFilter.addAction("com.yahoo.doubleplay.action.ACTION_NEWS_NOTIFICATION");
        broadcastManager.registerReceiver(newsNotificationPresentReceiver, breakingNewsIntentFilter);

        IntentFilter breakingNewsAbsentFilter = new IntentFilter();
        breakingNewsAbsentFilter.addAction("com.yahoo.doubleplay.action.ACTION_NEWS_NOTIFICATION_ABSENT");
        broadcastManager.registerReceiver(newsNotificationAbsentReceiver, breakingNewsAbsentFilter);

        IntentFilter breakingNewsUpdateFilter = new IntentFilter();
        breakingNewsUpdateFilter.addAction("com.yahoo.doubleplay.action.ACTION_NEWS_NOTIFICATION_UPDATE");
        broadcastManager.registerReceiver(newsNotificationUpdateReceiver, breakingNewsUpdateFilter);
    }

    private void unregisterNewsNotificationReceivers() {
        // The flag is cleared unconditionally, so the next registerReceivers attaches all three
        // receivers again.
        receiversRegistered = false;
        Log.d(TAG, "unregistering news notification receivers");
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.unregisterReceiver(newsNotificationPresentReceiver);
        broadcastManager.unregisterReceiver(newsNotificationAbsentReceiver);
        broadcastManager.unregisterReceiver(newsNotificationUpdateReceiver);
    }

}
