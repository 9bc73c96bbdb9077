/*
 * Wraps android.util.Log under one tag, prefixing most messages with the calling class's simple
 * name and source line, found by walking the current stack. The info, verbose, debug, Simple and
 * formatted warning methods log only in debug or dogfood builds; the error methods, wtf and the
 * throwable warnings log in every build, and the error methods also leave breadcrumbs and pass the
 * throwable to SportTracker. A message whose formatting fails is reported as an error with its raw
 * format text.
 */
package com.yahoo.citizen.common;

import android.util.Log;

import com.yahoo.mobile.ysports.SBuild;
import com.yahoo.mobile.ysports.analytics.SportTracker;

import java.util.Map;

public class SLog {
    /**
     * Tag for every Log call; it is public and non-final, so any code can change it at runtime.
     */
    public static String TAG = "sportacular";

    public static final String toString(Map<?, ?> m) {
        // Non-debug builds get an empty string, so map contents are not written out.
        return isDebug() ? StrUtl.toQueryString(m) : "";
    }

    public static final void i(String format, Object... objects) {
        if (isDebug()) {
            // String.format problems such as a mismatched argument are caught and logged as an
            // error with the raw format text.
            try {
                aLogI(defaultPrefix() + String.format(format, objects));
            } catch (Exception e) {
                aLogE("failed to Log.e( '" + defaultPrefix() + format + "', objects...)", e);
            }
        }
    }

    public static final void v(String format, Object... objects) {
        if (isDebug()) {
            try {
                aLogV(defaultPrefix() + String.format(format, objects));
            } catch (Exception e) {
                aLogE("failed to Log.e( '" + defaultPrefix() + format + "', objects...)", e);
            }
        }
    }

    public static final void d(String format, Object... objects) {
        if (isDebug()) {
            try {
                aLogD(defaultPrefix() + String.format(format, objects));
            } catch (Exception e) {
                aLogE("failed to Log.e( '" + defaultPrefix() + format + "', objects...)", e);
            }
        }
    }

    /**
     * The Simple variants skip defaultPrefix, so no stack walk happens; dSimple writes the message
     * as is, with no formatting.
     */
    public static final void dSimple(String msg) {
        if (isDebug()) {
            try {
                aLogD(msg);
            } catch (Exception e) {
                aLogE("failed to Log.e( '" + defaultPrefix() + msg + "' )", e);
            }
        }
    }
    
    public static final void eSimple(String format, Object... objects) {
        if (isDebug()) {
            try {
                aLogE(String.format(format, objects));
            } catch (Exception e) {
                aLogE("failed to Log.e( '" + defaultPrefix() + format + "', objects...)", e);
            }
        }
    }

    public static final void w(String format, Object... objects) {
        if (isDebug()) {
            try {
                aLogW(defaultPrefix() + String.format(format, objects));
            } catch (Exception e) {
                aLogE("failed to Log.e( '" + defaultPrefix() + format + "', objects...)", e);
            }
        }
    }

    public static final void wSimple(String format, Object... objects) {
        if (isDebug()) {
            try {
            	aLogW(String.format(format, objects));
            } catch (Exception e) {
                aLogE("failed to Log.e( '" + defaultPrefix() + format + "', objects...)", e);
            }
        }
    }

    public static final void w(Throwable e) {
        // Logs in every build type.
        aLogW(defaultPrefix() + e.getMessage(), e);
    }
    
    public static final void w(Throwable e, String format, Object... objects) {
        try {
            final String message = defaultPrefix() + String.format(format, objects);
            aLogW(message, e);
        } catch (Exception e2) {
            aLogE("failed to Log.e( '" + defaultPrefix() + format + "', objects...)", e); // Note use of the original 'e' throwable.
        }
    }

    public static final void e(String format, Object... objects) {
        try {
            final String msg = String.format(format, objects);
            aLogE(defaultPrefix() + msg);
            // The formatted message, without the prefix, is also left as a breadcrumb through
            // SportTracker.
            SportTracker.leaveBreadCrumb(String.format("error (no exception) msg: %s", msg));
        } catch (Exception e) {
            aLogE("failed to Log.e( '" + defaultPrefix() + format + "', objects...)", e);
        }
    }

    public static final void e(Throwable e) {
        if (e == null) {
            // A null throwable is replaced so logging and tracking still get a non-null one.
            e = new Exception("Throwable was null");
        }
        aLogE(defaultPrefix() + e.getMessage(), e);
        SportTracker.leaveBreadCrumb(String.format("error (no message) exception: %s", e));
        // Order: log, breadcrumb of the throwable's text, breadcrumb of its top frame, then the
        // throwable itself goes to SportTracker.log.
        breadcrumbFirstExceptionLine(e);
        SportTracker.log(e);
    }

