package com.yahoo.citizen.android.core.support.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.SessionStore;
import com.yahoo.citizen.android.core.data.PrefsDao;
import com.yahoo.citizen.android.core.util.Functions;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;

/**
 * Facebook sign-in for one activity: the session of the hub's Facebook app, kept in the session
 * store, and the signed-in user's name and picture. Each outcome of require() goes out as the
 * available or unavailable broadcast.
 */
public class FB extends BaseObject {
    public static final String FBKEY_AVAILABLE_BROADCAST = "com.yahoo.citizen.android.core.support.facebook.FB.AVAILABLE";
    public static final String FBKEY_UNAVAILABLE_BROADCAST = "com.yahoo.citizen.android.core.support.facebook.FB.UNAVAILABLE";

    private static final String[] DEFAULT_PERMISSIONS = new String[] { FBPerm.email.getValue(),
            FBPerm.user_about_me.getValue() };
    /** The profile picture of a Facebook user id. */
    private static final String PROFILE_IMAGE_URL = "https://graph.facebook.com/%s/picture";

    private final Activity activity;
    private final ImgHelper imgHelper;
    private final Facebook session;

    public FB(Activity activity, Functions functions, PrefsDao prefs, URLHelper urlHelper, ImgHelper imgHelper) {
        this.activity = activity;
        this.imgHelper = imgHelper;
        this.session = new Facebook(urlHelper.getHubAppId());
        try {
            SessionStore.restore(session, activity);
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public Facebook getSession() {
        return session;
    }

    public String[] getDefaultPermissions() {
        return DEFAULT_PERMISSIONS;
    }

    public boolean isValid() {
        return session.isSessionValid();
    }

    public void require() {
        require(null);
    }

    /**
     * Asks for a valid session, signing the user in with the default permissions when there is
     * none, then sends the available or unavailable broadcast and runs the callback (if any).
     */
    public void require(final Runnable callback) {
        if (isValid()) {
            done(true, callback);
            return;
        }
        session.authorize(activity, DEFAULT_PERMISSIONS, new Facebook.DialogListener() {
            @Override
            public void onComplete(Bundle values) {
                SessionStore.save(session, activity);
                done(isValid(), callback);
            }

            @Override
            public void onFacebookError(FacebookError e) {
                SLog.e(e);
                done(false, callback);
            }

            @Override
            public void onError(DialogError e) {
                SLog.e(e);
                done(false, callback);
            }

            @Override
            public void onCancel() {
                done(false, callback);
            }
        });
    }

    private void done(boolean available, Runnable callback) {
        activity.sendBroadcast(new Intent(available ? FBKEY_AVAILABLE_BROADCAST : FBKEY_UNAVAILABLE_BROADCAST));
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * The Facebook user's name, or the default when no one is signed in or the name is unknown.
     */
    public String getName(String defaultName) {
        String name = isValid() ? session.getName() : null;
        return StrUtl.isEmpty(name) ? defaultName : name;
    }

    /**
     * Loads the signed-in user's Facebook profile picture into the view; with no one signed in the
     * view keeps its image.
     */
    public void loadUserImage(ImageView imageView) {
        if (isValid() && session.getUid() != null) {
            imgHelper.loadBitmapAsync(String.format(PROFILE_IMAGE_URL, session.getUid()), imageView);
        }
    }
}
