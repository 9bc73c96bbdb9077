package com.yahoo.citizen.vdata.data;

/**
 * A social platform and its USS platform name.
 */
public enum SocialPlatform {
    ANDROID("ANDRD"),
    FB("FB");

    /**
     * Callers needing the USS name must use this value, not name(); they differ.
     */
    private final String ussPlatformName;

    SocialPlatform(String ussPlatformName) {
        this.ussPlatformName = ussPlatformName;
    }

    public String getUssPlatformName() {
        return ussPlatformName;
    }
}
