package com.yahoo.mobile.client.share.android.ads;

import static com.zaldedex.sportacular.ClientTestSupport.appConfig;
import static com.zaldedex.sportacular.ClientTestSupport.serve;
import static com.zaldedex.sportacular.activities.Screens.rowTexts;
import static com.zaldedex.sportacular.ClientTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sun.net.httpserver.HttpServer;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.client.share.android.ads.core.AdUnitContext;
import com.yahoo.mobile.client.share.android.ads.yahoo.YahooAdUIManagerFactory;
import com.yahoo.mobile.client.share.android.ads.yahoo.impl.YahooAdOptions;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.ymobileminibrowser.YMobileMiniBrowserActivity;
import com.yahoo.mobile.ysports.activity.SingleVideoActivity;
import com.yahoo.mobile.ysports.view.ads.AdView320w;
import com.yahoo.mobile.ysports.view.ads.AdViewRenderer;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** An ad unit asks the ad server, parses its answer and the app shows the ad; a unit the server leaves empty shows nothing. */
@RunWith(RobolectricTestRunner.class)
public class AdUnitViewManagerTest {

    // The ad server stand-in: a unit with a pencil ad, and one whose only ad lacks what an ad must have.
    private static final String RESPONSE = "{\"status\":0,\"units\":{"
            + "\"sportsTextAdUnit\":{\"display_type\":\"single\",\"layout_type\":\"pencil\",\"ads\":[{\"ad\":{"
            + "\"interaction_type\":\"cpc\",\"layout_type\":\"pencil\",\"id\":\"c1\",\"headline\":\"Season tickets on sale\","
            + "\"summary\":\"Seats for every home game\",\"sponsor\":\"Harbor Tickets\","
            + "\"click_url\":\"%1$s/click\",\"impression_url\":\"%1$s/imp\"}}]},"
            // An ad without a summary is dropped, which leaves this unit with no ad.
            + "\"emptyAdUnit\":{\"display_type\":\"single\",\"layout_type\":\"pencil\",\"ads\":[{\"ad\":{"
            + "\"interaction_type\":\"cpc\",\"layout_type\":\"pencil\",\"id\":\"c2\",\"headline\":\"No summary\","
            + "\"click_url\":\"%1$s/click\"}}]}}}";

    @Test
    public void adIsParsedAndShownAndNoAdLeavesTheScreenWorking() throws Exception {
        final List<String> asked = new CopyOnWriteArrayList<>();
        HttpServer server = serve(asked, (path, base) -> path.startsWith("/ymad") ? String.format(RESPONSE, base) : "");
        try {
            appConfig().put("YMAD_AD_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/ymad/v2/ads");
            // Any of the app's screens can host an ad slot; this one opens with a plain intent.
            SportacularActivity activity = Robolectric.buildActivity(SingleVideoActivity.class,
                    new SingleVideoActivity.SingleVideoActivityIntent(Sport.NFL, "v-1").getIntent()).setup().get();
            // As the app's ad service builds its unit (AdManagerService).
            AdUIManager ui = YahooAdUIManagerFactory.getUIManager(ApplicationBase.getStringConfig("ADS_SDK_API_KEY"), activity);
            AdUnitViewManager unit = ui.getOne(new AdUnitContext("sportsTextAdUnit"), new YahooAdOptions(null, null));
            final int[] changed = {0};
            unit.setListener(new AdUnitViewManager.Listener() {
                @Override public void onContentChanged(AdUnitViewManager source) { changed[0]++; }
            });
            assertFalse(unit.hasContent());
            unit.refresh();
            waitFor(() -> changed[0] > 0, asked);
            assertTrue(asked.get(0), asked.get(0).startsWith("/ymad/v2/ads ") && asked.get(0).contains("sportsTextAdUnit"));
            assertEquals("Season tickets on sale", unit.getCurrentAd().getHeadline());

            // The app's renderer shows the ad in its slot and reports it shown; a tap opens the click url.
            AdViewRenderer renderer = FuelInjector.attain(activity, AdViewRenderer.class);
            RelativeLayout slot = new RelativeLayout(activity);
            assertTrue(renderer.renderAd(unit.getCurrentAd(), slot));
            List<String> texts = rowTexts(slot);
            assertTrue(texts.toString(), texts.contains("Season tickets on sale")
                    && texts.contains(activity.getString(R.string.ads_sponsored_by, "Harbor Tickets")));
            waitFor(() -> asked.stream().anyMatch(p -> p.startsWith("/imp")), asked);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // taps within 500 ms of the last one count once
            slot.performClick();
            Intent browser = shadowOf(activity).getNextStartedActivity();
            assertEquals(YMobileMiniBrowserActivity.class.getName(), browser.getComponent().getClassName());
            assertTrue(browser.getStringExtra("WEB_URL"), browser.getStringExtra("WEB_URL").contains("/click"));

            // No ad: nothing is rendered, and the app's ad slot on a screen leaves the screen working.
            assertFalse(renderer.renderAd(null, new RelativeLayout(activity)));
            AdView320w adSlot = new AdView320w(activity, null);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(adSlot);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(activity.isFinishing());
            assertEquals(0, adSlot.getChildCount());

            // The server's only ad for this unit is dropped: the unit stays without content.
            AdUnitViewManager empty = ui.getOne(new AdUnitContext("emptyAdUnit"), new YahooAdOptions(null, null));
            final int before = asked.size();
            empty.refresh();
            waitFor(() -> asked.size() > before, asked);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertFalse(empty.hasContent());
            assertNull(empty.getCurrentAd());
        } finally {
            server.stop(0);
        }
    }
}