    public static final void e(Throwable e, String format, Object... objects) {
        if (e == null) {
            e = new Exception("Throwable was null");
        }
        
        try {
            final String message = defaultPrefix() + String.format(format, objects);
            aLogE(message, e);
            SportTracker.leaveBreadCrumb(String.format("error msg: %s", message));
            SportTracker.leaveBreadCrumb(String.format("error exception: %s", e));
            breadcrumbFirstExceptionLine(e);
            SportTracker.log(e);
        } catch (Exception e2) {
            aLogE("failed to Log.e( '" + defaultPrefix() + format + "', objects...)", e); // Note use of the original 'e' throwable.
        }
    }

    private static void breadcrumbFirstExceptionLine(Throwable e) {
        if (e == null) {
            e = new Exception("Throwable was null");
        }
        
        // Log where the exception came from
        try {
            // Frame 0 is the innermost frame recorded for the throwable; an empty stack trace
            // makes this index fail, and that failure is ignored.
            SportTracker.leaveBreadCrumb(String.format("error exception line: %s", e.getStackTrace()[0].toString()));
        } catch (Exception ex) {
            // Ignore, can't get at frame 
        }
    }

    public static final void wtf(String format, Object... objects) {
        try {
            aLogWTF(defaultPrefix() + String.format(format, objects));
        } catch (Exception e) {
            aLogE("failed to Log.e( '" + defaultPrefix() + format + "', objects...)", e);
        }
    }

    private static final String defaultPrefix() {
        final StackTraceElement callingStackElem = getCallingStackElem();
        return getCallingClass(callingStackElem) + "@" + getCallingClassLineNumber(callingStackElem) + ": ";
    }

    private static final void aLogI(String message) {
        Log.i(TAG, message);
    }

    private static final void aLogV(String message) {
        Log.v(TAG, message);
    }

    private static final void aLogD(String message) {
        Log.d(TAG, message);
    }

    private static final void aLogW(String message) {
        Log.w(TAG, message);
    }

    private static final void aLogW(String message, Throwable e) {
        // A null throwable or message is replaced so Log.w always gets both; a null message
        // becomes "Message: " plus the throwable's own message.
        if (e == null) {
            e = new Exception("Throwable was null");
        }
        if (message == null) {
            message = "Message: " + e.getMessage();
        }
        Log.w(TAG, message, e);
    }

    private static final void aLogE(String message) {
        Log.e(TAG, message);
    }

    private static final void aLogE(String message, Throwable e) {
        if (e == null) {
            e = new Exception("Throwable was null"); 
        }
        if (message == null) {
            message = "Message: " + e.getMessage();
        }
        Log.e(TAG, message, e);
    }

    private static final void aLogWTF(String message) {
        Log.wtf(TAG, message);
    }

    //
    //
    // Internals

	private static final StackTraceElement getCallingStackElem() {
	    // Frames from outside SLog, such as getStackTrace itself, may come before SLog's own
	    // frames, which come before the caller's.
	    final StackTraceElement[] elems = Thread.currentThread().getStackTrace();
	
	    int i = -1;
	    //we want to get who is calling this object, which is the next
	    //stack trace item after the last element coming from this class
	    boolean foundLog = false;
	    // Skips everything up to the first SLog frame, then stops at the first non-SLog frame
	    // after it, leaving i at that frame's index; if no such frame exists the loop runs out and
	    // the last element is returned.
	    for (final StackTraceElement e : elems) {
	        i++;
	        if (!foundLog && e.getClassName().equals(SLog.class.getCanonicalName())) {
	            foundLog = true;
	        } else if (foundLog && !e.getClassName().equals(SLog.class.getCanonicalName())) {
	            break;
	        }
	    }
	    
	    return elems[i];
	}
	
	private static final String getCallingClass(StackTraceElement callingStackElem) {
	    String out;
	    
	    try {
	        final String full = callingStackElem.getClassName();
	        final int pos = full.lastIndexOf('.');
	        // lastIndexOf gives -1 for a class with no package, so pos + 1 is 0 and the whole name
	        // is kept.
	        out = full.substring(pos + 1);
	    } catch (Exception e) {
	    	aLogE(e.getMessage(), e);
	        out = "BadClassName";
	    }
	    
	    return out;
	}

	private static final int getCallingClassLineNumber(StackTraceElement callingStackElem) {
	    // StackTraceElement reports a negative number when line information is unavailable.
	    return callingStackElem.getLineNumber();
	}

	public static final boolean isDebug() {
	    // Debug and dogfood builds both count as debug here, so the gated levels log in either.
	    return SBuild.isDebug() || SBuild.isDogfood();
	}

}
