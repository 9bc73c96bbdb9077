/*
 * Release-build logger that keeps only error output: verbose, debug, warn, wtf, stack and
 * pretty-print calls have empty bodies, and toString returns an empty string. Error calls prefix
 * the message with the truncated class name and format it only when arguments are given. They then
 * send it through loge to Android's log and AndroidLogger.rLog. As in the debug logger, instances
 * are cached one per class through getInstance.
 */
package com.yahoo.citizen.android.core;

import android.util.Log;

import com.yahoo.citizen.common.BaseLogger;
import com.yahoo.citizen.common.IBaseLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReleaseLogger implements IBaseLogger {
	
    private static final Map<Class<?>, IBaseLogger> logMap = new HashMap<Class<?>, IBaseLogger>();
    /**
     * Read once at class load from the shared BaseLogger configuration; every loge call uses it,
     * ignoring its own tag parameter.
     */
    private static final String LOG_TAG = BaseLogger.getConfig().getLogTag();
    private final String className;
    
    private ReleaseLogger(Class<?> clazz) {
        className = BaseLogger.getTruncatedClassName(clazz);
    }
    
    public static synchronized IBaseLogger getInstance(Class<?> clazz) {
        
        IBaseLogger log = logMap.get(clazz);
        if (log == null) {
            log = new ReleaseLogger(clazz);
            logMap.put(clazz, log);
        }
        return log;
    }

	@Override
	public boolean isDebug() {
		return false;
	}

	@Override
	public String toString(Map<?, ?> map) {
		return "";
	}

	private void loge(String tag, String msg) {
		Log.e(LOG_TAG, msg);
        AndroidLogger.rLog(LogLevel.ERROR, msg, null);
	}
	
	private void loge(String tag, String msg, Throwable t) {
		Log.e(LOG_TAG, msg, t);
        AndroidLogger.rLog(LogLevel.ERROR, msg, t);
	}
	
	@Override
	public final void verbose(String format, Object... vargs) {
	}

	@Override
	public final void debugStack(String msg) {
	}
	
	@Override
	public final void debugLine(int numStack) {
	}

	@Override
	public final void debugLine(String msg) {
	}

	@Override
	public final void debug(String format, Object... vargs) {
	}

	@Override
	public final void warn(String format, Object... vargs) {
	}

	@Override
	public final void warn(Throwable t) {
	}

	@Override
	public void warn(Throwable t, String format, Object... vargs) {
	}
		
	@Override
	public void error(String format, Object... vargs) {

        try {
        	// With no arguments the format is logged verbatim, so a message like "50% done" never
        	// reaches String.format and cannot throw there.
        	if (vargs.length==0) {
                loge(LOG_TAG, className + ": " + format);
        	} else {
                loge(LOG_TAG, className + ": " + String.format(format, vargs));
        	}
        } catch (Throwable t) {
            loge(LOG_TAG, className + ": " + t.getMessage(), t);
        }
    }

	@Override
	public void error(Throwable t) {

        try {
            // Logged without the class-name prefix; a null t throws NullPointerException here,
            // which the catch records as a prefixed entry.
            loge(LOG_TAG, t.getMessage(), t);
        } catch (Exception ex1) {
            loge(LOG_TAG, className + ": " + ex1.getMessage(), ex1);
        }
    }

	@Override
	public void error(Throwable t, String format, Object... vargs) {
        try {
        	if (vargs.length==0) {
        		loge(LOG_TAG, className + ": " + format, t);
        	} else {
        		loge(LOG_TAG, className + ": " + String.format(format, vargs), t);
        	}
        } catch (Throwable e) {
            loge(LOG_TAG, className + ": " + e.getMessage(), e);
        }
	}
	
	@Override
	public final void wtf(String s) {
	}
	
	@Override
	public final void wtf(boolean condition, String format, Object... args) {
	}

@Override
public void printPretty(JSONObject json) {
}

@Override
public void printPretty(JSONArray jsAry) {
}}
