/*
 * Holds the feature switches, keys and policies for the news stream, created only through the
 * nested Builder. The Builder starts from defaults, and each setter changes one value and returns
 * the builder for chaining. build runs checkConfiguration before the private constructor copies
 * the builder fields across. Validation derives a default push configuration from the sender ID
 * when notifications are on but none was given. It throws IllegalStateException when the ads key
 * is missing or the push settings are incomplete, and getters expose the stored values without
 * further logic.
 */
package com.yahoo.doubleplay.config;

import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.doubleplay.model.DoublePlayDbTrimPolicy;
import com.yahoo.mobile.client.share.android.ads.core.AdUnitContext;
import com.yahoo.mobile.common.util.StringUtils;

/**
 * Configuration for DoublePlay
 */
public final class DoublePlayConfiguration {

    /**
     * Each field is set once in the constructor from the matching builder field and has no setter,
     * so a built configuration keeps the values validated at build time.
     */
    private boolean enableBreakingNewsDisplay;
    private boolean enableBreakingNewsNotifications;
    private boolean enableSpecialEventsNotifications;
    private String partnerId;
    private String adsSdkApiKey;
    private boolean hideMailShareIcon;
    private int fetchQuantity;
    private int streamType;
    private boolean isAtt;
    private boolean forceRefreshOnStart;
    private boolean enableTopNewsNotification;
    private PushNotificationConfiguration pushNotificationConfig;
    private boolean hideCategory;
    private boolean enableMySave;
    private boolean enableTopicPreference;
    private boolean showLoadingAnimationOnStart;
    private DoublePlay.LoginPromptHandler loginPromptHandler;
    private boolean enableFlurry;
    private boolean clientSideTelemetryEnabled;
    private boolean hideAutoLoadingAnimOnHeader;
    private boolean showVibrationSettings;
    private boolean localNewsNotificationEnable;
    private boolean localNewsEnable;
    private boolean enableMiniBrowser;
    private boolean categorySideSwipeEnabled;
    private boolean showFeedbackPrompt;
    private boolean defaultLocaleEnabled;
    private DoublePlayDbTrimPolicy dbTrimPolicy;
    /**
     * Assigned and returned by reference, so callers share the same array with the builder's
     * caller.
     */
    private AdUnitContext[] adUnitIds;
    private boolean setFeatureConfig;

    /**
     * Private so instances come only from Builder.build, after validation; appSenderID is not
     * copied because it only serves to derive pushNotificationConfig.
     */
    private DoublePlayConfiguration(Builder builder) {

        // May be the default configuration created from the sender ID during validation; stays
        // null when notifications are off and none was supplied.
        pushNotificationConfig = builder.pushNotificationConfig;
        enableBreakingNewsDisplay = builder.enableBreakingNewsDisplay;
        enableBreakingNewsNotifications = builder.enableBreakingNewsNotifications;
        enableSpecialEventsNotifications = builder.enableSpecialEventsNotifications;
        partnerId = builder.partnerId;
        adsSdkApiKey = builder.adsSdkApiKey;
        hideMailShareIcon = builder.hideMailShareIcon;
        fetchQuantity = builder.fetchQuantity;
        streamType = builder.streamType;
        isAtt = builder.isAtt;
        forceRefreshOnStart = builder.forceRefreshOnStart;
        enableTopNewsNotification = builder.enableTopNewsNotification;
        hideCategory = builder.hideCategory;
        enableTopicPreference = builder.enableTopicPreference;
        enableMySave = builder.enableMySave;
        showLoadingAnimationOnStart = builder.showLoadingAnimationOnStart;
        loginPromptHandler = builder.loginPromptHandler;
        enableFlurry = builder.enableFlurry;
        clientSideTelemetryEnabled = builder.enableClientSideTelemetry;
        hideAutoLoadingAnimOnHeader = builder.hideAutoLoadingAnimOnHeader;
        localNewsNotificationEnable = builder.localNewsNotificationEnable;
        localNewsEnable = builder.localNewsEnable;
        showVibrationSettings = builder.showVibrationSettings;
        categorySideSwipeEnabled = builder.categorySideSwipeEnabled;
        enableMiniBrowser = builder.enableMiniBrowser;
        showFeedbackPrompt = builder.showFeedbackPrompt;
        defaultLocaleEnabled = builder.defaultLocaleEnabled;
        dbTrimPolicy = builder.dbTrimPolicy;
        adUnitIds = builder.adUnitIds;
        setFeatureConfig = builder.setFeatureConfig;
    }

