/*
 * Interface for setting accessibility content descriptions on player control views and announcing
 * window-mode changes. The time-remaining and progress setters take varargs strings, so callers
 * may pass any number of them, including none.
 */
package com.yahoo.mobile.client.android.yvideosdk.infrastructure.accessibility;

import android.view.View;

/**
 * What the player's controls say to accessibility services.
 */
public interface YAccessibilityUtil {
    void setContentDescriptionFullscreen(View view);

    void setContentDescriptionWindowed(View view);

    void setContentDescriptionTimeRemaining(View view, String... timeRemaining);

    void setContentDescriptionClosedCaptions(View view, boolean enabled);

    void setContentDescriptionVideoProgress(View view, String... currentProgress);

    void setContentDescriptionPlay(View view);

    void setContentDescriptionPause(View view);

    void notifyUserWindowed(View view);

    void notifyUserFullscreen(View view);
}
