package com.yahoo.mobile.client.share.logging;

import android.content.Context;
import android.content.SharedPreferences;

import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.util.Util;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * Logging facade over android.util.Log that also records every message in an in-memory
 * buffer and, when file logging is enabled, in a log file.
 */
public class Log {
    /**
     * Kept in a static final field because SharedPreferences holds listeners only weakly. Without
     * a strong reference the listener could be collected and stop firing.
     */
    private static final SharedPreferences.OnSharedPreferenceChangeListener PREFS_LISTENER =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    if (Util.isEmpty(key)) {
                        return;
                    }else{
                        // Only the debug-logs key changes the level; all other preference changes
                        // are ignored.
                        if ("pref_DebugLogs".equals(key)) {
                            if (null != sharedPreferences) {
                                initLogLevelFromSharedPrefs(sharedPreferences);
                                if (sLogLevel <= Log.LEVEL_DEBUG) {
                                    Log.d("Log", "NEW LOG LEVEL = " + sLogLevel);
                                }
                            }
                        }
                    }
                }
            };
    
    private static boolean sShowThreadInfo = false;

    /**
     * Set from DEBUG_LEVEL before the static block runs; the block may then override it from
     * preferences.
     */
    public static int sLogLevel = ApplicationBase.getIntConfig("DEBUG_LEVEL");
    private static volatile FileHandler sLogFile = null;
    /**
     * Lock for both creating sLogFile and writing to it, so a record is never published while the
     * handler is being created.
     */
    private static Object FILE_LOGGING = new Object();
    private static boolean mAppend;
    /**
     * Null until the first message that file logging writes sets it to the debug folder.
     */
    private static File sLogFileDirectory;
    
    // In-memory buffer holding the recent log records
    private static LoggingFIFOBuffer sLogBuffer;

    static {
        ApplicationBase instance = ApplicationBase.getInstance();
        if (instance != null) {
            SharedPreferences prefs = instance.getSharedPreferences(Util.getSharedPrefsId(), Context.MODE_PRIVATE);

            if (prefs != null) {
                prefs.registerOnSharedPreferenceChangeListener(PREFS_LISTENER);

                // The preference overrides DEBUG_LEVEL before the first message below is logged.
                initLogLevelFromSharedPrefs(prefs);

                // Log uncaught exceptions, then pass them on to the previous default handler.
                final Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
                // Uncaught exceptions go through wtf, so they are recorded whatever the log level,
                // before the previous handler runs.
                Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread thread, Throwable ex) {
                        Log.wtf(thread.getName() + "-" + thread.getId(), "UNCAUGHT EXCEPTION", ex);
                        oldHandler.uncaughtException(thread, ex);
                    }
                });
            }
        }
        
        // sLogBuffer is still null here, so this message reaches logcat but not the in-memory
        // buffer.
        if (sLogLevel <= Log.LEVEL_DEBUG) {
            Log.d("Log", "LOG LEVEL = " + sLogLevel);
        }
        mAppend = true;
        sLogFileDirectory = null;
        // Uses the same LOG_FILE_MAX_SIZE as the log file. LoggingFIFOBuffer turns values <= 0
        // into 256 KB and caps the size at 1 MB.
        sLogBuffer = new LoggingFIFOBuffer(ApplicationBase.getIntConfig("LOG_FILE_MAX_SIZE"));
    }

    /**
     * Sets the log level to DEBUG when debug logs are enabled in the shared preferences,
     * otherwise to the configured DEBUG_LEVEL.
     * @param prefs the shared preferences to read the log level.
     */
    private static void initLogLevelFromSharedPrefs(SharedPreferences prefs) {
        String prefVersionKey = "pref_DebugLogs";
        // Stored as a string. "true" in any case selects DEBUG; any other non-empty value falls
        // back to DEBUG_LEVEL. An empty string leaves the level unchanged.
        String debugLogsEnabledStringValue = prefs.getString(prefVersionKey, Boolean.toString(false));
        if (!Util.isEmpty(debugLogsEnabledStringValue)) {
            boolean debugLogsEnabled = Boolean.valueOf(debugLogsEnabledStringValue);
            sLogLevel = debugLogsEnabled ? Log.LEVEL_DEBUG : ApplicationBase.getIntConfig("DEBUG_LEVEL");
        }
    }

    /**
     * Formats each log file line as "[threadId]date:message" followed by a newline.
     */
    protected static class LogTimestampFormatter extends Formatter {
        // date format of the logs in the file.
        private SimpleDateFormat dateFormatter = new SimpleDateFormat("d MMM yyyy HH:mm:ss Z"); 

        @Override
        public String format(LogRecord record) {
            StringBuilder sb = new StringBuilder(50);

            // output the thread id
            sb.append('[');
            sb.append(record.getThreadID());
            sb.append(']');

            sb.append(dateFormatter.format(new Date(record.getMillis())));
            sb.append(':');
            sb.append(record.getMessage());
            sb.append('\n');

            return sb.toString();
        }
    }

    /**
     * These equal the android.util.Log priorities: VERBOSE 2, DEBUG 3, INFO 4, WARN 5, ERROR 6. A
     * message passes when sLogLevel <= its level. For example, sLogLevel 4 lets i, w and e through
     * but drops v and d.
     */
    protected static final int LEVEL_VERBOSE = android.util.Log.VERBOSE;
    protected static final int LEVEL_DEBUG = android.util.Log.DEBUG;
    protected static final int LEVEL_INFO = android.util.Log.INFO;
    protected static final int LEVEL_WARNING = android.util.Log.WARN;
    protected static final int LEVEL_ERROR = android.util.Log.ERROR;

    /**
     * Logs a message at verbose level.
     */
    public static void v(String tag, String msg) {
        if (sLogLevel <= LEVEL_VERBOSE) {
            output(LEVEL_VERBOSE, tag, msg);
        }
    }

    /**
     * 
     * @return logBuffer includes the log messages logged via the Log class.
     */
    public static LoggingFIFOBuffer getLogBuffer() {
        return sLogBuffer;
    }

    /**
     * Logs a message and the stack trace of a throwable at verbose level.
     */
    public static void v(String tag, String msg, Throwable t) {
        if (sLogLevel <= LEVEL_VERBOSE) {
            // The stack-trace overloads call the plain variant, which checks the level again
            // before output.
            v(tag, msg + "\n" + android.util.Log.getStackTraceString(t));
        }
    }
    
    /**
     * Logs a message at debug level.
     */
    public static void d(String tag, String msg) {
        if (sLogLevel <= LEVEL_DEBUG) {
            output(LEVEL_DEBUG, tag, msg);
        }
    }
    
    /**
     * Logs the stack trace of a throwable at debug level.
     */
    public static void d(String tag, Throwable t) {
        if (sLogLevel <= LEVEL_DEBUG) {
            d(tag, android.util.Log.getStackTraceString(t));
        }
    }
    
    /**
     * Logs a message and the stack trace of a throwable at debug level.
     */
    public static void d(String tag, String msg, Throwable t) {
        if (sLogLevel <= LEVEL_DEBUG) {
            d(tag, msg + "\n" + android.util.Log.getStackTraceString(t));
        }
    }

    /**
     * Logs a message at info level.
     */
    public static void i(String tag, String msg) {
        if (sLogLevel <= LEVEL_INFO) {
            output(LEVEL_INFO, tag, msg);
        }
    }

    /**
     * Logs a message at warning level.
     */
    public static void w(String tag, String msg) {
        if (sLogLevel <= LEVEL_WARNING) {
            output(LEVEL_WARNING, tag, msg);
        }
    }

    /**
     * Logs a message and the stack trace of a throwable at warning level.
     */
    public static void w(String tag, String msg, Throwable t) {
        if (sLogLevel <= LEVEL_WARNING) {
            w(tag, msg + "\n" + android.util.Log.getStackTraceString(t));
        }
    }

    /**
     * Logs a message at error level.
     */
    public static void e(String tag, String msg) {
        if (sLogLevel <= LEVEL_ERROR) {
            output(LEVEL_ERROR, tag, msg);
        }
    }

    /**
     * Logs the stack trace of a throwable at error level.
     */
    public static void e(String tag, Throwable t) {
        if (sLogLevel <= LEVEL_ERROR) {
            e(tag, android.util.Log.getStackTraceString(t));
        }
    }

    /**
     * Logs a message and the stack trace of a throwable at error level.
     */
    public static void e(String tag, String msg, Throwable t) {
        if (sLogLevel <= LEVEL_ERROR) {
            e(tag, msg + "\n" + android.util.Log.getStackTraceString(t));
        }
    }

    /**
     * Logs a message at error level regardless of the current log level.
     */
    public static void wtf(String tag, String msg) {
        // no dependencies on sLogLevel here
        output(LEVEL_ERROR, tag, msg);
    }

    /**
     * Logs a message and the stack trace of a throwable at error level regardless of the current log level.
     */
    public static void wtf(String tag, String msg, Throwable t) {
        // no dependencies on sLogLevel here
        wtf(tag, msg + "\n" + android.util.Log.getStackTraceString(t));
    }

    /**
     * Concatenates the parts without separators and prints null parts as "null", e.g. ("a", 1,
     * null) becomes "a1null". Calls passing exactly one String or a Throwable resolve to the typed
     * overloads instead.
     */
    @Deprecated
    public static void e(String pTag, Object... pMessage) {
        if (sLogLevel <= LEVEL_ERROR) {
            e(pTag, buildString(pMessage));
        }
    }

    @Deprecated
    public static void w(String pTag, Object... pMessage) {
        if (sLogLevel <= LEVEL_WARNING) {
            w(pTag, buildString(pMessage));
        }
    }

    private static String buildString(Object[] pMessages) {
        StringBuilder lMessageBuilder = new StringBuilder();

        if (sShowThreadInfo) {
            lMessageBuilder.append(Thread.currentThread().getId()).append(',').append(Thread.currentThread().getName()).append(' ');
        }

        if (pMessages != null) {
            for (int i = 0; i < pMessages.length; i++) {
                lMessageBuilder.append(pMessages[i] != null ? pMessages[i].toString() : "null");
            }
        }

        return lMessageBuilder.toString();
    }

    /**
     * Writes the message to the in-memory buffer, to the log file when file logging is enabled,
     * and to the logcat output via android.util.Log
     * @param level
     * @param tag
     * @param msg
     */
    private static int output(int level, String tag, String msg) {
        // The buffer receives the raw msg, without the thread prefix, before any file or logcat
        // output.
        inMemoryLogging(level, tag, msg);
        // The 20 extra characters leave room for the optional thread id and name prefix.
        int capacity = msg.length() + 20;

        StringBuilder logMsgBuilder = new StringBuilder(capacity);

        if (sShowThreadInfo) {
            logMsgBuilder.append(Thread.currentThread().getId()).append(',').append(Thread.currentThread().getName()).append(' ');
        }

        logMsgBuilder.append(msg);

        // The FileHandler is created lazily on the first message that needs it, inside the lock.
        if (ApplicationBase.getBooleanConfig("FILE_LOGGING_ENABLED")) {
            synchronized (FILE_LOGGING) {
                if (sLogFile == null) {
                    sLogFileDirectory = new File(DebugHelperBase.getDebugFilePath());
                    try {
                        // Create the File handler
                        String filename = new StringBuilder(sLogFileDirectory.getAbsolutePath()).append(File.separatorChar)
                                .append(ApplicationBase.getStringConfig("APP_ID")).append(".log").toString();
                        // A single file of at most LOG_FILE_MAX_SIZE bytes (0 means no limit); it
                        // starts over when full. mAppend keeps earlier content across handler
                        // creation.
                        sLogFile = new FileHandler(filename, ApplicationBase.getIntConfig("LOG_FILE_MAX_SIZE"),
                                1, mAppend);
                        sLogFile.setLevel(Level.ALL);
                        sLogFile.setFormatter(new LogTimestampFormatter());
                    } catch (IOException e) {
                        android.util.Log.e("Log", "Failed to create log output file", e);
                        // FileHandler leaves a ".lck" lock file next to the log. Deleting it after
                        // a failure, with sLogFile left null, lets the next message retry
                        // creation.
                        String filename = new StringBuilder(sLogFileDirectory.getAbsolutePath()).append(File.separatorChar)
                                .append(ApplicationBase.getStringConfig("APP_ID")).append(".log").append(".lck").toString();
                        File file = new File(filename);
                        if (file != null) {
                            file.delete();
                        }
                        sLogFile = null;
                    }
                }
                if (sLogFile != null) {

                    char logLevelChar = getLogLevelChar(level);
                    String logLevelName = logLevelChar + "/";
                    // File records carry a level prefix such as "D/tag: msg", while the handler
                    // record itself uses Level.ALL. Flushing each record keeps the file current if
                    // the process dies.
                    sLogFile.publish(new LogRecord(Level.ALL, logLevelName + tag + ": " + msg));
                    sLogFile.flush();
                }
            } // End Synchronized entry
        }

        String logMsg = logMsgBuilder.toString();

        switch (level) {
            case LEVEL_ERROR:
                return android.util.Log.e(tag, logMsg);
            case LEVEL_INFO:
                return android.util.Log.i(tag, logMsg);
            case LEVEL_WARNING:
                return android.util.Log.w(tag, logMsg);
            case LEVEL_DEBUG:            
                return android.util.Log.d(tag, logMsg);
            case LEVEL_VERBOSE:
                return android.util.Log.v(tag, logMsg);
            default:
                // Levels outside the five constants are passed to logcat with their raw priority.
                return android.util.Log.println(level, tag, logMsg);
        }
    }
    
    /**
     * If an in memory log buffer has been initialized, this method logs to the buffer.
     */
    private static void inMemoryLogging(int level, String tag, String msg) {
        // Null only while the class is still initializing, before sLogBuffer is assigned.
        if (sLogBuffer != null) {
            sLogBuffer.addLogRecord(System.currentTimeMillis(), getLogLevelChar(level), tag, msg);
        }
    }
    
    /**
     * 
     * @param level
     * @return char the log level str to print in msg. 
     */
    private static char getLogLevelChar(int level) {
        char ret;
        switch (level) {
            case LEVEL_ERROR:
                ret = 'E';
                break;
            case LEVEL_INFO:
                ret = 'I';
                break;
            case LEVEL_WARNING:
                ret = 'W';
                break;
            case LEVEL_DEBUG:
                ret = 'D';
                break;
            case LEVEL_VERBOSE:
                ret = 'V';
                break;
            default:
                // Unknown levels are marked 'N' in both the buffer and the file.
                ret = 'N';
        }
        return ret;
    }
}