    /**
     * Runs the same validation as any other build, starting from the Builder defaults.
     */
    public static DoublePlayConfiguration createDefaultConfiguration() {

        return new Builder().build();
    }

    public boolean shouldHideMailShareIcon() {

        return hideMailShareIcon;
    }

    /**
     * Get the configuration for Push Notifications
     *
     * @return The push notification config
     */
    public PushNotificationConfiguration getPushNotificationConfig() {

        // Null when neither notification flag was on and no configuration was given; otherwise it
        // passed checkConfiguration.
        return pushNotificationConfig;
    }

    /**
     * If push notifications enabled
     *
     * @return <b>True</b> if breaking news / special events are enabled
     *         <b>False</b> otherwise
     */
    public boolean pushNotificationsEnabled() {

        // Top news and local news notification flags do not count here.
        return breakingNewsNotificationsEnabled() || specialEventsNotificationsEnabled();
    }

    /**
     * If breaking news display is enabled
     *
     * @return <b>True</b> the breaking news display is enabled
     *         <b>False</b> otherwise
     */
    public boolean breakingNewsDisplayEnabled() {

        return enableBreakingNewsDisplay;
    }

    public boolean isCategorySideSwipeEnabled() {

        return categorySideSwipeEnabled;
    }

    /**
     * If breaking news notification is enabled
     *
     * @return <b>True</b> breaking news notifications are enabled
     *         <b>False</b> otherwise
     */
    public boolean breakingNewsNotificationsEnabled() {

        return enableBreakingNewsNotifications;
    }

    public boolean isTopNewsNotificationEnabled() {

        return enableTopNewsNotification;
    }

    public boolean isLocalNewsNotificationEnabled() {
        return localNewsNotificationEnable;
    }

    public boolean isLocalNewsEnabled() {
        return localNewsEnable;
    }

    /**
     * Returns DoublePlayDbTrimPolicy containing values of DB Trim params
     */

    public DoublePlayDbTrimPolicy getDbTrimPolicy() {
        return dbTrimPolicy;
    }

    /**
     * If special events notification is enabled
     *
     * @return <b>True</b> special events notifications are enabled
     *         <b>False</b> otherwise
     */
    public boolean specialEventsNotificationsEnabled() {

        return enableSpecialEventsNotifications;
    }

    public boolean shouldSetFeatureConfig() {
        return setFeatureConfig;
    }

    /**
     * Defaults to 0; any int is accepted by the builder without a range check.
     */
    public int getStreamType() {

        return streamType;
    }


    /**
     * Never null on a built configuration, because build rejects a null key.
     */
    public String getAdsSdkApiKey() {
        return adsSdkApiKey;
    }

    public boolean shouldShowVibrationSetting() {
        return showVibrationSettings;
    }

    public boolean shouldForceRefreshOnStart() {
        return forceRefreshOnStart;
    }

    public boolean shouldHideCategory() {

        return hideCategory;

    }

    public boolean topicPreferenceEnabled() {
        return enableTopicPreference;
    }

    public boolean mySaveEnabled() {
        return enableMySave;
    }

    public boolean shouldShowLoadingAnimationOnStart() {
        return showLoadingAnimationOnStart;
    }

    public boolean shouldHideAutoLoadingAnimOnHeader() {
        return hideAutoLoadingAnimOnHeader;
    }

    public DoublePlay.LoginPromptHandler getLoginPromptHandler() {
        return loginPromptHandler;
    }

    public boolean isFlurryEnabled() {
        return enableFlurry;
    }

    public boolean isClientSideTelemetryEnabled() {
        return clientSideTelemetryEnabled;
    }

    public boolean shouldSetDefaultLocale() {
        return this.defaultLocaleEnabled;
    }

    public boolean isMiniBrowserEnabled() {
        return enableMiniBrowser;
    }

    public boolean isAtt() {
        return isAtt;
    }

    /**
     * May be null, since the builder sets no default and build does not check it.
     */
    public AdUnitContext[] getAdUnitIds() {
        return adUnitIds;
    }

