/*
 * Casts a video to a Cast receiver and tracks the state of that session. The flow runs from
 * checkConnectivity, which registers the router callback, to onRouteSelected and setDevice, which
 * build and connect a GoogleApiClient. ConnectionCallbacks.onConnected then launches the receiver
 * application, and onApplicationConnected starts any media stored by queueCasting. Connectivity
 * and playback status live in one shared instance and are pushed to registered YCastConsumer
 * listeners and YCastControlBar views, and the bars send play/pause and caption clicks back here.
 * Route unselection, application disconnect, suspended or failed connections, failed launches and
 * completed playback all end in teardown, which hides the bars, reports DISCONNECTED and releases
 * the client.
 */
package com.yahoo.mobile.client.android.video.castsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.util.Log;
import android.view.View;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;
import com.yahoo.mobile.client.android.video.castsdk.callbacks.YCastConsumer;
import com.yahoo.mobile.client.android.video.castsdk.ui.YCastButton;
import com.yahoo.mobile.client.android.video.castsdk.ui.YCastControlBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that keeps track of chromecast media and client connectivity, as well as device selection
 */
public class YCastManager implements YCastControlBar.OnCastControlBarChangeListener {
    private static final String TAG = YCastManager.class.getSimpleName();
    /**
     * The same id feeds both the route selector category and launchApplication, so the devices
     * offered are the ones asked to run this receiver.
     */
    private static final String CAST_APP_ID = "YOUR_CAST_APP_ID";

    /**
     * Created eagerly. getInstance always returns this object, and the protected constructor keeps
     * outside code in this package tree from replacing it.
     */
    private static final YCastManager sInstance = new YCastManager();
    private String mUuid;

    /**
     * Application context stored by initialize. checkConnectivity passes it to
     * MediaRouter.getInstance and setDevice passes it to the GoogleApiClient builder, so
     * initialize must run before the first button or control bar is created.
     */
    protected Context mContext;
    /**
     * Null until the first checkConnectivity call creates it. From then on it stays registered
     * with mMediaRouterCallback.
     */
    protected MediaRouter mMediaRouter;

    /**
     * A new client is built on each device selection in setDevice, and teardown sets it back to
     * null. isConnected depends on that null check.
     */
    protected GoogleApiClient mApiClient;
    protected CastDevice mSelectedDevice;
    /**
     * Exists only between a successful application launch and teardown. The caption click and
     * teardown both check it for null before use.
     */
    protected GoogleCastCustomChannel mGoogleCastCustomChannel;
    protected final CastListener mCastClientListener = new CastListener();
    protected final ConnectionCallbacks mConnectionCallbacks = new ConnectionCallbacks();
    /**
     * One player object is reused across sessions. Its last MediaStatus drives getPlayerState and
     * getPlaybackStatus.
     */
    protected final RemoteMediaPlayer mRemoteMediaPlayer = new RemoteMediaPlayer();
    protected final CastMediaRouterCallback mMediaRouterCallback = new CastMediaRouterCallback();
    /**
     * Filters discovery to routes whose devices support the receiver application id, so the route
     * callbacks only fire for matching devices.
     */
    protected final MediaRouteSelector mMediaRouteSelector = new MediaRouteSelector.Builder()
            .addControlCategory(CastMediaControlIntent.categoryForCast(CAST_APP_ID)).build();
    /**
     * Set only after a successful launch and cleared by teardown. It decides which branch teardown
     * takes when releasing the client.
     */
    protected boolean mApplicationStarted = false;
    protected String mSessionId;
    protected YCastAnalyticsManager mCastAnalyticsManager;

