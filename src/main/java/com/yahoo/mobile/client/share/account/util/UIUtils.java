package com.yahoo.mobile.client.share.account.util;

import android.content.Context;
import com.yahoo.citizen.common.net.WebRequest.Builder;
import com.yahoo.mobile.client.share.accountmanager.service.AccountKeyAuthService;
import com.yahoo.mobile.client.share.activity.AuthorizationActivity;
import com.yahoo.mobile.client.share.eyc.model.Application;

public class UIUtils {
    public static void clearNotification(Context p0, int p1) {
    }
    public static Object getNotificationEnableStatus(AuthorizationActivity p0) {
        return null;
    }
    public static Object getNotificationIconResourceId(AccountKeyAuthService p0) {
        return null;
    }
    public static Object getNotificationIconResourceId(Context p0) {
        return null;
    }
    public static Object showNotification(Application p0, int p1, String p2, Builder p3) {
        return null;
    }
    public static void showNotification(Context p0, int p1, String p2, Builder p3) {
    }
}