    /**
     * Builder for DoublePlay configuration
     *
     * @see DoublePlayConfiguration
     */
    public static class Builder {

        /**
         * Read directly by the outer constructor; the starting values are set in the Builder
         * constructor.
         */
        private PushNotificationConfiguration pushNotificationConfig;
        private boolean enableBreakingNewsDisplay;
        private boolean enableBreakingNewsNotifications;
        private boolean enableSpecialEventsNotifications;
        /**
         * Used only by checkConfiguration, to create a push configuration when notifications are
         * on and none was supplied.
         */
        private String appSenderID;
        private String partnerId;
        private String adsSdkApiKey;
        private boolean hideMailShareIcon;
        private int fetchQuantity;
        private int streamType;
        private boolean isAtt;
        private boolean forceRefreshOnStart;
        private boolean enableTopNewsNotification;
        private boolean hideCategory;
        private boolean enableTopicPreference;
        private boolean enableMySave;
        private boolean showLoadingAnimationOnStart;
        private boolean enableFlurry;
        private boolean enableClientSideTelemetry;
        private boolean hideAutoLoadingAnimOnHeader;
        private boolean showVibrationSettings;
        private boolean localNewsNotificationEnable;
        private boolean localNewsEnable;
        private boolean enableMiniBrowser;
        private boolean categorySideSwipeEnabled;
        private boolean showFeedbackPrompt;
        private boolean defaultLocaleEnabled;
        private DoublePlay.LoginPromptHandler loginPromptHandler;
        private DoublePlayDbTrimPolicy dbTrimPolicy;
        private AdUnitContext[] adUnitIds;
        private boolean setFeatureConfig;

        /**
         * Every flag starts false except mySave, topicPreference and enableMiniBrowser, which
         * start true. Stream type starts at 0, fetch quantity at 10, and every object field at
         * null. Because adsSdkApiKey starts null, build throws unless adsSdkApiKey is called with
         * a non-null key first.
         */
        public Builder() {
            streamType = 0;
            fetchQuantity = 10;
            isAtt = false;
            adsSdkApiKey = null;
            hideMailShareIcon = false;
            pushNotificationConfig = null;
            enableBreakingNewsDisplay = false;
            enableBreakingNewsNotifications = false;
            enableSpecialEventsNotifications = false;
            appSenderID = null;
            partnerId = null;
            forceRefreshOnStart = false;
            enableTopNewsNotification = false;
            enableFlurry = false;
            hideCategory = false;
            enableMySave = true;
            enableTopicPreference = true;
            showLoadingAnimationOnStart = false;
            enableClientSideTelemetry = false;
            hideAutoLoadingAnimOnHeader = false;
            showVibrationSettings = false;
            localNewsNotificationEnable = false;
            localNewsEnable = false;
            categorySideSwipeEnabled = false;
            enableMiniBrowser = true;
            showFeedbackPrompt = false;
            defaultLocaleEnabled = false;
            setFeatureConfig = false;
        }

        /**
         * Enable breaking news display
         *
         * @param enable
         * @return Builder object for additional configuration
         */
        public Builder breakingNewsDisplay(boolean enable) {

            enableBreakingNewsDisplay = enable;
            return this;
        }


        /**
         * Sets the ad unit Ids.
         *
         * @param adUnitIds
         */
        public Builder adUnitIds(AdUnitContext[] adUnitIds) {

            // Stores the caller's array without copying it; null is accepted.
            this.adUnitIds = adUnitIds;
            return this;
        }

        /**
         * Enable breaking news notifications
         *
         * @param enable
         * @return Builder object for additional configuration
         */
        public Builder breakingNewsNotifications(boolean enable) {

            // Turning this on makes build require a usable push setup, either a non-blank sender
            // ID or a valid push configuration.
            enableBreakingNewsNotifications = enable;
            return this;
        }

        /**
         * Enable flurry
         *
         * @param enable
         * @return Builder object for additional configuration
         */
        public Builder flurryEnabled(boolean enable) {

            enableFlurry = enable;
            return this;
        }

