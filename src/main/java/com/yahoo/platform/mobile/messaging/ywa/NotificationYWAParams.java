package com.yahoo.platform.mobile.messaging.ywa;

public class NotificationYWAParams {
    public Object getContentTitle() {
        return null;
    }
    public Object getMessageID() {
        return null;
    }
    public Object getTopic() {
        return null;
    }
    public Object setContentTitle(String p0) {
        return null;
    }
}
