/*
 * Groups tennis matches under a name and converts them to and from JSON as a "Name" string and a
 * "Matches" array. On load, each array element becomes a TennisMatch through the inherited
 * collection builder, and on save each match is written back through the inherited array helper.
 */
package com.yahoo.citizen.vdata.data;

import com.google.common.collect.Lists;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSONSerializableWithCollections;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TennisMatches extends JSONSerializableWithCollections implements JSONSerializable {
    private String name;
    private List<TennisMatch> matches;

    @Override
    public boolean fromJSON(JSONObject json) {
        boolean r;
        try {
            // The name is required; a missing key throws, and the load reports false.
            name = json.getString("Name");

            // A new list is built on every load, replacing any earlier matches.
            matches = Lists.newArrayList();
            buildCollection(matches, json, "Matches", null, new CollectionItemBuilder<TennisMatch>() {
                @Override
                public TennisMatch buildItem() {
                    return new TennisMatch();
                }
            });

            r = true;
        } catch (Exception e) {
            log().error(e);
            r = false;
        }

        return r;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("Name", name);
            buildJSONArray(json, matches, "Matches", null);
        } catch (JSONException e) {
            log().error(e);
        }
        return json;
    }

    @Override
    public String toString() {
        return "TennisMatches [name=" + name + ", matches=" + matches + "]";
    }

    public String getName() {
        return name;
    }

    public List<TennisMatch> getMatches() {
        return matches;
    }
}
