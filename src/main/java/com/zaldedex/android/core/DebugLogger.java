package com.zaldedex.android.core;

import android.util.Log;

import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.android.core.util.StrUtl;
import com.zaldedex.android.core.web.YHttpClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Logger class for any DEBUG Releases.
 */
public class DebugLogger implements IBaseLogger
{
    /**
     * The same tag is used in ReleaseLogger, so one logcat filter covers entries from both
     * loggers.
     */
    private final static String LOG_TAG = "Sportacular";
    /**
     * One logger per class, created on first request and kept for the life of the process; entries
     * are never removed.
     */
    private final static Map<Class<?>,IBaseLogger> logMap = new HashMap<Class<?>,IBaseLogger>();
    private final String className;

    private DebugLogger ( final Class<?> clazz )
    {
        // The class name is worked out once here and then put in front of every message from this
        // instance.
        className = BaseLogger.getTruncatedClassName( clazz );
    }
    
    /**
     * Return the Logger for whatever class needs it rather than 
     * keeping a single global logger.  
     * 
     * @param clazz The class that needs the logger.
     * @return The Logger.
     */
    public static IBaseLogger getInstance( final Class<?> clazz )
    {
        // Repeated calls with the same class return the same instance.
        synchronized ( logMap )
        {
            IBaseLogger log = logMap.get( clazz );
            if ( log == null )
            {
                log = new DebugLogger( clazz );
                logMap.put( clazz, log );    
            }    
            return log;    
        }
    }

    @Override
    public String toString( Map<?,?> map )
    { 
        return StrUtl.toQueryString( map );    
    }

    @Override
    public String toString( ActivityState state )
    { 
        // A null state logs as an empty string rather than throwing.
        return ( state != null ) ? state.toJSON().toString() : "";
    }

    @Override
    public final void verbose( final String format, final Object... objects )
    {
        try
        {
            // With no arguments the text is logged as is, so a '%' in a plain message is never
            // read as a format; verbose("100%") logs "100%", while verbose("%d%%", 100) formats to
            // the same text.
            if ( objects.length == 0 )
            {
                Log.v( LOG_TAG, className + ": " + format );
            }
            else
            {
                Log.v( LOG_TAG, className + ": " + String.format( format, objects ) );
            }
        }
        catch ( Throwable e )
        {
            // A bad format or argument list is written as an error entry instead of reaching the
            // caller.
            Log.e( LOG_TAG, className + ": " + "Error in errLog -- Called from " + e.getStackTrace()[1].getFileName() + ":" + e.getStackTrace()[1].getLineNumber() );
        }
    }
    
    /**
     * Write a verbose message to the log in debug mode.
     * @param clazz Class the error occurred in.
     * @param msg Message for the error.
     */
    public final static void verbose( final Class<?> clazz, final String msg )
    {
        try
        {
            // Only the message is written here; the class name appears only in the fallback entry.
            Log.v( LOG_TAG, msg );
        }
        catch ( Throwable e )
        {
            Log.e( LOG_TAG, BaseLogger.getTruncatedClassName( clazz ) + ": " + "Error in errLog -- Called from " + e.getStackTrace()[1].getFileName() + ":" + e.getStackTrace()[1].getLineNumber() );
        }
    }
    
    /**
     * Log the current stack in debug mode
     */
    @Override
    public final void debugStack()
    {
        // The Throwable is never thrown; it only captures the current call stack, whose first
        // frame is debugStack itself.
        final Throwable t = new Throwable();
        String padding = "";
        for ( final StackTraceElement e : t.getStackTrace() )
        {
            Log.d( LOG_TAG, className + ": " + padding + e.getClassName() + " LINE: " + e.getLineNumber() );
            // Each deeper frame is indented two more spaces than the one before it.
            padding += "  ";
        }
    }
    
    /**
     * Log the class name and line nbr at a particular position on the stack.
     * @param stackPos The position in the stack to get the class and line.
     */
    @Override
    public final void debugLine( final int stackPos )
    {
        // Position 0 is debugLine itself and 1 is its caller. A position past the end of the stack
        // throws ArrayIndexOutOfBoundsException, which is not caught here.
        final StackTraceElement elem = new Throwable().getStackTrace()[stackPos];
        Log.d( LOG_TAG, className + ": " + elem.getClassName() + " LINE: " + elem.getLineNumber() );
    }
    
