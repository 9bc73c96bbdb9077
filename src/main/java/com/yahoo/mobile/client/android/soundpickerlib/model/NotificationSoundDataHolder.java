package com.yahoo.mobile.client.android.soundpickerlib.model;

public class NotificationSoundDataHolder {
    public Object data;
    public Object title;
}
