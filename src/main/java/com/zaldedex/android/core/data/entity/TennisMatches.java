/*
 * Holds a named group of tennis matches and converts it to and from JSON under the "Name" and
 * "Matches" keys. fromJSON rebuilds the list from scratch with the inherited buildCollection
 * helper, and toJSON writes it back with buildJSONArray under the same key.
 */
package com.zaldedex.android.core.data.entity;

import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.sportacular.data.JSONSerializableWithCollections;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TennisMatches extends JSONSerializableWithCollections implements JSONSerializable {

    private String name;
    private List<TennisMatch> matches;

    @Override
    public boolean fromJSON( JSONObject obj ) {
        try {
            name = obj.getString( "Name" );
            // A new list on each call, so parsing twice never appends to the matches from an
            // earlier parse.
            matches = new ArrayList<TennisMatch>();

            buildCollection( matches, obj, "Matches", null, new CollectionItemBuilder<TennisMatch>() {

                // Hands the collection helper a new TennisMatch each time it is called, so no two
                // entries share an instance.
                public TennisMatch buildItem() {
                    return new TennisMatch();
                }
            } );
        } catch ( Exception e ) {
            // Any failure, including a missing "Name" key, which getString rejects, gives false;
            // matches may then hold only the items built before the error.
            log().error( e );
            return false;
        }
        return true;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject obj = new JSONObject();

        try {
            obj.put( "Name", name );

            buildJSONArray( obj, matches, "Matches", null );
        } catch ( JSONException e ) {
            // On error the object is still returned, holding whatever keys were put before the
            // failure.
            log().error( e );
        }
        return obj;
    }

    @Override
    public String toString() {
        return "TennisMatches [name=" + name + ", matches=" + matches + "]";
    }

    // ------------------------------------------------------------------------
    // Getters
    // ------------------------------------------------------------------------

    public String getName() {
        return name;
    }

    public List<TennisMatch> getMatches() {
        return matches;
    }
}
