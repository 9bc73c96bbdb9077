package com.yahoo.mobile.client.share.android.ads.views;

import static com.zaldedex.sportacular.ClientTestSupport.appConfig;
import static com.zaldedex.sportacular.activities.Screens.find;
import static com.zaldedex.sportacular.ClientTestSupport.serve;
import static com.zaldedex.sportacular.activities.Screens.rowTexts;
import static com.zaldedex.sportacular.ClientTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sun.net.httpserver.HttpServer;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.client.share.android.ads.AdUnitViewManager;
import com.yahoo.mobile.client.share.android.ads.FeedbackActivity;
import com.yahoo.mobile.client.share.android.ads.core.AdUnitContext;
import com.yahoo.mobile.client.share.android.ads.core.InteractionContext;
import com.yahoo.mobile.client.share.android.ads.core.LoadingActivity;
import com.yahoo.mobile.client.share.android.ads.ui.R;
import com.yahoo.mobile.client.share.android.ads.yahoo.YahooAdManagerFactory;
import com.yahoo.mobile.client.share.android.ads.yahoo.YahooAdUIManagerFactory;
import com.yahoo.mobile.client.share.android.ads.yahoo.impl.YahooAdOptions;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.ysports.activity.SingleVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each ad layout the ad server can send is parsed and drawn in the ad library's own view for it; the
 * ad's feedback screen and the app-install loading screen open as the ad code opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class AdTypesViewTest {

    // The ad server stand-in: one unit per ad layout, each with one click (cpc) ad of that layout; the
    // "install" unit holds an app-install (cpi) card ad.
    private static final String AD = "{\"ad\":{\"interaction_type\":\"%3$s\",\"layout_type\":\"%2$s\",\"id\":\"c-%2$s\","
            + "\"headline\":\"Playoff tickets\",\"summary\":\"Seats for every home game\",\"sponsor\":\"Harbor Tickets\","
            + "\"click_url\":\"%1$s/click\",\"impression_url\":\"%1$s/imp\","
            + "\"feedback\":{\"domain\":\"%4$s.example\",\"beacon_url\":\"%1$s/fdb\",\"info_url\":\"%1$s/why\"}},"
            + "\"app\":{\"installed_qualifier\":\"com.harbor.tickets\",\"google_play_package_name\":\"com.harbor.tickets\","
            + "\"name\":\"Harbor Tickets app\",\"category\":\"Sports\"}}";

    private final List<String> asked = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The ad managers are kept once per process; each test is a new app process here.
        Field ui = YahooAdUIManagerFactory.class.getDeclaredField("uiManager");
        ui.setAccessible(true);
        ui.set(null, null);
        Field managers = YahooAdManagerFactory.class.getDeclaredField("registry");
        managers.setAccessible(true);
        ((SparseArray<?>) managers.get(null)).clear();
        server = serve(asked, (path, base) -> {
            StringBuilder units = new StringBuilder();
            for (String type : new String[] {"stream", "card", "fullCard", "expandable", "pencil_v2", "expandableAvatar",
                    "cardExpandableAvatar", "fullpage", "install"}) {
                String layout = type.equals("install") ? "card" : type;
                units.append(units.length() == 0 ? "" : ",").append('"').append(type).append("Unit\":{\"display_type\":\"single\",")
                        .append("\"layout_type\":\"").append(layout).append("\",\"ads\":[")
                        .append(String.format(AD, base, layout, type.equals("install") ? "cpi" : "cpc", type)).append("]}");
            }
            units.append(",\"carouselUnit\":{\"display_type\":\"carousel\",\"layout_type\":\"stream\",\"ads\":[")
                    .append(String.format(AD, base, "stream", "cpc", "carousel")).append(',')
                    .append(String.format(AD, base, "stream", "cpc", "carousel").replace("Playoff", "Season")).append("]}");
            return path.startsWith("/ymad") ? "{\"status\":0,\"units\":{" + units + "}}" : "";
        });
        appConfig().put("YMAD_AD_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/ymad/v2/ads");
        activity = Robolectric.buildActivity(SingleVideoActivity.class,
                new SingleVideoActivity.SingleVideoActivityIntent(Sport.NFL, "v-1").getIntent()).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Asks the server for the unit and draws it as the app's ad service does (AdManagerService.createView). */
    private AdView draw(String layout, Class<? extends AdView> viewClass) throws Exception {
        AdUnitViewManager unit = YahooAdUIManagerFactory.getUIManager(ApplicationBase.getStringConfig("ADS_SDK_API_KEY"), activity)
                .getOne(new AdUnitContext(layout + "Unit"), new YahooAdOptions(null, null));
        final int[] changed = {0};
        unit.setListener(source -> changed[0]++);
        unit.refresh();
        waitFor(() -> changed[0] > 0, asked);
        FrameLayout slot = new FrameLayout(activity);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(slot);
        View view = unit.createView(1, activity, null, slot);
        slot.addView(view);
        shadowOf(Looper.getMainLooper()).idle();
        AdView ad = find(view, AdView.class);
        assertEquals(viewClass, ad.getClass());
        List<String> texts = rowTexts(ad);
        assertTrue(texts.toString(), texts.contains("Playoff tickets") && texts.contains(layout.equals("install")
                ? "Harbor Tickets app" : "Harbor Tickets"));
        return ad;
    }

    @Test
    public void streamAd() throws Exception {
        List<String> texts = rowTexts(draw("stream", StreamAdView.class));
        assertTrue(texts.toString(), texts.contains("Seats for every home game") && texts.contains("Learn More"));
    }

    /** A carousel unit's ads are drawn as stream ads. */
    @Test
    public void carouselOfStreamAds() throws Exception {
        draw("carousel", StreamAdView.class);
    }

    /** An expandable ad opens on a tap on its sponsor line and closes on the next; a fixed one stays as it is. */
    @Test
    public void expandableAd() throws Exception {
        ExpandableAdView ad = (ExpandableAdView) draw("expandable", ExpandableAdView.class);
        assertFalse(ad.expanded);
        ad.performUserAction(2, 6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ad.expanded && ad.tvSummary.getVisibility() == View.VISIBLE);
        ad.performUserAction(2, 6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ad.expanded);
        assertFalse(((ExpandableAdView) draw("pencil_v2", ExpandableAdView.class)).expandable);
    }

    /** The user hides a card ad and taps it: the ad's feedback screen opens with its choices, and closes on submit. */
    @Test
    public void feedbackScreen() throws Exception {
        AdView ad = draw("card", CardAdView.class);
        ad.interactionListener.onHideIconClicked(ad, new InteractionContext(SystemClock.elapsedRealtime(), 7));
        ad.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());

        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        View root = screen.findViewById(android.R.id.content);
        List<String> texts = rowTexts(root);
        assertTrue(texts.toString(), texts.contains(screen.getString(R.string.ymad_feedback))
                && texts.contains("I see it too often") && texts.contains(screen.getString(R.string.ymad_feedback_submit)));
        View submit = screen.findViewById(R.id.tvFeedbackActivitySubmit);
        submit.performClick(); // nothing chosen yet: the screen stays
        assertFalse(screen.isFinishing());
        RadioGroup options = find(root, RadioGroup.class);
        ((RadioButton) options.getChildAt(1)).setChecked(true);
        submit.performClick();
        assertTrue(screen.isFinishing());
    }

    /** A stream ad's feedback screen submits from its action bar once a choice is made. */
    @Test
    public void feedbackScreenOfStreamAd() throws Exception {
        AdView ad = draw("stream", StreamAdView.class);
        ad.interactionListener.onHideIconClicked(ad, new InteractionContext(SystemClock.elapsedRealtime(), 7));
        ad.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(screen).clickMenuItem(R.id.action_submit); // nothing chosen yet: the screen stays
        assertFalse(screen.isFinishing());
        ((RadioButton) find(screen.findViewById(android.R.id.content), RadioGroup.class).getChildAt(2)).setChecked(true);
        shadowOf(screen).clickMenuItem(R.id.action_submit);
        assertTrue(screen.isFinishing());
    }

    /** An ad's rating bar set to fill its row's height draws its stars that high, side by side. */
    @Test
    public void ratingBarFillingItsRow() {
        FrameLayout row = new FrameLayout(activity);
        VectorRatingBar bar = new VectorRatingBar(activity);
        row.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
        row.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        assertEquals(40, bar.getMeasuredHeight());
        assertEquals((int) (5 * 40 + 4 * bar.getSpaceBetweenStars()), bar.getMeasuredWidth());
    }

    /** A tap on an app-install ad shows the loading screen while the click is followed, which then closes it. */
    @Test
    public void loadingScreen() throws Exception {
        AdView ad = draw("install", CardAdView.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // taps within 500 ms of the last one count once
        ad.findViewWithTag("ads_tvInstallButton").performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), intent.getComponent().getClassName());

        LoadingActivity screen = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, find(screen.findViewById(android.R.id.content), ProgressBar.class).getVisibility());
        waitFor(() -> asked.stream().anyMatch(p -> p.startsWith("/click")) && screen.isFinishing(), asked);
    }
}
