/*
 * Gates Android logcat output twice: a call is written only if its sensitivity argument compares
 * at or below the current sensitivity from Constants, and only if its Android priority passes
 * isLoggable. Each public method then builds the text through getMessage or
 * getMessageWithException and hands it to the matching android.util.Log call. The thread name is
 * added only when the current sensitivity equals the one constant the methods test.
 */
package com.yahoo.videoads.utils;

import android.util.Log;

import com.yahoo.videoads.resources.Constants;
import com.yahoo.videoads.resources.Constants.LogSensitivity;

public class YLog {

    // Minimum priority that gets logged (Log.INFO)
    private static int level = 4;

    /**
     * Because level stays 4 (Log.INFO) and nothing in this class changes it, isLoggable(Log.DEBUG)
     * is false since DEBUG is 3, so this method and v never write anything.
     */
    public static void d(String tag, String msg, LogSensitivity priority) {
        // This sensitivity check is shared by every public method: compareTo returning zero or
        // less lets the message through, so a message whose sensitivity ranks after the current
        // one is dropped.
        if (priority.compareTo(LogSensitivity.getCurrentLogSensitivity()) <= 0) {
        	if (isLoggable(Log.DEBUG)) {
                // The current sensitivity is read again here rather than reused from the check
                // above, and only this one constant adds the calling thread's name to the prefix.
                if (Constants.LogSensitivity.getCurrentLogSensitivity() == LogSensitivity.YAHOO_SENSITIVE) {
        			String threadName = getThreadName();
            		Log.d(tag, getMessage(msg, threadName));
        		} else {
            		Log.d(tag, getMessage(msg, null));
        		}
        	}
        }
    }
    
    public static void w(String tag, String msg, LogSensitivity priority) {
        if (priority.compareTo(LogSensitivity.getCurrentLogSensitivity()) <= 0) {
        	if (isLoggable(Log.WARN)) {
                if (Constants.LogSensitivity.getCurrentLogSensitivity() == LogSensitivity.YAHOO_SENSITIVE) {
        			String threadName = getThreadName();
            		Log.w(tag, getMessage(msg, threadName));
        		} else {
            		Log.w(tag, getMessage(msg, null));
        		}
        	}
        }
    }
    
    public static void w(String tag, String msg, LogSensitivity priority, Exception e) {
        if (priority.compareTo(LogSensitivity.getCurrentLogSensitivity()) <= 0) {
        	if (isLoggable(Log.WARN)) {
                if (Constants.LogSensitivity.getCurrentLogSensitivity() == LogSensitivity.YAHOO_SENSITIVE) {
        			String threadName = getThreadName();
            		// The message text already holds the full stack trace of e, while the
            		// Throwable given to Log is only e's cause, which may be null; e itself must
            		// be non-null because getCause is called on it.
            		Log.w(tag, getMessageWithException(msg, e, threadName), e.getCause());
        		} else {
            		Log.w(tag, getMessageWithException(msg, e, null), e.getCause());
        		}
        	}
        }
    }
    
    public static void e(String tag, String msg, LogSensitivity priority) {
        if (priority.compareTo(LogSensitivity.getCurrentLogSensitivity()) <= 0) {
        	if (isLoggable(Log.ERROR)) {
                if (Constants.LogSensitivity.getCurrentLogSensitivity() == LogSensitivity.YAHOO_SENSITIVE) {
        			String threadName = getThreadName();
            		Log.e(tag, getMessage(msg, threadName));
        		} else {
            		Log.e(tag, getMessage(msg, null));
        		}
        	}
        }
    }    
    
    public static void e(String tag, String msg, LogSensitivity priority, Exception e) {
        if (priority.compareTo(LogSensitivity.getCurrentLogSensitivity()) <= 0) {
        	if (isLoggable(Log.ERROR)) {
                if (Constants.LogSensitivity.getCurrentLogSensitivity() == LogSensitivity.YAHOO_SENSITIVE) {
        			String threadName = getThreadName();
            		Log.e(tag, getMessageWithException(msg, e, threadName), e.getCause());
        		} else {
            		Log.e(tag, getMessageWithException(msg, e, null), e.getCause());
        		}
        	}
        }
    }
    
    public static void i(String tag, String msg, LogSensitivity priority) {
        if (priority.compareTo(LogSensitivity.getCurrentLogSensitivity()) <= 0) {
        	if (isLoggable(Log.INFO)) {
                if (Constants.LogSensitivity.getCurrentLogSensitivity() == LogSensitivity.YAHOO_SENSITIVE) {
        			String threadName = getThreadName();
            		Log.i(tag, getMessage(msg, threadName));
        		} else {
            		Log.i(tag, getMessage(msg, null));
        		}
        	}
        }
    }
    
    public static void v(String tag, String msg, LogSensitivity priority) {
        if (priority.compareTo(LogSensitivity.getCurrentLogSensitivity()) <= 0) {
        	if (isLoggable(Log.VERBOSE)) {
                if (Constants.LogSensitivity.getCurrentLogSensitivity() == LogSensitivity.YAHOO_SENSITIVE) {
        			String threadName = getThreadName();
            		Log.v(tag, getMessage(msg, threadName));
        		} else {
            		Log.v(tag, getMessage(msg, null));
        		}
        	}
        }
    }
    
    /**
     * Returns true when the given Android priority is at least level: INFO (4), WARN (5) and ERROR
     * (6) pass, DEBUG (3) and VERBOSE (2) fail.
     */
    public static boolean isLoggable(int level) {
    	return YLog.level <= level;
    }
    
    /**
     * For msg "ready" on thread "main" this yields "[YMA:1.0] [main] ready"; a null threadName
     * leaves out the bracketed part.
     */
    private static String getMessage(String msg, String threadName) {
    	if (threadName == null) {
    		return "[YMA:1.0] " + msg;
    	} else {
    		return "[YMA:1.0] " + "[" + threadName + "] " + msg;
    	}
    }
    
    /**
     * Spaces are stripped so a name such as "pool 1" appears as one token, "pool1", inside the
     * brackets.
     */
    private static String getThreadName() {
    	return Thread.currentThread().getName().replaceAll(" ", "");
    }
    
    private static String getMessageWithException(String msg, Exception e, String threadName) {
    	if (threadName == null) {
    		return "[YMA:1.0] " + msg + "\n" + Log.getStackTraceString(e);
    	} else {
    		return "[YMA:1.0] " + "[" + threadName + "] " + msg + "\n" + Log.getStackTraceString(e);
    	}
    }
}
