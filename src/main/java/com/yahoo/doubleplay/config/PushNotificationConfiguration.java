package com.yahoo.doubleplay.config;

import com.yahoo.mobile.common.util.StringUtils;
import com.yahoo.platform.mobile.crt.service.push.RTIPush;
import com.yahoo.platform.mobile.crt.service.push.RTPushConfig;
import com.yahoo.platform.mobile.crt.service.push.RTPushConfig.LogLevel;
import com.yahoo.platform.mobile.crt.service.push.RTPushConfig.MessagingServer;

/**
 * This class holds the configuration objects for setting up CRTServicePush. It consolidates the 2 options for initialization of
 * <ul>
 * <li>Plugging in a RTIPush interface instance directly</li>
 * <li>Provide the messaging server and additional configuration parameters in an RTPushConfig object</li>
 * </ul>
 * together with the app event type used for DoublePlay push notifications.
 */
public class PushNotificationConfiguration {

    /**
     * Never reassigned in this class, so the blank event-type checks below do not fire while it
     * holds "homerun".
     */
    private static String EVENT_TYPE = "homerun";

    private RTIPush pushInterface = null;
    private RTPushConfig pushConfig = null;
    private String senderID = null;

    /**
     * Builder that fills in defaults and validates the configuration
     */
    public static class Builder {

        private RTIPush pushInterface = null;
        private RTPushConfig pushConfig = null;
        private MessagingServer server = null;
        private LogLevel logLevel = null;
        private boolean saveLogToFile = false;
        private boolean sendAnalytics = false;
        private String senderID = null;

        /**
         * Required information to initialize the PushNotificationConfiguration object
         * @param senderID The notification sender ID required by the push service initialization
         */
        public Builder(String senderID) {
            this.senderID = senderID;
        }

        /**
         * Creates a ready PushNotificationConfiguration object for CRTServicePush to use during initialization
         * @return The push notification service initialization configuration object
         * @throws IllegalStateException if the configuration object is invalid, which is currently specified as no app sender ID or event type being provided
         */
        public PushNotificationConfiguration build() throws IllegalStateException {
            // Validation and defaulting run before construction, so no configuration object exists
            // unless it passed.
            initializeMissingConfigurationWithDefaults();

            return new PushNotificationConfiguration(this);
        }

        /**
         * Initializes the configuration for push service, assigning provided parameters if necessary, defaulting all native objects
         */
        private void initializeMissingConfigurationWithDefaults() throws IllegalStateException {
            // There are three paths. A supplied pushInterface only needs an event type. A supplied
            // pushConfig is completed and mirrored into the builder fields. Otherwise a new
            // RTPushConfig is built from the builder fields.
            if (pushInterface != null) {
                // pushInterface instance was provided by the application, so just check the event type
                if (StringUtils.isBlank(EVENT_TYPE)) {
                    throw new IllegalStateException("Push notification configuration is missing a valid app event type");
                }
            } else {
                if (pushConfig != null) {
                    // Check RTPushConfig instance
                    if (StringUtils.isBlank(pushConfig.senderID) && StringUtils.isBlank(this.senderID)) {
                        throw new IllegalStateException("Push notification configuration is missing a valid app sender ID");
                    }

                    // Make sure all the values that we use are synchronized
                    this.senderID = pushConfig.senderID;

                    if (pushConfig.server == null) {
                        if (server != null) {
                            // The caller's RTPushConfig object is filled in place, so the defaults
                            // become visible to whoever passed it.
                            pushConfig.server = server;
                        } else {

                            // Use default server since the preferred setting was not provided
                            pushConfig.server = MessagingServer.GCM_Product;
                            server = pushConfig.server;
                        }
                    } else {
                        // The server field was provided directly as part of the RTPushConfig, so update the local field
                        server = pushConfig.server;
                    }

                    if (pushConfig.logLevel == null) {
                        if (logLevel != null) {
                            pushConfig.logLevel = logLevel;
                        } else {
                            // Use default logging level since the preferred setting was not provided
                            pushConfig.logLevel = LogLevel.NONE;
                            logLevel = pushConfig.logLevel;
                        }
                    } else {
                        logLevel = pushConfig.logLevel;
                    }

                    // These flags come from pushConfig and replace any builder values.
                    saveLogToFile = pushConfig.ifSaveLog;
                    sendAnalytics = pushConfig.ifAnalytics;
                } else {
                    // This exemplifies the use case where the senderID was the only value provided during initialization
                    if (server == null) {
                        server = MessagingServer.GCM_Product;
                    }

                    if (logLevel == null) {
                        logLevel = LogLevel.NONE;
                    }

                    // Build up the final configuration instance with provided values that are missing initialized explicitly or by default
                    pushConfig = new RTPushConfig(server, senderID, logLevel, saveLogToFile, sendAnalytics);
                }

                // This check covers both pushConfig paths. A supplied pushInterface skips it, so
                // senderID may be blank there.
                if (StringUtils.isBlank(senderID)) {
                    throw new IllegalStateException("Push notification configuration is missing a valid app sender ID");
                }

                if (StringUtils.isBlank(EVENT_TYPE)) {
                    throw new IllegalStateException("Push notification configuration is missing a valid app event type");
                }
            }
        }

    }

    /**
     * Generates a push notification configuration for initializing CRTServicePush using the default method, which sets the default messaging server and logging level
     * @param senderID The notification sender ID required by the push service initialization
     * @return The push notification service initialization configuration object
     * @throws IllegalStateException if the app sender ID or event type isn't provided correctly
     */
    public static PushNotificationConfiguration createDefaultConfiguration(String senderID) {
        // A blank senderID makes this throw IllegalStateException, because it takes the path that
        // builds a new RTPushConfig.
        return new PushNotificationConfiguration.Builder(senderID).build();
    }

    /**
     * Private constructor for PushNotificationConfiguration objects
     * @param builder The builder object to parse values from and initialize the PushNotificationConfiguration object
     */
    private PushNotificationConfiguration(Builder builder) {
        // When pushInterface was supplied, pushConfig can be null here, and callers must pick
        // whichever is set.
        this.pushInterface = builder.pushInterface;
        this.pushConfig = builder.pushConfig;
        this.senderID = builder.senderID;
    }

    /**
     * @return The RTIPush interface instance to be used with CRTService to start up with the push service
     */
    public RTIPush getPushInterface() {
        return this.pushInterface;
    }

    /**
     * Get the push configuration object that will be used to initialize and setup the underlying push messaging server that the CRT service will connect to
     * @return The initialized push configuration object
     */
    public RTPushConfig getPushConfig() {
        return this.pushConfig;
    }

    /**
     * Get the messaging server sender ID
     * @return The messaging server's sender ID
     */
    public String getSenderID() {
        return this.senderID;
    }

    /**
     * Get the event type for the application
     * @return The app event type string
     */
    public String getEventType() {
        return EVENT_TYPE;
    }

}
