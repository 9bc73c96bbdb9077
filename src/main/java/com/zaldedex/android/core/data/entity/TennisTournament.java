/*
 * Holds one tennis tournament's date text, name, surface and status, read from and written back to
 * JSON under the same four keys. The status goes through JSUtl's enum helpers, so it round-trips
 * as the TennisMatchStatus constant.
 */
package com.zaldedex.android.core.data.entity;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;

import org.json.JSONObject;

public class TennisTournament extends BaseObject implements JSONSerializable {

    private String dateString;
    private String name;
    private String surface;

    private TennisMatchStatus status;

    @Override
    public boolean fromJSON( JSONObject obj ) {
        try {
            // The JSON key is "DatesString" while the field is dateString; toJSON uses the same
            // key, so both directions agree.
            dateString = obj.getString( "DatesString" );
            name = obj.getString( "Name" );
            surface = obj.getString( "Surface" );
            // Falls back to null when the status is absent or unreadable, instead of failing the
            // whole parse.
            status = JSUtl.getEnum( obj, "Status", TennisMatchStatus.class, null );
        } catch ( Exception e ) {
            log().error( e );
            // Any of the three required string keys being absent makes getString throw, and
            // parsing reports false.
            return false;
        }
        return true;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject obj = new JSONObject();
        try {
            obj.put( "DatesString", dateString );
            obj.put( "Name", name );
            obj.put( "Surface", surface );
            JSUtl.putEnum( obj, "Status", status );
        } catch ( Exception e ) {
            log().error( e );
        }
        return obj;
    }

    //------------------------------------------------------------------------
    // Getters
    // ------------------------------------------------------------------------
    public String getDateString() {
        return dateString;
    }

    public String getName() {
        return name;
    }

    public String getSurface() {
        return surface;
    }

    public TennisMatchStatus getStatus() {
        return status;
    }
}
