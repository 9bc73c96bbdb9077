package com.yahoo.citizen.android.core.support.facebook;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.facebook.android.Facebook;
import com.facebook.android.SessionStore;
import com.yahoo.citizen.android.core.data.PrefsDao;
import com.yahoo.citizen.android.core.util.Functions;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;

/**
 * Facebook sign-in for one activity. Stand-in: no Facebook sign-in can be had here, so the
 * session stays invalid; require() reports Facebook as unavailable and then runs its callback.
 */
public class FB extends BaseObject {
    public static final String FBKEY_AVAILABLE_BROADCAST = "com.yahoo.citizen.android.core.support.facebook.FB.AVAILABLE";
    public static final String FBKEY_UNAVAILABLE_BROADCAST = "com.yahoo.citizen.android.core.support.facebook.FB.UNAVAILABLE";

    private static final String[] DEFAULT_PERMISSIONS = new String[] { FBPerm.email.getValue(),
            FBPerm.user_about_me.getValue() };

    private final Activity activity;
    private final Facebook session;

    public FB(Activity activity, Functions functions, PrefsDao prefs, URLHelper urlHelper, ImgHelper imgHelper) {
        this.activity = activity;
        this.session = new Facebook(null);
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
     * Asks for a valid session, then runs the callback (if any). Without a session the
     * unavailable broadcast goes out.
     */
    public void require(Runnable callback) {
        activity.sendBroadcast(new Intent(isValid() ? FBKEY_AVAILABLE_BROADCAST : FBKEY_UNAVAILABLE_BROADCAST));
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * The Facebook user's name, or the default when no one is signed in.
     */
    public String getName(String defaultName) {
        return defaultName;
    }

    /**
     * Shows the Facebook profile picture; with no one signed in the view keeps its image.
     */
    public void loadUserImage(ImageView imageView) {
    }
}
