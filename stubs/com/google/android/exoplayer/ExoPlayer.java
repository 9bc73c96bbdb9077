// Stand-in for the ExoPlayer r1 media player library, which no registry serves: only the members this app calls.
// There is no playback device here: the player walks through its states (preparing, ready,
// ended) on the main thread without decoding anything. Preparing loads the renderers on a thread
// of its own (an HLS renderer fetches its playlist); the stream then plays for the longest
// renderer's duration, its position following the clock while playing. A live stream (unknown
// duration) plays until stopped.
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Factory hands out a StandInPlayer whose state changes reach listeners through the main-thread
 * handler, so a listener hears of them only after the calling code returns. Unlike ExoPlayer,
 * which drives its renderers on a playback thread, this player never enters STATE_BUFFERING, and
 * the renderer-enabled flags are only stored and read back.
 */
public interface ExoPlayer {

    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_BUFFERING = 3;
    int STATE_READY = 4;
    int STATE_ENDED = 5;

    long UNKNOWN_TIME = -1;

    interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayWhenReadyCommitted();

        void onPlayerError(ExoPlaybackException error);
    }

    final class Factory {
        private Factory() {
        }

        public static ExoPlayer newInstance(int rendererCount) {
            return new StandInPlayer(rendererCount);
        }
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    void prepare(TrackRenderer... renderers);

    void setRendererEnabled(int index, boolean enabled);

    boolean getRendererEnabled(int index);

    int getPlaybackState();

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void seekTo(long positionMs);

    void stop();

    void release();

    long getDuration();

    long getCurrentPosition();

    long getBufferedPosition();

    final class StandInPlayer implements ExoPlayer {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();
        private final boolean[] rendererEnabled;
        private int state = STATE_IDLE;
        private boolean playWhenReady;
        private long position;
        private long playingSince = -1;
        private long length = UNKNOWN_TIME;
        private int preparation;
        private final Runnable end = new Runnable() {
            @Override
            public void run() {
                playingSince = -1;
                position = length;
                setState(STATE_ENDED);
            }
        };

        StandInPlayer(int rendererCount) {
            rendererEnabled = new boolean[Math.max(0, rendererCount)];
            for (int i = 0; i < rendererEnabled.length; i++) {
                rendererEnabled[i] = true;
            }
        }

        private void setState(final int newState) {
            state = newState;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (Listener l : listeners) {
                        l.onPlayerStateChanged(playWhenReady, newState);
                    }
                }
            });
        }

        @Override
        public void addListener(Listener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeListener(Listener listener) {
            listeners.remove(listener);
        }

        @Override
        public void prepare(final TrackRenderer... renderers) {
            stopClock();
            position = 0;
            length = UNKNOWN_TIME;
            final int current = ++preparation;
            setState(STATE_PREPARING);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    long longest = UNKNOWN_TIME;
                    ExoPlaybackException failure = null;
                    try {
                        for (TrackRenderer renderer : renderers) {
                            renderer.doPrepare(0);
                            long us = renderer.getDurationUs();
                            longest = us == TrackRenderer.UNKNOWN_TIME_US ? longest : Math.max(longest, us / 1000);
                        }
                    } catch (ExoPlaybackException e) {
                        failure = e;
                    }
                    final long prepared = longest;
                    final ExoPlaybackException error = failure;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (current != preparation || state != STATE_PREPARING) {
                                return; // stopped or prepared again meanwhile
                            }
                            if (error != null) {
                                state = STATE_IDLE;
                                for (Listener l : listeners) {
                                    l.onPlayerError(error);
                                }
                                return;
                            }
                            length = prepared;
                            position = clamp(position);
                            setState(STATE_READY);
                            startClock();
                        }
                    });
                }
            }, "exoplayer-prepare").start();
        }

        @Override
        public void setRendererEnabled(int index, boolean enabled) {
            if (index >= 0 && index < rendererEnabled.length) {
                rendererEnabled[index] = enabled;
            }
        }

        @Override
        public boolean getRendererEnabled(int index) {
            return index >= 0 && index < rendererEnabled.length && rendererEnabled[index];
        }

        @Override
        public int getPlaybackState() {
            return state;
        }

        @Override
        public void setPlayWhenReady(boolean playWhenReady) {
            if (this.playWhenReady != playWhenReady) {
                stopClock();
                this.playWhenReady = playWhenReady;
                startClock();
                if (state != STATE_IDLE) {
                    setState(state);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (Listener l : listeners) {
                            l.onPlayWhenReadyCommitted();
                        }
                    }
                });
            }
        }

        @Override
        public boolean getPlayWhenReady() {
            return playWhenReady;
        }

        @Override
        public void seekTo(long positionMs) {
            stopClock();
            position = clamp(Math.max(0, positionMs));
            if (state != STATE_IDLE && state != STATE_PREPARING) {
                setState(STATE_READY);
            }
            startClock();
        }

        @Override
        public void stop() {
            stopClock();
            playWhenReady = false;
            setState(STATE_IDLE);
        }

        /**
         * Unlike ExoPlayer's release, which also ends its playback thread, this one only stops the
         * clock and drops the listeners. A preparation still loading is then dropped, because the
         * state is no longer STATE_PREPARING.
         */
        @Override
        public void release() {
            stopClock();
            listeners.clear();
            state = STATE_IDLE;
        }

        @Override
        public long getDuration() {
            return length;
        }

        @Override
        public long getCurrentPosition() {
            long now = playingSince < 0 ? position : position + SystemClock.uptimeMillis() - playingSince;
            return clamp(now);
        }

        /** A position within the media: at most its length, once known. */
        private long clamp(long value) {
            return length < 0 ? value : Math.min(length, value);
        }

        private void stopClock() {
            if (playingSince >= 0) {
                position = getCurrentPosition();
                playingSince = -1;
                handler.removeCallbacks(end);
            }
        }

        private void startClock() {
            if (playWhenReady && state == STATE_READY && playingSince < 0) {
                playingSince = SystemClock.uptimeMillis();
                if (length >= 0) {
                    handler.postDelayed(end, length - position);
                }
            }
        }

        /**
         * Once the length is known, the whole length counts as buffered, while ExoPlayer reports
         * only how far its renderers have actually buffered.
         */
        @Override
        public long getBufferedPosition() {
            return state == STATE_IDLE || length < 0 ? position : length;
        }
    }
}
