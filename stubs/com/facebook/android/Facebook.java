// Stand-in for the Facebook Android SDK session class (com.facebook.android.Facebook), which no
// registry serves. Only the members the app calls; it never holds a valid session, so the app
// behaves as a user who has not signed in to Facebook.
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Facebook {

    /** Hears how a sign-in ended. */
    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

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

    /** The signed-in user's name; no one signs in here. */
    public String getName() {
        return null;
    }

    /**
     * Signs the user in with the given permissions. Facebook cannot be reached here, so the
     * listener hears an error.
     */
    public void authorize(Activity activity, String[] permissions, DialogListener listener) {
        listener.onError(new DialogError("Facebook cannot be reached", -1, null));
    }

    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
    }
}
