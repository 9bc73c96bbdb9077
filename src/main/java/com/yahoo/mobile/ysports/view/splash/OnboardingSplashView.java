/*
 * Runs the splash screen that leads into onboarding. The constructor starts app initialization in
 * the background. Two chained 2000 ms delays on the view's Handler then crossfade the logo views
 * into the onboarding message, and after that start a background wait for initialization. A
 * one-count CountDownLatch is the only state shared between the init callback and that wait: the
 * callback releases it on success, and the wait gives up after one minute. When the wait ends, the
 * onboarding activity is started, or the error goes to CoreExceptionHandler.
 */
package com.yahoo.mobile.ysports.view.splash;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaldedex.android.activities.base.InitActivity;
import com.zaldedex.sportacular.PackagedDataService;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.activities.OnboardingActivity;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.zaldedex.sportacular.service.SplashStadiumHelper;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.citizen.android.core.service.AnimationService;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSimple;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.zaldedex.sportacular.R;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.ysports.AppInitializer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Splash view shown on the onboarding screen.
 */
public class OnboardingSplashView extends SplashView {

    // Local Variables
    private final Lazy<SplashStadiumHelper> mSplashStadiumHelper = //
            Lazy.attain(this, SplashStadiumHelper.class);
    private final Lazy<AnimationService> mAnimationService = //
            Lazy.attain(this, AnimationService.class);
    private final Lazy<PackagedDataService> mPackagedDataService = //
            Lazy.attain(this, PackagedDataService.class);
    private final Lazy<AppInitializer> mAppInit = Lazy.attain(this, AppInitializer.class);
    private final Lazy<SportacularDao> mSportacularDao = Lazy.attain(this, SportacularDao.class);
    private final Lazy<Sportacular> mApp = Lazy.attain(this, Sportacular.class);
    /**
     * Created during construction, so the runnables posted below run on the looper of the thread
     * that built the view, where the view lookups and the crossfade happen.
     */
    private final Handler mHandler = new Handler();
    /**
     * Has a count of one and is released only by a successful init callback. If init reports an
     * error the count stays at one, so the wait in whenInitIsDoneGoToOnboarding ends only through
     * its one-minute timeout.
     */
    private CountDownLatch mLatch = new CountDownLatch(1);

    public OnboardingSplashView(Context context, AttributeSet attr) {
        super(context, attr);

        // Flow summary:
        //  - Start AppInitializer in the background
        //  - After a short delay, crossfade the logo to the onboarding message
        //  - After another delay, wait for AppInit to finish and go to the onboarding screen
        try {
            // Begin app init...this will run in the background
            // while the splash is showing.
            Sport sport = mSportacularDao.get().getDefaultSport();
            // The team prefetch and app init both start here, so they overlap the at least four
            // seconds of splash animation.
            mPackagedDataService.get().prepopulateTeamsByLeagueInCacheinBackground();
            mAppInit.get().invalidate();
            // The host context must be an InitActivity. Any other context throws
            // ClassCastException, which the catch below routes to CoreExceptionHandler.
            mAppInit.get().requestAppInit((InitActivity) getContext(), sport, new AppInitializer.AppInitCallback() {

                @Override
                public void onFinish(Exception e) {
                    // Only a null exception counts as success and opens the latch. Errors are
                    // reported here instead of being passed to the waiting task.
                    if (e == null) {
                        mLatch.countDown();
                    } else {
                        CoreExceptionHandler.handleError((Activity) getContext(), e);
                    }
                }
            });

            // This will eventually end up with the view showing the onboarding message.
            leaveLogoShowingForSomeTimeAndThenShowInstructions();
        } catch (Exception e) {
            CoreExceptionHandler.handleError((Activity) getContext(), e);
        }
    }

    /**
     * After a few moments of sitting on the standard splash logo, start showing the onboarding
     * message.
     */
    protected void leaveLogoShowingForSomeTimeAndThenShowInstructions() {
        // First stage: after 2000 ms on the plain logo, swap to the instructions and schedule the
        // second stage. Any failure here is only logged, so the flow stops without navigating.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    View logo = findViewById(R.id.logo);
                    View onboardMessage = findViewById(com.zaldedex.sportacular.R.id.onboard_message);
                    // Places the message at half the logo's top margin, so a 240 px margin gives
                    // 120 px. If this fails, the error is logged and the crossfade still runs.
                    try {
                        ((RelativeLayout.LayoutParams) onboardMessage.getLayoutParams()).topMargin = mSplashStadiumHelper.get().getLogoTopMarginPx(OnboardingSplashView.this) / 2;
                    } catch (Exception e) {
                        SLog.e(e);
                    }

                    View newVersion = findViewById(com.zaldedex.sportacular.R.id.newVersion);
                    View logoSports = findViewById(com.zaldedex.sportacular.R.id.logoSports);
                    // The logo, version label and sports logo fade out together while the message
                    // fades in, over the platform's long animation time.
                    List<View> fadingOutViews = Lists.newArrayList(logo, newVersion, logoSports);
                    mAnimationService.get().crossfade(fadingOutViews, onboardMessage, getResources().getInteger(android.R.integer.config_longAnimTime));

                    // Leave the message up for a bit, then continue for app initializer.
                    showInstructionsForSomeTimeThenWaitForInit();
                } catch (Exception e) {
                    SLog.e(e);
                }
            }
        }, 2000);
    }

    protected void showInstructionsForSomeTimeThenWaitForInit() {
        // Second stage: keep the message up for another 2000 ms, so the wait for init begins no
        // sooner than four seconds after the first post.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                whenInitIsDoneGoToOnboarding();
            }
        }, 2000);
    }

    /**
     * Waits in the background for app init to finish, then navigates to the onboarding screen.
     */
    private void whenInitIsDoneGoToOnboarding() {
        new AsyncTaskSimple<Void>() {

            @Override
            protected Void doInBackground(Map<String, Object> keyvals) throws Exception {
                // Blocks a background thread, not the UI thread, for at most one minute. A false
                // result means the latch was not released in time.
                boolean initSuccess = mLatch.await(1, TimeUnit.MINUTES);
                if (!initSuccess) {
                    throw new Exception("app init timed out on onboarding screen");
                }

                return null;
            }

            @Override
            protected void onPostExecute(Map<String, Object> keyvals, AsyncPayload<Void> payload) {
                try {
                    if (payload.hasException()) {
                        throw payload.getException();
                    } else {
                        SportacularIntent onboardIntent = new OnboardingActivity.OnboardActivityIntent();
                        // Reached only after the latch opened within the timeout.
                        mApp.get().startActivityFinish((Activity) getContext(), onboardIntent);
                    }
                } catch (Exception e) {
                    CoreExceptionHandler.handleError((Activity) getContext(), e);
                }
            }
        }.execute();
    }
}
