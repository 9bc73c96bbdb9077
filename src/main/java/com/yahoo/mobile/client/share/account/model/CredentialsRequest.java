/*
 * Describes a request for account credentials authenticated by either a token or an slcc value. A
 * factory method picks the authenticator type, the constructor fixes which credential types to ask
 * for, and getRequestUrl and getRequestBody build the HTTPS endpoint and JSON body for the login
 * server. CredentialsValidator later reads the same requested list to decide which parts of the
 * response must be present, so setFetchScrumb has to be called before the response is validated.
 */
package com.yahoo.mobile.client.share.account.model;

import android.content.Context;
import android.net.Uri;

import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.account.util.JSONHelper;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CredentialsRequest {
    /**
     * Not final because setFetchScrumb appends to it; only an slcc request also asks for "token".
     */
    private List<String> mCredentials;
    private final String mAuthenticatorValue;
    private final String mAuthenticatorType;

    public static CredentialsRequest createWithToken(final String tokenStr) {
        return new CredentialsRequest("token", tokenStr);
    }

    public static CredentialsRequest createWithSlcc(final String slccStr)  {
        return new CredentialsRequest("slcc", slccStr);
    }

    /**
     * Rejects an empty value with IllegalArgumentException, so both factory methods throw on empty
     * input too.
     */
    protected CredentialsRequest(String type, String value) throws IllegalArgumentException {
        if (Util.isEmpty(value)) {
            throw new IllegalArgumentException("Empty authenticator value");
        }
        mAuthenticatorType = type;
        mAuthenticatorValue = value;

        if (mAuthenticatorType.equals("slcc")) {
            mCredentials = new ArrayList<String>(
                    Arrays.asList("token", "cookies", "totpSeed", "crumb", "tcrumb")
            );
        } else if (mAuthenticatorType.equals("token"))  {
            mCredentials = new ArrayList<String>(
                    Arrays.asList("cookies", "totpSeed", "crumb", "tcrumb")
            );
        }
    }

    public String getRequestUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https")
                .authority(AccountManager.LOGIN_SERVER)
                .encodedPath("auth/2.0/credentials");
        return builder.toString();
    }

    public JSONObject getRequestBody(Context context) {
        JSONObject requestBody = new JSONObject();
        // The authenticator type itself is the key, e.g. a token request writes "token" mapped to
        // the token string.
        JSONHelper.writeJONObject(requestBody, authenticatorType(), authenticatorValue());
        JSONHelper.writeJONObject(requestBody, "credentialTypes", new JSONArray(requestedCredentials()));
        // getDeviceInfo returns null when building the device object fails, so pushDevice may be
        // null here.
        JSONHelper.writeJONObject(requestBody, "pushDevice", getDeviceInfo(context));
        // The current time is sent converted from milliseconds to seconds through AccountUtils.
        JSONHelper.writeJONObject(requestBody, "ts", AccountUtils.millisToSeconds(System.currentTimeMillis()));
        return requestBody;
    }


    private JSONObject getDeviceInfo(final Context context) {
        JSONObject object;
        try {
            object = new JSONObject();
            object.put("deviceId", AccountUtils.getDeviceId(context));
            object.put("deviceName", AccountUtils.getDeviceName());
            object.put("deviceType", AccountUtils.getDeviceName());
            object.put("appId", context.getPackageName());
        } catch (JSONException e) {
            // Any failed put discards the partly built object.
            object = null;
        }
        return object;
    }

    public void setFetchScrumb() {
        // Appends to the same list requestedCredentials returns, so later validation sees it;
        // calling it twice adds "scrumb" twice.
        mCredentials.add("scrumb");
    }

    public List<String> requestedCredentials() {
        return mCredentials;
    }

    public String authenticatorValue() {
        return mAuthenticatorValue;
    }

    public String authenticatorType() {
        return mAuthenticatorType;
    }
}
