/*
 * Immutable holder for one push notification's id, headline and optional share link, filled
 * through the nested Builder. Receivers build it from intent extras, and the notification code
 * reads it back through package-private getters.
 */
package com.yahoo.doubleplay.notifications;

/**
 * A BackendNotificationPayload is a simplified data class specific to the backend's structure
 * of the JSON push notification payloads
 */
public class BackendNotificationPayload {

    private final String mId;
    private final String mHeadline;
    private final String mShareUrl;

    private BackendNotificationPayload(Builder builder) {
        mId = builder.id;
        mHeadline = builder.headline;
        mShareUrl = builder.shareUrl;
    }

    String getId() {
        return mId;
    }

    String getHeadline() {
        return mHeadline;
    }

    String getShareUrl() {
        return mShareUrl;
    }

    /**
     * Fields that are never set stay null, and build() copies whatever is set without checks. The
     * breaking and local news receivers never call setShareUrl, so their share link is null.
     */
    public static class Builder {
        private String id;
        private String headline;
        private String shareUrl;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setHeadline(String headline) {
            this.headline = headline;
            return this;
        }

        public Builder setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
            return this;
        }

        public BackendNotificationPayload build() {
            return new BackendNotificationPayload(this);
        }
    }
}