    /**
     * Log the class name, line nbr and a message.
     */
    @Override
    public final void debugLine( final String msg )
    {
        // Frame 1 is the caller, so the logged line is where debugLine(msg) was called. No space
        // is put between the message and "LINE:".
        Log.d( LOG_TAG, className + ": " + msg + "LINE: " + new Throwable().getStackTrace()[1].getLineNumber() );
    }

    /**
     * Write a message to the log in debug mode.
     * @param format is the format string or plain string
     * @param objects are the arguments or none if plain string
     */
    @Override
    public void warn( Throwable t, String format, Object... objects )
    {
        try
        {
            if ( objects.length == 0 )
            {
                // Passing the throwable to Log.w adds its stack trace after the message.
                Log.w( LOG_TAG, className + ": " + format, t );
            }
            else
            {
                Log.w( LOG_TAG, className + ": " + String.format( format, objects ), t );
            }
        }
        catch ( Throwable e )
        {
            Log.e( LOG_TAG, className + ": " + "Error in errLog -- Called from " + e.getStackTrace()[1].getFileName() + ":" + e.getStackTrace()[1].getLineNumber() );
        }
    }

    
    /**
     * Write a debug message to the log in a debug version.
     * Only non-standard message format
     * @param format is the format string or plain string
     * @param objects are the arguments or none if plain string
     */
    @Override
    public final void debug( final String format, final Object... objects )
    {
        try
        {
            if ( objects.length == 0 )
            {
                Log.d( LOG_TAG, className + ": " + format );
            }
            else
            {
                Log.d( LOG_TAG, className + ": " + String.format( format, objects ) );
            }
        }
        catch ( Throwable e )
        {
            Log.e( LOG_TAG, className + ": " + "Error in errLog -- Called from " + e.getStackTrace()[1].getFileName() + ":" + e.getStackTrace()[1].getLineNumber() );
        }
    }
    
    /**
     * Write a debug message to the log in debug mode.
     * @param clazz Class the error occurred in.
     * @param msg Message for the error.
     */
    public final static void debug( final Class<?> clazz, final String msg )
    {
        try
        {
            Log.d( LOG_TAG, BaseLogger.getTruncatedClassName( clazz ) + ": " + msg );
        }
        catch ( Throwable e )
        {
            Log.e( LOG_TAG, BaseLogger.getTruncatedClassName( clazz ) + ": " + "Error in errLog -- Called from " + e.getStackTrace()[1].getFileName() + ":" + e.getStackTrace()[1].getLineNumber() );
        }
    }
    
    /**
     * Write a warning message to the log in debug mode.
     * @param format is the format string or plain string
     * @param objects are the arguments or none if plain string
     */
    @Override
    public final void warn( final String format, final Object... objects )
    {
        try
        {
            if ( objects.length == 0 )
            {
                Log.w( LOG_TAG, className + ": " + format );
            }
            else
            {
                Log.w( LOG_TAG, className + ": " + String.format( format, objects ) );
            }
        }
        catch ( Throwable e )
        {
            Log.e( LOG_TAG, className + ": " + "Error in errLog -- Called from " + e.getStackTrace()[1].getFileName() + ":" + e.getStackTrace()[1].getLineNumber() );
        }
    }
    
    /**
     * Write a stack trace to the warning log in debug mode.
     * @param t Exception to write to the log.
     */
    @Override
    public final void warn( final Throwable t )
    {
        // Logged without the class-name prefix, using the throwable's own message as the text.
        Log.w( LOG_TAG, t.getMessage(), t );
    }
    
