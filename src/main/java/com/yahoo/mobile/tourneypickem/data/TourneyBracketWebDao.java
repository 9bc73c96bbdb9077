/*
 * Fetches tournament data for the bracket screens. loadGames and loadConfig send HTTP GET requests
 * through the shared Volley queue, and loadPicks runs the delegate's picks loader on a background
 * thread. Both web calls build their URL from getMrestBaseUrl plus the query string from
 * getAppIdentifierQueryParams. They attach an X-FanId header taken from the delegate, parse the
 * JSON body with the shared Gson instance and report to the caller's ResultListener. Parse
 * failures and transport errors both reach the listener's onError, so callers need no other error
 * path.
 */
package com.yahoo.mobile.tourneypickem.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.tourneypickem.TourneyState;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSafe;
import com.yahoo.mobile.tourneypickem.util.ITourneyBracketDelegate;
import com.yahoo.mobile.tourneypickem.util.TLog;
import com.yahoo.mobile.tourneypickem.util.TourneyBracketTestState;
import com.yahoo.mobile.tourneypickem.util.TourneyBracketUtil;

import java.util.Map;

/**
 * Holds only the application context and the delegate and keeps no request state between calls, so
 * each load method can be called repeatedly and independently.
 */
public class TourneyBracketWebDao {
    private final Context mAppContext;
    private final ITourneyBracketDelegate mDelegate;


    /**
     * The context is kept for the life of this object and used for package lookups and to obtain
     * the request queue.
     */
    public TourneyBracketWebDao(Context applicationContext, ITourneyBracketDelegate delegate) {
        mAppContext = applicationContext;
        mDelegate = delegate;
    }


