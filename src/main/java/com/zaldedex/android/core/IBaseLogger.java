package com.zaldedex.android.core;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Common logger interface for debug and release builds.
 */
public interface IBaseLogger
{
    /**
     * Return a string representation.
     * @param stringMap
     * @return String.
     */
    public String toString( final Map<?,?> stringMap );

    /**
     * Return a string representation for the state.
     * @param state
     * @return
     */
    public String toString( final ActivityState state );

    /**
     * Write a verbose message to the log in debug mode.
     * @param format is the format string or plain string
     * @param objects are the arguments or none if plain string
     */
    public void verbose( final String format, final Object... objects );

    /**
     * Log the current stack in debug mode
     */
    public void debugStack();

    /**
     * Log the class name and line nbr at a particular position on the stack.
     * @param stackPos The position in the stack to get the class and line.
     */
    public void debugLine( final int stackPos );

    /**
     * Log the class name, line nbr and a message.
     */
    public void debugLine( final String msg );

    /**
     * Write a message to the log in debug mode. This version
     * takes a throwable object in the signature.
     * @param t Exception to convert to string and write.
     * @param format is the format string or plain string
     * @param objects are the arguments or none if plain string
     */
    public void warn( final Throwable t, final String format, final Object... objects);

    /**
     * Write a debug message to the log in a debug version.
     * Only non-standard message format
     * @param format is the format string or plain string
     * @param objects are the arguments or none if plain string
     */
    public void debug( final String format, final Object... objects);

    /**
     * Write a warning message to the log in debug mode.
     * @param format is the format string or plain string
     * @param objects are the arguments or none if plain string
     */
    public void warn( final String format, final Object... objects );

    /**
     * Write a stack trace to the warning log in debug mode.
     * @param t Exception to write to the log.
     */
    public void warn( final Throwable t );

    /**
     * Write an error message to the log in debug mode.
     * @param format is the format string or plain string
     * @param objects are the arguments or none if plain string
     */
    public void error( final String format, final Object... objects );

    /**
     * Write a stack trace to the error log in debug mode.
     * @param t Exception to write to the log.
     */
    public void error( final Throwable t );

    /**
     * Write a stack trace to the error log in debug mode.
     * @param t Exception to write to the log.
     * @param format is the format string or plain string
     * @param objects are the arguments or none if plain string
     */
    public void error( final Throwable t, final String format, final Object... objects );

    /**
     * Write a string to the log and console in debug mode.
     * @param msg Message to write.
     */
    public void announce( final String msg );

    /**
     * Log an Assertion only when debugging. You can't actually turn
     * Asserters on and off, so this will work better.
     * @param assertion - true to turn on
     * @param format is the format string or plain string
     * @param objects are the arguments or none if plain string
     */
    public void assertLog( final boolean assertion, final String format, final Object... objects );

    /**
     * Write the JSON to the log
     * @param json
     */
    public void printPretty( final JSONObject json );

    /**
     * Write the JSONArray to the log
     * @param jsAry
     */
    public void printPretty( final JSONArray jsAry );
}
