/*
 * Abstract logging API with a per-class logger cache. getInstance lazily creates the map, and on a
 * miss it builds a DebugLogger using the current tag. setLogTag affects only loggers created after
 * it runs, because each logger receives the tag value when it is constructed.
 */
package com.yahoo.android.comp;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseLogger {
  private static BaseLogger releaseLogger;

  public abstract void debug(String s, Object... args);

  public abstract void verbose(String s, Object... args);

  public abstract void warn(String s, Object... args);

  public abstract void error(String s, Object... args);

  public abstract void error(Throwable t, String s, Object... args);

  public abstract void error(Throwable t);

  public boolean isDebug() {
    return false;
  }

  private static String LOG_TAG = "android-logger";
  /**
   * Created on the first getInstance call; holds one logger per class, which later calls for that
   * class reuse.
   */
  private static Map<Class<?>, BaseLogger> logMap = null;

  public static BaseLogger getInstance(Class<?> clz) {
    if (logMap == null) logMap = new HashMap<Class<?>, BaseLogger>();

    BaseLogger bl = logMap.get(clz);
    if (bl == null) {
      bl = new DebugLogger(LOG_TAG, clz);
      logMap.put(clz, bl);
    }

    return bl;
  }

  public static void setLogTag(String nLOG_TAG) {
    LOG_TAG = nLOG_TAG;
  }

  public static String getLogTag() {
    return LOG_TAG;
  }
}
