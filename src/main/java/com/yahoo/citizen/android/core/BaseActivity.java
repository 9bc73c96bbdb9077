/*
 * Base fragment activity that builds its content inside a RootViewComponent, logs each lifecycle
 * callback, and ties shared helpers to the lifecycle. setContentView creates the root component,
 * getMgrComp lazily activates a manager component on it, and onDestroy tears down the root
 * component and the L1 cache. onCreate discards saved fragment state, calls the onFueled hook and
 * then starts the L1 cache. A paused flag and an LCHandler, whose queued messages are dropped on
 * pause, let subclasses avoid acting on a backgrounded screen. Subclasses must supply app() and
 * getActivity().
 */
package com.yahoo.citizen.android.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.yahoo.android.comp.MgrComponent;
import com.yahoo.android.comp.RootViewComponent;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.handler.LCHandler;
import com.yahoo.citizen.android.core.handler.LCHandlerListener;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.ysports.SBuild;

/*
 * Base activity that wraps the content in a root view component and logs
 * the activity lifecycle callbacks.
 */
@TargetApi(Build.VERSION_CODES.DONUT)
public abstract class BaseActivity extends FragmentActivity implements LCHandlerListener {
    /**
     * Resolved lazily through Lazy.attain; its onCreate and onDestroy calls are made from this
     * activity's matching lifecycle methods.
     */
    private final Lazy<L1CacheManager> l1 = Lazy.attain(this, L1CacheManager.class);
    /**
     * Queued messages are cleared in onPause; onRefresh reads the user-refresh flag from the
     * messages it delivers.
     */
    private final LCHandler lcHandler = new LCHandler(this);
    protected MgrComponent mgrComp;
    private boolean paused;
    private boolean isUserRefresh;
    protected RootViewComponent rootComponent;

    /**
     * Exactly one argument is used: a resource id builds the root from a layout, otherwise the
     * given view group is wrapped. The wrapper view, not the raw content, becomes the activity's
     * content.
     */
    private final void setContentView(Integer resId, ViewGroup viewGroup) {
        rootComponent = resId != null ? new RootViewComponent(this, resId) : new RootViewComponent(this, viewGroup);
        super.setContentView(getRootComponent().getViewWrapper());
    }

    public final void setContentView(ViewGroup viewGroup) {
        setContentView(null, viewGroup);
    }

    @Override
    public final void setContentView(int resId) {
        setContentView(resId, null);
    }

    @Override
    public void setContentView(View v, ViewGroup.LayoutParams lp) {
        // Only the int and ViewGroup forms are supported; this form always throws.
        throw new UnsupportedOperationException("setContentView( View, LP ) is not supported yet, use setContentView( int ) for now");
    }

    /**
     * Needs setContentView to have run first, because activating the component goes through the
     * root component, which is null until then.
     */
    public MgrComponent getMgrComp() {
        if (mgrComp == null) {
            mgrComp = new MgrComponent(this);
            getRootComponent().activate(mgrComp);
        }
        return mgrComp;
    }

    public final boolean isPaused() {
        return paused;
    }

    private final void setPaused(boolean val) {
        paused = val;
    }

    public final LCHandler lch() {
        return lcHandler;
    }

