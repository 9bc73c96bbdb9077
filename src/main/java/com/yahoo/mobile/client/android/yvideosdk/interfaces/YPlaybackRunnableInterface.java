package com.yahoo.mobile.client.android.yvideosdk.interfaces;

/**
 * Signature to publish the playback runnable status.
 */
public interface YPlaybackRunnableInterface {
    /**
     * Android environment specific API that must cancel any playback event dispatching to listeners
     * such as YPlaybackEventListener if this API returns <code>true</code>.
     * <p>
     * Used to determine if an in-flight playback thread should interrupt itself.
     *
     * @return Whether the Activity owning the YVideoView is finishing.
     */
    public boolean isActivityFinishing();

    /**
     * Playback API specific flag that will indicate to the in-flight thread that the intention of
     * YVideoView was changed. The thread can use this value to decide if it has any further work
     * to publish and take steps to abort event publishing.
     *
     * @return Whether the intention to cancel startPlayback() from dispatching is sticky.
     */
    public boolean shouldCancelStartPlayback();

}
