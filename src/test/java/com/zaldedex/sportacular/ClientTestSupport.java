package com.zaldedex.sportacular;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.yahoo.mobile.client.share.apps.ApplicationBase;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;

/** Shared pieces of the tests of the ads, video and shared-services parts: a plain local stand-in server, view texts, waiting. */
public final class ClientTestSupport {

    private ClientTestSupport() {
    }

    /** A server on 127.0.0.1 answering each request with answer(path, base url), as JSON; every path asked is added to asked. */
    public static HttpServer serve(final List<String> asked, final BiFunction<String, String, String> answer) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            asked.add(ex.getRequestURI().getPath() + (body.isEmpty() ? "" : " " + body));
            byte[] out = answer.apply(ex.getRequestURI().getPath(), "http://127.0.0.1:" + ex.getLocalAddress().getPort())
                    .getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        return server;
    }

    /** The app's configuration values (ApplicationConfig), to point a service at a stand-in. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> appConfig() throws Exception {
        Field f = ApplicationBase.class.getDeclaredField("sApplicationConfig");
        f.setAccessible(true);
        return (Map<String, Object>) f.get(null);
    }

    /** Runs the main looper, its clock keeping pace with real time, until done, for at most about 10 s. */
    public static void waitFor(BooleanSupplier done, Object state) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertTrue("timed out: " + state, done.getAsBoolean());
    }
}
