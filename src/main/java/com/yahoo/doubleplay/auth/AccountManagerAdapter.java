/*
 * Connects an account backend to cookie storage and login listeners. Subclasses supply the sign-in
 * flow and the raw Y, T and v0b cookie strings, then call onLoginSuccess or onLoginFailure when a
 * sign-in ends. On success, getCookieJar assembles the cookies, which are pushed into the WebView
 * CookieManager, YIDCookie, CookieHelper and AppManager before listeners hear of it. The listener
 * list is shared by addListener, removeListener and both callbacks, and each callback iterates
 * over a copy of it.
 */
package com.yahoo.doubleplay.auth;

import android.app.Activity;
import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.yahoo.mobile.client.android.snoopy.YIDCookie;
import com.yahoo.mobile.common.util.AppManager;
import com.yahoo.mobile.common.util.CookieHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Adapter class for managing user account
 */
public abstract class AccountManagerAdapter {

    public interface AccountLoginListener {
        void onLoginSuccess(String yid);
        void onLoginFailure(int error, String message);
    }

    /**
     * Kept in registration order; addListener accepts duplicates and null, and the callbacks skip
     * null entries.
     */
    private final List<AccountLoginListener> listeners = new ArrayList<AccountLoginListener>();
    private Context appContext;

    public AccountManagerAdapter(Context context) {
        // Keeps only the application context, which is later used to create the CookieSyncManager.
        appContext = context.getApplicationContext();
    }

    public abstract void login(Activity callingActivity);
    public abstract String getUserName();
    public abstract String getYCookie();
    public abstract String getTCookie();
    public abstract String getV0BCookie();
    public abstract boolean isUserLoggedIn();

    protected Context getContext() {
        return appContext;
    }

    protected void onLoginSuccess(String yid) {

        HashMap<String,String> cookiesJar = getCookieJar();
        // An empty jar means Y or T was missing or too short, so no cookie store is touched, but
        // listeners are still notified of success.
        if(!cookiesJar.isEmpty()) {
            setCookieInCookieManager(cookiesJar);
            setCookieJar(cookiesJar);
            CookieHelper.setYTCookie( cookiesJar );
        }

        // Iterating a snapshot lets a listener add or remove listeners inside its callback without
        // a ConcurrentModificationException.
        for (AccountLoginListener listener : new ArrayList<AccountLoginListener>(listeners)) {
            if( listener != null ) {
                listener.onLoginSuccess(yid);
            }
        }
    }

    protected void onLoginFailure(int error, String errorString) {

        for (AccountLoginListener listener : new ArrayList<AccountLoginListener>(listeners)) {
            if( listener != null ) {
                listener.onLoginFailure(error, errorString);
            }
        }
    }

    private void setCookieJar (HashMap<String, String> cookieJar ) {
        String key, value;

        // Keys ao and b are matched case-insensitively, so the uppercase B entry from getCookieJar
        // is also left out of YIDCookie.
        for (Iterator<Map.Entry<String, String>> it =  cookieJar.entrySet().iterator(); it.hasNext();) {

            Map.Entry<String, String> entry = it.next();
            key = entry.getKey();

            if ("ao".equalsIgnoreCase(key) || "b".equalsIgnoreCase(key))
                continue;

            value = entry.getValue();

            YIDCookie.setCookieValue(key, value);
        }

        // AppManager still receives the full jar, including the entries skipped above.
        AppManager.getInstance().setCookieJar(cookieJar);
    }

    private void setCookieInCookieManager(HashMap<String, String> cookieJar) {

        CookieSyncManager cookieSyncMngr=CookieSyncManager.createInstance(appContext);
        CookieManager cookieManager=CookieManager.getInstance();

        for( Iterator<Map.Entry<String, String>> it = cookieJar.entrySet().iterator(); it.hasNext();) {

            Map.Entry<String, String> entry = it.next();
            // Each entry becomes a name=value cookie string set against the same fixed URL.
            cookieManager.setCookie("http://www.yahoo.com/", entry.getKey() + "=" +  entry.getValue());
        }

        // Flushes the cookies just set so that later WebView requests see them.
        cookieSyncMngr.sync();
    }

    public void addListener( AccountLoginListener listener ) {

        listeners.add(listener);
    }

    public void removeListener( AccountLoginListener listener ) {

        // Matches by reference and steps i back after each removal, so every copy of the listener
        // goes, including adjacent duplicates.
        for( int i = 0; i < listeners.size(); i++ ) {

            if( listeners.get(i) == listener ) {

                listeners.remove(i);
                i--;
            }
        }
    }

    public HashMap<String, String> getCookieJar() {

        String yCookie = getYCookie();
        String tCookie = getTCookie();
        HashMap<String, String> cookieJar = new HashMap<String, String>();

        // Both values must have at least three characters; each is stored without its first two,
        // so "abcde" becomes "cde". B is added only in this case and only when a v0b value exists,
        // with a path and domain suffix appended.
        if (yCookie != null && yCookie.length() > 2
                && tCookie != null && tCookie.length() > 2) {

            yCookie = yCookie.substring(2);
            tCookie = tCookie.substring(2);
            cookieJar.put("Y", yCookie);
            cookieJar.put("T", tCookie);

            String v0b = getV0BCookie();

            if (v0b != null) {
                v0b = v0b + "; path=/; domain=.yahoo.com";
                cookieJar.put("B", v0b);
            }
        }

        return cookieJar;
    }


}
