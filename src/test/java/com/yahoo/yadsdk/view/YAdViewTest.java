package com.yahoo.yadsdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.yahoo.yadsdk.YAdError;
import com.yahoo.citizen.android.core.ads.AdsLayout;
import com.zaldedex.sportacular.ClientTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** There is no ad server for the banner ad SDK: a screen's banner slot asks for an ad, gets none, and stays hidden. */
@RunWith(RobolectricTestRunner.class)
public class YAdViewTest {

    @Test
    public void bannerSlotWithoutAdServerStaysHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The app's banner slot, set up as it sets itself up.
        AdsLayout slot = new AdsLayout(activity);
        activity.setContentView(slot);
        slot.initializeAd("644", "954006533", activity, null, false);
        shadowOf(Looper.getMainLooper()).idle();
        YAdView banner = ClientTestSupport.find(slot, YAdView.class);
        assertEquals(View.GONE, banner.getVisibility());
        assertNull(banner.getCurrentAd());
        assertEquals(0, banner.getChildCount());

        // The listener hears why, on the first request and on a refresh.
        final int[] errors = new int[2];
        YAdView view = new YAdView(activity);
        view.initialize(null, "banner", activity, new com.yahoo.yadsdk.YAdViewListener() {
            @Override public void onViewReadyToSurface(YAdView v) { errors[0] = -1; }
            @Override public void onViewDismissed(YAdView v, ReturnCode rc) { }
            @Override public void onAdRendered(YAdView v) { errors[0] = -1; }
            @Override public void onAdRefreshSuccessful(YAdView v) { errors[1] = -1; }
            @Override public void onAdRefreshFailed(YAdView v, YAdError e) { errors[1] = e.getErrorCode(); }
            @Override public void onAdNotAvailable(YAdView v, YAdError e) { errors[0] = e.getErrorCode(); }
        });
        view.refreshAd();
        assertEquals(YAdError.NO_AD_SERVER, errors[0]);
        assertEquals(YAdError.NO_AD_SERVER, errors[1]);
        assertFalse(activity.isFinishing());
    }
}
