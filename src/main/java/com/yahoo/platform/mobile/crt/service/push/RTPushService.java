package com.yahoo.platform.mobile.crt.service.push;

import android.content.Context;

import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.util.Util;
import com.yahoo.platform.mobile.crt.service.push.RTPushConfig.MessagingChannel;
import com.yahoo.platform.mobile.crt.service.push.RTPushConfig.MessagingServer;
import com.yahoo.platform.mobile.push.Log;

/**
 * Keeps at most one GCM and one TCP instance for the whole process.
 */
public class RTPushService {

    private static final String TAG = "RTPushService";

    private static final String KEY_ONE_PUSH_ENVIRONMENT = "ONE_PUSH_ENVIRONMENT";
    private static final String KEY_GCM_SENDER_ID = "GCM_SENDER_ID";
    private static final String KEY_MESSAGING_SDK_LOG_LEVEL = "MESSAGING_SDK_LOG_LEVEL";
    private static final String KEY_SAVE_MESSAGING_SDK_LOG = "SAVE_MESSAGING_SDK_LOG";
    private static final String KEY_MESSAGING_SDK_ANALYTICS = "MESSAGING_SDK_ANALYTICS";

    /**
     * Volatile, because getInstance reads these fields without holding the lock.
     */
    private static volatile GCMPushImpl sGCMPush;
    private static volatile PushImpl sTCPPush;

    private RTPushService() {
    }

    /**
     * Provide a singleton instance of the RTIPush interface which is implemented
     * in different ways to support different channels.
     *
     * @param context Android context
     * @param config RTPushConfig to config service options
     * @return RTIPush instance for use, could be null if parameter exception
     */
    @Deprecated
    public static RTIPush getInstance(Context context, RTPushConfig config) {
        if ((context == null) || (config == null)) {
            // null RTPushConfig is not allowed, Since we don't know
            // connection type to use.
            return null;
        }

        RTIPush pushInstance;
        synchronized (RTPushService.class) {
            // Every server at or after GCM_Integration in MessagingServer's declaration order goes
            // to the GCM implementation. Reordering that enum changes this routing.
            if (config.server.ordinal() >= MessagingServer.GCM_Integration.ordinal()) {
                if (sGCMPush == null) {
                    // The first config for a channel wins, and later configs for it are ignored.
                    // The application context is stored, not the caller's context.
                    sGCMPush = new GCMPushImpl(context.getApplicationContext(), config);
                }
                pushInstance = sGCMPush;
            } else {
                if (sTCPPush == null) {
                    sTCPPush = new PushImpl(context.getApplicationContext(), config);
                }
                pushInstance = sTCPPush;
            }
        }
        return pushInstance;
    }

    /**
     * Provide a singleton instance of the RTIPush interface which is implemented
     * in different ways to support different channels.
     *
     * @param context Android context
     * @param server the message server where the message SDK will connect to
     *
     * @return RTIPush instance for use, could be null if parameter exception
     */
    public static RTIPush getInstance(Context context, MessagingServer server) {
        // Unlocked fast path. A null server throws NullPointerException here.
        if (server.ordinal() >= MessagingServer.GCM_Integration.ordinal()) {
            if (sGCMPush != null) {
                return sGCMPush;
            }
        } else if (sTCPPush != null) {
            return sTCPPush;
        }

        // Checked again under the lock so that two threads cannot both build an instance.
        synchronized (RTPushService.class) {
            if (server.ordinal() >= MessagingServer.GCM_Integration.ordinal()) {
                if (sGCMPush != null) {
                    return sGCMPush;
                }
                // Re-entering the synchronized getInstance is allowed, because Java monitors are
                // reentrant. If no sender ID is configured, readGCMConfig returns null, and this
                // call then returns null.
                return getInstance(context, readGCMConfig(server));
            } else {
                if (sTCPPush != null) {
                    return sTCPPush;
                }
                return getInstance(context, readTCPConfig(server));
            }
        }
    }

