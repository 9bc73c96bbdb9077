/*
 * Presents pending account notifications as a one-minute, multi-line snackbar with the account
 * styling. Tapping the snackbar forwards to the caller's ActionListener. Dismissing acts on
 * whatever snackbar SnackbarManager currently holds, which may not be one shown here.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Activity;
import android.view.View;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.account.PendingNotificationPresenter;

public class DefaultPendingNotificationPresenter implements PendingNotificationPresenter {

    @Override
    public void displayPendingNotification(Activity currentActivity, String message, ActionListener actionsListener) {
        showDefaultSnackbar(currentActivity, message, actionsListener);
    }

    @Override
    public void dismissPendingNotification() {
        // The null check keeps dismiss from failing when no snackbar is showing; the snackbar is
        // dismissed without animation.
        if (SnackbarManager.getCurrentSnackbar() != null) {
            SnackbarManager.getCurrentSnackbar()
                    .animation(false)
                    .dismiss();
        }
    }

    private void showDefaultSnackbar(Activity activity, String text, final ActionListener actionListener) {
        Snackbar snackbar = Snackbar.with(activity)
                .text(text)
                .duration(60000L)
                .backgroundResource(R.drawable.yahoo_account_sso_gradient_bg)
                .textAppearance(R.style.AccountSnackbarText)
                .type(SnackbarType.MULTI_LINE);

        snackbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so callers must pass a non-null
                // ActionListener.
                actionListener.onAction();
            }
        });
        SnackbarManager.show(snackbar);
    }
}
