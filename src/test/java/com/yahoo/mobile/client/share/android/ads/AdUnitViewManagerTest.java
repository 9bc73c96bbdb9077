package com.yahoo.mobile.client.share.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.client.share.ymobileminibrowser.YMobileMiniBrowserActivity;
import com.yahoo.mobile.ysports.activity.SingleVideoActivity;
import com.yahoo.mobile.ysports.view.ads.AdView320w;
import com.yahoo.mobile.ysports.view.ads.AdViewRenderer;
import com.zaldedex.android.activities.base.SportacularActivity;

import com.sun.net.httpserver.HttpServer;
import com.yahoo.mobile.client.share.android.ads.core.AdUnitContext;
import com.yahoo.mobile.client.share.android.ads.yahoo.YahooAdUIManagerFactory;
import com.yahoo.mobile.client.share.android.ads.yahoo.impl.YahooAdOptions;
import com.yahoo.mobile.client.share.apps.ApplicationBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** An ad unit asks the ad server, parses its answer and shows the ad; a unit the server fills with nothing stays empty. */
@RunWith(RobolectricTestRunner.class)
public class AdUnitViewManagerTest {

    // The ad server stand-in: one filled unit; any other unit id gets an empty unit.
    private static final String RESPONSE = "{\"status\":0,\"units\":{"
            + "\"sportsTextAdUnit\":{\"display_type\":\"single\",\"layout_type\":\"pencil\",\"ads\":[{\"ad\":{"
            + "\"interaction_type\":\"cpc\",\"layout_type\":\"pencil\",\"id\":\"c1\",\"headline\":\"Season tickets on sale\","
            + "\"summary\":\"Seats for every home game\",\"sponsor\":\"Harbor Tickets\","
            + "\"click_url\":\"%1$s/click\",\"impression_url\":\"%1$s/imp\"}}]},"
            + "\"emptyAdUnit\":{\"display_type\":\"single\",\"layout_type\":\"stream\",\"ads\":[]}}}";

    @Test
    public void adIsParsedAndShownAndNoAdLeavesTheUnitEmpty() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final List<String> bodies = new java.util.concurrent.CopyOnWriteArrayList<>();
        server.createContext("/", ex -> {
            bodies.add(ex.getRequestURI().getPath() + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String base = "http://127.0.0.1:" + ex.getLocalAddress().getPort();
            byte[] out = (ex.getRequestURI().getPath().startsWith("/ymad") ? String.format(RESPONSE, base) : "").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        try {
            config().put("YMAD_AD_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/ymad/v2/ads");
            // Any of the app's screens hosts the ad slot; this one opens with a plain intent.
            SportacularActivity activity = Robolectric.buildActivity(SingleVideoActivity.class,
                    new SingleVideoActivity.SingleVideoActivityIntent(Sport.NFL, "v-1").getIntent()).setup().get();
            // As the app's ad service builds its unit (AdManagerService).
            AdUIManager ui = YahooAdUIManagerFactory.getUIManager(
                    ApplicationBase.getStringConfig("ADS_SDK_API_KEY"), activity);
            AdUnitViewManager unit = ui.getOne(new AdUnitContext("sportsTextAdUnit"), new YahooAdOptions(null, null));
            final int[] changed = {0};
            unit.setListener(new AdUnitViewManager.Listener() {
                @Override
                public void onContentChanged(AdUnitViewManager source) {
                    changed[0]++;
                }
            });
            assertFalse(unit.hasContent());
            unit.refresh();
            waitFor(() -> changed[0] > 0);
            assertTrue(bodies.get(0), bodies.get(0).startsWith("/ymad/v2/ads ") && bodies.get(0).contains("sportsTextAdUnit"));
            assertTrue(unit.hasContent());
            assertEquals("Season tickets on sale", unit.getCurrentAd().getHeadline());
            assertEquals("Harbor Tickets", unit.getCurrentAd().getSponsor());

            // The app's renderer shows the ad in its slot, reports it shown, and a tap reports a click.
            AdViewRenderer renderer = FuelInjector.attain(activity, AdViewRenderer.class);
            RelativeLayout slot = new RelativeLayout(activity);
            assertTrue(renderer.renderAd(unit.getCurrentAd(), slot));
            List<String> texts = new ArrayList<>();
            collect(slot, texts);
            assertTrue(texts.toString(), texts.contains("Season tickets on sale"));
            assertTrue(texts.toString(), texts.contains(activity.getString(com.zaldedex.sportacular.R.string.ads_sponsored_by, "Harbor Tickets")));
            waitFor(() -> bodies.stream().anyMatch(b -> b.startsWith("/imp")));
            // A tap opens the ad's click url in the mini browser.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // taps within 500 ms of the last count once
            slot.performClick();
            android.content.Intent browser = shadowOf(activity).getNextStartedActivity();
            assertEquals(YMobileMiniBrowserActivity.class.getName(), browser.getComponent().getClassName());
            assertTrue(browser.getStringExtra("WEB_URL"), browser.getStringExtra("WEB_URL").contains("/click"));
            // No ad: nothing is rendered and the slot is left to be hidden.
            assertFalse(renderer.renderAd(null, new RelativeLayout(activity)));

            // The app's ad slot on a screen with no ad to show: the screen goes on working.
            AdView320w adSlot = new AdView320w(activity, null);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(adSlot);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(activity.isFinishing());
            assertEquals(0, adSlot.getChildCount());

            // The server has no ad for this unit: it stays without content and creates no ad.
            AdUnitViewManager empty = ui.getOne(new AdUnitContext("emptyAdUnit"), new YahooAdOptions(null, null));
            final int asked = bodies.size();
            empty.refresh();
            waitFor(() -> bodies.size() > asked);
            for (int i = 0; i < 10; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertFalse(empty.hasContent());
            assertNull(empty.getCurrentAd());
        } finally {
            server.stop(0);
        }
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> config() throws Exception {
        Field f = ApplicationBase.class.getDeclaredField("sApplicationConfig");
        f.setAccessible(true);
        return (Map<String, Object>) f.get(null);
    }
}
