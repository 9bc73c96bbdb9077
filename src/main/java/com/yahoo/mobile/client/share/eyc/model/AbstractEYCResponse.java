/*
 * Base for parsed EYC responses: the constructor unwraps the payload's results.json object into
 * the protected json field, which subclass constructors read after calling super, and then parses
 * an optional Market from it. Missing or malformed results or json parts fail the whole response,
 * while an absent or bad Market is only logged and leaves getMarket returning null.
 */
package com.yahoo.mobile.client.share.eyc.model;

import android.util.Log;

import com.yahoo.mobile.client.share.eyc.EYCException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractEYCResponse<T extends AbstractEYCEntity> {

    private Market market;
    protected final JSONObject json;

    public AbstractEYCResponse(JSONObject rawJson) throws EYCException {
        json = extractJsonPart(rawJson);
        populateMarket(json);
    }

    private void populateMarket(final JSONObject json) throws EYCException {
        if (json.has("Market")) {
            try {
                JSONObject marketObject = json.getJSONObject("Market");
                market = new Market(marketObject);
            } catch (JSONException je) {
                // can not parse the market, only log a warning
                Log.w("YMC - YMCClient", "Can not parse the 'Market' part in the EYC payload", je);
            } catch (EYCException ee) {
                // can not parse the market, only log a warning
                Log.w("YMC - YMCClient", "Invalid 'Market' part in the EYC payload", ee);
            }
        }
    }

    private JSONObject extractJsonPart(JSONObject rawJson) throws EYCException {
        try {
            JSONObject resultsObject, resultsJsonObject;
            // A null payload is reported the same way as one without a results key.
            if (rawJson != null && rawJson.has("results")) {
                // get the results
                resultsObject = rawJson.getJSONObject("results");
            } else {
                throw new EYCException("Can not find the 'results' part in the EYC payload");
            }

            if (resultsObject.has("json")) {
                // get the json
                resultsJsonObject = resultsObject.getJSONObject("json");
            } else {
                throw new EYCException("Can not find the 'json' part in the EYC payload");
            }

            if (resultsJsonObject == null) {
                throw new EYCException("Can not find the 'json' part in the EYC payload.");
            }
            return resultsJsonObject;
        } catch (JSONException je) {
            Log.e("AbstractEYCResponse", "Can not parse the EYC payload", je);
            throw new EYCException("Can not parse the EYC payload");
        }
    }

    public Market getMarket() {
        return market;
    }
}