    /**
     * Gates router creation, button creation, control-bar registration and consumer registration.
     * While false, those calls do nothing.
     */
    private boolean mEnableCasting = true;
    /**
     * The last status pushed to listeners. It starts as null, so the first setPlaybackStatus call
     * always notifies.
     */
    private PlaybackStatus mPlaybackStatus;
    /**
     * Copy-on-write sets let a listener add or remove itself during a notification loop without a
     * ConcurrentModificationException, and they ignore duplicate registrations.
     */
    private final Set<YCastConsumer> mCastConsumers = new CopyOnWriteArraySet<YCastConsumer>();
    private final Set<YCastControlBar> mCastControlBars = new CopyOnWriteArraySet<YCastControlBar>();
    /**
     * Holds at most one pending request under the keys url, title, startPos, uuid and plsId.
     * queueCasting replaces it and onApplicationConnected consumes and clears it.
     */
    private final HashMap<String,Object> mQueuedMedia = new HashMap<String,Object> ();
    /**
     * Stays NOT_FOUND until the router reports a matching route.
     */
    private CastConnectivityStatus mCastConnectivityStatus = CastConnectivityStatus.NOT_FOUND;

    /**
     * mediaStatusToPlaybackStatus produces NOTSETUP, BUFFERING, PLAYING, PAUSED, LOADING,
     * COMPLETED and ERROR. startCasting, play and pause also set LOADING, PLAYING and PAUSED
     * directly.
     */
    public enum PlaybackStatus {
        NOTSETUP,
        PAUSED,
        PLAYING,
        LOADING,
        LOADED,
        UNLOADING,
        UNLOADED,
        BUFFERING,
        SCRUBBING,
        COMPLETED,
        ERROR
    }

    /**
     * NOT_FOUND means no matching route exists. DISCONNECTED means a route is available or a
     * session just ended, CONNECTING follows setDevice, and CONNECTED follows a successful
     * application launch.
     */
    public enum CastConnectivityStatus {
        CONNECTED,
        CONNECTING,
        DISCONNECTED,
        DISCONNECTING,
        ERROR,
        NOT_FOUND
    }

    protected YCastManager() {
        // Singleton constructor
    }

    /**
     * Returns the raw Cast player state. It gives PLAYER_STATE_UNKNOWN until the receiver has sent
     * a status, and onPlayPauseClicked relies on it to choose between pause and play.
     */
    public int getPlayerState() {
        return mRemoteMediaPlayer != null && mRemoteMediaPlayer.getMediaStatus() != null ? mRemoteMediaPlayer.getMediaStatus().getPlayerState() : MediaStatus.PLAYER_STATE_UNKNOWN;
    }

    /**
     * Reads the live MediaStatus rather than the cached mPlaybackStatus, so it can differ from
     * what listeners were last told. Before any status arrives it returns NOTSETUP.
     */
    public PlaybackStatus getPlaybackStatus() {
        if (mRemoteMediaPlayer != null) {
            final MediaStatus status = mRemoteMediaPlayer.getMediaStatus();
            if (status != null) {
                return mediaStatusToPlaybackStatus(status);
            }
        }

        return PlaybackStatus.NOTSETUP;
    }

    public MediaInfo getMediaInfo() {
        return mRemoteMediaPlayer != null ? mRemoteMediaPlayer.getMediaInfo() : null;
    }

    /**
     * Returns null before any route is selected and after teardown clears the device.
     */
    public String getSelectedCastDevice() {
        return (mSelectedDevice != null) ? mSelectedDevice.getFriendlyName() : null;
    }

    /**
     * Returns false before the first device selection and after teardown, because both leave
     * mApiClient null.
     */
    public boolean isConnected() {
        return (mApiClient != null) && mApiClient.isConnected();
    }

    /**
     * Keeping only the application context avoids holding on to the caller. The analytics manager
     * is created once, and only when YSNSnoopy.getInstance returns non-null. Otherwise it stays
     * null and a later initialize call tries again.
     */
    public void initialize(Context context) {
        mContext = context.getApplicationContext();

        if (mCastAnalyticsManager == null) {
            YSNSnoopy instance = YSNSnoopy.getInstance();
            if (instance != null) {
                mCastAnalyticsManager = YCastAnalyticsManager.newInstance(instance);
            }
        }
    }

