/*
 * Builds the sign-in and sign-out intents, each carrying the user name under EXTRA_USERNAME.
 * sendLocalBroadcast sends them through LocalBroadcastManager, so only receivers registered in
 * this process hear them.
 */
package com.yahoo.mobile.client.share.account;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * The in-app broadcasts sent when a user signs in or out.
 */
public class AccountBroadcasts {

    public static final String ACTION_SIGN_IN = "com.yahoo.mobile.client.share.account.SIGN_IN";
    public static final String ACTION_SIGN_OUT = "com.yahoo.mobile.client.share.account.SIGN_OUT";
    public static final String EXTRA_USERNAME = "username";

    public static class SignInBroadcastBuilder {
        private final String username;

        public SignInBroadcastBuilder(String username) {
            this.username = username;
        }

        public Intent build() {
            return new Intent(ACTION_SIGN_IN).putExtra(EXTRA_USERNAME, username);
        }
    }

    public static class SignOutBroadcastBuilder {
        private final String username;

        public SignOutBroadcastBuilder(String username) {
            this.username = username;
        }

        public Intent build() {
            return new Intent(ACTION_SIGN_OUT).putExtra(EXTRA_USERNAME, username);
        }
    }

    /**
     * Delivery stays inside the app, so a receiver must register with LocalBroadcastManager for
     * ACTION_SIGN_IN or ACTION_SIGN_OUT to get these intents.
     */
    public static void sendLocalBroadcast(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
