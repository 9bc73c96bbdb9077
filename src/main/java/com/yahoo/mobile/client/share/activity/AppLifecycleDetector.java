package com.yahoo.mobile.client.share.activity;

import android.app.Application;
import com.yahoo.mobile.client.share.eyc.model.Application;

public class AppLifecycleDetector implements Application.ActivityLifecycleCallbacks {
    public AppLifecycleDetector() {
    }
    public AppLifecycleDetector(AppLifecycleHandler p0) {
    }
}
