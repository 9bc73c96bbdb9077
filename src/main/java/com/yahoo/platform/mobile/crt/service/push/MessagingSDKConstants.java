/*
 * Holds string constants for the messaging SDK: its version string and the action and extra keys
 * of a GCM registration result broadcast.
 */
package com.yahoo.platform.mobile.crt.service.push;

public final class MessagingSDKConstants {

    static final String MESSAGING_SDK_VERSION = "1.6.3";

    public static final String ACTION_GCM_REGISTRATION_RESULT = "com.yahoo.platform.mobile.messaging.GCM_REGISTRATION_RESULT";
    
    public static final String EXTRA_GCM_REGISTRATION_ID = "gcm_registration_id";
    public static final String EXTRA_GCM_REGISTRATION_ERROR_MESSAGE = "gcm_registration_error_message";
    
    /**
     * Throws so the class cannot be instantiated, even through reflection.
     */
    private MessagingSDKConstants() {
    	throw new UnsupportedOperationException();
    }
}
