package com.yahoo.mobile.tourneypickem.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yahoo.mobile.tourneypickem.TourneyBracketController;

/**
 * Runs a refresh of the bracket controller again and again on the main thread, every interval
 * seconds, until cancelled or the activity finishes. Messages use the given message type as
 * their what, so one handler's cancel leaves other messages alone.
 */
public abstract class TourneyBracketRefreshHandler extends Handler {

    private final Activity mActivity;
    private final TourneyBracketController mController;
    private final int mMessageType;

    protected TourneyBracketRefreshHandler(Activity activity, TourneyBracketController controller, int messageType) {
        super(Looper.getMainLooper());
        mActivity = activity;
        mController = controller;
        mMessageType = messageType;
    }

    protected TourneyBracketController getController() {
        return mController;
    }

    /**
     * Seconds between refreshes; zero or less means no refresh.
     */
    protected abstract int getIntervalSeconds();

    protected abstract void refresh();

    /**
     * Schedules the next refresh, replacing one already scheduled.
     */
    public void startRefresh() {
        cancelRefresh();
        int intervalSecs;
        try {
            intervalSecs = getIntervalSeconds();
        } catch (Exception e) {
            TLog.e(e);
            return;
        }
        if (intervalSecs > 0) {
            sendEmptyMessageDelayed(mMessageType, intervalSecs * 1000L);
        }
    }

    public void cancelRefresh() {
        removeMessages(mMessageType);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != mMessageType) {
            super.handleMessage(msg);
            return;
        }
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        try {
            refresh();
        } catch (Exception e) {
            TLog.e(e);
        }
        startRefresh();
    }
}
