package com.zaldedex.android.activities.base;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.BaseActivity;
import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.citizen.android.core.util.TimerService;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.ysports.AppInitializer;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.manager.LifeCycleManager;
import com.yahoo.mobile.ysports.service.FirstRunService;

/**
 * Base activity that only passes lifecycle callbacks on once the app has been initialized. While initialization is
 * still needed, a splash screen is shown and the activity is restarted when initialization finishes.
 */
public abstract class InitActivity extends BaseActivity {

    private final Lazy<Sportacular> mApp = Lazy.attain(this, Sportacular.class);
    private final Lazy<AppInitializer> mAppInit = Lazy.attain(this, AppInitializer.class);
    private final Lazy<LifeCycleManager> mLifeCycleManager = Lazy.attain(this, LifeCycleManager.class);
    private final Lazy<FirstRunService> mFirstRunService = Lazy.attain(this, FirstRunService.class);
    /**
     * Starts true and is only ever set to false, never back to true. Once false, this instance
     * skips the lifecycle manager and every Init hook.
     */
    private boolean mWasInitSuccessful = true;

    /**
     * Get the AppInitCallback that will be called by AppInitializer. If the callback is successful, start the newly
     * initialized activity by calling the restartActivity method in Sportacular.
     */
    private AppInitializer.AppInitCallback getAppInitCallback() {
        // prepareToTryAgain runs first on both paths, so a later attempt can start even when this
        // one failed.
        return new AppInitializer.AppInitCallback() {
            @Override
            public void onFinish(Exception exc) {
                try {
                    mAppInit.get().prepareToTryAgain();
                    if (exc != null) {
                        SportTracker.leaveBreadCrumb(String.format("InitActivity onFinish with exception: %s", exc
                                .getMessage()));
                        // Rethrown so an init failure reaches the same error handler as a failed
                        // restart.
                        throw exc;
                    }

                    // Initializing was successful. Restart the current activity.
                    SportTracker.leaveBreadCrumb("InitActivity: restarting activity");
                    // The activity is restarted because this instance already skipped its
                    // lifecycle hooks and cannot resume them.
                    mApp.get().restartActivity(InitActivity.this);
                } catch (Exception ex) {
                    CoreExceptionHandler.handleError(getActivity(), ex);
                }
            }
        };
    }

    @SuppressLint("InflateParams")
    private void setSplashView() {
        setContentView(getLayoutInflater().inflate(R.layout.splash, null));
    }

    @SuppressLint("InflateParams")
    private void setOnboardingSplashView() {
        setContentView(getLayoutInflater().inflate(R.layout.screen_splash_onboarding, null));
    }

    /**
     * Runs before every setContentView(View) call, including the splash layouts.
     */
    protected void onPreSetContent() {
        // sub-classes should override.
    };

    @Override
    public void setContentView(final View view) {
        onPreSetContent();
        super.setContentView(view);
    }

    /**
     * Hook for before AppInitializer#onActivityCreate is called. This is called regardless of whether initialization is
     * successful or not.
     */
    protected void onCreatePreInit(final Bundle savedInstanceState) {
        // sub-classes should override
    }

