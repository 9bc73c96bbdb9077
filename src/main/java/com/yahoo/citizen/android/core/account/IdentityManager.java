/*
 * Keeps the app's server credentials (AuthInfo) in SqlPrefs and makes sure one exists. When none
 * is stored, it registers an anonymous user through UserWebDao. It can also refresh the stored
 * token or merge the anonymous user with a signed-in account's cookie. Every new credential set
 * goes through makeAndSaveNewAuthInfo. That method clears the previous user's favorites, alerts
 * and GCM server flag, saves the new AuthInfo, then registers for push and reinitializes
 * favorites. Every read, write and removal uses the key from getCredentialsPrefKey, so they all
 * stay on the same entry.
 */
package com.yahoo.citizen.android.core.account;

import com.google.android.gcm.GCMRegistrar;
import com.zaldedex.sportacular.data.webdao.AlertsWebDao;
import com.zaldedex.sportacular.data.webdao.UserWebDao;
import com.zaldedex.sportacular.service.alert.AlertManager;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.CoreApplication;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.android.core.service.FavoriteTeamsService;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.BadOauthPasswordResponseException;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.UnauthorizedResponseException;
import com.yahoo.citizen.common.UnauthorizedYahooResponseException;
import com.yahoo.citizen.vdata.data.v2.user.RegisterAnonResponseMVO;
import com.yahoo.citizen.vdata.data.v2.user.TokenResponseMVO;
import com.yahoo.mobile.ysports.SBuild;
import com.yahoo.mobile.ysports.analytics.SportTracker;

@AppSingleton
public class IdentityManager extends BaseObject {

    /**
     * Appended to the debug-build prefs key after the server base URL.
     */
    public static final String API_V5_COMPAT = "/api/v5";

    private final Lazy<SqlPrefs> prefsDao = Lazy.attain(this, SqlPrefs.class);
    private final Lazy<URLHelper> urlHelper = Lazy.attain(this, URLHelper.class);
    private final Lazy<CoreApplication> app = Lazy.attain(this, CoreApplication.class);
    private final Lazy<UserWebDao> authWebDao = Lazy.attain(this, UserWebDao.class);
    private final Lazy<AlertsWebDao> alertsWebDao = Lazy.attain(this, AlertsWebDao.class);
    private final Lazy<FavoriteTeamsService> favServiceProvider = Lazy.attain(this, FavoriteTeamsService.class);
    private final Lazy<AlertManager> alertManager = Lazy.attain(this, AlertManager.class);

    private final Lazy<GenericAuthService> auth = Lazy.attain(this, GenericAuthService.class);

    /**
     * Callers treat a null result as no stored login and respond by registering an anonymous one.
     */
    AuthInfo getUserAuthInfo() {
        String credentialsPrefKey = getCredentialsPrefKey();
        return prefsDao.get().getObject(credentialsPrefKey, AuthInfo.class);
    }

    // debug builds keep separate credentials per server
    private String getCredentialsPrefKey() {
        String credentialsPrefKey = "ServerUserCredentials";
        if (SBuild.isDebug()) {
            credentialsPrefKey += ":" + urlHelper.get().getMrestSslBaseURL() + API_V5_COMPAT;
        }
        return credentialsPrefKey;
    }

    /**
     * Checks the user id from GenericAuthService rather than the stored AuthInfo. With no user and
     * allowNetwork false it throws instead of registering.
     */
    void doAppInit(final boolean allowNetwork) throws Exception {
        String existingUserId = auth.get().getUserId();
        if (existingUserId == null) {
            // authInfo MUST exist in order to do an update ... let's create one...
            if (allowNetwork) {
                getAnonymousLogin();
            } else {
                throw new Exception("No AuthInfo and Network Not Allowed!");
            }
        }
    }

    /**
     * Sends the stored AuthInfo plus the account's formatted cookie (null when no account is
     * given) and writes the refreshed token back under the same key.
     */
    AuthInfo refreshSession(SAccount user) throws Exception {
        String credentialsPrefKey = getCredentialsPrefKey();
        TokenResponseMVO response;
        AuthInfo authInfo = getUserAuthInfo();
        try {
            final String tCookie = user != null ? user.getFormattedYTCookie() : null;
            response = authWebDao.get().refreshSession(authInfo, tCookie);
        } catch (final BadOauthPasswordResponseException badOauthEx) {
            // Rethrown unchanged so callers can tell a bad OAuth password apart from a plain
            // unauthorized response.
            throw badOauthEx;
        } catch (final UnauthorizedResponseException ex1) {
            SLog.w(ex1,
                    "wow, username/password were bad, time to just clear the auth and get a new one.. this should not happen");
            GenericAuthService genericAuthService = auth.get();
            // For a logged-in user the failure becomes an UnauthorizedYahooResponseException;
            // otherwise the original exception goes up.
            if (genericAuthService.isLoggedIn()) {
                throw new UnauthorizedYahooResponseException("refresh OAuth session failed for Y! user");
            } else {
                throw ex1;
            }
        }
        authInfo.replaceToken(response);
        prefsDao.get().putObject(credentialsPrefKey, authInfo);
        return authInfo;
    }

