package com.yahoo.mobile.client.share.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.yahoo.mobile.client.share.android.ads.views.StreamAdView;
import com.zaldedex.sportacular.LaunchApp;
import com.zaldedex.sportacular.LocalDataService;
import com.zaldedex.sportacular.activities.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * A new user's start (launcher, onboarding's "Skip", home screen) on the local data service: the home screen's news
 * stream shows the data set's stream ad (data/ads.json) where the ad library places it, and the ad's feedback screen
 * is reached from it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeStreamAdTest {

    @Rule
    public final LocalDataService data = new LocalDataService();

    @Test
    public void homeNewsStreamShowsTheStreamAd() {
        Application app = RuntimeEnvironment.getApplication();
        Activity startup = LaunchApp.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity onboarding = LaunchApp.start(LaunchApp.resolve(shadowOf(startup).getNextStartedActivity()));
        onboarding.getWindow().getDecorView().findViewWithTag(LaunchApp.ONBOARDING_DONE_BUTTON).performClick();
        LaunchApp.settle();
        Activity home = LaunchApp.start(LaunchApp.resolve(shadowOf(onboarding).getNextStartedActivity()));
        Screens.assertShows(home, "Peaks look to extend home streak against Waves");

        // The rows the stream's list makes as the user scrolls down it: the ad comes third (the library's placement).
        ListView stream = Screens.find(home.findViewById(com.yahoo.doubleplay.R.id.lvNewsFeedContent), ListView.class);
        List<String> rows = new ArrayList<>();
        StreamAdView[] shownAd = new StreamAdView[1];
        boolean shown = Screens.waitUntil(() -> {
            rows.clear();
            ListAdapter adapter = stream.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                adapter.getItemViewType(i);
                View row = adapter.getView(i, null, stream);
                StreamAdView ad = Screens.find(row, StreamAdView.class);
                rows.add((ad != null ? "ad" : "") + Screens.texts(row));
                shownAd[0] = ad != null ? ad : shownAd[0];
            }
            return rows.contains("ad[Peaks season tickets on sale, Seats for all 41 home games at Summit Arena., Sponsored, "
                    + "Summit Box Office, Learn More]");
        });
        assertTrue(rows.toString(), shown);

        // The remote configuration turns the ad library's feedback on: the ad shows its hide icon, whose menu's
        // "Hide" hides the ad, and a tap on the hidden ad opens its feedback screen.
        View hideIcon = shownAd[0].findViewWithTag("ads_ivAdFeedbackIcon");
        assertEquals(View.VISIBLE, hideIcon.getVisibility());
        hideIcon.performClick();
        View hide = null;
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(home.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            hide = hide != null ? hide : window.findViewWithTag("ads_llFeedbackHide");
        }
        hide.performClick();
        shownAd[0].performClick();
        assertEquals(FeedbackActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }
}
