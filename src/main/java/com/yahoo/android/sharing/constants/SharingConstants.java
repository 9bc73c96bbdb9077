/*
 * Holds shared constants: package names of three apps to share to, the MIME types used for image
 * and text share intents, and an 80 by 80 icon size.
 */
package com.yahoo.android.sharing.constants;

public class SharingConstants {

    //Package names
    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    public static final String TWITTER_PACKAGE = "com.twitter.android";
    public static final String TUMBLR_PACKAGE = "com.tumblr";

    //Intent types
    public static final String INTENT_TYPE_IMAGE = "image/jpeg";
    public static final String INTENT_TYPE_TEXT = "text/plain";

    public class IconCompressionConstants {
        public static final int ICON_WIDTH = 80;
        public static final int ICON_HEIGHT = 80;
    }
}
