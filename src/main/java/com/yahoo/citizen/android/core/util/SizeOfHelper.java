/*
 * Keeps a running byte estimate of a cached object through chained add calls, which sizeOf() then
 * reads.
 */
package com.yahoo.citizen.android.core.util;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;

/**
 * All methods return the object so they can be used in-line. <br/>
 * 
 * Size estimates are approximate.
 */
public class SizeOfHelper
{
    public static final int MAXSIZE_1M = 1024 * 1024;
    public static final int MAXSIZE_10M = MAXSIZE_1M * 10;

    private int sizeOf;

    public SizeOfHelper add( long val )
    {
        // Every long counts as 8 bytes; the value itself is ignored.
        return this.inc( 8 );
    }

    public SizeOfHelper add( String val )
    {
        // Each char counts as 2 bytes; a null string adds nothing.
        return val == null ? inc( 0 ) : this.inc( val.length() * 2 );
    }

    public SizeOfHelper add( byte[] val )
    {
        return this.inc( val.length );
    }

    public SizeOfHelper add( Bitmap val )
    {
        return this.inc( sizeOf( val ) );
    }

    @TargetApi( Build.VERSION_CODES.HONEYCOMB_MR1 )
    public static int sizeOf( Bitmap val )
    {
        // Before API 12, the size is row bytes times height. For example, a 100x50 bitmap with
        // 400-byte rows gives 20000.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 ? val.getByteCount() : val.getRowBytes() * val.getHeight();
    }

    private SizeOfHelper inc( int inc )
    {
        sizeOf += inc;
        return this;
    }

    public int sizeOf()
    {
        return sizeOf;
    }

}
