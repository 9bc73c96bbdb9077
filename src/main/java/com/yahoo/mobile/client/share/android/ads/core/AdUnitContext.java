/*
 * Identifies one ad unit to request, with an optional position and search term, and turns it into
 * a JSON object.
 */
package com.yahoo.mobile.client.share.android.ads.core;

import org.json.JSONException;
import org.json.JSONObject;

public class AdUnitContext {
    private String adUnitId;
    private String searchTerm;
    private int position;

    /**
     * Rejects null and empty ids with IllegalArgumentException, so adUnitId is non-null
     * afterwards, which equals and hashCode rely on.
     */
    public AdUnitContext(String adUnitId) {
        position = -1;
        searchTerm = null;

        if (adUnitId == null || adUnitId.length() == 0) {
            throw new IllegalArgumentException("adUnitId cannot be null");
        }
        this.adUnitId = adUnitId;
    }

    /**
     * Without this constructor the position stays -1.
     */
    public AdUnitContext(String adUnitId, int position) {
        this(adUnitId);
        this.position = position;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Equality goes by the adUnitId only, so contexts with the same id but different
     * positions are equal.
     */
    public boolean equals(Object another) {
        return ((another instanceof AdUnitContext) && (this == another || adUnitId.equals(((AdUnitContext) another).adUnitId)));
    }

    public int hashCode() {
        return adUnitId.hashCode();
    }

    /**
     * Writes only the search term, leaving out the id and position, so with no search term the
     * object is empty.
     */
    public JSONObject toJSON() {
        JSONObject adUnitJson = new JSONObject();

        try {
            // A JSONException from put is swallowed, and the object is returned without the term.
            if (searchTerm != null) adUnitJson.put("search_term", searchTerm);
        } catch (JSONException e) {

        }
        return adUnitJson;
    }
}
