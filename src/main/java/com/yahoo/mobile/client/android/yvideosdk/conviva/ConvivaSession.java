/*
 * A session is built through Builder, which Conviva.createConvivaSession hands out; create returns
 * null when Conviva.init has not run. The constructor copies the tags, reuses the builder's
 * PlayerStateManager or makes a new one, binds a ConvivaSessionHandler to that manager, and logs
 * the start. The owner feeds player events through the handler. destroy runs once: it detaches the
 * player, sets the state to STOPPED, and logs the duration, total buffering time and error count.
 */
package com.yahoo.mobile.client.android.yvideosdk.conviva;

import com.yahoo.mobile.client.share.logging.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** One quality-monitoring session for one video stream. */
public class ConvivaSession {
    private static final String TAG = "ConvivaSession";

    private final String mAssetName;
    private final String mStreamUrl;
    private final boolean mIsLive;
    private final Map<String, String> mTags;
    private final PlayerStateManager mPlayerStateManager;
    private final ConvivaSessionHandler mHandler;
    /**
     * Captured at construction; destroy logs the wall-clock time elapsed since then.
     */
    private final long mStartTime = System.currentTimeMillis();
    private boolean mDestroyed;

    private ConvivaSession(Builder b) {
        mAssetName = b.assetName;
        mStreamUrl = b.streamUrl;
        mIsLive = b.isLive;
        // Copied, so later changes to the caller's map do not reach the session; a null map
        // becomes an empty one.
        mTags = b.tags == null ? new HashMap<String, String>() : new HashMap<String, String>(b.tags);
        // A manager passed to the builder is shared, so its state and counters are also visible
        // to, and changeable by, the caller.
        mPlayerStateManager = b.playerStateManager != null ? b.playerStateManager : new PlayerStateManager();
        mHandler = new ConvivaSessionHandler(mPlayerStateManager);
        Log.d(TAG, "session start: " + mAssetName + " live=" + mIsLive + " tags=" + mTags);
    }

    public ConvivaSessionHandler getConvivaSessionHandler() {
        return mHandler;
    }

    public String getAssetName() {
        return mAssetName;
    }

    public String getStreamUrl() {
        return mStreamUrl;
    }

    public boolean isLive() {
        return mIsLive;
    }

    public Map<String, String> getTags() {
        // A read-only view of the session's own copy; attempts to modify it throw
        // UnsupportedOperationException.
        return Collections.unmodifiableMap(mTags);
    }

    public PlayerStateManager getPlayerStateManager() {
        return mPlayerStateManager;
    }

    public synchronized void destroy() {
        // Guarded so that a second destroy does nothing and logs nothing.
        if (mDestroyed) {
            return;
        }
        mDestroyed = true;
        mHandler.detachMediaPlayer();
        // Setting STOPPED before logging closes any open buffering interval, so that interval is
        // counted in the total reported below.
        mPlayerStateManager.setPlayerState(PlayerStateManager.PlayerState.STOPPED);
        Log.d(TAG, "session end: " + mAssetName + " duration=" + (System.currentTimeMillis() - mStartTime)
                + "ms buffering=" + mPlayerStateManager.getTotalBufferingMs() + "ms errors="
                + mPlayerStateManager.getErrorCount());
    }

    public static class Builder {
        private final String assetName;
        private final String streamUrl;
        private boolean isLive;
        private PlayerStateManager playerStateManager;
        private Map<String, String> tags;

        Builder(String assetName, String streamUrl) {
            this.assetName = assetName;
            this.streamUrl = streamUrl;
        }

        public Builder setIsLive(boolean isLive) {
            this.isLive = isLive;
            return this;
        }

        public Builder setPlayerStateManager(PlayerStateManager manager) {
            this.playerStateManager = manager;
            return this;
        }

        public Builder setTags(Map<String, String> tags) {
            this.tags = tags;
            return this;
        }

        /** The session, or null when the analytics were never initialised. */
        public ConvivaSession create() {
            // Returns null, not a session, when Conviva.init has not run, so callers must handle
            // null.
            if (!Conviva.isInitialized()) {
                return null;
            }
            return new ConvivaSession(this);
        }
    }
}
