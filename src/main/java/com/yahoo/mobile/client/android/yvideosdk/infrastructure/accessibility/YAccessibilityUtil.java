package com.yahoo.mobile.client.android.yvideosdk.infrastructure.accessibility;

import android.view.View;
import android.view.ViewGroup;

public interface YAccessibilityUtil {
    void notifyUserFullscreen(View view);
    void notifyUserFullscreen(ViewGroup p0);
    void notifyUserWindowed(View view);
    void notifyUserWindowed(ViewGroup p0);
    void setContentDescriptionClosedCaptions(View view, boolean enabled);
    void setContentDescriptionFullscreen(View view);
    void setContentDescriptionPause(View view);
    void setContentDescriptionPlay(View view);
    Object setContentDescriptionTimeRemaining(View p0, String p1);
    void setContentDescriptionTimeRemaining(View view, String... timeRemaining);
    public static Object setContentDescriptionVideoProgress(View p0, String p1) {
        return null;
    }
    void setContentDescriptionVideoProgress(View view, String... currentProgress);
    void setContentDescriptionWindowed(View view);
}