    /**
     * Write a warning message to the log in debug mode.
     * @param clazz Class the error occurred in.
     * @param msg Message for the warning.
     */
    public final static void warn( final Class<?> clazz, final String msg )
    {
        try
        {
            Log.w( LOG_TAG, BaseLogger.getTruncatedClassName( clazz ) + ": " + msg );
        }
        catch ( Throwable e )
        {
            Log.e( LOG_TAG, BaseLogger.getTruncatedClassName( clazz ) + ": " + "Error in errLog -- Called from " + e.getStackTrace()[1].getFileName() + ":" + e.getStackTrace()[1].getLineNumber() );
        }
    }
    
    /**
     * Write an error message to the log in debug mode.
     * @param format is the format string or plain string
     * @param objects are the arguments or none if plain string
     */
    @Override
    public final void error( final String format, final Object... objects )
    {
        try
        {
            if ( objects.length == 0 )
            {    
                Log.e( LOG_TAG, className + ": " + format );
            }
            else
            {
                Log.e( LOG_TAG, className + ": " + String.format( format, objects ) );
            }
        }
        catch ( Throwable e )
        {
            Log.e( LOG_TAG, className + ": " + "Error in errLog -- Called from " + e.getStackTrace()[1].getFileName() + ":" + e.getStackTrace()[1].getLineNumber() );
        }
    }
    
    @Override
    public final void error( final Throwable t )
    {
        try
        {
            // NoDataException is logged as a single line (class, type and message) with no stack
            // trace; every other throwable gets a full trace.
            if ( t instanceof YHttpClient.NoDataException )
            {
                Log.e( LOG_TAG, className + ": " + t.getClass().getSimpleName() + ": " + t.getMessage() );
            }
            else
            {
                Log.e( LOG_TAG, t.getMessage(), t);
            }
        }
        catch ( Exception e )
        {
            Log.e( LOG_TAG, className + ": " + "Error in errLog -- Called from " + e.getStackTrace()[1].getFileName() + ":" + e.getStackTrace()[1].getLineNumber() );
        }
    }
    
    /**
     * Write an error message to the log in debug mode.
     * @param clazz Class the error occurred in.
     * @param msg Message for the error.
     */
    public final static void error( final Class<?> clazz, final String msg )
    {
        try
        {
            Log.e( LOG_TAG, msg );
        }
        catch ( Throwable e )
        {
            Log.e( LOG_TAG, BaseLogger.getTruncatedClassName( clazz ) + ": " + "Error in errLog -- Called from " + e.getStackTrace()[1].getFileName() + ":" + e.getStackTrace()[1].getLineNumber() );
        }
    }
    
    /**
     * Write a stack trace to the error log in debug mode.
     * @param clazz Class the error occurred in.
     * @param t Exception to write to the log.
     */
    public final static void error( final Class<?> clazz, final Throwable t )
    {
        try
        {
            if ( t instanceof YHttpClient.NoDataException )
            {
                Log.e( LOG_TAG, BaseLogger.getTruncatedClassName( clazz ) + ": " + t.getClass().getSimpleName() + ": " + t.getMessage() );
            }
            else
            {
                // This writes the throwable three times: with its trace, then as one line with its
                // top frame, then to standard error.
                Log.e( LOG_TAG, t.getMessage(), t);
                String nameNbr = "";
                if ( t != null )
                {
                    // Frame 0 is where the throwable was created, giving a prefix such as
                    // "(Foo.java:42) ".
                    final String lineNo = String.valueOf( t.getStackTrace()[0].getLineNumber() );
                    final String fileName = t.getStackTrace()[0].getFileName();
                    nameNbr = "(" + fileName + ":" + lineNo + ") ";
                }
                Log.e( LOG_TAG, BaseLogger.getTruncatedClassName( clazz ) + ": " + nameNbr + t );
                t.printStackTrace();
            }
        }
        catch ( Throwable e )
        {
            Log.e( LOG_TAG, BaseLogger.getTruncatedClassName( clazz ) + ": " + "Error in errLog -- Called from " + e.getStackTrace()[1].getFileName() + ":" + e.getStackTrace()[1].getLineNumber() );
        }
    }

