// Stand-in for com.flurry.android.FlurryAgentListener (the Flurry analytics SDK), which no registry serves: only the members this app calls.
package com.flurry.android;

public interface FlurryAgentListener {
    void onSessionStarted();
}
