/*
 * ListActivity base class that logs each lifecycle and configuration callback at verbose level,
 * then delegates to the framework. The logger is created per instance from the runtime class, so
 * subclasses log under their own class name. The choice between a debug and a release logger is
 * fixed when the activity is constructed. AndroidLogger.init therefore has to run first for its
 * level to affect it.
 */
package com.yahoo.citizen.android.core;

import android.app.ListActivity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.yahoo.citizen.common.IBaseLogger;

public class BaseListActivity extends ListActivity {

  private IBaseLogger logger = AndroidLogger.getInstance(getClass());

  public IBaseLogger log() {
    return logger;
  }

  @Override
  public void onCreate(Bundle icicle) {
    // The log line is written before super runs, so the entry appears even if the framework call
    // throws.
    log().verbose("onCreate");
    super.onCreate(icicle);
  }

  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState) {
    log().verbose("onRestoreInstanceState");
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  public void onRestart() {
    log().verbose("onRestart");
    super.onRestart();
  }

  @Override
  public void onStart() {
    log().verbose("onStart");
    super.onStart();
  }

  @Override
  public void onResume() {
    log().verbose("onResume");
    super.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    log().verbose("onSaveInstanceState");
    super.onSaveInstanceState(savedInstanceState);
  }

  @Override
  public void onPause() {
    log().verbose("onPause");
    super.onPause();
  }

  @Override
  public void onStop() {
    log().verbose("onStop");
    super.onStop();
  }

  @Override
  public void onDestroy() {
    log().verbose("onDestroy");
    super.onDestroy();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    log().verbose("onConfigurationChanged");
    super.onConfigurationChanged(newConfig);
  }
}
