/*
 * Sets the logging contract that BaseDebugLogger meets by printing to standard output and
 * BaseReleaseLogger meets by mostly discarding calls. isDebug returns true and false respectively,
 * and the varargs methods take a String.format pattern.
 */
package com.yahoo.citizen.common;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IBaseLogger {
    String toString(Map<?, ?> map);

    void verbose(String format, Object... objects);

    void debugStack(String prefix);

    void debugLine(int offset);

    void debugLine(String msg);

    void debug(String format, Object... objects);

    void warn(String format, Object... objects);

    void warn(Throwable t);

    void warn(Throwable t, String format, Object... objects);

    void error(String format, Object... objects);

    void error(Throwable t);

    void error(Throwable t, String format, Object... objects);

    void wtf(String msg);

    void wtf(boolean assertion, String format, Object... objects);

    boolean isDebug();

    void printPretty(JSONObject json);

    void printPretty(JSONArray jsAry);
}
