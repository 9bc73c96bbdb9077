/*
 * Receives intents from outside the app, works out where they should go, starts that activity and
 * finishes itself, showing a loading overlay in the meantime. Deeplink intents are resolved
 * asynchronously by DeeplinkManager, and a failure there falls back to the default sport's start
 * screen. Any other intent must rebuild as an ExternalSportacularIntent, which supplies its own
 * destination and gets notification tracking extras applied first. Intents of any other type are
 * only logged, and the handler does not finish. onNewIntent runs the same routing again for an
 * intent delivered to an existing instance.
 */
package com.zaldedex.sportacular.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.lang.YCSIntent;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.mobile.ysports.extern.messaging.MessagingTracker;
import com.yahoo.mobile.ysports.manager.DeeplinkManager;

/**
 * Activity which receives external Intents and routes to the correct destination.
 */
public class ExternalCallHandler extends StartupActivity {

    public static final String EXTRA_SPORTS_ISDEEPLINK_KEY = "com.zaldedex.sportacular.EXTRA_SPORTS_ISDEEPLINK";
    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
    private final Lazy<SportacularDao> sportacularDao = Lazy.attain(this, SportacularDao.class);
    private final Lazy<DeeplinkManager> deeplinkManager = Lazy.attain(this, DeeplinkManager.class);

    @Override
    protected void onCreateInit(Bundle savedInstanceState) {
        super.onCreateInit(savedInstanceState);
        // Routing starts as soon as the base startup initialization has finished.
        startDestinationActivity();
    }

    protected void startDestinationActivity() {
        Intent in = getIntent();
        // Deeplinks are checked before the typed external intents, so a deeplink is never rebuilt
        // as a YCSIntent.
        if (deeplinkManager.get().isDeeplinkIntent(in)) {
            deeplinkManager.get().handleDeeplinkIntent(in, new DeeplinkManager.DeeplinkIntentCallback() {

                @Override
                public void onIntentCreated(SportacularIntent intent) {
                    startActivity(intent);
                }

                @Override
                public void onIntentFailed(Exception exception) {
                    // A failed deeplink still takes the user into the app, on the default sport's
                    // start screen.
                    startActivity(getDefaultSportacularIntent());
                }
            });
        }
        else {
            YCSIntent intent = YCSIntent.newIntent(in);
            // Only ExternalSportacularIntent implementations know their destination; no other
            // rebuilt type can be routed.
            if (intent instanceof ExternalCalls.ExternalSportacularIntent) {
                ExternalCalls.ExternalSportacularIntent eintent = (ExternalCalls.ExternalSportacularIntent) intent;
                SportacularIntent nextIntent = eintent.getDestinationIntent(sportFactory.get());
                // Tracking runs before the start, so any notification extras copied onto
                // nextIntent reach the destination activity.
                checkIntentForTracking(nextIntent, in);
                startActivity(nextIntent);
            }
            else {
                SLog.e("Invalid Intent given to ExternalCallHandler");
            }
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        // Replaces the stored intent, because startDestinationActivity reads it through getIntent.
        setIntent(intent);
        startDestinationActivity();
    }

    private void startActivity(SportacularIntent intent) {
        try {
            // The handler finishes only if the start succeeds. If it throws, the error is logged
            // and the handler stays open.
            app().startActivity(this, intent);
            Sportacular.finishActivity(this);
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    private SportacularIntent getDefaultSportacularIntent() {
        // Resolves the user's default sport from the DAO to that sport's configured start intent.
        // CLEAR_TOP then brings an existing instance forward rather than stacking a new one.
        SportacularIntent intent = sportFactory.get().getConfig(sportacularDao.get().getDefaultSport()).getStartIntent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    private void checkIntentForTracking(SportacularIntent sportacularIntent, Intent intent) {
        // Game alert clicks are logged as read. Otherwise, internal notification extras are copied
        // onto the destination intent. Any exception is only logged, so tracking can never block
        // navigation.
        try {
            Bundle extras = intent.getExtras();
            if (hasGameAlertExtras(extras)) {
                MessagingTracker.logReadNotification(intent);
            } else if (MessagingTracker.hasInternalNotificationExtras(intent)) {
                MessagingTracker.copyInternalNotificationExtras(intent, sportacularIntent);
            }
        } catch (Exception e) {
            SLog.e(e);
        }

    }

    private boolean hasGameAlertExtras(Bundle extras) {
        // Intent.getExtras returns null when there are no extras. The resulting exception is
        // caught by checkIntentForTracking.
        return extras.getBoolean("notificationClicked", false);

    }


    @Override
    @SuppressLint("InflateParams")
    public ViewGroup buildContentView() {
        return (ViewGroup) getLayoutInflater().inflate(R.layout.loading_overlay, null);
    }
}
