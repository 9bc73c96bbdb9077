package com.yahoo.mobile.client.android.soundpickerlib.adapter;

public interface ISoundListAdapterListener {
    /**
     * Told the newly chosen sound string and its display title.
     */
    void onSoundChanged(String sound, String title);
}
