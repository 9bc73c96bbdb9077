/*
 * Checks that a video looked up by id through a local HTTP server plays, pauses and completes, and
 * that a lookup answering "not found" ends in an error. It also checks what the overlay manager
 * tells its overlays when a load finishes. configWith builds a ConfigManager whose domain config
 * uses the given JSON as defaults, so FeatureManager sends video lookups to the local server. The
 * finally block puts the app's own config back. Statuses records every playback status the player
 * reports, in order.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import static com.zaldedex.sportacular.ClientTestSupport.serve;
import static com.zaldedex.sportacular.ClientTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpServer;
import com.yahoo.android.yconfig.Config;
import com.yahoo.android.yconfig.ConfigManager;
import com.yahoo.android.yconfig.ConfigManagerEventListener;
import com.yahoo.android.yconfig.Environment;
import com.yahoo.android.yconfig.internal.DefaultConfig;
import com.yahoo.android.yconfig.internal.ExperimentsManager;
import com.yahoo.android.yconfig.internal.FeatureConfigManager;
import com.yahoo.mobile.client.android.yvideosdk.callback.YVideoListener;
import com.yahoo.mobile.client.android.yvideosdk.config.FeatureManager;
import com.yahoo.mobile.client.android.yvideosdk.ui.YCustomOverlay;
import com.yahoo.mobile.client.android.yvideosdk.ui.YCustomOverlayManager;
import com.yahoo.mobile.client.android.yvideosdk.ui.YCustomOverlayType;
import com.yahoo.mobile.client.android.yvideosdk.ui.YCustomOverlayWrapper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Dictionary;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A video is looked up by its id, and its player's status changes reach the listener. */
@RunWith(RobolectricTestRunner.class)
public class YVideoPlayerTest {

    @Test
    public void lookedUpVideoPlaysPausesAndCompletes() throws Exception {
        // The video lookup stand-in: one video, short, not live, and its 3 s playlist.
        final List<String> asked = new CopyOnWriteArrayList<>();
        // Paths ending in .m3u8 get a three-second playlist that ends with ENDLIST, paths ending
        // in /gone get a status-400 result, and any other path gets one video. That video's stream
        // host is the second value the handler receives, so the playlist request also reaches this
        // server.
        HttpServer server = serve(asked, (path, host) -> path.endsWith(".m3u8") ? "#EXTM3U\n#EXTINF:3.0,\nv-1.ts\n#EXT-X-ENDLIST\n"
                : path.endsWith("/gone")
                ? "{\"query\":{\"results\":{\"mediaObj\":[{\"id\":\"gone\",\"status\":{\"code\":\"400\",\"msg\":\"Not found\"}}]}}}"
                : "{\"query\":{\"results\":{\"mediaObj\":[{\"id\":\"v-1\","
                + "\"status\":{\"code\":\"100\",\"msg\":\"ok\"},\"meta\":{\"title\":\"Highlights\",\"duration\":3},"
                + "\"streams\":[{\"host\":\"" + host + "\",\"path\":\"/v-1.m3u8\",\"live\":false}]}]}}}");
        try {
            // The %s in the base URL takes the video id, so the first lookup is /sapi/streams/v-1,
            // as asserted below.
            FeatureManager.init(configWith(new JSONObject().put("com.yahoo.mobile.client.android.yvideosdk",
                    new JSONObject().put("sapiBaseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/sapi/streams/%s"))));
            org.robolectric.android.controller.ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
            Activity activity = controller.get();
            FrameLayout container = new FrameLayout(activity);
            activity.setContentView(container);
            controller.windowFocusChanged(true);

            // As the app's video view loads a video (SingleVideoView.init, ads hidden).
            YVideoPlayer player = YVideoSdk.getInstance()
                    .loadVideoWithUuid("v-1", "sports", 0, "sports-smartphone-app,smartphone-app")
                    .into(container);
            // Each player gets its own list, so the two players' statuses never mix.
            final List<Integer> statuses = new ArrayList<>();
            player.setVideoListener(new Statuses(statuses));
            player.play();
            // getVideoUrl is checked only after PLAYING, once the lookup has answered and a stream
            // has been chosen.
            waitFor(() -> statuses.contains(YVideoPlaybackStatus.PLAYING), statuses);
            assertEquals("/sapi/streams/v-1", asked.get(0));
            assertTrue(player.getVideoUrl(), player.getVideoUrl().endsWith("/v-1.m3u8"));

            player.pause();
            // Only the newest status is tested, so a PAUSED seen earlier would not count. The list
            // already holds PLAYING here, so size() - 1 is never -1.
            waitFor(() -> statuses.get(statuses.size() - 1) == YVideoPlaybackStatus.PAUSED, statuses);
            player.play();
            // The playlist declares one 3.0 s segment and ENDLIST, so playback has an end and can
            // reach COMPLETED.
            waitFor(() -> statuses.contains(YVideoPlaybackStatus.COMPLETED), statuses);
            assertEquals(YVideoPlaybackStatus.COMPLETED, player.getPlaybackStatus());

            // A video the lookup answers "not found" for ends in an error reported to the listener.
            FrameLayout other = new FrameLayout(activity);
            // The second player needs its own container, so it is nested inside the first.
            container.addView(other);
            YVideoPlayer missing = YVideoSdk.getInstance().loadVideoWithUuid("gone", "sports", 0, "smartphone-app").into(other);
            final List<Integer> missingStatuses = new ArrayList<>();
            missing.setVideoListener(new Statuses(missingStatuses));
            missing.play();
            // Its retries wait seconds apart, so the clock runs ahead here.
            for (int i = 0; i < 120 && !missingStatuses.contains(YVideoPlaybackStatus.ERROR); i++) {
                // Each round sleeps 25 ms of real time for background work, then advances the main
                // looper 500 ms. The 120 rounds give about 3 s of real time and up to 60 s of
                // looper time.
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            }
            assertTrue(missingStatuses.toString(), missingStatuses.contains(YVideoPlaybackStatus.ERROR));
            // A failed lookup must report ERROR without ever reporting PLAYING.
            assertTrue(missingStatuses.toString(), !missingStatuses.contains(YVideoPlaybackStatus.PLAYING));
        } finally {
            // FeatureManager is reset to the app's ConfigManager so that later tests don't send
            // lookups to this stopped server.
            FeatureManager.init(ConfigManager.getInstance(RuntimeEnvironment.getApplication()));
            server.stop(0);
        }
    }

