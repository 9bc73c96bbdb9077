/*
 * Reads a string from a Message's data Bundle, returning the default when the message, its bundle
 * or the key's value is null.
 */
package com.yahoo.citizen.android.core.util;

import android.os.Message;

public abstract class MsgUtl
{
    public static final String getString( Message msg, String key, String defaultValue )
    {
        if ( msg == null || msg.getData() == null )
            return defaultValue;
        String out = msg.getData().getString( key );
        if ( out != null )
            return out;
        return defaultValue;
    }

}
