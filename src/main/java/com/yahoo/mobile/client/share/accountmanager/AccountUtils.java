/*
 * Stateless static helpers for the account library: finding the Android account of the library's
 * type by name, building Cookie header values from a user's Y and T cookies and the B cookie,
 * parsing a Set-Cookie style string, reading device, app and locale facts, rounding bitmap corners
 * and passing analytics events to YSNSnoopy. The nested IntlLang turns a Locale into Yahoo's
 * region and language codes.
 */
package com.yahoo.mobile.client.share.accountmanager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import com.yahoo.mobile.client.android.snoopy.EventParams;
import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.imagecache.DefaultImageCacheLoaderFactory;
import com.yahoo.mobile.client.share.util.Util;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers of the account library: the Android account of a user, cookies, device and locale
 * facts, and analytics events.
 */
public class AccountUtils {

    /**
     * The Yahoo language and region codes for a device locale.
     */
    public static class IntlLang {
        private final String intl;
        private final String lang;

        public IntlLang(String intl, String lang) {
            this.intl = intl;
            this.lang = lang;
        }

        /** @return the region code, e.g. "us". */
        public String getIntl() {
            return intl;
        }

        /** @return the language code, e.g. "en-US". */
        public String getLang() {
            return lang;
        }

        /**
         * Missing parts fall back to US and en: Locale("fr","CA") gives intl "ca" and lang
         * "fr-CA", while a locale with language "de" and no country gives "us" and "de-US".
         */
        public static IntlLang getIntlLang(Locale locale) {
            if (locale == null) {
                locale = Locale.US;
            }
            String country = locale.getCountry();
            String language = locale.getLanguage();
            if (Util.isEmpty(country)) {
                country = "US";
            }
            if (Util.isEmpty(language)) {
                language = "en";
            }
            return new IntlLang(country.toLowerCase(Locale.US), language.toLowerCase(Locale.US) + "-" + country.toUpperCase(Locale.US));
        }
    }

    /**
     * Compares the name, ignoring case, with accounts of Constants.ACCOUNT_TYPE and returns the
     * first match; a null context or an empty name returns null without querying AccountManager.
     */
    public static Account findAccountInAndroidAccountMgr(Context context, String name) {
        if (context == null || Util.isEmpty(name)) {
            return null;
        }
        Account[] accounts = AccountManager.get(context).getAccountsByType(Constants.ACCOUNT_TYPE);
        if (accounts != null) {
            for (Account account : accounts) {
                if (name.equalsIgnoreCase(account.name)) {
                    return account;
                }
            }
        }
        return null;
    }

    /**
     * The manifest versionName, or "" when the package lookup fails.
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static CharSequence getApplicationName(FragmentActivity activity) {
        ApplicationInfo info = activity.getApplicationInfo();
        return activity.getPackageManager().getApplicationLabel(info);
    }

    /**
     * ANDROID_ID, with "" in place of a missing value.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** @return "first last" when the account has names, else its user name. */
    public static String getDisplayName(IAccount account) {
        if (account == null) {
            return null;
        }
        String first = account.getFirstName();
        String last = account.getLastName();
        if (Util.isEmpty(first) && Util.isEmpty(last)) {
            return account.getUserName();
        }
        // When only one name is set, the other becomes "" and trim drops the extra space: first
        // "Ann" with a null last gives "Ann".
        return ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim();
    }

    /** @return the Y and T cookies of the user, as a Cookie header value. */
    public static String getFormattedCookies(Context context, String yid) {
        // Looks the account up through the shared AccountManager; an unknown yid gives "" rather
        // than null.
        IAccount account = com.yahoo.mobile.client.share.account.AccountManager.getInstance(context).getAccountSynchronized(yid);
        return account == null ? "" : account.getFormattedYTCookie();
    }

