/*
 * Resolves the current user's FanIdentity, preferring a restored Facebook session and otherwise
 * falling back to the device's Android id. Both paths follow one pattern. They look up a cached
 * FanIdentity in user prefs under a key built from the platform name and user id. On a miss they
 * query the hub's users search endpoint, parse its "users" object and cache the result before
 * returning it. A failure at any step reaches the caller as a PersistenceException.
 */
package com.zaldedex.android.core.data;

import com.facebook.android.Facebook;
import com.facebook.android.SessionStore;
import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.CSApplicationBase;
import com.zaldedex.android.core.Constants;
import com.zaldedex.android.core.data.entity.FanIdentity;
import com.zaldedex.android.core.util.Functions;
import com.zaldedex.android.core.util.JSUtl;

import org.json.JSONObject;

public class IdentityManager extends BaseObject {

	private final CSApplicationBase app;

	public IdentityManager(CSApplicationBase app) {
		super();
		this.app = app;
	}

	public void mergeFanIds() {
	}

	// Uses the Facebook identity when a valid session exists, otherwise the Android id
	public FanIdentity attainFanID() throws PersistenceException {
		// Debuggable builds may override the Facebook app id with the fb.appid dev property; other
		// builds always use the constant.
		String fbId = Constants.FB_APP_ID;
		if (app.getAppDebuggable())
			if (app.getDevProps().containsKey("fb.appid"))
				fbId = app.getDevProps().get("fb.appid", Constants.FB_APP_ID);
		Facebook fb = new Facebook(fbId);
		// The session check below only sees a session restored here from the app's stored state.
		SessionStore.restore(fb, app);
		FanIdentity out;
		if (fb.isSessionValid()) {
			out = attainFacebookFanID(app, fb);
		} else
			out = attainAndroidFanID(app, app.getAndroidId());
		return out;
	}

	private final FanIdentity attainAndroidFanID(CSApplicationBase app,
			String ussUserID) throws PersistenceException {
		try {
			FanIdentity.SocialPlatform platformID = FanIdentity.SocialPlatform.ANDROID;
			// The cache key is per platform and user, e.g. fanIdentity_ANDROID_<android id>, so
			// Facebook and Android identities are stored apart.
			String key = "fanIdentity_"
					+ platformID.name() + "_" + ussUserID;
			FanIdentity o = (FanIdentity) app.dao()
					.getJSONSerializableFromUserPrefs(key, new FanIdentity());
			// A null from the user-prefs lookup counts as a cache miss and triggers the network
			// fetch.
			if (o == null) {
				String url = getAttainAndroidFanIdentityUrl(ussUserID);
				String data = Functions.httpGetStr(url);
				if (data != null) {
					JSONObject json = new JSONObject(data);
					JSONObject o2 = JSUtl.getSLOb(json, "users");
					FanIdentity fanObj = new FanIdentity();
					// Only a successful parse is cached and returned; a null body or a failed
					// parse falls through to the exception below.
					boolean status = fanObj.fromJSON(o2);
					if (status) {
						app.dao().putJSONSerializableToUserPrefs(key, fanObj);
						return fanObj;
					}
				}
				throw new PersistenceException(
						"Unable to obtain FanIdentity for " + ussUserID);
			} else
				return o;
		} catch (Exception e) {
			// This catch also receives the PersistenceException thrown above, so every failure
			// reaches the caller wrapped in a new PersistenceException with the original as its
			// cause.
			log().error(e);
			throw new PersistenceException(e);
		}
	}

	/**
	 * Same cache-then-fetch flow as the Android path, but the cache key and the query both use the
	 * Facebook user id taken from the session.
	 */
	private final FanIdentity attainFacebookFanID(CSApplicationBase app,
			Facebook fb) throws PersistenceException {
		try {
			FanIdentity.SocialPlatform platformID = FanIdentity.SocialPlatform.FB;
			String fbUserID = fb.getUid();
			String key = "fanIdentity_"
					+ platformID.name() + "_" + fbUserID;
			FanIdentity o = (FanIdentity) app.dao()
					.getJSONSerializableFromUserPrefs(key, new FanIdentity());
			if (o == null) {
				String url = getAttainFacebookFanIdentityUrl(fb);
				String data = Functions.httpGetStr(url);
				if (data != null) {
					JSONObject json = new JSONObject(data);
					JSONObject o2 = JSUtl.getSLOb(json, "users");
					FanIdentity fanObj = new FanIdentity();
					boolean status = fanObj.fromJSON(o2);
					if (status) {
						app.dao().putJSONSerializableToUserPrefs(key, fanObj);
						return fanObj;
					}
				}
				throw new PersistenceException(
						"Unable to obtain FanIdentity for " + fbUserID);
			} else
				return o;
		} catch (Exception e) {
			log().error(e);
			throw new PersistenceException(e);
		}
	}

	private static final String getAttainAndroidFanIdentityUrl(String ussUserId)
			throws Exception {
		// Produces <hub base>/api/users/search?attain=true&ussUserId=<id>&ussPlatform=<platform
		// name>&output=json.
		StringBuilder sb = new StringBuilder();
		sb.append(BaseWebDao.hubBaseUrl());
		sb.append("/api/users/search?attain=true&ussUserId=").append(ussUserId)
				.append("&ussPlatform=")
				.append(FanIdentity.SocialPlatform.ANDROID.getUssPlatformName())
				.append("&output=json");
		return sb.toString();
	}

	private static final String getAttainFacebookFanIdentityUrl(Facebook fb)
			throws Exception {
		// Differs from the Android URL only in taking the id from the session and sending the FB
		// platform name.
		String ussUserId = fb.getUid();
		StringBuilder sb = new StringBuilder();
		sb.append(BaseWebDao.hubBaseUrl());
		sb.append("/api/users/search?attain=true&ussUserId=").append(ussUserId)
				.append("&ussPlatform=")
				.append(FanIdentity.SocialPlatform.FB.getUssPlatformName())
				.append("&output=json");
		return sb.toString();
	}

}
