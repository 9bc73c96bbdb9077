/*
 * Test screen that requests a single banner ad through the YAdView SDK and shows its events as
 * toasts. onCreate starts the SDK session, builds a vertical LinearLayout holding one button, and
 * fills the ad call parameters. A click creates a YAdView, starts it with those parameters and a
 * listener, then disables the button so the screen makes one request. When the ad is ready, the
 * listener adds it and a text view to the layout; every other event shows a toast. onResume
 * resumes the SDK session, and onDestroy releases the ad view, if one was created, before stopping
 * the session.
 */
package com.zaldedex.android.activities.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yahoo.citizen.android.core.lang.YCSIntent;
import com.yahoo.yadsdk.YAdError;
import com.yahoo.yadsdk.YAdViewListener;
import com.yahoo.yadsdk.view.YAdView;

import java.util.HashMap;

public class MedialetsActivity extends Activity {

    /**
     * Stays null until the button is clicked; onDestroy checks it before release.
     */
    YAdView adView;
    HashMap<String, String> mAdCallParameters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YAdView.startMedialets(this);

        final LinearLayout ll = new LinearLayout(getApplicationContext());
        ll.setOrientation(LinearLayout.VERTICAL);

        // populate mAdCallParameters
        mAdCallParameters = new HashMap<String, String>();
        // Keys read by YAdView.initialize for the ad request; the map is built once here and
        // reused by the click handler.
        mAdCallParameters.put("PartnerName", "YOUR_PARTNER_NAME");
        mAdCallParameters.put("PropertyId", "YOUR_PROPERTY_ID");
        mAdCallParameters.put("SpaceId", "YOUR_SPACE_ID");

        final Button b = new Button(getApplicationContext());
        b.setText("Click for an ML Ad");
        b.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                adView = new YAdView(getApplicationContext());
                final TextView tv = new TextView(getApplicationContext());
                tv.setText("Some text view");
                YAdViewListener listener = new YAdViewListener() {
                    @Override
                    public void onViewReadyToSurface(YAdView yadview) {
                        // Adds the ad and then the text view below it, each sized at a fixed 480
                        // by 75 pixels.
                        ll.addView(yadview, new LinearLayout.LayoutParams(480, 75));
                        ll.addView(tv, new LinearLayout.LayoutParams(480, 75));
                        yadview.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdNotAvailable(YAdView yadview, YAdError error) {
                        Toast.makeText(MedialetsActivity.this, error.getErrorDescription(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onViewDismissed(YAdView yadview, ReturnCode reasonForDismiss) {
                        Toast.makeText(MedialetsActivity.this, "View is dismissed because of " + reasonForDismiss,
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAdRendered(YAdView yadview) {
                        Toast.makeText(MedialetsActivity.this, "Ad is successfully rendered!", Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onAdRefreshSuccessful(YAdView yadview) {
                        Toast.makeText(MedialetsActivity.this, "Ad is successfully refreshed!", Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onAdRefreshFailed(YAdView yadview, YAdError error) {
                        Toast.makeText(MedialetsActivity.this, "Ad refresh failed!", Toast.LENGTH_SHORT).show();
                    }
                };
                // The listener's callbacks fire after this call, not during the click.
                adView.initialize(mAdCallParameters, "banner", MedialetsActivity.this, listener);
                // Disabled after the first click, so later clicks cannot create a second YAdView
                // and replace the one onDestroy releases.
                b.setEnabled(false);
            }
        });
        ll.addView(b, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(ll);

    }

    @Override
    protected void onResume() {
        super.onResume();
        YAdView.resumeMedialets(this);
    }

    @Override
    protected void onDestroy() {
        // The ad view is released before the SDK session is stopped.
        super.onDestroy();
        if (adView != null) {
            adView.release();
        }
        YAdView.stopMedialets(this);
    }

    /**
     * Intent naming this activity, which TestMenuActivity uses to launch it.
     */
    public static class MedialetsActivityIntent extends YCSIntent {

        public MedialetsActivityIntent() {
            super(MedialetsActivity.class);
        }

    }

}