    @Override
    public void error( final Throwable t, final String format, final Object... objects )
    {
        try
        {
            // NoDataException is checked before the argument count, so its message stays one line
            // even when a format is given.
            if ( t instanceof YHttpClient.NoDataException )
            {
                Log.e( LOG_TAG, className + ": " + t.getClass().getSimpleName() + ": " + t.getMessage() );
            }
            else if ( objects.length == 0 )
            {
                Log.e( LOG_TAG, className + ": " + format, t );
            }
            else
            {
                Log.e( LOG_TAG, className + ": " + String.format( format, objects ), t );
            }
        }
        catch ( Throwable e )
        {
            Log.e( LOG_TAG, className + ": " + "Error in errLog -- Called from " + e.getStackTrace()[1].getFileName() + ":" + e.getStackTrace()[1].getLineNumber() );
        }
    }
    
    /**
     * Write a string to the log and console in debug mode.
     * @param msg Message to write.
     */
    @Override
    public final void announce( final String msg )
    {

        Log.d( LOG_TAG, className + ": " + msg );
    }
    
    /**
     * Log an Assertion only when debugging. You can't actually turn
     * Asserters on and off, so this will work better.
     * @param assertion - true to turn on
     * @param format is the format string or plain string
     * @param objects are the arguments or none if plain string
     */
    @Override
    public final void assertLog( final boolean assertion, final String format, final Object... objects )
    {
        try
        {
            if ( objects.length == 0 )
            {
                // The assertion value is printed, not tested; the entry is written at ASSERT
                // priority whether it is true or false.
                Log.println( Log.ASSERT, LOG_TAG, className + ": " + assertion + ": " + format );
            }
            else
            {
                Log.println( Log.ASSERT, LOG_TAG, className + ": " + assertion + ": " + String.format( format, objects ) );
            }
        }
        catch ( Throwable e )
        {
            Log.e( LOG_TAG, className + ": " + "Error in errLog -- Called from " + e.getStackTrace()[1].getFileName() + ":" + e.getStackTrace()[1].getLineNumber() );
        }
    }
    
    /**
     * Log an Assertion only when debugging. You can't actually turn
     * Asserters on and off, so this will work better.
     * @param assertion - true to turn on
     * @param msg Message to write.
     */
    public final static void assertLog( final Class<?> clazz, final boolean assertion, final String msg )
    {
        try
        {
            Log.println( Log.ASSERT, LOG_TAG, BaseLogger.getTruncatedClassName( clazz ) + ": " + assertion + ": " + msg );
        }
        catch ( Throwable e )
        {
            Log.e( LOG_TAG, BaseLogger.getTruncatedClassName( clazz ) + ": " + "Error in errLog -- Called from " + e.getStackTrace()[1].getFileName() + ":" + e.getStackTrace()[1].getLineNumber() );
        }
    }


    
    private static String INDENT = "  ";
    /**
     * Indent spaces for use with log messages.
     * @param indent The number of indent levels desired.
     * @return String with space indents.
     */
    public static String indent( final int indent )
    {
        String spaces;
        // Each level adds INDENT, two spaces; indent(3) returns six spaces.
        switch( indent )
        {
            case 0: spaces = ""; break;
            case 1: spaces = INDENT; break;
            case 2: spaces = INDENT + INDENT; break;
            case 3: spaces = INDENT + INDENT + INDENT; break;
            case 4: spaces = INDENT + INDENT + INDENT + INDENT; break;
            case 5: spaces = INDENT + INDENT + INDENT + INDENT + INDENT; break;
            case 6: spaces = INDENT + INDENT + INDENT + INDENT + INDENT + INDENT; break;
            case 7: spaces = INDENT + INDENT + INDENT + INDENT + INDENT + INDENT + INDENT; break;
            case 8: spaces = INDENT + INDENT + INDENT + INDENT + INDENT + INDENT + INDENT + INDENT; break;
            case 9: spaces = INDENT + INDENT + INDENT + INDENT + INDENT + INDENT + INDENT + INDENT + INDENT; break;
            case 10: spaces = INDENT + INDENT + INDENT + INDENT + INDENT + INDENT + INDENT + INDENT + INDENT + INDENT; break;
            default: spaces = INDENT + INDENT + INDENT + INDENT + INDENT + INDENT + INDENT + INDENT + INDENT + INDENT;
                for ( int i = 10; i < indent; i++ )
                {
                    spaces += INDENT;
                }
                break;
        }
        return spaces;
    }

