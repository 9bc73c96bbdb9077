package com.yahoo.mobile.client.android.soundpickerlib.model;

public class NotificationSoundDataHolder {
    public String data;
    public CharSequence title;
}
