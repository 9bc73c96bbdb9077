/*
 * Tracks the music-stream volume and a mute flag for one YVideoToolbox, mutes its media player,
 * and logs each effective volume change to the toolbox's instrumentation listener.
 * initializeVolume should run first, because volume-change logging is skipped while the stored
 * volume is still -1. Audio focus is requested and abandoned with the toolbox as the focus
 * listener.
 */
package com.yahoo.mobile.client.android.yvideosdk.util;

import android.content.Context;
import android.media.AudioManager;

import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;

public class YAudioManager {
    private YVideoToolbox mToolbox;
    /**
     * Stays -1 until initializeVolume reads the system value.
     */
    private int mCurrentSystemVolume = -1;
    private int mMaxSystemVolume = -1;
    private boolean mMuted = false;

    public YAudioManager(YVideoToolbox toolbox) {
        mToolbox = toolbox;
    }

    public void initializeVolume(Context applicationContext) {
        AudioManager am = (AudioManager) applicationContext.getSystemService(Context.AUDIO_SERVICE);
        mCurrentSystemVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        mMaxSystemVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public void requestAudioFocus(Context applicationContext) {
        final AudioManager am;
        if (applicationContext != null) {
            am = (AudioManager) applicationContext.getSystemService(Context.AUDIO_SERVICE);
            // The toolbox is the focus-change listener, and the same object must be passed to
            // abandonAudioFocus to release this request.
            am.requestAudioFocus(mToolbox, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public void abandonAudioFocus(Context applicationContest) {
        final AudioManager am;
        if (applicationContest != null) {
            am = (AudioManager) applicationContest.getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(mToolbox);
        }
    }

    public void onSystemVolumeChanged(int volume) {
        // While muted, the new volume is stored but not logged. Otherwise a change from 7 to 5
        // with a maximum of 15 logs (7, 5, 15).
        if (mCurrentSystemVolume >= 0 && !mMuted) {
            mToolbox.getVideoInstrumentationListener().logVolumeChange(
                    mCurrentSystemVolume,
                    volume,
                    mMaxSystemVolume
            );
        }
        mCurrentSystemVolume = volume;
    }

    public void muteMediaplayerVolume() {
        // The flag is set even when the player is not ready, so isMuted reflects the request while
        // the player change is skipped.
        mMuted = true;
        if (isReadyToSetMediaplayerVolume()) {
            mToolbox.getMediaPlayer().muteVolume();

            // A drop to 0 is only logged when the stored volume is above 0. Unmuting logs the
            // reverse, from 0 back to the stored volume.
            if (mCurrentSystemVolume > 0) {
                mToolbox.getVideoInstrumentationListener().logVolumeChange(
                        mCurrentSystemVolume,
                        0,
                        mMaxSystemVolume
                );
            }
        }
    }

    public void unmuteMediaplayerVolume() {
        mMuted = false;
        if (isReadyToSetMediaplayerVolume()) {
            mToolbox.getMediaPlayer().unMuteVolume();

            if (mCurrentSystemVolume > 0) {
                mToolbox.getVideoInstrumentationListener().logVolumeChange(
                        0,
                        mCurrentSystemVolume,
                        mMaxSystemVolume
                );
            }
        }
    }

    public boolean isMuted() {
        return mMuted;
    }

    public static int getMusicStreamVolume(Context context) {
        return context == null
                ? 0
                : getAudioManager(context).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private static AudioManager getAudioManager(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean isReadyToSetMediaplayerVolume() {
        return mToolbox.getMediaPlayer() != null && mToolbox.getMediaPlayer().isReadyToSetVolume();
    }
}
