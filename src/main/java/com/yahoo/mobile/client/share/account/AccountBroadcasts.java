package com.yahoo.mobile.client.share.account;

import android.content.Context;
import android.content.Intent;

public class AccountBroadcasts {
    public static void sendLocalBroadcast(Context p0, Intent p1) {
    }
    public static class SignInBroadcastBuilder {
        public SignInBroadcastBuilder() {
        }
        public SignInBroadcastBuilder(Object p0) {
        }
        public static Object build() {
            return null;
        }
    }
    public static class SignOutBroadcastBuilder {
        public SignOutBroadcastBuilder() {
        }
        public SignOutBroadcastBuilder(Object p0) {
        }
        public static Object build() {
            return null;
        }
    }
}
