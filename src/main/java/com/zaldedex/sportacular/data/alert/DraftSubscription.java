/*
 * Subscription in the DRAFT scope that adds a team id, written to and read from JSON as
 * "csnTeamId" alongside the base scope and type.
 */
package com.zaldedex.sportacular.data.alert;

import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.alerts.AlertType;

import org.json.JSONObject;

/**
 * Draft subscription keyed by CSN's team id.
 */
public class DraftSubscription extends AlertSubscription {

    private long csnTeamId;

    DraftSubscription() {
    }

    public DraftSubscription(AlertType type, long csnTeamId) {
        super(AlertScope.DRAFT, type);
        this.csnTeamId = csnTeamId;
    }

    @Override
    public boolean fromJSON(JSONObject data) {
        boolean valid = false;
        try {

            csnTeamId = JSUtl.getLong(data, "csnTeamId", 0L);

            // The id check runs first, so a missing id (default 0) or a non-positive one returns
            // false without super.fromJSON ever reading scope and type.
            if( csnTeamId > 0 && super.fromJSON(data)) {
                valid = true;
            }

        } catch (Exception e) {
            SLog.e(e);
        }

        return valid;
    }

    @Override
    public JSONObject toJSON() {

        // Starts from the base object so the id is added next to scope and type.
        JSONObject out = super.toJSON();

        try {

            JSUtl.putLong(out, "csnTeamId", csnTeamId);

        } catch (Exception e) {
            SLog.e(e);
        }
        return out;
    }

    public long getCsnTeamId() {
        return csnTeamId;
    }
}