    /**
     * Provide a singleton instance of the RTIPush interface
     * If a push instance of the corresponding push channel already exists, return that one
     * @param context: The application context
     * @param channelType: The push channel
     * @return A push instance for the given push channel
     */
    public static RTIPush getInstance(Context context, MessagingChannel channelType) {
        RTIPush pushInstance;
        if (channelType == MessagingChannel.GCM && sGCMPush != null){
            pushInstance = sGCMPush;
        } else if (channelType == MessagingChannel.TCP && sTCPPush !=null){
            pushInstance = sTCPPush;
        } else {
            // Reached on first use of a channel. Any channel other than GCM or TCP maps to
            // GCM_Product.
            MessagingServer server = getMessagingServer(channelType);
            pushInstance = getInstance(context, server);
        }

        return pushInstance;
    }

    /**
     * Determined the message server to use
     * If channel is GCM: return GCM_Stage on stage environment, else GCM_Product
     * If channel is TCP: return Stage on stage environment, else Product
     */
    private static MessagingServer getMessagingServer(MessagingChannel channelType) {
        // Only "stage", in any letter case, selects staging. A missing key or any other value
        // means production.
        boolean useStage = getStringConfig(KEY_ONE_PUSH_ENVIRONMENT, "production").equalsIgnoreCase("stage");

        Log.d(TAG, "MsgSDK is using stage environment: " + useStage);

        MessagingServer server = MessagingServer.GCM_Product;
        switch (channelType){
            case GCM:
                server = useStage ? MessagingServer.GCM_Stage : MessagingServer.GCM_Product;
                break;
            case TCP:
                server = useStage ? MessagingServer.Stage : MessagingServer.Product;
                break;
            default:
                break;
        }

        return server;
    }

    private static RTPushConfig readGCMConfig(MessagingServer server) {
        RTPushConfig pushConfig = null;

        Log.d(TAG, "Reading GCM config from config file...");

        String senderId = getStringConfig(KEY_GCM_SENDER_ID, "");
        if (Util.isEmpty(senderId)) {
            Log.w(TAG, "GCM sender ID is not found in the config");
        } else {
            Log.d(TAG, "Sender id is: " + senderId);
            String logLevelString = getStringConfig(KEY_MESSAGING_SDK_LOG_LEVEL, "ALL");
            // valueOf is case-sensitive and throws IllegalArgumentException for a name that is not
            // a LogLevel constant.
            RTPushConfig.LogLevel logLevel = RTPushConfig.LogLevel.valueOf(logLevelString);
            boolean saveLog = ApplicationBase.getBooleanConfig(KEY_SAVE_MESSAGING_SDK_LOG);
            boolean enableAnalytics = ApplicationBase.getBooleanConfig(KEY_MESSAGING_SDK_ANALYTICS);

            pushConfig = new RTPushConfig(server, senderId, logLevel, saveLog, enableAnalytics);
        }


        return pushConfig;
    }

    private static String getStringConfig(String key, String defaultValue){
        String value = ApplicationBase.getStringConfig(key);
        // Only a missing value falls back to the default; an empty string is returned as it is.
        if (value == null) {
            value = defaultValue;
        }
        return value;
    }

    private static RTPushConfig readTCPConfig(MessagingServer server){
        RTPushConfig pushConfig;

        Log.d(TAG, "Reading TCP config from config file...");

        String logLevelString = getStringConfig(KEY_MESSAGING_SDK_LOG_LEVEL, "ALL");
        RTPushConfig.LogLevel logLevel = RTPushConfig.LogLevel.valueOf(logLevelString);
        boolean saveLog = ApplicationBase.getBooleanConfig(KEY_SAVE_MESSAGING_SDK_LOG);
        boolean enableAnalytics = ApplicationBase.getBooleanConfig(KEY_MESSAGING_SDK_ANALYTICS);

        pushConfig = new RTPushConfig(server, logLevel, saveLog, enableAnalytics);

        return pushConfig;
    }

    /**
     * Returns null while the matching instance has not been created yet.
     */
    static synchronized IAgentListener getAgentListener(MessagingServer server) {
        return server.ordinal() >= MessagingServer.GCM_Integration.ordinal() ?
                sGCMPush : sTCPPush;
    }

    /**
     * Provide a singleton instance of the RTIPush interface which is implemented
     * in different ways to support different connection type.
     *
     * @return RTIPush instance for use
     */
    static synchronized RTIPush getRTIPush(MessagingServer server) {
        return server.ordinal() >= MessagingServer.GCM_Integration.ordinal() ?
                sGCMPush : sTCPPush;
    }
}
