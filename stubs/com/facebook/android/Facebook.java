// Stand-in for the Facebook Android SDK session class (com.facebook.android.Facebook), which no
// registry serves. Only the members the app calls; it never holds a valid session, so the app
// behaves as a user who has not signed in to Facebook.
package com.facebook.android;

import android.content.Intent;

public class Facebook {
    private final String appId;
    private String accessToken;
    private long accessExpires;

    public Facebook(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String token) {
        this.accessToken = token;
    }

    public long getAccessExpires() {
        return accessExpires;
    }

    public void setAccessExpires(long time) {
        this.accessExpires = time;
    }

    /**
     * A session counts as valid with a token that has not expired; nothing here ever sets one.
     */
    public boolean isSessionValid() {
        return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
    }

    public String getUid() {
        return null;
    }

    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
    }
}