    /**
     * Synchronized on this manager, so two anonymous registrations through it never run at the
     * same time.
     */
    private synchronized AuthInfo getAnonymousLogin() throws Exception {
        RegisterAnonResponseMVO response = authWebDao.get().registerAnon();
        return makeAndSaveNewAuthInfo(response);
    }

    private AuthInfo makeAndSaveNewAuthInfo(RegisterAnonResponseMVO response) throws Exception {
        String newFM = response.getSession().getFanId();
        String newPW = response.getPass();
        SLog.d("YAUTH: makeAndSaveNewAuthInfo: fanId=%s", newFM);
        String oauthTk = response.getSession().getAccess_token();
        AuthInfo ret = new AuthInfo(newFM, newPW, oauthTk);

        // clear the current user.. since we're eating them up with a new anon login
        clearUser();

        prefsDao.get().putObject(getCredentialsPrefKey(), ret);

        String gcmRegId = GCMRegistrar.getRegistrationId(app.get());
        // With a known registration id, the server is told directly and the local flag is set.
        // Failures are only logged, so the new login still returns.
        if (StrUtl.isNotEmpty(gcmRegId)) {
            try {
                alertsWebDao.get().registerGcm(gcmRegId);
                GCMRegistrar.setRegisteredOnServer(app.get(), true);
            } catch (Exception ex) {
                SLog.e(ex);
            }
        } else {
            // do it from GCM base
            SLog.w("had no reg id inline, letting the rgcm registrar call the GCMIntentService with it");
            SportTracker.leaveBreadCrumb("registering gcm for new user");
            // Without an id, registration is left to the GCM service callback, using the sender id
            // from AlertManager.
            GCMRegistrar.register(app.get(), alertManager.get().getGcmSenderId());
        }

        try {
            // Passing true forces a full favorites reload for the new user; a failure is logged
            // and does not undo the saved credentials.
            favServiceProvider.get().init(true);
        } catch (final Exception e) {
            SLog.e(e, "could not init faves");
        }

        return ret;
    }

    void invalidateAnonymousLogin() {
        clearUser();
    }

    /**
     * Does nothing when no credentials are stored.
     */
    private void clearUser() {
        AuthInfo prevAuthInfo = getUserAuthInfo();
        if (prevAuthInfo != null) {
            favServiceProvider.get().clearCache();

            try {
                alertManager.get().clearAlertsCache();

                // unregister from GCM
                GCMRegistrar.getRegistrationId(app.get());
                SportTracker.leaveBreadCrumb("clear User: set GCM registered on server to false");
                GCMRegistrar.setRegisteredOnServer(app.get(), false);
            } catch (Exception ex) {
                SLog.e(ex, "failed to unregister gcm, not tragic but the user could keep getting alerts. strange.");
            } catch (StackOverflowError sofek) {
                SLog.e(new Exception(sofek),
                        "failed to unregister gcm, not tragic but the user could keep getting alerts. strange. STACKOVERFLOW!!!");
            }

            // Runs even when the GCM step failed, so the credentials are always removed once they
            // existed.
            prefsDao.get().removeFromUserPrefs(getCredentialsPrefKey());
        }
    }

    /**
     * Makes sure an anonymous login exists before merging; the merge response then replaces it as
     * a fresh AuthInfo.
     */
    AuthInfo mergeAuth(String tCookie) throws Exception {
        AuthInfo auth = getUserAuthInfo();
        if (auth == null) {
            auth = getAnonymousLogin();
        }

        RegisterAnonResponseMVO response = authWebDao.get().mergeFans(auth, tCookie);
        return makeAndSaveNewAuthInfo(response);
    }

    /**
     * Unlike doAppInit, this checks the stored AuthInfo and always uses the network when none is
     * stored.
     */
    void ensureAuth() throws Exception {
        AuthInfo info = getUserAuthInfo();
        if (info == null) {
            getAnonymousLogin();
        }
    }
}
