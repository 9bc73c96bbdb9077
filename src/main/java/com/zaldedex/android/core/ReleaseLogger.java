/*
 * Release-build logger in which one shared instance serves every class. Its verbose, debug, warn,
 * assert and pretty-print calls do nothing, and only the error methods write output. Errors go to
 * the Android log under a fixed tag, or under the caller's truncated class name for the static
 * variants. The throwable-only forms print the stack trace through printStackTrace instead of the
 * Android log.
 */
package com.zaldedex.android.core;

import android.util.Log;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReleaseLogger implements IBaseLogger
{
    private final static String LOG_TAG = "Sportacular";
    /**
     * Created eagerly when the class loads; getInstance ignores its argument and returns this
     * object to every caller.
     */
    private final static ReleaseLogger self = new ReleaseLogger();

    private ReleaseLogger ()
    {
        super();
    }

    /**
     * Return the Logger for whatever class needs it rather than
     * keeping a single global logger.
     * Unlike DebugLogger, this is not unique to the class
     * @param clazz The class that needs the logger.
     * @return The Logger.
     */
    public static IBaseLogger getInstance( final Class<?> clazz )
    {
        return self;
    }

    @Override
    public String toString( final Map<?,?> stringMap )
    {
        // Both toString variants return an empty string whatever the input, including null.
        return "";
    }

    @Override
    public String toString( final ActivityState state )
    {
        return "";
    }

    @Override
    public final void verbose( final String format, final Object... objects )
    {
    }

    public final static void verbose( final Class<?> clazz, final String msg )
    {
    }

    @Override
    public final void debugStack()
    {}

    @Override
    public final void debugLine( final int stackPos )
    {}

    @Override
    public final void debugLine( final String msg )
    {}

    @Override
    public final void debug( final String format, final Object... objects )
    {
    }

    public final static void debug( final Class<?> clazz, final String msg )
    {
    }

    @Override
    public final void warn( final String format, final Object... objects )
    {
    }

    @Override
    public final void warn( final Throwable t )
    {
    }

    public final static void warn( final Class<?> clazz, final String msg )
    {
    }

    @Override
    public void warn( Throwable t, String format, Object... objects )
    {
    }
    
    @Override
    public final void error( final String format, final Object... objects )
    {
        try
        {
            // Plain messages skip String.format, so a literal '%' such as "50% done" is logged as
            // written rather than being read as a format pattern.
            if ( objects.length == 0 )
            {
                Log.e( LOG_TAG, format );
            }
            else
            {
                Log.e( LOG_TAG, String.format( format, objects ) );
            }
        }
        catch ( Throwable e )
        {
            // Reached when formatting fails, for example when a pattern needs more arguments than
            // were given. Index 0 of a fresh stack trace is this method, so the logged line number
            // points here rather than at the caller.
            Log.e(LOG_TAG, "Error in log format: " + format + " LINE: " + new Throwable().getStackTrace()[0].getLineNumber() );
        }
    }

    @Override
    public final void error( final Throwable t )
    {
        // Only prints to standard error; nothing reaches the Android log for this overload.
        t.printStackTrace();
    }

    public final static void error( final Class<?> clazz, final String msg )
    {
        try
        {
            // Uses the truncated class name as the log tag instead of the shared tag.
            Log.e( BaseLogger.getTruncatedClassName( clazz ), msg );
        }
        catch ( Throwable e )
        {
            Log.e( LOG_TAG, "Error in log format: " + clazz + ", " + msg + " LINE: " + new Throwable().getStackTrace()[0].getLineNumber() );
        }
    }

    public final static void error( final Class<?> clazz, final Throwable t )
    {
        try
        {
            // The message is just the word error; the details come from printStackTrace below.
            Log.e( BaseLogger.getTruncatedClassName( clazz ), "error"  );
            t.printStackTrace();
        }
        catch ( Throwable e )
        {
            Log.e( LOG_TAG, "Error in log  " + clazz + " LINE: " + new Throwable().getStackTrace()[0].getLineNumber() );
        }
    }

    @Override
    public void error( final Throwable t, final String format, final Object... objects )
    {
        try
        {
            if ( objects.length == 0 )
            {
                // The throwable is passed to Log.e so that its stack trace follows the message.
                Log.e( LOG_TAG, format, t );
            }
            else
            {
                Log.e( LOG_TAG, String.format( format, objects ), t );
            }
        }
        catch ( Throwable e )
        {
            Log.e(LOG_TAG, "Error in log format: " + format + " LINE: " + new Throwable().getStackTrace()[0].getLineNumber() );
        }
    }

    @Override
    public final void announce( final String msg )
    {
    }

    @Override
    public final void assertLog( final boolean assertion, final String format,
                                 final Object... objects )
    {
    }

    public final static void assertLog( final Class<?> clazz, final boolean assertion, final String msg )
    {
    }

    @Override
    public void printPretty( final JSONObject json )
    {}

    @Override
    public void printPretty( final JSONArray jsAry )
    {}
}
