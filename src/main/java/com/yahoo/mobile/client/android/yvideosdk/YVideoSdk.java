package com.yahoo.mobile.client.android.yvideosdk;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.yahoo.android.yconfig.ConfigManager;
import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;
import com.yahoo.mobile.client.android.yvideosdk.ads.YVideoAdsUtil;
import com.yahoo.mobile.client.android.yvideosdk.callback.application.YToolboxActivityCallbacks;
import com.yahoo.mobile.client.android.yvideosdk.callback.application.YToolboxComponentCallbacks;
import com.yahoo.mobile.client.android.yvideosdk.callback.application.YToolboxNetworkChangeReceiver;
import com.yahoo.mobile.client.android.yvideosdk.callback.application.YToolboxVolumeChangedReceiver;
import com.yahoo.mobile.client.android.yvideosdk.config.Environment;
import com.yahoo.mobile.client.android.yvideosdk.config.FeatureManager;
import com.yahoo.mobile.client.android.yvideosdk.config.MimeType;
import com.yahoo.mobile.client.android.yvideosdk.conviva.Conviva;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideoNetworkUtil;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.telemetry.TelemetryLog;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.WeakHashMap;

/**
 * Singleton used to initialize the YVideoSdk and load videos up by UUID.
 */
public class YVideoSdk {

    private static final String TAG = YVideoSdk.class.getSimpleName();
    /**
     * Created eagerly when the class loads, so the constructor's telemetry and helper setup run
     * exactly once, before any init call.
     */
    private static final YVideoSdk INSTANCE = new YVideoSdk();

    /**
     * Null until init. loadVideoWithUuid and failWith dereference it, so init must have run before
     * either is called.
     */
    private YVideoSdkOptions mConfig;
    /**
     * Null until init.
     */
    private SnoopyManager mSnoopyManager;

    /**
     * Keys are weak and toolboxes are held through WeakReference, so an otherwise unreachable
     * container or toolbox drops out without explicit cleanup.
     */
    private final WeakHashMap<ViewGroup, WeakReference<YVideoToolbox>> mToolboxInstances;
    /**
     * Keyed weakly by toolbox. Builder values are held strongly for as long as their toolbox key
     * remains in the map.
     */
    private final WeakHashMap<YVideoToolbox, YVideoPlayerBuilder> mToolboxLoaders;
    private final WeakHashMap<YVideoToolbox, YVideoPlayer> mToolboxPlayers;

    // Constructors

    /**
     * Singleton use. No construction allowed.
     */
    private YVideoSdk() {
        mToolboxInstances = new WeakHashMap<>();
        mToolboxLoaders = new WeakHashMap<>();
        mToolboxPlayers = new WeakHashMap<>();
        // Runs once, since the only instance is the static field.
        TelemetryLog.getInstance().enableTracking(true);
        YUuidVideoHelper.initialize(YVideoNetworkUtil.getInstance(), YVideoAdsUtil.getInstance());
    }

    /**
     * Obtains a singleton instance of the video SDK.
     * @return An instance of the video SDK. Cannot be null.
     */
    @NonNull
    public static YVideoSdk getInstance() {
        return INSTANCE;
    }

    // Initialization
    /**
     * Initialize the sdk in production mode and with an application instance.
     * @param application The calling application instance.
     */
    public void init(@NonNull Application application) {
        // Uses the ConfigManager instance belonging to this application.
        init(application, ConfigManager.getInstance(application));
    }

