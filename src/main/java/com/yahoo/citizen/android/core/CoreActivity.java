/*
 * Fragment activity base class. It wraps whatever layout a subclass sets in a RootViewComponent,
 * placed inside a fixed root frame. It tracks a paused flag and owns a lifecycle handler. Injected
 * collaborators take part in the lifecycle: the L1 cache, and the event manager that runs pause
 * and back-press tasks. Subclasses supply the activity, the application, and receiver and
 * result-listener registration.
 */
package com.yahoo.citizen.android.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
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
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.inject.Inject;
import com.yahoo.android.comp.MgrComponent;
import com.yahoo.android.comp.RootViewComponent;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.citizen.android.core.handler.LCHandler;
import com.yahoo.citizen.android.core.handler.LCHandlerListener;
import com.yahoo.citizen.android_core.R;
import com.yahoo.citizen.common.IBaseLogger;
import com.yahoo.citizen.common.lang.Pair;

import roboguice.activity.RoboFragmentActivity;

/**
 * Base activity built on a root view component. Subclasses handle registering/
 * unregistering their BroadcastReceivers and activity result listeners.
 */
@TargetApi(Build.VERSION_CODES.DONUT)
public abstract class CoreActivity extends RoboFragmentActivity implements LCHandlerListener {

  private IBaseLogger logger = AndroidLogger.getInstance(getClass());
  private boolean paused;
  /**
   * Created together with the activity and returned by lch(); onPause clears its messages.
   */
  private final LCHandler lcHandler = new LCHandler(this);
  protected MgrComponent mgrComp;
  protected RootViewComponent rootComponent;
  @Inject private CSApplicationBase app;
  @Inject private L1CacheManager l1;
  @Inject private ActivityEventManager activityEventManager;
  
  public abstract CSApplicationBase app();
  public abstract Activity getActivity();
  public abstract void registerReceiver(Pair<IntentFilter, BroadcastReceiver> pair);
  public abstract void unregisterReceiver(Pair<IntentFilter, BroadcastReceiver> pair);
  public abstract void unregisterResultListener(PreferenceManager.OnActivityResultListener orl);
  public abstract void registerResultListener(PreferenceManager.OnActivityResultListener orl);

  public IBaseLogger log() {
    return logger;
  }

  /**
   * Exactly one of layoutId or layout is expected; a non-null layoutId takes precedence. The root
   * frame is inflated and set as the content first. The component is then built and its wrapper
   * put into the cleared container, so the frame holds only that wrapper.
   */
  private final void setContentView(Integer layoutId, ViewGroup layout) {
    ViewGroup rootLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.component_rootviewcomponent, null);

    super.setContentView(rootLayout);

    rootComponent = layoutId != null ? new RootViewComponent(this, layoutId.intValue()) : new RootViewComponent(this, layout);