    public static YCastManager getInstance() {
        return sInstance;
    }

    public YCastAnalyticsManager getCastAnalyticsManager() {
        return mCastAnalyticsManager;
    }

    /**
     * Create a cast button for the given activity
     * @param activity the activity in which is being casted
     * @return the YCastButton associated with this app, or null if casting is disabled
     */
    public final View createCastButton(Activity activity) {
        // checkConnectivity runs first so the new button is built with up-to-date status and the
        // router exists.
        YCastButton castButton = null;
        if (mEnableCasting) {
            checkConnectivity();
            castButton = new YCastButton(mContext, activity, mCastConnectivityStatus);
        }
        return castButton;
    }

    /**
     * Add a control bar to the casting manager. The control bar must exist beforehand
     * @param controlBar reference to control bar to be added
     * @param activity the activity in which this control bar is located in
     */
    public final void addCastControlBar(YCastControlBar controlBar, Activity activity) {
        if (mEnableCasting) {
            // The bar's own button gets the activity before the bar is registered.
            controlBar.getCastButton().setActivity(activity);
            this.addCastControlBar(controlBar);
        }
    }

    /**
     * Registering makes this the bar's change listener, so its clicks reach onPlayPauseClicked and
     * onClosedCaptionsClicked. A bar added while connected is shown at once. Otherwise setDevice
     * shows it on the next device selection.
     */
    private void addCastControlBar(YCastControlBar controlBar) {
        checkConnectivity();
        if (controlBar != null) {
            mCastControlBars.add(controlBar);
            if (isConnected()) {
                controlBar.setVisibility(View.VISIBLE);
            }
            controlBar.setOnCastControlBarChangedListener(this);
        }
    }

