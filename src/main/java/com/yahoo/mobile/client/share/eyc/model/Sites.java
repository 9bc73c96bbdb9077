/*
 * Builds the site list from a response: after the base constructor unwraps the payload, each
 * Services element becomes a Site, and the list is sorted when a comparator is given.
 */
package com.yahoo.mobile.client.share.eyc.model;

import android.util.Log;

import com.yahoo.mobile.client.share.eyc.EYCException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * POJO that represents a list of Sites from EYC
 */
public class Sites extends AbstractEYCResponse<Site> {

    private final List<Site> sites = new ArrayList<Site>();
    private Comparator<Site> comparator;

    public Sites(JSONObject result, Comparator<Site> comparator) throws EYCException {
        super(result);
        this.comparator = comparator;
        populateSiteServices(json);
    }

    public Sites(JSONObject json) throws EYCException {
        this(json, null);
    }

    private void populateSiteServices(final JSONObject json) throws EYCException {
        if (json.has("Services")) {
            try {
                final JSONArray services = json.getJSONArray("Services");
                for (int i = 0; i < services.length(); i++) {
                    try {
                        // Invalid sites are skipped with a logged warning; an element that is not
                        // a JSON object fails the whole response through the outer catch.
                        sites.add(new Site(services.getJSONObject(i)));
                    } catch (EYCException ex) {
                        // Ignore a service from the list (it's invalid)
                        Log.w("YMC - YMCClient", ex.getMessage());
                    }
                }
            } catch (JSONException e) {
                throw new EYCException("Can not parse a service (site).", e);
            }

            // A null comparator keeps the order of the payload.
            if (comparator != null) {
                Collections.sort(sites, comparator);
            }
        }
    }

    /**
     * The internal list is returned, not a copy.
     */
    public List<Site> getSites() {
        return sites;
    }
}
