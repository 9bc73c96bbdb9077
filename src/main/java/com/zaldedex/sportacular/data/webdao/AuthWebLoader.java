/*
 * Sends web requests through the injected IWebLoader after attaching whatever credentials each
 * request's auth types ask for, and retries after a failure when the auth service reports it could
 * repair the credentials. load and loadOrFail differ only in which IWebLoader call they use, and
 * both pass any final exception through the auth service's convertException. Each retry reapplies
 * credentials, so repaired ones are used. Retries stop when the same exception repeats, when the
 * try count reaches its limit, or when the auth service cannot fix the problem.
 */
package com.zaldedex.sportacular.data.webdao;

import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.AuthInfo;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.data.webdao.IAuthWebLoader;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.net.IWebLoader;
import com.yahoo.citizen.common.net.NoValidCachedDataException;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.citizen.common.net.WebResponse;
import com.yahoo.mobile.ysports.analytics.SportTracker;

public class AuthWebLoader extends BaseObject implements IAuthWebLoader {

    private final Lazy<IWebLoader> webLoader = Lazy.attain(this, IWebLoader.class);
    private final Lazy<GenericAuthService> auth = Lazy.attain(this, GenericAuthService.class);

    @Override
    public <T> WebResponse<T> load(WebRequest<T> webRequest) throws AuthFailedException, Exception {
        try {
            // Starts at try 0 with no earlier exception to compare against.
            return loadWithAuth(webRequest, false, null, 0);
        } catch (Exception ex) {
            SLog.d("YAUTH: AuthWebLoader load fail: " + ex);
            throw auth.get().convertException(webRequest, ex);
        }
    }

    @Override
    public <T> WebResponse<T> loadOrFail(WebRequest<T> webRequest) throws AuthFailedException, Exception {
        try {
            return loadWithAuth(webRequest, true, null, 0);
        } catch (Exception ex) {
            SLog.d("YAUTH: AuthWebLoader load fail: " + ex);
            throw auth.get().convertException(webRequest, ex);
        }
    }

    /**
     * fail picks loadOrFail over load on the inner loader, pastException is the failure from the
     * previous try, and tryNum counts from 0. Tries 0 through 3 give at most four loads, since a
     * failure on try 3 is always rethrown, either as a repeat or at the limit.
     */
    private <T> WebResponse<T> loadWithAuth(WebRequest<T> webRequest, boolean fail, Exception pastException, int tryNum) throws Exception {
        WebResponse<T> out = null;
        
        try {
            setAuthInfo(webRequest);
            out = fail ? webLoader.get().loadOrFail(webRequest) : webLoader.get().load(webRequest);
        } catch (Exception e) {
            if (!(e instanceof NoValidCachedDataException)) {
                // a missing cached version is expected and would make the log noisy
                SLog.w("exception doing load in loadWithAuth: %s", e.getMessage());
            }
            SLog.d("YAUTH: handleBadAuth try %s blah", tryNum);
            // On try 0 pastException is null, so isSameException returns false and the first
            // failure always reaches the repair step. A later failure identical to the one just
            // repaired is rethrown instead of looping.
            if ( AuthWebLoader.this.isSameException(e, pastException) ) {
                SLog.d("YAUTH: handleBadAuth try %s -- bailing, we've tried this exception before and failed", tryNum);
                throw e;
            }
            if (tryNum >= 3) {
                SLog.d("YAUTH: handleBadAuth try %s >= 3, bailing", tryNum);
                throw e;
            }
            SLog.d("YAUTH: handleBadAuth try %s - attempting to fix", tryNum);
            // Only a true result from the auth service's repair attempt leads to a retry.
            if (!auth.get().handleBadAuthUponRequest(e)) {
                SLog.d("YAUTH: handleBadAuth try %s - couldn't fix, bailing", tryNum);
                throw e;
            }
            SLog.d("YAUTH: handleBadAuth try %s - I think I fixed it, continue", tryNum);
            SLog.d("YAUTH: handleBadAuth try %s - going deeper", tryNum);
            // Passing this exception as the past one makes the next failure get compared against
            // it.
            out = loadWithAuth(webRequest, fail, e, tryNum + 1);
        }
        return out;
    }

