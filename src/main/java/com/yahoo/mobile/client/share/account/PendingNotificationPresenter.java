/*
 * Shows a pending notification message over the current activity with a listener for its actions,
 * and can dismiss it.
 */
package com.yahoo.mobile.client.share.account;

import android.app.Activity;
import com.yahoo.mobile.client.share.activity.ActionListener;

public interface PendingNotificationPresenter {
    void dismissPendingNotification();
    void displayPendingNotification(Activity currentActivity, String message, ActionListener actionsListener);
}
