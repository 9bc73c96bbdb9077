package com.yahoo.mobile.client.share.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yahoo.mobile.client.share.util.Util;

/**
 * Hears that an app of the family changed the data of an account (cookies, names...), and drops
 * this app's cached copy so it is read again.
 */
public class AccountChangedReceiver extends BroadcastReceiver {

    public static final String ACTION_ACCOUNT_MODIFIED = "com.yahoo.android.account.modified";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_ACCOUNT_MODIFIED.equals(intent.getAction())) {
            return;
        }
        String yid = intent.getStringExtra("yid");
        if (!Util.isEmpty(yid)) {
            AccountManager.getInstance(context).clearCachedAccount(yid);
        }
    }
}