    /**
     * Returns true if the activity is part of the onboarding flow, in which case the first-run onboarding splash
     * screen is skipped.
     */
    protected boolean isPartOfOnboarding() {
        return false;
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        // Toggled at the start and end to time onCreate; every path reaches the closing toggle.
        TimerService.toggle("InitActivity.onCreate");
        super.onCreate(savedInstanceState);

        onCreatePreInit(savedInstanceState);

        // On first run, show the onboarding splash screen instead of initializing this activity.
        if (!isPartOfOnboarding() && mFirstRunService.get().isFirstRun()) {
            SportTracker.leaveBreadCrumb(String.format("InitActivity - onCreate first run: %s - %s", getClass()
                    .getSimpleName(), getSport()));
            mWasInitSuccessful = false;
            setOnboardingSplashView();
        }

        // Skip everything if initialization was unsuccessful before.
        if (mWasInitSuccessful) {
            // Pass down the call to platform lifecycle manager
            if (mAppInit.get().onActivityCreate(this, savedInstanceState)) {
                SportTracker.leaveBreadCrumb(String.format("InitActivity - onCreate init success: %s - %s", getClass()
                        .getSimpleName(), getSport()));

                mLifeCycleManager.get().onActivityCreate(savedInstanceState);
                onCreateInit(savedInstanceState);
            }
            // The app needs to be initialized first; show the splash screen until the callback restarts the activity.
            else {
                SportTracker.leaveBreadCrumb(String.format("InitActivity - onCreate init fail: %s - %s", getClass()
                        .getSimpleName(), getSport()));
                // Cleared before init starts, so pause, stop and destroy skip their hooks while
                // the splash is shown.
                mWasInitSuccessful = false;
                try {
                    setSplashView();
                    // The callback restarts the activity on success or reports the error; this
                    // instance never continues.
                    mAppInit.get().initOnCreate(this, getSport(), getAppInitCallback());
                } catch (Exception ex) {
                    CoreExceptionHandler.handleError(this, ex);
                }
            }
        } else {
            SportTracker.leaveBreadCrumb(String.format("InitActivity - onCreate - fall through no-op: %s - %s", getClass()
                    .getSimpleName(), getSport()));
        }

        TimerService.toggle("InitActivity.onCreate");
    }

    /**
     * Hook into after onCreate has completed successfully.
     */
    protected void onCreateInit(final Bundle savedInstanceState) {

    }

    /**
     * Hook for before AppInitializer#onActivityRestart is called. This is called regardless of whether initialization
     * is successful or not.
     */
    protected void onRestartPreInit() {
        // sub-classes should override
    }

    @Override
    protected final void onRestart() {
        TimerService.toggle("InitActivity.onRestart");
        super.onRestart();

        onRestartPreInit();

        // Same pattern as onCreate: proceed when ready, otherwise show the splash and restart once
        // init finishes.
        if (mWasInitSuccessful) {
            // Pass down the call to platform lifecycle manager
            if (mAppInit.get().onActivityRestart(this)) {
                SportTracker.leaveBreadCrumb(String.format("InitActivity - onRestart init success: %s - %s", getClass()
                        .getSimpleName(), getSport()));

                mLifeCycleManager.get().onActivityRestart();
                onRestartInit();
            } else {
                SportTracker.leaveBreadCrumb(String.format("InitActivity - onRestart init fail: %s - %s", getClass()
                        .getSimpleName(), getSport()));
                mWasInitSuccessful = false;
                try {
                    setSplashView();
                    mAppInit.get().initOnRestart(this, getSport(), getAppInitCallback());
                } catch (Exception ex) {
                    CoreExceptionHandler.handleError(this, ex);
                }
            }
        } else {
            SportTracker.leaveBreadCrumb(String.format("InitActivity - onRestart - fall through no-op: %s - %s", getClass()
                    .getSimpleName(), getSport()));
        }

        TimerService.toggle("InitActivity.onRestart");
    }

    /**
     * Hook into after onRestart has completed successfully.
     */
    protected void onRestartInit() {

    }

    /**
     * Hook for before AppInitializer#onActivityStart is called. This is called regardless of whether initialization is
     * successful or not.
     */
    protected void onStartPreInit() {
        // sub-classes should override
    }

    @Override
    protected final void onStart() {
        TimerService.toggle("InitActivity.onStart");
        super.onStart();

        onStartPreInit();

        // Same pattern as onCreate, for onStart.
        if (mWasInitSuccessful) {
            // Pass down the call to platform lifecycle manager
            if (mAppInit.get().onActivityStart(this)) {

                SportTracker.leaveBreadCrumb(String.format("InitActivity - onStart init success: %s - %s", getClass()
                        .getSimpleName(), getSport()));
                mLifeCycleManager.get().onActivityStart();
                onStartInit();
            } else {
                SportTracker.leaveBreadCrumb(String.format("InitActivity - onStart init fail: %s - %s", getClass()
                        .getSimpleName(), getSport()));
                mWasInitSuccessful = false;
                try {
                    setSplashView();
                    mAppInit.get().initOnStart(this, getSport(), getAppInitCallback());
                } catch (Exception ex) {
                    CoreExceptionHandler.handleError(this, ex);
                }
            }
        } else {
            SportTracker.leaveBreadCrumb(String.format("InitActivity - onStart - fall through no-op: %s - %s", getClass()
                    .getSimpleName(), getSport()));
        }

        TimerService.toggle("InitActivity.onStart");
    }

