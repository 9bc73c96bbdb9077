package com.yahoo.mobile.ysports.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.client.android.yvideosdk.ui.YVideoViewImpl;
import com.zaldedex.sportacular.LocalDataService;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The pre-roll video ad: the video lookup of the local data service carries the ad rules (data/videoads.json), the
 * video ads SDK follows the VAST wrapper to the ad server stand-in, the player plays the ad, sends its beacons, then the video.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAdTest {
    @Rule public final LocalDataService data = new LocalDataService();

    private static YVideoViewImpl playerOf(String uuid) throws Exception {
        Activity activity = VideoScreenTest.openVideo(Sport.NFL, uuid);
        YVideoViewImpl[] view = new YVideoViewImpl[1];
        assertTrue(Screens.waitUntil(() -> (view[0] = Screens.find(activity.findViewById(R.id.video_view), YVideoViewImpl.class)) != null, Duration.ofMillis(100)));
        return view[0];
    }

    /** The beacons of the ad that the ad server stand-in has had (they are sent off the main thread). */
    private String beacons(String adId) {
        try (InputStream in = new URL(data.baseUrl() + "/videoads/beacons/" + adId).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void preRollAdPlaysWithItsBeaconsThenTheVideo() throws Exception {
        // Ads play on the device's media player: here Robolectric's, told the length of ad-1 (15 s in data/videoads.json).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(data.baseUrl() + "/video/ad-1.m3u8"), new ShadowMediaPlayer.MediaInfo(15000, 0));
        YVideoViewImpl player = playerOf("v-3");
        assertTrue(Screens.waitUntil(() -> Screens.rowTexts(player).toString().contains(" / 00:15"), Duration.ofMillis(100)));
        // After the ad the video itself (58 s) plays, and the ad server has had the ad's beacons in order.
        assertTrue(Screens.rowTexts(player).toString(), Screens.waitUntil(() -> Screens.rowTexts(player).toString().contains(" / 00:58"), Duration.ofMillis(100)));
        String all = "[\"impression\",\"start\",\"firstQuartile\",\"midpoint\",\"thirdQuartile\",\"complete\"]";
        Screens.waitUntil(() -> beacons("ad-1").length() >= all.length(), Duration.ofMillis(100));
        assertEquals(all, beacons("ad-1"));
    }

    /** An ad answer without an ad (ad-2 of v-2): the video plays at once, first thing shown, and no ad beacon is sent. */
    @Test
    public void emptyAdAnswerPlaysTheVideoWithoutAd() throws Exception {
        YVideoViewImpl player = playerOf("v-2");
        String[] first = new String[1];
        assertTrue(Screens.waitUntil(() -> (first[0] = Screens.rowTexts(player).toString()).contains(" / "), Duration.ofMillis(100)));
        assertTrue(first[0], first[0].contains(" / 01:11"));
        assertEquals("[]", beacons("ad-2"));
    }
}
