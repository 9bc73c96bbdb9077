/*
 * Reads the active account's pending notification and hands it to the account manager's presenter,
 * with an action that opens AuthorizationActivity for that account. Dismissal goes to the same
 * presenter.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Activity;
import android.content.Intent;

import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.util.Util;

/**
 * Shows, inside the app, a notification that waits for the current user (e.g. a request to
 * confirm a sign in); acting on it opens the authorization screen.
 */
public class PendingNotificationHandler {

    private final AccountManager mAccountManager;

    public PendingNotificationHandler(AccountManager accountManager) {
        mAccountManager = accountManager;
    }

    public void showPendingNotificationWithinTheApp(final Activity activity) {
        String yid = mAccountManager.getCurrentActiveAccount();
        // No active account or no activity means nothing is shown.
        if (Util.isEmpty(yid) || activity == null) {
            return;
        }
        IAccount account = mAccountManager.getAccountSynchronized(yid);
        final String message = account == null ? null : account.getPendingNotification();
        // Not shown on top of AuthorizationActivity itself, the screen the action would open.
        if (Util.isEmpty(message) || activity instanceof AuthorizationActivity) {
            return;
        }
        // The account is non-null here because a non-empty message requires it. Its yid is
        // captured so the action opens the account seen at display time, even if the active
        // account changes later.
        final String accountYid = account.getYID();
        mAccountManager.getPendingNotificationPresenter().displayPendingNotification(activity, message, new ActionListener() {
            @Override
            public void onAction() {
                Intent intent = new Intent(activity, AuthorizationActivity.class);
                intent.putExtra("yid", accountYid);
                activity.startActivity(intent);
            }
        });
    }

    public void dismissPendingNotificationWithinTheApp() {
        mAccountManager.getPendingNotificationPresenter().dismissPendingNotification();
    }
}