    /** A video that loaded tells the player's overlays that no error occurred, and one that failed that one did. */
    @Test
    public void overlaysHearWhetherTheLoadFailed() {
        final List<Boolean> errors = new ArrayList<>();
        // The second constructor argument returns null for every overlay type.
        YCustomOverlayManager overlays = new YCustomOverlayManager(new YCustomOverlayWrapper.YCustomOverlayWrapperFactory(), (type, overlay) -> null);
        overlays.setCustomOverlay(new YCustomOverlay() {
            @Override public void onLoadComplete(boolean errorOccurred) { errors.add(errorOccurred); }
            @Override public void inflate(LayoutInflater inflater, ViewGroup parent) { }
            @Override public void onReset() { }
            @Override public View getView() { return null; }
        }, null, YCustomOverlayType.PRE_PLAY);
        // The flag passed here is the opposite of the one overlays receive. The true call is
        // recorded as false and the false call as true, which gives [false, true].
        overlays.tellOverlaysLoadHasCompleted(true);
        overlays.tellOverlaysLoadHasCompleted(false);
        assertEquals(Arrays.asList(false, true), errors);
    }

    private static final class Statuses implements YVideoListener {
        private final List<Integer> seen;

        Statuses(List<Integer> seen) {
            this.seen = seen;
        }

        @Override public void onPlaybackPositionChanged(YVideoPlayer p, long pos, String type) { }
        /**
         * Only status changes are recorded; the other callbacks do nothing.
         */
        @Override public void onPlaybackStatusChanged(YVideoPlayer p, int status, String type, String... errors) { seen.add(status); }
        @Override public void onVideoMetadataAvailable(YVideoPlayer p, Dictionary<String, Object> meta) { }
        @Override public void onWindowStateChanging(YVideoPlayer p, YVideoPlayer.WindowState s) { }
        @Override public void onWindowStateChanged(YVideoPlayer p, YVideoPlayer.WindowState s) { }
    }

    /** The app's configuration with the given values as its defaults (no remote config here). */
    private static ConfigManager configWith(final JSONObject defaults) throws Exception {
        // The real manager's private experiment and feature managers are read by reflection, so
        // each Config built below shares them.
        final ConfigManager real = ConfigManager.getInstance(RuntimeEnvironment.getApplication());
        final ExperimentsManager experiments = (ExperimentsManager) field(real, "mExperimentsManager");
        final FeatureConfigManager features = (FeatureConfigManager) field(real, "mFeatureConfigManager");
        // setup and the lifecycle methods do nothing, and isSetupFinished returns true, so callers
        // never wait for a remote fetch.
        return new ConfigManager() {
            @Override public void registerListener(ConfigManagerEventListener l) { real.registerListener(l); }
            @Override public void setEnvironment(Environment e) { }
            @Override public void setup() { }
            @Override public void setExperimentationEnabled(boolean enabled) { }
            @Override public void activityStart() { }
            @Override public void activityStop() { }
            @Override public Config getAppConfig() { return real.getAppConfig(); }
            // A new Config is built on every call. Every domain gets the same defaults and reads
            // from the local cache.
            @Override public Config getDomainConfig(String domain) {
                return new Config(RuntimeEnvironment.getApplication(), domain, new DefaultConfig(defaults), experiments, features,
                        Config.CachePolicy.UseLocalCache, null);
            }
            @Override public boolean isSetupFinished() { return true; }
        };
    }

    /**
     * getDeclaredField looks only at o's own runtime class. A field declared in a superclass
     * throws NoSuchFieldException.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
