/*
 * Chooses between debug and release loggers using a static level that defaults to 10. init stores
 * only the level and ignores its other arguments.
 */
package com.yahoo.citizen.android.core;

import com.yahoo.citizen.common.IBaseLogger;

public abstract class AndroidLogger {
  private static int logLevel = 10;

  public static void init(
      String rLogLvl, CSApplicationBase app, String appName, String osVersion, int logLevel, long appInstId) {
    AndroidLogger.logLevel = logLevel;
  }
  
  public static void rLog(LogLevel ll, String msg, Throwable t) {
  }
  
  public static IBaseLogger getInstance(Class<?> clz) {
    // Only levels below 10 give debug loggers: after init with level 3 callers get DebugLogger,
    // while the default 10 keeps ReleaseLogger.
    return (logLevel < 10 ? DebugLogger.getInstance(clz) : ReleaseLogger.getInstance(clz));
  }
}
