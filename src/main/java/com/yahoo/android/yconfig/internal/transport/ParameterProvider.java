/*
 * Builds the JSON text sent as the POST body for configuration requests. The body holds the
 * response type, locale, app identity and version, OS details, a device class and a map from SDK
 * package names to versions. The enum supplies the responseType string, and the short constructor
 * defaults it to ASSIGNED. getBody assembles a new object on each call from the stored context and
 * SDK list, so the locale and device values reflect the moment of the call.
 */
package com.yahoo.android.yconfig.internal.transport;

import android.content.Context;

import com.yahoo.android.yconfig.internal.SdkInfo;
import com.yahoo.android.yconfig.internal.utils.DeviceUtils;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class constructs the JSON (string) as the body for HTTP POST request.
 */
public class ParameterProvider {
	/**
	 * toString returns the lower-case value that goes into the request, so ALL is sent as "all"
	 * rather than the constant's name.
	 */
	public static enum ResponseType {
		ASSIGNED("assigned"),
		ALL("all");

		private final String val;
		private ResponseType(String v) {
			val = v;
		}

		@Override
		public String toString() {
			return val;
		}
	}

	private final Context mContext;
    private final List<SdkInfo> mSdkInfo;
	private final ResponseType mResponseType;

	/**
	 * Constructor.
	 */
	public ParameterProvider(final Context c, final List<SdkInfo> sdks) {
		this(c, sdks, ResponseType.ASSIGNED);
	}

	/**
	 * Constructors.
	 *
	 * @param c             The context
     * @param sdks          List of SDK info
	 * @param responseType  The response type
	 */
	public ParameterProvider(final Context c,
                             final List<SdkInfo> sdks,
                             final ResponseType responseType) {
		mContext = c;
		mSdkInfo = sdks;
		mResponseType = responseType;
	}

	/**
	 * Generates JSON body for the HTTP POST request.
	 *
	 * @return A JSON string
	 */
	public String getBody() {
		// The cast requires the application object to be an ApplicationBase; any other type throws
		// ClassCastException before any JSON is built.
		final ApplicationBase app = (ApplicationBase) mContext.getApplicationContext();

		final JSONObject params = new JSONObject();
		try {
			params.put("responseType", mResponseType.toString());
			params.put("locale", Locale.getDefault().toString());
			params.put("appId", app.getPackageName());
            params.put("shortName", ApplicationBase.getStringConfig("PROPERTY_SHORTNAME"));
            params.put("appVersion", app.getVersionString());
			params.put("os", "Android");
			params.put("osVersion", android.os.Build.VERSION.RELEASE);
			// DeviceUtils reports a tablet when the shorter screen side is at least 600dp; for
			// example, 1200 pixels at density 2.0 gives 600dp, so the value is "tablet".
			params.put("deviceType", DeviceUtils.isTablet(mContext) ? "tablet" : "smartphone");

            // Each SDK becomes an entry keyed by its package name, such as
            // {"pkg":{"version":"1.0"}}; a repeated package name replaces the earlier entry, and a
            // null list yields an empty object.
            final JSONObject sdks = new JSONObject();
            if (mSdkInfo != null) {
                for (SdkInfo sdk: mSdkInfo) {
                    final JSONObject sdk2 = new JSONObject();
                    sdk2.put("version", sdk.getVersion());
                    sdks.put(sdk.getPackageName(), sdk2);
                }
            }
            params.put("sdks", sdks);
		} catch (JSONException e) {
			Log.e("YCONFIG", "ParameterProvider error", e);
		}

		return params.toString();
	}
}
