/*
 * Builds the application list from a response: the base constructor unwraps the payload, then the
 * Services array is turned into Application objects and optionally sorted, and a Configurations
 * object is kept if present. The order of the constructor steps matters because the json field
 * only exists after super returns.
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
 * POJO that represents a list of Applications from EYC
 */
public class Applications extends AbstractEYCResponse<Application> {

    private final List<Application> applications = new ArrayList<Application>();
    private JSONObject configurationsJSONObject = null;
    private Comparator<Application> comparator;

    public Applications(JSONObject jobj, Comparator<Application> comparator)
            throws EYCException {
        super(jobj);
        this.comparator = comparator;
        populateApplicationServices(json);
        populateConfigurations(json);
    }

    public Applications(JSONObject jobj) throws EYCException {
        this(jobj, null);
    }

    private void populateApplicationServices(final JSONObject json) throws EYCException {
        if (json.has("Services")) {
            try {
                final JSONArray services = json.getJSONArray("Services");
                for (int i = 0; i < services.length(); i++) {
                    try {
                        // An entry that fails Application's checks is dropped with a warning, so
                        // the list may be shorter than Services; an element that is not an object
                        // throws JSONException and fails the whole response instead.
                        applications.add(new Application(services.getJSONObject(i)));
                    } catch (EYCException ex) {
                        // Ignore a service from the list (it's invalid)
                        Log.w("YMC - YMCClient", ex.getMessage());
                    }
                }
            } catch (JSONException e) {
                throw new EYCException("Can not parse a service (application).", e);
            }

            // Without a comparator the list keeps payload order; sorting happens only after all
            // entries are added.
            if (comparator != null) {
                Collections.sort(applications, comparator);
            }
        }
    }

    private void populateConfigurations(JSONObject json)
            throws EYCException {
        if (json.has("Configurations")) {
            try {
                this.configurationsJSONObject = json
                        .getJSONObject("Configurations");
            } catch (JSONException e) {
                throw new EYCException("Can not parse a service (application).", e);
            }
        }
    }

    /**
     * Returns the internal list itself, so changes made by callers affect this object.
     */
    public List<Application> getApplications() {
        return applications;
    }

}