    /** @return the user's Y and T cookies followed by the device's B cookie. */
    public static String getFormattedUserCookiesWithBCookie(com.yahoo.mobile.client.share.account.AccountManager accountManager, IAccount account) {
        // Joins with "; " only when both parts exist: YT "Y=a; T=b" with B "B=c" gives "Y=a; T=b;
        // B=c", and with no account the result is just "B=c".
        StringBuilder sb = new StringBuilder();
        if (account != null && !Util.isEmpty(account.getFormattedYTCookie())) {
            sb.append(account.getFormattedYTCookie());
        }
        String b = accountManager.getBCookie();
        if (!Util.isEmpty(b)) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(b);
        }
        return sb.toString();
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float radius) {
        if (bitmap == null) {
            return null;
        }
        // Draws the rounded rectangle first as a mask, then the source with SRC_IN, so only pixels
        // inside the rounded shape remain; a new ARGB_8888 bitmap is returned and the source
        // bitmap is not drawn into.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    public static Map<String, String> getUriQueryParams(Uri uri) {
        Map<String, String> params = new HashMap<String, String>();
        if (uri != null && uri.getQueryParameterNames() != null) {
            for (String name : uri.getQueryParameterNames()) {
                // For a repeated parameter getQueryParameter returns its first value, so each name
                // keeps one value.
                params.put(name, uri.getQueryParameter(name));
            }
        }
        return params;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network counts as unavailable.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isOnUiThread() {
        // A thread without a looper gets null here, which never equals the main looper.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** A cookie value is usable when it is there and names a value (name=value). */
    public static boolean isValidCookies(String cookies) {
        // Needs an '=' after at least one character: "Y=abc" passes, while "=abc" and "Yabc" fail.
        return !Util.isEmpty(cookies) && cookies.indexOf('=') > 0;
    }

    public static void logEvent(String name, boolean fromUser, EventParams params) {
        YSNSnoopy.getInstance().logEvent(name, fromUser, params);
    }

    public static void logEvent(String name, boolean fromUser, EventParams params, int reasonCode) {
        YSNSnoopy.getInstance().logEvent(name, fromUser, params, reasonCode);
    }

    public static void logScreenView(String name) {
        YSNSnoopy.getInstance().logScreenView(name, false);
    }

    public static void logScreenView(String name, EventParams params, int reasonCode) {
        YSNSnoopy.getInstance().logScreenView(name, false, params);
    }

    public static long millisToSeconds(long millis) {
        // Integer division truncates, so 1999 ms gives 1 s.
        return millis / 1000L;
    }

    /**
     * Parses a Set-Cookie style value ("NAME=value; expires=...; path=/; domain=...") of the
     * named cookie; null when the value is empty.
     */
    public static Cookie parseCookie(String name, String value) {
        if (Util.isEmpty(value)) {
            return null;
        }
        // The first segment holds the value; "NAME=" is stripped only when NAME matches the given
        // name ignoring case, otherwise the whole segment is kept. E.g. name "T" with "T=z=1;
        // path=/; secure" gives value "z=1", path "/" and secure set.
        String[] parts = value.split(";");
        String first = parts[0].trim();
        String cookieValue = first;
        int eq = first.indexOf('=');
        if (eq >= 0 && first.substring(0, eq).trim().equalsIgnoreCase(name)) {
            cookieValue = first.substring(eq + 1);
        }
        BasicClientCookie cookie = new BasicClientCookie(name, cookieValue);
        for (int i = 1; i < parts.length; i++) {
            String attr = parts[i].trim();
            int e = attr.indexOf('=');
            // Attribute names are lower-cased before comparing, so "Path" and "PATH" both set the
            // path; attributes not handled below, such as max-age, are ignored.
            String key = (e < 0 ? attr : attr.substring(0, e)).trim().toLowerCase(Locale.US);
            String val = e < 0 ? "" : attr.substring(e + 1).trim();
            if ("path".equals(key)) {
                cookie.setPath(val);
            } else if ("domain".equals(key)) {
                cookie.setDomain(val);
            } else if ("expires".equals(key)) {
                try {
                    cookie.setExpiryDate(new Date(val));
                } catch (IllegalArgumentException ignored) {
                    // An unreadable date leaves the cookie without expiry.
                }
            } else if ("secure".equals(key)) {
                cookie.setSecure(true);
            }
        }
        return cookie;
    }

    public static void removeFromImageCache(Context context, String imageUri) {
        if (context == null || Util.isEmpty(imageUri)) {
            return;
        }
        // Asks the default factory's loader to drop the cached entry asynchronously; a null
        // context or an empty uri does nothing.
        new DefaultImageCacheLoaderFactory().getImageCacheLoader(context).asyncRemoveCacheEntryForUri(Uri.parse(imageUri), null);
    }

    public static void runAsyncTask(AsyncTask<Object, ?, ?> task, Object... params) {
        // Uses the shared thread pool rather than AsyncTask's default serial executor, so these
        // tasks can run in parallel.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
