package com.yahoo.mobile.client.android.soundpickerlib.model;

/** Tag of a sound row: the sound's URI string and its display title. */
public class NotificationSoundDataHolder {
    public String data;
    public String title;

    public NotificationSoundDataHolder() {
    }

    public NotificationSoundDataHolder(String data, String title) {
        this.data = data;
        this.title = title;
    }
}
