package com.yahoo.mobile.ysports.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewParent;

import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.client.android.yvideosdk.ui.YVideoViewImpl;
import com.yahoo.mobile.client.android.yvideosdk.ui.control.YMarkedSeekBar;
import com.yahoo.mobile.client.android.yvideosdk.ui.control.YPlayPauseButton;
import com.yahoo.mobile.client.android.yvideosdk.ui.control.YPlayPauseButtonControl;
import com.yahoo.mobile.ysports.activity.SingleVideoActivity;
import com.zaldedex.sportacular.LocalDataService;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The single video screen: the video is looked up at the local data service and played on the player stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoScreenTest {
    @Rule public final LocalDataService data = new LocalDataService();

    /** Opened as a video row's tap opens it (SingleVideoActivityIntent); on a device the screen then has the window's focus. */
    static Activity openVideo(Sport sport, String uuid) throws Exception {
        Activity activity = Screens.open(new SingleVideoActivity.SingleVideoActivityIntent(sport, uuid));
        ViewParent root = activity.getWindow().getDecorView().getViewRootImpl();
        root.getClass().getMethod("windowFocusChanged", boolean.class).invoke(root, true);
        return activity;
    }

    @Test
    public void videoScreenPlaysLookedUpVideoWithControls() throws Exception {
        Activity activity = openVideo(Sport.NBA, "v-1");
        YVideoViewImpl[] controls = new YVideoViewImpl[1];
        assertTrue(Screens.waitUntil(() -> (controls[0] = Screens.find(activity.findViewById(R.id.video_view), YVideoViewImpl.class)) != null
                && controls[0].getPlayPauseButtonState() == YPlayPauseButtonControl.PlayState.Playing, Duration.ofMillis(100)));
        assertNotNull(Screens.find(controls[0], YPlayPauseButton.class));
        assertNotNull(Screens.find(controls[0], YMarkedSeekBar.class));
        // The time shown runs to the length of the stream the data service serves for v-1 (94 s).
        assertTrue(Screens.rowTexts(controls[0]).toString(), Screens.waitUntil(() -> Screens.rowTexts(controls[0]).toString().contains(" / 01:34"), Duration.ofMillis(100)));
    }

    /** A video the lookup doesn't know: after the SDK's retries the screen says so and closes. */
    @Test
    public void unknownVideoClosesScreenWithError() throws Exception {
        Activity activity = openVideo(Sport.NBA, "v-none");
        assertTrue(Screens.waitUntil(activity::isFinishing, Duration.ofMillis(100)));
        assertEquals(activity.getString(R.string.video_playback_error), ShadowToast.getTextOfLatestToast());
    }
}
