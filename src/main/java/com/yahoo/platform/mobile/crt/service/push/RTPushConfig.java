package com.yahoo.platform.mobile.crt.service.push;

public class RTPushConfig {
    public RTPushConfig() {
    }
    public RTPushConfig(MessagingServer p0, LogLevel p1, boolean p2, boolean p3) {
    }
    public RTPushConfig(MessagingServer p0, String p1, LogLevel p2, boolean p3, boolean p4) {
    }
    public boolean ifAnalytics;
    public boolean ifSaveLog;
    public LogLevel logLevel;
    public CharSequence senderID;
    public MessagingServer server;
    public static enum LogLevel {
        NONE;
        public static final String ALL = "all";
        public static RTPushConfig.LogLevel valueOf(String p0) {
            return null;
        }
    }
    public static class MessagingChannel {
        public static final boolean GCM = false;
        public static final boolean TCP = false;
    }
    public static enum MessagingServer {
        GCM_Product;
        public static Object GCM_Integration = null;
        public static Object GCM_Stage = null;
        public static Object Product = null;
        public static Object Stage = null;
        public boolean ordinal() {
            return false;
        }
    }
}
