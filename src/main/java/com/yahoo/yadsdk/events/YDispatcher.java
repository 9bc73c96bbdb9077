package com.yahoo.yadsdk.events;

import android.content.Context;

public class YDispatcher {
    public Context mApplicationContext;
    public Object mConfigurationManager;
    public Object mCurrentEvent;
    public String mDeviceIdHash;
    public Object mEventManager;
    public boolean mIsInitialized;
    public Object mIsWaitingForNetwork;
    public String mUserAgent;
    public String mYAppId;
    public void deliverEventAndAcknowledge() {
    }
    public boolean initialize(Context eventContext, String dispatcherId) {
        return false;
    }
    public void sendEvent(Context eventContext, YEventData eventData) {
    }
    public void submitEventDispatchRunnable() {
    }
}
