package com.yahoo.android.yconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.yahoo.mobile.client.share.apps.ApplicationBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** The experiment config fetched in setup() is applied to the values a domain's Config hands out. */
@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    private static final String PAYLOAD = "{\"experiments\":{\"onboard\":{\"assigned\":\"on\",\"variants\":{"
            + "\"on\":{\"sports\":{\"onboardSignInHeader\":\"true\",\"max_retries\":\"7\"}},"
            + "\"off\":{\"sports\":{\"onboardSignInHeader\":\"false\"}}}}}}";

    @Test
    public void setupAppliesTheAssignedVariant() throws Exception {
        // The traffic splitter stand-in: a plain local server answering the config POST.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            byte[] out = PAYLOAD.getBytes(StandardCharsets.UTF_8);
            ex.getRequestBody().readAllBytes();
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        try {
            config().put("TRAFFIC_SPLITTER_URL_PRODUCTION", "http://127.0.0.1:" + server.getAddress().getPort() + "/getConfig");
            Context app = RuntimeEnvironment.getApplication();
            ConfigManager manager = ConfigManager.getInstance(app);
            manager.setEnvironment(Environment.PRODUCTION);
            manager.setExperimentationEnabled(true);
            final boolean[] finished = new boolean[1];
            manager.registerListener(new ConfigManagerEventListener() {
                @Override public void onLoadExperiments() { }
                @Override public void onSetupFinished() { finished[0] = true; }
                @Override public void onError(ConfigManagerError error) { }
            });
            // Before setup only the defaults are there.
            assertFalse(manager.getDomainConfig("sports").getBoolean("onboardSignInHeader", false));
            manager.setup();
            for (int i = 0; i < 100 && !finished[0]; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("setup finished", finished[0]);
            Config sports = manager.getDomainConfig("sports");
            assertTrue(sports.getBoolean("onboardSignInHeader", false));
            assertEquals(7, sports.getInt("max_retries", 5));
            // A key no variant sets, and another domain, keep the caller's default.
            assertEquals(5, sports.getInt("other", 5));
            assertEquals("dflt", manager.getDomainConfig("news").getString("onboardSignInHeader", "dflt"));
        } finally {
            server.stop(0);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> config() throws Exception {
        Field f = ApplicationBase.class.getDeclaredField("sApplicationConfig");
        f.setAccessible(true);
        return (Map<String, Object>) f.get(null);
    }
}
