/*
 * Loads key/value settings from a properties asset on first lookup and answers later lookups from
 * that cached map. containsKey and get each call readAsset while the map is still null. readAsset
 * reads debug.properties when the app reports itself debuggable, and reads release.properties
 * otherwise or when that asset is empty. Because the map is created before any asset is opened, a
 * failed load leaves an empty map and is not retried.
 */
package com.zaldedex.android.core;

import com.zaldedex.android.core.util.StrUtl;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class DevProps extends BaseObject
{
    private Map<String,String> props = null;
    private CSApplicationBase app = null;
    
    public DevProps( final CSApplicationBase app )
    {
        super();
        this.app = app;
    }
    
    private void readAsset()
    {
        String configStr = null;
        try
        {
            // Assigned first so that later calls see a non-null map even when reading below
            // throws, which stops repeated load attempts.
            props = new HashMap<String,String>();
            try
            {
                if ( app.getAppDebuggable() )
                {
                    configStr = StrUtl.toString( app.getAssets().open( "debug.properties" ) );
                }
            }
            catch ( FileNotFoundException nf ) 
            {
                log().warn( "FileNotFound: debug.properties" );
            }
            
            // Still null here when the app is not debuggable or debug.properties is missing, so
            // the release values are used in those cases.
            if ( StrUtl.isEmpty( configStr ) )
            {
                // fall back to the release properties
                configStr = StrUtl.toString( app.getAssets().open( "release.properties" ) );
            }

            if ( StrUtl.isEmpty( configStr ) )
            {
                log().error( "ERROR DevProps not found." );
                log().error( "ERROR Please make sure you have a assets/debug.properties " +
                        "and assets/release.properties" );
            }
            else
            {
                int lineNo = 0;
                for ( final String line : configStr.split( "\n" ) )
                {
                    lineNo++;
                    // Limit 2 keeps any later '=' in the value: "url=a?b=c" gives key "url" and
                    // value "a?b=c". A repeated key keeps its last value, and a blank line falls
                    // into the error branch.
                    final String[] keyval = line.split( "=", 2 );
                    if ( keyval.length == 2 )
                    {
                        props.put( keyval[0], keyval[1] );
                    }
                    else
                    {
                        log().error( "ERROR reading config.properties line #" + lineNo );
                    }
                }
            }
        }
        catch ( Exception e )
        {
            log().error( e );
        }
    }
    
    public boolean containsKey( final String key )
    {
        boolean ret = false;
        try
        {
            if ( props == null )
            {
                readAsset();
            }
            ret = props.containsKey( key );
        }
        catch ( final Exception e )
        {
            log().error( e );
        }
        return ret;
    }
    
    public String get( final String key, final String defaultValue )
    {
        try
        {
            if ( props == null )
            {
                readAsset();
            }
            if ( props.containsKey( key ) )
            {
                return props.get( key );
            }
        }
        catch ( Exception e )
        {
            log().error( e );
        }
        
        return defaultValue;
    }
}
