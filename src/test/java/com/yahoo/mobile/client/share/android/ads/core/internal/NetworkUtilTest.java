/*
 * Checks that NetworkUtil stops when following two addresses that redirect to each other. The
 * local server answers every request with a 302. /a points to /b, and any other path points to /a.
 * The test passes once the result callback has reported a code.
 */
package com.yahoo.mobile.client.share.android.ads.core.internal;

import static com.zaldedex.sportacular.ClientTestSupport.waitFor;

import com.sun.net.httpserver.HttpServer;
import com.yahoo.mobile.client.share.android.ads.core.impl.DefaultAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Following an ad beacon's redirects, as the ad library does for each beacon it fires. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {

    /** Two addresses that redirect to each other: the follow ends and reports once. */
    @Test
    public void redirectCycleEnds() throws Exception {
        final List<String> asked = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free loopback port.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            asked.add(path);
            // The Location uses the port the request came in on, so every redirect returns to this
            // server.
            ex.getResponseHeaders().set("Location", "http://127.0.0.1:" + ex.getLocalAddress().getPort()
                    + (path.equals("/a") ? "/b" : "/a"));
            // A length of -1 sends the 302 with no body.
            ex.sendResponseHeaders(302, -1);
            ex.close();
        });
        server.start();
        try {
            final List<Integer> reported = new CopyOnWriteArrayList<>();
            new NetworkUtil(new DefaultAdManager(RuntimeEnvironment.getApplication(), "key"),
                    new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/a"), null, false,
                    (code, url) -> reported.add(code), null).start(2);
            // waitFor returns only after the callback has reported at least one code.
            waitFor(() -> !reported.isEmpty(), asked);
        } finally {
            server.stop(0);
        }
    }
}