    ViewGroup rootContainer = ViewTK.findViewGroupById(rootLayout, R.id.component_rootviewcomponent);
    rootContainer.removeAllViews();
    rootContainer.addView(rootComponent.getViewWrapper());
  }

  public final void setContentView(ViewGroup layout) {
    setContentView(null, layout);
  }

  @Override
  public final void setContentView(int layoutResId) {
    setContentView(layoutResId, null);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    // Only the layout id and ViewGroup forms are supported; this form always throws.
    throw new UnsupportedOperationException("setContentView( View, LP ) is not supported yet, use setContentView( int ) for now");
  }

  /**
   * On first use the manager is created and the root component is activated with it.
   * setContentView must therefore have run already, or rootComponent is still null.
   */
  public MgrComponent getMgrComp() {
    if (mgrComp == null) {
      mgrComp = new MgrComponent(this);
      rootComponent.activate(mgrComp);
    }
    return mgrComp;
  }

  public final boolean isPaused() {
    return paused;
  }

  private final void setPaused(boolean paused) {
    this.paused = paused;
  }

  public final LCHandler lch() {
    return lcHandler;
  }

  @Override
  public LayoutInflater getLayoutInflater() {
    // Returns the system inflater service instead of the framework override; setContentView uses
    // it to inflate the root frame.
    return (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  private void doStrict() {
    // Applies only when the app is actually debuggable. API 11 and up also flash the screen on a
    // violation, API 9 and 10 only log, and older versions get no policy.
    if (CoreApplication.getAppTruelyDebuggable(this)) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites()
            .detectNetwork()
            .penaltyFlashScreen().penaltyLog().build());
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites()
            .detectNetwork()
            .penaltyLog().build());
      }
    }
  }

  /**
   * Uses AsyncTask#executeOnExecutor with the thread pool executor where available, and falls back to normal execute.
   */
  @SuppressWarnings("unchecked")
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public static <Params> void taskExecute(AsyncTask<Params, ?, ?> task, Params... params)
  {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      // On older versions execute uses the platform's default executor for that API level.
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    } else {
      task.execute(params);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    log().verbose("LIFECYCLE-ACTIVITY: onCreate");
    super.onCreate(savedInstanceState);
    // RoboGuice injects fields during super.onCreate, so l1 may be used only after that call.
    l1.onCreate();
  }

  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState) {
    log().verbose("LIFECYCLE-ACTIVITY: onRestoreInstanceState");
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  public void onRestart() {
    log().verbose("LIFECYCLE-ACTIVITY: onRestart");
    super.onRestart();
  }

  @Override
  public void onStart() {
    log().verbose("LIFECYCLE-ACTIVITY: onStart");
    super.onStart();
  }

  @Override
  public void onResume() {
    log().verbose("LIFECYCLE-ACTIVITY: onResume");
    super.onResume();
    // Cleared only after super.onResume, so isPaused stays true until the framework resume has
    // completed.
    setPaused(false);
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    log().verbose("LIFECYCLE-ACTIVITY: onSaveInstanceState");
    super.onSaveInstanceState(savedInstanceState);
  }

  @Override
  public void onPause() {
    log().verbose("LIFECYCLE-ACTIVITY: onPause");
    // The flag is set and the handler cleared before the pause tasks run, so those tasks see
    // isPaused() return true.
    setPaused(true);
    lcHandler.clearAllMessages();
    activityEventManager.onPause();

    super.onPause();
  }

  @Override
  public void onStop() {
    log().verbose("LIFECYCLE-ACTIVITY: onStop");
    super.onStop();
  }

  @Override
  public void onDestroy() {
    log().verbose("LIFECYCLE-ACTIVITY: onDestroy");
    
    // Both fields are null-checked because destruction can happen before setContentView or
    // injection. Any exception is logged, so super.onDestroy always runs.
    try {
      if (rootComponent != null) {
        rootComponent.destroy();
      }
      
      if (l1 != null) {
        l1.onDestroy();
      }
      
    } catch (Exception e) {
      log().error(e);
    }
    
    super.onDestroy();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    log().verbose("LIFECYCLE-ACTIVITY: onConfigurationChanged");
    // A configuration change that arrives before any content is set is passed only to the
    // framework.
    if (rootComponent != null) {
      rootComponent.fireConfigurationChangedEvent(newConfig);
    }
    super.onConfigurationChanged(newConfig);
  }

  /**
   * Backgrounds that are not bitmaps are left unchanged. Bitmaps are mirrored horizontally and
   * repeated vertically.
   */
  public static void repeatBackgroud(View v) {
    Drawable d = v.getBackground();
    if (d != null && d instanceof BitmapDrawable) {
      BitmapDrawable bd = (BitmapDrawable) d;
      bd.mutate(); // make sure that we aren't sharing state anymore
      bd.setTileModeXY(Shader.TileMode.MIRROR, Shader.TileMode.REPEAT);
    }
  }

  public void lockScreenOrientationPortrait() {
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  }

  public void lockScreenOrientationLandscape() {
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
  }

  public void unlockScreenOrientation() {
    // Unspecified hands the orientation choice back to the system.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
  }
  

  @Override
  public void onBackPressed() {
    try {
      // If any registered back-press task reports that it handled the press, the default back
      // action is skipped. A task failure is logged and falls through to the default.
      if (activityEventManager.onBackPress()) {
        return;
      }
      
    } catch (Exception e) {
      log().error(e);
    }
    
    super.onBackPressed();
  }
  
  /**
   * The handler callbacks do nothing here; subclasses override the ones they need.
   */
  @Override
  public void onRefresh(Message msg) {
  }

  @Override
  public void onErrorResults(Message msg) {
  }

  @Override
  public void onMessageRecv(Message msg) {
  }
  
  public void handleError(final String privateDevMsg, final Exception e) {
    // Passes this activity as the context for the shared exception handler.
    CoreExceptionHandler.handleError(this, privateDevMsg, e);
  }
  
  public void handleError(final String privateDevMsg, final Exception e, CoreExceptionHandler.ExceptionCallback ec) {
    CoreExceptionHandler.handleError(this, privateDevMsg, e, ec);
  }
  
}