    public void loadGames(final ResultListener<TourneyBracketGamesMvo> resultListener) {
        // The URL is the base URL, then "/bracket?", then the identifier parameters, for example
        // "appId=com.example.app&appName=Sports&appVersion=42&platform=ANDRD".
        final String gamesUrl = String.format("%s/bracket?%s", getMrestBaseUrl(), getAppIdentifierQueryParams(mAppContext));
        TLog.d("vcn loading bracket games from %s", gamesUrl);

        Response.Listener<ETagString> listener = new Response.Listener<ETagString>() {

            @Override
            public void onResponse(ETagString response) {
                try {

                    // Parsing, ETag tagging, caching and the listener call all sit in one try
                    // block. A malformed body, a failing cache write or an exception thrown from
                    // onResult itself is therefore reported through onError, so a listener can see
                    // onResult followed by onError.
                    TourneyBracketGamesMvo out = TourneyState.getGson().fromJson(response.getContent(), TourneyBracketGamesMvo.class);
                    // The ETag read from the response header is kept on the parsed object
                    // alongside the slots.
                    out.setETag(response.getETag());

                    // Games are cached through the delegate before the listener runs, so by the
                    // time onResult fires the cache already holds these slots.
                    mDelegate.cacheGames(out.getSlots().values());
                    resultListener.onResult(out);
                } catch (Exception e) {
                    resultListener.onError(e);
                }
            }
        };

        Response.ErrorListener errListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley transport and HTTP errors are logged and passed on unchanged as the
                // VolleyError.
                TLog.e(error);
                resultListener.onError(error);
            }
        };

        // vcn contract is that we return etag with the JSON
        Request<ETagString> gamesRequest = new VolleyStringETagRequest(Request.Method.GET, gamesUrl, listener, errListener) {

            // send FanId header
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A new map is built on each call and holds only the fan id header. The user id is
                // read when Volley asks for headers, not when the request object was created.
                Map<String, String> headers = Maps.newHashMap();
                headers.put("X-FanId", mDelegate.getUserId());
                return headers;
            }
        };

        TLog.d("doInit asked for game data for %s", mDelegate.getUserId());

        // Adding the request to the queue is what sends it. The method returns at once, and
        // results arrive later through the listeners above.
        TourneyState.getVolleyRequestQueue(mAppContext).add(gamesRequest);
    }

    public void loadConfig(final ResultListener<TourneyConfigMvo> resultListener) {
        final String configUrl = String.format("%s/config?%s", getMrestBaseUrl(), getAppIdentifierQueryParams(mAppContext));
        TLog.d("vcn loading config from %s", configUrl);

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    TLog.d("doInit: config is %s", response);
                    // Config is fetched with a plain StringRequest, so no ETag is captured here,
                    // unlike the games request. A Gson failure or an exception from onResult is
                    // routed to onError.
                    TourneyConfigMvo out = TourneyState.getGson().fromJson(response, TourneyConfigMvo.class);
                    TLog.d("doInit got config: %s", out);

                    resultListener.onResult(out);
                } catch (Exception e) {
                    resultListener.onError(e);
                }
            }
        };

        Response.ErrorListener errListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                TLog.e(error);
                resultListener.onError(error);
            }
        };

        // This StringRequest constructor issues a GET, and its header override sends the same
        // single fan id header as the games request.
        Request<String> configRequest = new StringRequest(configUrl, listener, errListener) {

            // send FanId header
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = Maps.newHashMap();
                headers.put("X-FanId", mDelegate.getUserId());
                return headers;
            }
        };

        TLog.d("doInit asked for config for %s", mDelegate.getUserId());
        TourneyState.getVolleyRequestQueue(mAppContext).add(configRequest);
    }

    public void loadPicks(String bracketId, final ResultListener<TourneyPicksYql> resultListener) {
        // The delegate's picks load runs off the calling thread, and its outcome is delivered in
        // onPostExecute.
        new AsyncTaskSafe<TourneyPicksYql>() {
            @Override
            protected TourneyPicksYql doInBackground(Map<String, Object> keyvals) throws Exception {
                TLog.d("doInit loading picks");
                // The bracket id travels through the key-value map built from the execute
                // arguments and is read back under the same "teamkey" key. Renaming one side
                // without the other would pass null to the delegate.
                return mDelegate.loadPicks((String)keyvals.get("teamkey"));
            }

            @Override
            protected void onPostExecute(Map<String, Object> keyvals, AsyncPayload<TourneyPicksYql> payload) {
                // An exception thrown in doInBackground is carried in the payload and forwarded to
                // onError. Otherwise the payload data goes to onResult as returned by the
                // delegate.
                if (payload.hasException()) {
                    TLog.e(payload.getException());
                    resultListener.onError(payload.getException());
                } else {
                    TLog.d("doInit got picks");
                    resultListener.onResult(payload.getData());
                }
            }
        }.execute("teamkey", bracketId);
    }


    /**
     * Builds the query string that identifies the host app, its package, its version code and the
     * platform, plus extra debugging parameters on non-release builds.
     */
    private String getAppIdentifierQueryParams(Context context) {
        String appName = "UNKNOWN";
        // The sports host check is made first, so it wins if both checks would pass. appName stays
        // UNKNOWN when neither passes.
        if (TourneyBracketUtil.isSportsAppHost(mDelegate)) { 
            appName = "Sports";
        } else if (TourneyBracketUtil.isFantasyAppHost(mDelegate)) { 
            appName = "Fantasy";
        }

        String appId = context.getApplicationInfo().packageName;
        String appVersion = String.valueOf(getVersionCode(context, appId));

        String extraParams = String.format("appId=%s&appName=%s&appVersion=%s&platform=%s", appId, appName, appVersion, "ANDRD");

        // Non-release builds append cacheBreak set to the current time in milliseconds, which
        // makes every URL unique. They add testState only when a state other than NONE is set.
        if (!mDelegate.isReleaseBuild()) {
            extraParams = String.format("%s&cacheBreak=%s", extraParams, System.currentTimeMillis());

            TourneyBracketTestState testState = mDelegate.getTestState();
            if (testState != null && testState != TourneyBracketTestState.NONE) {
                extraParams = String.format("%s&testState=%s", extraParams, testState.getTestStateParam());
            }
        }
        return extraParams;
    }

    private int getVersionCode(Context context, String appId) {
        // The method returns -1 when the package manager cannot find the package, and that -1 then
        // appears as appVersion in the query.
        int versionCode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(appId, 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            TLog.e(e);
        }
        return versionCode;
    }

    private String getMrestBaseUrl() {
        // The host switches on the release flag, while the API path after it stays the same for
        // both builds.
        return String.format("https://%s/api/v6/ncaabTourney", mDelegate.isReleaseBuild() ? "mrest.tourney.example" : "ymrest.tourney.example");
    }


}
