/*
 * Builds bracket service requests that carry the app version, and sends them with the cookie and
 * crumb from the auth provider. When the server rejects the first attempt as unauthorized, auth is
 * renewed and the same request is sent once more. If that retry is also rejected, auth is
 * invalidated and the error is rethrown to the caller.
 */
package com.yahoo.citizen.android.core.data;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.yahoo.citizen.android.core.CoreApplication;
import com.yahoo.citizen.common.UnauthorizedResponseException;
import com.yahoo.citizen.common.auth.YahooAuth;
import com.yahoo.citizen.common.auth.YahooAuthProvider;
import com.yahoo.citizen.common.net.IWebLoader;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.citizen.common.net.WebResponse;

@Singleton
public class BracketRequestHelper {
    @Inject private CoreApplication app;
    @Inject private YahooAuthProvider authProvider;
    @Inject private IWebLoader webLoader;

    public WebRequest.Builder setUpBracketRequest(String url) throws UnauthorizedResponseException {
        return setUpBracketRequest(url, null);
    }

    /**
     * A non-null allowedStale makes the request answerable only from cache, within that many
     * seconds of staleness; null leaves it a normal load. An app version of 5.2 adds v=A5.2 to the
     * query.
     */
    public WebRequest.Builder setUpBracketRequest(String url, Integer allowedStale) throws UnauthorizedResponseException {
        WebRequest.Builder reqBuilder = new WebRequest.Builder();
        reqBuilder.setBaseUrl(url);
        reqBuilder.addQueryParam("v", getVersionString());
        if (allowedStale != null) {
            reqBuilder.setAllowedStaleSeconds(allowedStale);
            reqBuilder.setOnlyIfCached(true);
        }

        return reqBuilder;
    }

    /**
     * Only UnauthorizedResponseException leads to renew-and-retry; any other failure from the
     * loader propagates at once.
     */
    public WebResponse makeRequestWithAuth(WebRequest.Builder reqBuilder) throws Exception {
        final WebRequest req = reqBuilder.build();
        WebResponse resp = null;

        try {
            setAuthHeadersInRequest(req);
            resp = webLoader.load(req);
        } catch (UnauthorizedResponseException e) {
            try {
                // Renew auth and retry query.
                authProvider.renewYahooAuth();
                // Headers are set again after renewal so the retry carries the auth the provider
                // now holds; replaceHeader overwrites the values from the first attempt.
                setAuthHeadersInRequest(req);
                resp = webLoader.load(req);
            } catch (UnauthorizedResponseException e2) {
                authProvider.invalidateYahooAuth(false);
                throw e2;
            }
        }

        return resp;
    }

    private void setAuthHeadersInRequest(WebRequest request) throws UnauthorizedResponseException {
        final YahooAuth auth = requireAuth();

        request.replaceHeader("X-Yahoo-Auth-Crumb", auth.getCrumb());
        request.replaceHeader("Cookie", auth.getCookie());
        // The local cache key includes the crumb, so cached entries are separated by crumb.
        request.setLocalCacheKey("crumb:" + auth.getCrumb());
    }

    /**
     * A null auth throws here; inside makeRequestWithAuth that goes through the same
     * renew-and-retry path as a server rejection.
     */
    private YahooAuth requireAuth() throws UnauthorizedResponseException {
        final YahooAuth auth = authProvider.getYahooAuth();
        if (auth == null) {
            throw new UnauthorizedResponseException("had no cookie/crumb");
        }
        return auth;
    }

    private String getVersionString() {
        return "A" + app.getAppVersion();
    }
}
