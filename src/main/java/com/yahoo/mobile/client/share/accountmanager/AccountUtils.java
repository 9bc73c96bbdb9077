package com.yahoo.mobile.client.share.accountmanager;

import android.accounts.Account;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import com.yahoo.mobile.client.android.snoopy.EventParams;
import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.accountmanager.service.AccountKeyAuthService;
import java.util.Locale;
import java.util.Map;
import org.apache.http.cookie.Cookie;

public class AccountUtils {
    public static android.accounts.Account findAccountInAndroidAccountMgr(Context p0, String p1) {
        return null;
    }
    public static String getAppVersion(Context p0) {
        return null;
    }
    public static Object getApplicationName(FragmentActivity p0) {
        return null;
    }
    public static Object getDeviceId(Context p0) {
        return null;
    }
    public static Object getDeviceName() {
        return null;
    }
    public static Object getDisplayName(IAccount p0) {
        return null;
    }
    public static Object getFormattedCookies(AccountKeyAuthService p0, String p1) {
        return null;
    }
    public static Object getFormattedCookies(Context p0, String p1) {
        return null;
    }
    public static Object getFormattedUserCookiesWithBCookie(AccountManager p0, IAccount p1) {
        return null;
    }
    public static Object getRoundedCornerBitmap(Bitmap p0, float p1) {
        return null;
    }
    public static Map<String, String> getUriQueryParams(Uri p0) {
        return null;
    }
    public static boolean isNetworkAvailable(Context p0) {
        return false;
    }
    public static boolean isOnUiThread() {
        return false;
    }
    public static boolean isValidCookies(String p0) {
        return false;
    }
    public static void logEvent(String p0, boolean p1, EventParams p2) {
    }
    public static Object logEvent(String p0, boolean p1, EventParams p2, int p3) {
        return null;
    }
    public static void logEvent(String p0, boolean p1, Object p2) {
    }
    public static void logScreenView(String p0) {
    }
    public static void logScreenView(String p0, EventParams p1, int p2) {
    }
    public static Object millisToSeconds(long p0) {
        return null;
    }
    public static Cookie parseCookie(String p0, String p1) {
        return null;
    }
    public static void removeFromImageCache(Context p0, String p1) {
    }
    public static void runAsyncTask(LoginTask p0, Object p1) {
    }
    public static class IntlLang {
        public Object getIntl() {
            return null;
        }
        public static AccountUtils.IntlLang getIntlLang(Locale p0) {
            return null;
        }
        public Object getLang() {
            return null;
        }
    }
    public static class LoginTask {
    }
}
