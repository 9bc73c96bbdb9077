// Stand-in for the Flurry analytics SDK, which no registry serves: only the members this app calls. Nothing is sent anywhere: sessions are only counted locally, and events are dropped.
package com.flurry.android;

import android.content.Context;

import java.util.Map;
import java.util.UUID;

public final class FlurryAgent {
    private static FlurryAgentListener listener;
    private static String sessionId;
    private static String versionName;
    private static int openSessions;

    private FlurryAgent() {
    }

    public static synchronized void setFlurryAgentListener(FlurryAgentListener l) {
        listener = l;
    }

    public static synchronized void onStartSession(Context context) {
        if (openSessions++ == 0) {
            sessionId = UUID.randomUUID().toString();
            if (listener != null) {
                listener.onSessionStarted();
            }
        }
    }

    public static synchronized void onEndSession(Context context) {
        if (openSessions > 0 && --openSessions == 0) {
            sessionId = null;
        }
    }

    public static synchronized String getSessionId() {
        return sessionId;
    }

    public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
    }

    public static void endTimedEvent(String eventId, Map<String, String> parameters) {
    }

    public static synchronized void setVersionName(String name) {
        versionName = name;
    }
}