        /**
         * Enable special events notifications
         *
         * @param enable
         * @return Builder object for additional configuration
         */
        public Builder specialEventsNotifications(boolean enable) {

            // Like breaking news notifications, turning this on subjects the push setup to
            // validation in build.
            enableSpecialEventsNotifications = enable;
            return this;
        }

        /**
         * Don't show the mail option in the share menu
         *
         * @param enable
         * @return Builder object for additional configuration
         */
        public Builder hideMailShareIcon(boolean enable) {

            hideMailShareIcon = enable;
            return this;
        }

        /**
         * Set Stream Type
         *
         * @param category
         */
        public Builder streamType(int category) {

            // Any int is stored unchecked.
            streamType = category;
            return this;
        }

        public Builder adsSdkApiKey(String key) {
            // Null makes build throw; an empty string passes, because only null is checked.
            adsSdkApiKey = key;
            return this;
        }

        /**
         * Set the sender ID used to create the default push notification configuration
         *
         * @param senderID
         * @return Builder object for additional configuration
         */
        public Builder appSenderID(String senderID) {
            // Consulted only when a notification flag is on and no push configuration is set; a
            // blank value then makes build fail.
            appSenderID = senderID;
            return this;
        }

        public Builder hideCategory(boolean hideCategory) {
            this.hideCategory = hideCategory;
            return this;
        }

        public Builder topicPreference(boolean enableTopicPreference) {
            this.enableTopicPreference = enableTopicPreference;
            return this;
        }

        public Builder mySave(boolean enableMySave) {
            this.enableMySave = enableMySave;
            return this;
        }

        public Builder showLoadingAnimationOnStart(boolean showLoadingAnimationOnStart) {
            this.showLoadingAnimationOnStart = showLoadingAnimationOnStart;
            return this;
        }

        /**
         * @return DoublePlayConfiguration object
         * @throws IllegalStateException if the configuration is not valid
         */
        public DoublePlayConfiguration build() throws IllegalStateException {

            // Validation may fill in pushNotificationConfig, so it must run before the constructor
            // copies the fields.
            checkConfiguration();
            return new DoublePlayConfiguration(this);
        }

        /**
         * Throws IllegalStateException if the push notification configuration is not valid
         * ie. Notifications are enabled but the sender ID is invalid, or if no Ads SDK api key is set
         */
        private void checkConfiguration() throws IllegalStateException {

            // The push result is kept in a flag so that the ads key check, which throws first,
            // reports its own message when both are wrong.
            boolean valid = true;

            // Push settings are checked only when breaking news or special events notifications
            // are on; otherwise any stored configuration passes through untouched.
            if (pushNotificationsEnabled()) {

                if (pushNotificationConfig == null) {

                    // With no configuration supplied, a non-blank sender ID yields a default
                    // configuration, while a blank one makes the setup invalid.
                    if (StringUtils.isNotBlank(appSenderID)) {

                        pushNotificationConfig =
                                PushNotificationConfiguration
                                        .createDefaultConfiguration(appSenderID);
                    } else {

                        valid = false;
                    }
                } else {

                    // A supplied configuration fails if it has neither a push interface nor a push
                    // config, or if it has no push interface and a blank sender ID or event type.
                    // A push interface alone is enough. For example, no interface, a push config,
                    // sender "123" and a blank event type is invalid.
                    if (pushNotificationConfig.getPushInterface() == null
                            && pushNotificationConfig.getPushConfig() == null) {

                        valid = false;
                    } else if (pushNotificationConfig.getPushInterface() == null
                            && (StringUtils.isBlank(pushNotificationConfig.getSenderID()) || StringUtils
                                    .isBlank(pushNotificationConfig.getEventType()))) {

                        valid = false;
                    }
                }
            }

            // This runs after the push logic, so a default push configuration may already be
            // stored on the builder even when this throws.
            if (adsSdkApiKey == null) {

                throw new IllegalStateException("Ads SDK requies an Api Key per app.");
            }

            if (!valid) {

                throw new IllegalStateException(
                        "Cannot enable push notifications without valid push notification configuration");
            }
        }

        /**
         * Same rule as the outer pushNotificationsEnabled, but read from the builder's flags
         * because no configuration exists yet.
         */
        private boolean pushNotificationsEnabled() {

            return enableBreakingNewsNotifications || enableSpecialEventsNotifications;
        }
    }
}
