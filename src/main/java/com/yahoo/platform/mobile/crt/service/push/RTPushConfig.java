package com.yahoo.platform.mobile.crt.service.push;

/**
 * How the messaging SDK connects: which server (a TCP push server or GCM, production or stage),
 * the GCM sender id, logging and analytics.
 */
public class RTPushConfig {

    /** Servers from GCM_Integration on deliver through GCM; the others through the TCP channel. */
    public enum MessagingServer {
        Integration, Stage, Product, GCM_Integration, GCM_Stage, GCM_Product
    }

    public enum MessagingChannel {
        GCM, TCP
    }

    public enum LogLevel {
        ALL(android.util.Log.VERBOSE), DEBUG(android.util.Log.DEBUG), INFO(android.util.Log.INFO),
        WARN(android.util.Log.WARN), ERROR(android.util.Log.ERROR), NONE(Integer.MAX_VALUE);

        private final int level;

        LogLevel(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }
    }

    public MessagingServer server;
    public String senderID;
    public LogLevel logLevel;
    public boolean ifSaveLog;
    public boolean ifAnalytics;

    public RTPushConfig(MessagingServer server, LogLevel logLevel, boolean saveLog, boolean analytics) {
        this(server, null, logLevel, saveLog, analytics);
    }

    public RTPushConfig(MessagingServer server, String senderID, LogLevel logLevel, boolean saveLog, boolean analytics) {
        this.server = server;
        this.senderID = senderID;
        this.logLevel = logLevel;
        this.ifSaveLog = saveLog;
        this.ifAnalytics = analytics;
    }
}