    protected <T> void setAuthInfo(WebRequest<T> request) {
        if (request == null) {
            SportTracker.leaveBreadCrumb("request is null");
        }
        // The three auth types are checked independently, so one request can receive more than one
        // set of credentials.
        if (request.hasAuthType(WebRequest.AuthType.YTCOOKIE)) {
            setYTCookie(request);
        }
        if (request.hasAuthType(WebRequest.AuthType.MREST_OAUTH)) {
            setMRestOAuth(request);
        }
        if (request.hasAuthType(WebRequest.AuthType.MREST_YTCOOKIE_PASSTHRU)) {
            setYTCookiePassThru(request);
        }
    }

    /**
     * When logged out the request is left unchanged. The Cookie header and crumb param are
     * replaced, not added, so retries do not stack them.
     */
    private <T> void setYTCookie(WebRequest<T> request) {
        if (auth.get().isLoggedIn()) {
            request.replaceHeader("Cookie", auth.get().getCookie());
            request.replaceCrumbQueryParam(auth.get().getCrumb());
        }
    }

    private <T> void setYTCookiePassThru(WebRequest<T> request) {
        if (auth.get().isLoggedIn()) {
            request.replaceHeader("X-YT", auth.get().getCookie());
        }
    }

    /**
     * Unlike the cookie setters this does not check login state. A missing AuthInfo throws, and
     * loadWithAuth then handles it like any failed load, including the repair attempt.
     */
    private <T> void setMRestOAuth(WebRequest<T> request) {
        AuthInfo authInfo = auth.get().getUserAuthInfo();
        if (authInfo == null) {
            SportTracker.leaveBreadCrumb("AuthInfo is null");
            throw new NullPointerException("auth info is null");
        }
        // The header is replaced on every try, so a token refreshed by handleBadAuthUponRequest
        // overwrites the stale one.
        request.replaceHeader("Authorization", "Bearer " + authInfo.getAccessToken());
    }
    
    /**
     * Two exceptions count as the same when their classes and messages match and, if both have a
     * cause, their causes' classes and messages match too; a cause on only one side is not
     * compared. Two nulls match and one null does not. The do-while(false) lets the null cases
     * break out early.
     */
    private boolean isSameException(Exception e1, Exception e2) {
        boolean toRet = true;
        do {
            if (e1 != null && e2 != null) {
                if (!e1.getClass().equals(e2.getClass())) {
                    toRet = false;
                } else if (!sameMessage(e1, e2)) {
                    toRet = false;
                } else if (e1.getCause() != null && e2.getCause() != null) {
                    if (!e1.getCause().getClass().equals(e2.getCause().getClass())) {
                        toRet = false;
                    } else if (!sameMessage(e1.getCause(), e2.getCause())) {
                        toRet = false;
                    }
                }
                SLog.d("YAUTH: isSameException: %s", toRet);
            } else if (e1 == null && e2 == null) {
                SLog.d("YAUTH: isSameException: true -- both are null");
                break;
            } else {
                toRet = false;
                SLog.d("YAUTH: isSameException: false -- one is null");
                break;
            }
        } while (false);
        
        return toRet;
    }

    // null-safe comparison of the two messages
    private static boolean sameMessage(Throwable t1, Throwable t2) {
        String m1 = t1.getMessage();
        String m2 = t2.getMessage();
        return m1 == null ? m2 == null : m1.equals(m2);
    }
    
    /**
     * The checked type named in the load and loadOrFail signatures; it carries a message and the
     * underlying exception as its cause.
     */
    public static class AuthFailedException extends Exception {
        public AuthFailedException(String message, Exception e) {
            super(message, e);
        }
    }
}
