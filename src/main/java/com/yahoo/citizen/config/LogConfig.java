/*
 * Supplies the Android-backed logger for a class and the fixed tag under which the app's log lines
 * appear.
 */
package com.yahoo.citizen.config;

import com.yahoo.citizen.android.core.AndroidLogger;
import com.yahoo.citizen.common.BaseLogConfig;
import com.yahoo.citizen.common.IBaseLogger;

public class LogConfig extends BaseLogConfig {
  private final static String LOG_TAG = "Sportacular";

  @Override
  public String getLogTag() {
    return LOG_TAG;
  }

  @Override
  public IBaseLogger getInstance(Class<?> myClass) {
    return AndroidLogger.getInstance(myClass);
  }
}
