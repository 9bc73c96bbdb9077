package com.yahoo.mobile.client.android.yvideosdk.interfaces;

/**
 * Signature to publish Quality Of Service callbacks.
 */
public interface YQoSEventListener {

    /**
     * Signals seek from the user. (This does not cover seek that happens when initially starting
     * playback.)
     * <p>
     * Note* The seek callbacks signal the intent of the seek. The playback may actually have
     * attempted to seeking an alternative time due to seek restrictions in place.
     */
    public void onSeekStart();

    /**
     * When a seek completes.
     * <p>
     * Note* This seek is only for either Pause Roll or Mid Roll. Initial playback start
     * buffering is being disregarded for this counter.
     *
     * @param timeMs where the player wants to seek.
     */
    public void onSeekComplete(long timeMs);

    /**
     * When a video starts buffering.
     */
    public void onBufferStart();

    /**
     * When a video stops buffering.
     */
    public void onBufferComplete();

}
