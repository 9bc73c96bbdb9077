package com.zaldedex.sportacular.activities;

import android.content.Intent;
import android.net.Uri;

import com.zaldedex.sportacular.LocalDataService;
import com.zaldedex.sportacular.SportacularGameIntent;
import com.zaldedex.sportacular.activities.game.nba.NBAGameTabActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    @Rule public final LocalDataService data = new LocalDataService();

    /** A sportacular:// game link reaches ExternalCallHandler, which opens that game's screen. */
    @Test
    public void gameLinkOpensGameScreen() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sportacular://sports/nba/game/nba.g.1"))
                .setClassName(RuntimeEnvironment.getApplication(), ExternalCallHandler.class.getName());
        Screens.open(ExternalCallHandler.class, link);
        Intent next = Screens.nextStarted();
        assertNotNull(next);
        SportacularGameIntent game = new SportacularGameIntent(next);
        assertEquals(NBAGameTabActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(next, 0).activityInfo.name);
        assertEquals("nba.g.1", game.getCsnGameId());
        assertTrue(game.getBoolean(ExternalCallHandler.EXTRA_SPORTS_ISDEEPLINK_KEY, false));
    }
}
