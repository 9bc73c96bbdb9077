/*
 * Holds one static Volley RequestQueue built on a shared CookieHurlStack. initializeQueue must run
 * before addToQueue; until then requests are logged and dropped. Before each enqueue, the stack's
 * cookie jar and user agent are refreshed from the account state and AppManager.
 */
package com.yahoo.mobile.common.http;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.doubleplay.auth.AccountManagerAdapter;
import com.yahoo.mobile.common.util.AppManager;

import java.util.HashMap;
import java.util.Map;

public final class VolleyQueueManager {

    private static final VolleyQueueManager instance = new VolleyQueueManager();
    private static RequestQueue queue = null;
    private static CookieHurlStack stack = new CookieHurlStack();
    private static Context context;

    private VolleyQueueManager() {}

    public static VolleyQueueManager getInstance() {
        return instance;
    }

    public static void initializeQueue(Context c) {
        queue = Volley.newRequestQueue(c, stack);
        context = c;
    }

    public static void addToQueue(Request request) {
        if (queue != null) {
            // All requests share the jar and user agent, so a request sends whatever is in place
            // when its connection opens, which may differ from what was set at its own enqueue.
            setCookieJar();
            stack.setUserAgent(AppManager.getInstance().getUserAgent());
            queue.add(request);
        } else {
            Log.e("VolleyQueueManager", "VolleyQueueManager needs to be initialized first with initializeQueue(Context)");
        }
    }

    private static void setCookieJar() {
        HashMap<String, String> jar = new HashMap<>();
        AccountManagerAdapter doublePlayAccountManager = DoublePlay.getInstance().getAccountManagerAdapter();
        if (doublePlayAccountManager.isUserLoggedIn()) {
            jar = doublePlayAccountManager.getCookieJar();
        } else {
            // Append B cookie
            String bCookie = doublePlayAccountManager.getV0BCookie();
            if (bCookie != null) {
                // The attributes let HttpCookie.parse set path and domain: "abc" becomes "abc;
                // path=/; domain=.yahoo.com".
                bCookie = (bCookie + "; path=/; domain=.yahoo.com");
                jar.put("B", bCookie);
            }
        }
        // An empty jar clears the cookies from the previous call.
        stack.setCookieJar(jar);
    }

    /**
     * Replaces the jar directly; the next addToQueue overwrites it from the account state.
     */
    public void setCookies(Map<String, String> jar) {
        stack.setCookieJar(jar);
    }
}