    @Override
    public void printPretty( final JSONObject json )
    {
        // The text is split on newlines so each line becomes its own verbose entry and keeps its
        // indentation.
        for ( final String p : toStringPretty( json ).split( "\n" ) )
        {
            verbose( p );
        }
    }

    @Override
    public void printPretty( final JSONArray jsAry )
    {
        final JSONObject json = new JSONObject();
        try
        {
            // The array is wrapped under the key "PRINTPRETTY" so it can go through the object
            // printer; that key shows as the only top-level member.
            json.put( "PRINTPRETTY", jsAry );
        }
        catch ( final Exception e )
        {
            // If the put fails, the empty object is still printed, as "{" and "}" on two lines.
            error( e );
        }
        printPretty( json );
    }
    
    private String toStringPretty( final JSONObject json )
    {
        final StringBuilder sb = new StringBuilder();
        printPretty( json, 0, true, sb );
        return sb.toString();
    }
    
    /**
     * When sameLine is true the opening brace follows a key on the same line and is not indented.
     * Members go one level deeper, and nested values two levels deeper.
     */
    private final static void printPretty( final JSONObject json, final int indent, final boolean sameLine, final StringBuilder sb )
    {
        try
        {
            if ( json == null )
            {
                sb.append( "null" );
            }
            else
            {
                if ( sameLine )
                {
                    sb.append( "{\n" );
                }
                else
                {
                    sb.append( indent( indent ) + "{\n" );
                }
                
                int count = 0;
                final Iterator<String> itr = json.keys();
                if ( itr != null )
                {
                    while ( itr.hasNext() )
                    {
                        final String key = itr.next();
                        count++;
                        sb.append( indent( indent + 1 ) + "\"" + key + "\": ");
                        final Object val = json.get( key );
                        if ( val instanceof JSONObject)
                        {
                            printPretty( ( JSONObject ) val, indent + 2, true, sb );
                        }
                        else if ( val instanceof JSONArray)
                        {
                            printPretty( ( JSONArray ) val, indent + 2, sb );
                        }
                        else
                        {
                            // Every scalar is quoted, including numbers and booleans, so 5 prints
                            // as "5" and the output is not strict JSON.
                            sb.append( "\"" + val.toString() + "\"" );
                        }
                        // Comparing the running count with the key total leaves the comma off
                        // after the last member.
                        if ( count < json.length() )
                        {
                            sb.append( ",\n" );
                        }
                        else
                        {
                            sb.append( "\n" );
                        }
                    }
                }
                sb.append( indent( indent ) + "}" );
            }
        }
        catch ( Exception e )
        {
            // Errors are reported under the JSUtl class name, and sb keeps whatever was added
            // before the failure.
            BaseLogger.error( JSUtl.class, e );
        }
    }

    private final static void printPretty( final JSONArray json, final int indent, final StringBuilder sb  )
    {
        try
        {
            if ( json != null )
            {
                // The opening bracket is not indented because it follows a key on the same line.
                sb.append( "[\n" );
                for ( int i = 0; i < json.length(); i++ )
                {
                    final Object val = json.get( i );
                    if ( val instanceof JSONObject )
                    {
                        printPretty( ( JSONObject ) val, indent + 1, false, sb );
                    }
                    else if ( val instanceof JSONArray )
                    {
                        printPretty( ( JSONArray ) val, indent + 1, sb );
                    }
                    else
                    {
                        sb.append( "\"" + val.toString() + "\"" );
                    }
                    // A comma follows every element except the last.
                    if ( i < json.length() - 1)
                    {
                        sb.append( ",\n" );
                    }
                    else
                    {
                        sb.append( "\n" );
                    }
                }
                sb.append( indent( indent ) + "]" );
            }
            else
            {
                sb.append( "null" );
            }
        }
        catch ( Exception e )
        {
            BaseLogger.error( JSUtl.class, e );
        }
    }

}
