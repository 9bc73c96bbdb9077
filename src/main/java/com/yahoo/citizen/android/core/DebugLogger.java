/*
 * Debug-build logger. Each level method writes the message to Android's log under one configured
 * tag, then forwards the same level, message and throwable to AndroidLogger.rLog. The tag argument
 * each method receives is ignored in favour of LOG_TAG. Instances come only from getInstance,
 * which caches one per class in a static map.
 */
package com.yahoo.citizen.android.core;

import android.util.Log;

import com.yahoo.citizen.common.BaseDebugLogger;
import com.yahoo.citizen.common.BaseLogger;
import com.yahoo.citizen.common.IBaseLogger;

import java.util.HashMap;
import java.util.Map;

public class DebugLogger extends BaseDebugLogger {
	
    private static final Map<Class<?>, IBaseLogger> logMap = new HashMap<Class<?>, IBaseLogger>();
    private static final String LOG_TAG = BaseLogger.getConfig().getLogTag();
    
    private DebugLogger(Class<?> clazz) {
        super(clazz);
    }
    
    /**
     * Synchronized because the shared HashMap is not thread-safe. The first call for a class
     * creates and stores the logger, and later calls return that same object.
     */
    public static synchronized IBaseLogger getInstance(Class<?> clazz) {
        
        IBaseLogger log = logMap.get(clazz);
        if (log == null) {
            log = new DebugLogger(clazz);
            logMap.put(clazz, log);
        }
        return log;
    }

	@Override
	protected void logv(String tag, String msg) {
		android.util.Log.v(LOG_TAG, msg);
        AndroidLogger.rLog(LogLevel.VERBOSE, msg, null);
	}

	@Override
	protected void logd(String tag, String msg) {
		android.util.Log.d(LOG_TAG, msg);
        AndroidLogger.rLog(LogLevel.DEBUG, msg, null);
	}

	@Override
	protected void logw(String tag, String msg) {
		android.util.Log.w(LOG_TAG, msg);
        AndroidLogger.rLog(LogLevel.WARN, msg, null);
	}

	@Override
	protected void logw(String tag, String msg, Throwable t) {
		android.util.Log.w(LOG_TAG, msg, t);
        AndroidLogger.rLog(LogLevel.WARN, msg, t);
	}

	@Override
	protected void loge(String tag, String msg) {
		android.util.Log.e(LOG_TAG, msg);
        AndroidLogger.rLog(LogLevel.ERROR, msg, null);
	}

	@Override
	protected void loge(String tag, String msg, Throwable t) {
		Log.e(LOG_TAG, msg, t);
        AndroidLogger.rLog(LogLevel.ERROR, msg, t);
	}

}
