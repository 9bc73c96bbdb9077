/*
 * Holds a screen's link descriptions in its own list, copied from the one given; null gives an
 * empty list. toJSONArray turns each map into one JSON object of the array that is sent with an
 * event.
 */
package com.yahoo.uda.yi13n;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The links shown on a screen, each described by its own key/value pairs.
 */
public class LinkViews {
    private final List<Map<String, String>> links;

    public LinkViews(List<Map<String, String>> links) {
        this.links = links != null ? new ArrayList<Map<String, String>>(links) : new ArrayList<Map<String, String>>();
    }

    public List<Map<String, String>> getLinks() {
        return links;
    }

    public JSONArray toJSONArray() {
        JSONArray out = new JSONArray();
        for (Map<String, String> link : links) {
            out.put(new JSONObject(link));
        }
        return out;
    }
}
