/*
 * Turns the JSON payload of an auth push notification into a value holder whose fields are set
 * only by fromJson and afterwards only read by the getters. The yid and topic come from the "meta"
 * object, the alert text from "data", and the paths, username, silent flag and expiry from
 * "data.auth_info". A missing required key makes fromJson return null, while an unparseable expiry
 * only leaves the expiry unset.
 */
package com.yahoo.mobile.client.share.account.model;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthNotificationInfo {

    private String mUsername;
    private String mYid;
    private String mTopic;
    private boolean mSilent;
    private String mAuthPath;
    private String mYesPath;
    private String mNoPath;
    private String mAlertMessage;
    /**
     * Null when expiry_time does not match the expected pattern, since that ParseException is only
     * logged.
     */
    private Date mExpiryTime;

    public static AuthNotificationInfo fromJson( String jsonString ) {

        AuthNotificationInfo authNotificationInfo = new AuthNotificationInfo();

        try {
            JSONObject obj = new JSONObject( jsonString );
            authNotificationInfo.mYid = obj.getJSONObject("meta").getString("yid");
            authNotificationInfo.mTopic = obj.getJSONObject("meta").getString("topic");

            JSONObject authInfo = obj.getJSONObject("data").getJSONObject("auth_info");
            authNotificationInfo.mAuthPath = authInfo.getString("path");

            // silent is optional; when the key is absent mSilent keeps its default of false.
            if( authInfo.has("silent") ) {
                authNotificationInfo.mSilent = authInfo.getBoolean("silent");
            }
            authNotificationInfo.mAlertMessage = obj.getJSONObject("data").getString("alert");
            authNotificationInfo.mYesPath = authInfo.getString("yes");
            authNotificationInfo.mNoPath = authInfo.getString("no");
            authNotificationInfo.mUsername = authInfo.getString("alias");
            // parse the expiry time
            try {
                // The 'Z' is matched as literal text, not read as a zone, so setting UTC on the
                // formatter is what makes the parsed instant UTC.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                // A missing expiry_time key throws JSONException, not ParseException, so it
                // escapes the inner catch and makes the whole result null.
                authNotificationInfo.mExpiryTime = formatter.parse(authInfo.getString("expiry_time"));
            } catch (ParseException e) {
                Log.d("AuthNotificationInfo", e.getLocalizedMessage());
            }
        } catch (JSONException e) {
            Log.e("AuthNotificationInfo", e.getLocalizedMessage());
            authNotificationInfo = null;
        }

        return authNotificationInfo;
    }

    public String getUsername() {
        return mUsername;
    }

    public String getAlertMessage() {
        return mAlertMessage;
    }

    public String getYid() {
        return mYid;
    }

    public boolean isSilent() {
        return mSilent;
    }

    public String getAuthPath() {
        return mAuthPath;
    }

    public String getYesPath() {
        return mYesPath;
    }

    public String getNoPath() {
        return mNoPath;
    }

    public Date getExpiryTime() {
        return mExpiryTime;
    }
}
