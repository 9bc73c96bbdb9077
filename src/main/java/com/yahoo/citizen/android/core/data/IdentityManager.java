/*
 * Resolves a FanIdentity, using the Facebook identity when a restored Facebook session is valid
 * and otherwise the identity tied to the device's Android id. Both paths work the same way. They
 * build a key from the platform name and the id, and return what PrefsDao has cached under that
 * key if it parses. Otherwise they fetch the identity from a URL that URLHelper builds, sending
 * the request through IWebLoader, read the "users" object of the JSON reply, cache it under the
 * same key and return it. Every failure reaches the caller as a PersistenceException instead of a
 * null result.
 */
package com.yahoo.citizen.android.core.data;

import com.facebook.android.Facebook;
import com.facebook.android.SessionStore;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.common.net.IWebLoader;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.citizen.common.net.WebResponse;
import com.yahoo.citizen.vdata.data.FanIdentity;

import org.json.JSONObject;

/**
 * Guice keeps a single instance per injector, and the four fields below are filled by field
 * injection rather than through a constructor.
 */
@Singleton
public class IdentityManager extends BaseObject {

    /**
     * Supplies the app id for the Facebook session and both identity-lookup URLs.
     */
    @Inject
    private URLHelper      urlHelper;
    /**
     * Supplies the Android id and is the context SessionStore restores the Facebook session from.
     */
    @Inject
    private CSApplicationBase         app;
    /**
     * Builds and runs the lookup request; a null response counts as a failure.
     */
    @Inject
    private IWebLoader     webLoader;
    /**
     * Holds the cached identity as JSON text under keys of the form fanIdentity_<PLATFORM>_<id>.
     */
    @Inject
    private PrefsDao       prefsDao;

    public void mergeFanIds() {
    }

    /**
     * Obtain the fan identity for the user. Never returns an invalid object -- on any failure a
     * PersistenceException is thrown.
     */
    public FanIdentity attainFanID() throws PersistenceException {
        // See if a facebook session exists; if so use the facebook identity, otherwise the android one.
        Facebook session = new Facebook(urlHelper.getHubAppId());
        // A newly built Facebook object carries no saved token, so isSessionValid is only
        // meaningful after this restore.
        SessionStore.restore(session, this.app);
        boolean facebookIdExists = session.isSessionValid();

        if (facebookIdExists) {
            return attainFacebookFanID(app, session);
        } else {
            final String androidId;
            try {
                // Any failure reading the device id is wrapped, so callers only ever handle
                // PersistenceException.
                androidId = app.getAndroidId();
            } catch (Exception e) {
                throw new PersistenceException(e);
            }
            return attainAndroidFanID(app, androidId);
        }
    }

    /** Obtain the Android FanID for this *device* (not specific to the user). */
    private final FanIdentity attainAndroidFanID(CSApplicationBase app, String deviceId) throws PersistenceException {
        try {
            // Check to see if you have it locally.
            FanIdentity.SocialPlatform platform = FanIdentity.SocialPlatform.ANDROID;
            // For a device id abc123 the key is fanIdentity_ANDROID_abc123, so each cached entry
            // is tied to one device id.
            String prefsKey = "fanIdentity_" + platform.name() + "_" + deviceId;
            // Returns null both when nothing is cached and when the stored JSON is rejected, so
            // either case falls through to a network lookup.
            FanIdentity out = prefsDao.getJSONSerializableFromUserPrefs(prefsKey, new FanIdentity());

            if (out == null) {
                // No cached FanIdentity, so call to hub...
                String url = urlHelper.getAttainAndroidFanIdentityUrl(deviceId);

                WebRequest.Builder builder = webLoader.newBuilderByBaseUrl(url);
                WebRequest req = builder.build();
                WebResponse res = this.webLoader.load(req);

                if (res != null) {
                    if (res.isSuccess() == true) {
                        String res2str = res.getResultString();
                        if (res2str != null) {
                            // Construct JSON object of user object.
                            JSONObject json = JSUtl.getSLOb(new JSONObject(res2str), "users");

                            // Succeeded. Save your id to disk
                            FanIdentity tmp = new FanIdentity();
                            // If fromJSON rejects the reply, out stays null and control reaches
                            // the throw below, so nothing is cached from a reply that does not
                            // parse.
                            if (tmp.fromJSON(json) == true) {
                                out = tmp;
                                // Once this is cached, later calls with the same id return it
                                // without any network request.
                                prefsDao.putJSONSerializableToUserPrefs(prefsKey, out);
                                return out;
                            }
                        }
                    }
                }
                // Reached on a null response, an unsuccessful response, an empty body or a
                // rejected parse; the catch below then wraps this exception in another
                // PersistenceException.
                throw new PersistenceException("Unable to obtain FanIdentity for " + deviceId);
            } else {
                return out;
            }
        } catch (Exception e) {
            // Parse errors, loader errors and the throw above all end here, so the method returns
            // a filled FanIdentity or throws, and never returns null.
            log().error(e);
            throw new PersistenceException(e);
        }
    }

    /** Obtain the Facebook FanID for this *user* (not specific to the device). */
    private final FanIdentity attainFacebookFanID(CSApplicationBase app, Facebook session) throws PersistenceException {
        try {
            FanIdentity.SocialPlatform platform = FanIdentity.SocialPlatform.FB;
            // The key uses the Facebook user id, giving fanIdentity_FB_<uid>, which stays separate
            // from ANDROID keys even when the ids match.
            String userId = session.getUid();
            String prefsKey = "fanIdentity_" + platform.name() + "_" + userId;
            FanIdentity out = prefsDao.getJSONSerializableFromUserPrefs(prefsKey, new FanIdentity());

            if (out == null) {
                // The lookup URL is built from the whole session, not from the user id alone.
                String url = urlHelper.getAttainFacebookFanIdentityUrl(session);
                WebRequest.Builder builder = webLoader.newBuilderByBaseUrl(url);
                WebRequest req = builder.build();
                WebResponse res = this.webLoader.load(req);

                if (res != null) {
                    if (res.isSuccess() == true) {
                        String res2str = res.getResultString();
                        if (res2str != null) {
                            // Construct JSON object of user object.
                            JSONObject json = JSUtl.getSLOb(new JSONObject(res2str), "users");

                            // Succeeded. Save your id to disk
                            FanIdentity tmp = new FanIdentity();
                            if (tmp.fromJSON(json) == true) {
                                out = tmp;
                                prefsDao.putJSONSerializableToUserPrefs(prefsKey, out);
                                return out;
                            }
                        }
                    }
                }
                // Same failure cases as the Android path; this exception is also rewrapped by the
                // catch below.
                throw new PersistenceException("Unable to obtain FanIdentity for " + userId);
            } else {
                return out;
            }
        } catch (Exception e) {
            // Failures are logged and rethrown, so callers never receive a partial identity.
            log().error(e);
            throw new PersistenceException(e);
        }
    }
}
