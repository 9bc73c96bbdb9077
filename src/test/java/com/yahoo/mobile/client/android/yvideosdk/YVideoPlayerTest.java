package com.yahoo.mobile.client.android.yvideosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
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

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.List;

/** A video is looked up by its id, and its player's status changes reach the listener. */
@RunWith(RobolectricTestRunner.class)
public class YVideoPlayerTest {

    @Test
    public void lookedUpVideoPlaysPausesAndCompletes() throws Exception {
        // The video lookup stand-in: one video, short, not live.
        final List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            asked.add(ex.getRequestURI().getPath());
            String host = "http://127.0.0.1:" + ex.getLocalAddress().getPort();
            String body = "{\"query\":{\"results\":{\"mediaObj\":[{\"id\":\"v-1\",\"status\":{\"code\":\"100\",\"msg\":\"ok\"},"
                    + "\"meta\":{\"title\":\"Highlights\",\"duration\":3},"
                    + "\"streams\":[{\"host\":\"" + host + "\",\"path\":\"/v-1.m3u8\",\"live\":false}]}]}}}";
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        try {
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
            final List<Integer> statuses = new ArrayList<>();
            player.setVideoListener(new YVideoListener() {
                @Override public void onPlaybackPositionChanged(YVideoPlayer p, long pos, String type) { }
                @Override public void onPlaybackStatusChanged(YVideoPlayer p, int status, String type, String... errors) {
                    statuses.add(status);
                }
                @Override public void onVideoMetadataAvailable(YVideoPlayer p, Dictionary<String, Object> meta) { }
                @Override public void onWindowStateChanging(YVideoPlayer p, YVideoPlayer.WindowState s) { }
                @Override public void onWindowStateChanged(YVideoPlayer p, YVideoPlayer.WindowState s) { }
            });
            player.play();
            waitFor(() -> statuses.contains(YVideoPlaybackStatus.PLAYING), statuses);
            assertEquals("/sapi/streams/v-1", asked.get(0));
            assertTrue(player.getVideoUrl(), player.getVideoUrl().endsWith("/v-1.m3u8"));

            player.pause();
            waitFor(() -> statuses.get(statuses.size() - 1) == YVideoPlaybackStatus.PAUSED, statuses);
            player.play();
            waitFor(() -> statuses.contains(YVideoPlaybackStatus.COMPLETED), statuses);
            assertEquals(YVideoPlaybackStatus.COMPLETED, player.getPlaybackStatus());
        } finally {
            server.stop(0);
        }
    }

    private static void waitFor(java.util.function.BooleanSupplier done, Object state) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        }
        assertTrue("timed out: " + state, done.getAsBoolean());
    }

    /** The app's configuration with the given values as its defaults (no remote config here). */
    private static ConfigManager configWith(final JSONObject defaults) throws Exception {
        final ConfigManager real = ConfigManager.getInstance(RuntimeEnvironment.getApplication());
        final ExperimentsManager experiments = (ExperimentsManager) field(real, "mExperimentsManager");
        final FeatureConfigManager features = (FeatureConfigManager) field(real, "mFeatureConfigManager");
        return new ConfigManager() {
            @Override public void registerListener(ConfigManagerEventListener l) { real.registerListener(l); }
            @Override public void setEnvironment(Environment e) { }
            @Override public void setup() { }
            @Override public void setExperimentationEnabled(boolean enabled) { }
            @Override public void activityStart() { }
            @Override public void activityStop() { }
            @Override public Config getAppConfig() { return real.getAppConfig(); }
            @Override public Config getDomainConfig(String domain) {
                return new Config(RuntimeEnvironment.getApplication(), domain, new DefaultConfig(defaults), experiments, features,
                        Config.CachePolicy.UseLocalCache, null);
            }
            @Override public boolean isSetupFinished() { return true; }
        };
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
