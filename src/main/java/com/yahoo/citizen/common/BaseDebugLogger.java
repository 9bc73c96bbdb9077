/*
 * Prints log lines to standard output in the form "level letter: tag: class name: message", with
 * one logger per class kept in a static cache that getInstance fills on first request. Each public
 * level method formats its arguments with String.format only when some are given, then hands the
 * text to a protected logv, logd, logw or loge writer. Any failure while formatting is caught and
 * reported as an error line instead. The pretty printers walk a JSONObject or JSONArray
 * recursively into a StringBuilder, using indent for padding, and emit the result one line at a
 * time through verbose.
 */
package com.yahoo.citizen.common;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseDebugLogger implements IBaseLogger {
    private static final String LOG_TAG = "Sportacular";
    /**
     * Shared by all threads, and read and written only inside the synchronized getInstance, which
     * locks on the class.
     */
    private static final Map<Class<?>, IBaseLogger> logMap = new HashMap<Class<?>, IBaseLogger>();
    /**
     * Two spaces are added for each level beyond ten in indent.
     */
    private static String INDENT = "  ";
    /**
     * The truncated simple name from BaseLogger.getTruncatedClassName, which follows the fixed tag
     * on most lines.
     */
    private final String className;

    protected BaseDebugLogger(Class<?> clazz) {
        this.className = BaseLogger.getTruncatedClassName(clazz);
    }

    /**
     * Returns the cached logger for clazz, or creates and stores one, so repeated calls with the
     * same class get the same instance; a null clazz is a valid HashMap key and gets the name
     * UnknownClassName.
     */
    public static synchronized IBaseLogger getInstance(Class<?> clazz) {
        IBaseLogger log = logMap.get(clazz);
        if (log == null) {
            log = new BaseDebugLogger(clazz);
            logMap.put(clazz, log);
        }
        return log;
    }

    public String toString(Map<?, ?> map) {
        return StrUtl.toQueryString(map);
    }

    protected void logv(String tag, String msg) {
        System.out.println("V: " + tag + ": " + msg);
    }

    protected void logd(String tag, String msg) {
        System.out.println("D: " + tag + ": " + msg);
    }

    protected void logw(String tag, String msg) {
        System.out.println("W: " + tag + ": " + msg);
    }

    /**
     * The message of t follows on its own line, and then the stack trace goes to standard error
     * through printStackTrace.
     */
    protected void logw(String tag, String msg, Throwable t) {
        System.out.println("W: " + tag + ": " + msg + "\n" + t.getMessage());
        t.printStackTrace();
    }

    protected void loge(String tag, String msg) {
        System.out.println("E: " + tag + ": " + msg);
    }

    protected void loge(String tag, String msg, Throwable t) {
        System.out.println("E: " + tag + ": " + msg + "\n" + t.getMessage());
        t.printStackTrace();
    }

    /**
     * With no arguments the format is printed as is, so a lone '%' is not parsed. With arguments,
     * a mismatch such as "%d" given a String throws an IllegalFormatException, which is caught and
     * logged at error level with its stack.
     */
    public void verbose(String format, Object... objects) {
        try {
            if (objects.length == 0) {
                logv(LOG_TAG, className + ": " + format);
            } else {
                logv(LOG_TAG, className + ": " + String.format(format, objects));
            }
        } catch (Throwable e) {
            loge(LOG_TAG, className + ": " + e.getMessage(), e);
        }
    }

    public void debugStack(String prefix) {
        // A fresh Throwable captures the current call stack. Frame 0 is debugStack itself, and
        // each deeper frame gets two more spaces of padding.
        Throwable t = new Throwable();
        String padding = "";
        for (StackTraceElement e : t.getStackTrace()) {
            String s = prefix == null ? "" : prefix + ": ";
            logd(LOG_TAG, className + ": " + s + padding + e.getClassName() + " LINE: " + e.getLineNumber());
            padding += "  ";
        }
    }

    /**
     * Index 0 is this method and index 1 is its caller; a negative offset, or one at or past the
     * stack length, throws ArrayIndexOutOfBoundsException, which is not caught.
     */
    public void debugLine(int offset) {
        StackTraceElement elem = new Throwable().getStackTrace()[offset];
        logd(LOG_TAG, className + ": " + elem.getClassName() + " LINE: " + elem.getLineNumber());
    }

    public void debugLine(String msg) {
        // Frame 1 is the method that called debugLine, so the logged line number is the caller's.
        logd(LOG_TAG, className + ": " + msg + "LINE: " + new Throwable().getStackTrace()[1].getLineNumber());
    }

    public void warn(Throwable t, String format, Object... objects) {
        try {
            if (objects.length == 0) {
                logw(LOG_TAG, className + ": " + format, t);
            } else {
                logw(LOG_TAG, className + ": " + String.format(format, objects), t);
            }
        } catch (Throwable e) {
            loge(LOG_TAG, className + ": " + e.getMessage(), e);
        }
    }

    public void debug(String format, Object... objects) {
        try {
            if (objects.length == 0) {
                logd(LOG_TAG, className + ": " + format);
            } else {
                logd(LOG_TAG, className + ": " + String.format(format, objects));
            }
        } catch (Throwable e) {
            loge(LOG_TAG, className + ": " + e.getMessage(), e);
        }
    }

    public void warn(String format, Object... objects) {
        try {
            if (objects.length == 0) {
                logw(LOG_TAG, className + ": " + format);
            } else {
                logw(LOG_TAG, className + ": " + String.format(format, objects));
            }
        } catch (Throwable e) {
            loge(LOG_TAG, className + ": " + e.getMessage(), e);
        }
    }

    /**
     * Unlike the format variants, this line holds the exception message without the class name.
     */
    public void warn(Throwable t) {
        logw(LOG_TAG, t.getMessage(), t);
    }

    public void error(String format, Object... objects) {
        try {
            if (objects.length == 0) {
                loge(LOG_TAG, className + ": " + format);
            } else {
                loge(LOG_TAG, className + ": " + String.format(format, objects));
            }
        } catch (Throwable e) {
            loge(LOG_TAG, className + ": " + e.getMessage(), e);
        }
    }

    public void error(Throwable t) {
        try {
            loge(LOG_TAG, t.getMessage(), t);
        } catch (Exception e) {
            loge(LOG_TAG, className + ": " + e.getMessage(), e);
        }
    }

    public void error(Throwable t, String format, Object... objects) {
        try {
            if (objects.length == 0) {
                loge(LOG_TAG, className + ": " + format, t);
            } else {
                loge(LOG_TAG, className + ": " + String.format(format, objects), t);
            }
        } catch (Throwable e) {
            loge(LOG_TAG, className + ": " + e.getMessage(), e);
        }
    }

    /**
     * Logged at debug level; neither wtf overload throws or stops execution, whatever the
     * assertion is.
     */
    public void wtf(String msg) {
        logd(LOG_TAG, className + ": " + msg);
    }

    public void wtf(boolean assertion, String format, Object... objects) {
        try {
            if (objects.length == 0) {
                logd(LOG_TAG, className + ": " + assertion + ": " + format);
            } else {
                logd(LOG_TAG, className + ": " + assertion + ": " + String.format(format, objects));
            }
        } catch (Throwable e) {
            loge(LOG_TAG, className + ": " + e.getMessage(), e);
        }
    }

    /**
     * Returns two spaces per level, using fixed strings for 0 to 10. Beyond ten it gives 20 spaces
     * plus INDENT for each extra level, so 12 gives 20 + 2 + 2 = 24 spaces. A negative level falls
     * to the default branch, where the loop never runs, and yields 20 spaces.
     */
    public String indent(int indent) {
        String spaces;
        switch (indent) {
            case 0: {
                spaces = "";
                break;
            }
            case 1: {
                spaces = "  ";
                break;
            }
            case 2: {
                spaces = "    ";
                break;
            }
            case 3: {
                spaces = "      ";
                break;
            }
            case 4: {
                spaces = "        ";
                break;
            }
            case 5: {
                spaces = "          ";
                break;
            }
            case 6: {
                spaces = "            ";
                break;
            }
            case 7: {
                spaces = "              ";
                break;
            }
            case 8: {
                spaces = "                ";
                break;
            }
            case 9: {
                spaces = "                  ";
                break;
            }
            case 10: {
                spaces = "                    ";
                break;
            }
            default: {
                spaces = "                    ";
                for (int i = 10; i < indent; i++) {
                    spaces += INDENT;
                }
                break;
            }
        }
        return spaces;
    }

    @Override
    public boolean isDebug() {
        return true;
    }

    public void printPretty(JSONObject json) {
        // Each line becomes its own verbose call and so carries the tag and class prefix; because
        // verbose gets no arguments, any '%' in the JSON is printed as it is.
        String[] lines = toStringPretty(json).split("\n");
        for (String line : lines) {
            verbose(line);
        }
    }

    public void printPretty(JSONArray jsAry) {
        // The array is wrapped under the key "PRINTPRETTY" so the object printer can format it; if
        // put fails, the error is logged and the empty object is printed.
        JSONObject json = new JSONObject();
        try {
            json.put("PRINTPRETTY", jsAry);
        } catch (Exception e) {
            error(e);
        }
        printPretty(json);
    }

    private String toStringPretty(JSONObject json) {

        StringBuilder sb = new StringBuilder();
        printPretty(json, 0, true, sb);

        return sb.toString();
    }

    /**
     * Appends the object as quoted keys with their values; sameLine decides whether the opening
     * brace is padded. A nested object starts on its key's line, while its contents and closing
     * brace sit two levels deeper.
     */
    private void printPretty(JSONObject json, int indent, boolean sameLine, StringBuilder sb) {
        try {
            if (json == null) {
                sb.append("null");
            } else {
                if (sameLine) {
                    sb.append("{\n");
                } else {
                    sb.append(indent(indent) + "{\n");
                }
                int count = 0;
                Iterator<String> itr = json.keys();
                if (itr != null) {
                    while (itr.hasNext()) {
                        String key = itr.next();
                        count++;
                        // Keys appear in the order json.keys yields them, and they are quoted but
                        // not escaped.
                        sb.append(indent(indent + 1) + "\"" + key + "\": ");
                        Object val = json.get(key);
                        if (val instanceof JSONObject) {
                            printPretty((JSONObject) val, indent + 2, true, sb);
                        } else if (val instanceof JSONArray) {
                            printPretty((JSONArray) val, indent + 2, sb);
                        } else {
                            // Scalars, including numbers and booleans, are wrapped in quotes
                            // through toString, so 5 is printed as "5".
                            sb.append("\"" + val.toString() + "\"");
                        }

                        // count holds how many keys have been written, so a comma follows every
                        // key except the last: with three keys, commas come after the first and
                        // second.
                        if (count < json.length()) {
                            sb.append(",\n");
                        } else {
                            sb.append("\n");
                        }
                    }
                }
                sb.append(indent(indent) + "}");
            }
        } catch (Exception e) {
            // On failure, the partial text stays in sb, and the error goes through the logger from
            // BaseLogger's config rather than through this instance.
            BaseLogger.getInstance(BaseDebugLogger.class).error(e);
        }

    }

    /**
     * The opening bracket is never padded, unlike an object's brace. Elements that are objects get
     * their brace padded one level deeper, while scalar elements get no padding.
     */
    private void printPretty(JSONArray json, int indent, StringBuilder sb) {
        try {
            if (json != null) {
                sb.append("[\n");
                for (int i = 0; i < json.length(); i++) {

                    Object val = json.get(i);
                    if (val instanceof JSONObject) {
                        printPretty((JSONObject) val, indent + 1, false, sb);
                    } else if (val instanceof JSONArray) {
                        printPretty((JSONArray) val, indent + 1, sb);
                    } else {
                        sb.append("\"" + val.toString() + "\"");
                    }
                    // The last element, at index length - 1, ends with a newline instead of a
                    // comma.
                    if (i < json.length() - 1) {
                        sb.append(",\n");
                    } else {
                        sb.append("\n");
                    }
                }
                sb.append(indent(indent) + "]");
            } else {
                sb.append("null");
            }
        } catch (Exception e) {
            BaseLogger.getInstance(BaseDebugLogger.class).error(e);
        }

    }
}
