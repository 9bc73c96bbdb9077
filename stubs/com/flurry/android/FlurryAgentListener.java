// Stand-in for the Flurry analytics SDK, which no registry serves: only the members this app calls. Nothing is sent anywhere: sessions are only counted locally.
package com.flurry.android;

public interface FlurryAgentListener {
    void onSessionStarted();
}
