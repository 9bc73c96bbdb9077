/*
 * Tests the experiment config client. The first test points the production traffic-splitter URL at
 * a local HTTP server that answers with PAYLOAD, runs setup() on the ConfigManager singleton and,
 * once the listener reports onSetupFinished, reads domain values: keys set by the assigned variant
 * replace the caller's defaults, and every other key or domain keeps them. The second test hands
 * Parser a payload with one malformed variant directly and checks that the well-formed experiment
 * still comes out.
 */
package com.yahoo.android.yconfig;

import static com.zaldedex.sportacular.ClientTestSupport.appConfig;
import static com.zaldedex.sportacular.ClientTestSupport.serve;
import static com.zaldedex.sportacular.ClientTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import com.yahoo.android.yconfig.internal.Experiment;
import com.yahoo.android.yconfig.internal.Parser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The experiment config fetched in setup() is applied to the values a domain's Config hands out. */
@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    // The traffic splitter stand-in: one experiment whose assigned variant sets two values.
    private static final String PAYLOAD = "{\"experiments\":{\"onboard\":{\"assigned\":\"on\",\"variants\":{"
            + "\"on\":{\"sports\":{\"onboardSignInHeader\":\"true\",\"max_retries\":\"7\"}},"
            + "\"off\":{\"sports\":{\"onboardSignInHeader\":\"false\"}}}}}}";

    @Test
    public void setupAppliesTheAssignedVariant() throws Exception {
        // Collects the request paths the server receives; a copy-on-write list because the
        // server's thread adds while the test thread reads.
        List<String> asked = new CopyOnWriteArrayList<>();
        HttpServer server = serve(asked, (path, base) -> PAYLOAD);
        try {
            // Points the production endpoint at the local server, using the port the server was
            // actually bound to.
            appConfig().put("TRAFFIC_SPLITTER_URL_PRODUCTION", "http://127.0.0.1:" + server.getAddress().getPort() + "/getConfig");
            ConfigManager manager = ConfigManager.getInstance(RuntimeEnvironment.getApplication());
            manager.setEnvironment(Environment.PRODUCTION);
            manager.setExperimentationEnabled(true);
            // A one-element array lets the anonymous listener set a flag the test can read, since
            // locals captured by inner classes must be effectively final.
            final boolean[] finished = new boolean[1];
            manager.registerListener(new ConfigManagerEventListener() {
                @Override public void onLoadExperiments() { }
                @Override public void onSetupFinished() { finished[0] = true; }
                @Override public void onError(ConfigManagerError error) { }
            });
            // Before setup only the defaults are there.
            assertFalse(manager.getDomainConfig("sports").getBoolean("onboardSignInHeader", false));
            // The checks below wait on the flag that onSetupFinished sets, not on setup()
            // returning.
            manager.setup();
            waitFor(() -> finished[0], "setup");
            // The first path asked for must be the getConfig endpoint, showing the fetch went to
            // the configured URL.
            assertTrue(asked.get(0), asked.get(0).startsWith("/getConfig"));
            Config sports = manager.getDomainConfig("sports");
            // The assigned variant is "on", which sets onboardSignInHeader to "true" and
            // max_retries to "7"; these strings come back as true and 7 against defaults of false
            // and 5.
            assertTrue(sports.getBoolean("onboardSignInHeader", false));
            assertEquals(7, sports.getInt("max_retries", 5));
            // A key no variant sets, and another domain, keep the caller's default.
            assertEquals(5, sports.getInt("other", 5));
            // PAYLOAD sets nothing under "news", so the caller's "dflt" comes back even for a key
            // that "sports" overrides.
            assertEquals("dflt", manager.getDomainConfig("news").getString("onboardSignInHeader", "dflt"));
        } finally {
            // stop(0) shuts the server without a grace period, and runs even when an assertion
            // failed.
            server.stop(0);
        }
    }

    /** An experiment whose variant is no object drops that variant alone: the other experiments are still read. */
    @Test
    public void aVariantThatIsNoObjectLeavesTheOtherExperiments() throws Exception {
        // Starts from the valid PAYLOAD so "onboard" is present, then adds an experiment "plain"
        // whose only variant "a" is the string "on" instead of an object.
        JSONObject payload = new JSONObject(PAYLOAD);
        payload.getJSONObject("experiments").put("plain", new JSONObject("{\"assigned\":\"a\",\"variants\":{\"a\":\"on\"}}"));
        // Parsing must not throw on the bad variant; the check only asks that "onboard" survives,
        // not what becomes of "plain".
        List<Experiment> read = new Parser().parseExperimentsJson(payload);
        assertTrue(read.stream().anyMatch(e -> "onboard".equals(e.getName())));
    }
}
