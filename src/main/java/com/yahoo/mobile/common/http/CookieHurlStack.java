/*
 * A Volley HurlStack that adds a Cookie header and, if set, a User-Agent header to each connection
 * it creates. The cookies come from a CookieManager store that setCookieJar replaces wholesale.
 * Both the replacement and the header building are synchronized on the stack, so a header is never
 * built from a half-replaced store.
 */
package com.yahoo.mobile.common.http;

import android.annotation.TargetApi;
import android.os.Build;

import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Manages cookies for HTTP requests made through Volley
 * Uses Java's CookieManager utility
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class CookieHurlStack extends HurlStack {

    private CookieManager cookieManager = new CookieManager();
    private String userAgent;

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection conn = super.createConnection(url);
        addCookiesToHeader(conn);
        addUserAgentToHeader(conn);

        return conn;
    }

    /**
     * Joins each unexpired cookie whose domain matches the request host, in its toString form
     * followed by "; ". When none match, the header is still added with an empty value.
     */
    private synchronized void addCookiesToHeader(HttpURLConnection conn) {
        StringBuilder sbCookieHeader = new StringBuilder();
        for (HttpCookie cookie : cookieManager.getCookieStore().getCookies()) {
            if (!cookie.hasExpired() && HttpCookie.domainMatches(cookie.getDomain(), conn.getURL().getHost())) {
                sbCookieHeader.append(cookie.toString());
                sbCookieHeader.append("; ");
            }
        }

        conn.addRequestProperty("Cookie", sbCookieHeader.toString());
    }

    private void addUserAgentToHeader(HttpURLConnection conn) {
        if (userAgent != null) {
            conn.addRequestProperty("User-Agent", userAgent);
        }
    }

    /**
     * In the form of {name, value}
     * @param cookieJar cookie names mapped to their values
     */
    public synchronized void setCookieJar(Map<String, String> cookieJar) {
        // Clearing first makes the map replace the jar entirely.
        cookieManager.getCookieStore().removeAll();

        // Cookies are parsed one entry at a time
        for (Map.Entry<String, String> entry : cookieJar.entrySet()) {
            // A value carrying path or domain attributes sets those fields on the parsed cookie,
            // and domainMatches checks the domain later.
            List<HttpCookie> parsedCookies = HttpCookie.parse(entry.getKey() + '=' + entry.getValue());
            for (HttpCookie cookie : parsedCookies) {
                // A null URI stores the cookie without tying it to any URI.
                cookieManager.getCookieStore().add(null, cookie);
            }
        }
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