    /** helper function */
    @Override
    public LayoutInflater getLayoutInflater() {
        // Obtains the inflater from the system service instead of the window's inflater.
        return (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void doStrict() {
        // Policies are set only in debug builds: API 11 and up also flash the screen, API 9 and 10
        // only log, and older versions get no policy.
        if(SBuild.isDebug()) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                StrictMode.setThreadPolicy(
                   new StrictMode.ThreadPolicy.Builder()
                       .detectDiskReads()
                       .detectDiskWrites()
                       .detectNetwork()
                       .penaltyFlashScreen()
                       .penaltyLog()
                   .build()
                );
            } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.setThreadPolicy(
                   new StrictMode.ThreadPolicy.Builder()
                       .detectDiskReads()
                       .detectDiskWrites()
                       .detectNetwork()
                       .penaltyLog()
                   .build()
                );
            }
        }
    }

    protected void onFueled() {
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SLog.v("LIFECYCLE-ACTIVITY: onCreate %s", this.getClass().getSimpleName());

        // Removing both the support and framework fragment keys before super.onCreate stops
        // FragmentActivity from recreating the previous fragments, so each screen builds its
        // fragments fresh.
        if(savedInstanceState != null) {
            // drop saved fragment state so fragments are not restored
            savedInstanceState.remove("android:support:fragments");
            savedInstanceState.remove("android:fragments");
        }

        super.onCreate(savedInstanceState);

        // Runs after super.onCreate and before the L1 cache starts, so subclass setup in onFueled
        // happens before the cache's onCreate.
        onFueled();

        l1.get().onCreate();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        SLog.v("LIFECYCLE-ACTIVITY: onRestoreInstanceState %s", this.getClass().getSimpleName());
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        SLog.v("LIFECYCLE-ACTIVITY: onRestart %s", this.getClass().getSimpleName());
        super.onRestart();
    }

    @Override
    protected void onStart() {
        SLog.v("LIFECYCLE-ACTIVITY: onStart %s", this.getClass().getSimpleName());
        super.onStart();

        // A failure to record the start time is logged and does not stop the activity from
        // starting.
        try {
            @SuppressWarnings("deprecation")
            final Lazy<SportacularDao> sdao = Lazy.attain(this, SportacularDao.class);
            sdao.get().setLastTimeAnActivityWasStarted();
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    @Override
    protected void onResume() {
        SLog.v("LIFECYCLE-ACTIVITY: onResume %s", this.getClass().getSimpleName());
        super.onResume();

        // Cleared only after super.onResume returns, so isPaused stays true during the framework's
        // resume work.
        setPaused(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        SLog.v("LIFECYCLE-ACTIVITY: onSaveInstanceState %s", this.getClass().getSimpleName());
        super.onSaveInstanceState(savedInstanceState);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onPause() {
        SLog.v("LIFECYCLE-ACTIVITY: onPause %s", this.getClass().getSimpleName());
        // Marked paused before the queue is cleared, so code running afterwards already sees the
        // activity as paused.
        setPaused(true);

        // Clear all our messages that might be in the handler, then call super.onPause
        lcHandler.clearAllMessages();

        // Exceptions from the framework's onPause are logged and swallowed, so the pause itself
        // never propagates an error.
        try { super.onPause(); } catch(Exception e) {  SLog.e(e); }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        SLog.v("LIFECYCLE-ACTIVITY: onStop %s", this.getClass().getSimpleName());
        try { super.onStop(); } catch(Exception e) {  SLog.e(e); }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDestroy() {
        SLog.v("LIFECYCLE-ACTIVITY: onDestroy %s", this.getClass().getSimpleName());
        // The root component and the L1 cache are torn down before super.onDestroy; a failure
        // there is logged so that super.onDestroy still runs.
        try {
            if( getRootComponent() != null ) {
                getRootComponent().destroy();
            }

            if( l1 != null ) {
                l1.get().onDestroy();
            }
        } catch (Exception e) {
            SLog.e(e);
        }

        try {
            super.onDestroy();
        } catch(Exception e) {
            SLog.e(e);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SLog.v("LIFECYCLE-ACTIVITY: onConfigurationChanged %s", this.getClass().getSimpleName());

        // Does not actually destroy this activity, but cascades it down...
        if (getRootComponent() != null) {
            // Passes the new configuration to the component tree before the framework handles it.
            getRootComponent().fireConfigurationChangedEvent(newConfig);
        }

        super.onConfigurationChanged(newConfig);
    }

    protected RootViewComponent getRootComponent() {
        return rootComponent;
    }

    public abstract CSApplicationBase app();
    public abstract Activity getActivity();

    /**
     * Runs the task on the thread-pool executor, so tasks run in parallel rather than one at a
     * time.
     */
    @SafeVarargs
    public static <Params> void taskExecute(AsyncTask<Params, ?, ?> task, Params... params) {
        // Uses the thread-pool executor rather than the default serial one; executeOnExecutor
        // needs API 11 or later.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static void repeatBackgroud(View v) {
        Drawable bg = v.getBackground();
        // Only bitmap backgrounds are changed; mutate gives this view its own drawable state, so
        // the tiling change does not reach other views sharing the same resource.
        if (bg != null && bg instanceof BitmapDrawable) {
            BitmapDrawable bmd = (BitmapDrawable) bg;
            bmd.mutate();
            // Mirrors the bitmap horizontally and repeats it vertically when it is smaller than
            // the view.
            bmd.setTileModeXY(Shader.TileMode.MIRROR, Shader.TileMode.REPEAT);
        }
    }

    /**
     * @see ActivityInfo#SCREEN_ORIENTATION_PORTRAIT
     */
    public void lockScreenOrientationPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * @see ActivityInfo#SCREEN_ORIENTATION_LANDSCAPE
     */
    public void lockScreenOrientationLandscape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * @see ActivityInfo#SCREEN_ORIENTATION_UNSPECIFIED
     */
    public void unlockScreenOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public boolean isUserRefresh() {
        return isUserRefresh;
    }

    @Override
    public void onRefresh(Message msg) {
        // Overwritten on every refresh message, so the flag reflects only the most recent refresh.
        isUserRefresh = lch().isUserRefresh(msg);
    }

    @Override
    public void onErrorResults(Message msg) {

    }

    @Override
    public void onMessageRecv(Message msg) {

    }
}