    /**
     * The first call creates the router with the discovery flag, which makes onRouteAdded and
     * onRouteRemoved fire. For example, with status NOT_FOUND and a matching route now available,
     * status becomes DISCONNECTED. If status is already CONNECTED it is left alone, and if no
     * route is available nothing changes here.
     */
    private void checkConnectivity() {
        // Create the MediaRouter we need
        if (mMediaRouter == null && mEnableCasting) {
            mMediaRouter = MediaRouter.getInstance(mContext);
            mMediaRouter.addCallback(mMediaRouteSelector, mMediaRouterCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
        }

        //check connection
        if (mMediaRouter != null && mMediaRouter.isRouteAvailable(mMediaRouteSelector, MediaRouter.AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE) &&
                mCastConnectivityStatus != CastConnectivityStatus.CONNECTED) {

            setCastConnectivityStatus(CastConnectivityStatus.DISCONNECTED);
        }
    }

    /**
     * The bars are set to PAUSED without waiting for the receiver, while consumers and
     * mPlaybackStatus are updated only when the status listener reports the change. If pause
     * throws, the bars are not updated and the exception is logged.
     */
    private void pause() {
        try {
            mRemoteMediaPlayer.pause(mApiClient);
            updateCastControlBarsPlaybackStatus(PlaybackStatus.PAUSED);
        } catch (IllegalStateException e) {
            Log.e(TAG, "Problem occurred with media during pausing", e);
        } catch (Exception e) {
            Log.e(TAG, "Problem opening media during pausing", e);
        }
    }

    /**
     * Mirrors pause. The bars show PLAYING at once, and a thrown exception is logged and skips
     * that update.
     */
    private void play() {
        try {
            mRemoteMediaPlayer.play(mApiClient);
            updateCastControlBarsPlaybackStatus(PlaybackStatus.PLAYING);
        } catch (IllegalStateException e) {
            Log.e(TAG, "Problem occurred with media during playing", e);
        } catch (Exception e) {
            Log.e(TAG, "Problem opening media during playing", e);
        }
    }

    private void updateCastControlBarsPlaybackStatus(PlaybackStatus status) {
        for (YCastControlBar validControllerBar : mCastControlBars) {
            validControllerBar.setPlaybackStatus(status);
        }
    }

    /**
     * Each bar gets the title together with the selected device's friendly name. Nothing is set
     * while no device is selected.
     */
    private void updateCastControlBarsMetadata(String artistName) {
        for (YCastControlBar validControllerBar : mCastControlBars) {
            if (mSelectedDevice != null) {
                validControllerBar.setMetadata(artistName, mSelectedDevice.getFriendlyName());
            }
        }
    }

    /**
     * connect() is asynchronous, and its outcome arrives at ConnectionCallbacks or
     * ConnectionFailedListener. The control bars are shown before the connection completes.
     */
    private void setDevice(CastDevice device) {
        Cast.CastOptions.Builder apiOptionsBuilder = Cast.CastOptions.builder(device, mCastClientListener);
        GoogleApiClient.OnConnectionFailedListener mConnectionFailedListener = new ConnectionFailedListener();

        mApiClient = new GoogleApiClient.Builder(mContext).addApi(Cast.API, apiOptionsBuilder.build())
                .addConnectionCallbacks(mConnectionCallbacks).addOnConnectionFailedListener(mConnectionFailedListener).build();

        mApiClient.connect();
        updateMiniControllersVisibility(true);

        // Handler() binds to the calling thread's Looper. CONNECTING is reported 10 ms later
        // instead of inline.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setCastConnectivityStatus(CastConnectivityStatus.CONNECTING);
            }
        }, 10);
    }

    /**
     * Unlike setPlaybackStatus, this notifies every consumer even when the status has not changed.
     */
    private void setCastConnectivityStatus(CastConnectivityStatus status) {
        mCastConnectivityStatus = status;
        for (YCastConsumer castConsumer : mCastConsumers) {
            castConsumer.onCastConnectivityStatusChange(mCastConnectivityStatus);
        }
    }

    public CastConnectivityStatus getCastConnectivityStatus() {
        return mCastConnectivityStatus;
    }

    /**
     * Combines the player state with the idle reason and never returns null. For example, IDLE
     * with IDLE_REASON_FINISHED gives COMPLETED, which setPlaybackStatus turns into a teardown.
     * IDLE with NONE or INTERRUPTED gives LOADING, while IDLE with any other reason, or any
     * unlisted player state, stays NOTSETUP.
     */
    private PlaybackStatus mediaStatusToPlaybackStatus(MediaStatus status) {
        int playerState = status.getPlayerState();
        int idleReason = status.getIdleReason();

        PlaybackStatus playbackStatus = PlaybackStatus.NOTSETUP;

        switch (playerState) {
            case MediaStatus.PLAYER_STATE_BUFFERING: {
                playbackStatus =  PlaybackStatus.BUFFERING;
                break;
            }

            case MediaStatus.PLAYER_STATE_IDLE: {
                switch (idleReason) {
                    case MediaStatus.IDLE_REASON_FINISHED: {
                        playbackStatus =  PlaybackStatus.COMPLETED;
                        break;
                    }

                    case MediaStatus.IDLE_REASON_ERROR: {
                        playbackStatus =  PlaybackStatus.ERROR;
                        break;
                    }

                    // Both reasons map to LOADING. The fall-through into default only ends the
                    // inner switch.
                    case MediaStatus.IDLE_REASON_NONE:
                    case MediaStatus.IDLE_REASON_INTERRUPTED:
                        playbackStatus =  PlaybackStatus.LOADING;
                    default:
                        break;
                }
                break;
            }

            case MediaStatus.PLAYER_STATE_PLAYING: {
                playbackStatus =  PlaybackStatus.PLAYING;
                break;
            }

            case MediaStatus.PLAYER_STATE_PAUSED: {
                playbackStatus =  PlaybackStatus.PAUSED;
                break;
            }

            default:
                break;
        }

        return playbackStatus;
    }

    /**
     * A finished video ends the whole session, disconnecting the client and unselecting the route.
     */
    private void onPlaybackComplete() {
        teardown();
    }

    /**
     * Repeated statuses are dropped. The order is bars, then consumers, then the internal
     * reaction, so consumers see COMPLETED before teardown runs.
     */
    private void setPlaybackStatus(PlaybackStatus status) {
        if (mPlaybackStatus != status) {
            mPlaybackStatus = status;
            updateCastControlBarsPlaybackStatus(status);

            for (YCastConsumer castConsumer : mCastConsumers) {
                castConsumer.onPlaybackStatusChange(status);
            }

            onPlaybackStatusChanged(status);
        }
    }

    /**
     * COMPLETED is the only status with an internal reaction.
     */
    private void onPlaybackStatusChanged(PlaybackStatus status) {
        switch (status) {
            case COMPLETED:
                onPlaybackComplete();
                break;
            default:
                break;
        }
    }

    /**
     * Null is ignored, and so is any call while casting is disabled. Adding the same consumer
     * twice has no effect.
     */
    public final void addCastConsumer(YCastConsumer castConsumer) {
        if (mEnableCasting && castConsumer != null) {
            mCastConsumers.add(castConsumer);
        }
    }

    public final void removeCastConsumer(YCastConsumer castConsumer) {
        if (castConsumer != null) {
            mCastConsumers.remove(castConsumer);
        }
    }

    /**
     * Queue media to start casting when connected to a cast device.
     * @param videoUrl the url of video to play in chromecast
     * @param videoTitle the name of the video
     * @param videoStartingPos the starting position of the video in ms
     * @param videoId the id of video to play (optional)
     * @param videoSessionId the session id of video to play (optional)
     */
    public final void queueCasting(String videoUrl, String videoTitle, long videoStartingPos, String videoId, String videoSessionId) {
        // Clearing first keeps a single pending request, so a later call replaces an earlier one.
        // Only onApplicationConnected reads this map, so media queued while already connected
        // waits for the next launch. The start position is boxed to Long here and unboxed there.
        mQueuedMedia.clear();
        mQueuedMedia.put("url", videoUrl);
        mQueuedMedia.put("title", videoTitle);
        mQueuedMedia.put("startPos", videoStartingPos);
        mQueuedMedia.put("uuid", videoId);
        mQueuedMedia.put("plsId", videoSessionId);
    }

    /**
     * Cast a video to the chromecast device
     *
     * @param videoUrl the url of video to play in chromecast
     * @param videoTitle the name of the video
     * @param videoStartingPos the starting position of the video in ms
     * @param videoId the id of video to play (optional)
     * @param videoSessionId the session id of video to play (optional)
     */
    public final void startCasting(String videoUrl, String videoTitle, final long videoStartingPos, String videoId, String videoSessionId) {
        // startCasting is meant to run once the receiver application is launched on mApiClient,
        // which is how onApplicationConnected calls it.
        final JSONObject data = new JSONObject();
        final MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        // A null or empty URL is swapped for a fixed placeholder so the MediaInfo builder always
        // gets a content id.
        String locUrl = videoUrl != null && !videoUrl.isEmpty() ? videoUrl : "N/A";
        mCastAnalyticsManager.onCastDeviceConnected(videoStartingPos);
        mediaMetadata.putString(MediaMetadata.KEY_TITLE, videoTitle);

        // The id and session id go to the receiver as custom data. A JSONException is only logged,
        // and the media is still built with whatever keys were already put.
        try {
            data.put("uuid", videoId);
            data.put("sdk_ver", "");
            data.put("plsId", videoSessionId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The HLS MIME type and buffered stream type describe the media to the receiver.
        final MediaInfo mediaInfo = new MediaInfo.Builder(locUrl).setContentType("application/x-mpegURL").setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setMetadata(mediaMetadata).setCustomData(data).build();

        mUuid = videoId;

        // Registering the player on its own namespace lets receiver status messages reach
        // RemoteMediaPlayer. Without this its status stays empty.
        try {
            Cast.CastApi.setMessageReceivedCallbacks(mApiClient, mRemoteMediaPlayer.getNamespace(), mRemoteMediaPlayer);
        } catch (IOException e) {
            Log.e(TAG, "Exception while creating media channel", e);
        }

        // The title appears in the bars before any status request or load.
        updateCastControlBarsMetadata(videoTitle);
        // Request media player status, set listener to get updates and load media to start casting
        mRemoteMediaPlayer.requestStatus(mApiClient).setResultCallback(new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
            @Override
            public void onResult(RemoteMediaPlayer.MediaChannelResult result) {
                if (!result.getStatus().isSuccess()) {
                    Log.e(TAG, "Failed to request status.");
                }

                // Each startCasting call replaces the listener. On every update it converts the
                // status, forwards only real changes through setPlaybackStatus, and refreshes the
                // bar title from the loaded metadata while connected.
                mRemoteMediaPlayer.setOnStatusUpdatedListener(new RemoteMediaPlayer.OnStatusUpdatedListener() {
                    @Override
                    public void onStatusUpdated() {
                        final MediaStatus status = mRemoteMediaPlayer.getMediaStatus();
                        final MediaMetadata metadata = (getMediaInfo() != null) ? getMediaInfo().getMetadata() : null;

                        if (status == null) {
                            return;
                        }

                        final PlaybackStatus newPlaybackStatus = mediaStatusToPlaybackStatus(status);

                        if (newPlaybackStatus != null) {
                            if (newPlaybackStatus != mPlaybackStatus) {
                                setPlaybackStatus(newPlaybackStatus);
                                if (metadata != null && isConnected()) {
                                    updateCastControlBarsMetadata(metadata.getString(MediaMetadata.KEY_TITLE));
                                }
                            }
                        }
                    }
                });

                // The bars enter their loading state and listeners get LOADING before the load is
                // sent.
                try {
                    for (YCastControlBar controlBar : mCastControlBars) {
                        controlBar.setLoading(true);
                    }
                    setPlaybackStatus(PlaybackStatus.LOADING);
                    // Autoplay is true and videoStartingPos is in milliseconds. For example, 30000
                    // starts playback at 30 seconds.
                    mRemoteMediaPlayer.load(mApiClient, mediaInfo, true, videoStartingPos).setResultCallback(new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
                        @Override
                        public void onResult(RemoteMediaPlayer.MediaChannelResult result) {
                            if (!result.getStatus().isSuccess() && result.getStatus().getStatusCode() == 1) {
                            }
                        }
                    });
                } catch (IllegalStateException e) {
                    Log.e(TAG, "Problem occurred with media during loading", e);
                } catch (Exception e) {
                    Log.e(TAG, "Problem opening media during loading", e);
                }
            }
        });
    }

    /**
     * Registered by checkConnectivity. It turns route discovery and selection into connectivity
     * status changes and session setup.
     */
    private final class CastMediaRouterCallback extends MediaRouter.Callback {
        @Override
        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
            // Checks whether any matching route is still available, not just the removed one. With
            // two devices and one removed, the status stays as it was. Only when none remain does
            // it become NOT_FOUND.
            boolean connectionExists = mMediaRouter.isRouteAvailable(mMediaRouteSelector, MediaRouter.AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE);
            if (!connectionExists) {
                setCastConnectivityStatus(CastConnectivityStatus.NOT_FOUND);
            }
        }

        @Override
        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
            // A new matching route reports DISCONNECTED, meaning available, unless a session is
            // already connected.
            boolean connectionExists = mMediaRouter.isRouteAvailable(mMediaRouteSelector, MediaRouter.AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE);
            if (connectionExists && mCastConnectivityStatus != CastConnectivityStatus.CONNECTED) {
                setCastConnectivityStatus(CastConnectivityStatus.DISCONNECTED);
            }
        }

        @Override
        public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
            //no-op
        }

        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
            // The Cast device is read from the route's extras, and setDevice then starts the
            // connection to it.
            Bundle extras = route.getExtras();
            mSelectedDevice = CastDevice.getFromBundle(extras);
            mCastAnalyticsManager.onCastConnectDeviceSelected();
            setDevice(mSelectedDevice);
        }

        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
            // Unselecting the route in the system UI ends the session through teardown.
            mCastAnalyticsManager.onCastDeviceDisconnected();
            teardown();
        }

        @Override
        public void onProviderAdded(MediaRouter router, MediaRouter.ProviderInfo provider) {
            //no-op
        }

        @Override
        public void onProviderRemoved(MediaRouter router, MediaRouter.ProviderInfo provider) {
            //no-op
        }

        @Override
        public void onProviderChanged(MediaRouter router, MediaRouter.ProviderInfo provider) {
            //no-op
        }
    }

    /**
     * Of these callbacks, only the receiver application disconnecting triggers any action, which
     * is a teardown.
     */
    private class CastListener extends Cast.Listener {
        @Override
        public void onApplicationStatusChanged() {
        }

        @Override
        public void onVolumeChanged() {
        }

        @Override
        public void onApplicationDisconnected(int errorCode) {
            teardown();
        }
    }

    /**
     * onConnected launches the receiver application with relaunch set to false, so an instance
     * already running is joined rather than restarted.
     */
    private class ConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
        @Override
        public void onConnected(Bundle arg0) {

            try {
                Cast.CastApi.launchApplication(mApiClient, CAST_APP_ID, false).setResultCallback(new ResultCallback<Cast.ApplicationConnectionResult>() {
                    @Override
                    public void onResult(Cast.ApplicationConnectionResult result) {
                        Status status = result.getStatus();

                        if (status.isSuccess()) {
                            // onApplicationConnected runs before the flag and custom channel are
                            // set, so queued media starts loading first.
                            onApplicationConnected(result.getApplicationMetadata(),
                                    result.getApplicationStatus(), result.getSessionId(),
                                    result.getWasLaunched());
                            // Tells teardown that a channel exists to remove.
                            mApplicationStarted = true;

                            // Create the custom message channel
                            mGoogleCastCustomChannel = new GoogleCastCustomChannel();
                            // The custom channel is registered for the caption button and for
                            // logging incoming messages. A registration failure is only logged and
                            // leaves the session up.
                            try {
                                Cast.CastApi.setMessageReceivedCallbacks(mApiClient, mGoogleCastCustomChannel.getNamespace(), mGoogleCastCustomChannel);
                            } catch (IOException e) {
                                Log.e(TAG, "Exception while creating channel", e);
                            }

                        } else {
                            // A failed launch ends the session.
                            teardown();
                        }
                    }
                });
            } catch (Exception e) {
                // Exceptions thrown by the launch call itself, not by its result, are logged and
                // also end in teardown.
                if (e.getMessage() != null) {
                    Log.e(TAG, e.getMessage());
                }
                Log.d(TAG, "Failed to launch application");
                teardown();
            }
        }

        @Override
        public void onConnectionSuspended(int arg0) {
            // The client is disconnected here, and teardown then finishes the cleanup.
            if (mApiClient != null) {
                mApiClient.disconnect();
            }
            teardown();
        }
    }

    private class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            // Any connection failure goes straight to teardown, without looking at the
            // ConnectionResult.
            teardown();
        }
    }

    private void onApplicationConnected(ApplicationMetadata appMetadata,
                                        String applicationStatus, String sessionId, boolean wasLaunched) {
        // Connectivity turns CONNECTED only at this point, once the receiver application is
        // running.
        mSessionId = sessionId;
        setCastConnectivityStatus(CastConnectivityStatus.CONNECTED);

        // Starts and then discards the pending request. For example, queueCasting(url, title,
        // 30000L, id, plsId) made before a device was picked loads that video at 30 s once the
        // launch succeeds.
        if (!mQueuedMedia.isEmpty()) {
            startCasting((String)mQueuedMedia.get("url"), (String)mQueuedMedia.get("title"),
                    (Long) mQueuedMedia.get("startPos"), (String)mQueuedMedia.get("uuid"),
                    (String)mQueuedMedia.get("plsId"));
            mQueuedMedia.clear();
        }
    }

    /**
     * VISIBLE or GONE is applied to every registered bar.
     */
    private void updateMiniControllersVisibility(boolean visible) {
        for (YCastControlBar validControllerBar : mCastControlBars) {
            validControllerBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPlayPauseClicked(View v) {
        // Anything other than PLAYING, such as paused, buffering, idle or unknown, leads to play.
        // The analytics call gets the state from before the click.
        int playerState = getPlayerState();
        if (playerState == MediaStatus.PLAYER_STATE_PLAYING) {
            pause();
        } else {
            play();
        }
        mCastAnalyticsManager.onPlayPauseButtonClicked(playerState == MediaStatus.PLAYER_STATE_PLAYING);
    }

    @Override
    public void onClosedCaptionsClicked(View v) {
        // Sends a fixed message on the custom channel, and only when both the client and the
        // channel exist. Failures are logged from either the result or a thrown exception.
        if ((mApiClient != null) && (mGoogleCastCustomChannel != null)) {
            try {
                Cast.CastApi.sendMessage(mApiClient, mGoogleCastCustomChannel.getNamespace(), "What the heck?")
                        .setResultCallback(
                                new ResultCallback<Status>() {
                                    @Override
                                    public void onResult(Status result) {
                                        if (!result.isSuccess()) {
                                            Log.e(TAG, "Sending message failed");
                                        }
                                    }
                                });
            } catch (Exception e) {
                Log.e(TAG, "Exception while sending message", e);
            }
        }
    }

    @Override
    public void onCastBarVisibilityChanged(boolean visible) {
    }

    /**
     * The namespace must match the one the receiver listens on. Messages arriving on it are only
     * logged.
     */
    private class GoogleCastCustomChannel implements Cast.MessageReceivedCallback {
        public String getNamespace() {
            return "urn:x-cast:com.yahoo.video.custom";
        }

        @Override
        public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
            Log.d(TAG, "GoogleCastCustomChannel.onMessageReceived: " + message);
        }
    }

    /**
     * The order is to hide the bars, report DISCONNECTED to consumers, unselect the route, and
     * then release the client. Status ends as DISCONNECTED even if no route remains, until a
     * router callback changes it.
     */
    private void teardown() {
        updateMiniControllersVisibility(false);
        setCastConnectivityStatus(CastConnectivityStatus.DISCONNECTED);

        mMediaRouter.unselect(MediaRouter.UNSELECT_REASON_DISCONNECTED);
        if (mApiClient != null) {
            // The channel is removed only if launch succeeded; a client still connected or
            // connecting is disconnected either way.
            if (mApplicationStarted) {
                if (mApiClient.isConnected() || mApiClient.isConnecting()) {
                    try {
                        if (mGoogleCastCustomChannel != null) {
                            Cast.CastApi.removeMessageReceivedCallbacks(mApiClient, mGoogleCastCustomChannel.getNamespace());
                            mGoogleCastCustomChannel = null;
                        }
                    } catch (IOException e) {
                        Log.e(TAG, "Exception while removing channel", e);
                    }
                    mApiClient.disconnect();
                }
                mApplicationStarted = false;
            } else if (mApiClient.isConnected() || mApiClient.isConnecting()) {
                mApiClient.disconnect();
            }

            // Stop the remote media player
            try {
                // Any exception from stopping the player is logged and ignored.
                mRemoteMediaPlayer.stop(mApiClient);
            } catch (Exception e) {
                Log.d(TAG, "Error in trying to stop Remote Media Player");
            }

            // Dropping the client makes isConnected false, and the next selection builds a fresh
            // one.
            mApiClient = null;
        }
        // Clearing the device makes getSelectedCastDevice return null.
        mSelectedDevice = null;
        mSessionId = null;
    }

}
