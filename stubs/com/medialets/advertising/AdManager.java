// Stand-in for the Medialets rich-media ad SDK, which no registry serves: only the members this app calls. There is no ad service here: the service never connects and no ad is ever ready.
package com.medialets.advertising;

import android.app.Activity;

public class AdManager {

    public interface ServiceListener {
        void onServiceConnected();
    }

    private static final AdManager INSTANCE = new AdManager();

    private ServiceListener serviceListener;
    private Activity currentActivity;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void setServiceListener(ServiceListener listener) {
        this.serviceListener = listener;
    }

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }

    public void start(Activity activity) {
        this.currentActivity = activity;
    }

    public void resume(Activity activity) {
        this.currentActivity = activity;
    }

    public void stop(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
