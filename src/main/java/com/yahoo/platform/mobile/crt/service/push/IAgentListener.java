package com.yahoo.platform.mobile.crt.service.push;

import android.content.Intent;

/**
 * Receives what the messaging agent hands over: a registration token and incoming messages.
 */
public interface IAgentListener {
    void onTokenRefreshed(String token);

    void onMessage(Intent intent);
}
