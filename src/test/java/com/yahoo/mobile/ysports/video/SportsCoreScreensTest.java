package com.yahoo.mobile.ysports.video;

import android.app.Activity;

import com.yahoo.mobile.ysports.activity.SoccerTransferCentralActivity;
import com.yahoo.mobile.ysports.activity.WojActivity;
import com.zaldedex.sportacular.LocalDataService;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Two sidebar screens, opened with the intents the sidebar builds, their news from the local data service. */
@RunWith(RobolectricTestRunner.class)
public class SportsCoreScreensTest {
    @Rule public final LocalDataService data = new LocalDataService();

    @Test
    public void wojScreenShowsNews() throws Exception {
        Activity activity = Screens.open(new WojActivity.WojActivityIntent());
        Waits.assertShows(activity, activity.getString(R.string.woj_the_vertical_title), "Forge quarterback Calloway cleared to play");
    }

    @Test
    public void transferCentralShowsTabsAndNews() throws Exception {
        Activity activity = Screens.open(new SoccerTransferCentralActivity.SoccerTransferCentralActivityIntent());
        Waits.assertShows(activity, activity.getString(R.string.transfer_central), activity.getString(R.string.transfer_tab_rumors),
                "Peaks look to extend home streak against Waves");
    }
}
