/*
 * Checks that the video SDK's ad call, given a metadata response built in code, fetches its VAST
 * ad from a local HTTP server. metadata() nests one network module at weight 100, its NETWORK.1
 * settings and one preroll VAST wrapper into the videos.result[0].adData.result shape. adServer()
 * records each request's query and answers with fixed VAST, filling ${host} with the request's
 * Host header. The first test expects the wrapper's placeholders to become the configured server
 * URL and slot position, giving exactly one request with query tpos=0. The second expects a
 * wrapper pointing back at itself to finish within 10 seconds.
 */
package com.yahoo.videoads;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.yahoo.videoads.sdk.VideoAdCallMetadata;
import com.yahoo.videoads.sdk.VideoAdsSDK;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** The ad call of a video whose ad data selects the FreeWheel network. */
@RunWith(RobolectricTestRunner.class)
public class VideoAdCallTest {

    /** An ad server on this machine that keeps the queries it is sent and answers each with the given VAST (${host}: its own). */
    static HttpServer adServer(List<String> queries, String vast) throws Exception {
        // Port 0 lets the system pick a free port and backlog 0 takes the default; the host comes
        // from the "dataservice.tls" system property, falling back to loopback.
        HttpServer server = HttpServer.create(new InetSocketAddress(System.getProperty("dataservice.tls", "127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            // getQuery() gives the decoded query, or null when the URI has none, so the list keeps
            // requests in arrival order.
            queries.add(exchange.getRequestURI().getQuery());
            // Filling ${host} from the Host header lets a response point back at this same server
            // without knowing its port in advance.
            byte[] body = vast.replace("${host}", exchange.getRequestHeaders().getFirst("Host")).getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the character count, so the declared length
            // matches what is written.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    static String url(HttpServer server) {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/ad";
    }

    /**
     * The ad tag is inserted into the XML as is, with no escaping.
     */
    static String wrapper(String adTag) {
        return "<VAST version=\"2.0\"><Ad id=\"w\"><Wrapper><AdSystem>fw</AdSystem><VASTAdTagURI>" + adTag + "</VASTAdTagURI></Wrapper></Ad></VAST>";
    }

    /** The video metadata response with one ad network at 100% and an ad before every clip. */
    static VideoAdCallMetadata metadata(String network, String adXML, String... settings) throws Exception {
        // Network 1 gets selector weight 100, so it is the only network the allocation can pick.
        JSONArray all = new JSONArray().put(new JSONObject().put("@name", "SELECTOR.1.NETWORK.1").put("@value", "100"));
        // Settings come as name/value pairs, e.g. ("AdServerUrl", url) becomes
        // NETWORK.1.AdServerUrl; an odd count throws ArrayIndexOutOfBoundsException on the last
        // name.
        for (int i = 0; i < settings.length; i += 2) {
            all.put(new JSONObject().put("@name", "NETWORK.1." + settings[i]).put("@value", settings[i + 1]));
        }
        // With the length and minimum-duration checks switched off, only the interval of 1 governs
        // placement.
        JSONObject rule = new JSONObject().put("@lengthEnabled", "false").put("@minDurEnabled", "false")
                .put("@length", "0").put("@minDuration", "0").put("@interval", "1");
        // The module's @id "1" ties it to the NETWORK.1 setting names, and the single adList entry
        // is keyed to the preroll position.
        JSONObject result = new JSONObject()
                .put("allocation", new JSONObject().put("Settings", all)
                        .put("NetworkModules", new JSONArray().put(new JSONObject().put("@id", "1").put("@name", network))))
                .put("adList", new JSONArray().put(new JSONObject().put("adXML", adXML).put("key", new JSONObject().put("pos", "preroll"))))
                .put("ruleGroup", new JSONObject().put("ruleGroup", new JSONArray().put(new JSONObject().put("actionRule2", rule))));
        VideoAdCallMetadata metadata = new VideoAdCallMetadata();
        // The result is serialized to a string as adData of a single video with id v-1.
        metadata.setMvidResponse(new JSONObject().put("videos", new JSONObject().put("result",
                new JSONArray().put(new JSONObject().put("id", "v-1").put("adData", new JSONObject().put("result", result))))).toString());
        metadata.setViewMetrics(new HashMap<String, Integer>());
        return metadata;
    }

    @Test
    public void freeWheelAdCallSendsTheSlotTimePosition() throws Exception {
        List<String> queries = new ArrayList<>();
        // An empty VAST ends the wrapper chain after the one request the assertion counts.
        HttpServer server = adServer(queries, "<VAST version=\"2.0\"></VAST>");
        try {
            // The test expects ${vid_ap_fw_server_url} to be filled from AdServerUrl and
            // ${vid_ap_fwtpos} from SlotTimePosition "0".
            VideoAdsSDK.adCall(metadata("FREEWHEEL_VAST", wrapper("${vid_ap_fw_server_url}?tpos=${vid_ap_fwtpos}"),
                    "AdServerUrl", url(server), "SlotTimePositionClass", "PREROLL", "SlotTimePosition", "0"));
            // The list's toString must show exactly one query, so a second request or a null query
            // fails.
            assertEquals("[tpos=0]", queries.toString());
        } finally {
            server.stop(0);
        }
    }

    /** A wrapper whose ad tag leads back to the same wrapper: the ad call ends all the same. */
    @Test
    public void wrapperLeadingBackToItselfEndsTheAdCall() throws Exception {
        HttpServer server = adServer(new ArrayList<>(), wrapper("http://${host}/ad"));
        try {
            VideoAdCallMetadata metadata = metadata("FREEWHEEL_VAST", wrapper("${vid_ap_fw_server_url}"), "AdServerUrl", url(server));
            // Running the call on another thread lets get() bound it at 10 seconds; a hang
            // surfaces as a TimeoutException, and an exception from adCall surfaces as an
            // ExecutionException.
            Executors.newSingleThreadExecutor().submit(() -> VideoAdsSDK.adCall(metadata)).get(10, TimeUnit.SECONDS);
        } finally {
            server.stop(0);
        }
    }
}
