/*
 * Base class of event dispatchers. initialize() fills in the app's context, the shared
 * configuration and event manager, the package name, the HTTP user agent and a hash of the
 * device's Android id. Subclasses implement sendEvent and deliverEventAndAcknowledge.
 * submitEventDispatchRunnable runs the delivery on a single background thread, and
 * onNetworkAvailable resubmits an event that is marked as waiting for the network.
 */
package com.yahoo.yadsdk.events;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the event dispatchers: holds the app and device identity and the event being sent, and
 * runs deliverEventAndAcknowledge() on the dispatcher's own background thread.
 */
public abstract class YDispatcher {
    protected Context mApplicationContext;
    protected YConfigurationManager mConfigurationManager;
    protected YEventManager mEventManager;
    /**
     * Volatile because it is set by callers and read on the executor thread.
     */
    protected volatile YEventData mCurrentEvent;
    protected String mDeviceIdHash;
    protected String mUserAgent;
    protected String mYAppId;
    protected boolean mIsInitialized;
    protected volatile boolean mIsWaitingForNetwork;
    protected String mDispatcherId;

    /**
     * A single-thread executor runs deliveries one at a time, in the order they were submitted.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    protected boolean initialize(Context eventContext, String dispatcherId) {
        if (eventContext == null) {
            return false;
        }
        // Using the application context keeps the dispatcher from holding on to an Activity; the
        // given context is used only when no application context exists.
        mApplicationContext = eventContext.getApplicationContext() != null
                ? eventContext.getApplicationContext() : eventContext;
        mDispatcherId = dispatcherId;
        mConfigurationManager = YConfigurationManager.getInstance();
        mEventManager = YEventManager.getInstance();
        mYAppId = mApplicationContext.getPackageName();
        // When the http.agent system property is not set, the agent is "yadsdk".
        mUserAgent = System.getProperty("http.agent", "yadsdk");
        // The Android id is never stored raw, only as its SHA-1 digest in hex (40 characters), or
        // "" when it is null or cannot be hashed.
        mDeviceIdHash = hash(Settings.Secure.getString(mApplicationContext.getContentResolver(),
                Settings.Secure.ANDROID_ID));
        return true;
    }

    private static String hash(String value) {
        if (value == null) {
            return "";
        }
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(value.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                // Masking with 0xff makes the byte unsigned, so %02x yields two lowercase digits;
                // for example, byte -1 becomes "ff" and byte 10 becomes "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    protected abstract void sendEvent(Context eventContext, YEventData eventData);

    protected abstract void deliverEventAndAcknowledge();

    /** Retries an event that waited for the network. */
    protected void onNetworkAvailable() {
        // Nothing happens unless an event is both pending and marked as waiting. The flag is
        // cleared before the resubmission.
        if (mIsWaitingForNetwork && mCurrentEvent != null) {
            mIsWaitingForNetwork = false;
            submitEventDispatchRunnable();
        }
    }

    protected void submitEventDispatchRunnable() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                deliverEventAndAcknowledge();
            }
        });
    }
}