    /**
     * Only the first call, while mConfig is null, does anything. Later calls are ignored, even
     * with another application or config manager.
     */
    void init(@NonNull final Application application, @NonNull final ConfigManager configManager) {
        // Configure the SDK.
        if (mConfig == null) {
            // Always production here, so after this init failWith only logs and never throws.
            Environment env = Environment.PRODUCTION;
            mConfig = new YVideoSdkOptions(application, env);

            // Conviva initialization.
            Conviva.init(mConfig, mConfig.getApplication());
            // Uses the given config manager, so callers in this package can pass their own instead
            // of the application's default.
            FeatureManager.init(configManager);

            // Snoopy initialization
            mSnoopyManager = SnoopyManager.newInstance(YSNSnoopy.getInstance());

            // The callbacks and receivers get the map instances themselves, so they see every
            // later registration. They are not unregistered anywhere in this class.
            application.registerActivityLifecycleCallbacks(
                    new YToolboxActivityCallbacks(mToolboxInstances, mToolboxLoaders, mToolboxPlayers));
            application.registerComponentCallbacks(
                    new YToolboxComponentCallbacks(mToolboxLoaders));
            application.registerReceiver(
                    new YToolboxNetworkChangeReceiver(mToolboxLoaders),
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            // Volume changes are routed to the same builder map as the other callbacks.
            application.registerReceiver(
                    new YToolboxVolumeChangedReceiver(mToolboxLoaders),
                    new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
        }
    }

    /**
     * Builder to play a video using the specified UUID. Allows for additional iterative
     * configuration and playing other properties of the video to be played back.
     *
     * @param videoUuid String representing an UUID to get a video stream for.
     * @param site      id representing your site for placement on the video.
     * @param yvapAppId id representing your yvap timelines id (and defined placement ids).
     * @param devType   device type you're playing the video on.
     * @return A video builder for the provided UUID.
     */
    @NonNull
    public YVideoPlayerBuilder loadVideoWithUuid(String videoUuid,
                                                 String site,
                                                 int yvapAppId,
                                                 String devType) {
        // An empty or null UUID goes to failWith. Outside production that throws; in production it
        // only logs and a builder is still returned.
        if (TextUtils.isEmpty(videoUuid)) {
            failWith("UUID cannot be empty");
        }
        // Empty site, empty devType and a non-positive id keep the earlier values.
        mConfig.setAppParameters(site, yvapAppId, devType); // Overwrite params if set beforehand
        return new YVideoPlayerBuilder(this, videoUuid);
    }

    /**
     * Builder to play a video using the specified URL. Allows for additional iterative
     * configuration and playing other properties of the video to be played back.
     *
     * @param videoUrl URL of the video stream. Cannot be null.
     * @param mimeType Format of the video stream. Cannot be null.
     * @return A video builder for the provided URL.
     */
    @NonNull
    public YVideoPlayerBuilder loadVideoWithUrl(@NonNull URL videoUrl, @NonNull MimeType mimeType) {
        // Only the string form of the URL is kept. videoUrl must not be null.
        return new YVideoPlayerBuilder(this, videoUrl.toString(), mimeType);
    }

    /**
     * Builder to play a video using the specified video state. Allows for additional iterative
     * configuration and playing other properties of the video to be played back.
     *
     * @param videoState Video state to reconfigure player with. Cannot be null.
     * @return A video builder for the provided video state.
     */
    public YVideoPlayerBuilder loadVideoWithState(@NonNull YVideoState videoState) {
        return new YVideoPlayerBuilder(this, videoState);
    }

    // Package Private
    // Used by classes in com.yahoo.mobile.client.android.yvideosdk package only.

    void failWith(String message) {
        // Example: "UUID cannot be empty" becomes "Failed to load video with reason -- UUID cannot
        // be empty".
        message = "Failed to load video with reason -- " + message;
        // Requires init, since mConfig is null before it.
        if (!mConfig.isProduction()) {
            throw new RuntimeException(message);
        } else {
            // Only log the failure in production.
            Log.e(TAG, message);
        }
    }

    /**
     * Obtains a YVideoToolbox instance for a ViewGroup, if there is one.
     *
     * @param viewGroup Parent layout used for video presentation.
     * @return The YVideoToolbox instance for that layout, or null if it doesn't exist.
     */
    @Nullable
    YVideoToolbox getContainerToolbox(ViewGroup viewGroup) {
        WeakReference<YVideoToolbox> parentToolbox = mToolboxInstances.get(viewGroup);
        // Null both when no toolbox is registered for the container and when the toolbox has been
        // collected.
        return parentToolbox != null ? parentToolbox.get() : null;
    }

    SnoopyManager getSnoopyManager() {
        return mSnoopyManager;
    }

    /**
     * Tears down and removes all references to the previous YVideoToolbox associated with the given
     * view group and clears it, allowing for the instantiation of a new instance.
     *
     * @param container View group whose YVideoToolbox will be cleaned up.
     */
    void cleanupPreviousInstanceFrom(ViewGroup container) {
        WeakReference<YVideoToolbox> yVideoToolboxReference = mToolboxInstances.get(container);
        YVideoToolbox yVideoToolbox = yVideoToolboxReference == null ? null : yVideoToolboxReference.get();
        // Nothing happens if the toolbox was already collected. The container entry then stays
        // until its weak key goes.
        if (yVideoToolbox != null) {
            // Destroyed first. The toolbox is then used as the key to drop its builder and player
            // entries.
            yVideoToolbox.destroy();
            mToolboxInstances.remove(container);
            mToolboxLoaders.remove(yVideoToolbox);
            mToolboxPlayers.remove(yVideoToolbox);
        }
    }

    /**
     * Registers a new container toolbox to the sdk.
     *
     * @param parentContainer The video toolbox's parent container.
     * @param yVideoToolbox   The video toolbox itself.
     */
    void registerInstanceWith(ViewGroup parentContainer, YVideoToolbox yVideoToolbox) {
        // Replaces any toolbox already registered for this container without destroying it.
        // Teardown is done by cleanupPreviousInstanceFrom.
        mToolboxInstances.put(parentContainer, new WeakReference<>(yVideoToolbox));
    }

    /**
     * Registers a video builder to a builder state-specific container toolbox for
     * possible needs downstream.
     *
     * @param yVideoToolbox The toolbox to associate the builder to.
     * @param videoBuilder  The builder that is loading the given toolbox.
     */
    void registerToolboxLoader(YVideoToolbox yVideoToolbox, YVideoPlayerBuilder videoBuilder) {
        // One builder per toolbox; a later registration replaces the earlier one.
        mToolboxLoaders.put(yVideoToolbox, videoBuilder);
    }

    /**
     * Registers a video player to a specified toolbox for possible needs downstream.
     *
     * @param yVideoToolbox The toolbox to associate the child player to.
     * @param videoPlayer   The built player associated with the yVideoToolbox.
     */
    void registerToolboxPlayer(@NonNull YVideoToolbox yVideoToolbox,
                               @NonNull YVideoPlayer videoPlayer) {
        // One player per toolbox; a later registration replaces the earlier one.
        mToolboxPlayers.put(yVideoToolbox, videoPlayer);
    }

    @Nullable
    YVideoPlayerBuilder getToolboxBuilder(final YVideoToolbox yVideoToolbox) {
        return mToolboxLoaders.get(yVideoToolbox);
    }

    @Nullable
    YVideoPlayer getToolboxPlayer(final YVideoToolbox yVideoToolbox) {
        return mToolboxPlayers.get(yVideoToolbox);
    }

    YVideoSdkOptions getConfig() {
        return mConfig;
    }
}
