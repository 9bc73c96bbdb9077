package com.yahoo.mobile.client.share.activity;

import android.app.Activity;
import com.yahoo.mobile.client.share.account.AccountManager;

public class PendingNotificationHandler {
    public PendingNotificationHandler() {
    }
    public PendingNotificationHandler(AccountManager p0) {
    }
    public void dismissPendingNotificationWithinTheApp() {
    }
    public void showPendingNotificationWithinTheApp(Activity p0) {
    }
}
