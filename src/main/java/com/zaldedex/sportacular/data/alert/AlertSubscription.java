/*
 * Base for alert subscriptions: holds a scope and a type, and moves them to and from JSON under
 * the keys "scope" and "type". Subclasses such as DraftSubscription add their own fields by
 * wrapping fromJSON and toJSON around these calls. Each of isGameAlert, isTeamAlert and
 * isDraftAlert only compares the stored scope with one AlertScope constant, so all three are false
 * while scope is null.
 */
package com.zaldedex.sportacular.data.alert;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.alerts.AlertType;

import org.json.JSONObject;

public abstract class AlertSubscription extends BaseObject implements IAlertSubscription, JSONSerializable {

    private AlertScope scope;
    private AlertType type;

    /**
     * Leaves scope and type null until fromJSON or the setters fill them.
     */
    AlertSubscription() {
    }

    public AlertSubscription(AlertScope scope, AlertType type) {
        this.scope = scope;
        this.type = type;
    }

    @Override
    public boolean fromJSON(JSONObject data) {
        // Both fields are overwritten even when the result is false. The result is true only when
        // both lookups, which pass null as their default, return a value; any exception is logged
        // and gives false.
        boolean valid = false;
        try {

            scope = JSUtl.getEnum(data, "scope", AlertScope.class, null);
            type = JSUtl.getEnum(data, "type", AlertType.class, null);

            // validate the data
            if (scope == null || type == null) {
                valid = false;
            } else {
                valid = true;
            }
        } catch (Exception e) {
            SLog.e(e);
        }
        return valid;
    }

    @Override
    public JSONObject toJSON() {

        JSONObject out = new JSONObject();
        try {

            JSUtl.putEnum(out, "scope", scope);
            JSUtl.putEnum(out, "type", type);

        } catch (Exception e) {
            SLog.e(e);
        }

        return out;
    }

    @Override
    public boolean isGameAlert() {
        return AlertScope.GAME == scope;
    }

    @Override
    public boolean isTeamAlert() {
        return AlertScope.TEAM == scope;
    }

    @Override
    public boolean isDraftAlert() {
        return AlertScope.DRAFT == scope;
    }
    
    @Override
	public AlertScope getAlertScope() {
		return scope;
	}
    
    public void setAlertScope(AlertScope scope) {
		this.scope = scope;
	}
    
    @Override
	public AlertType getAlertType() {
		return type;
	}
    
    public void setAlertType(AlertType type) {
		this.type = type;
	}
}