    /**
     * Hook into after onStart has completed successfully.
     */
    protected void onStartInit() {

    }

    /**
     * Hook for before AppInitializer#onActivityResume is called. This is called regardless of whether initialization is
     * successful or not.
     */
    protected void onResumePreInit() {
        // sub-classes should override
    }

    @Override
    protected final void onResume() {
        TimerService.toggle("InitActivity.onResume");
        super.onResume();

        // Hook for before AppInitializer#onActivityResume is called.
        onResumePreInit();

        // Same pattern as onCreate, for onResume.
        if (mWasInitSuccessful) {
            // Pass down the call to platform lifecycle manager
            if (mAppInit.get().onActivityResume(this)) {

                SportTracker.leaveBreadCrumb(String.format("InitActivity - onResume init success: %s - %s", getClass()
                        .getSimpleName(), getSport()));
                mLifeCycleManager.get().onActivityResume();
                onResumeInit();
            } else {
                SportTracker.leaveBreadCrumb(String.format("InitActivity - onResume init fail: %s - %s", getClass()
                        .getSimpleName(), getSport()));
                mWasInitSuccessful = false;
                try {
                    setSplashView();
                    mAppInit.get().initOnResume(this, getSport(), getAppInitCallback());
                } catch (Exception ex) {
                    CoreExceptionHandler.handleError(this, ex);
                }
            }
        } else {
            SportTracker.leaveBreadCrumb(String.format("InitActivity - onResume - fall through no-op: %s - %s", getClass()
                    .getSimpleName(), getSport()));
            // start the splash screen's loading animation, if it has one
            View loadingAnimation = findViewById(R.id.loading_animation);
            if (loadingAnimation != null) {
                // The cast assumes this view's background is an AnimationDrawable.
                AnimationDrawable animationDrawable = (AnimationDrawable) loadingAnimation.getBackground();
                animationDrawable.start();
            }
        }

        TimerService.toggle("InitActivity.onResume");
    }

    /**
     * Hook into after onResume has completed successfully.
     */
    protected void onResumeInit() {

    }

    @Override
    protected final void onPause() {
        // Teardown hooks run before super, the reverse of the setup callbacks, which call super
        // first.
        if (mWasInitSuccessful) {
            mLifeCycleManager.get().onActivityPause();
            onPauseInit();
        }
        super.onPause();
    }

    /**
     * Hook into after onPause has completed successfully.
     */
    protected void onPauseInit() {

    }

    @Override
    protected final void onStop() {
        if (mWasInitSuccessful) {
            mLifeCycleManager.get().onActivityStop();
            onStopInit();
        }
        super.onStop();
    }

    /**
     * Hook into after onStop has completed successfully.
     */
    protected void onStopInit() {

    }

    @Override
    protected final void onDestroy() {
        // onDestroyInit runs only after a successful init, so subclass cleanup is skipped on
        // instances that only showed a splash.
        if (mWasInitSuccessful) {
            mLifeCycleManager.get().onActivityDestroy();
            onDestroyInit();
        }
        super.onDestroy();
    }

    /**
     * Hook into after onDestroy has completed successfully.
     */
    protected void onDestroyInit() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Configuration changes are forwarded whether or not init succeeded.
        mLifeCycleManager.get().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    protected abstract ViewGroup buildContentView();

    protected abstract ViewGroup getContentLayout();

    public abstract Sport getSport();

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus changes are also forwarded regardless of init state.
        mLifeCycleManager.get().onWindowFocusChanged(hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }
}
