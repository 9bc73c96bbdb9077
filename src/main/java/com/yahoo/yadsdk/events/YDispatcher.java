package com.yahoo.yadsdk.events;

import android.content.Context;

public class YDispatcher {
    public Object mApplicationContext;
    public Object mConfigurationManager;
    public Object mCurrentEvent;
    public String mDeviceIdHash;
    public Object mEventManager;
    public Object mIsInitialized;
    public Object mIsWaitingForNetwork;
    public Object mUserAgent;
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
